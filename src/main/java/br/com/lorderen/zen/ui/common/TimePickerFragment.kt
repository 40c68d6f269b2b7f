/*
 * Shows a wheel-style time picker with an hour column, a minute column and, in 12-hour mode only,
 * an am/pm column, each a RecyclerView driven by a SliderAdapter and a SliderLayoutManager.
 * newInstance parses the raw time into the starting hour, minute and period, converted to the
 * chosen 12- or 24-hour form. Selection and tap callbacks store the current values as strings and
 * enable Save only while "hour:minute period" differs from the starting string. Scroll listeners
 * play a tick sound and add another copy of each column's values when an end is reached, so the
 * wheel keeps going. Save or close reports to the host activity, tears down the wheels and sound
 * players, and leaves through onBackPressed.
 */
package br.com.lorderen.zen.ui.common

import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EdgeEffect
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.R
import br.com.lorderen.zen.databinding.FragmentTimepickerBinding
import br.com.lorderen.zen.ui.common.slider.ScreenUtils
import br.com.lorderen.zen.ui.common.slider.SliderAdapter
import br.com.lorderen.zen.ui.common.slider.SliderLayoutManager
import java.util.LinkedList

/**
 * Also acts as a click listener for the buttons in listBtns, through onClick.
 */
class TimePickerFragment : Fragment(), View.OnClickListener {

    private lateinit var binding: FragmentTimepickerBinding
    /**
     * Taken from the host activity in onAttach; it receives either the picked time or "equal",
     * along with thisTimeIdentifier.
     */
    var saveTimeEventListener: onSaveTimeEventListener? = null
    /**
     * Current wheel values as shown strings, such as "7" or "07" for hours, "05" for minutes and
     * "am", "pm" or " " for the period.
     */
    private var tagMinuteSelected: String? = null
    private var tagHourSelected: String? = null
    private var tagPeriodSelected: String? = null
    /**
     * Set only by newInstance and passed back unchanged with every saveTimeEvent call.
     */
    private var thisTimeIdentifier: String? = null
    /**
     * Either 12 or 24, chosen in newInstance; it decides the hour labels and whether the period
     * column is built.
     */
    private var timeFormat: Int = 12

    /**
     * Starting values parsed by newInstance; all three are "off" when no time was given.
     */
    private var originalHour: String? = null
    private var originalMinute: String? = null
    private var originalPeriod: String? = null

    private var slmHourPicker: SliderLayoutManager? = null
    private var slmMinutePicker: SliderLayoutManager? = null
    private var slmPeriodPicker: SliderLayoutManager? = null
    private lateinit var rvHourPicker: RecyclerView
    private lateinit var rvMinutePicker: RecyclerView
    private lateinit var rvPeriodPicker: RecyclerView
    /**
     * Set by clearEverything; once true, onCreateView inflates the layout but builds no players or
     * wheels.
     */
    var isLayoutCreated: Boolean = false

    /**
     * Data indexes the wheels first scroll to; clearEverything resets them to zero.
     */
    private var initialHourPositionToGo = 0
    private var initialMinutePositionToGo = 0
    private var initialPeriodPositionToGo = 0

    private var listBtns: ArrayList<Button>? = null
    private var back = false

    /**
     * One tick player per column, each recreated after every playback by its completion listener
     * in onCreateView.
     */
    var mHourPlayer: MediaPlayer? = null
    var mMinutePlayer: MediaPlayer? = null
    var mPeriodPlayer: MediaPlayer? = null
    private var mContext: Context? = null
    /**
     * Set when a scroll event arrives while the list is idle; nothing shown here clears them
     * again.
     */
    private var isHourClicked: Boolean = false
    private var isMinuteClicked: Boolean = false
    private var isPeriodClicked: Boolean = false

    /**
     * Base cycle of hour labels, one full day or half-day; hour data grows by whole copies of it.
     */
    var list = ArrayList<String>()
    /**
     * Rows backing each wheel, looked up by layout position in the selection and click callbacks.
     */
    val hourData = LinkedList<String>()
    val minuteData = LinkedList<String>()
    val periodData = LinkedList<String>()

    /**
     * Kept in fields so the tap handlers and clearEverything can remove the same listener instance
     * that was added.
     */
    var hourScrollListener: RecyclerView.OnScrollListener? = null
    var minuteScrollListener: RecyclerView.OnScrollListener? = null
    var periodScrollListener: RecyclerView.OnScrollListener? = null

    private var TAG: String = "TimePickerFragment"

