/*
 * The query field feeds SearchViewModel on every text change and on the submit button. The model's
 * results flow is collected while the screen is at least started. Each emission replaces all of
 * the adapter's rows and rewrites the summary line above them.
 */
package br.com.lorderen.zen.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.local.SearchResult
import br.com.lorderen.zen.data.repository.SearchRepository
import br.com.lorderen.zen.databinding.ActivityNewSearchBinding
import br.com.lorderen.zen.databinding.ActivityNewSearchResultBinding
import br.com.lorderen.zen.databinding.ItemTrackBinding
import br.com.lorderen.zen.helper.KeyboardHelper
import br.com.lorderen.zen.ui.BaseActivity
import br.com.lorderen.zen.ui.contentlist.ContentBinder
import br.com.lorderen.zen.ui.packagedetails.PackageDetailActivity
import br.com.lorderen.zen.viewmodels.SearchViewModel
import kotlinx.coroutines.launch

/**
 * Search over the content in Room: the query field and its button (activity_new_search) on top of
 * the results (activity_new_search_result). A query matches tracks and packages by title,
 * description and author (SearchDao); SearchViewModel decides the results, and an empty query
 * gives none. A row opens the track's package.
 */
class SearchActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    private lateinit var binding: ActivityNewSearchBinding
    private lateinit var resultBinding: ActivityNewSearchResultBinding
    private lateinit var viewModel: SearchViewModel

    /**
     * The click handler captures the activity and opens the tapped row's package by its packageId.
     */
    private val adapter = SearchResultAdapter { result ->
        PackageDetailActivity.start(this, result.content.packageId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewSearchBinding.inflate(layoutInflater)
        // The results sit below the query field, in the same vertical layout.
        resultBinding = ActivityNewSearchResultBinding.inflate(layoutInflater, binding.root, true)
        setContentView(binding.root)

        val repository = SearchRepository(AppDatabase.getInstance(this).searchDao())
        // The provider uses this factory only when it holds no SearchViewModel for the activity,
        // so a rotation keeps the same model.
        viewModel = ViewModelProvider(this, viewModelFactory {
            initializer { SearchViewModel(repository) }
        })[SearchViewModel::class.java]

        resultBinding.resultsRecyclerView.layoutManager = LinearLayoutManager(this)
        resultBinding.resultsRecyclerView.adapter = adapter

        // Every edit sends the full text, including an empty field when it is cleared, so results
        // follow the field while the user types.
        binding.editText.doAfterTextChanged { text ->
            viewModel.onQueryChanged(text?.toString().orEmpty())
        }
        binding.submitButton.setOnClickListener {
            // The button resends the current text and then hides the keyboard.
            viewModel.onQueryChanged(binding.editText.text.toString())
            KeyboardHelper.forceCloseKeyboard(binding.editText)
        }

        lifecycleScope.launch {
            // repeatOnLifecycle cancels the collecting block below STARTED and launches it again
            // each time the screen starts.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.results.collect { results -> showResults(results) }
            }
        }
    }

    private fun showResults(results: List<SearchResult>) {
        adapter.submit(results)
        // The summary reads the field now, not the query the results came from. A blank field
        // gives an empty line even if rows exist. Typing "calm " with no match shows the
        // no-results text with "calm". Three results pick the plural form for 3 and put 3 in its
        // placeholder.
        val query = binding.editText.text.toString()
        resultBinding.generatedText.text = when {
            query.isBlank() -> ""
            results.isEmpty() -> getString(R.string.search_no_results, query.trim())
            else -> resources.getQuantityString(R.plurals.search_results, results.size, results.size)
        }
    }

    /**
     * One row per matching track: its title, its package's title and author, its length, and
     * whether it is kept offline.
     */
    private class SearchResultAdapter(
        private val onClick: (SearchResult) -> Unit
    ) : RecyclerView.Adapter<SearchResultAdapter.ViewHolder>() {

        /**
         * The adapter's own copy of the rows. submit replaces all of them and redraws the whole
         * list.
         */
        private val items = ArrayList<SearchResult>()

        fun submit(results: List<SearchResult>) {
            items.clear()
            items.addAll(results)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(ItemTrackBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val result = items[position]
            val ctx = holder.binding.root.context
            holder.binding.txtTrackTitle.text = result.track.title
            // The package title and the author label are joined with " · ", and either is dropped
            // when null. With only a title, that title shows alone.
            holder.binding.txtTrackDescription.text = listOfNotNull(
                result.content.title,
                result.content.author?.let { ctx.getString(R.string.label_author, it) }
            ).joinToString(" · ")
            holder.binding.txtTime.text =
                ctx.getString(R.string.label_duration, ContentBinder.secondsToMinutes(result.track.time))
            // Set on every bind, because a recycled holder keeps its previous view state.
            holder.binding.progressBar.visibility = View.GONE
            // Any non-null local audio path shows the offline label.
            holder.binding.offlineLabel.visibility =
                if (result.track.audioPathLocal != null) View.VISIBLE else View.GONE
            // A new listener is set on each bind so a recycled row opens the result now at its
            // position.
            holder.binding.root.setOnClickListener { onClick(result) }
        }

        override fun getItemCount(): Int = items.size

        class ViewHolder(val binding: ItemTrackBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
