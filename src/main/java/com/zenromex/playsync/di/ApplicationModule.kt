/*
 * Registers analytics and crash reporting as Koin singletons; only analytics needs the application
 * context.
 */
package com.zenromex.playsync.di

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val applicationModule = module {
    single { FirebaseAnalytics.getInstance(androidApplication()) }
    single { FirebaseCrashlytics.getInstance() }
}