    /**
     * The host activity must implement onSaveTimeEventListener; any other activity turns the cast
     * failure into a ClassCastException that names the activity.
     */
    override fun onAttach(context: Context) {
        try {
            saveTimeEventListener = activity as onSaveTimeEventListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement onSaveTimeEventListener")
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, which matters because newInstance
        // stores its inputs in fields rather than in the arguments bundle.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mContext = context
        // The binding is inflated again on every call, while players and wheels are built only on
        // the first pass, guarded below.
        binding = FragmentTimepickerBinding.inflate(layoutInflater)
        // isAdded is required because requireActivity throws on a detached fragment.
        if (!isLayoutCreated && isAdded) {
            mHourPlayer = MediaPlayer.create(
                requireActivity(),
                R.raw.numberpicker_on_scroll
            )
            mHourPlayer!!.isLooping = false
            // After each tick the player is stopped and released, and a fresh one is created if
            // the fragment is still added, so the next scroll has a ready player; failures while
            // releasing are only logged.
            mHourPlayer!!.setOnCompletionListener {
                try {
                    mHourPlayer!!.stop()
                    mHourPlayer!!.reset()
                    mHourPlayer!!.release()
                } catch (e: Exception) {
                    Log.i(TAG, "TimePicker: " + e.localizedMessage)
                }
                if (isAdded) {
                    mHourPlayer = null
                    mHourPlayer = MediaPlayer.create(requireActivity(), R.raw.numberpicker_on_scroll)
                }
            }
            mMinutePlayer = MediaPlayer.create(
                requireActivity(),
                R.raw.numberpicker_on_scroll
            )
            mMinutePlayer!!.isLooping = false
            mMinutePlayer!!.setOnCompletionListener {
                try {
                    mMinutePlayer!!.stop()
                    mMinutePlayer!!.reset()
                    mMinutePlayer!!.release()
                } catch (e: Exception) {
                    Log.i(TAG, "TimePicker mHourPlayer: " + e.localizedMessage)
                }
                if (isAdded) {
                    mMinutePlayer = null
                    mMinutePlayer =
                        MediaPlayer.create(requireActivity(), R.raw.numberpicker_on_scroll)
                }
            }
            mPeriodPlayer = MediaPlayer.create(
                requireActivity(),
                R.raw.numberpicker_on_scroll
            )
            mPeriodPlayer!!.isLooping = false
            mPeriodPlayer!!.setOnCompletionListener {
                try {
                    mPeriodPlayer!!.stop()
                    mPeriodPlayer!!.reset()
                    mPeriodPlayer!!.release()
                } catch (e: Exception) {
                    Log.i(TAG, "TimePicker: " + e.localizedMessage)
                }

                if (isAdded) {
                    mPeriodPlayer = null
                    mPeriodPlayer =
                        MediaPlayer.create(requireActivity(), R.raw.numberpicker_on_scroll)
                }
            }
            // Runs after all three players exist, because the scroll and click handlers built by
            // createLayout call them with !!.
            createLayout()
        }

        return binding.root
    }

    /**
     * Frees the three players when the view goes away and clears the fields, so later handlers see
     * null instead of a released player.
     */
    override fun onDestroyView() {
        mHourPlayer?.release()
        mHourPlayer = null
        mMinutePlayer?.release()
        mMinutePlayer = null
        mPeriodPlayer?.release()
        mPeriodPlayer = null
        super.onDestroyView()
    }

    /**
     * The hour wheel is built first: it sets the period (" " in 24-hour mode) or builds the period
     * wheel, and the minute callbacks read tagHourSelected and tagPeriodSelected.
     */
    private fun createLayout() {

        setHourPicker()
        setMinutePicker()

        binding.btnClose.setOnClickListener { tapCloseButton() }

        binding.btnSaveTimepicker.setOnClickListener {
            // The picker is hidden before the result is reported and the fragment is popped.
            binding.root.visibility = View.GONE
            binding.btnClose.visibility = View.GONE
            checkAndSaveTime(true)
        }
    }

    /**
     * Builds "hour:minute period" for both the current and the starting values and reports one of
     * them. The selected string is sent only when Save was pressed and it differs; otherwise
     * "equal" is sent. clearEverything then runs in every case.
     */
    private fun checkAndSaveTime(wasSaveBtnHit: Boolean) {
        // "%01d" drops a leading zero, so "07" becomes "7"; both sides are treated alike so the
        // string comparison below is not thrown off by padding.
        if (!originalHour.equals("off")) {
            if (originalHour!!.toInt() < 10) {
                originalHour = String.format("%01d", originalHour!!.toInt())
            }
        }
        if (tagHourSelected!!.toInt() < 10) {
            tagHourSelected = String.format("%01d", tagHourSelected!!.toInt())
        }

        // In 24-hour mode the period comes from the hour, for example "19" gives "pm" and "00"
        // gives "am", so a time opened as "7:05 pm" and left unchanged compares as "19:05 pm" on
        // both sides.
        if (timeFormat == 24) {
            tagPeriodSelected = if (tagHourSelected!!.toInt() >= 12) {
                "pm"
            } else {
                "am"
            }
        }



        val selectedTime =
            "$tagHourSelected:$tagMinuteSelected $tagPeriodSelected"
        val originalTime =
            "$originalHour:$originalMinute $originalPeriod"
        // Closing always reaches the else branch, since wasSaveBtnHit is false there, so close
        // reports "equal" even after the wheels moved.
        if (selectedTime != originalTime && wasSaveBtnHit) {
            if (saveTimeEventListener != null) {
                saveTimeEventListener!!.saveTimeEvent(
                    selectedTime,
                    thisTimeIdentifier
                )
            }
        } else {
            if (saveTimeEventListener != null)
                saveTimeEventListener!!.saveTimeEvent("equal", thisTimeIdentifier)
        }

        clearEverything()
    }

    /**
     * Empties each wheel's data, detaches its listener, layout manager and adapter, resets the
     * sound players, then leaves the screen. Emptying the data makes the selection callbacks
     * return early if they fire during teardown.
     */
    private fun clearEverything() {


        // isInitialized checks are needed because rvPeriodPicker is only assigned in 12-hour mode,
        // and the others only once createLayout has run.
        if (this::rvHourPicker.isInitialized) {
            hourData.clear()
            initialHourPositionToGo = 0
            rvHourPicker.removeOnScrollListener(hourScrollListener!!)
            rvHourPicker.layoutManager = null
            rvHourPicker.adapter = null
        }

        if (this::rvMinutePicker.isInitialized) {
            minuteData.clear()
            initialMinutePositionToGo = 0
            rvMinutePicker.removeOnScrollListener(minuteScrollListener!!)
            rvMinutePicker.layoutManager = null
            rvMinutePicker.adapter = null
        }

        if (this::rvPeriodPicker.isInitialized) {
            periodData.clear()
            initialPeriodPositionToGo = 0
            rvPeriodPicker.removeOnScrollListener(periodScrollListener!!)
            rvPeriodPicker.layoutManager = null
            rvPeriodPicker.adapter = null
        }



        // The players are released here but their fields stay set; onDestroyView releases and
        // clears them again later.
        mHourPlayer?.reset()
        mHourPlayer?.release()
        mMinutePlayer?.reset()
        mMinutePlayer?.release()
        mPeriodPlayer?.reset()
        mPeriodPlayer?.release()
        // Keeps a later onCreateView on this same retained instance from building the wheels
        // again.
        isLayoutCreated = true
        back = true
        // Leaving goes through the activity's back handling rather than removing this fragment
        // directly.
        requireActivity().onBackPressed()
    }

    /**
     * Same hiding as Save, but the result is always "equal".
     */
    private fun tapCloseButton() {
        binding.root.visibility = View.GONE
        binding.btnClose.visibility = View.GONE

        checkAndSaveTime(false)
    }

    /**
     * Deselects every button in listBtns, then selects the one whose view id resource name equals
     * the clicked view's tag, looked up in this app's package.
     */
    override fun onClick(v: View?) {
        for (btn in listBtns!!) {
            btn.isSelected = false
        }
        binding.root.findViewById<Button>(resources.getIdentifier(v!!.tag.toString(), "id", requireActivity().packageName)).isSelected = true
    }

    /**
     * First visible hour row at the last tick; a tick plays when the first visible row moves away
     * from it.
     */
    var hourPlayerControl : Int? = null

    /**
     * Builds the hour wheel: the label cycle, two copies of it as data, the starting row, the tap
     * and selection callbacks, and the scroll listener that plays ticks and grows the data at
     * either end.
     */
    private fun setHourPicker() {
        rvHourPicker = this.binding.root.findViewById(R.id.rv_vertical_hour_picker)
        // A transparent edge effect hides the overscroll glow at the ends of the wheel.
        rvHourPicker.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                return EdgeEffect(view.context).apply { color = Color.TRANSPARENT }
            }
        }

