/*
 * Shows and edits the signed-in user's notification channels, which live in the Firestore user
 * document under notification.channels. Suggestions and promotions are plain on/off switches.
 * Reflections (stored under "quotes") and reminder each also carry a time. A snapshot listener
 * reads the map, converts each stored time to the device's 12- or 24-hour style and rebuilds the
 * layout; switch and clock listeners then change the activity's fields and open
 * TimePickerFragment, which answers through saveTimeEvent. onPause converts the times back to the
 * lowercase "h:mma" form, e.g. "8:30pm", and writes the map when it differs from the last one
 * read.
 */
package br.com.lorderen.zen.activities

import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import br.com.lorderen.zen.R
import br.com.lorderen.zen.fragments.TimePickerFragment
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.utils.LocaleManager
import br.com.lorderen.zen.utils.Utils

import com.google.common.base.Ascii
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Implements the picker's save callback so TimePickerFragment can hand the chosen time, or a
 * cancel marker, back to this activity.
 */
class NotificationSettingsActivity : AppCompatActivity(), TimePickerFragment.onSaveTimeEventListener {
    private val TAG = "NotificationSettings"
    private val df = when (LocaleManager().getLanguage()) {
        "es" -> SimpleDateFormat("HH:mm", Locale("es", "ES"))
        "en" -> SimpleDateFormat("h:mm a", Locale.ENGLISH)
        else -> SimpleDateFormat("HH:mm", Locale("pt", "BR"))
    }
    /**
     * The enabled flags start as null, meaning no value has been read. The promotions and
     * suggestions flags are written back as-is in onPause, so a null there is stored as null.
     */
    private var areReflectionsEnabled: Boolean? = null
    private var areRemindersEnabled: Boolean? = null
    private var arePromotionsEnabled: Boolean? = null
    private var areSuggestionsEnabled: Boolean? = null

    private var btnReminderClock: ConstraintLayout? = null
    private var btnReflectionClock: ConstraintLayout? = null
    private var tvReminders: TextView? = null
    private var tvReflections: TextView? = null
    private var nsvTimePicker: NestedScrollView? = null

    /**
     * Display form of the reflections time in the device's hour style with a trailing space, e.g.
     * "20:30 " or "8:30 pm ". "--:-- " means no time, and "off" means the switch was turned off.
     */
    private var reflectionsTime: String? = "--:-- "
    /**
     * Raw form passed to the time picker, usually 12-hour with a space before am/pm, e.g. "8:30
     * pm", or "off".
     */
    private var rawReflectionsTime: String? = null
    private var remindersTime: String? = "--:-- "
    private var rawRemindersTime: String? = null
    /**
     * The notification.channels map from the latest snapshot. It feeds the switch states and is
     * the baseline onPause compares against to skip unchanged writes.
     */
    private var channels: HashMap<String, Any>? = null

    private var currentUser: FirebaseUser? = null
    private var userId: String? = null
    private var snapshotListener: ListenerRegistration? = null
    /**
     * Set only once a document actually exists. onPause will not write before then, so default
     * nulls and "off" values cannot overwrite stored settings that were never read.
     */
    private var isSnapshotLoaded = false

    /**
     * Uses an English locale so am/pm markers parse and format the same way whatever the device
     * language is.
     */
    private val fireStoreDateFormat = SimpleDateFormat("h:mm a", Locale.ENGLISH)
    /**
     * Builds the locale from the app language code, used both as language and as upper-cased
     * country, e.g. "es" becomes es_ES.
     */
    private val twentyFourHDateFormat = SimpleDateFormat("HH:mm", Locale(LocaleManager().getLanguage()!!, Ascii.toUpperCase(LocaleManager().getLanguage()!!)))
    /**
     * True while a picker opened from a clock button is showing. The checked-change listener reads
     * it so turning the switch on from saveTimeEvent does not open a second picker.
     */
    private var isTimePickerOpenedByBtnClick = false

    private val usersCollection: String = "/User-Info/"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setContentView(this, R.layout.activity_notification_settings)

