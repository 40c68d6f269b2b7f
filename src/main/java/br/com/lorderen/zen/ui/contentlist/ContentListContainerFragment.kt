/*
 * Hosts a tabbed ViewPager2 with one FilteredContentFragment page per filter, either content
 * sections or categories. onCreate reads the "filter" argument and fills filters and
 * isSectionMode. onViewCreated later reads both to build the pages and the tab titles, so onCreate
 * must run first. onCreateView also sets up the blur layer and the search button. The view binding
 * only exists between onCreateView and onDestroyView.
 */
package br.com.lorderen.zen.ui.contentlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import br.com.lorderen.zen.R
import br.com.lorderen.zen.databinding.FragmentContentListContainerBinding
import br.com.lorderen.zen.helper.AnalyticsHelper
import br.com.lorderen.zen.helper.LocaleManager
import br.com.lorderen.zen.ui.search.SearchActivity
import com.google.android.material.tabs.TabLayoutMediator
import eightbitlab.com.blurview.RenderScriptBlur

class ContentListContainerFragment : Fragment() {
    private var _binding: FragmentContentListContainerBinding? = null
    /**
     * Throws if accessed outside the view lifecycle, after onDestroyView clears _binding.
     */
    private val binding get() = _binding!!

    private var isSectionMode = true
    private lateinit var filters: List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Expected values are "section" and "categories"; any other value, or no arguments, leaves
        // filters empty, so the pager shows zero tabs.
        val mode = arguments?.getString("filter")
        // Detecta o idioma atual
        val lang = LocaleManager.getLanguage()

        // Base comum de seções e categorias
        val defaultSections = arguments?.getStringArray("sectionTabs") ?: mutableListOf(
            "jornadas",
            "programas",
            "para-dormir",
            "musicas-e-sons"
        ).apply {
            // Because the elvis operator binds more loosely than the chained calls, apply and
            // toTypedArray only touch the default list. A "sectionTabs" argument is used exactly
            // as given. With language "pt" the default list gets a fifth tab.
            if (lang == "pt") add("videos-e-podcasts")
        }.toTypedArray()

        val defaultCategories = arguments?.getStringArray("categoriesTabs") ?: arrayOf(
            "insonia",
            "ansiedade",
            "relaxamento",
            "saude",
            "foco",
            "equilibrio",
            "autoestima"
        )

        // For example, mode "categories" without a "categoriesTabs" argument yields seven category
        // pages, and tab titles come from getCategoryTitleResId.
        if (mode == "section") {
            filters = defaultSections.toList()
            isSectionMode = true
        } else if (mode == "categories") {
            filters = defaultCategories.toList()
            isSectionMode = false
        } else {
            filters = listOf()
            isSectionMode = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen each time the fragment resumes, not only on first creation.
        AnalyticsHelper.logScreen(context, "ContentList")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentContentListContainerBinding.inflate(inflater, container, false)
        // Algoritmo de blur
        val rootView = requireActivity().window.decorView.findViewById<ViewGroup>(android.R.id.content)

        // The blur samples the activity's content root and clears each frame with the window
        // background.
        binding.blurView.setupWith(rootView)
            .setFrameClearDrawable(requireActivity().window.decorView.background)
            .setBlurAlgorithm(RenderScriptBlur(requireContext()))            .setBlurRadius(16f) // ajusta intensidade
            .setHasFixedTransformationMatrix(true)
        binding.buttonSearch.setOnClickListener {
            // context can be null if the fragment is detached when the click arrives; the search
            // screen is then not opened.
            context?.let { SearchActivity.start(it) }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Passing the child fragment manager and view lifecycle ties the page fragments to them.
        binding.viewPager.adapter = object : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
            // filters is read here, so it must already be set by onCreate.
            override fun getItemCount() = filters.size

            override fun createFragment(position: Int): Fragment {
                // For example, the "jornadas" page lists by createdAt with limit 10, while every
                // other section page lists by rating with limit 1000.
                val isLessonsTab = filters[position] == "jornadas"
                return if (isSectionMode) {
                    FilteredContentFragment.newInstance(
                        section = filters[position],
                        orderBy = if (isLessonsTab) "createdAt" else "rating",
                        limit = if (isLessonsTab) 10 else 1000
                    )
                } else {
                    // In category mode each page filters on a single-element category list.
                    FilteredContentFragment.newInstance(
                        categories = listOf(filters[position]),
                        orderBy = "rating",
                        limit = 1000
                    )
                }
            }
        }

        // Titles reuse the same filters and position as the pages, so tab i always labels page i.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = if (isSectionMode) {
                getString(getSectionTitleResId(filters[position]))
            } else {
                getString(getCategoryTitleResId(filters[position]))
            }
        }.attach()
    }

    /**
     * Unknown section keys fall back to the "programas" title.
     */
    private fun getSectionTitleResId(section: String): Int {
        return when (section) {
            "jornadas" -> R.string.section_title_jornadas
            "programas" -> R.string.section_title_programas
            "musicas-e-sons" -> R.string.section_title_musicas_e_sons
            "para-dormir" -> R.string.section_title_para_dormir
            "videos-e-podcasts" -> R.string.section_title_videos_e_podcasts
            else -> R.string.section_title_programas
        }
    }

    /**
     * Unknown category keys fall back to the "relaxamento" title.
     */
    private fun getCategoryTitleResId(category: String): Int {
        return when (category) {
            "insonia" -> R.string.category_title_insonia
            "ansiedade" -> R.string.category_title_ansiedade
            "relaxamento" -> R.string.category_title_relaxamento
            "saude" -> R.string.category_title_saude
            "foco" -> R.string.category_title_foco
            "equilibrio" -> R.string.category_title_equilibrio
            "autoestima" -> R.string.category_title_autoestima
            else -> R.string.category_title_relaxamento
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding onto the destroyed view
        // hierarchy.
        _binding = null
    }
}