        val itemSize = rvHourPicker.height / 2 - ScreenUtils.dpToPx(requireActivity(), 40)

        val list = ArrayList<String>()

        // With no starting time, the wheel opens at midnight in 24-hour mode ("00") or at "12" in
        // 12-hour mode.
        if (originalHour.equals("off")) {
            tagHourSelected = if (timeFormat == 24) {
                "00"
            } else {
                "12"
            }
        } else {
            tagHourSelected = if (timeFormat == 24) {
                // A starting "12" with "am" means midnight, which the 24-hour labels show as "00".
                if (originalHour == "12" && originalPeriod == "am") {
                    "00"
                } else {
                    originalHour
                }
            } else {
                originalHour
            }
        }

        // 24-hour labels are zero-padded "01" to "23" and 12-hour labels are plain "1" to "11";
        // the last label is added below, giving 24 or 12 entries.
        if (timeFormat == 24) {
            for (i in 1 until timeFormat) {
                list.add(String.format("%02d", i))
            }

        } else {
            for (i in 1 until timeFormat) {
                list.add(i.toString())
            }
        }
        // this.list refers to the same ArrayList, so the "00" or "12" added next is part of the
        // base cycle too.
        this.list = list

        // In 12-hour mode the period wheel is built here; in 24-hour mode the period column stays
        // unused and " " is only a placeholder until a callback or checkAndSaveTime works it out
        // from the hour.
        if (timeFormat == 24) {
            list.add("00")
            tagPeriodSelected = " "
        } else {
            setPeriodPicker()
            list.add("12")
        }

        // Two copies give rows above and below every label, for example 48 rows in 24-hour mode.
        hourData.addAll(this.list)
        hourData.addAll(this.list)

        hourScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                // Sound handling only reacts to actual movement, not to layout passes with zero
                // deltas.
                if (dx != 0 || dy != 0) {
                    // A drag clears the last tapped position, so tapping that same row again will
                    // scroll once more.
                    if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) hourClickerControl = -1
                    // A scroll event while the list is idle comes from a non-gesture scroll; it
                    // plays a tick and sets isHourClicked, which stops the position-change branch
                    // below from starting the player.
                    if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        isHourClicked = true

