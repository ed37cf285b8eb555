/*
 * Tells Koin how to supply each of the five remote service interfaces. Each one is built by
 * passing the interface's class to its matching API client's createService, and consumers get the
 * service by injecting its type.
 */
package com.zenromex.playsync.di

import com.zenromex.playsync.network.AmazonApiClient
import com.zenromex.playsync.network.AmazonService
import com.zenromex.playsync.network.AppleApiClient
import com.zenromex.playsync.network.AppleService
import com.zenromex.playsync.network.DeezerApiClient
import com.zenromex.playsync.network.DeezerService
import com.zenromex.playsync.network.SetlistFMApiClient
import com.zenromex.playsync.network.SetlistFMService
import com.zenromex.playsync.network.SpotifyApiClient
import com.zenromex.playsync.network.SpotifyService
import org.koin.core.module.Module
import org.koin.dsl.module

val networkModule: Module = module {
    // Because this is a factory, Koin runs the lambda on every resolution rather than keeping one
    // shared instance.
    factory { SpotifyApiClient.createService(SpotifyService::class.java) }
    factory { AmazonApiClient.createService(AmazonService::class.java) }
    factory { AppleApiClient.createService(AppleService::class.java) }
    factory { SetlistFMApiClient.createService(SetlistFMService::class.java) }
    factory { DeezerApiClient.createService(DeezerService::class.java) }
}
