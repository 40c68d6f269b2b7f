/*
 * Builds the FAQ screen. It calls the Firebase callable function "faq" with the current language,
 * caches the returned map under "offline_faq", and uses that cached copy when the call fails. One
 * tab is built per entry in the map's "categories" list. Each tab's page is a ContentItemFragment
 * that lists the items of that category sorted by priority and opens an item's link when tapped.
 * Tabs show inflated buttons whose selected state follows tab selection. Pages read the FAQ map
 * and a context from companion statics that newInstance sets, so newInstance must run before any
 * page creates its view.
 */
package br.com.lorderen.zen.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import br.com.lorderen.zen.R
import br.com.lorderen.zen.fragments.CustomerSupportFragment
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.LocaleManager
import br.com.lorderen.zen.utils.Utils

import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult

import java.util.HashMap
import java.util.Locale

class FaqActivity : AppCompatActivity() {

    var TAG = "FaqActivity"
    /**
     * Holds the FAQ map from the server or the offline cache. It stays null until one of them
     * supplies data, and createLayout reads its "categories" entry.
     */
    private var faqInfo: HashMap<String, Any>? = null

    /**
     * Wraps the base context with LocaleManager's locale before any resources are read, so the
     * layout's strings follow the app language. A null base throws here.
     */
    override fun attachBaseContext(base: Context?) {
        val localeManager = LocaleManager()
        super.attachBaseContext(localeManager.setLocale(base!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setContentView(this as Activity, R.layout.activity_faq)

        //botao que fecha a tela
        findViewById<RelativeLayout>(R.id.btn_close).setOnClickListener {
            finish()
        }

        /*** Button Config ***/
        val drawable =
            ContextCompat.getDrawable(this, R.drawable.label_arredondado_branco) as LayerDrawable?
        val shape: Drawable = drawable!!.findDrawableByLayerId(R.id.shape)
        // The 100dp radius is converted to pixels. For example, density 2.0 gives 200px, which
        // rounds the button's ends into a pill.
        val gradientDrawable = shape as GradientDrawable
        gradientDrawable.cornerRadius = 100 * resources.displayMetrics.density
        val btnSupport = findViewById<Button>(R.id.btn_support)
        btnSupport.background = gradientDrawable
        btnSupport.setOnClickListener {
            // The container is made visible before the support fragment replaces its content.
            // addToBackStack lets Back pop that fragment and return to the FAQ.
            findViewById<FrameLayout>(R.id.myfragment).visibility =
                View.VISIBLE
            supportFragmentManager.beginTransaction()
                .replace(R.id.myfragment, CustomerSupportFragment(), "CustomerSupport")
                .addToBackStack("CustomerSupport").commit()
        }
        populate()
    }

    /**
     * Copies the current configuration so that the context's own configuration is left unchanged.
     * It then returns the resources of a context bound to desiredLocale.
     */
    private fun getLocalizedResources(context: Context, desiredLocale: Locale): Resources? {
        var conf = context.resources.configuration
        conf = Configuration(conf)
        conf.setLocale(desiredLocale)
        val localizedContext = context.createConfigurationContext(conf)
        return localizedContext.resources
    }

    /**
     * Shows the spinner and requests the FAQ. On success with non-null data, the map is cached and
     * the tabs are built. On failure, the last cached map is used if one exists. On cancel, only
     * the spinner is hidden.
     */
    private fun populate() {
        findViewById<ProgressBar>(R.id.spinner).visibility = View.VISIBLE
        val data = HashMap<String, Any?>()
        data["lang"] = LocaleManager().getLanguage()!!

        FirebaseFunctions.getInstance()
            .getHttpsCallable("faq")
            .call(data)
            .addOnSuccessListener { result: HttpsCallableResult? ->
                if (result?.data == null) return@addOnSuccessListener
                // Assumes the function returns a string-keyed map.
                faqInfo = result.data as HashMap<String, Any>
                Cache.getInstance().save("offline_faq", faqInfo)
                createLayout()
                findViewById<ProgressBar>(R.id.spinner).visibility = View.GONE
            }.addOnFailureListener { e: Exception ->
                // fall back to the last FAQ saved offline
                if (Cache.getInstance().getMap("offline_faq") != null) {
                    faqInfo = Cache.getInstance().getMap("offline_faq") as HashMap<String, Any>
                    createLayout()
                }
                findViewById<ProgressBar>(R.id.spinner).visibility = View.GONE
                Log.i(TAG, e.message!!)
                FirebaseCrashlytics.getInstance()
                    .recordException(e)

            }.addOnCanceledListener {
                findViewById<ProgressBar>(R.id.spinner).visibility = View.GONE
            }
    }

    private fun createLayout() {
        if (faqInfo != null) {
            val context: Context? = this
            val adapter = TabAdapter(supportFragmentManager, context!!)
            // The order of this list sets the tab order. Each category string serves both as the
            // tab title and as the key a page uses to filter items.
            val arrayCategories = faqInfo!!["categories"] as ArrayList<String?>
            for (i in arrayCategories) {
                adapter.add(
                    ContentItemFragment.newInstance(context, i!!, faqInfo!!), i
                )
            }
            findViewById<ViewPager>(R.id.viewpager).adapter = adapter
            // setupWithViewPager creates the tabs from the adapter's titles, so the custom views
            // below must be assigned after this call.
            findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.viewpager))
            // Replaces each default tab view with a button inflated from btn_tab_faq.
            for (i in 0 until findViewById<TabLayout>(R.id.tab_layout).tabCount) {
                val tab_one = findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)
                tab_one!!.customView = adapter.getTabView(i)
            }
            // Marks the selected tab's button, whose page shows, before any selection event has
            // fired.
            adapter.setOnSelectView(findViewById(R.id.tab_layout), findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition)
            // Child 0 of the TabLayout is the strip that holds the tab views. Each tab gets 7dp on
            // both sides, but the first tab has no left margin and the last has no right margin.
            // For example, at density 3 the first tab gets (0,0,21,0). With a single tab, only the
            // i == 0 branch applies.
            for (i in 0 until findViewById<TabLayout>(R.id.tab_layout).tabCount) {
                val tab = (findViewById<View>(R.id.tab_layout) as TabLayout).getChildAt(0)
                val tabView = (tab as ViewGroup).getChildAt(i)
                val layoutParams = tabView.layoutParams as MarginLayoutParams
                val margins = 7

                layoutParams.setMargins(
                    (margins * resources.displayMetrics.density).toInt(),
                    0, (margins * resources.displayMetrics.density).toInt(), 0
                )

                if(i == 0){
                    layoutParams.setMargins(0, 0, (margins * resources.displayMetrics.density).toInt(), 0)
                } else if(i == findViewById<TabLayout>(R.id.tab_layout).tabCount - 1){
                    layoutParams.setMargins((margins * resources.displayMetrics.density).toInt(), 0, 0, 0)
                }

                // Requests a new layout so the changed margins take effect.
                tabView.requestLayout()
            }
            // Keeps each tab button's selected state in step with the TabLayout selection,
            // including reselection.
            findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    adapter.setOnSelectView(findViewById(R.id.tab_layout), tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    adapter.setUnSelectView(findViewById(R.id.tab_layout), tab.position)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    adapter.setOnSelectView(findViewById(R.id.tab_layout), tab.position)
                }
            })
        } else Log.i(TAG, "Null content")
    }

    /**
     * Pages and titles are kept in two parallel lists, so index i of one matches index i of the
     * other. add must be called before the adapter is attached, because the pager reads getCount
     * then. With this behavior only the visible page's fragment reaches the resumed state.
     */
    class TabAdapter(fragmentManager: FragmentManager, context: Context) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val listFragments: ArrayList<ContentItemFragment> = ArrayList()
        private val listFragmentsTitle: ArrayList<String> = ArrayList()
        /**
         * Used only to inflate the tab buttons in getTabView.
         */
        private val mContext: Context

        init {
            mContext = context
        }

        override fun getItem(position: Int): Fragment {
            return listFragments[position]
        }

        override fun getCount(): Int {
            return listFragments.size
        }

        var type: String? = null

        fun add(frag: ContentItemFragment, title: String) {
            listFragments.add(frag)
            listFragmentsTitle.add(title)
        }

        /**
         * Inflates btn_tab_faq, whose root is cast to Button, and labels it with the title at the
         * same index.
         */
        fun getTabView(position: Int): View {

            val v = View.inflate(mContext, R.layout.btn_tab_faq, null)
            val btn = v as Button
            btn.text = listFragmentsTitle[position]
            return v
        }

        override fun getPageTitle(position: Int): CharSequence {
            return listFragmentsTitle[position]
        }

        /**
         * Requires that getTabView's view was set as the tab's custom view, otherwise the non-null
         * assertion throws. findViewById also checks the custom view itself.
         */
        fun setOnSelectView(tabLayout: TabLayout, position: Int) {
            val tabOne = tabLayout.getTabAt(position)
            val v = tabOne!!.customView
            val btn = v!!.findViewById<Button>(R.id.btn)
            btn.isSelected = true
        }

        fun setUnSelectView(tabLayout: TabLayout, position: Int) {
            val tabOne = tabLayout.getTabAt(position)
            val v = tabOne!!.customView
            val btn = v!!.findViewById<Button>(R.id.btn)
            btn.isSelected = false
        }
    }

    class ContentItemFragment : Fragment() {
        var listView: ListView? = null

        /**
         * Scrolls to the first row. Before onCreateView has run, listView is null and nothing
         * happens.
         */
        fun toTop() {
            if (listView != null) listView!!.setSelection(0)
        }

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {

            // The category string that newInstance stored for this page.
            val type = requireArguments().getString(ARG_SECTION_TYPE)

            val array = ArrayList<HashMap<String, Any>>()

            // Keeps only the items whose "category" equals this page's category. A map without
            // "items" gives an empty list.
            if (listFaq["items"] != null)
                for (item in listFaq["items"] as ArrayList<HashMap<String, Any>>)
                    if (item["category"] == type) array.add(item)

            // Sorts ascending by "priority", parsed from a string as an integer. For example, "2"
            // comes before "10" because the comparison is numeric, not textual. A non-numeric
            // priority makes parseInt throw.
            array.sortWith { first, second ->
                Integer.parseInt(first["priority"] as String) - Integer.parseInt(second["priority"] as String)
            }

            val rootView = inflater.inflate(R.layout.fragment_content_list, container, false)
            listView = rootView.findViewById<View>(R.id.listMain) as ListView
            listView!!.setBackgroundColor(Color.WHITE)
            // Adds 90dp of empty space below the last row. For example, density 2 gives 180px.
            listView!!.setPadding(
                0, 0, 0, (90 *
                        resources.displayMetrics.density).toInt()
            )
            // The adapter is set only while the fragment is attached and after newInstance has
            // stored the application context.
            if (isAdded && mContext != null)
                listView!!.adapter = ListAdapter(mContext!!, array)
            listView!!.onItemClickListener =
                OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(array[position]["link"] as String))
                    if (isAdded) requireActivity().startActivity(i)
                }
            return rootView
        }

        /**
         * Shows each item's "description" in a row inflated from item_faq.
         */
        class ListAdapter(context: Context, private var list: ArrayList<HashMap<String, Any>>) :
            BaseAdapter() {
            private var context: Context? = null
            private var inflater: LayoutInflater? = null
            override fun getCount(): Int {
                return list.size
            }

            override fun getItem(position: Int): String? {
                return list[position]["description"] as String?
            }

            /**
             * Every row reports id 0, so rows are told apart only by position.
             */
            override fun getItemId(position: Int): Long {
                return 0
            }

            override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
                var convertView = convertView
                // Reuses a recycled row when one is given, and otherwise inflates a new one.
                if (convertView == null) {
                    convertView = inflater!!.inflate(R.layout.item_faq, viewGroup, false)
                }
                var holder = convertView!!.tag
                // The holder is cached in the row's tag, so each row runs findViewById only once.
                if (holder !is ViewHolder) {
                    holder = ViewHolder(convertView)
                }
                convertView.tag = holder
                holder.tvText!!.text = getItem(position)
                // only the last row shows the bottom divider
                holder.line_bottom!!.visibility = if (position == count - 1) View.VISIBLE else View.GONE
                return convertView
            }

            class ViewHolder(v: View) {
                val tvText: TextView? = v.findViewById(R.id.tv_text)
                val line_bottom: View? = v.findViewById(R.id.line_bottom)
            }

            /**
             * Runs after the property initializers, so it sets context and inflater to usable
             * values before getView can use them.
             */
            init {
                this.context = context
                inflater =
                    this.context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            }
        }

        companion object {
            private const val ARG_SECTION_TYPE = "section_type"
            /**
             * Shared by every page. It holds the application context, so it outlives the activity.
             */
            var mContext: Context? = null
            /**
             * Shared by every page and overwritten by each newInstance call. Pages read whichever
             * map was stored last.
             */
            var listFaq = HashMap<String, Any>()
            fun newInstance(
                context: Context, type: String,
                listFaq: HashMap<String, Any>
            ): ContentItemFragment {
                val fragment = ContentItemFragment()
                val args = Bundle()
                args.putString(ARG_SECTION_TYPE, type)
                fragment.arguments = args
                mContext = context.applicationContext
                // The Companion qualifier sets the shared field rather than the parameter of the
                // same name.
                Companion.listFaq = listFaq
                return fragment
            }
        }
    }
}
