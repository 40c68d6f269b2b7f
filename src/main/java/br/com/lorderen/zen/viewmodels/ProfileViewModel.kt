/*
 * Loads data for the profile screen through suspend calls that callers must run from a coroutine.
 */
package br.com.lorderen.zen.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import br.com.lorderen.zen.data.local.ActivityResult
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.local.UserEntity
import br.com.lorderen.zen.data.repository.UserRepository

class ProfileViewModel(
    private val userRepository: UserRepository
) : ViewModel() {

    // Busca o usuário local
    suspend fun getCurrentUser(userId: String): UserEntity? {
        return userRepository.getUser(userId)
    }

    // Busca os 3 resultados recentes distintos
    suspend fun getFilteredRecentActivities(context: Context, language: String, userId: String): List<ActivityResult> {
        // Unlike getCurrentUser, this reaches the database through the Context instead of
        // userRepository, so a Context must be passed on each call.
        val db = AppDatabase.getInstance(context)
        // The limit 3 is passed to the DAO, which also applies the distinctness.
        return db.activityDao().getDistinctRecentResults(userId, language, 3)
    }
}
