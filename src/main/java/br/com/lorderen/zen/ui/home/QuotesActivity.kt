/*
 * Shows quotes in a swipeable pager: it inflates the layout, creates the adapter, starts two
 * fetches that append their results to it, attaches it to the pager, and only then sets the
 * content view.
 */
package br.com.lorderen.zen.ui.home

import android.os.Bundle
import br.com.lorderen.zen.data.remote.Quotes
import br.com.lorderen.zen.databinding.ActivityQuotesBinding
import br.com.lorderen.zen.ui.BaseActivity

class QuotesActivity : BaseActivity() {

    private lateinit var binding: ActivityQuotesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuotesBinding.inflate(layoutInflater)

        val adapter = ViewPagerAdapter()
        // Results from either callback are appended in the order they arrive, and a null result
        // adds nothing.
        Quotes.fetchRandomQuote { item, _ -> item?.let { adapter.addItem(it) } }
        Quotes.fetchQuotes { items, _ -> items?.let { adapter.addItems(it) } }
        binding.viewPager.adapter = adapter

        setContentView(binding.root)
    }
}
