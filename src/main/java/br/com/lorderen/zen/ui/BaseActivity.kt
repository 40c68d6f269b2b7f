package br.com.lorderen.zen.ui

import androidx.fragment.app.FragmentActivity

/**
 * Base of the newest screens. They use supportFragmentManager, lifecycleScope and ViewModelProvider,
 * which FragmentActivity gives them.
 */
open class BaseActivity : FragmentActivity()
