/*
 * Shows the launch screen with an animated logo, signs the user in when the incoming link carries
 * a token, and then forwards to the welcome screen or the main screen, whichever LauncherViewModel
 * emits. Links arrive three ways: from the intent's own data in onCreate, and from the Branch and
 * Firebase Dynamic Links lookups started in onStart. A token found by those lookups is not used in
 * place; the launcher restarts itself in a fresh task with the token in its data, so the sign-in
 * path in onCreate handles it. When the ViewModel picks a screen, any package or track link in the
 * intent is opened on top of that screen before the launcher finishes.
 */
package br.com.lorderen.zen.ui.launcher

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.deeplink.BranchLinkHandler
import br.com.lorderen.zen.data.deeplink.DeepLinkParser
import br.com.lorderen.zen.data.deeplink.DeepLinkResolverImpl
import br.com.lorderen.zen.data.deeplink.FirebaseLinkHandler
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.local.TrackEntity
import br.com.lorderen.zen.data.remote.ActivityRemoteDataSource
import br.com.lorderen.zen.data.remote.AdaptyService
import br.com.lorderen.zen.data.remote.ContentRemoteDataSource
import br.com.lorderen.zen.data.remote.FirebaseUserService
import br.com.lorderen.zen.data.remote.UserRemoteDataSource
import br.com.lorderen.zen.data.repository.ContentRepository
import br.com.lorderen.zen.data.repository.UserRepository
import br.com.lorderen.zen.domain.deeplink.DeepLinkResult
import br.com.lorderen.zen.player.ContentPlayerRouter
import br.com.lorderen.zen.ui.BaseActivity
import br.com.lorderen.zen.ui.packagedetails.PackageDetailActivity
import br.com.lorderen.zen.ui.welcome.WelcomeActivity
import br.com.lorderen.zen.viewmodels.LauncherViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import io.branch.referral.Branch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class LauncherActivity : BaseActivity() {

    private val TAG = "LauncherActivity"
    private lateinit var viewModel: LauncherViewModel
    /**
     * Set in onCreate once the intent's link resolves to a token sign-in, and read in onStart to
     * skip the Branch and Firebase lookups. It stays false for any other link or for no link.
     */
    var isDeeplinkTokenAuth: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)
        Log.d(TAG,"onCreate")

        val logo = findViewById<ImageView>(R.id.logo_zen)
        val anim = AnimationUtils.loadAnimation(this, R.anim.fade_in_scale)
        logo.startAnimation(anim)

        // The raw intent data is resolved with both the Firebase and the Branch handlers; with no
        // data the result is null and nothing below runs.
        lifecycleScope.launch {
            val resolver = DeepLinkResolverImpl(
                handlers = listOf(FirebaseLinkHandler(), BranchLinkHandler())
            )

            val intentData = intent?.data
            val result = intentData?.let { resolver.resolve(it) }

            if (result is DeepLinkResult.SignInWithToken) {
                isDeeplinkTokenAuth = true
                try {
                    // The sign-in waits on the Firebase task on the IO dispatcher; a failure is
                    // only logged, so the launch flow goes on without a signed-in user.
                    withContext(Dispatchers.IO) {
                        FirebaseAuth.getInstance()
                            .signInWithCustomToken(result.token)
                            .await()

                        Log.d(TAG, "Autenticado com token do deep link")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Erro ao autenticar com token do deep link", e)
                }
            }
        }

        val firebaseUserService = FirebaseUserService()

        // The ViewModel also receives the intent data, so it sees the same link this activity
        // resolves.
        val factory = LauncherViewModelFactory(
            application,
            AppDatabase.getInstance(this),
            ContentRepository(
                ContentRemoteDataSource(),
                AppDatabase.getInstance(this).contentPackageDao(),
                AppDatabase.getInstance(this).trackDao()
            ),
            UserRepository(AppDatabase.getInstance(this)),
            UserRemoteDataSource(AdaptyService(), firebaseUserService),
            ActivityRemoteDataSource(),
            firebaseUserService,
            intent?.data
        )

        viewModel = ViewModelProvider(this, factory).get(LauncherViewModel::class.java)

        lifecycleScope.launch {
            // Collection runs only while the activity is at least started, is cancelled when it
            // stops, and starts again on restart.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Loading does nothing; only Login or Home starts another screen.
                viewModel.navigationState.collect { state ->
                    // O ViewModel emitiu um comando de navegação. Apenas execute-o.
                    when (state) {
                        is LauncherViewModel.NavigationState.Login -> {
                            // Vá para a tela de login.
                            val intent = Intent(this@LauncherActivity, WelcomeActivity::class.java)
                            val link = deepLinkTarget()
                            startActivity(intent)
                            // Called after startActivity, so the package screen or player is
                            // stacked above the welcome or main screen.
                            openDeepLink(link)
                            // Finishing removes the launcher, so going back from the next screen
                            // does not return to it.
                            finish()
                        }
                        is LauncherViewModel.NavigationState.Home -> {
                            // Vá para a tela principal.
                            val intent = Intent(this@LauncherActivity, MainActivity::class.java)
                            val link = deepLinkTarget()
                            startActivity(intent)
                            openDeepLink(link)
                            finish()
                        }
                        is LauncherViewModel.NavigationState.Loading -> Unit
                    }
                }
            }
        }

    }

    override fun onStart() {
        super.onStart()

        // When the flag is true, the token was already taken from the intent. Otherwise both
        // providers are queried, and either one may call resolveAndAuthenticate.
        if (!isDeeplinkTokenAuth) {
            Branch.sessionBuilder(this).withCallback { referringParams, error ->
                Log.i("DeepLinkResult", "callback Branch.sessionBuilder")
                Log.i("DeepLinkResult", "error: $error")
                Log.i("DeepLinkResult", "referringParams: $referringParams")
                // Branch's referring params object is passed to the resolver as it is; an error or
                // null params are only logged.
                if (error == null && referringParams != null) {
                    resolveAndAuthenticate(referringParams, "branch")
                }
            }.withData(intent?.data).init()

            // getDynamicLink reads the link from the launching intent; a null result or a null
            // link means there is no dynamic link, and nothing happens.
            FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener { data ->
                    val link = data?.link
                    if (link != null) {
                        resolveAndAuthenticate(link, "firebase")
                    }
                }
                .addOnFailureListener { e ->
                    Log.e("FirebaseDL", "Erro ao obter dynamic link", e)
                }
        }
    }

    // A /package/{id} or /track/{id} link opens that package, or plays that track, over the screen the start chose.
    // The track is read before that screen starts: the launcher's stop would cancel a read still running.
    private suspend fun deepLinkTarget(): Any? = when (val link = intent?.data?.let { DeepLinkParser.parse(it) }) {
        is DeepLinkResult.OpenTrack -> ContentRepository.getInstance(this).getTrackById(link.trackId)
        else -> link
    }

    /**
     * Any target that is neither a package result nor a track entity, including null, opens
     * nothing.
     */
    private fun openDeepLink(target: Any?) {
        when (target) {
            is DeepLinkResult.OpenPackage -> PackageDetailActivity.start(this, target.packageId)
            is TrackEntity -> ContentPlayerRouter.start(this, target)
        }
    }

    // Reabre a launcher com o link do token para que a autenticação ocorra no onCreate.
    private fun resolveAndAuthenticate(input: Any, source: String) {
        lifecycleScope.launch {
            // Only the handler that matches source is used; an unknown source gives an empty
            // handler list.
            val resolver = DeepLinkResolverImpl(
                handlers = when (source) {
                    "branch" -> listOf(BranchLinkHandler())
                    "firebase" -> listOf(FirebaseLinkHandler())
                    else -> emptyList()
                }
            )

            val result = resolver.resolve(input)

            // Any result other than a token sign-in is ignored here; package and track links come
            // from the intent in the navigation handled in onCreate.
            if (result is DeepLinkResult.SignInWithToken) {
                try {
                    // The token is placed in a zenapp user link so that the restarted launcher's
                    // onCreate can resolve it again from its intent data.
                    val url = "zenapp://user?token=${result.token}"
                    Log.d("DeepLinkResult", "Deferred link $source")

                    val newIntent = Intent(this@LauncherActivity, LauncherActivity::class.java).apply {
                        data = Uri.parse(url)
                        // NEW_TASK together with CLEAR_TASK drops the current task, this launcher
                        // included, so only the new launcher remains. NO_ANIMATION keeps the
                        // restart from showing.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    }

                    startActivity(newIntent)
                    // Zero enter and exit animations also suppress the transition for this switch.
                    overridePendingTransition(0, 0)
                } catch (e: Exception) {
                    Log.e("DeepLinkResult", "Erro ao autenticar via $source", e)
                }
            }
        }
    }

}
