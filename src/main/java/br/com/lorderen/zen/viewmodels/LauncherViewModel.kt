/*
 * Runs one startup coroutine that decides where the launcher sends the user and prepares that
 * user's data on the way. It fetches remote config, resolves an optional deep link that can sign
 * in with a custom token, and ensures a Firebase user exists, creating an anonymous one if needed.
 * It then tags crash reporting, analytics and Adapty with the uid, and syncs content and then user
 * data when online. Next it schedules WorkManager sync jobs and loads the local user into
 * UserSession. Connectivity is sampled once into hasConnection, and the two sync helpers check it
 * again themselves.
 */
package br.com.lorderen.zen.viewmodels

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import br.com.lorderen.zen.data.deeplink.BranchLinkHandler
import br.com.lorderen.zen.data.deeplink.DeepLinkResolverImpl
import br.com.lorderen.zen.data.deeplink.FirebaseLinkHandler
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.local.UserEntity
import br.com.lorderen.zen.data.remote.ActivityRemoteDataSource
import br.com.lorderen.zen.data.remote.FirebaseUserService
import br.com.lorderen.zen.data.remote.UserRemoteDataSource
import br.com.lorderen.zen.data.repository.ContentRepository
import br.com.lorderen.zen.data.repository.UserRepository
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.data.worker.FavoriteSyncWorker
import br.com.lorderen.zen.data.worker.ReviewSyncWorker
import br.com.lorderen.zen.data.worker.UserActivitiesSyncWorker
import br.com.lorderen.zen.data.worker.UserSyncWorker
import br.com.lorderen.zen.domain.deeplink.DeepLinkResult
import br.com.lorderen.zen.helper.AnalyticsHelper
import br.com.lorderen.zen.helper.NetworkHelper
import br.com.lorderen.zen.helper.PreferencesHelper
import br.com.lorderen.zen.manager.SyncInterval
import br.com.lorderen.zen.manager.SyncPolicyManager
import com.adapty.Adapty
import com.adapty.errors.AdaptyError
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * The deep link URI is read only once, inside init. A null URI skips the deep-link branch
 * entirely.
 */
