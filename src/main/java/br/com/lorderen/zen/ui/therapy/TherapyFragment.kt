/*
 * Lets the user pick a mood and, whenever the view model publishes selected content, paints the
 * screen with that content's two-color gradient, description and brand image. Each mood tap
 * updates _mood, tells the view model and dims every other button. A play tap reads the view
 * model's current content and looks up the first stored track of its package for the current
 * language on the IO dispatcher. It then opens the player with an audio URL built from the mood.
 * The binding is usable only between onCreateView and onDestroyView, which clears it.
 */
package br.com.lorderen.zen.ui.therapy

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import br.com.lorderen.zen.R
import br.com.lorderen.zen.core.extensions.toHexColor
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.remote.ContentRemoteDataSource
import br.com.lorderen.zen.data.repository.ContentRepository
import br.com.lorderen.zen.databinding.FragmentTherapyBinding
import br.com.lorderen.zen.helper.LocaleManager
import br.com.lorderen.zen.ui.player.ContentPlayActivity
import br.com.lorderen.zen.viewmodels.TherapyViewModel
import coil.Coil
import coil.request.ImageRequest
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TherapyFragment : Fragment() {
    private var _binding: FragmentTherapyBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null then.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: TherapyViewModel
    /**
     * Last mood chosen by the user. It starts as neutral and feeds both the button highlight and
     * the audio path used when playing.
     */
    private var _mood: String = "neutral"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTherapyBinding.inflate(inflater, container, false)
        // Injeção manual do repository e factory
        val dao = AppDatabase.getInstance(requireContext()).contentPackageDao()
        val trackDao = AppDatabase.getInstance(requireContext()).trackDao()
        val remote = ContentRemoteDataSource()
        val repository = ContentRepository(remote, dao, trackDao)
        val factory = TherapyViewModelFactory(repository)
        // The factory hands the repository to the view model, and a provider scoped to this
        // fragment returns the same instance when the view is recreated.
        viewModel = ViewModelProvider(this, factory)[TherapyViewModel::class.java]

        // Both setups read binding and viewModel, so they must run after the lines above.
        setupMoodButtons()
        observeSelectedContent()
        return binding.root
    }

    private fun setupMoodButtons() {
        val buttonToMood = mapOf(
            binding.neutral to "neutral",
            binding.insomnia to "insomnia",
            binding.sad to "sad",
            binding.anxious to "anxious",
            binding.discouraged to "discouraged",
            binding.angry to "angry",
            binding.worried to "worried",
            binding.sentimental to "sentimental",
            binding.animated to "animated"
        )
        buttonToMood.forEach { (button, mood) ->
            button.setOnClickListener {
                _mood = mood
                viewModel.selectMood(mood)
                highlightSelectedButton(buttonToMood, mood)
            }
        }
        // Applies the starting highlight, so the button for the current _mood shows at full
        // opacity and the others at half.
        highlightSelectedButton(buttonToMood, _mood)
    }

    /**
     * Compares mood strings, giving the matching button alpha 1.0 and every other button 0.5.
     */
    private fun highlightSelectedButton(buttonToMood: Map<TextView, String>, selectedMood: String) {
        buttonToMood.forEach { (button, mood) ->
            button.alpha = if (mood == selectedMood) 1.0f else 0.5f
        }
    }

    private fun observeSelectedContent() {
        binding.play.setOnClickListener {
            // Taps do nothing until the view model has emitted non-null content.
            val content = viewModel.selectedContent.value ?: return@setOnClickListener
            openPlayerWith(content.packageId)
        }
        // Collecting in the view lifecycle scope stops when the view is destroyed, so binding is
        // not touched after onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedContent.collect { content ->
                if (content == null) return@collect
                // Background gradient
                val backgroundGradient = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        content.colorA?.toHexColor()!!,
                        content.colorB?.toHexColor()!!
                    )
                )
                binding.bg.background = backgroundGradient
                // Description
                binding.description.text = content.description

                // Brand image/logo
                val brandUrl = content.brand
                val ctx = binding.brand.context
                // Coil loads the brand URL asynchronously and sets the result into the brand view
                // when done.
                Coil.imageLoader(ctx).enqueue(
                    ImageRequest.Builder(ctx)
                        .data(brandUrl)
                        .target(binding.brand)
                        .build()
                )
            }
        }
    }

    private fun openPlayerWith(packageId: String) {
        val language = LocaleManager.getLanguage()

        lifecycleScope.launch {
            // The database read runs off the main thread. Only the first track returned for this
            // package and language is used.
            val firstTrack = withContext(Dispatchers.IO) {
                AppDatabase.getInstance(requireContext()).trackDao().getTracksByPackage(packageId, language).firstOrNull()
            }


            // If the package has no track in the current language, no player is opened.
            if(firstTrack != null) {
                val trackAudio = getRandomLineFromMoodFile()

                val mood = mapMoodToCanonicalName(_mood)

                val language = language.uppercase()
                // Example: with language pt, mood angry and a picked line of 3, this gives
                // base/PT/irritated/irritated3.mp3.
                val audioUrl = "${getString(R.string.therapy_audio_base_url)}/$language/$mood/$mood$trackAudio.mp3"
                Log.i("Therapy", "audioUrl: $audioUrl")

                val intent = Intent(requireContext(), ContentPlayActivity::class.java)
                intent.putExtra("package_id", packageId)
                intent.putExtra("track_id", firstTrack.trackId)
                intent.putExtra("audio", audioUrl)
                startActivity(intent)
            }
        }
    }
    /**
     * Reads the asset therapy_map/<LANG>_<mood>.txt and returns one random line, for example from
     * PT_anxiety.txt for the anxious mood. It returns null if the fragment has no context, the
     * file cannot be opened, or the file has no lines.
     */
    fun getRandomLineFromMoodFile(): String? {
        val language = LocaleManager.getLanguage()
        val mood = mapMoodToCanonicalName(_mood).lowercase()

        val filename = "therapy_map/${language.uppercase()}_$mood.txt"

        val lines = try {
            context?.assets?.open(filename)?.bufferedReader()?.readLines()
        } catch (e: IOException) {
            null
        }

        return lines?.randomOrNull()
    }

    // Maps UI mood names to the names used in asset and audio paths
    fun mapMoodToCanonicalName(mood: String): String {
        val nameMap = mapOf(
            "angry" to "irritated",
            "insomnia" to "sleeping",
            "anxious" to "anxiety"
        )

        // The lookup is case-insensitive, but unmapped moods come back exactly as given: angry
        // gives irritated, while sad stays sad.
        return nameMap[mood.lowercase()] ?: mood
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }
}
