/*
 * Registers six use case classes in a Koin module as factories, so each injection request creates
 * a new instance rather than sharing one.
 */
package com.zenromex.playsync.di

import com.zenromex.playsync.usecase.CreatePlaylistsUseCase
import com.zenromex.playsync.usecase.CreateTracksUseCase
import com.zenromex.playsync.usecase.GetMergedTracksUseCase
import com.zenromex.playsync.usecase.ImportPlaylistUseCase
import com.zenromex.playsync.usecase.LoadPlaylistsUseCase
import com.zenromex.playsync.usecase.SharePlaylistUseCase
import org.koin.dsl.module

val useCaseModule = module {
    // Constructors take no arguments here, so any use case given a dependency must receive it
    // through get() in its lambda.
    factory { LoadPlaylistsUseCase() }
    factory { CreatePlaylistsUseCase() }
    factory { GetMergedTracksUseCase() }
    factory { CreateTracksUseCase() }
    factory { SharePlaylistUseCase() }
    factory { ImportPlaylistUseCase() }
}
