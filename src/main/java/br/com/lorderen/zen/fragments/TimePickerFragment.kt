/*
 * Shows a time picker made of vertical RecyclerView wheels for hour, minute and, in 12-hour mode,
 * am/pm, and reports the chosen time to the host activity. newInstance parses the incoming time
 * string into originalHour, originalMinute and originalPeriod. onCreateView then creates three
 * one-shot tick players, and createLayout builds each wheel from a SliderAdapter, a
 * SliderLayoutManager and a scroll listener. The wheels share the tag*Selected strings: selection
 * and click callbacks update them and compare them with the originals to enable saving, while
 * scroll listeners play ticks and grow the hour and minute data so those wheels scroll on
 * endlessly. Save or close runs checkAndSaveTime, which sends the formatted time or "equal"
 * through onSaveTimeEventListener, then clearEverything tears the wheels down and triggers back
 * navigation.
 */
package br.com.lorderen.zen.fragments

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
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.R
import br.com.lorderen.zen.utils.Utils
import br.com.lorderen.zen.widgets.slider.ScreenUtils
import br.com.lorderen.zen.widgets.slider.SliderAdapter
import br.com.lorderen.zen.widgets.slider.SliderLayoutManager
import eightbitlab.com.blurview.BlurView
import java.util.LinkedList

/**
 * The host activity must implement onSaveTimeEventListener, and instances must come from
 * newInstance, because that is the only place the original time, format and identifier are set.
 */
class TimePickerFragment : Fragment(), View.OnClickListener {

    /**
     * Set in onAttach from the host activity; each checkAndSaveTime call sends one result through
     * it.
     */
    var saveTimeEventListener: onSaveTimeEventListener? = null
    private lateinit var rootView: View
    private lateinit var rvHourPicker: RecyclerView
    private lateinit var rvMinutePicker: RecyclerView
    private lateinit var rvPeriodPicker: RecyclerView

    // Layout Managers
    private var slmHourPicker: SliderLayoutManager? = null
    private var slmMinutePicker: SliderLayoutManager? = null
    private var slmPeriodPicker: SliderLayoutManager? = null

    /**
     * One cycle of hour labels in clock order, e.g. "1".."11","12" in 12-hour mode; the hour
     * scroll listener adds this same cycle each time hourData grows.
     */
    var list: ArrayList<String> = ArrayList()
    /**
     * Labels in adapter order for each wheel; layout and click positions index straight into these
     * lists, so they must grow in step with the adapter's items.
     */
    val hourData: LinkedList<String> = LinkedList<String>()
    val minuteData: LinkedList<String> = LinkedList<String>()
    val periodData: LinkedList<String> = LinkedList<String>()

    private var TAG = "TimePickerFragment"
    var mHourPlayer: MediaPlayer? = null
    var mMinutePlayer: MediaPlayer? = null
    var mPeriodPlayer: MediaPlayer? = null

    // Variáveis para controlar o player funcionar apenas quando o layout estiver em rolagem e não
    // quando houver update dos dados
    var hourPlayerControl: Int? = null
    var minutePlayerControl: Int? = null
    var periodPlayerControl: Int? = null
    /**
     * -1 means no row has been clicked yet. A repeat click on the same position does not start
     * another scroll unless the list was dragged since.
     */
    var hourClickerControl: Int = -1
    var minuteClickerControl: Int = -1
    var periodClickerControl: Int = -1

    /**
     * Position of the selected label in its data list, used to place each wheel at start; reset to
     * 0 in clearEverything.
     */
    private var initialHourPositionToGo = 0
    private var initialMinutePositionToGo = 0
    private var initialPeriodPositionToGo = 0
    /**
     * Current label of each wheel; together they form an "H:MM p" string compared with the
     * originals to decide whether saving is allowed.
     */
    private var tagHourSelected: String? = null
    private var tagMinuteSelected: String? = null
    private var tagPeriodSelected: String? = null
    /**
     * Key supplied by the caller and handed back unchanged with every saveTimeEvent call.
     */
    private var thisTimeIdentifier: String? = null
    private var mContext: Context? = null
    private var listBtns: ArrayList<Button>? = null
    /**
     * Either 12 or 24; also the number of labels in one hour cycle.
     */
    private var timeFormat: Int = 12
    /**
     * Parsed from rawTime in newInstance; all three are "off" when no time was set.
     */
    private var originalHour: String? = null
    private var originalMinute: String? = null
    private var originalPeriod: String? = null
    /**
     * Kept in fields so clearEverything and the click callbacks can remove exactly the listener
     * that was added.
     */
    var hourScrollListener: RecyclerView.OnScrollListener? = null
    var minuteScrollListener: RecyclerView.OnScrollListener? = null
    var periodScrollListener: RecyclerView.OnScrollListener? = null

