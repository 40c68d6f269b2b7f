package br.com.lorderen.zen.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.lorderen.zen.data.local.ContentEntity
import br.com.lorderen.zen.data.repository.ContentRepository
import br.com.lorderen.zen.helper.LocaleManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TherapyViewModel(
    private val repository: ContentRepository
) : ViewModel() {

    /**
     * Keyed by mood, so selecting a mood is a single map lookup.
     */
    private val _therapyMap = MutableStateFlow<Map<String, ContentEntity>>(emptyMap())
    private val _selectedMood = MutableStateFlow("neutral")

    /**
     * Null until the therapies load, and whenever the selected mood has no entry.
     */
    val selectedContent: StateFlow<ContentEntity?> = combine(_therapyMap, _selectedMood) { map, mood ->
        map[mood]
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Loads therapies once and recombines them with the selected mood, so selectedContent updates
     * when either changes.
     */
    init {
        // Importante: Ao iniciar, ele vai no Singleton do LocaleManager
        val currentLang = LocaleManager.getLanguage()
        viewModelScope.launch {
            val list = repository.getTherapies(currentLang)
            // If two therapies share a mood, the later one in the list wins; a null mood is stored
            // under "".
            _therapyMap.value = list.associateBy { it.mood ?: "" }
        }
    }

    /**
     * Any string is accepted; an unknown mood makes selectedContent null.
     */
    fun selectMood(mood: String) {
        _selectedMood.value = mood
    }
}
