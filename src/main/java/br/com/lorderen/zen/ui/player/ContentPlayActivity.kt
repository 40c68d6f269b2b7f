/*
 * Plays a single track through a MediaController connected to ZenMediaService, but only after the
 * user passes a subscription check. onCreate builds the repository and view model, then waits for
 * the controller to connect. It then collects the track flow to set and start the media item, and
 * collects the content flow to set loop mode and the logo. A Handler runnable repeats every 500 ms
 * to refresh the time and progress, save a pending review at 70%, and finish or advance when the
 * track ends. onSaveInstanceState raises a flag so that onDestroy skips player teardown until the
 * next onResume.
 */
package br.com.lorderen.zen.ui.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import br.com.lorderen.zen.R
import br.com.lorderen.zen.core.extensions.toHexColor
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.local.TrackEntity
import br.com.lorderen.zen.data.remote.ContentRemoteDataSource
import br.com.lorderen.zen.data.repository.ContentRepository
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.databinding.ActivityPlayMediaBinding
import br.com.lorderen.zen.helper.AnalyticsHelper
import br.com.lorderen.zen.manager.ContentReviewManager
import br.com.lorderen.zen.manager.PlayStoreReviewManager
import br.com.lorderen.zen.player.ActivityTracker
import br.com.lorderen.zen.player.ZenMediaService
import br.com.lorderen.zen.subscription.PaywallActivity
import br.com.lorderen.zen.subscription.PaywallPlacement
import br.com.lorderen.zen.ui.BaseActivity
import com.bumptech.glide.Glide
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.guava.await
import okhttp3.OkHttpClient
import okhttp3.Request

class ContentPlayActivity : BaseActivity() {

    /**
     * Used as the log tag for every Log call in this activity.
     */
    val TAG = "ContentPlayActivity"

    lateinit var viewModel: ContentPlayViewModel
    lateinit var binding: ActivityPlayMediaBinding
    lateinit var controller: MediaController
    private lateinit var playerListener: Player.Listener
    /**
     * Taken from the controller right after it connects, before a new media item replaces the
     * current one. On a fresh launch the track seeks here, so playback continues from where the
     * service was.
     */
    var savedPosition: Long = 0L
    /**
     * Only ever set to true, and only for one section value. When true, reaching the end asks for
     * the next track instead of finishing.
     */
    var isLoop = false
    /**
     * Set only by the paywall redirect. It makes onDestroy return before it touches a controller
     * or session that was never set up.
     */
    private var shouldSkipDestroy = false

    private val handler = Handler()
    private var updateTimeRunnable: Runnable? = null
    private var wasPlaying = false
    /**
     * Reset for every loaded track, so the 70% review is saved at most once per track.
     */
    var hasSavedReview = false
    /**
     * Makes the Play Store review check run at most once per activity instance, whichever comes
     * first: the first track load or the first play tap.
     */
    var hasCheckedPlayStoreReview = false
    /**
     * True from onSaveInstanceState until the next onResume. While it is true, onDestroy leaves
     * the player and session running.
     */
    private var isChangingConfigurationsFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isChangingConfigurationsFlag = false
        // Runs before the layout is inflated. On failure, onCreate returns with no binding,
        // listeners or timer in place.
        if (!checkSubscriptionOrFinish()) return
        AnalyticsHelper.logScreen(this, "ContentPlay")
        binding = ActivityPlayMediaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Reads the view model's current track at tap time, not at setup.
        binding.btnDownload.setOnClickListener { downloadTrackOffline(this, viewModel.track.value) }
        // If either extra is missing, onCreate stops here: the layout is shown but there is no
        // controller, no collectors and no timer.
        val trackId = intent.getStringExtra("track_id") ?: return
        val packageId = intent.getStringExtra("package_id") ?: return
        // An optional audio URI that takes priority over the track's remote URL. When it is
        // present, the download button is hidden.
        val audio = intent.getStringExtra("audio")
        if (audio != null) {
            binding.btnDownload.visibility = View.GONE
        }
        val token = SessionToken(this, ComponentName(this, ZenMediaService::class.java))
        val controllerFuture = MediaController.Builder(this, token).buildAsync()

