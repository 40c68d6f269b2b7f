/*
 * Asks the user for today's mood on a five-step scale and stores the answer in Firestore. A
 * SeekBar holds the state: each progress change sets currentMood, enlarges the matching emoji and
 * slides the labelled balloon above it. Tapping an emoji only sets the SeekBar's progress, so it
 * goes through that same listener. Save hides its button, shows the loading view and writes one
 * document; on success it also stores the answer in preferences under a date-based key. Either
 * outcome closes the sheet, and the optional OnDismissListener is notified whenever the dialog is
 * dismissed.
 */
package br.com.lorderen.zen.ui.common

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.databinding.FragmentSentimentoBottomSheetBinding
import br.com.lorderen.zen.helper.AnalyticsHelper
import br.com.lorderen.zen.helper.DateHelper
import br.com.lorderen.zen.helper.LocaleManager
import br.com.lorderen.zen.helper.PreferencesHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore

class SentimentoBottomSheet : BottomSheetDialogFragment() {

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    /**
     * Lets the host react after the sheet closes, whatever closed it.
     */
    interface OnDismissListener {
        fun onBottomSheetDismissed()
    }

    private lateinit var binding: FragmentSentimentoBottomSheetBinding
    private lateinit var emojiViews: List<TextView>

    private var dismissListener: OnDismissListener? = null
    /**
     * Zero-based index of the chosen emoji, kept in step with the slider; saveFeeling turns it
     * into a one-based answer.
     */
    private var currentMood = 0

    fun setOnDismissListener(listener: OnDismissListener) {
        dismissListener = listener
    }

    /**
     * Runs for the close button, for both save outcomes and for dismissals the framework triggers,
     * so the host hears about each of them.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onBottomSheetDismissed()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        AnalyticsHelper.logScreen(context, "Feelings Humor")

        binding = FragmentSentimentoBottomSheetBinding.inflate(inflater, container, false)

        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnSave.setOnClickListener {
            AnalyticsHelper.logAction(context, "Feelings Saved", "new")
            // Hiding the button stops a second tap from adding a duplicate document while the
            // first write is still pending.
            binding.btnSave.visibility = View.GONE
            binding.loading.visibility = View.VISIBLE
            saveFeeling(currentMood)
        }

        // Inicialize a lista de TextViews que representam emojis
        emojiViews = listOf(
            binding.emoji1,
            binding.emoji2,
            binding.emoji3,
            binding.emoji4,
            binding.emoji5
        )

        // Listener para SeekBar (change mood)
        binding.slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Atualizar o emoji selecionado baseado no progresso da SeekBar
                currentMood = calculateSelectedEmoji(progress)
                // Atualizar o tamanho do emoji baseado no emoji selecionado
                updateEmojiSize(progress)
                // Mover o balão para o emoji correspondente
                moveBalloonToEmoji(currentMood)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // Inicializar o tamanho do emoji central e mover o balão para o emoji central
        binding.slider.progress = 2
        // Each emoji sets a progress equal to its own index, so a tap updates the views exactly as
        // dragging does.
        binding.emoji1.setOnClickListener { binding.slider.progress = 0 }
        binding.emoji2.setOnClickListener { binding.slider.progress = 1 }
        binding.emoji3.setOnClickListener { binding.slider.progress = 2 }
        binding.emoji4.setOnClickListener { binding.slider.progress = 3 }
        binding.emoji5.setOnClickListener { binding.slider.progress = 4 }

        return binding.root
    }


    private fun updateEmojiSize(selectedIndex: Int) {
        for (i in emojiViews.indices) {
            // Only the selected view scales to 1.5x, and the rest animate back to 1.0x, so the
            // previous selection shrinks.
            val scale = if (i == selectedIndex) 1.5f else 1.0f
            emojiViews[i].animate().scaleX(scale).scaleY(scale).setDuration(300).start()
        }
    }

    private fun moveBalloonToEmoji(emojiIndex: Int) {
        // Offsets are in dp: for index 3 at density 2.0 the balloon moves 209 × 2 = 418 px. Any
        // other index falls back to 0 with an empty label.
        val balloonPosition = when (emojiIndex) {
            0 -> 10
            1 -> 77
            2 -> 143
            3 -> 209
            4 -> 275
            else -> 0
        }

        val message = when (emojiIndex) {
            0 -> getString(R.string.feeling_muito_mal)
            1 -> getString(R.string.feeling_estou_mal)
            2 -> getString(R.string.feeling_me_sinto_ok)
            3 -> getString(R.string.feeling_estou_bem)
            4 -> getString(R.string.feeling_muito_bem)
            else -> ""
        }

        val density = resources.displayMetrics.density
        val balloonX = balloonPosition * density

        binding.balloonText.animate().translationX(balloonX).setDuration(300).start()
        binding.balloonText.text = message
    }

    private fun saveFeeling(feeling: Int) {
        // The stored value is one-based: slider index 0 saves 1 and index 4 saves 5.
        val answeredFeeling = feeling + 1

        // serverTimestamp leaves answered_at to be filled with the server's time when the write
        // lands.
        val answer = hashMapOf(
            "answered_at" to FieldValue.serverTimestamp(),
            "answered_feeling" to answeredFeeling,
            "language" to LocaleManager.getLanguage(),
            "user_id" to UserSession.getUid()
        )

        FirebaseFirestore.getInstance()
            .collection("feelings_zen_answers")
            .add(answer)
            .addOnSuccessListener {

                // The key ends with the formatted date, so only one value is kept per date and a
                // later save on the same date overwrites it.
                PreferencesHelper.save(
                    key = "feeling_today_${DateHelper.getFormatedDate()}",
                    answeredFeeling.toString()
                )

                // The write finishes asynchronously and the sheet may already be gone by then;
                // isAdded skips dismiss in that case.
                if (isAdded) dismiss()
            }
            .addOnFailureListener {
                // A failed write also closes the sheet, but no preference is saved.
                if (isAdded) dismiss()
            }
    }

    private fun calculateSelectedEmoji(progress: Int): Int {
        // The progress is returned unchanged, so the emoji index always equals the slider
        // progress.
        return progress
    }
}
