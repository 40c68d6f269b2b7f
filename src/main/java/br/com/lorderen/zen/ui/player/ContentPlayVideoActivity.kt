/*
 * Plays a track's video full screen with the Media3 ExoPlayer, reading the track id and two
 * candidate video URLs from the intent built by start. The portrait URL is preferred; falling back
 * to the 720p URL also locks the screen to landscape. The player is attached to the binding's
 * PlayerView, paused on stop, resumed on start, and released together with the timer on destroy. A
 * timer marks the track as acknowledged once the screen has been open for a fixed delay.
 */
package br.com.lorderen.zen.ui.player

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.local.TrackEntity
import br.com.lorderen.zen.databinding.ActivityVideoPlayerBinding
import br.com.lorderen.zen.helper.AnalyticsHelper
import br.com.lorderen.zen.ui.BaseActivity
import java.util.Timer
import java.util.TimerTask

class ContentPlayVideoActivity : BaseActivity() {
    lateinit var binding: ActivityVideoPlayerBinding
    var timer = Timer()
    /**
     * This flag is written from the Timer's own background thread, not from the main thread.
     */
    var acknowledgeTrack: Boolean = false
    private var wasPlaying: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        actionBar?.hide()
        enableEdgeToEdge()
        setContentView(R.layout.activity_video_player)
        AnalyticsHelper.logScreen(this, "ContentPlayVideo")

        binding = ActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without a track id the screen stays empty, and neither a player nor the timer is
        // started.
        val trackId = intent.getStringExtra("track_id") ?: return
        val portrait = intent.getStringExtra("portrait")
        val high720 = intent.getStringExtra("high720")
        if (portrait != null || high720 != null) {
            // Portrait wins when both URLs are present, and the check above guarantees that at
            // least one of them is non-null.
            val videoUrl = portrait ?: high720 ?: return
            if (portrait == null) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            val player = ExoPlayer.Builder(baseContext).build()
            binding.playerView.player = player
            val mediaItem = MediaItem.fromUri(videoUrl)
            player.setMediaItem(mediaItem)
            player.prepare()
            player.play()
            AnalyticsHelper.logAction(this, "Content Play", trackId)
            // The delay counts from creation, so pausing the video in onStop does not hold it
            // back.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    acknowledgeTrack = true
                }
            }, 180000) // 3 minutes
        }
    }

    override fun onStart() {
        super.onStart()
        // Resumes only if the player was set to play when the screen last stopped, so a video the
        // user paused stays paused.
        if (wasPlaying) binding.playerView.player?.play()
    }

    override fun onStop() {
        super.onStop()
        // The player is created only in onCreate; it is paused on each stop, played again on the
        // next start if it was playing, and released when the screen is destroyed.
        wasPlaying = binding.playerView.player?.playWhenReady == true
        binding.playerView.player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        binding.playerView.player?.apply {
            stop()
            release()
        }
    }
    companion object {
        /**
         * Callers open the screen through this method; the track id and URL extras set here use
         * the keys that onCreate reads.
         */
        fun start(context: Context, track: TrackEntity) {
            val intent = Intent(context, ContentPlayVideoActivity::class.java)
            intent.putExtra("track_id", track.trackId)
            intent.putExtra("package_id", track.packageId)
            intent.putExtra("portrait", track.portrait)
            intent.putExtra("high720", track.high720)
            context.startActivity(intent)
        }
    }
}
