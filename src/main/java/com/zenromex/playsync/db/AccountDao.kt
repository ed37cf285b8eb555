/*
 * Gives Room access to five account tables, one per provider, each with the same five operations:
 * an observable read, a blocking read, an upsert, a flag update and a wipe. The LiveData reads
 * suit the UI. The blocking reads and writes must run off the main thread because the database
 * builder does not allow main-thread queries. getAccountsTotal joins the tables into one
 * observable count.
 */
package com.zenromex.playsync.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenromex.playsync.model.account.AmazonAccount
import com.zenromex.playsync.model.account.AppleAccount
import com.zenromex.playsync.model.account.DeezerAccount
import com.zenromex.playsync.model.account.SetlistFMAccount
import com.zenromex.playsync.model.account.SpotifyAccount

@Dao
interface AccountDao {
    /**
     * With no WHERE clause the table is treated as holding one account: Room maps the first
     * returned row, and the LiveData re-emits whenever the table changes.
     */
    @Query("SELECT * FROM spotify_accounts")
    fun getSpotifyAccount(): LiveData<SpotifyAccount>

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM spotify_accounts")
    fun getSpotifyAccountSync(): SpotifyAccount?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun setSpotifyAccount(spotifyAccount: SpotifyAccount)

    /**
     * With no WHERE clause this sets the flag on every row of the table. The other four flag
     * updates behave the same way.
     */
    @Query("UPDATE spotify_accounts SET has_blocking_errors = :hasBlockingErrors")
    fun setSpotifyHasBlockingErrors(hasBlockingErrors: Boolean)

    @Query("DELETE FROM spotify_accounts")
    fun deleteSpotifyAccount()

    @Query("SELECT * FROM apple_accounts")
    fun getAppleAccount(): LiveData<AppleAccount>

    @Query("SELECT * FROM apple_accounts")
    fun getAppleAccountSync(): AppleAccount?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun setAppleAccount(appleAccount: AppleAccount)

    @Query("UPDATE apple_accounts SET has_blocking_errors = :hasBlockingErrors")
    fun setAppleHasBlockingErrors(hasBlockingErrors: Boolean)

    @Query("DELETE FROM apple_accounts")
    fun deleteAppleAccount()

    @Query("SELECT * FROM deezer_accounts")
    fun getDeezerAccount(): LiveData<DeezerAccount>

    @Query("SELECT * FROM deezer_accounts")
    fun getDeezerAccountSync(): DeezerAccount?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun setDeezerAccount(deezerAccount: DeezerAccount)

    @Query("UPDATE deezer_accounts SET has_blocking_errors = :hasBlockingErrors")
    fun setDeezerHasBlockingErrors(hasBlockingErrors: Boolean)

    @Query("DELETE FROM deezer_accounts")
    fun deleteDeezerAccount()

    @Query("SELECT * FROM amazon_accounts")
    fun getAmazonAccount(): LiveData<AmazonAccount>

    @Query("SELECT * FROM amazon_accounts")
    fun getAmazonAccountSync(): AmazonAccount?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun setAmazonAccount(amazonAccount: AmazonAccount)

    @Query("UPDATE amazon_accounts SET has_blocking_errors = :hasBlockingErrors")
    fun setAmazonHasBlockingErrors(hasBlockingErrors: Boolean)

    @Query("DELETE FROM amazon_accounts")
    fun deleteAmazonAccount()

    @Query("SELECT * FROM setlistfm_accounts")
    fun getSetlistFMAccount(): LiveData<SetlistFMAccount>

    @Query("SELECT * FROM setlistfm_accounts")
    fun getSetlistFMAccountSync(): SetlistFMAccount?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun setSetlistFMAccount(setlistFMAccount: SetlistFMAccount)

    @Query("UPDATE setlistfm_accounts SET has_blocking_errors = :hasBlockingErrors")
    fun setSetlistFMHasBlockingErrors(hasBlockingErrors: Boolean)

    @Query("DELETE FROM setlistfm_accounts")
    fun deleteSetlistFMAccount()

    /**
     * Adds the row counts of all five tables. For example, one row in two tables and none
     * elsewhere gives 2. Room watches each table named in the query, so the value re-emits when
     * any of them changes.
     */
    @Query(
        "SELECT (SELECT COUNT(*) FROM spotify_accounts) + (SELECT COUNT(*) FROM apple_accounts) + (SELECT COUNT(*) FROM deezer_accounts) + (SELECT COUNT(*) FROM amazon_accounts) + (SELECT COUNT(*) FROM setlistfm_accounts)"
    )
    fun getAccountsTotal(): LiveData<Int>
}
