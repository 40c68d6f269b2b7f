/*
 * Turns typed text into search results: each change to query passes through debounce, duplicate
 * filtering and cancellation before the repository is called, and the result is held in a
 * StateFlow.
 */
package br.com.lorderen.zen.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.lorderen.zen.data.local.SearchResult
import br.com.lorderen.zen.data.repository.SearchRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

class SearchViewModel(
    private val repository: SearchRepository
) : ViewModel() {

    private val query = MutableStateFlow("")

    val results: StateFlow<List<SearchResult>> =
        query.debounce(300)
            .distinctUntilChanged()
            .flatMapLatest { q ->
                flow {
                    // Whitespace-only text such as "   " counts as blank, so it clears the results
                    // without calling the repository.
                    if (q.isBlank()) {
                        emit(emptyList())
                    } else {
                        emit(repository.search(q))
                    }
                }
            }
            .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    fun onQueryChanged(newQuery: String) {
        query.value = newQuery
    }
}
