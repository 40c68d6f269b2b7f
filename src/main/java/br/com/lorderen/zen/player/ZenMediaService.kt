/*
 * Hosts an ExoPlayer behind a media3 MediaSession and promotes the service to the foreground with
 * a low-priority notification, either when a controller asks for the session or when playback
 * starts. The service stops itself when playback ends and stays stopped for a second, when the
 * last controller disconnects, when the task is removed, or when the periodic inactivity check
 * finds the player neither playing nor buffering. onCreate builds the player, its listener, the
 * session and the inactivity job in that order, and onDestroy tears them down. The
 * isForegroundServiceStarted flag is shared by the listener, onGetSession and
 * startForegroundServiceSafely so that promotion happens once.
 */
package br.com.lorderen.zen.player

import android.annotation.SuppressLint
import android.app.ForegroundServiceStartNotAllowedException
import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import br.com.lorderen.zen.R
import br.com.lorderen.zen.ui.launcher.LauncherActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ZenMediaService : MediaSessionService() {
    /**
     * The player is built on the main thread in onCreate, and ExoPlayer must be used from that
     * thread, so the coroutines here run on the main dispatcher.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main)
    private var mediaSession: MediaSession? = null
    private var playbackStateListener: Player.Listener? = null
    private lateinit var inactivityJob: Job

    var player: ExoPlayer? = null

    /**
     * This flag becomes true only after startForeground succeeds. A failed attempt leaves it
     * false, so the next onIsPlayingChanged(true) or onGetSession tries again.
     */
    private var isForegroundServiceStarted = false

    override fun onCreate() {
        super.onCreate()
        player =
            ExoPlayer.Builder(this).build()
                .apply {
                    // Passing true makes the player request and react to audio focus itself.
                    setAudioAttributes(
                        AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(),
                        true,
                    )
                }

        playbackStateListener =
            object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    // Waits one second after STATE_ENDED and stops only if playback has not
                    // resumed by then, for example because a new item was started right after the
                    // end.
                    if (state == Player.STATE_ENDED) {
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(1000)
                            player?.let {
                                if (!it.isPlaying) {
                                    stopSelf()
                                }
                            }
                        }
                    }
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying && !isForegroundServiceStarted) {
                        startForegroundServiceSafely()
                    }
                }
            }

        playbackStateListener?.let { listener ->
            player?.addListener(listener)
        }

        mediaSession =
            player?.let {
                MediaSession.Builder(this, it)
                    .setSessionActivity(createSessionActivityPendingIntent())
                    .setCallback(
                        object : MediaSession.Callback {
                            override fun onDisconnected(
                                session: MediaSession,
                                controller: MediaSession.ControllerInfo,
                            ) {
                                super.onDisconnected(session, controller)
                                // Only the last controller leaving releases the session and stops
                                // the service. With two controllers, the first disconnect leaves
                                // one connected and does nothing.
                                if (mediaSession?.connectedControllers?.isEmpty() == true) {
                                    Log.d("ZenMediaService", "All controllers disconnected, stopping service.")
                                    mediaSession?.release()
                                    mediaSession = null
                                    stopSelf()
                                }
                            }
                        },
                    )
                    .build()
            }

        // After a first 10-second wait, the job checks every 10 seconds and stops the service at
        // the first check that finds the player neither playing nor buffering. Paused 25 s after
        // creation, it stops at the 30 s check. A null player also ends the loop.
        inactivityJob =
            serviceScope.launch {
                delay(10_000)
                while (player?.isPlaying == true || player?.playbackState == Player.STATE_BUFFERING) {
                    delay(10_000)
                }
                stopSelf()
            }
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        // This runs each time a controller connects, so the service is promoted before playback
        // starts.
        if (!isForegroundServiceStarted) {
            startForegroundServiceSafely()
        }
        return mediaSession
    }

    @SuppressLint("ForegroundServiceType")
    private fun startForegroundServiceSafely() {
        if (isForegroundServiceStarted) return

        try {
            // The channel must exist before a notification on it can be posted (Android 8+).
            NotificationManagerCompat.from(this).createNotificationChannel(
                NotificationChannelCompat.Builder("zen_playback_channel", NotificationManagerCompat.IMPORTANCE_LOW)
                    .setName(getString(R.string.reproducao)).build(),
            )
            // Notification id 1 is posted on the channel created just above.
            startForeground(
                1,
                NotificationCompat.Builder(this, "zen_playback_channel")
                    .setContentTitle("Zen")
                    .setContentText(getText(R.string.reproducao))
                    .setSmallIcon(R.drawable.app_icon_small)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .build(),
            )
            isForegroundServiceStarted = true
            Log.d("ZenMediaService", "Foreground service started successfully")
        } catch (e: ForegroundServiceStartNotAllowedException) {
            Log.w(
                "ZenMediaService",
                "Cannot start foreground service while app is in background: ${e.message}",
            )
            // Service will try to start foreground when it becomes possible
        } catch (e: Exception) {
            Log.e("ZenMediaService", "Unexpected error starting foreground service: ${e.message}", e)
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before the player is released, and the session is released
        // before the player it wraps.
        playbackStateListener?.let { listener ->
            player?.removeListener(listener)
        }
        mediaSession?.run {
            release()
        }
        player?.release()

        // inactivityJob is always assigned in onCreate, which runs before onDestroy.
        inactivityJob.cancel()
    }

    private fun createSessionActivityPendingIntent(): PendingIntent {
        // Uses the package's launch intent when one exists and otherwise falls back to
        // LauncherActivity.
        val originalIntent = packageManager.getLaunchIntentForPackage(packageName)
        val intent = originalIntent ?: Intent(this, LauncherActivity::class.java)
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }
}
