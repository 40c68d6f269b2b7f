package br.com.lorderen.zen

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.tasks.Task
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Drives the app under Robolectric the way a user and a device do: the content providers the
 * manifest declares are created (a device does that before any screen), the app is opened from the
 * launcher intent, every activity a screen starts is created in turn, and the main looper and the
 * app's background work are given time until the screen settles.
 */
class AppDriver {
    val app: android.app.Application = ApplicationProvider.getApplicationContext()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val launcher by lazy {
        app.packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0).first().activityInfo.name
    }
    val activity: Activity get() = stack.last().get()

    init {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<android.content.ContentProvider>, it.authority)
        }
    }

    /** Opens the app as the launcher does. */
    fun launch(): AppDriver {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val target = app.packageManager.queryIntentActivities(intent, 0).first().activityInfo
        return open(Intent(intent).setClassName(target.packageName, target.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Opens a link as the device does: the activity whose intent filter takes it. */
    fun link(url: String): AppDriver {
        val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        val target = app.packageManager.resolveActivity(intent, 0)?.activityInfo ?: error("no activity takes $url")
        return open(Intent(intent).setClassName(target.packageName, target.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Creates and shows the activity the intent names, then lets the app run until it settles. */
    fun open(intent: Intent): AppDriver {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        cover()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        return settle()
    }

    /** Runs the main looper and waits for background work, following started and finished activities. */
    fun settle(millis: Long = 15000): AppDriver {
        val end = System.currentTimeMillis() + millis
        var quiet = 0
        while (System.currentTimeMillis() < end && quiet < 10) {
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric hands out the newest start first: take them all and open them oldest first.
            val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed().filter { it.component != null }
            when {
                started.isNotEmpty() -> for (next in started) {
                    @Suppress("UNCHECKED_CAST")
                    val cls = Class.forName(next.component!!.className) as Class<Activity>
                    if (next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) while (stack.isNotEmpty()) close(stack.last())
                    cover()
                    stack.add(Robolectric.buildActivity(cls, next).setup())
                    quiet = 0
                }
                stack.any { it.get().isFinishing } -> {
                    val top = stack.last()
                    stack.filter { it.get().isFinishing }.forEach { close(it) }
                    if (stack.isNotEmpty() && stack.last() !== top) stack.last().resume()
                    quiet = 0
                }
                // The launcher always moves on (to the welcome or the main screen, then its link) and finishes: wait for it.
                else -> { if (stack.none { it.get() is br.com.lorderen.zen.ui.launcher.LauncherActivity }) quiet++; Thread.sleep(100) }
            }
        }
        return this
    }

    /** The top activity is re-created by the system, as on rotation, with its saved state. */
    fun recreate(): AppDriver {
        stack.last().recreate()
        return settle()
    }

    /** Lets the main looper's clock run on, so that delayed work (timers, debounces) happens. */
    fun advance(millis: Long): AppDriver {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis))
        return settle()
    }

    /** Lets real time pass with the main looper's clock running along, as on a device (players' threads, wall clocks). */
    fun pass(millis: Long): AppDriver {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)) }
        return settle()
    }

    /** The top activity goes behind a new one: paused and stopped (resumed when it is back on top). */
    private fun cover() { stack.lastOrNull()?.takeIf { !stopped(it) }?.let { runCatching { it.pause().stop() } } }

    private fun stopped(c: ActivityController<out Activity>) =
        (c.get() as? androidx.lifecycle.LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED) == false

    private fun close(c: ActivityController<out Activity>) {
        stack.remove(c)
        runCatching { if (!stopped(c)) c.pause().stop(); c.destroy() }
    }

    /** Runs the main looper until the task is done (the stand-ins answer on it). */
    fun <T> await(task: Task<T>): Task<T> {
        val end = System.currentTimeMillis() + 10000
        while (!task.isComplete && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return task
    }

    /** The view with this id name in the topmost window (a shown dialog, else the activity), a shown one first (hidden tabs reuse ids). */
    fun view(idName: String): View {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        require(id != 0) { "no id $idName" }
        return roots().firstNotNullOfOrNull { it.shown { v -> v.id == id } ?: it.findViewById<View>(id) } ?: error("no view $idName on ${activity.javaClass.simpleName}")
    }

    fun tap(idName: String): AppDriver { view(idName).performClick(); return settle() }

    /** Taps the shown text (a row or button without an id of its own): its nearest clickable view. */
    fun tapText(text: String, settle: Boolean = true): AppDriver {
        var v = shownText(text)
        while (!v.isClickable) v = v.parent as View
        v.performClick(); return if (settle) settle() else this
    }

    private fun shownText(text: String): View =
        roots().firstNotNullOfOrNull { it.shown { v -> v is TextView && v.text.toString() == text } } ?: error("no '$text' in ${texts()}")

    private fun View.shown(match: (View) -> Boolean): View? = if (!isShown) null else if (match(this)) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).shown(match) } }

    /** Taps the view as a finger does: a touch at the middle of its shown part, which has to reach it (or the clickable view that holds it). */
    fun touch(idName: String): AppDriver = touch(view(idName))

    fun touchText(text: String): AppDriver = touch(shownText(text))

    private fun touch(v: View): AppDriver {
        val chain = generateSequence(v) { it.parent as? View }.toList()
        val target = chain.firstOrNull { it.isClickable } ?: error("$v takes no taps")
        // A user scrolls it into sight and takes a moment (a moving scroll view takes a touch as a stop).
        target.requestRectangleOnScreen(Rect(0, 0, target.width, target.height), true)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val r = Rect()
        check(target.getGlobalVisibleRect(r) && !r.isEmpty) { "${name(v)} is not on the screen" }
        var reached = false
        val delegates = chain.take(chain.indexOf(target) + 1).associateWith { it.accessibilityDelegate }
        delegates.forEach { (view, delegate) ->
            view.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun sendAccessibilityEvent(host: View, eventType: Int) {
                    if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) reached = true
                    delegate?.sendAccessibilityEvent(host, eventType) ?: super.sendAccessibilityEvent(host, eventType)
                }
            }
        }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            MotionEvent.obtain(time, time, action, r.exactCenterX(), r.exactCenterY(), 0).let { target.rootView.dispatchTouchEvent(it); it.recycle() }
        shadowOf(Looper.getMainLooper()).idle()
        delegates.forEach { (view, delegate) -> view.accessibilityDelegate = delegate }
        check(reached) { "a touch at the middle of ${name(v)} does not reach it" }
        return settle()
    }

    private fun name(v: View) = if (v.id != View.NO_ID && v.id ushr 24 == 0x7f) app.resources.getResourceEntryName(v.id) else (v as? TextView)?.text?.toString() ?: v.javaClass.simpleName

    private fun View.marked(): Boolean = visibility == View.VISIBLE && (background != null || this is TextView && text.isNotBlank()
        || this is ImageView && drawable != null || this is ViewGroup && (0 until childCount).any { getChildAt(it).marked() })

    /** The shown controls and texts of the topmost window that a user can't use: 0 px, a button with no word or picture, or off the screen where nothing scrolls them in. */
    fun unusable(): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View, scrolled: Boolean) {
            if (v.visibility != View.VISIBLE) return
            val r = Rect()
            if (v.hasOnClickListeners() || (v is TextView && v.text.isNotBlank()) || (v is ImageView && v.drawable != null)) when {
                v.width == 0 || v.height == 0 -> out.add("${name(v)} is 0 px")
                // A control as large as the window is a touch catcher (outside a sheet, a video), not a button.
                v.hasOnClickListeners() && !v.marked() && v.width * v.height < v.rootView.width * v.rootView.height -> out.add("${name(v)} has no word or picture")
                !scrolled && (!v.getGlobalVisibleRect(r) || r.width() < v.width || r.height() < v.height) -> out.add("${name(v)} is off the screen")
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), scrolled || v is android.widget.ScrollView || v is androidx.core.widget.NestedScrollView
                || v is android.widget.HorizontalScrollView || v is androidx.recyclerview.widget.RecyclerView || v is android.widget.AbsListView || v is androidx.viewpager.widget.ViewPager)
        }
        walk(roots().first(), false)
        return out
    }

    fun type(idName: String, text: String): AppDriver { (view(idName) as EditText).setText(text); return settle(2000) }

    fun back(): AppDriver { activity.onBackPressed(); return settle() }

    /** The texts a user sees, topmost window first. */
    fun texts(): List<String> = roots().flatMap { r ->
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown || !v.getGlobalVisibleRect(Rect())) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString().trim())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(r); out
    }

    private fun roots(): List<View> {
        val dialogs = ArrayList<Dialog>()
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { f ->
            (f as? DialogFragment)?.dialog?.takeIf { it.isShowing }?.let { dialogs.add(it) }
        }
        // A dialog goes with the activity that showed it (a closed screen's alert is not on screen).
        fun owner(c: android.content.Context): android.content.Context = if (c is android.content.ContextWrapper && c !is Activity) owner(c.baseContext) else c
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !in dialogs && owner(it.context) === activity }?.let { dialogs.add(it) }
        return dialogs.mapNotNull { it.window?.decorView } + activity.window.decorView
    }

    /** Prints the screen (activity and visible texts) and saves it as a PNG. */
    fun printScreen(png: File): AppDriver {
        println("Screen: ${activity.javaClass.name}")
        texts().forEach { println("  | $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.parentFile!!.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved: ${png.path}")
        return this
    }
}
