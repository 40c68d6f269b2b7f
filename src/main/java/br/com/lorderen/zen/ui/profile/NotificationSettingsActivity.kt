/*
 * Shows and saves the signed-in user's notification preferences. It has four channel switches and
 * two clock rows that open a time picker for the reflections and reminders times. onCreate reads
 * the Firebase user id and wires the views. Switch and clock taps open TimePickerFragment in a
 * frame below the scroll view, and the fragment answers through saveTimeEvent, which updates the
 * labels, the stored times and the matching switch. Each time is kept in a display form and a raw
 * h:mm a form handed to the picker, and onPause converts both times and writes the channel map to
 * the user's Firestore document.
 */
package br.com.lorderen.zen.ui.profile

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import br.com.lorderen.zen.R
import br.com.lorderen.zen.databinding.ActivityNotificationSettingsBinding
import br.com.lorderen.zen.helper.AnalyticsHelper
import br.com.lorderen.zen.helper.LocaleManager
import br.com.lorderen.zen.ui.BaseActivity
import br.com.lorderen.zen.ui.common.TimePickerFragment

import com.google.common.base.Ascii
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements the picker's save callback, which is how saveTimeEvent is reached after a time is
 * chosen or the picker is cancelled.
 */
class NotificationSettingsActivity : BaseActivity(), TimePickerFragment.onSaveTimeEventListener  {
    private val TAG = "NotificationSettings"

    private var currentUser: FirebaseUser? = null

    /**
     * True while a picker opened from a clock row is pending. It stops the switch listener from
     * opening a second picker when saveTimeEvent checks the switch, and it is cleared 250 ms after
     * that callback.
     */
    private var isTimePickerOpenedByBtnClick: Boolean = false
    /**
     * Read for the initial suggestions and promotions switch states, and compared with the map
     * built in onPause to decide whether to write.
     */
    private var channels: HashMap<String, Any>? = null
    /**
     * Display form of the chosen time, e.g. "19:05" on a 24-hour device, or "off" once its switch
     * is turned off. onPause rewrites it in place to the stored form, e.g. "7:05pm".
     */
    private var reflectionsTime: String? = null
    private var remindersTime: String? = null
    /**
     * Picker form: the stored form with a space put back before am/pm, e.g. "7:05 pm". While null,
     * the clock row ignores taps; it becomes "off" when the switch is turned off.
     */
    private var rawReflectionsTime: String? = null
    private var rawRemindersTime: String? = null

    //firestore data
    private var areSuggestionsEnabled: Boolean? = null
    /**
     * Set only by the switch listeners, so a switch never toggled leaves its value null, and that
     * null goes into the written map.
     */
    private var areReflectionsEnabled: Boolean? = null
    private var areRemindersEnabled: Boolean? = null
    private var arePromotionsEnabled: Boolean? = null

    private var userId: String? = null

    /*firestore*/
    private val usersCollection = "/User-Info/"

    private var nsvTimePicker: NestedScrollView? = null
    private var tvReflections: TextView? = null
    private var tvReminders: TextView? = null
    private var btnReflectionClock: ConstraintLayout? = null
    private var btnReminderClock: ConstraintLayout? = null



    private lateinit var binding: ActivityNotificationSettingsBinding

    //date format
    private val df = when (LocaleManager.getLanguage()) {
        "pt" -> { SimpleDateFormat("HH:mm", Locale("pt", "BR")) }
        "en" -> { SimpleDateFormat("h:mm a", Locale.ENGLISH) }
        "es" -> { SimpleDateFormat("HH:mm", Locale("es", "ES")) }
        else -> { SimpleDateFormat("HH:mm", Locale("pt", "BR")) }
    }

    /**
     * Fixed English 12-hour pattern used both to parse picker times and to build the stored form.
     */
    private val fireStoreDateFormat = SimpleDateFormat("h:mm a", Locale.ENGLISH)

    /**
     * 24-hour pattern whose locale pairs the app language with the same code in upper case, e.g.
     * "pt" gives pt_PT.
     */
    private val twentyFourHDateFormat = SimpleDateFormat("HH:mm", Locale(LocaleManager.getLanguage(), Ascii.toUpperCase(LocaleManager.getLanguage())))



