/*
 * Builds the launcher's view model from dependencies handed in at construction. When the lifecycle
 * library asks this factory for an instance, it passes each dependency, including the optional
 * deep-link URI, straight to the constructor.
 */
package br.com.lorderen.zen.ui.launcher

import android.app.Application
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.remote.ActivityRemoteDataSource
import br.com.lorderen.zen.data.remote.FirebaseUserService
import br.com.lorderen.zen.data.remote.UserRemoteDataSource
import br.com.lorderen.zen.data.repository.ContentRepository
import br.com.lorderen.zen.data.repository.UserRepository
import br.com.lorderen.zen.viewmodels.LauncherViewModel

class LauncherViewModelFactory(
    private val application: Application,
    private val db: AppDatabase,
    private val repository: ContentRepository,
    private val userRepository: UserRepository,
    private val userRemoteDataSource: UserRemoteDataSource,
    private val activityRemoteDataSource: ActivityRemoteDataSource,
    private val firebaseUserService: FirebaseUserService,
    private val deepLinkUri: Uri?
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts LauncherViewModel itself or any supertype of it, so the
        // unchecked cast below holds for every class that passes this check.
        if (modelClass.isAssignableFrom(LauncherViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LauncherViewModel(
                application,
                db,
                repository,
                userRepository,
                userRemoteDataSource,
                activityRemoteDataSource,
                firebaseUserService,
                deepLinkUri
            ) as T
        }
        // Any other requested class fails here rather than returning an object of the wrong type.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
