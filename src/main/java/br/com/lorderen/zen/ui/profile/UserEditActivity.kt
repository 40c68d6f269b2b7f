/*
 * Shows the signed-in user's profile and lets them edit the first and last name or sign out.
 * onCreate checks the session, then builds the binding and repository, and loadUser fetches the
 * user by UserSession.uid in a coroutine and fills the text views. Each edit opens a bottom sheet
 * whose save callback passes a modified copy to updateUser. updateUser stores the copy locally,
 * enqueues a one-time UserSyncWorker, then refreshes currentUser and the screen. currentUser
 * exists only after the load finishes, so the edit buttons check it first.
 */
package br.com.lorderen.zen.ui.profile

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.local.UserEntity
import br.com.lorderen.zen.data.repository.UserRepository
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.data.session.validateSessionOrFinish
import br.com.lorderen.zen.data.worker.UserSyncWorker
import br.com.lorderen.zen.databinding.ActivityUserEditBinding
import br.com.lorderen.zen.helper.AnalyticsHelper
import br.com.lorderen.zen.ui.BaseActivity
import br.com.lorderen.zen.ui.common.EditFieldBottomSheet
import br.com.lorderen.zen.ui.launcher.LauncherActivity
import kotlinx.coroutines.launch

class UserEditActivity : BaseActivity() {

    // Atributos para acessar a UI
    private lateinit var binding: ActivityUserEditBinding
    private lateinit var repository: UserRepository
    /**
     * Assigned only when loadUser finds a user. If the repository returns null, it stays
     * uninitialized and the name buttons do nothing.
     */
    private lateinit var currentUser: UserEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Session guard — returns if the session is invalid
        if (!validateSessionOrFinish()) return

        // Garantindo a inicialização da UI
        binding = ActivityUserEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Analytics — screen view
        AnalyticsHelper.logScreen(this, "UserEdit")

        // Instância do banco de dados local
        val database = AppDatabase.getInstance(applicationContext)
        repository = UserRepository(database)

        loadUser()
        setListeners()
    }

    /**
     * Carrega os dados do usuário através do repository.
     */
    private fun loadUser() {
        lifecycleScope.launch {
            // When no user is found, the coroutine ends without touching the UI.
            val user = repository.getUser(UserSession.uid!!) ?: return@launch
            currentUser = user
            populateUI()
        }
    }

    /**
     * Popula a UI com os dados do UserEntity.
     */
    private fun populateUI() {
        binding.textFirstName.text = currentUser.firstName
        binding.textLastName.text = currentUser.lastName
        binding.textEmail.text = currentUser.email
        binding.textUID.text = "id: ${currentUser.userId}"
    }

    private fun setListeners() {
        binding.btnFirstName.setOnClickListener {
            // Ignores taps made before loadUser has assigned currentUser, since reading it earlier
            // would throw UninitializedPropertyAccessException.
            if (!::currentUser.isInitialized) return@setOnClickListener
            // The copy is built from currentUser when the user saves, so only the first name
            // changes.
            showEditDialog("Editar nome", currentUser.firstName.toString()) { newValue ->
                updateUser(currentUser.copy(firstName = newValue))
            }
        }

        binding.btnLastName.setOnClickListener {
            if (!::currentUser.isInitialized) return@setOnClickListener
            showEditDialog("Editar sobrenome", currentUser.lastName.toString()) { newValue ->
                updateUser(currentUser.copy(lastName = newValue))
            }
        }

        binding.btnSignOut.setOnClickListener {
            UserSession.clear(this)
            val action = Intent(applicationContext, LauncherActivity::class.java)
            // Combining NEW_TASK with CLEAR_TASK clears the existing task, so Back cannot return
            // to this profile after sign-out.
            action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(action)
        }
    }

    /**
     * Salva as alterações via repository e agenda a sincronização com o WorkManager.
     */
    fun updateUser(updatedUser: UserEntity) {
        lifecycleScope.launch {
            // The worker is enqueued only after updateLocal returns.
            repository.updateLocal(updatedUser)
            val workRequest = OneTimeWorkRequest.Builder(UserSyncWorker::class.java).build()
            WorkManager.getInstance(applicationContext).enqueue(workRequest)
            // The in-memory user and the UI change only after the save and the enqueue have
            // completed.
            currentUser = updatedUser
            populateUI()
        }
    }

    /**
     * Exibe o bottom sheet de edição de campo.
     */
    private fun showEditDialog(
        title: String,
        currentValue: String,
        onSave: (String) -> Unit
    ) {
        val bottomSheet = EditFieldBottomSheet(title, currentValue, onSave)
        bottomSheet.show(supportFragmentManager, "edit_field_bottom_sheet")
    }

    override fun onResume() {
        super.onResume()
        // Runs the check again on every resume, so a session that ended while the screen was in
        // the background also ends this screen; the returned result is not needed here.
        validateSessionOrFinish()
    }
}
