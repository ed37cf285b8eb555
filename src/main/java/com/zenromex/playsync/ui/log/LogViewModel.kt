/*
 * Gives the log screen its stored playlist errors and two write actions on them, all through a
 * Koin-injected PlaylistRepository. Writes run on the IO dispatcher in viewModelScope, so they
 * stop when the model is cleared.
 */
package com.zenromex.playsync.ui.log

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.repository.PlaylistRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/*
* Contains simple functions to help LogFragment with its logic.
*/
class LogViewModel() : ViewModel(), KoinComponent {

    private val playlistRepository: PlaylistRepository by inject()

    fun clearErrors() {
        viewModelScope.launch(Dispatchers.IO) {
            playlistRepository.clearErrors()
        }
    }

    /**
     * Fetched once at construction, which triggers the lazy repository lookup; observers share
     * this one LiveData.
     */
    val playlistErrors: LiveData<List<PlaylistError>> = playlistRepository.getErrors()

    fun markAllAsRead() {
        viewModelScope.launch(Dispatchers.IO) {
            playlistRepository.markAllAsRead()
        }
    }

}
