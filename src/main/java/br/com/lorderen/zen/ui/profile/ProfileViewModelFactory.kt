/*
 * Creates ProfileViewModel for ViewModelProvider and passes it the user repository the factory
 * holds. Any other requested class is refused with IllegalArgumentException.
 */
package br.com.lorderen.zen.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import br.com.lorderen.zen.data.repository.UserRepository
import br.com.lorderen.zen.viewmodels.ProfileViewModel

/**
 * Builds ProfileViewModel with the user repository it takes.
 */
class ProfileViewModelFactory(
    private val repository: UserRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype such as ViewModel itself, and then this model
        // is returned.
        if (modelClass.isAssignableFrom(ProfileViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ProfileViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
