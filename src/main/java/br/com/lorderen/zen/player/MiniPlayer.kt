/*
 * Drives a small audio player card for one weekly message and records how the user engages with
 * it. Tapping the button pauses, resumes or starts playback; starting builds a MediaController
 * bound to ZenMediaService on a coroutine and loads the message audio. A one-second handler loop
 * moves the seek bar and wave view. When playback passes 80% of the duration, the loop marks the
 * message as done in preferences and in Firestore, swaps in the check icon and shows a
 * three-button feedback prompt. The controller, the isPaused and isStarting flags and the
 * Firestore documentId are shared across these steps and are only filled in as each asynchronous
 * step completes.
 */
package br.com.lorderen.zen.player

import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.local.WeekMessage
import br.com.lorderen.zen.databinding.MiniPlayerBinding
import br.com.lorderen.zen.helper.AnalyticsHelper
import br.com.lorderen.zen.helper.AnimatorHelper
import br.com.lorderen.zen.helper.PreferencesHelper
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch

class MiniPlayer(
    private val context: Context,
    private val container: ViewGroup,
    private val weekMessage: WeekMessage,
    private val language: String,
    private val userId: String,
    private val lifecycleScope: CoroutineScope
) {
    /**
     * Inflating with attachToRoot true adds the card to container as soon as the object is built.
     */
    private val binding = MiniPlayerBinding.inflate(LayoutInflater.from(context), container, true)
    private var audioUrl = weekMessage.audio
    /**
     * This is lateinit and left unset until the first playAudio connects, so every reader except
     * seekBarRunnable checks isInitialized first.
     */
    lateinit var controller: MediaController
    private val handler = Handler(Looper.getMainLooper())
    private val firestore = FirebaseFirestore.getInstance()
    private var isPaused = false
    private var documentId: String? = null // Armazena o ID do documento
    private lateinit var playerListener: Player.Listener
    private var isSeeking = false // flag de interação
    private var messageDoneTriggered = false  // evita múltiplos disparos
    private var isStarting = false

    init {
        trackAnalyticsEvent("Message Show",weekMessage.id)
        setupUI()
    }

    private fun setupUI() {
        // The key joins the language and message id, so "pt" and "abc" give "message_donept:abc",
        // the same key saved at the 80% mark. Only whether a value exists is checked here, not the
        // stored time string.
        val isMessageDone = PreferencesHelper.get("message_done" + this.language + ":" + weekMessage.id);
        if(isMessageDone != null) {
            binding.miniPlayerIcon.visibility = View.INVISIBLE
            binding.miniPlayerIconCheck.visibility = View.VISIBLE
            binding.miniPlayerIconCheckBorder.visibility = View.VISIBLE
        } else {
            binding.miniPlayerIcon.visibility = View.VISIBLE
            binding.miniPlayerIconCheck.visibility = View.INVISIBLE
            binding.miniPlayerIconCheckBorder.visibility = View.INVISIBLE
        }

        // 🔒 bloqueia qualquer toque
        binding.seekBar.setOnTouchListener { _, _ -> true }

        // Definir os dados nas ondas
        binding.waveProgressBar.setWaveData(weekMessage.waves)



        // The tap is routed three ways: pause a playing controller, resume one this class paused,
        // or else build a new controller through playAudio.
        binding.btnPlayPause.setOnClickListener {
            if (isPlaying()) {
                pauseAudio()
            } else if (isPaused) {
                resumeAudio()
            } else {
                playAudio()
            }
            // The icon is refreshed right away, but playAudio connects asynchronously, so the
            // listener's onIsPlayingChanged sets the final icon once playback really starts.
            updatePlayPauseButton(isPlaying())
        }
        updatePlayPauseButton(isPlaying())
    }


    private fun savePlayActivity(){
        // Criar um novo documento em 'zen_content_messages_activities'
        val activity = hashMapOf(
            "created_at" to Timestamp.now(), // Timestamp atual
            "language" to language, // Idioma
            "played" to true, // Indica que o áudio foi reproduzido
            "user_id" to userId, // ID do usuário
            "platform" to "android", // Plataforma
            "week" to getMondayDate() // Semana no formato yyyy-MM-dd
        )

        // Salvar no Firestore
        firestore.collection("zen_content_messages_activities")
            .add(activity)
            .addOnSuccessListener { documentReference ->
               documentId = documentReference.id // Armazenar o ID do documento
            }
            .addOnFailureListener { e ->
                e.printStackTrace() // Tratar erro de salvamento
            }
    }

     /**
      * Builds a new controller unless one is already connecting or connected.
      */
     fun playAudio() {
        // This stops a second controller from being built when the button is tapped again while
        // the first one is still connecting.
        if (isStarting) return
        // A controller released at STATE_ENDED is no longer connected, so the next call builds a
        // fresh one rather than calling play.
        if (this::controller.isInitialized && controller.isConnected) {
            controller.play()
            return
        }
        isStarting = true
        // 1. Configurar SessionToken para vincular ao serviço
        val sessionToken = SessionToken(
            context,
            ComponentName(context, ZenMediaService::class.java)
        )

        // 2. Criar o controlador
        val controllerFuture = MediaController.Builder(context, sessionToken)
            .buildAsync()

        // 3. Usar coroutines para obter o controlador
        lifecycleScope.launch {
            // The finally clears isStarting even if await throws; in that case the rest of this
            // coroutine is skipped and no listener or media item is set.
            try {
                controller = controllerFuture.await()
            } finally {
                isStarting = false
            }
            playerListener = object : Player.Listener {
                override fun onIsPlayingChanged(isPlayingX: Boolean) {
                    updatePlayPauseButton(isPlaying())
                }

                // Once the track ends, the controller is released and isPaused is cleared, so the
                // next tap goes to playAudio again.
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) {
                        releasePlayer()
                        updatePlayPauseButton(isPlaying())
                    }
                }
            }
            // Adicionar o listener

            controller.addListener(playerListener)
            // 4. Criar MediaItem e preparar a playlist
            val mediaItem = MediaItem.Builder()
                .setUri(audioUrl)
                .setTag(weekMessage.title)
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle(weekMessage.title)
                        .build()
                )
                .build()

            // Setting the item, preparing it and then setting playWhenReady makes playback start
            // as soon as the media is buffered.
            controller.setMediaItem(mediaItem)
            controller.prepare()
            controller.playWhenReady = true

            // 5. Preparar SeekBar
            binding.seekBar.max = 1000
            // A max of 1000 matches the per-mille progress that seekBarRunnable computes.
            binding.seekBar.progress = 0

            // Salvar atividade de reprodução
            savePlayActivity()
            startSeekBarUpdate()
            trackAnalyticsEvent("Message Play",weekMessage.id)
        }


    }

    fun pauseAudio() {
        // isPaused is set only when a playing controller is actually paused, which is what lets
        // the next tap go to resumeAudio.
        if (this::controller.isInitialized && controller.isPlaying) {
            controller.pause()
            updatePlayPauseButton(isPlaying())
            isPaused = true
        }
    }

    fun resumeAudio() {
        if (this::controller.isInitialized && !controller.isPlaying && isPaused) {
            controller.play()
            updatePlayPauseButton(isPlaying())
            // Ticking is rescheduled here so the first UI update comes one second after resuming.
            startSeekBarUpdate()
            isPaused = false
        }
    }

    /**
     * The controller is stopped only if it is playing, and then it is always released. Removing
     * the pending runnable is the only thing that ends the seek bar loop.
     */
    internal fun releasePlayer() {
        if (this::controller.isInitialized) {
            if (controller.isPlaying) {
                controller.stop()
            }
            controller.release()
        }
        handler.removeCallbacks(seekBarRunnable)
        isPaused = false
    }

    fun dismissTooltip() {
    }

    fun isPlaying(): Boolean {
        return if (this::controller.isInitialized) controller.isPlaying else false
    }

    internal fun updatePlayPauseButton(playing: Boolean) {
        // A playing state shows the pause drawable, and any other state shows the play drawable.
        val iconRes = if (playing) R.drawable.play_pause_new else R.drawable.play_new
        binding.btnPlayPause.setImageResource(iconRes)
    }

    private val seekBarRunnable = Runnable {
        try {
            // The loop keeps running while playback is paused, but it updates nothing until the
            // controller is playing again.
            if (!isSeeking && controller.isPlaying) {
                val duration = controller.duration
                val position = controller.currentPosition
                // For example, position 30000 ms with duration 120000 ms gives 0.25 × 1000 = 250.
                // A zero or unknown duration gives 0, which avoids dividing by it.
                val progress = if (duration > 0) ((position.toFloat() / duration) * 1000).toInt() else 0
                Log.i("MiniPlayer", "progress: $progress")
                binding.seekBar.progress = progress
                binding.waveProgressBar.setProgress(progress)
                // Atualizar tempos
                binding.timeStart.text = formatTime(position)
                binding.timeEnd.text = formatTime(controller.duration)

                // Verificar se ultrapassou 80% e ainda não disparou
                if (!messageDoneTriggered && duration > 0 && position >= duration * 0.8) {
                    trackAnalyticsEvent("Message Done",weekMessage.id)
                    messageDoneTriggered = true
                    PreferencesHelper.save("message_done" + this.language + ":" + weekMessage.id, getFutureDateTime());
                    binding.miniPlayerIcon.visibility = View.INVISIBLE
                    binding.miniPlayerIconCheck.visibility = View.VISIBLE
                    binding.miniPlayerIconCheckBorder.visibility = View.VISIBLE
                    // The Firestore update is skipped if the activity document's add has not yet
                    // returned an id.
                    updateMessageDone()
                    showReviewPrompt()
                }
            }
        } catch (e: Exception) {
            Log.e("MiniPlayer", "Erro no seekBarRunnable: ${e.message}")
        } finally {
            // The runnable reposts itself from finally, so it keeps ticking every second even
            // after an exception, until releasePlayer removes it.
            startSeekBarUpdate()
        }
    }

    private fun startSeekBarUpdate() {
        // Removing before posting keeps at most one pending copy of the runnable, however often
        // playback is resumed.
        handler.removeCallbacks(seekBarRunnable)
        handler.postDelayed(seekBarRunnable, 1000)
    }

    private fun updateMessageDone(){
        // The merge writes only finished_pct into the existing activity document and leaves its
        // other fields unchanged.
        documentId?.let { id ->
            // Atualizar o documento no Firestore
            val updates = hashMapOf<String, Any>(
                "finished_pct" to 100
            )

            firestore.collection("zen_content_messages_activities")
                .document(id)
                .set(updates, com.google.firebase.firestore.SetOptions.merge()) // Merge para atualizar apenas o campo finished_pct
        }
    }

    private fun showReviewPrompt() {
        // The prompt is shown from the 80% check in seekBarRunnable, and the listeners below are
        // attached each time it expands.
        AnimatorHelper(binding.promptMessageFeedback).expandView(
            120f,
            500L,
            0
        )

        val dislike = binding.promptMessageFeedback.findViewById<Button>(R.id.btnDislike)
        val like = binding.promptMessageFeedback.findViewById<Button>(R.id.btnLike)
        val love = binding.promptMessageFeedback.findViewById<Button>(R.id.btnLove)

        // The three buttons map to review values 0, 1 and 2. Each one stores its value and then
        // retracts the prompt.
        dislike.setOnClickListener {
            updateReview(0)
            AnimatorHelper(binding.promptMessageFeedback).retractView(
                500L
            )
        }
        like.setOnClickListener {
            updateReview(1)
            AnimatorHelper(binding.promptMessageFeedback).retractView(
                500L
            )
        }
        love.setOnClickListener {
            updateReview(2)
            AnimatorHelper(binding.promptMessageFeedback).retractView(
                500L
            )
        }

    }
    private fun updateReview(reviewValue: Int) {
        trackAnalyticsEvent("Message Feedback",weekMessage.id)
        // The review is written only when an activity document id is known, but the analytics
        // event above is always sent.
        documentId?.let { id ->
            val updates = hashMapOf<String, Any>("review" to reviewValue)
            firestore.collection("zen_content_messages_activities")
                .document(id)
                .set(updates, com.google.firebase.firestore.SetOptions.merge())
        }
    }
    private fun formatTime(ms: Long): String {
        // Integer division drops the leftover milliseconds, so 125000 ms becomes 125 s and formats
        // as "02:05".
        val totalSeconds = ms / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * The returned local time is stored as the value of the message_done preference. A time late
     * in the evening moves on to the next day's date.
     */
    public fun getFutureDateTime(): String {
        val dataHorAtual: LocalDateTime = LocalDateTime.now()
        // Adicionando 6 horas
        val dataHoraMaisQuatro: LocalDateTime = dataHorAtual.plusHours(6)
        // Formatar a nova data e hora
        val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val formattedDateHoraMaisQuatro: String = dataHoraMaisQuatro.format(formatter)

        return formattedDateHoraMaisQuatro
    }
    /**
     * Every event is logged locally as well as sent through AnalyticsHelper with the message id.
     */
    private fun trackAnalyticsEvent(title: String, id: String) {
        Log.i("MiniPlayerAnalytics","event: "+title)
        AnalyticsHelper.logAction(context, title, id)
    }
    private fun getMondayDate(): String {
        val calendar = Calendar.getInstance()
        // The week is taken as starting on Monday, so a Sunday yields the preceding Monday.
        calendar.firstDayOfWeek = Calendar.MONDAY
        // Only the day of the week is moved to Monday; the time fields stay as they are, and only
        // the date is formatted.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
    }
}