        //Get UserId, needed to update Firestore
        this.currentUser = FirebaseAuth.getInstance().currentUser
        // Stays null when nobody is signed in; Firestore is then neither read nor written.
        this.userId = currentUser?.uid

        // The listener is registered first and delivers data later. createLayout then builds the
        // screen at once with placeholders, and each snapshot rebuilds it. With no user,
        // retrieveOldSettings already calls createLayout, so it runs twice.
        retrieveOldSettings()
        createLayout()

        return
    }

    //<- Retrieves notification settings from Firestore, prepares them and creates the layout ->
    private fun retrieveOldSettings() {
        if (userId != null) {
            // The registration is kept so onDestroy can detach it; until then every document
            // change runs this block again.
            snapshotListener = FirebaseFirestore.getInstance().collection(usersCollection).document(userId!!)
                .addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        Log.i(TAG, "e:$e")
                        // After an error the snapshot is expected to be null, so the block below
                        // is skipped and the screen keeps its current state.
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Log.d(TAG, "erro")
                    }
                    if (snapshot != null && snapshot.exists()) {
                        isSnapshotLoaded = true

                        //Hold a local copy of Firestore data
                        if (UserManager.getInstance().getFirestoreUserSnapshot() != snapshot) {
                            UserManager.getInstance().setFirestoreUserSnapshot(snapshot)
                        }

                        //Retrieve data needed
                        channels = snapshot.get("notification") as? HashMap<String, Any>
                        channels = channels?.get("channels") as? HashMap<String, Any>
                        arePromotionsEnabled = channels?.get("promotions") as? Boolean
                        areSuggestionsEnabled = channels?.get("suggestions") as? Boolean
                        // A missing "quotes" value is read as "off", so this field is never
                        // null afterwards. Spaces are removed and
                        // am/pm get one space back, e.g. "8:30am" or "8:30 am" both become "8:30
                        // am".
                        reflectionsTime = "${channels?.get("quotes") ?: "off"} ".replace(" ","").replace("am"," am").replace("pm"," pm")
                        // Same cleanup as above but without the device-format conversion below, so
                        // the picker gets e.g. "8:30 pm" even on a 24-hour device.
                        rawReflectionsTime = "${channels?.get("quotes") ?: "off"} ".replace(" ","").replace("am"," am").replace("pm"," pm")
                        remindersTime = "${channels?.get("reminder") ?: "off"} ".replace(" ","").replace("am"," am").replace("pm"," pm")
                        rawRemindersTime = "${channels?.get("reminder") ?: "off"} ".replace(" ","").replace("am"," am").replace("pm"," pm")

                        //Normalization of time formats
                        reflectionsTime = if (reflectionsTime != null && reflectionsTime != "off") {
                                if (reflectionsTime!!.contains("am") || reflectionsTime!!.contains("pm")) {
                                    if (DateFormat.is24HourFormat(baseContext)) {
                                        val normalReflectionsTimeFor12hFormat =
                                            normalizeTimeFor12Hformat(reflectionsTime!!)

                                        val normalReflectionsTime = formatTimeFor24HFormat(
                                            normalReflectionsTimeFor12hFormat,
                                            this.parse12HtoDate(reflectionsTime!!)!!
                                        )
                                        if (normalReflectionsTime.last() != ' ') "$normalReflectionsTime " else normalReflectionsTime
                                    } else {
                                        if (reflectionsTime!!.last() != ' ') "$reflectionsTime " else reflectionsTime
                                    }
                                } else {
                                    if (!DateFormat.is24HourFormat(baseContext)) {
                                        val normalReflectionsTimeFor24hFormat =
                                            normalizeTimeFor24Hformat(reflectionsTime!!)
                                        val normalReflectionsTime = formatTimeForFirestore(
                                            normalReflectionsTimeFor24hFormat,
                                            this.parse24HtoDate(
                                                reflectionsTime!!
                                            )!!
                                        ).replace("am"," am").replace("pm", " pm")
                                        if (normalReflectionsTime.last() != ' ') "$normalReflectionsTime " else normalReflectionsTime
                                    } else {
                                        if (reflectionsTime!!.last() != ' ') "$reflectionsTime " else reflectionsTime
                                    }
                                }
                            } else {
                                "--:-- "
                            }

                        // Same conversion as reflectionsTime above, applied to the reminder time.
                        remindersTime = if (remindersTime != null && remindersTime != "off") {
                                if (remindersTime!!.contains("am") || remindersTime!!.contains("pm")) {
                                    if (DateFormat.is24HourFormat(baseContext)) {
                                        val normalRemindersTimeFor12hFormat =
                                            normalizeTimeFor12Hformat(remindersTime!!)

                                        val normalRemindersTime = formatTimeFor24HFormat(
                                            normalRemindersTimeFor12hFormat,
                                            this.parse12HtoDate(remindersTime!!)!!
                                        )
                                        if (normalRemindersTime.last() != ' ') "$normalRemindersTime " else normalRemindersTime
                                    } else {
                                        if (remindersTime!!.last() != ' ') "$remindersTime " else remindersTime
                                    }
                                } else {
                                    if (!DateFormat.is24HourFormat(baseContext)) {
                                        val normalRemindersTimeFor24hFormat =
                                            normalizeTimeFor24Hformat(remindersTime!!)
                                        val normalRemindersTime = formatTimeForFirestore(
                                            normalRemindersTimeFor24hFormat,
                                            this.parse24HtoDate(remindersTime!!)!!
                                        ).replace("am"," am").replace("pm", " pm")
                                        if (normalRemindersTime.last() != ' ') "$normalRemindersTime " else normalRemindersTime
                                    } else {
                                        if (remindersTime!!.last() != ' ') "$remindersTime " else remindersTime
                                    }
                                }
                            } else {
                                "--:-- "
                            }

                        // Rebuilds labels and switches from the freshly read fields.
                        createLayout()
                    }
                }
        } else {
            createLayout()
        }
    }

    private fun normalizeTimeFor24Hformat(time: String): String {
        // Pads single-digit hours and drops anything after the first space. For example, "9:05 am"
        // becomes "09:05" and "12:40" stays "12:40". A literal "null" hour is passed through
        // rather than sent to toInt.
        return if(time.substringBefore(":") != "null" && time.substringBefore(":").toInt() < 10) {
            "0${time.substringBefore(" ")}"
        } else{
            time.substringBefore(" ")
        }
    }

    private fun normalizeTimeFor12Hformat(time: String): String {
        // A two-digit hour with a leading zero keeps the whole string: substring(indices) spans
        // every index, so "08:30 " is returned as-is. Otherwise the text is cut at the first
        // space, so "8:30 pm" becomes "8:30".
        return if(time.substringBefore(":").length == 2 && time.substringBefore(":").toCharArray()[0] == '0'){
            time.substring(time.indices)
        } else{
            time.substringBefore(" ")
        }
    }

    //<- Assigns respective menu settings for each option when the layout is created ->
    private fun createLayout() {
        val btnSuggestions = findViewById<SwitchCompat>(R.id.sb_notifications_suggestions)
        val btnReflections = findViewById<SwitchCompat>(R.id.sb_notifications_reflection)
        val btnReminders = findViewById<SwitchCompat>(R.id.sb_notifications_reminder)
        val btnPromotions = findViewById<SwitchCompat>(R.id.sb_notifications_promotion)
        val btnReturn = findViewById<View>(R.id.btn_return)

        tvReflections = findViewById(R.id.tv_reflection_clock)
        tvReminders = findViewById(R.id.tv_reminder_clock)
        nsvTimePicker = findViewById(R.id.nsv_notification_settings)
        btnReminderClock = findViewById(R.id.cl_reminder_clock)
        btnReflectionClock = findViewById(R.id.cl_reflection_clock)

        // Labels are reset before being filled from the fields, since this method runs again on
        // each snapshot.
        tvReflections!!.text = "--:-- "
        tvReminders!!.text = "--:-- "

        btnReturn.setOnClickListener {
            this.finish()
            return@setOnClickListener
        }

        //Clock buttons disable themselves and open the timePicker
        btnReminderClock!!.setOnClickListener {
            btnReminderClock!!.isEnabled = false
            isTimePickerOpenedByBtnClick = true
            openTimePickerDialog(this.rawRemindersTime ?: "off", "reminder")
        }

        btnReflectionClock!!.setOnClickListener {
            btnReflectionClock!!.isEnabled = false
            isTimePickerOpenedByBtnClick = true
            openTimePickerDialog(this.rawReflectionsTime ?: "off", "reflections")
        }

        //Normalizes the text used in reminder and reflection
        this.tvReflections!!.text =
            if(this.reflectionsTime != null && this.reflectionsTime!!.last() == ' '){
                this.reflectionsTime
            } else{
                this.reflectionsTime + " "
            }
        this.tvReminders!!.text =
            if(this.remindersTime != null && this.remindersTime!!.last() == ' '){
                this.remindersTime
            } else{
                this.remindersTime + " "
            }

        //Initializes and chooses the correct switch option
        btnSuggestions.isChecked = channels?.get("suggestions") as? Boolean == true
        btnPromotions.isChecked = channels?.get("promotions") as? Boolean == true
        // A timed switch is on whenever its time is anything other than the "--:-- " placeholder.
        btnReflections.isChecked = this.reflectionsTime != "--:-- "
        btnReminders.isChecked = this.remindersTime != "--:-- "

        // Listeners are attached after isChecked is set, so on the first call setting the initial
        // states does not fire them.
        setSwitchListener(btnSuggestions, "suggestions")
        setSwitchListener(btnPromotions, "promotions")
        setSwitchListener(btnReflections, "quotes")
        setSwitchListener(btnReminders, "reminder")

        return
    }

    //<- Holds 250ms before opening the timePicker ->
    private fun openTimePickerDialog(time: String, timeIdentifier: String) {
        // The identifier is echoed back in saveTimeEvent so the answer is routed to the right
        // channel; the 24-hour flag lets the picker match the device clock.
        val fgTimePicker = TimePickerFragment.newInstance(
            time, timeIdentifier,
            DateFormat.is24HourFormat(baseContext)
        )
        // The transaction is started now but only committed inside the delayed block. Any
        // exception from the commit is logged and the picker simply does not appear.
        val transaction = this.supportFragmentManager.beginTransaction()

        Utils.delay(250) {
            // The container is made visible before the fragment is placed in it.
            this.findViewById<View>(R.id.fl_timepicker_fragment).visibility = View.VISIBLE
            try {
                transaction.replace(R.id.fl_timepicker_fragment, fgTimePicker, "TimePicker")
                    .addToBackStack(null).commit()
            } catch (e: Exception) {
                Log.e(TAG, "error: ${e.localizedMessage}")
            }

            // After committing, the settings are scrolled to the bottom; saveTimeEvent scrolls
            // back to the top.
            nsvTimePicker?.fullScroll(NestedScrollView.FOCUS_DOWN)
        }
    }

    //<- Disables the switches and updates the settings based on user input ->
    private fun setSwitchListener(switchButton: SwitchCompat, control: String?) {
        // For a tap, the checked-change listener runs first and schedules re-enabling, then this
        // click listener disables the switch. The net effect is a lock of about 250ms. Setting
        // isChecked in code does not go through this click listener.
        switchButton.setOnClickListener {
            switchButton.isEnabled = false
        }
        switchButton.setOnCheckedChangeListener { _, state ->
            //Holds 250ms before enabling the switch
            Utils.delay(250) {
                switchButton.isEnabled = true
            }

            //Activates or Deactivates the notifications based on user input
            if (control != null) {
                // "quotes" is the stored key for the reflections channel, matching the keys
                // written in onPause.
                when (control) {
                    "suggestions" -> this.areSuggestionsEnabled = state
                    "quotes" -> {
                        this.areReflectionsEnabled = state
                        // When the switch is turned on directly, the picker is opened. When the
                        // change comes from saveTimeEvent after a clock-button pick, the flag is
                        // still true and no second picker opens.
                        if (state && !this.isTimePickerOpenedByBtnClick) {
                            openTimePickerDialog(this.rawReflectionsTime ?: "off", "reflections")
                        } else if (!state) {
                            // Turning the switch off forgets the time: both fields become "off",
                            // which onPause writes as "off".
                            this.tvReflections!!.text = "--:-- "
                            this.reflectionsTime = "off"
                            this.rawReflectionsTime = "off"
                            // Shrinks the clock area back to wrap the shorter placeholder text.
                            resizeClClock(this.tvReflections!!, this.btnReflectionClock!!)
                        }
                    }
                    "reminder" -> {
                        this.areRemindersEnabled = state
                        if (state && !this.isTimePickerOpenedByBtnClick) {
                            openTimePickerDialog(this.rawRemindersTime ?: "off", "reminder")
                        } else if (!state) {
                            this.tvReminders!!.text = "--:-- "
                            this.remindersTime = "off"
                            this.rawRemindersTime = "off"
                            resizeClClock(this.tvReminders!!, this.btnReminderClock!!)
                        }
                    }
                    "promotions" -> this.arePromotionsEnabled = state

                    else -> {}
                }
            }
        }
        return
    }

    //<- Reset ReminderClockLayout and ReflectionClockLayout by changing its LayoutParams(width) ->
    private fun resizeClClock(tvClock: TextView, clClock: ConstraintLayout) {
        // Width changes only take effect when the params are assigned back, which requests a new
        // layout.
        val tvParams = tvClock.layoutParams
        val clParams = clClock.layoutParams

        clParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        tvParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

        tvClock.layoutParams = tvParams
        clClock.layoutParams = clParams

        return
    }

    /**
     * Formats with "h:mm a" in English, then lowercases and removes spaces. For example, a Date at
     * 20:30 gives "8:30 PM", which becomes "8:30pm", the form stored in Firestore.
     */
    fun formatTimeForFirestore(time: String, date: Date): String {
        val fmtTime = fireStoreDateFormat.format(date)
        return fmtTime.lowercase(Locale.ENGLISH).replace(" ", "")
    }

    /**
     * Formats as "HH:mm" in the app-language locale. For example, a Date at 8:05 pm gives "20:05";
     * the lowercasing and space removal leave that result unchanged.
     */
    fun formatTimeFor24HFormat(time: String, date: Date): String {
        val fmtTime = twentyFourHDateFormat.format(date)
        val locale = Locale(LocaleManager().getLanguage()!!, Ascii.toUpperCase(LocaleManager().getLanguage()!!))

        return fmtTime.lowercase(locale).replace(" ", "")
    }

    override fun onDestroy() {
        // Detaching the listener before destruction stops snapshots from rebuilding views of a
        // finished activity.
        snapshotListener?.remove()
        super.onDestroy()
    }

    /**
     * Runs on every pause, including when the picker or another screen covers this one. Times are
     * rewritten into stored form here before the comparison and write below.
     */
    override fun onPause() {
        //Formats reflections time
        this.reflectionsTime = if (this.reflectionsTime != null && this.reflectionsTime != "off" && this.reflectionsTime != "--:-- ") {
                if (!DateFormat.is24HourFormat(baseContext)) {
                    val fmtStartTime = formatTimeForFirestore(
                        this.reflectionsTime!!,
                        parse12HtoDate(this.reflectionsTime!!)!!
                    )
                    fmtStartTime

                } else {
                    // On a 24-hour device without am/pm, the time is parsed as 24-hour, so "20:30
                    // " becomes "8:30pm". A value already carrying am/pm is kept unchanged. The
                    // placeholder, "off" and null all become "off".
                    if (!this.reflectionsTime!!.contains("am")
                        && !this.reflectionsTime!!.contains("pm")
                    ) {
                        val fmtStartTime = formatTimeForFirestore(
                            normalizeTimeFor12Hformat(this.reflectionsTime!!),
                            parse24HtoDate(normalizeTimeFor12Hformat(this.reflectionsTime!!))!!
                        )
                        fmtStartTime

                    } else {
                        this.reflectionsTime!!
                    }
                }
            } else {
                "off"
            }

        //Formats reminders time
        this.remindersTime = if (this.remindersTime != null && this.remindersTime != "off" && this.remindersTime != "--:-- ") {
                // Same conversion as the reflections time above.
                if (!DateFormat.is24HourFormat(baseContext)) {
                    val fmtEndTime =
                        formatTimeForFirestore(
                            this.remindersTime!!,
                            parse12HtoDate(this.remindersTime!!)!!
                        )
                    fmtEndTime

                } else {
                    if (!this.remindersTime!!.contains("am")
                        && !this.remindersTime!!.contains("pm")
                    ) {
                        val fmtEndTime = formatTimeForFirestore(
                            normalizeTimeFor12Hformat(this.remindersTime!!),
                            parse24HtoDate(normalizeTimeFor12Hformat(this.remindersTime!!))!!
                        )
                        fmtEndTime

                    } else {
                        this.remindersTime!!
                    }
                }
            } else {
                "off"
            }

        //Updates and converts channels back to DB format
        val formattedChannels = hashMapOf(
            "promotions" to this.arePromotionsEnabled,
            "suggestions" to this.areSuggestionsEnabled,
            "reminder" to this.remindersTime,
            "quotes" to this.reflectionsTime
        )

        //Updates Firestore
        if(formattedChannels != channels && userId != null && isSnapshotLoaded) {
            // The new map holds promotions, suggestions, reminder and quotes. It is written only
            // when it differs from the map last read, a user is known and a snapshot has arrived.
            // The update uses the dotted field path, so the whole notification.channels map is
            // replaced and other fields of the document are left untouched.
            FirebaseFirestore.getInstance().collection(usersCollection).document(userId!!).update("notification.channels", formattedChannels)
        }

        // The write is started before super.onPause; its result is not awaited.
        super.onPause()
    }

    /**
     * Parses "HH:mm" text such as "20:30". When parsing throws, the failure is logged and 8:00 is
     * returned instead, so callers using !! still get a Date.
     */
    fun parse24HtoDate(time: String): Date? {
        return try {
            twentyFourHDateFormat.parse(time)
        } catch (e: Exception) {
            Log.i(TAG, "parse24HtoDate Failed: $e")
            twentyFourHDateFormat.parse("8:00")
        }
    }

    fun parse12HtoDate(time: String): Date? {
        // Spaces are removed and one space is placed before am/pm, so "8:30pm" and "8:30 pm " both
        // parse as "8:30 pm". When parsing fails, 8:00 am is returned.
        val fmtTime = time.replace(" ","").replace("am"," am").replace("pm"," pm")
        return try {
            fireStoreDateFormat.parse(fmtTime)
        } catch (e: Exception) {
            Log.i(TAG, "parse24HtoDate Failed: $e")
            fireStoreDateFormat.parse("8:00 am")
        }
    }

    //<- Receives events from the TimePicker ->
    override fun saveTimeEvent(selectedTime: String, timeIdentifier: String?) {
        // Each branch first schedules re-enabling its clock button, then handles either a cancel
        // or a chosen time.
        if (timeIdentifier == "reflections") {
            Utils.delay(250) {
                btnReflectionClock!!.isEnabled = true
            }

            // "equal" is the value the picker sends when it is closed without a new time.
            if (selectedTime == "equal") {
                //If user closes or cancels TimePicker set switch from True to False
                Log.i(TAG, "TimePicking Cancelled by user")
                // The switch is turned off only if no time was set. Unchecking it fires the
                // checked-change listener, which resets the label and both fields to "off".
                if (findViewById<SwitchCompat>(R.id.sb_notifications_reflection).isChecked
                    && (this.reflectionsTime == "off" || this.reflectionsTime == "--:-- ")
                ) {
                    findViewById<SwitchCompat>(R.id.sb_notifications_reflection).isChecked =
                        false
                }
            } else {
                if (DateFormat.is24HourFormat(this)) {
                    // On a 24-hour device the hour is zero-padded. For example, "9:05" is shown as
                    // "09:05 ", stored as "09:05", and its raw form is "9:05 am".
                    val fmtStartTime = normalizeTimeFor24Hformat(selectedTime!!)
                    this.tvReflections!!.text =
                        (if(fmtStartTime.last() != ' '){
                            "$fmtStartTime "
                        } else{
                            fmtStartTime
                        })
                            .replace("  ", " ")
                    this.reflectionsTime = normalizeTimeFor24Hformat(selectedTime)

                    val rawReflectionsTime = formatTimeForFirestore(
                        normalizeTimeFor24Hformat(selectedTime),
                        parse24HtoDate(normalizeTimeFor24Hformat(selectedTime))!!
                    ).replace("am", " am").replace("pm", " pm")
                    this.rawReflectionsTime = rawReflectionsTime

                } else {
                    // On a 12-hour device the chosen text is shown with one trailing space. Its
                    // raw form is rebuilt by parsing it with the English "h:mm a" format.
                    this.tvReflections!!.text =
                        (if(selectedTime!!.last() == ' '){
                            selectedTime
                        } else{
                            "$selectedTime "
                        })
                        .replace("  ", " ")
                    this.reflectionsTime = selectedTime

                    val rawReflectionsTime =
                        formatTimeForFirestore(selectedTime, fireStoreDateFormat.parse(selectedTime)!!).replace("am", " am")
                            .replace("pm", " pm")
                    this.rawReflectionsTime = rawReflectionsTime
                }
                // Checking the switch fires the change listener when it was off. The flag reset is
                // delayed below, so that listener sees a clock-button pick and does not reopen the
                // picker.
                findViewById<SwitchCompat>(R.id.sb_notifications_reflection).isChecked = true
            }
        } else if (timeIdentifier == "reminder") {
            Utils.delay(250) {
                btnReminderClock!!.isEnabled = true
            }

            if (selectedTime == "equal") {
                Log.i(TAG, "TimePicking Cancelled by user")
                // Unlike the reflections branch, this test reads the label text rather than
                // remindersTime.
                if (findViewById<SwitchCompat>(R.id.sb_notifications_reminder).isChecked
                    && (tvReminders?.text?.toString().toString() == "off"
                            || tvReminders?.text?.toString().toString() == "--:-- ")
                ) {
                    findViewById<SwitchCompat>(R.id.sb_notifications_reminder).isChecked = false
                }
            } else {
                if (DateFormat.is24HourFormat(this)) {
                    // Same handling as the reflections branch: the label is padded plus one space,
                    // remindersTime keeps the padded value, and the raw value is the 12-hour form
                    // with a space.
                    this.tvReminders!!.text = normalizeTimeFor24Hformat(selectedTime!!) + " "
                    this.remindersTime = normalizeTimeFor24Hformat(selectedTime)
                    val rawRemindersTime =
                        formatTimeForFirestore(normalizeTimeFor24Hformat(selectedTime), parse24HtoDate(selectedTime)!!).replace("am", " am").replace("pm",  " pm")
                    this.rawRemindersTime = rawRemindersTime
                } else {
                    this.tvReminders!!.text = "${selectedTime!!} "
                    this.remindersTime = selectedTime

                    val rawRemindersTime =
                        formatTimeForFirestore(selectedTime, fireStoreDateFormat.parse(selectedTime)!!).replace("am", " am")
                            .replace("pm",  " pm")
                    this.rawRemindersTime = rawRemindersTime
                }
                findViewById<SwitchCompat>(R.id.sb_notifications_reminder).isChecked = true
            }
        }
        // The flag is cleared only after the synchronous isChecked changes above have been
        // handled.
        Utils.delay(250) {
            isTimePickerOpenedByBtnClick = false
        }
        // Scrolls back to the top, undoing the scroll made when the picker opened.
        nsvTimePicker!!.fullScroll(View.FOCUS_UP)
    }
}
