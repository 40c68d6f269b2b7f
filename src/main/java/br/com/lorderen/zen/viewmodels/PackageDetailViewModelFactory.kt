/*
 * Builds PackageDetailViewModel with a fixed package id and repository, since its constructor
 * takes arguments the default factory cannot supply.
 */
package br.com.lorderen.zen.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import br.com.lorderen.zen.data.repository.ContentRepository

class PackageDetailViewModelFactory(
    private val packageId: String,
    private val repository: ContentRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts any supertype, so a request for ViewModel itself returns a
        // PackageDetailViewModel.
        if (modelClass.isAssignableFrom(PackageDetailViewModel::class.java)) {
            return PackageDetailViewModel(packageId, repository) as T
        }
        // Any other requested class fails here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
