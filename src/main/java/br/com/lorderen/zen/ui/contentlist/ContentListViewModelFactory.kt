/*
 * Builds ContentListViewModel through ViewModelProvider with constructor arguments that the
 * default factory cannot supply: repository, language, filters, ordering and limit. These values
 * are fixed when the factory is created and passed unchanged to each ViewModel it creates.
 */
package br.com.lorderen.zen.ui.contentlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import br.com.lorderen.zen.data.repository.ContentRepository
import br.com.lorderen.zen.viewmodels.ContentListViewModel

/**
 * Simples factory para instanciar o ContentListViewModel com parâmetros.
 */
class ContentListViewModelFactory(
    private val repository: ContentRepository,
    private val lang: String,
    private val categories: List<String>?,
    private val section: String?,
    private val orderBy: String,
    private val limit: Int?
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that ContentListViewModel cannot be assigned to reaches the throw below.
        if (modelClass.isAssignableFrom(ContentListViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ContentListViewModel(repository, lang, categories, section, orderBy, limit) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
