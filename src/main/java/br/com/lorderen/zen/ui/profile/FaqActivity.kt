/*
 * Fetches FAQ content from the Firebase callable function "faq" and shows it as one tab per
 * category, with each tab listing that category's items. onCreate styles and hides the support
 * button, then calls populate. On success, populate stores the response map and calls
 * createLayout. createLayout fills a TabAdapter with ContentItemFragment pages, connects it to the
 * ViewPager and TabLayout, and puts button views in the tabs. It then toggles those buttons'
 * selected state as tabs change. Each fragment reads the FAQ map and a context from companion
 * fields that newInstance overwrites, and tapping a row opens its link through an ACTION_VIEW
 * intent.
 */
package br.com.lorderen.zen.ui.profile

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ListView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import br.com.lorderen.zen.R
import br.com.lorderen.zen.databinding.ActivityFaqBinding
import br.com.lorderen.zen.databinding.ItemFaqBinding
import br.com.lorderen.zen.helper.AnalyticsHelper
import br.com.lorderen.zen.helper.LocaleManager
import br.com.lorderen.zen.ui.BaseActivity

import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.functions.FirebaseFunctions

class FaqActivity : BaseActivity() {

    lateinit var binding: ActivityFaqBinding
    var TAG = FaqActivity::class.java.simpleName
    /**
     * Holds the raw response map, read for "categories" (a list of strings) and "items" (a list of
     * maps). It stays null until a call succeeds; while it is null, createLayout only logs.
     */
    private var faqInfo: HashMap<String, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFaqBinding.inflate(layoutInflater)
        AnalyticsHelper.logScreen(this, "Faq")
        setContentView(binding.root)

        // The drawable must be a LayerDrawable containing a GradientDrawable layer with id shape,
        // or these casts throw.
        val shape = ContextCompat.getDrawable(
            this,
            R.drawable.label_arredondado_branco
        ) as LayerDrawable
        val gradientDrawable = shape.findDrawableByLayerId(R.id.shape) as GradientDrawable
        // Converts 100dp to pixels; at density 3.0 the corner radius is 300 px.
        val cornerRadius = 100 * resources.displayMetrics.density
        gradientDrawable.cornerRadius = cornerRadius
        binding.btnSupport.background = gradientDrawable
        binding.btnSupport.visibility = View.GONE