    // Utilizado para evitar que o play do audio ocorra após a atualização do recyclerview
    private var isHourClicked = false
    private var isMinuteClicked = false
    private var isPeriodClicked = false

    /**
     * Set by clearEverything; while true, onCreateView returns a freshly inflated view without
     * creating players or wheels.
     */
    var isLayoutCreated = false

    private var back = false

    companion object {
        @JvmStatic
        fun newInstance(rawTime: String, timeIdentifier: String, is24HourFormat: Boolean) = TimePickerFragment().apply {
            // rawTime is either "off" or "H:MM", optionally followed by a space and "am" or "pm";
            // the results are stored directly in fields of the new instance, and the Bundle set as
            // arguments stays empty.
            val mBundle = Bundle()
            thisTimeIdentifier = timeIdentifier
            timeFormat = if (is24HourFormat) 24 else 12
            if (rawTime != "off") {
                this.originalHour = rawTime.substringBefore(":")
                // Takes exactly the two characters after the colon, so "7:05 pm" gives "05"; fewer
                // than two characters there make substring throw.
                originalMinute = rawTime.substringAfter(":").substring(0..1)
                // The period is the text after the first space when am or pm is present; otherwise
                // it is inferred from the hour, so "19:30" gives "pm" and "08:00" gives "am".
                originalPeriod = if (rawTime.contains("am") || rawTime.contains("pm"))
                    rawTime.substringAfter(" ")
                else if (originalHour!!.toInt() < 12) "am" else "pm"

                // 24-hour mode pads and shifts the hour: "7:30 pm" becomes "19", "12:10 am"
                // becomes "00", and "12:10 pm" stays "12".
                if (is24HourFormat) {
                    originalHour = String.format("%02d", originalHour!!.toInt())
                    originalHour = if (originalPeriod == "pm") {
                        if (originalHour!!.toInt() < 12) (originalHour!!.toInt() + 12).toString() else originalHour
                    } else {
                        if (originalHour == "12") "00" else originalHour
                    }
                } else {
                    // Converts to a 12-hour value: "19:30" gives "7", and "0:30" gives "12"
                    // with period "am".
                    if (originalHour!!.toInt() > 12) {
                        originalHour = (originalHour!!.toInt() - 12).toString()
                    } else if (originalHour!!.toInt() == 0) {
                        originalHour = "12"
                    }
                }

            } else {
                // With "off", every original field is "off"; the wheel setup treats that as no
                // time and starts at 12 (or 00), minute 00 and am.
                this.originalHour = rawTime
                originalMinute = rawTime
                originalPeriod = rawTime
            }

            arguments = mBundle
        }
    }