                        if (!mHourPlayer!!.isPlaying) {
                            mHourPlayer!!.start()
                        }
                    }
                    //now the media player play only if the new position isn't the same as the last position before the scroll
                    if (hourPlayerControl != null) {
                        if (!isHourClicked && hourPlayerControl!! != (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                            && !mHourPlayer!!.isPlaying) {
                            hourPlayerControl = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                            if(!mHourPlayer!!.isPlaying){
                                mHourPlayer!!.start()
                            }
                        }
                    }else{
                        // The first scroll event with no stored position only records it and plays
                        // nothing.
                        hourPlayerControl = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                    }

                }

                // At the bottom, when visible rows plus the first visible index reach the item
                // count, another copy of the cycle is added. Since hourData is whole copies of the
                // cycle, putting the new copy first gives the same sequence as appending it, so
                // indexes match the adapter's rows grown at the bottom. For example, 48 rows
                // become 72.
                if (dy > 0) { // scrolling down
                    val visibleItemCount: Int = recyclerView.childCount
                    val total = recyclerView.layoutManager?.itemCount
                    val firstVisibleItemPosition =
                        (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                    // Both values are forced non-null, so this listener relies on rvHourPicker
                    // having a LinearLayoutManager attached.
                    if (visibleItemCount + firstVisibleItemPosition!! >= total!!) {
                        val updatedList = ArrayList<String>()
                        updatedList.addAll(hourData)
                        updatedList.addAll(0, this@TimePickerFragment.list)
                        hourData.clear()
                        hourData.addAll(updatedList)
                        val adapter: SliderAdapter =
                            rvHourPicker.adapter as SliderAdapter
                        // The adapter change is posted because RecyclerView does not allow adapter
                        // updates while it is running a scroll callback.
                        rvHourPicker.post {
                            adapter.addItemsAtBottom(this@TimePickerFragment.list)
                        }

                    }
                } else if (dy <= 0) { // scrolling up
                    // When the list can no longer scroll up, a copy is added at the start of the
                    // data and at the top of the adapter, keeping the two in step.
                    if (!rvHourPicker.canScrollVertically(-1)) {
                        val updatedList = ArrayList<String>()
                        updatedList.addAll(hourData)
                        updatedList.addAll(0, this@TimePickerFragment.list)
                        hourData.clear()
                        hourData.addAll(updatedList)
                        val adapter: SliderAdapter =
                            rvHourPicker.adapter as SliderAdapter
                        rvHourPicker.post {
                            adapter.addItemsAtTop(this@TimePickerFragment.list)
                        }
                    }
                }
            }
        }


        // The starting row is taken from the first copy. A label that isn't found gives -1, which
        // the posted block later turns into the last row.
        initialHourPositionToGo = hourData.indexOf(tagHourSelected.toString())

        // The three labels right after the start of the cycle are taken from the second copy, so
        // subtracting the one- or two-row offset cannot go below zero. For example, in 12-hour
        // mode "2" sits at index 1 but lastIndexOf gives 13.
        if (timeFormat == 24) {
            if (tagHourSelected.equals("01") || tagHourSelected.equals("02") || tagHourSelected.equals(
                    "03"
                )
            ) {
                initialHourPositionToGo = hourData.lastIndexOf(tagHourSelected.toString())
            }
        } else {
            if (tagHourSelected.equals("1") || tagHourSelected.equals("2") || tagHourSelected.equals(
                    "3"
                )
            ) {
                initialHourPositionToGo = hourData.lastIndexOf(tagHourSelected.toString())

            }
        }

        // A new adapter gets the data list, so each call to this method needs freshly cleared
        // hourData, which clearEverything provides.
        val adapter = SliderAdapter()
        adapter.setData(hourData)

        adapter.setCallback(object : SliderAdapter.Callback {

            override fun onItemClicked(view: View) {
                // The tapped row becomes the selection at once, before any scroll finishes.
                val clickedHourPositionToGo = rvHourPicker.getChildLayoutPosition(view)
                val oldSelectedRecord = tagHourSelected!!.toInt()

                val newSelectedRecord = hourData[clickedHourPositionToGo].toInt()

                tagHourSelected =
                    hourData[clickedHourPositionToGo]

                // Tapping an hour in 24-hour mode also decides the period, for example "13" gives
                // "pm".
                if (timeFormat == 24) {
                    tagPeriodSelected = if (tagHourSelected!!.toInt() >= 12) {
                        "pm"
                    } else {
                        "am"
                    }
                }

                val selectedTime =
                    "$tagHourSelected:$tagMinuteSelected $tagPeriodSelected"
                val originalTime =
                    "$originalHour:$originalMinute $originalPeriod"
                // Save is enabled only while the full time string differs from the starting one,
                // so moving back to the starting time disables it again.
                if (selectedTime != originalTime) {
                    setBtnSaveEnabled(true)
                } else {
                    setBtnSaveEnabled(false)
                }

                // Tapping the same position as the previous tap does not scroll again, unless the
                // list was dragged since.
                if (hourClickerControl != clickedHourPositionToGo) {
                    hourClickerControl = clickedHourPositionToGo
                    var positionToGo: Int
                    // The target is two rows above the tapped row when more than five rows are
                    // shown, or one row above otherwise; with SNAP_TO_START that puts the tapped
                    // row two or one rows below the top. For example, tapping row 14 with 7 rows
                    // shown targets row 12.
                    positionToGo =
                        if (rvHourPicker.childCount > 5) {
                            clickedHourPositionToGo - 2
                        } else {
                            clickedHourPositionToGo - 1
                        }
                    val hourSmoothScroller: RecyclerView.SmoothScroller =
                        object : LinearSmoothScroller(mContext) {
                            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                        }
                    hourSmoothScroller.targetPosition = positionToGo
                    // Removing before adding keeps exactly one registration of the listener
                    // however often rows are tapped.
                    rvHourPicker.removeOnScrollListener(hourScrollListener!!)
                    rvHourPicker.addOnScrollListener(hourScrollListener!!)
                    slmHourPicker!!.startSmoothScroll(hourSmoothScroller)
                }

            }

        })

        rvHourPicker.adapter = adapter

        slmHourPicker = SliderLayoutManager(requireActivity())

        rvHourPicker.post {
            if (initialHourPositionToGo < 0) {
                initialHourPositionToGo = hourData.size - 1
            }
            val originalHourSmoothScroller: RecyclerView.SmoothScroller =
                object : LinearSmoothScroller(mContext) {
                    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                }
            originalHourSmoothScroller.targetPosition =
                if (rvHourPicker.childCount > 5) {
                    (initialHourPositionToGo - 1)
                } else {
                    initialHourPositionToGo
                }
            slmHourPicker!!.startSmoothScroll(originalHourSmoothScroller)
        }
        // The layout manager is not attached and has no children yet, so this is
        // RecyclerView.NO_POSITION (-1), and the first scroll that shows a row counts as a change
        // of position.
        hourPlayerControl = slmHourPicker!!.findFirstVisibleItemPosition()

        // Called by SliderLayoutManager with the layout position it selects; the value is read
        // directly from hourData at that index.
        slmHourPicker!!.setCallback(object : SliderLayoutManager.OnItemSelectedListener {
            override fun onItemSelected(layoutPosition: Int) {
                // hourData is empty after clearEverything, so late callbacks return here instead
                // of indexing an empty list.
                if (hourData.size <= 0) return

                tagHourSelected =
                    hourData[layoutPosition]

                if (timeFormat == 24) {
                    tagPeriodSelected = if (tagHourSelected!!.toInt() >= 12) {
                        "pm"
                    } else {
                        "am"
                    }
                }

                val selectedTime =
                    "$tagHourSelected:$tagMinuteSelected $tagPeriodSelected"
                val originalTime =
                    "$originalHour:$originalMinute $originalPeriod"
                if (selectedTime != originalTime) {
                    setBtnSaveEnabled(true)
                } else {
                    setBtnSaveEnabled(false)
                }
            }
        })

        rvHourPicker.layoutManager = slmHourPicker
        slmHourPicker!!.setTargetStartPos(--initialHourPositionToGo, 20)

        // Added after the adapter and layout manager are set, since the listener casts both with
        // !!.
        rvHourPicker.addOnScrollListener(hourScrollListener!!)

    }

    /**
     * Last tapped hour position, or -1 after a drag, compared in the tap handler to skip repeated
     * scrolls.
     */
    var hourClickerControl = -1
    var minutePlayerControl : Int? = null
    var minuteClickerControl = -1
    /**
     * Builds the minute wheel in the same way as the hour wheel, but with 60 labels and only one
     * copy at the start, and with a posted start position that adds an offset.
     */
    private fun setMinutePicker() {
        rvMinutePicker = binding.rvVerticalMinutePicker
        rvMinutePicker.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                return EdgeEffect(view.context).apply { color = Color.TRANSPARENT }
            }
        }

        // With no starting time, the wheel opens at "00".
        tagMinuteSelected = if (!originalMinute.equals("off")) originalMinute else "00"

        val castHourPositionToGo: Int
        val listDuplicate: MutableList<String>?

        listDuplicate = ArrayList<String>()
        // The minute cycle is "01" to "59" followed by "00", so "00" is the last row of each copy,
        // at index 59.
        for (i in 1 until 60) {
            listDuplicate.add(String.format("%02d", i))
        }
        listDuplicate.add("00")
        minuteData.addAll(listDuplicate)

        // The starting minute's row in the first copy, for example "30" is index 29.
        castHourPositionToGo = minuteData.indexOf(tagMinuteSelected.toString())

        initialMinutePositionToGo = castHourPositionToGo

        // For "01" to "03", a second copy is added and its row is used, for example "02" becomes
        // index 61, so the offset subtracted later stays non-negative.
        if (tagMinuteSelected.equals("01") || tagMinuteSelected.equals("02") || tagMinuteSelected.equals(
                "03"
            )
        ) {
            minuteData.addAll(listDuplicate)
            initialMinutePositionToGo = minuteData.lastIndexOf(tagMinuteSelected.toString())
        }

        // Height of one row in pixels, used for the offset when five or fewer rows are shown.
        val itemSize =
            ScreenUtils.dpToPx(
                requireActivity(),
                40
            )

        slmMinutePicker = SliderLayoutManager(requireActivity())

        // Runs after layout: for example "30" at index 29 with seven rows shown becomes 27, and
        // "00" at index 59 becomes 57. A negative result falls back to the last row.
        rvMinutePicker.post {
            initialMinutePositionToGo -= if (rvMinutePicker.childCount > 5) {
                2
            } else {
                1
            }
            if (initialMinutePositionToGo < 0) {
                initialMinutePositionToGo = minuteData.size - 1
            }
            // The offset given with the start position is 20 when more than five rows are visible,
            // otherwise half the laid-out list height minus one row.
            val dumPos =
                if (rvMinutePicker.childCount > 5) {
                    20
                } else {
                    rvMinutePicker.height / 2 - itemSize
                }
            val initialMinuteSmoothScroller: RecyclerView.SmoothScroller =
                object : LinearSmoothScroller(mContext) {
                    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                }
            initialMinuteSmoothScroller.targetPosition = initialMinutePositionToGo
            slmMinutePicker!!.setTargetStartPos(initialMinutePositionToGo, dumPos)
            slmMinutePicker!!.startSmoothScroll(initialMinuteSmoothScroller)
        }
        // As for hours, this runs before the layout manager is attached and records NO_POSITION.
        minutePlayerControl = slmMinutePicker!!.findFirstVisibleItemPosition()
        slmMinutePicker!!.setCallback(object : SliderLayoutManager.OnItemSelectedListener {
            override fun onItemSelected(layoutPosition: Int) {
                // minuteData is empty after clearEverything, so late callbacks stop here.
                if (minuteData.size <= 0) return

                tagMinuteSelected =
                    minuteData[layoutPosition]


                // The period follows the current hour in 24-hour mode, so changing only the minute
                // still refreshes it.
                if (timeFormat == 24) {
                    tagPeriodSelected = if (tagHourSelected!!.toInt() >= 12) {
                        "pm"
                    } else {
                        "am"
                    }
                }

                val selectedTime =
                    "$tagHourSelected:$tagMinuteSelected $tagPeriodSelected"
                val originalTime =
                    "$originalHour:$originalMinute $originalPeriod"

                if (selectedTime != originalTime) {
                    setBtnSaveEnabled(true)
                } else {
                    setBtnSaveEnabled(false)
                }
            }
        })

        rvMinutePicker.layoutManager = slmMinutePicker
        // Same tick and growth logic as the hour listener, adding copies of the 60 minute labels.
        minuteScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                if (dx != 0 || dy != 0) {
                    if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) minuteClickerControl = -1
                    if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        isMinuteClicked = true
                        if (!mMinutePlayer!!.isPlaying) {
                            mMinutePlayer!!.start()
                        }
                    }

                    if (minutePlayerControl != null) {
                        if (!isMinuteClicked && minutePlayerControl!! != (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                            && !mMinutePlayer!!.isPlaying) {
                            minutePlayerControl = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                            if (!mMinutePlayer!!.isPlaying) {
                                mMinutePlayer!!.start()
                            }

                        }
                    }else{
                        minutePlayerControl = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                    }
                }

                // Adding a copy at the front of minuteData while the adapter grows at the bottom
                // keeps the indexes in step, because the data is always whole copies of
                // listDuplicate.
                if (dy > 0) {
                    // scrolling down
                    val visibleItemCount = recyclerView.childCount
                    val total = recyclerView.layoutManager?.itemCount
                    val firstVisibleItemPosition =
                        (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()

                    if (visibleItemCount + firstVisibleItemPosition!! >= total!!) {
                        val updatedList = ArrayList<String>()
                        updatedList.addAll(minuteData)
                        updatedList.addAll(0, listDuplicate)
                        minuteData.clear()
                        minuteData.addAll(updatedList)
                        val adapter: SliderAdapter =
                            rvMinutePicker.adapter as SliderAdapter

                        rvMinutePicker.post {
                            adapter.addItemsAtBottom(listDuplicate)
                        }
                    }
                } else if (dy <= 0) {
                    // scrolling up
                    if (!rvMinutePicker.canScrollVertically(-1)) {
                        val updatedList = ArrayList<String>()
                        updatedList.addAll(minuteData)
                        updatedList.addAll(0, listDuplicate)
                        minuteData.clear()
                        minuteData.addAll(updatedList)


                        val adapter: SliderAdapter =
                            rvMinutePicker.adapter as SliderAdapter

                        rvMinutePicker.post {
                            adapter.addItemsAtTop(listDuplicate)
                        }
                    }
                }
            }
        }

        // Attached after the layout manager, unlike the hour wheel; the listener is added last of
        // all.
        val adapter = SliderAdapter()
        adapter.setData(minuteData)

        adapter.setCallback(object : SliderAdapter.Callback {

            override fun onItemClicked(view: View) {


                // The minute tap handler does not update the period, because a minute never
                // changes it.
                val clickedMinutePositionToGo = rvMinutePicker.getChildLayoutPosition(view)
                val oldSelectedRecord = tagMinuteSelected!!.toInt()

                val newSelectedRecord = minuteData[clickedMinutePositionToGo].toInt()


                tagMinuteSelected =
                    minuteData[clickedMinutePositionToGo]

                val selectedTime =
                    "$tagHourSelected:$tagMinuteSelected $tagPeriodSelected"
                val originalTime =
                    "$originalHour:$originalMinute $originalPeriod"
                if (selectedTime != originalTime) {
                    setBtnSaveEnabled(true)
                } else {
                    setBtnSaveEnabled(false)
                }

                // Scrolls only when a different row is tapped than last time, or after a drag
                // reset the stored position to -1; the target is two or one rows above the tap, as
                // for hours.
                if (minuteClickerControl != clickedMinutePositionToGo) {
                    minuteClickerControl = clickedMinutePositionToGo
                    var positionToGo =
                        if (rvMinutePicker.childCount > 5) clickedMinutePositionToGo - 2 else clickedMinutePositionToGo - 1
                    val minuteSmoothScroller: RecyclerView.SmoothScroller =
                        object : LinearSmoothScroller(mContext) {
                            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                        }
                    minuteSmoothScroller.targetPosition = positionToGo
                    rvMinutePicker.removeOnScrollListener(minuteScrollListener!!)
                    rvMinutePicker.addOnScrollListener(minuteScrollListener!!)
                    slmMinutePicker!!.startSmoothScroll(minuteSmoothScroller)
                }

            }
        })

        rvMinutePicker.adapter = adapter
        rvMinutePicker.addOnScrollListener(minuteScrollListener!!)
    }

    /**
     * Last first visible period row; a change plays or stops a tick.
     */
    var periodPlayerControl : Int? = null

    /**
     * Builds the am/pm wheel; it is called only from setHourPicker in 12-hour mode, which also
     * makes the column visible.
     */
    private fun setPeriodPicker() {
        rvPeriodPicker = binding.rvVerticalPeriod
        rvPeriodPicker.visibility = View.VISIBLE
        rvPeriodPicker.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                return EdgeEffect(view.context).apply { color = Color.TRANSPARENT }
            }
        }

        // With no starting time, the period starts as "am".
        tagPeriodSelected = if (!originalPeriod.equals("off")) originalPeriod else "am"
        // Six rows: two empty ones, "am" at index 2, "pm" at index 3, then two empty ones.
        periodData.add("")
        periodData.add("")
        periodData.add("am")
        periodData.add("pm")
        periodData.add("")
        periodData.add("")

        // The start is the first row for "am" and the last row (5) for anything else, so the
        // posted scroll below goes to the top or the bottom end.
        initialPeriodPositionToGo =
            if (tagPeriodSelected.equals("am")) {
                0
            } else {
                periodData.size - 1
            }

        // Padding of 20 pixels above and below the list.
        rvPeriodPicker.setPadding(0, 20, 0, 20)

        slmPeriodPicker = SliderLayoutManager(requireActivity())


        // The same value is passed as both arguments of setTargetStartPos.
        slmPeriodPicker!!.setTargetStartPos(
            initialPeriodPositionToGo,
            initialPeriodPositionToGo
        )


        // Posted so the scroll and the first visible row are read after the first layout.
        rvPeriodPicker.post {
            rvPeriodPicker.smoothScrollToPosition(
                initialPeriodPositionToGo
            )
            periodPlayerControl = slmPeriodPicker!!.findFirstVisibleItemPosition()
        }

        slmPeriodPicker!!.setCallback(object : SliderLayoutManager.OnItemSelectedListener {
            override fun onItemSelected(layoutPosition: Int) {
                if (periodData.size <= 0) return

                // The selected value is whatever row SliderLayoutManager reports, read directly
                // from periodData.
                tagPeriodSelected =
                    periodData[layoutPosition]
                val selectedTime =
                    "$tagHourSelected:$tagMinuteSelected $tagPeriodSelected"
                val originalTime =
                    "$originalHour:$originalMinute $originalPeriod"
                if (selectedTime != originalTime) {
                    setBtnSaveEnabled(true)
                } else {
                    setBtnSaveEnabled(false)
                }

            }
        })
        rvPeriodPicker.layoutManager = slmPeriodPicker


        val adapter = SliderAdapter()
        adapter.setData(periodData)

        adapter.setCallback(object : SliderAdapter.Callback {

            override fun onItemClicked(view: View) {
                var clickedPeriodPositionToGo = 0
                clickedPeriodPositionToGo = rvPeriodPicker.getChildLayoutPosition(view)

                // This compares the stored period, not the tapped row. When it equals the starting
                // one, Save depends on hour or minute, and this branch sets isEnabled without
                // changing the tint as setBtnSaveEnabled does.
                if (tagPeriodSelected != originalPeriod) {
                    setBtnSaveEnabled(true)
                } else {
                    binding.btnSaveTimepicker.isEnabled =
                        tagHourSelected != originalHour || tagMinuteSelected != originalMinute
                }

                // Recording the current first visible row before the jump means the scroll
                // listener sees the position change and handles the tick.
                periodPlayerControl = (rvPeriodPicker.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                val adapter: SliderAdapter = rvPeriodPicker.adapter as SliderAdapter
                rvPeriodPicker.post {
                    // Runs after the next layout; for example, tapping "pm" at index 3 with five
                    // or fewer rows jumps to row 2 with no offset.
                    clickedPeriodPositionToGo -= if (rvPeriodPicker.childCount > 5) {
                        2
                    } else {
                        1
                    }
                    (rvPeriodPicker.layoutManager as SliderLayoutManager).scrollToPositionWithOffset(
                        clickedPeriodPositionToGo, 0
                    )
                    // A tap starts the tick when idle, or stops it and rewinds it when it is
                    // already playing.
                    if (!mPeriodPlayer!!.isPlaying) {
                        mPeriodPlayer?.start()

                    } else {
                        mPeriodPlayer?.pause()
                        mPeriodPlayer?.seekTo(0)
                    }
                }
            }
        }
        )
        rvPeriodPicker.adapter = adapter
        // Unlike the hour and minute listeners, this one never adds rows, since the period data is
        // fixed at six entries.
        periodScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dx != 0 || dy != 0) {

                    if (periodPlayerControl != null) {
                        // Each change of the first visible row toggles the player: start if
                        // silent, otherwise pause and rewind to the start.
                        if (periodPlayerControl!! != (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!){
                            periodPlayerControl = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                            if (!mPeriodPlayer!!.isPlaying) {
                                mPeriodPlayer?.start()

                            } else {
                                mPeriodPlayer?.pause()
                                mPeriodPlayer?.seekTo(0)
                            }
                        }
                    }else{
                        periodPlayerControl = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                    }


                }


            }
        }
        rvPeriodPicker.addOnScrollListener(periodScrollListener!!)
    }

    /**
     * Enabled clears the tint; disabled tints the button background with a fixed colour. This
     * method is the only place that sets the tint.
     */
    private fun setBtnSaveEnabled(shouldEnable: Boolean) {
        if (shouldEnable) {
            binding.btnSaveTimepicker.isEnabled = true
            binding.btnSaveTimepicker.background.setTintList(null)
        } else {
            binding.btnSaveTimepicker.isEnabled = false
            binding.btnSaveTimepicker.background.setTint(
                Color.parseColor(
                    "#F4F5F7"
                )
            )
        }
    }

    companion object {
        /**
         * Creates a picker for the given raw time ("off" or "h:mm", optionally followed by " am"/" pm").
         */
        @JvmStatic
        fun newInstance(
            rawTime: String,
            timeIdentifier: String,
            is24HourFormat: Boolean
        ): TimePickerFragment {
            val fragment =
                TimePickerFragment()
            val args = Bundle()
            // These values live in fields rather than in the arguments bundle, which stays empty.
            fragment.thisTimeIdentifier = timeIdentifier
            fragment.timeFormat = if (is24HourFormat) 24 else 12
            // "off" skips parsing and is stored in all three fields.
            if (rawTime != "off") {
                fragment.originalHour = rawTime.substringBefore(":")

                // Exactly two characters after the first colon are taken as minutes, so "7:05 pm"
                // gives "05"; fewer than two characters would make substring throw.
                fragment.originalMinute = rawTime.substringAfter(":").substring(0..1)

                // Without "am" or "pm" the period comes from the hour: "19:45" gives "pm" and
                // "00:10" gives "am".
                fragment.originalPeriod = if (rawTime.contains("am") || rawTime.contains("pm")) {
                    rawTime.substringAfter(" ")
                } else {
                    if (fragment.originalHour!!.toInt() >= 12) "pm" else "am"
                }

                // 24-hour form: pad to two digits, then move pm hours below 12 up by 12 and show
                // 12 am as "00". For example, "7:05 pm" becomes "19" and "12:30 am" becomes "00".
                if (is24HourFormat) {
                    fragment.originalHour = String.format("%02d", fragment.originalHour!!.toInt())
                    fragment.originalHour = if (fragment.originalPeriod.equals("pm")) {
                        if (fragment.originalHour!!.toInt() < 12) {
                            (fragment.originalHour!!.toInt() + 12).toString()
                        } else {
                            fragment.originalHour
                        }
                    } else {
                        if (fragment.originalHour == "12") {
                            "00"
                        } else {
                            fragment.originalHour
                        }
                    }
                } else {
                    // 12-hour form: hours above 12 move down by 12 and 0 becomes "12", so "19:45"
                    // gives "7" with "pm" and "00:10" gives "12" with "am".
                    if (fragment.originalHour!!.toInt() > 12) {
                        fragment.originalHour =
                            (fragment.originalHour!!.toInt() - 12).toString()
                    } else if (fragment.originalHour!!.toInt() == 0) {
                        fragment.originalHour = "12"
                    }
                }
            } else {
                fragment.originalHour = rawTime
                fragment.originalMinute = rawTime
                fragment.originalPeriod = rawTime
            }

            fragment.arguments = args
            return fragment
        }
    }




    /**
     * Implemented by the host activity; selectedTime is either the "hour:minute period" string or
     * "equal", and timeIdentifier is the value given to newInstance.
     */
    interface onSaveTimeEventListener {
        fun saveTimeEvent(selectedTime: String?, timeIdentifier: String?)
    }
}