    /**
     * createLayout runs before setContentView but only goes through the binding, whose views
     * already exist after inflate. A null user leaves userId null, which later skips the Firestore
     * write.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.logScreen(this, "Notifications")
        binding = ActivityNotificationSettingsBinding.inflate(layoutInflater)
        val auth = FirebaseAuth.getInstance()
        currentUser = auth.currentUser
        userId = currentUser?.uid
        createLayout()
        setContentView(binding.root)
    }

    /**
     * Takes the text before the first space and pads a one-digit hour with a zero: "7:05 " becomes
     * "07:05", while "13:30" stays "13:30". An hour part equal to the text "null" skips padding;
     * any other non-numeric hour makes toInt throw.
     */
    private fun String.normalizeTimeFor24Hformat(): String {
        return if (this.substringBefore(":") == "null") {
            this.substringBefore(" ")
        } else if (this.substringBefore(":").toInt() < 10) {
            "0${this.substringBefore(" ")}"
        } else {
            this.substringBefore(" ")
        }
     }

    /**
     * When the hour has two digits starting with zero, substring over all indices returns the
     * whole string, so "08:30" stays "08:30". Otherwise it keeps the text before the first space,
     * so "8:30 am" gives "8:30".
     */
    private fun String.normalizeTimeFor12Hformat(): String {

        return if (this.substringBefore(":").length == 2 && this[0] == '0') {
            this.substring(this.indices)
        } else {
            this.substringBefore(" ")
        }
    }

    /**
     * Both labels show a placeholder with a trailing space, and a known time gets one trailing
     * space added if missing. Switch states are assigned before setSwitchListener attaches
     * listeners, so the initial assignment cannot open a picker.
     */
    private fun createLayout(){

        val sbNotificationsSuggestions = binding.sbNotificationsSuggestions
        val sbNotificationsReflection = binding.sbNotificationsReflection
        val sbNotificationsReminder = binding.sbNotificationsReminder
        val sbNotificationsPromotion = binding.sbNotificationsPromotion

        tvReflections = binding.tvReflectionClock
        tvReminders = binding.tvReminderClock

        nsvTimePicker = binding.nsvNotificationSettings

        btnReminderClock = binding.clReminderClock
        btnReflectionClock = binding.clReflectionClock

        tvReflections!!.text = "--:-- "
        tvReminders!!.text = "--:-- "

        // Does nothing until a raw time exists. Otherwise the row is disabled until saveTimeEvent
        // re-enables it, and the flag tells the switch listener not to open another picker.
        btnReminderClock!!.setOnClickListener {
            if (rawRemindersTime == null) return@setOnClickListener
            it.isEnabled = false
            isTimePickerOpenedByBtnClick = true
            openTimePickerDialog(rawRemindersTime, "reminder")
        }

        btnReflectionClock!!.setOnClickListener {
            if (rawReflectionsTime == null) return@setOnClickListener
            it.isEnabled = false
            isTimePickerOpenedByBtnClick = true
            openTimePickerDialog(rawReflectionsTime, "reflections")
        }


        tvReflections!!.text = if (reflectionsTime == null) {
            "--:-- "
        } else if (reflectionsTime!!.last() == ' ') {
            reflectionsTime
        } else {
            "$reflectionsTime "
        }

        tvReminders!!.text = if (remindersTime == null) {
            "--:-- "
        } else if (remindersTime!!.last() == ' ') {
            remindersTime
        } else {
            "$remindersTime "
        }

        sbNotificationsSuggestions.isChecked = channels?.get("suggestions") == true
        sbNotificationsPromotion.isChecked = channels?.get("promotions") == true
        // Reflection and reminder switches start on only when a time is known and is not the
        // placeholder.
        sbNotificationsReflection.isChecked = reflectionsTime != null && reflectionsTime != "--:-- "
        sbNotificationsReminder.isChecked = remindersTime != null && remindersTime != "--:-- "


        setSwitchListener(sbNotificationsSuggestions, "suggestions")
        setSwitchListener(sbNotificationsPromotion, "promotions")
        setSwitchListener(sbNotificationsReflection, "quotes")
        setSwitchListener(sbNotificationsReminder, "reminder")
    }