    override fun onAttach(context: Context) {
        try {
            // Fails fast with a descriptive ClassCastException when the host activity does not
            // implement the listener.
            saveTimeEventListener = activity as onSaveTimeEventListener
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement onSaveTimeEventListener")
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, including the fields set in newInstance, when the activity is
        // recreated.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        mContext = context
        // A new view is inflated on every call, but players and wheels are built only on the first
        // pass; after clearEverything has run, the returned view is left unconfigured.
        rootView = inflater.inflate(R.layout.fragment_timepicker, container, false)
        if (!isLayoutCreated && isAdded) {

            // Each wheel has its own non-looping tick player; on completion it is released and
            // replaced by a new one while the fragment is still added, so the next start() in a
            // listener uses a freshly prepared player.
            mHourPlayer = MediaPlayer.create(requireActivity(), R.raw.numberpicker_on_scroll)
            mHourPlayer!!.isLooping = false
            mHourPlayer!!.setOnCompletionListener {
                try {
                    mHourPlayer!!.stop()
                    mHourPlayer!!.reset()
                    mHourPlayer!!.release()

                } catch (e: Exception) {
                    // Failures while stopping or releasing are only logged, so the replacement
                    // below still runs.
                    Log.i(TAG, "TimePicker: ${e.localizedMessage}")
                }
                if (isAdded) {
                    mHourPlayer = null
                    mHourPlayer =
                        MediaPlayer.create(requireActivity(), R.raw.numberpicker_on_scroll)
                }
            }

            mMinutePlayer = MediaPlayer.create(requireActivity(), R.raw.numberpicker_on_scroll)
            mMinutePlayer!!.isLooping = false
            mMinutePlayer!!.setOnCompletionListener {
                try {
                    mMinutePlayer!!.stop()
                    mMinutePlayer!!.reset()
                    mMinutePlayer!!.release()

                } catch (e: Exception) {
                    Log.i(TAG, "TimePicker mHourPlayer: ${e.localizedMessage}")
                }
                if (isAdded) {
                    mMinutePlayer = null
                    mMinutePlayer =
                        MediaPlayer.create(requireActivity(), R.raw.numberpicker_on_scroll)
                }
            }

            mPeriodPlayer = MediaPlayer.create(requireActivity(), R.raw.numberpicker_on_scroll)
            mPeriodPlayer!!.isLooping = false
            mPeriodPlayer!!.setOnCompletionListener {
                try {
                    mPeriodPlayer!!.stop()
                    mPeriodPlayer!!.reset()
                    mPeriodPlayer!!.release()

                } catch (e: Exception) {
                    Log.i(TAG, "TimePicker: ${e.localizedMessage}")
                }
                if (isAdded) {
                    mPeriodPlayer = null
                    mPeriodPlayer =
                        MediaPlayer.create(requireActivity(), R.raw.numberpicker_on_scroll)
                }
            }

            // Runs only after all three players exist, because the scroll listeners and click
            // callbacks registered in createLayout call them with !!.
            createLayout()
        }

        return rootView
    }

    override fun onDestroyView() {
        // Nulling the fields after release makes the null-safe reset and release calls in
        // clearEverything do nothing for these players.
        mHourPlayer?.release()
        mHourPlayer = null
        mMinutePlayer?.release()
        mMinutePlayer = null
        mPeriodPlayer?.release()
        mPeriodPlayer = null
        super.onDestroyView()
    }

    private fun createLayout() {
        Utils.blur(requireActivity(), rootView.findViewById<BlurView>(R.id.blurTabs), 15f, true)

        // setHourPicker also builds the period wheel in 12-hour mode, so the period wheel has no
        // separate setup call here.
        setHourPicker()
        setMinutePicker()
        rootView.findViewById<RelativeLayout>(R.id.btn_close).setOnClickListener {
            tapCloseButton()
        }
        rootView.findViewById<Button>(R.id.btn_save_timepicker).setOnClickListener {
            rootView.visibility = View.GONE
            rootView.findViewById<RelativeLayout>(R.id.btn_close).visibility = View.GONE
            // Only the save path passes true; the close path passes false and therefore always
            // reports "equal".
            checkAndSaveTime(true)
        }
    }

    /**
     * Normalises both hours to no leading zero, derives the period in 24-hour mode, and reports
     * the selection only when it differs from the original and save was pressed. Example: 24-hour
     * mode, original "19:30 pm", wheels on "07" and "30": "07" becomes "7", the period becomes
     * "am", and "7:30 am" is sent.
     */
    private fun checkAndSaveTime(wasSaveBtnHit: Boolean) {
        // Formatar os valores das horas e minutos

        if (originalHour != "off") {
            // %01d on a value below 10 just drops the leading zero ("07" becomes "7", "00" becomes
            // "0"); the "off" check avoids parsing a non-number.
            if (originalHour!!.toInt() < 10) {
                originalHour = String.format("%01d", originalHour!!.toInt())
            }
        }
        // createLayout calls setHourPicker before wiring the buttons that lead here, so
        // tagHourSelected is set on these paths.
        if (tagHourSelected!!.toInt() < 10 ) {
            tagHourSelected = String.format("%01d", tagHourSelected!!.toInt())
        }
        // In 24-hour mode the period is recomputed from the hour (12 to 23 give "pm") so it has
        // the same form originalPeriod got in newInstance.
        tagPeriodSelected = if (timeFormat == 24) if (tagHourSelected!!.toInt() > 11) "pm" else "am" else tagPeriodSelected

        // Agrupar e comparar valores selecionados para o tempo
        val mySelectedTime = "$tagHourSelected:$tagMinuteSelected $tagPeriodSelected"
        // With original "off" the comparison is against "off:off off", so any selection counts as
        // a change when save is pressed.
        if (mySelectedTime != "$originalHour:$originalMinute $originalPeriod" && wasSaveBtnHit) {
            saveTimeEventListener?.saveTimeEvent(mySelectedTime, thisTimeIdentifier)
        } else {
            saveTimeEventListener?.saveTimeEvent("equal", thisTimeIdentifier)
        }

        // Runs on both the save and close paths, after the listener has been given the result.
        clearEverything()
    }

    /**
     * Each wheel is torn down only if its RecyclerView was assigned; the period wheel is never
     * assigned in 24-hour mode.
     */
    private fun clearEverything() {
        // Liberar Datasets e objetos auxiliares.
        if ((::rvHourPicker.isInitialized)) {
            hourData.clear()
            initialHourPositionToGo = 0
            // The !! holds because each setup method creates its listener before it returns.
            rvHourPicker.removeOnScrollListener(hourScrollListener!!)
            rvHourPicker.layoutManager = null
            rvHourPicker.adapter = null
        }
        if ((::rvMinutePicker.isInitialized)) {
            minuteData.clear()
            initialMinutePositionToGo = 0
            rvMinutePicker.removeOnScrollListener(minuteScrollListener!!)
            rvMinutePicker.layoutManager = null
            rvMinutePicker.adapter = null
        }
        if ((::rvPeriodPicker.isInitialized)) {
            periodData.clear()
            initialPeriodPositionToGo = 0
            rvPeriodPicker.removeOnScrollListener(periodScrollListener!!)
            rvPeriodPicker.layoutManager = null
            rvPeriodPicker.adapter = null
        }

        // Resetar e libera mediaPlayer
        mHourPlayer?.reset()
        mHourPlayer?.release()
        mMinutePlayer?.reset()
        mMinutePlayer?.release()
        mPeriodPlayer?.reset()
        mPeriodPlayer?.release()

        // Marks the layout as built, so a later onCreateView on this retained instance does not
        // rebuild wheels or players, then leaves the picker through the activity's back handling.
        isLayoutCreated = true
        back = true
        requireActivity().onBackPressed()
    }

    private fun tapCloseButton() {
        rootView.visibility = View.GONE
        rootView.findViewById<RelativeLayout>(R.id.btn_close).visibility = View.GONE
        checkAndSaveTime(false)
    }

    /**
     * Requires listBtns to be non-null; the clicked view's tag is resolved as an id resource name,
     * and that button becomes the only selected one.
     */
    override fun onClick(v: View?) {
        for (button in listBtns!!) {
            button.isSelected = false
        }
        // Identifies last button pressed
        rootView.findViewById<Button>(resources.getIdentifier(v!!.tag.toString(), "id", requireActivity().packageName)).isSelected = true
    }

    /**
     * Builds the hour wheel from two cycles of hour labels, a scroll listener that ticks and grows
     * the data, click-to-centre, and a layout manager whose selection callback keeps
     * tagHourSelected in step.
     */
    private fun setHourPicker() {
        rvHourPicker = rootView.findViewById(R.id.rv_vertical_hour_picker)
        rvHourPicker.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                // Efeito de borda sem brilho
                return EdgeEffect(view.context).apply { color = Color.TRANSPARENT }
            }
        }