class LauncherViewModel(
    application: Application,
    private val db: AppDatabase,
    private val contentRepository: ContentRepository,
    private val userRepository: UserRepository,
    private val userRemoteDataSource: UserRemoteDataSource,
    private val activityRemoteDataSource: ActivityRemoteDataSource,
    private val firebaseUserService: FirebaseUserService,
    private val deepLinkUri: Uri?
) : AndroidViewModel(application) {

    /**
     * Loading is only the initial value. decideNavigation only ever replaces it with Home or
     * Login.
     */
    sealed class NavigationState {
        object Home : NavigationState()
        object Login : NavigationState()
        object Loading : NavigationState()
    }

    // Estado de navegação exposto à UI
    private val _navigationState = MutableStateFlow<NavigationState>(NavigationState.Loading)
    /**
     * Read-only view of the mutable flow, so only this class can change the navigation state.
     */
    val navigationState: StateFlow<NavigationState> = _navigationState

    init {

        // The work runs in viewModelScope, so it is cancelled if the view model is cleared before
        // startup finishes.
        viewModelScope.launch {

            // Verificar conexão antes de fazer requests
            val hasConnection = NetworkHelper.isConnected(application)

            if (hasConnection) {
                // The returned Task is not awaited, so startup carries on without waiting for the
                // remote config to arrive.
                FirebaseRemoteConfig.getInstance().fetchAndActivate()
            } else {
                Log.d("LauncherViewModel", "Sem conexão com internet - pulando fetchAndActivate do RemoteConfig")
            }
            val resolver = DeepLinkResolverImpl(listOf(FirebaseLinkHandler(), BranchLinkHandler()))
            // result stays null when no URI was passed. In that case neither deep-link branch
            // below runs.
            val result = deepLinkUri?.let { resolver.resolve(it) }

            // A smart cast on result gives access to the token inside the block.
            if (result is DeepLinkResult.SignInWithToken) {
                Log.d("DeepLinkResult", "Deeplink token recebido")
                try {
                    // The local session is cleared before signing in so that the previous user's
                    // session is not reused for the new account.
                    withContext(Dispatchers.IO) {
                        // Limpar sessão local antes de autenticar com novo usuário
                        UserSession.clear(application)

                        // Autenticar com o token customizado
                        FirebaseAuth.getInstance()
                            .signInWithCustomToken(result.token)
                            .await()

                        // Resetar flag de tela de login visualizada
                        PreferencesHelper.save("hasSeenLoginScreen", false)

                        // By this point the login flag has been saved as false. decideNavigation
                        // therefore routes to Home instead of Login.
                        Log.d(
                            "DeepLinkResult",
                            "Autenticado com token do deep link"
                        )
                    }
                } catch (e: Exception) {
                    // Failure is only logged and startup continues. The local session has already
                    // been cleared, and whatever Firebase user was signed in before may still be
                    // current.
                    Log.e(
                        "DeepLinkResult",
                        "Erro ao autenticar com token do deep link",
                        e
                    )
                }
            }

            // This runs on a fresh install, or when the token sign-in left no current user. A new
            // anonymous account is created and mirrored locally as a UserEntity with isAnonymous
            // set to true.
            if (FirebaseAuth.getInstance().currentUser == null) {
                Log.d("LauncherViewModel", "Registrar usuário anônimo")
                try {
                    val result = FirebaseAuth.getInstance().signInAnonymously().await()
                    val uid = result.user?.uid
                    if (result.user != null && uid != null) {
                        val dao = AppDatabase.getInstance(application.applicationContext).userDao()
                        dao.insert(UserEntity(userId = uid, isAnonymous = true))
                        Log.d("LauncherViewModel", "Usuário anônimo registrado com sucesso: $uid")
                    } else {
                        Log.e("LauncherViewModel", "Falha na autenticação anônima: result.user ou uid é null")
                        FirebaseCrashlytics.getInstance().recordException(
                            Exception("Falha na autenticação anônima: user ou uid é null")
                        )
                        // Navigation is still decided so the UI leaves Loading. No uid exists, so
                        // every later step is skipped.
                        decideNavigation()
                        return@launch
                    }
                } catch (e: Exception) {
                    Log.e("LauncherViewModel", "Erro ao registrar usuário anônimo", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // The same early exit applies when anonymous sign-in throws. The exception is
                    // reported to Crashlytics first.
                    decideNavigation()
                    return@launch
                }
            }

            // currentUser is read again because either branch above may have changed it.
            val user = FirebaseAuth.getInstance().currentUser
            if (user == null) {
                Log.w("LauncherViewModel", "Não foi possivel registrar um usuario")
                decideNavigation()
                return@launch
            }

            // Pegar uid imediatamente e verificar se não é null/vazio
            val uid = user.uid
            // uid is a non-null String here, so an empty value is the only invalid case.
            if (uid.isEmpty()) {
                Log.w("LauncherViewModel", "uid é null ou vazio após verificação inicial")
                FirebaseCrashlytics.getInstance().recordException(
                    Exception("uid é null ou vazio após verificação inicial")
                )
                decideNavigation()
                return@launch
            }

            // Crash reports and analytics events after this point are attributed to this uid.
            FirebaseCrashlytics.getInstance().setUserId(uid!!)
            FirebaseAnalytics.getInstance(application).setUserId(uid)

            // Adapty.identify - requer rede, mas é não-crítico, continuar execução
            if (hasConnection) {
                // The callback is asynchronous and an error is only logged. Startup does not wait
                // for identification.
                Adapty.identify(uid!!) { error: AdaptyError? ->
                    if (error != null) {
                        Log.i("Adapty.identify", "ERROR")
                    }
                }
            } else {
                Log.d("LauncherViewModel", "Sem conexão com internet - pulando Adapty.identify")
            }

            // updateOneSignalId - requer rede, mas é não-crítico, continuar execução
            if (!hasConnection) {
                Log.d("LauncherViewModel", "Sem conexão com internet - pulando updateOneSignalId")
            } else {
                try {
                    // A failure here is logged and does not stop startup.
                    firebaseUserService.updateOneSignalId()
                } catch (e: Exception) {
                    Log.e("LauncherViewModel", "Erro ao atualizar OneSignal ID", e)
                }
            }

            // Medir tempo total de sync
            val startTime = System.currentTimeMillis()

            // Sincronizações de usuário e conteúdo, em sequência, só com conexão
            if (hasConnection) {
                // Content is synced before the user. syncContentIfNeeded catches its own
                // exceptions, but syncUserIfNeeded lets them propagate, which is why only the
                // second call is wrapped.
                syncContentIfNeeded()

                try {
                    syncUserIfNeeded()
                } catch (e: Exception) {
                    Log.e("LauncherViewModel", "Erro ao sincronizar usuário", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            } else {
                Log.d("LauncherViewModel", "Sem conexão com internet - pulando sync")
            }

            // Medir tempo total de sync
            val totalTime = System.currentTimeMillis() - startTime
            // The measured time covers only the two sync calls. Offline it is close to zero.
            Log.d("LauncherTiming", "Tempo total de sync levou $totalTime ms")

            // Agendar os workers periódicos de sincronização
            val workManager = WorkManager.getInstance(application)

            // With KEEP, an existing unique work of the same name is left as it is. Calling this
            // on every launch therefore does not restart the 12-hour period.
            workManager.enqueueUniquePeriodicWork(
                "UserActivitiesSyncWorker",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(UserActivitiesSyncWorker::class.java, 12, TimeUnit.HOURS).build()
            )

            workManager.enqueueUniquePeriodicWork(
                "UserSyncWorker",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(UserSyncWorker::class.java, 12, TimeUnit.HOURS).build()
            )

            // Each of the four workers gets its own unique name and the same 12-hour interval.
            workManager.enqueueUniquePeriodicWork(
                "ReviewSyncWorker",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(ReviewSyncWorker::class.java, 12, TimeUnit.HOURS).build()
            )

            workManager.enqueueUniquePeriodicWork(
                "FavoriteSyncWorker",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(FavoriteSyncWorker::class.java, 12, TimeUnit.HOURS).build()
            )

            // The user is read again because the session may have been invalidated during the
            // syncs above.
            val userUid = FirebaseAuth.getInstance().currentUser?.uid
            if (userUid == null) {
                Log.w("LauncherViewModel", "currentUser ou uid se tornou null antes de buscar dados do usuário")
                FirebaseCrashlytics.getInstance().recordException(
                    Exception("currentUser se tornou null antes de buscar dados do usuário")
                )
                decideNavigation()
                return@launch
            }

            // The entity can be null. In that case UserSession is not initialized and the
            // analytics properties below receive null or false.
            val userEntity = userRepository.getUser(userUid)
            if (userEntity != null) {
                UserSession.initialize(userEntity)
                Log.d("LauncherViewModel", "UserSession.initialize")
            }

            // The flag is saved before onFirstLaunch is called. Once it reads true, this block is
            // skipped on later launches.
            if (!PreferencesHelper.getBoolean("first_launch")) {
                PreferencesHelper.save("first_launch", true)
                onFirstLaunch(userRepository)
            }

            // Pular updateSubscriptionData se não houver conexão
            if (hasConnection) {
                // This runs only when UserSession holds a uid, which depends on the initialization
                // above.
                UserSession.uid?.let { uid ->
                    userRepository.updateSubscriptionData(uid, userRemoteDataSource)
                }
            } else {
                Log.d("LauncherViewModel", "Sem conexão com internet - pulando updateSubscriptionData")
            }

            // The comparisons with true turn a missing entity into false instead of null.
            AnalyticsHelper.setUserProperties(
                application.applicationContext,
                userEntity?.userId,
                userEntity?.isAnonymous == true,
                userEntity?.isSubscriptionActive == true,
                userEntity?.subscriptionVendor
            )

            // Navigation is decided only after all the awaited startup work above, so the UI stays
            // on Loading until then.
            decideNavigation()

            // One-time runs of the favorite and review workers are enqueued in addition to their
            // periodic schedules. The scope is separate from viewModelScope, so clearing the view
            // model does not cancel it.
            CoroutineScope(Dispatchers.IO).launch {
                WorkManager
                    .getInstance(application)
                    .enqueue(OneTimeWorkRequest.Builder(FavoriteSyncWorker::class.java).build())

                WorkManager
                    .getInstance(application)
                    .enqueue(OneTimeWorkRequest.Builder(ReviewSyncWorker::class.java).build())
            }
        }
    }

    suspend fun onFirstLaunch(userRepository: UserRepository) {
    }

    /**
     * Chooses whether and why to call contentRepository.sync. Orphaned tracks take priority, then
     * missing local content, then recent auxiliary updates. Any exception is logged here and not
     * rethrown.
     */
    suspend fun syncContentIfNeeded() {
        try {
            // Verificação global de conexão - se não houver, retornar imediatamente
            if (!NetworkHelper.isConnected(getApplication())) {
                Log.d("LauncherViewModel", "Sem conexão com internet - pulando syncContentIfNeeded")
                return
            }

            // Constante local para a chave de último sync de conteúdo
            val PREF_CONTENT_SYNC_LAST = "content_sync_last_timestamp"

            // Timestamp atual para atualizar após sync
            val currentTimestamp = System.currentTimeMillis()

            // Validação inicial: verificar se existem tracks com packageId nulo
            // Se houver, deletar todas as tracks e fazer sync completo imediato
            val hasOrphanedTracks = contentRepository.hasTracksWithNullPackageId()
            // Tracks with a null packageId make the local catalog untrusted. All tracks are
            // deleted before syncing, so no orphan survives.
            if (hasOrphanedTracks) {
                Log.d("LauncherViewModel", "Tracks com packageId nulo encontradas - deletando todas as tracks e forçando sync")
                contentRepository.deleteAllTracks()
                // Após deletar, fazer sync completo imediato
                contentRepository.sync()
                // The timestamp is saved only after sync returns. If sync throws, the catch below
                // runs and the timestamp is not saved.
                PreferencesHelper.save(PREF_CONTENT_SYNC_LAST, currentTimestamp)
                return
            }

            Log.d("LauncherViewModel", "syncContentIfNeeded")

            // Obter timestamp do último conteúdo local
            val lastLocalUpdate = contentRepository.getLatestUpdatedAt()

            // Se não houver conteúdo local, fazer sync completo imediato
            if (lastLocalUpdate == null) {
                Log.d("LauncherViewModel", "Primeira sincronização - executando sync completo")
                contentRepository.sync()
                PreferencesHelper.save(PREF_CONTENT_SYNC_LAST, currentTimestamp)
                return
            }

            // Verificar se houve atualizações recentes em qualquer coleção de conteúdo auxiliar
            val hasRecentUpdates = contentRepository.hasContentAuxiliaryUpdatedAfter(lastLocalUpdate)

            // Even when no sync is needed, the timestamp is saved. It therefore records the last
            // check, not the last download.
            if (!hasRecentUpdates) {
                Log.d("LauncherViewModel", "Nenhuma atualização encontrada - sync não necessário")
                PreferencesHelper.save(PREF_CONTENT_SYNC_LAST, currentTimestamp)
                return
            }

            // Executar sincronização incremental
            Log.d("LauncherViewModel", "Atualizações encontradas - executando sync incremental")
            // The same sync call is used in every branch. The branches only decide whether it
            // runs.
            contentRepository.sync()

            // Salvar timestamp atual
            PreferencesHelper.save(PREF_CONTENT_SYNC_LAST, currentTimestamp)
        } catch (e: Exception) {
            Log.e("LauncherViewModel", "Sync failed", e)
        }
    }

    /**
     * The flag defaults to true, so a device that never saved it goes to Login. For example, after
     * a successful deep-link sign-in the flag is false and the result is Home.
     */
    private fun decideNavigation() {
        val hasSeenLogin = PreferencesHelper.getBoolean("hasSeenLoginScreen", true)

        _navigationState.value = if (hasSeenLogin) {
            NavigationState.Login
        } else {
            NavigationState.Home
        }
    }

    /**
     * Syncs the user at most once per day under the "user" key of SyncPolicyManager. The sync date
     * is written only after every step for the user type has finished. If a repository call
     * throws, the date is not updated and the next launch retries, while the exception reaches the
     * caller.
     */
    private suspend fun syncUserIfNeeded() {

        if (!NetworkHelper.isConnected(getApplication<Application>())) {
            Log.d("LauncherViewModel", "Sem conexão com internet - pulando syncUserIfNeeded")
            return
        }

        // Validar sessão antes de prosseguir
        if (FirebaseAuth.getInstance().currentUser == null) {
            Log.w("LauncherViewModel", "currentUser é null em syncUserIfNeeded, abortando sync")
            FirebaseCrashlytics.getInstance().recordException(
                Exception("currentUser é null em syncUserIfNeeded")
            )
            return
        }

        val sm = SyncPolicyManager.getInstance(getApplication<Application>())
        val shouldSync = sm.shouldSync(SyncInterval.DAY, "user")

        // Returning here leaves the sync date unchanged.
        if (!shouldSync) return
        Log.d("LauncherViewModel", "syncUserIfNeeded")

        // Sincronizar dados do usuário
        userRepository.syncUser(userRemoteDataSource)

        // Verificar novamente sessão antes de sincronizar activities e favorites
        val currentUser = FirebaseAuth.getInstance().currentUser
        // syncUser may end or replace the session, so the user is checked again before the
        // account-specific syncs.
        if (currentUser == null) {
            Log.w("LauncherViewModel", "Sessão invalidada durante syncUser - currentUser se tornou null")
            FirebaseCrashlytics.getInstance().recordException(
                Exception("Sessão invalidada durante syncUser - currentUser se tornou null")
            )
            return
        }

        // Usuário anônimo: pular activities e favoritos, apenas atualizar a data de sync
        if (currentUser.isAnonymous) {
            SyncPolicyManager.getInstance(getApplication<Application>()).updateSyncDate(SyncInterval.DAY, "user")
            return
        }

        // Activities are synced before favorites. If either throws, the date update below is
        // skipped.
        userRepository.syncActivities(activityRemoteDataSource)
        userRepository.syncFavorites()

        // Só atualizar a data se tudo foi concluído com sucesso
        SyncPolicyManager.getInstance(getApplication<Application>()).updateSyncDate(SyncInterval.DAY, "user")
    }
}