        lifecycleScope.launch {
            val db = AppDatabase.getInstance(this@ContentPlayActivity)
            val dao = db.contentPackageDao()
            val trackDao = db.trackDao()
            val remoteDataSource = ContentRemoteDataSource()
            val repository = ContentRepository(remoteDataSource, dao, trackDao)
            val viewModelFactory = ContentPlayViewModelFactory(repository)
            viewModel =
                ViewModelProvider(this@ContentPlayActivity, viewModelFactory).get(ContentPlayViewModel::class.java)
            viewModel.load(trackId, packageId)
            // Suspends until the connection to the service is ready. The listener and the media
            // item are set only after this point.
            controller = controllerFuture.await()
            savedPosition = controller.currentPosition
            wasPlaying = controller.isPlaying
            playerListener = object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    updatePlayPauseButton(isPlaying)
                }
            }
            controller.addListener(playerListener)
            // Each non-null track emission replaces the media item, prepares it and starts
            // playback. Loop mode relies on this path to play the next track.
            launch {
                viewModel.track.collect {
                    it?.let {
                        updateDownloadButtonState(it)
                        binding.title.text = it.title ?: ""
                        binding.description.text = it.description ?: ""
                        // Prefer the downloaded file, then the audio passed in the intent, then the remote URL
                        val localPath = it.audioPathLocal?.takeIf { File(it).exists() }
                        val audioToPlay = localPath ?: audio ?: it.audio
                        val mediaItem = MediaItem.Builder()
                            .setUri(audioToPlay)
                            .setMediaId(it.trackId)
                            .setTag(it.title)
                            .setMediaMetadata(
                                MediaMetadata.Builder()
                                    .setTitle(it.title)
                                    .setDescription(it.description)
                                    .build()
                            )
                            .build()

                        controller.setMediaItem(mediaItem)
                        controller.prepare()

                        // A first creation seeks to the position the controller had on connect and
                        // starts a tracker session. A recreated activity restarts the track from
                        // 0.
                        if (savedInstanceState == null) {
                            controller.seekTo(savedPosition)
                            ActivityTracker.startSession(this@ContentPlayActivity, it.trackId)
                        } else {
                            controller.seekTo(0)
                        }
                        controller.playWhenReady = true
                        // Allows the 70% threshold to save a review again for each new track, for
                        // example after moveToNextTrack.
                        hasSavedReview = false
                        if (!hasCheckedPlayStoreReview) {
                            PlayStoreReviewManager.checkAndRequestReview(this@ContentPlayActivity)
                            hasCheckedPlayStoreReview = true
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewModel.content.collect {
                it?.let {
                    // Only this section enables looping. Other sections leave isLoop unchanged
                    // rather than resetting it.
                    if (it.section == "musicas-e-sons") {
                        isLoop = true
                    }

                    Glide.with(binding.root)
                        .load(it.brand)
                        .into(binding.logo)

                    it.colorA?.let { ca ->
                        ca.toHexColor()
                    }
                }
            }
        }

        binding.play.setOnClickListener {
            // The controller is assigned only after the async connect, so taps before that are
            // ignored.
            if (::controller.isInitialized) {
                if (controller.isPlaying) {
                    controller.pause()
                    // The activity tracker is paused and resumed in step with the player.
                    ActivityTracker.pause()
                } else {
                    controller.play()
                    ActivityTracker.resume(this@ContentPlayActivity)
                    if (!hasCheckedPlayStoreReview) {
                        PlayStoreReviewManager.checkAndRequestReview(this@ContentPlayActivity)
                        hasCheckedPlayStoreReview = true
                    }
                }
            }
        }

        binding.btnForward.setOnClickListener {
            if (::controller.isInitialized) {
                // Skips ahead 15 s, capped at the duration. Example: position 50 000 and duration
                // 60 000 give 65 000, so it seeks to 60 000.
                val newPos = controller.currentPosition + 15_000
                val duration = controller.duration
                controller.seekTo(minOf(newPos, duration))
            }
        }

        binding.btnRewind.setOnClickListener {
            if (::controller.isInitialized) {
                // Example: position 10 000 gives -5 000, so it seeks to 0.
                val newPos = controller.currentPosition - 15_000
                controller.seekTo(maxOf(newPos, 0L))
            }
        }

        updateTimeRunnable = object : Runnable {
            override fun run() {
                // Until the controller connects, the runnable only reschedules itself.
                if (!::controller.isInitialized) {
                    handler.postDelayed(this, 500)
                    return
                }
                val currentPos = controller.currentPosition
                val duration = controller.duration
                val formattedCurrent = formatTime(currentPos)
                binding.txtTime.text = formattedCurrent
                if (duration != C.TIME_UNSET) {
                    val formattedTotal = formatTime(duration)
                    binding.txtTotalTime.text = formattedTotal
                    // Example: 42 000 of 60 000 ms gives 70.0, which shows 70 on the donut and
                    // passes the review threshold.
                    val progressPercent = (currentPos * 100f / duration)
                    binding.donutProgress.setProgress(progressPercent.toInt())
                    // Needs both the track and the content package. If either is still null, the
                    // flag stays false and the next tick tries again.
                    if (!hasSavedReview && progressPercent >= 70f) {
                        viewModel.track.value?.let { track ->
                            viewModel.content.value?.let { contentPackage ->
                                ContentReviewManager.savePendingReview(
                                    this@ContentPlayActivity,
                                    track,
                                    contentPackage
                                )
                                hasSavedReview = true
                            }
                        }
                    }
                    // Without loop, the flag is cleared so onDestroy tears down, and the return
                    // stops the rescheduling. With loop, the view model advances and the track
                    // collector swaps in the next item.
                    if (currentPos >= duration && duration != C.TIME_UNSET) {
                        if (!isLoop) {
                            isChangingConfigurationsFlag = false
                            finish()
                            return
                        } else {
                            viewModel.moveToNextTrack()
                        }
                    }
                }
                handler.postDelayed(this, 500)
            }
        }
        // Runs the first tick at once. Later ticks come from the runnable's own postDelayed.
        handler.post(updateTimeRunnable!!)
    }

    /**
     * Called from the player listener whenever the isPlaying state changes.
     */
    fun updatePlayPauseButton(isPlaying: Boolean) {
        val drawableRes = if (isPlaying) {
            R.drawable.button_pause
        } else {
            R.drawable.button_play
        }
        binding.play.setImageResource(drawableRes)
    }

    /**
     * Example: 125 500 ms gives 125 s, shown as "02:05". Minutes are not capped at 59, so 3 725
     * 000 ms shows as "62:05".
     */
    private fun formatTime(millis: Long): String {
        val totalSeconds = millis / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    fun updateDownloadButtonState(track: TrackEntity?) {
        // A track counts as downloaded only if a local path is recorded and that file exists on
        // disk. A null track counts as not downloaded.
        val isDownloaded = track?.audioPathLocal?.let { File(it).exists() } == true

        if (isDownloaded) {
            binding.btnDownload.text = getText(R.string.available_offline)
            binding.btnDownload.setIconResource(R.drawable.download_done)
        } else {
            binding.btnDownload.text = getText(R.string.download)
            binding.btnDownload.setIconResource(R.drawable.download)
        }
    }

    private fun downloadTrackOffline(context: Context, track: TrackEntity?) {
        if (track == null) return
        val url = track.audio
        // With no remote URL, nothing happens and the button stays as it was.
        if (url.isNullOrEmpty()) return

        binding.btnDownload.text = getText(R.string.downloading)
        binding.btnDownload.icon = null

        lifecycleScope.launch {
            try {
                // The request and the file write run on the IO dispatcher. The file is named after
                // trackId, so downloading again overwrites it.
                val file = withContext(Dispatchers.IO) {
                    val request = Request.Builder().url(url).build()
                    val httpClient = OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(2, TimeUnit.MINUTES)
                        .writeTimeout(2, TimeUnit.MINUTES)
                        .build()
                    val response = httpClient.newCall(request).execute()
                    // Any non-successful HTTP status becomes an exception, which the catch below
                    // turns into the error label.
                    if (!response.isSuccessful) throw IOException("Erro ao baixar áudio")
                    val outputDir = File(context.filesDir, "offline_audios")
                    outputDir.mkdirs()
                    val outputFile = File(outputDir, "${track.trackId}.mp3")
                    FileOutputStream(outputFile).use {
                        response.body?.byteStream()?.copyTo(it)
                    }
                    outputFile
                }

                // Storing the path lets later loads of this track play the local file instead of
                // the URL.
                AppDatabase.getInstance(context).trackDao()
                    .updateLocalPath(track.trackId, file.absolutePath)

                // The button is updated from a copy, because the view model's track value is not
                // changed here.
                updateDownloadButtonState(track.copy(audioPathLocal = file.absolutePath))
            } catch (e: Exception) {
                binding.btnDownload.text = getText(R.string.download_error)
                binding.btnDownload.icon = null
                Log.e(TAG, "Falha ao baixar áudio", e)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "isChangingConfigurationsFlag $isChangingConfigurationsFlag")
        // Skipped for a paywall redirect or a pending recreation, so playback in the service
        // survives the activity being recreated.
        if (shouldSkipDestroy || isChangingConfigurationsFlag) return
        ActivityTracker.endSession(this@ContentPlayActivity)
        updateTimeRunnable?.let { handler.removeCallbacks(it) }
        if (::controller.isInitialized) {
            // Resets the player and the progress, detaches the listener, then stops and releases
            // this controller's connection.
            controller.pause()
            controller.seekTo(0)
            binding.donutProgress.setProgress(0)
            controller.removeListener(playerListener)
            controller.stop()
            controller.release()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.i(TAG, "onSaveInstanceState")
        // If the activity is destroyed after this without resuming again, the flag stays true and
        // onDestroy skips teardown.
        isChangingConfigurationsFlag = true
    }

    override fun onResume() {
        super.onResume()
        isChangingConfigurationsFlag = false
    }

    private fun checkSubscriptionOrFinish(): Boolean {
        if (!UserSession.isSubscriptionActive()) {
            shouldSkipDestroy = true
            PaywallActivity.start(this, PaywallPlacement.PREMIUM_CONTENT)
            // Posting the finish lets onCreate return first. shouldSkipDestroy then keeps
            // onDestroy from running teardown.
            window.decorView.post { finish() }
            return false
        }
        return true
    }

    companion object {
        /**
         * Sends no audio extra, so the download button stays visible and playback uses the track's
         * own local path or URL.
         */
        fun start(context: Context, trackId: String, packageId: String) {
            val intent = Intent(context, ContentPlayActivity::class.java)
            intent.putExtra("track_id", trackId)
            intent.putExtra("package_id", packageId)
            context.startActivity(intent)
        }
    }
}
