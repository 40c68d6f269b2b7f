/*
 * Publishes one filtered list of content as a StateFlow, choosing the filter from the constructor
 * arguments and passing the query to the repository. A section takes priority over categories, and
 * with neither the list stays empty. The filter is fixed for the life of the instance, and
 * collection starts lazily in viewModelScope.
 */
package br.com.lorderen.zen.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.lorderen.zen.data.local.ContentEntity
import br.com.lorderen.zen.data.repository.ContentRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

class ContentListViewModel(
    private val repository: ContentRepository,
    private val lang: String,
    private val categories: List<String>?,
    private val section: String?,
    private val orderBy: String,
    private val limit: Int?
) : ViewModel() {

    val contentList: StateFlow<List<ContentEntity>> =
        flow {
            // With section "x" and categories ["a","b"], the query uses "section" and ["x"];
            // categories are used only when section is null or empty.
            val paramType = when {
                !section.isNullOrEmpty() -> "section"
                !categories.isNullOrEmpty() -> "category"
                else -> null
            }

            val paramValue = when (paramType) {
                "section" -> listOf(section!!)
                "category" -> categories!!
                else -> emptyList()
            }

            if (paramType != null && paramValue.isNotEmpty()) {
                emitAll(
                    repository.getContentFlow(
                        lang,
                        paramType,
                        paramValue,
                        orderBy,
                        limit
                    )
                )
            } else {
                // With no filter the repository is never called, and the list stays empty,
                // matching the stateIn initial value.
                emit(emptyList())
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
}
