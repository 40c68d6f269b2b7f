/*
 * Creates ContentPlayViewModel for ViewModelProvider and passes it the repository the factory
 * holds. Any other requested class is refused with IllegalArgumentException.
 */
package br.com.lorderen.zen.ui.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import br.com.lorderen.zen.data.repository.ContentRepository

/**
 * Builds ContentPlayViewModel with the content repository it takes.
 */
class ContentPlayViewModelFactory(
    private val repository: ContentRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype such as ViewModel itself, and then this model
        // is returned.
        if (modelClass.isAssignableFrom(ContentPlayViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ContentPlayViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