    /**
     * Returns silently for a null time and throws for a null identifier. The transaction is
     * created at once but committed 250 ms later, after the frame is made visible. A commit that
     * throws, e.g. after the activity saved its state, is only logged. Scrolling to the bottom
     * brings the picker into view.
     */
    private fun openTimePickerDialog(time: String?, timeIdentifier: String?) {
        if (time == null) {
            return
        }
        val newFragment = TimePickerFragment.newInstance(
            time,
            timeIdentifier!!,
            DateFormat.is24HourFormat(baseContext)
        )

        val transaction = this.supportFragmentManager.beginTransaction()

        delay(250) {
            val framentTimePicker = findViewById<View>(R.id.fl_timepicker_fragment)
            framentTimePicker.visibility = View.VISIBLE
            
            try {
                transaction
                    .replace(R.id.fl_timepicker_fragment, newFragment,"TimePicker")
                    .addToBackStack(null)
                    .commit()
            } catch (e: Exception) {
                Log.e(TAG, "error: ${e.localizedMessage}")
            }
            nsvTimePicker?.fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * control picks the field to update. "quotes" and "reminder" open the picker when switched on
     * outside a clock-row tap. When switched off, they restore the placeholder, set both time
     * forms to "off" and shrink the row. Each change re-enables the switch after 250 ms.
     */
    private fun setSwitchListener(switchButton: SwitchCompat, control: String) {
        switchButton.setOnClickListener {
            // stays disabled until the checked-change listener re-enables it
            it.isEnabled = false
        }
        switchButton.setOnCheckedChangeListener { compoundButton, b ->
            delay(250) {
                switchButton.isEnabled = true
            }
            when (control) {
                "suggestions" -> {
                    areSuggestionsEnabled = b
                }
                "quotes" -> {
                    areReflectionsEnabled = b
                    if (b && !isTimePickerOpenedByBtnClick) {
                        openTimePickerDialog(rawReflectionsTime, "reflections")
                    } else if (!b) {
                        tvReflections!!.text = "--:-- "

                        reflectionsTime = "off"
                        rawReflectionsTime = "off"
                        resizeClClock(tvReflections, btnReflectionClock)

                    }
                }
                "reminder" -> {
                    areRemindersEnabled = b
                    if (b && !isTimePickerOpenedByBtnClick) {
                        openTimePickerDialog(rawRemindersTime, "reminder")
                    } else if (!b) {
                        tvReminders!!.text = "--:-- "

                        remindersTime = "off"
                        rawRemindersTime = "off"
                        resizeClClock(tvReminders, btnReminderClock)
                    }
                }
                "promotions" -> arePromotionsEnabled = b
            }
        }
    }

    /**
     * Sets label and row widths to wrap_content; assigning the params back makes both views lay
     * out again around the shorter placeholder.
     */
    private fun resizeClClock(tvClock: TextView?, clClock: ConstraintLayout?){
        val tvParams: ViewGroup.LayoutParams = tvClock!!.layoutParams
        val clParams: ViewGroup.LayoutParams = clClock!!.layoutParams
        clParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        tvParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        tvClock.layoutParams = tvParams
        clClock.layoutParams = clParams

    }

    /**
     * The time argument is unused. The result comes only from date, formatted as h:mm a in
     * English, lowercased and stripped of spaces: 19:05 gives "7:05pm".
     */
    fun formatTimeForFirestore(time: String, date: Date): String {
        val savedDate: String

        // normalize time
        savedDate = fireStoreDateFormat.format(date).lowercase(Locale.ENGLISH)
        return savedDate.replace(" ", "")
    }

    /**
     * Same steps with the HH:mm pattern, so 7:05 gives "07:05"; lowercasing leaves digits
     * unchanged.
     */
    fun formatTimeFor24HFormat(time: String, date: Date): String {
        val savedDate: String

        // normalize time
        savedDate = twentyFourHDateFormat.format(date).lowercase(Locale(
            LocaleManager.getLanguage(),
            Ascii.toUpperCase(LocaleManager.getLanguage())
        ))
        return savedDate.replace(" ", "")
    }


    /**Save Notification Settings*/
    override fun onPause() {

        // convert the reflections time to the Firestore format
        this.reflectionsTime = if (reflectionsTime != null && reflectionsTime != "off") {
            // Null or "off" becomes "off". On a 12-hour device the text is parsed as h:mm a after
            // spaces are normalized, then reformatted, so "7:05 pm" becomes "7:05pm". On a 24-hour
            // device, text without am/pm such as "19:05" is parsed as HH:mm and becomes "7:05pm".
            // Text already holding am/pm, as left by an earlier onPause, is kept, so repeated
            // pauses do not convert twice.
            if (!DateFormat.is24HourFormat(baseContext)) {
                formatTimeForFirestore(reflectionsTime!!, parse12HtoDate(reflectionsTime!!)!!)
            } else {
                if ((!reflectionsTime!!.contains("am") && !reflectionsTime!!.contains("pm"))) {
                    formatTimeForFirestore(
                        reflectionsTime!!.normalizeTimeFor12Hformat(),
                        parse24HtoDate(reflectionsTime!!.normalizeTimeFor12Hformat())!!
                    )
                } else {
                    reflectionsTime!!
                }
            }
        } else {
            "off"
        }

        // convert the reminders time to the Firestore format
        this.remindersTime = if (remindersTime != null && remindersTime != "off") {
            // Same conversion as for reflections, applied to the reminders time.
            if (!DateFormat.is24HourFormat(baseContext)) {
                formatTimeForFirestore(remindersTime!!, parse12HtoDate(remindersTime!!)!!)
            } else {
                if ((!remindersTime!!.contains("am") && !remindersTime!!.contains("pm"))) {
                    formatTimeForFirestore(
                        remindersTime!!.normalizeTimeFor12Hformat(),
                        parse24HtoDate(remindersTime!!.normalizeTimeFor12Hformat())!!
                    )
                } else {
                    remindersTime!!
                }
            }
        } else {
            "off"
        }


        // Values may be null for channels never toggled. The map is written only when it differs
        // from channels and a user id is known, and it replaces the nested notification.channels
        // field of the user's document.
        val newChannels = hashMapOf<String, Any?>(
            "promotions" to arePromotionsEnabled,
            "suggestions" to areSuggestionsEnabled,
            "reminder" to remindersTime,
            "quotes" to reflectionsTime,
        )
        if (newChannels != channels && userId != null) {
            val collection = FirebaseFirestore.getInstance().collection(usersCollection)
            val docRef = collection.document(userId!!)
            docRef.update("notification.channels", newChannels)
        }
        super.onPause()
    }

    /**
     * Parses HH:mm; on failure it logs and falls back to 8:00. Callers use only the time of day in
     * the returned Date.
     */
    fun parse24HtoDate(time: String): Date? {
        var date: Date? = null

        try {
            date = twentyFourHDateFormat.parse(time)
        } catch (e: Exception) {
            Log.i(TAG, "parse24HtoDate Failed: $e")
            date = twentyFourHDateFormat.parse("8:00")
        }


        return date
    }
    /**
     * Removes every space, then puts one back before am or pm, so "7:05pm" and "7:05 pm" both
     * parse as h:mm a. On failure it falls back to 8:00 am.
     */
    fun parse12HtoDate(time: String): Date? {
        var date: Date? = null

        try {
            date = fireStoreDateFormat.parse(time.replace(" ","").replace("am"," am").replace("pm"," pm"))
        } catch (e: Exception) {
            Log.i(TAG, "parse24HtoDate Failed: $e")
            date = fireStoreDateFormat.parse("8:00 am")
        }


        return date
    }


    /**
     * Receives the chosen time, or "equal" when the user cancels. Each branch re-enables its clock
     * row after 250 ms. On cancel, a checked switch is unchecked only while its time is "off" or
     * its label still shows the placeholder, which runs the switch's off branch. On a chosen time,
     * the label gets one trailing space, the display form is stored and the raw form is rebuilt.
     */
    override fun saveTimeEvent(selectedTime: String?, timeIdentifier: String?) {

        if (timeIdentifier == "reflections") {
            delay(250) { btnReflectionClock!!.isEnabled = true }

            if (selectedTime == "equal") {
                Log.i(TAG, "TimePicking Cancelled by user")
                if (binding.sbNotificationsReflection.isChecked) {
                    if (reflectionsTime == "off") {
                        binding.sbNotificationsReflection.isChecked = false
                    }
                }
            } else {
                // On a 24-hour device the hour is padded before showing and storing, and "19:05"
                // yields the raw form "7:05 pm".
                if (DateFormat.is24HourFormat(this)) {
                    if (selectedTime!!.normalizeTimeFor24Hformat().last() != ' ') {
                        tvReflections!!.text = "${selectedTime.normalizeTimeFor24Hformat()} ".replace("  ", " ")

                    } else {
                        tvReflections!!.text = "${selectedTime.normalizeTimeFor24Hformat()}".replace("  ", " ")

                    }

                    reflectionsTime = selectedTime.normalizeTimeFor24Hformat()

                    rawReflectionsTime = formatTimeForFirestore(
                        selectedTime.normalizeTimeFor24Hformat(),
                        parse24HtoDate(selectedTime.normalizeTimeFor24Hformat())!!
                    ).replace("am", " am").replace("pm", " pm")

                } else {
                    // On a 12-hour device the text is stored as received; text that does not parse
                    // with h:mm a makes parse throw ParseException here.
                    if (selectedTime!!.last() != ' ') {
                        tvReflections!!.text = "$selectedTime ".replace("  ", " ")

                    } else {
                        tvReflections!!.text = "$selectedTime".replace("  ", " ")

                    }
                    reflectionsTime = selectedTime
                    rawReflectionsTime = formatTimeForFirestore(
                        selectedTime,
                        fireStoreDateFormat.parse(selectedTime)!!
                    ).replace("am", " am").replace("pm", " pm")

                }
                // Checking the switch fires its listener only if it was off, and then the flag set
                // by the clock-row tap keeps it from reopening the picker.
                binding.sbNotificationsReflection.isChecked = true
            }
        } else if (timeIdentifier == "reminder") {
            delay(250) { btnReminderClock!!.isEnabled = true }
            if (selectedTime == "equal") {
                Log.i(TAG, "TimePicking Cancelled by user")

                if (binding.sbNotificationsReminder.isChecked) {
                    // Reads the label, which holds the placeholder until a time is chosen.
                    val tvReminders = tvReminders?.text.toString()
                    if (tvReminders == "off" || tvReminders == "--:-- ") {
                        binding.sbNotificationsReminder.isChecked = false
                    }
                }
            } else {
                if (DateFormat.is24HourFormat(this)) {
                    tvReminders!!.text = "${selectedTime!!.normalizeTimeFor24Hformat()} "

                    remindersTime = selectedTime.normalizeTimeFor24Hformat()

                    rawRemindersTime = formatTimeForFirestore(
                        selectedTime.normalizeTimeFor24Hformat(),
                        parse24HtoDate(selectedTime)!!
                    ).replace("am", " am").replace("pm", " pm")

                } else {
                    tvReminders!!.text = "${selectedTime!!} "
                    remindersTime = selectedTime
                    rawRemindersTime = formatTimeForFirestore(
                        selectedTime, fireStoreDateFormat.parse(selectedTime)!!
                    ).replace("am", " am").replace("pm", " pm")
                }

                binding.sbNotificationsReminder.isChecked = true
            }
        }

        // Cleared late so the switch listener, fired synchronously by the isChecked change above,
        // still sees the flag. The scroll then returns the view to the top.
        delay(250) { isTimePickerOpenedByBtnClick = false }
        nsvTimePicker!!.fullScroll(View.FOCUS_UP)
    }

    /**
     * Runs call on the main thread after timeout milliseconds, with a new Handler for each call.
     */
    fun delay(timeout: Int, call: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            call()
        }, timeout.toLong())
    }

}
