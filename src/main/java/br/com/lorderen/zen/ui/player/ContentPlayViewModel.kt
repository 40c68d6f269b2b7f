/*
 * Holds the state of the track being played within its package: the current track, its content,
 * the package's track list and the track's index in that list. Each is exposed as a read-only
 * StateFlow. load fills all four from the repository in one coroutine, and getNextTrack and
 * moveToNextTrack then walk the list in a loop.
 */
package br.com.lorderen.zen.ui.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.lorderen.zen.data.local.ContentEntity
import br.com.lorderen.zen.data.local.TrackEntity
import br.com.lorderen.zen.data.repository.ContentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ContentPlayViewModel(private val repository: ContentRepository) : ViewModel() {
    private val _track = MutableStateFlow<TrackEntity?>(null)
    val track: StateFlow<TrackEntity?> = _track

    private val _content = MutableStateFlow<ContentEntity?>(null)
    val content: StateFlow<ContentEntity?> = _content

    private val _tracksList = MutableStateFlow<List<TrackEntity>>(emptyList())
    val tracksList: StateFlow<List<TrackEntity>> = _tracksList

    private val _currentTrackIndex = MutableStateFlow(0)
    val currentTrackIndex: StateFlow<Int> = _currentTrackIndex

    fun load(trackId: String, packageId: String) {
        viewModelScope.launch {
            _track.value = repository.getTrackById(trackId)
            _content.value = repository.getContentById(packageId)
            val tracks = repository.getTracksByPackage(packageId)
            _tracksList.value = tracks
            // Encontrar índice do track atual
            val index = tracks.indexOfFirst { it.trackId == trackId }
            // A track id missing from the list falls back to index 0, the first track.
            _currentTrackIndex.value = if (index >= 0) index else 0
        }
    }

    /**
     * Only looks ahead without changing state; with three tracks at index 2 it returns the first.
     * It returns null until load has filled the list.
     */
    fun getNextTrack(): TrackEntity? {
        val list = _tracksList.value
        val currentIndex = _currentTrackIndex.value
        return when {
            list.isEmpty() -> null
            currentIndex >= list.size - 1 -> {
                // Chegou no último track, retorna o primeiro
                list[0]
            }
            else -> list[currentIndex + 1]
        }
    }

    fun moveToNextTrack() {
        val list = _tracksList.value
        val currentIndex = _currentTrackIndex.value
        // An empty list leaves both the index and the current track unchanged.
        if (list.isNotEmpty()) {
            if (currentIndex >= list.size - 1) {
                _currentTrackIndex.value = 0
                _track.value = list[0]
            } else {
                _currentTrackIndex.value = currentIndex + 1
                _track.value = list[currentIndex + 1]
            }
        }
    }
}
