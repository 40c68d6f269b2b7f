/*
 * Hosts a full-screen paywall for one placement. start packs the placement id into an intent, and
 * onCreate reads it back, builds the user repository and remote data source, and hands the
 * placement and current language to PaywallManager.showPaywall. After a successful purchase it
 * refreshes subscription data for the session uid, sends anonymous users on to SignUpActivity,
 * then closes. Any error closes the screen.
 */
package br.com.lorderen.zen.subscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.remote.AdaptyService
import br.com.lorderen.zen.data.remote.FirebaseUserService
import br.com.lorderen.zen.data.remote.UserRemoteDataSource
import br.com.lorderen.zen.data.repository.UserRepository
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.databinding.ActivityPaywallBinding
import br.com.lorderen.zen.helper.LocaleManager
import br.com.lorderen.zen.ui.BaseActivity
import br.com.lorderen.zen.activities.SignUpActivity
import kotlinx.coroutines.launch

class PaywallActivity : BaseActivity() {
    lateinit var binding: ActivityPaywallBinding
    val TAG = "PaywallActivity"

    companion object {
        private const val EXTRA_PLACEMENT = "EXTRA_PLACEMENT"

        fun start(context: Context, placement: PaywallPlacement) {
            val intent = Intent(context, PaywallActivity::class.java)
            // The extra carries placement.value, the id string rather than the enum, so onCreate
            // reads it back with getStringExtra.
            intent.putExtra(EXTRA_PLACEMENT, placement.value)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaywallBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val repository = UserRepository(AppDatabase.getInstance(this))
        val firebaseUserService = FirebaseUserService()
        val adaptyService = AdaptyService()
        val remoteDataSource = UserRemoteDataSource(adaptyService, firebaseUserService)

        val placement = intent.getStringExtra(EXTRA_PLACEMENT)

        // If the activity is launched without the extra, for example not through start, it closes
        // at once and no paywall is requested.
        if (placement == null) {
            finish()
            return
        }

        val language = LocaleManager.getLanguage()
        Log.i(TAG, "language: $language")

        PaywallManager.showPaywall(
            this,
            binding.root,
            placement,
            language,
            {
                // Ações após compra bem-sucedida
                lifecycleScope.launch {
                    // Inside lifecycleScope these steps run in order, so finish is reached only
                    // after the update call returns; with no uid the update is skipped.
                    UserSession.uid?.let {
                        repository.updateSubscriptionData(it, remoteDataSource)
                    }
                    // This is true only when the session user exists and isAnonymous is true; a
                    // null session counts as false and skips sign-up.
                    val runCount = UserSession.get()?.isAnonymous == true
                    if (runCount) {
                        val intent =
                            Intent(this@PaywallActivity.applicationContext, SignUpActivity::class.java)
                        startActivity(intent)
                    }
                    finish()
                }
            }, {
                Log.i(TAG, "onError")
                finish()
            }
        )
    }
}