        // Utilizadas para ajustar centralização do componente
        val itemSliderHeight = ScreenUtils.dpToPx(requireActivity(), 40)
        val itemSliderHeightOverallHalf = (rvHourPicker.height / 2)

        // Origem dos objetos
        val hourList: ArrayList<String> = ArrayList()
        // "off" maps to midnight ("00" in 24-hour mode, "12" in 12-hour mode); otherwise the hour
        // as parsed by newInstance is used.
        tagHourSelected = if (originalHour == "off") if (timeFormat == 24) "00" else "12" else if (timeFormat == 24) if (originalHour == "12" && originalPeriod == "am") "00" else originalHour else originalHour
        // Builds "1".."11" (12-hour) or "01".."23" (24-hour); the top value "12" or "00" is
        // appended below, so one cycle has timeFormat entries.
        for (i in 1 until timeFormat) {
            if (timeFormat == 24) {
                hourList.add(String.format("%02d", i))
            } else {
                hourList.add("$i")
            }
        }
        list = hourList

        if (timeFormat == 24) {
            list.add("00")
            tagPeriodSelected = " "
        } else {
            // The period wheel exists only in 12-hour mode; in 24-hour mode the period is a
            // placeholder until it is derived from the hour.
            setPeriodPicker()
            list.add("12")
        }
        // Two copies give rows above and below any hour: 24 entries in 12-hour mode, 48 in 24-hour
        // mode.
        hourData.addAll(list) // Add list to data set
        hourData.addAll(list) // Add list to data set
        // Plays a tick when the top visible row changes and adds one cycle when the wheel reaches
        // either end, so the list appears endless.
        hourScrollListener = object: RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Controlador para determinar quando o usuário clicar no botão.
                if (dx != 0 || dy != 0) {
                    if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) hourClickerControl = -1

                    // State 0 is RecyclerView.SCROLL_STATE_IDLE, i.e. movement reported with no
                    // drag or settle in progress; it plays a tick and sets isHourClicked, which
                    // stops the per-row branch below from running.
                    if (recyclerView.scrollState == 0) {
                        isHourClicked = true
                        if (!mHourPlayer!!.isPlaying) mHourPlayer!!.start()
                    }

                    if (hourPlayerControl != null) {
                        if (!isHourClicked) {
                            // A tick plays only when the first visible position has changed since
                            // the last tick and no tick is still sounding, so a fast scroll skips
                            // rows instead of stacking sounds.
                            if (hourPlayerControl!! != (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!) {
                                if (!mHourPlayer!!.isPlaying) {
                                    hourPlayerControl = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                                    if (!mHourPlayer!!.isPlaying) mHourPlayer!!.start()
                                }
                            }
                        }
                    } else {
                        // The first movement only records the position; no tick plays.
                        hourPlayerControl = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                    }
                }

