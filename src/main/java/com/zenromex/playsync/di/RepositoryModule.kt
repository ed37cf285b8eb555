/*
 * Wires local storage into Koin: one database, its two DAOs, and a playlist repository bound to
 * its interface.
 */
package com.zenromex.playsync.di

import com.zenromex.playsync.db.PlaySyncDatabase
import com.zenromex.playsync.repository.PlaylistRepository
import com.zenromex.playsync.repository.PlaylistRepositoryImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module

val repositoryModule: Module = module {
    // androidApplication() only resolves if Koin was started with an Android context.
    single { PlaySyncDatabase.buildDatabase(androidApplication()) }
    // Both DAOs come from the same single database instance.
    single { get<PlaySyncDatabase>().accountDao() }
    single { get<PlaySyncDatabase>().playlistDao() }
    // Each resolution of PlaylistRepository yields a new PlaylistRepositoryImpl.
    factory<PlaylistRepository> { PlaylistRepositoryImpl() }
}
