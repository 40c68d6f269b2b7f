/*
 * Shows a list of content packages filtered by optional categories, section, ordering and limit.
 * newInstance stores these filters in the fragment's arguments. onViewCreated reads them back and
 * builds a repository from the local database DAOs and a remote source. It hands the filters and
 * current language to a view model factory, then collects the view model's contentList into the
 * adapter. Tapping an item opens the package detail screen for that item's packageId.
 */
package br.com.lorderen.zen.ui.contentlist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.remote.ContentRemoteDataSource
import br.com.lorderen.zen.data.repository.ContentRepository
import br.com.lorderen.zen.databinding.FragmentContentListBinding
import br.com.lorderen.zen.helper.LocaleManager
import br.com.lorderen.zen.ui.packagedetails.PackageDetailActivity
import br.com.lorderen.zen.viewmodels.ContentListViewModel
import kotlinx.coroutines.launch

class FilteredContentFragment : Fragment() {

    private lateinit var viewModel: ContentListViewModel
    private lateinit var binding: FragmentContentListBinding
    /**
     * The click lambda calls requireContext() only when an item is tapped, not when the adapter is
     * created with the fragment.
     */
    val adapter = ContentListAdapter { content ->
        PackageDetailActivity.start(requireContext(), content.packageId )
    }


    companion object {
        fun newInstance(
            categories: List<String>? = null,
            section: String? = null,
            orderBy: String = "createdAt",
            limit: Int? = null
        ): FilteredContentFragment {
            val fragment = FilteredContentFragment()
            val args = Bundle().apply {
                // Null filters are left out of the Bundle, so onViewCreated falls back to an empty
                // category list and a null section.
                categories?.let { putStringArrayList("categories", ArrayList(it)) }
                section?.let { putString("section", it) }
                putString("orderBy", orderBy)
                // A null limit leaves the key absent, which onViewCreated reads as "no limit".
                limit?.let { putInt("limit", it) }
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentContentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val language = LocaleManager.getLanguage()
        val categories = arguments?.getStringArrayList("categories") ?: arrayListOf()
        val section = arguments?.getString("section")
        // newInstance always stores orderBy, so this fallback only covers a fragment built without
        // newInstance.
        val orderBy = arguments?.getString("orderBy") ?: "createdAt"
        // containsKey is checked because getInt returns 0 for a missing key, so a limit of 0 would
        // otherwise look the same as no limit.
        val limit = arguments?.takeIf { it.containsKey("limit") }?.getInt("limit")


        val context = requireContext()
        val dao = AppDatabase.getInstance(context).contentPackageDao()
        val trackDao = AppDatabase.getInstance(context).trackDao()
        val repository = ContentRepository(ContentRemoteDataSource(), dao, trackDao)
        val prefs =  context.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)
        val factory = ContentListViewModelFactory(repository, language, categories, section, orderBy, limit)


        // The provider is scoped to this fragment, so an existing view model is reused and the
        // factory's filters only take effect when it is first created.
        viewModel = ViewModelProvider(this, factory).get(ContentListViewModel::class.java)




        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter


        // Collecting in the view lifecycle scope stops when the view is destroyed and restarts
        // with each new view, so the adapter always gets the latest list.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.contentList.collect {
                adapter.submitList(it)
            }
        }




    }
}
