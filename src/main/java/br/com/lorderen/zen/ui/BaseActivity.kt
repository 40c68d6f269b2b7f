package br.com.lorderen.zen.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import br.com.lorderen.zen.helper.PreferencesHelper

/**
 * Base of the newest screens. They use supportFragmentManager, lifecycleScope and ViewModelProvider,
 * which FragmentActivity gives them.
 */
open class BaseActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The screens and their view models read PreferencesHelper, which needs a context first.
        PreferencesHelper.init(this)
        super.onCreate(savedInstanceState)
    }
}