        populate()
    }

    private fun populate() {
        binding.spinner.visibility = View.VISIBLE

        val functions = FirebaseFunctions.getInstance()
        val params = HashMap<String, Any>()
        // Sends the app's current language to the function under the key lang.
        params["lang"] = LocaleManager.getLanguage()

        functions.getHttpsCallable("faq").call(params)
            .addOnSuccessListener {
                if (it.data != null) {
                    // The result data must be a map, or this unchecked cast throws inside the
                    // listener.
                    faqInfo = it.data as HashMap<String, Any>
                    createLayout()
                    binding.spinner.visibility = View.GONE
                }
            }
            .addOnFailureListener {
                binding.spinner.visibility = View.GONE
                Log.i(TAG, it.message!!)
                FirebaseCrashlytics.getInstance().recordException(it)
            }.addOnCanceledListener {
                binding.spinner.visibility = View.GONE
            }
    }


    private fun createLayout() {
        if (faqInfo != null) {
            val adapter =
                TabAdapter(supportFragmentManager, this)

            // The order of categories sets the tab order. Each category string is both the tab
            // title and the key its fragment filters items by.
            val categories = faqInfo!!["categories"] as ArrayList<String>
            for (categoryEN in categories) {
                // Each newInstance call also reassigns the companion's shared context and FAQ map,
                // so every page reads the same faqInfo.
                adapter.add(
                    ContentItemFragment.newInstance(
                        this,
                        categoryEN,
                        faqInfo!!
                    ), categoryEN
                )
            }

            binding.viewpager.adapter = adapter
            // Creates one tab per adapter page, titled by getPageTitle, so the tab count equals
            // the number of categories.
            binding.tabLayout.setupWithViewPager(binding.viewpager)

            var i = 0
            val len = binding.tabLayout.tabCount
            while (i < len) {
                // Replaces each default tab view with a button from getTabView. This must run
                // before setOnSelectView, which dereferences customView with !!.
                binding.tabLayout.getTabAt(i)!!.customView = adapter.getTabView(i)
                i++
            }

            // The selected tab, whose page shows, starts out marked selected.
            adapter.setOnSelectView(binding.tabLayout, binding.tabLayout.selectedTabPosition)

            for (k in 0 until binding.tabLayout.tabCount) {
                // The first child of the TabLayout is taken as the container of the tab views, and
                // child k is treated as tab k.
                val vg = binding.tabLayout.getChildAt(0) as ViewGroup
                val tabsContainer = vg.getChildAt(k)
                val p = tabsContainer.layoutParams as ViewGroup.MarginLayoutParams

                // Sets 7dp on each side, which is 14 px at density 2.0. The first tab then loses
                // its left margin and the last tab its right margin. With a single tab only the k
                // == 0 branch runs, giving 0 left and 14 px right.
                val margin = 7
                p.setMargins(
                    (margin * resources.displayMetrics.density).toInt(),
                    0,
                    (margin * resources.displayMetrics.density).toInt(),
                    0
                )

                if (k == 0) {
                    p.setMargins(
                        0,
                        0,
                        (margin * resources.displayMetrics.density).toInt(),
                        0
                    )
                } else if (k == binding.tabLayout.tabCount - 1) {
                    p.setMargins(
                        (margin * resources.displayMetrics.density).toInt(),
                        0,
                        0,
                        0
                    )
                }
                // Requests a new layout so the changed margins take effect.
                tabsContainer.requestLayout()
            }

            binding.tabLayout.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Marks the newly selected tab's button as selected, so any state-based
                    // styling on it follows the current page.
                    adapter.setOnSelectView(binding.tabLayout, tab.position)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    // Reselecting a tab sets the same flag again.
                    adapter.setOnSelectView(binding.tabLayout, tab.position)

                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // Clears the flag on the tab that loses selection, so only one button stays
                    // marked.
                    adapter.setUnSelectView(binding.tabLayout, tab.position)
                }

            })
        } else {
            Log.i(TAG, "Null content")
        }

    }

    /**
     * Keeps fragments and titles in two lists indexed by page position; add appends to both so
     * they stay the same length. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible
     * page's fragment is resumed.
     */
    class TabAdapter internal constructor(
        fm: FragmentManager,
        private val mContext: Context
    ) :
        FragmentPagerAdapter(
            fm,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
        private val listFragments = ArrayList<ContentItemFragment>()
        private val listFragmentsTitle: MutableList<String> = ArrayList()
        var type: String? = null

        override fun getItem(position: Int): Fragment {
            // Returns the fragment built in createLayout rather than creating a new one.
            return listFragments[position]
        }

        override fun getCount(): Int {
            return listFragments.size
        }

        fun add(frag: ContentItemFragment, title: String) {
            listFragments.add(frag)
            listFragmentsTitle.add(title)
        }

        fun getTabView(position: Int): View {
            // The root of btn_tab_faq must be a Button, or this cast throws.
            val view = View.inflate(mContext, R.layout.btn_tab_faq, null)
            val imageView = view as Button

            imageView.text = listFragmentsTitle[position]
            return imageView
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return listFragmentsTitle[position]
        }

        fun setOnSelectView(tabLayout: TabLayout, position: Int) {
            // Expects getTabView to have already been set as this tab's custom view; otherwise the
            // !! throws.
            tabLayout.getTabAt(position)!!.customView!!.isSelected = true
        }

        fun setUnSelectView(tabLayout: TabLayout, position: Int) {
            tabLayout.getTabAt(position)!!.customView!!.isSelected = false
        }

    }

    /**
     * A page listing the FAQ items whose category equals the type stored in its arguments.
     */
    class ContentItemFragment : Fragment() {

        var listView: ListView? = null

        fun toTop() {
            // Scrolls to the first row, and does nothing before onCreateView has assigned
            // listView.
            if (listView != null) {
                listView!!.setSelection(0)
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {

            // This is the category string passed to newInstance.
            val id = requireArguments().getString(ARG_SECTION_TYPE)
            val list = ArrayList<HashMap<String, Any>>()
            // If the map has no "items", the list stays empty and the page shows no rows.
            if (listFaq["items"] != null) {
                val listItems = listFaq["items"] as ArrayList<HashMap<String, Any>>?
                for (item in listItems!!) {
                    if (item["category"] == id) list.add(item)
                }
            }
            // Sorts ascending by priority, stored as strings and parsed to Int, so "2" comes
            // before "10", unlike a plain string compare. A non-numeric priority throws
            // NumberFormatException.
            list.sortWith(Comparator { lhs, rhs ->
                val thisPriority = (lhs["priority"] as String).toInt()
                val that = (rhs["priority"] as String).toInt()
                thisPriority - that
            })

            val rootView =
                inflater.inflate(R.layout.fragment_faq_list, container, false)

            listView = rootView.findViewById<View>(R.id.listMain) as ListView
            listView!!.setBackgroundColor(Color.WHITE)
            // Adds 90dp of bottom padding, which is 270 px at density 3.0.
            listView!!.setPadding(
                0,
                0,
                0,
                ((90) * resources.displayMetrics.density).toInt()
            )

            // The adapter is set only while the fragment is attached and the shared context has
            // been set; otherwise the list stays empty.
            if (isAdded && mContext != null)
                listView!!.adapter = ListAdapter(
                    mContext!!,
                    list
                )
            listView!!.onItemClickListener = OnItemClickListener { _, view, i, _ ->
                val item = list[i]
                val link = item["link"] as String
                val launchBrowser = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                // Starts the intent only while attached, because requireActivity throws otherwise.
                if (isAdded) {
                    requireActivity().startActivity(launchBrowser)
                }
            }

            return rootView
        }

        companion object {

            private const val ARG_SECTION_TYPE = "section_type"
            /**
             * These are shared by all instances and hold whatever the latest newInstance call
             * passed in.
             */
            var mContext: Context? = null
            var listFaq: HashMap<String, Any> = HashMap()


            fun newInstance(
                context: Context,
                type: String,
                list: HashMap<String, Any>
            ): ContentItemFragment {
                val fragment = ContentItemFragment()
                val args = Bundle()
                args.putString(ARG_SECTION_TYPE, type)
                fragment.arguments = args
                // Stores the application context rather than the activity.
                mContext = context.applicationContext
                listFaq = list
                return fragment
            }
        }

        class ListAdapter(
            private var context: Context,
            private var list: ArrayList<HashMap<String, Any>>
        ) :
            BaseAdapter() {
            private val inflater: LayoutInflater = LayoutInflater.from(context)

            override fun getCount(): Int {
                return list.size
            }

            override fun getItem(position: Int): String? {
                // Returns null when an item has no description.
                return (list[position] as HashMap<String, String>)["description"]
            }

            override fun getItemId(position: Int): Long {
                // Every row reports id 0.
                return 0
            }

            override fun getView(position: Int, view: View?, vg: ViewGroup): View {
                var vh: ItemFaqBinding
                // Reuses a recycled row only if its tag holds a binding. New rows store their
                // binding in the tag, so later reuse skips inflating.
                val main: View = if (view != null && view.tag is ItemFaqBinding) {
                    view
                } else {
                    val b = ItemFaqBinding.inflate(
                        inflater,
                        vg,
                        false
                    )
                    b.root.tag = b

                    b.root
                }

                vh = main.tag as ItemFaqBinding

                vh.tvText.text = getItem(position)

                // Only the last row shows the bottom line; with 4 rows, positions 0 to 2 hide it
                // and position 3 shows it.
                vh.lineBottom.visibility =
                    if (position != count - 1) View.GONE else View.VISIBLE

                return main
            }
        }

    }

}
