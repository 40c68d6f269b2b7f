/*
 * Supplies the ContentRepository that TherapyViewModel's constructor takes, which
 * ViewModelProvider's default factory cannot pass.
 */
package br.com.lorderen.zen.ui.therapy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import br.com.lorderen.zen.data.repository.ContentRepository
import br.com.lorderen.zen.viewmodels.TherapyViewModel

/**
 * Builds TherapyViewModel with the content repository it takes.
 */
class TherapyViewModelFactory(
    private val repository: ContentRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for TherapyViewModel or any supertype of it, such as ViewModel; anything else
        // falls through to the exception.
        if (modelClass.isAssignableFrom(TherapyViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return TherapyViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
