/*
 * Prepares app-wide services when the process starts: it initializes Firebase, starts Koin
 * dependency injection with five modules, loads Remote Config defaults and then fetches remote
 * values, and initializes ThreeTenABP. The Remote Config steps are chained, so fetching begins
 * only after setting defaults completes, and any failures go to Crashlytics.
 */
package com.zenromex.playsync.app

import android.app.Application
import android.os.RemoteException
import com.zenromex.playsync.R
import com.zenromex.playsync.di.applicationModule
import com.zenromex.playsync.di.networkModule
import com.zenromex.playsync.di.repositoryModule
import com.zenromex.playsync.di.useCaseModule
import com.zenromex.playsync.di.viewModelModule
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.jakewharton.threetenabp.AndroidThreeTen
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class PlaySyncApplication : Application() {
    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        super.onCreate()
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@PlaySyncApplication)
            modules(
                listOf(
                    applicationModule,
                    viewModelModule,
                    useCaseModule,
                    repositoryModule,
                    networkModule,
                )
            )
        }
        // The settings come from an unmodified builder, so every Remote Config setting keeps its
        // library default.
        Firebase.remoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder().build()
        )
        // The completion listener fires whether setting defaults succeeds or fails, so
        // fetchAndActivate is always attempted.
        Firebase.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener {
            Firebase.remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // The failed task's exception text is serialized to a JSON string and wrapped
                    // in a RemoteException for Crashlytics.
                    FirebaseCrashlytics.getInstance().recordException(RemoteException(Gson().toJson(task.exception.toString())))
                }
            }.addOnFailureListener { exception ->
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }.addOnFailureListener { exception ->
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
        // This runs right after the asynchronous Remote Config calls are started, not after they
        // finish.
        AndroidThreeTen.init(this)
    }
}