                // Update Dataset
                if (dy > 0) { // Down Scroll
                    // childCount plus the first visible position reaches itemCount once the last
                    // row is on screen; e.g. 7 children from position 17 of 24 gives 24, so
                    // another 12-entry cycle is added.
                    val fullyVisibleItemCount: Int = (recyclerView.childCount + (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!)
                    if (fullyVisibleItemCount >= recyclerView.layoutManager?.itemCount!!) {
                        // hourData is always made of whole copies of list, so adding a copy at
                        // index 0 gives the same sequence as appending it; only the adapter call
                        // distinguishes bottom from top.
                        val myList: MutableList<String> = ArrayList()
                        myList.addAll(hourData)
                        myList.addAll(0, list)
                        hourData.clear()
                        hourData.addAll(myList)
                        (rvHourPicker.adapter as SliderAdapter).also {
                            // Posting makes the adapter change run after this onScrolled callback
                            // instead of during the scroll pass.
                            rvHourPicker.post {
                                it.addItemsAtBottom(list)
                            }
                        }
                    }
                } else if (dy <= 0) {
                    // A dy of 0 also lands here, so any onScrolled while the wheel sits at its top
                    // adds a cycle above.
                    if (!rvHourPicker.canScrollVertically(-1)) {
                        val myList: MutableList<String> = ArrayList()
                        myList.addAll(hourData)
                        myList.addAll(0, list)
                        hourData.clear()
                        hourData.addAll(myList)
                        (rvHourPicker.adapter as SliderAdapter).also {
                            rvHourPicker.post {
                                it.addItemsAtTop(list)
                            }
                        }
                    }
                }
            }
        }

        // Takes the first copy of the selected label, except 1 to 3 (or 01 to 03), which take the
        // second copy so there are rows above them; 12-hour "2" gives 13 instead of 1. A label not
        // in hourData gives -1.
        initialHourPositionToGo = hourData.indexOf(tagHourSelected.toString())
        if (timeFormat == 24) {
            if (tagHourSelected == "01" || tagHourSelected == "02" || tagHourSelected == "03") {
                initialHourPositionToGo = hourData.lastIndexOf(tagHourSelected!!)
            }
        } else {
            if (tagHourSelected == "1" || tagHourSelected == "2" || tagHourSelected == "3") {
                initialHourPositionToGo = hourData.lastIndexOf(tagHourSelected!!)
            }
        }

        // Add data to adapter
        val adapter = SliderAdapter()
        adapter.setData(hourData)
        adapter.callback = (object :
            SliderAdapter.Callback {
            // A click updates the selection at once, then scrolls so the clicked row sits second
            // (five or fewer children) or third from the top, by snapping clicked-1 or clicked-2
            // to the start.
            override fun onItemClicked(view: View) {
                val clickedPosition = rvHourPicker.getChildLayoutPosition(view)
                val oldHour = tagHourSelected!!.toInt()
                val newHour = hourData[clickedPosition].toInt()
                tagHourSelected = hourData[clickedPosition]
                tagPeriodSelected = if (timeFormat == 24) if (tagHourSelected!!.toInt() > 11) "pm" else "am" else tagPeriodSelected

                if ("$tagHourSelected:$tagMinuteSelected $tagPeriodSelected" != "$originalHour:$originalMinute $originalPeriod") setBtnSaveEnabled(true) else setBtnSaveEnabled(false)

                if (hourClickerControl != clickedPosition) {
                    hourClickerControl = clickedPosition
                    val targetPosition = clickedPosition - (if (rvHourPicker.childCount > 5) 2 else 1)
                    val hourSmoothScroller = object : LinearSmoothScroller(mContext) {
                        override fun getVerticalSnapPreference(): Int {
                            return SNAP_TO_START
                        }
                    }
                    hourSmoothScroller.targetPosition = targetPosition
                    // Removing before adding keeps exactly one registration of the listener.
                    rvHourPicker.removeOnScrollListener(hourScrollListener!!)
                    rvHourPicker.addOnScrollListener(hourScrollListener!!)
                    slmHourPicker!!.startSmoothScroll(hourSmoothScroller)
                }
            }
        })
        rvHourPicker.adapter = adapter

        // Configurar valores iniciais para o layoutmanager
        slmHourPicker = SliderLayoutManager(requireActivity())
        // Posted, so it runs after the synchronous decrement passed to setTargetStartPos below and
        // sees the lowered value. For 12-hour "2", 13 becomes 12, and with more than five children
        // the target is 11, which leaves 13 as the third row. A not-found -1 becomes -2 and falls
        // back to the last row.
        rvHourPicker.post {
            initialHourPositionToGo = if (initialHourPositionToGo < 0) hourData.size - 1 else initialHourPositionToGo
            val smoothScroller = object : LinearSmoothScroller(mContext){
                override fun getVerticalSnapPreference(): Int { // Estabelecer que o intem seja deslocado para a parte superior.
                    return SNAP_TO_START
                }
            }
            smoothScroller.targetPosition = if (rvHourPicker.childCount > 5) initialHourPositionToGo - 1 else initialHourPositionToGo
            slmHourPicker!!.startSmoothScroll(smoothScroller)
        }

        hourPlayerControl = slmHourPicker!!.findFirstVisibleItemPosition()
        slmHourPicker!!.callback = (object :
            SliderLayoutManager.OnItemSelectedListener {
            // The layout position indexes hourData directly; an emptied list after clearEverything
            // makes the callback return early.
            override fun onItemSelected(layoutPosition: Int) {
                if (hourData.size <= 0) return

                tagHourSelected = hourData[layoutPosition]
                tagPeriodSelected = if (timeFormat == 24) if (tagHourSelected!!.toInt() > 11) "pm" else "am" else tagPeriodSelected

                if ("$tagHourSelected:$tagMinuteSelected $tagPeriodSelected" != "$originalHour:$originalMinute $originalPeriod") setBtnSaveEnabled(true) else setBtnSaveEnabled(
                    false
                )
            }
        })
        rvHourPicker.layoutManager = slmHourPicker
        // The pre-decrement lowers the stored start position by one before it is passed on.
        slmHourPicker!!.setTargetStartPos(--initialHourPositionToGo, 20)
        rvHourPicker.addOnScrollListener(hourScrollListener!!)
    }

    /**
     * When enabled, the tint is removed so the background's own colours show; when disabled, the
     * background is tinted with a fixed colour.
     */
    private fun setBtnSaveEnabled(shouldEnable: Boolean) {
        if (shouldEnable) {
            rootView.findViewById<Button>(R.id.btn_save_timepicker).isEnabled = true
            rootView.findViewById<Button>(R.id.btn_save_timepicker).background.setTintList(null)
        } else {
            rootView.findViewById<Button>(R.id.btn_save_timepicker).isEnabled = false
            rootView.findViewById<Button>(R.id.btn_save_timepicker).background.setTint(Color.parseColor("#F4F5F7"))
        }
    }

    /**
     * Builds the minute wheel like the hour wheel, with 60 labels "01".."59","00" per cycle,
     * starting from one cycle unless the selection is 01 to 03.
     */
    private fun setMinutePicker() {
        rvMinutePicker = rootView.findViewById(R.id.rv_vertical_minute_picker)
        rvMinutePicker.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                // Efeito de borda sem brilho
                return EdgeEffect(view.context).apply { color = Color.TRANSPARENT }
            }
        }

        // Definir os valores iniciais
        tagMinuteSelected = if (originalMinute != "off") originalMinute else "00"
        val dummyList: ArrayList<String> = ArrayList()
        for (i in 1 until 60) {
            dummyList.add(String.format("%02d", i))
        }
        dummyList.add("00")
        minuteData.addAll(dummyList) // Add list to data set

        // "30" starts at index 29 and "00" at 59; "02" adds a second cycle and starts at index 61.
        initialMinutePositionToGo = minuteData.indexOf(tagMinuteSelected)
        if (tagMinuteSelected == "01" || tagMinuteSelected == "02" || tagMinuteSelected == "03"){
            minuteData.addAll(dummyList) // Add list to data set
            initialMinutePositionToGo = minuteData.lastIndexOf(tagMinuteSelected!!)
        }

        // Utilizadas para ajustar centralização do componente
        val itemSliderHeightOverallHalf = (rvMinutePicker.height / 2)
        val itemSliderHeight = ScreenUtils.dpToPx(requireActivity(), 40)
        val initialMarging = itemSliderHeightOverallHalf - itemSliderHeight

        // Configurar valores iniciais para o layoutmanager
        slmMinutePicker = SliderLayoutManager(requireActivity())
        // The start moves up two rows (more than five children) or one, and a negative result
        // wraps to the last row; the start offset passed is 20, or half the wheel height minus one
        // 40 dp row. For "30" with more than five children, 29 becomes 27.
        rvMinutePicker.post {
            initialMinutePositionToGo = if (rvMinutePicker.childCount > 5) initialMinutePositionToGo - 2 else initialMinutePositionToGo - 1
            initialMinutePositionToGo = if (initialMinutePositionToGo < 0) minuteData.size - 1 else initialMinutePositionToGo
            val smoothScroller = object : LinearSmoothScroller(mContext){
                override fun getVerticalSnapPreference(): Int { // Estabelecer que o intem seja deslocado para a parte superior.
                    return SNAP_TO_START
                }
            }
            smoothScroller.targetPosition = initialMinutePositionToGo
            slmMinutePicker!!.setTargetStartPos(initialMinutePositionToGo, if (rvMinutePicker.childCount > 5) 20 else (rvMinutePicker.height / 2) - itemSliderHeight)
            slmMinutePicker!!.startSmoothScroll(smoothScroller)
        }

        minutePlayerControl = slmMinutePicker!!.findFirstVisibleItemPosition()
        slmMinutePicker!!.callback = (object :
            SliderLayoutManager.OnItemSelectedListener {
            // Besides the minute, re-derives the period from the current hour in 24-hour mode
            // before comparing with the originals.
            override fun onItemSelected(layoutPosition: Int) {
                if (minuteData.size <= 0) return

                tagMinuteSelected = minuteData[layoutPosition]
                tagPeriodSelected = if (timeFormat == 24) if (tagHourSelected!!.toInt() > 11) "pm" else "am" else tagPeriodSelected

                if ("$tagHourSelected:$tagMinuteSelected $tagPeriodSelected" != "$originalHour:$originalMinute $originalPeriod") setBtnSaveEnabled(true) else setBtnSaveEnabled(false)
            }
        })
        rvMinutePicker.layoutManager = slmMinutePicker

        // Add data to adapter
        val adapter = SliderAdapter()
        adapter.setData(minuteData)

        adapter.callback = (object :
            SliderAdapter.Callback {
            // minuteScrollListener is only dereferenced when a click arrives, by which time the
            // listener assignment further down has run.
            override fun onItemClicked(view: View) {
                val clickedPosition = rvMinutePicker.getChildLayoutPosition(view)
                val oldMinute = tagMinuteSelected!!.toInt()
                val newMinute = minuteData[clickedPosition].toInt()
                tagMinuteSelected = minuteData[clickedPosition]

                if ("$tagHourSelected:$tagMinuteSelected $tagPeriodSelected" != "$originalHour:$originalMinute $originalPeriod") setBtnSaveEnabled(true) else setBtnSaveEnabled(false)

                if (minuteClickerControl != clickedPosition) {
                    minuteClickerControl = clickedPosition
                    val targetPosition = clickedPosition - (if (rvMinutePicker.childCount > 5) 2 else 1)
                    val minuteSmoothScroller = object : LinearSmoothScroller(mContext) {
                        override fun getVerticalSnapPreference(): Int {
                            return SNAP_TO_START
                        }
                    }
                    minuteSmoothScroller.targetPosition = targetPosition
                    rvMinutePicker.removeOnScrollListener(minuteScrollListener!!)
                    rvMinutePicker.addOnScrollListener(minuteScrollListener!!)
                    slmMinutePicker!!.startSmoothScroll(minuteSmoothScroller)
                }
            }
        })
        rvMinutePicker.adapter = adapter

        // Same tick and growth logic as the hour listener, with dummyList as the repeating cycle;
        // minuteData starts with either 60 or 120 entries.
        minuteScrollListener = object: RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                /*
                     * Controlador para determinar quando o usuário clicar no botão.
                 */
                if (dx != 0 || dy != 0) {

                    if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) minuteClickerControl = -1
                    if (recyclerView.scrollState == 0) {
                        isMinuteClicked = true
                        if (!mMinutePlayer!!.isPlaying) mMinutePlayer!!.start()
                    }

                    if (minutePlayerControl != null) {
                        if (!isMinuteClicked) {
                            if (minutePlayerControl!! != (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!) {
                                if (!mMinutePlayer!!.isPlaying) {
                                    minutePlayerControl =
                                        (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                                    if (!mMinutePlayer!!.isPlaying) mMinutePlayer!!.start()
                                }
                            }
                        }
                    } else {
                        minutePlayerControl =
                            (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                    }
                }

                if (dy > 0) { // Down Scroll
                    val fullyVisibleItemCount: Int = (recyclerView.childCount + (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!)
                    if (fullyVisibleItemCount >= recyclerView.layoutManager?.itemCount!!) {
                        val myList: MutableList<String> = ArrayList()
                        myList.addAll(minuteData)
                        myList.addAll(0, dummyList)
                        minuteData.clear()
                        minuteData.addAll(myList)
                        (rvMinutePicker.adapter as SliderAdapter).also {
                            rvMinutePicker.post {
                                it.addItemsAtBottom(dummyList)
                            }
                        }
                    }
                } else if (dy <= 0) {
                    if (!rvMinutePicker.canScrollVertically(-1)) {
                        val myList: MutableList<String> = ArrayList()
                        myList.addAll(minuteData)
                        myList.addAll(0, dummyList)
                        minuteData.clear()
                        minuteData.addAll(myList)

                        (rvMinutePicker.adapter as SliderAdapter).also {
                            rvMinutePicker.post {
                                it.addItemsAtTop(dummyList)
                            }
                        }
                    }
                }
            }
        }
        rvMinutePicker.addOnScrollListener(minuteScrollListener!!)
    }

    /**
     * Builds the fixed am/pm wheel used only in 12-hour mode; it never grows, and its clicks jump
     * instead of smooth-scrolling.
     */
    private fun setPeriodPicker() {
        rvPeriodPicker = rootView.findViewById(R.id.rv_vertical_period)
        rvPeriodPicker.visibility = View.VISIBLE
        rvPeriodPicker.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                // Efeito de borda sem brilho
                return EdgeEffect(view.context).apply { color = Color.TRANSPARENT }
            }
        }

        // Definir os valores iniciais
        tagPeriodSelected = if (originalPeriod != "off") originalPeriod else "am"
        // Two blank rows on each side, so am (index 2) and pm (index 3) are never the outermost
        // rows.
        periodData.add("")
        periodData.add("")
        periodData.add("am")
        periodData.add("pm")
        periodData.add("")
        periodData.add("")

        // am starts at 0 and pm at index 5, the two ends of the padded list.
        initialPeriodPositionToGo = if (tagPeriodSelected == "am") 0 else periodData.size - 1

        // Configuração inicial do recyclerView usando o layout manager
        rvPeriodPicker.setPadding(0, 20, 0, 20)
        slmPeriodPicker = SliderLayoutManager(requireActivity())
        slmPeriodPicker!!.setTargetStartPos(initialPeriodPositionToGo, initialPeriodPositionToGo)
        // After posting, the wheel scrolls to its start position, and the first visible row
        // becomes the baseline for ticks.
        rvPeriodPicker.post {
            rvPeriodPicker.smoothScrollToPosition(initialPeriodPositionToGo)
            periodPlayerControl = slmPeriodPicker!!.findFirstVisibleItemPosition()
        }
        slmPeriodPicker!!.callback = (object :
            SliderLayoutManager.OnItemSelectedListener {
            override fun onItemSelected(layoutPosition: Int) {
                if (periodData.size <= 0) return

                // Correção dos valores de tag utilizados para definir o período
                tagPeriodSelected = periodData[layoutPosition]

                if ("$tagHourSelected:$tagMinuteSelected $tagPeriodSelected" != "$originalHour:$originalMinute $originalPeriod") setBtnSaveEnabled(true) else setBtnSaveEnabled(false)
            }
        })
        rvPeriodPicker.layoutManager = slmPeriodPicker

        // Add data to adapter
        val adapter = SliderAdapter()
        adapter.setData(periodData)
        adapter.callback = (object :
            SliderAdapter.Callback {
            // A click does not set tagPeriodSelected itself; it judges the save button from the
            // current selection, and in the unchanged case only isEnabled is set, so the tint is
            // left as it was.
            override fun onItemClicked(view: View) {
                var clickedPeriodPositionToGo = rvPeriodPicker.getChildLayoutPosition(view)

                val periodChanged = tagPeriodSelected != originalPeriod

                if (periodChanged) setBtnSaveEnabled(true) else {
                    rootView.findViewById<Button>(R.id.btn_save_timepicker).isEnabled =
                        !(tagHourSelected == originalHour && tagMinuteSelected == originalMinute)
                }

                // Atualizar variáveis controladas pelo Player
                periodPlayerControl = (rvPeriodPicker.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                (rvPeriodPicker.adapter as SliderAdapter).also {
                    rvPeriodPicker.post {
                        // E.g. clicking "pm" at 3 with six children jumps to row 1 with offset 0,
                        // putting pm third from the top.
                        clickedPeriodPositionToGo -= if (rvPeriodPicker.childCount <= 5) 1 else 2
                        (rvPeriodPicker.layoutManager as SliderLayoutManager).let {
                            it.scrollToPositionWithOffset(clickedPeriodPositionToGo, 0)
                        }

                        // Atualiza os Players para o caso dos períodos
                        if (!mPeriodPlayer!!.isPlaying) mPeriodPlayer?.start() else {
                            mPeriodPlayer?.pause()
                            mPeriodPlayer?.seekTo(0)
                        }
                    }
                }
            }
        })
        rvPeriodPicker.adapter = adapter

        // Ticks whenever the first visible row changes, with the same start-or-rewind toggle used
        // for clicks; unlike the other listeners it has no clicked flag and never grows
        // periodData.
        periodScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                /*
                    Controlador do player durante a rolagem.
                 */
                if (dx != 0 || dy != 0) {

                    // Garantir que a variáivel esteja definida
                    if (periodPlayerControl != null) {
                        if (periodPlayerControl!! != (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!) {
                            periodPlayerControl = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                            if (!mPeriodPlayer!!.isPlaying) mPeriodPlayer?.start() else {
                                mPeriodPlayer?.pause()
                                mPeriodPlayer?.seekTo(0)
                            }
                        }
                    } else {
                        periodPlayerControl = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                    }
                }
            }
        }
        rvPeriodPicker.addOnScrollListener(periodScrollListener!!)
    }

    /**
     * Implemented by the host activity; selectedTime is either "H:MM p" (e.g. "7:30 pm", or "19:30
     * pm" in 24-hour mode) or "equal" when there is nothing to save.
     */
    interface onSaveTimeEventListener {
        fun saveTimeEvent(selectedTime: String, timeIdentifier: String?)
    }
}
