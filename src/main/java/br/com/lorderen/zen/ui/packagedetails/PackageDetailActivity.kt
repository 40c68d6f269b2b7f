/*
 * Shows one content package: a header whose layout depends on the package's fields, a favorite
 * toggle, a share button, a background tinted from the package image, and a track list whose start
 * button points at the first unfinished track. onCreate builds the view model from the package id
 * extra. Each onResume rebuilds the track adapter and restarts one coroutine. That coroutine
 * collects the package flow and, for each package it receives, starts collecting the tracks flow.
 * The activity finishes when the package is null or no user id is in the session.
 */
package br.com.lorderen.zen.ui.packagedetails

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.remote.ContentRemoteDataSource
import br.com.lorderen.zen.data.repository.ContentRepository
import br.com.lorderen.zen.data.repository.UserRepository
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.databinding.ActivityPackageDetailBinding
import br.com.lorderen.zen.databinding.ItemContentBigBinding
import br.com.lorderen.zen.databinding.ItemContentRegularBinding
import br.com.lorderen.zen.databinding.ItemContentSlimBinding
import br.com.lorderen.zen.helper.AnalyticsHelper
import br.com.lorderen.zen.helper.ColorUtils
import br.com.lorderen.zen.manager.ContentReviewManager
import br.com.lorderen.zen.player.ContentPlayerRouter
import br.com.lorderen.zen.ui.BaseActivity
import br.com.lorderen.zen.ui.contentlist.ContentBinder
import br.com.lorderen.zen.viewmodels.PackageDetailViewModel
import br.com.lorderen.zen.viewmodels.PackageDetailViewModelFactory
import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PackageDetailActivity : BaseActivity() {

    companion object {
        private const val EXTRA_PACKAGE_ID = "package_id"

        /**
         * Puts the package id under the same extra key that onCreate reads back.
         */
        fun start(context: Context, packageId: String) {
            context.startActivity(
                Intent(context, PackageDetailActivity::class.java)
                    .putExtra(EXTRA_PACKAGE_ID, packageId)
            )
        }
    }

    private lateinit var binding: ActivityPackageDetailBinding
    private lateinit var viewModel: PackageDetailViewModel
    private lateinit var trackAdapter: TrackAdapter
    /**
     * Kept so that each resume can cancel the previous collection before starting a new one; the
     * nested track collectors are children of this job and stop with it.
     */
    private var observeJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPackageDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        AnalyticsHelper.logScreen(this, "PackageDetails")

        val packageId = intent.getStringExtra(EXTRA_PACKAGE_ID) ?: return

        // The repository combines the remote source with two DAOs from the same database instance,
        // and the factory passes the package id on to the view model.
        val factory = PackageDetailViewModelFactory(
            packageId,
            ContentRepository(
                ContentRemoteDataSource(),
                AppDatabase.getInstance(this).contentPackageDao(),
                AppDatabase.getInstance(this).trackDao()
            )
        )

        viewModel = ViewModelProvider(this, factory)[PackageDetailViewModel::class.java]
    }

    override fun onResume() {
        super.onResume()
        ContentReviewManager.requestIfNeeded(this)
        // setupUI runs before observeData so that trackAdapter exists before any track emission
        // calls setActivityList or submitList on it. Because this runs on every resume, the
        // RecyclerView gets a fresh adapter each time.
        setupUI()
        observeData()
    }

    private fun setupUI() {
        // Tapping a row hands that track to ContentPlayerRouter.
        trackAdapter = TrackAdapter { track ->
            ContentPlayerRouter.start(this, track)
        }

        binding.recyclerTracks.apply {
            layoutManager = LinearLayoutManager(this@PackageDetailActivity)
            adapter = trackAdapter
        }
    }

    private fun observeData() {
        observeJob?.cancel()
        observeJob = lifecycleScope.launch {
            /* =======================
               PACOTE + HEADER
               ======================= */
            viewModel.packageFlow.collect { pkg ->
                if (pkg == null || UserSession.uid == null) {
                    // The activity closes on a missing package or a missing signed-in user; the
                    // rest of this block relies on both being present.
                    finish()
                    return@collect
                }

                val context = this@PackageDetailActivity
                val userRepo = UserRepository(AppDatabase.getInstance(context))
                val favorite = userRepo.getFavoriteByPackageId(
                    UserSession.uid!!, pkg.packageId
                )
                // A stored favorite flagged deleted counts as not favorite. This local var is
                // captured by the click listener below, so each tap flips it without reading the
                // database again.
                var isFavorite = favorite != null && !favorite.deleted

                binding.btnFavorite.text =
                    if (isFavorite)
                        getString(R.string.remover_favorito)
                    else
                        getString(R.string.favoritar)

                binding.btnFavorite.setOnClickListener {
                    // The repository call runs inside a coroutine, and the label and flag change
                    // only after that call returns; a failing call leaves both as they were.
                    lifecycleScope.launch {
                        if (!isFavorite) {
                            userRepo.addFavorite(UserSession.uid!!, pkg.packageId)
                            isFavorite = true
                            binding.btnFavorite.text =
                                getString(R.string.remover_favorito)
                        } else {
                            userRepo.removeFavorite(UserSession.uid!!, pkg.packageId)
                            isFavorite = false
                            binding.btnFavorite.text =
                                getString(R.string.favoritar)
                        }
                    }
                }

                /* ===== COR DE FUNDO ===== */
                val imageUrl = if (!pkg.designPath.isNullOrEmpty()) {
                    // A design image takes priority over bg as the source for the colour.
                    ContentBinder.getDesignImageUrl(pkg.designPath)
                } else {
                    pkg.bg
                }

                // allowHardware(false) makes Coil decode a software bitmap; hardware bitmaps
                // cannot have their pixels read for the colour extraction.
                val request = ImageRequest.Builder(binding.root.context)
                    .data(imageUrl)
                    .allowHardware(false)
                    .target(object : Target {

                        override fun onStart(placeholder: Drawable?) {}

                        override fun onError(error: Drawable?) {}

                        override fun onSuccess(result: Drawable) {
                            // A result that is not a BitmapDrawable leaves the background and the
                            // buttons unchanged, and so does a load error.
                            val bitmap = (result as? BitmapDrawable)?.bitmap ?: return

                            // The colour from ColorUtils is applied three times: to the root
                            // background, the start button text and the start button icon tint.
                            val color =
                                ColorUtils.extractBottomCenterColor(bitmap, true)

                            Log.d("ColorUtils", "FINAL $color")

                            binding.root.setBackgroundColor(color)

                            // ===== BOTÕES =====
                            binding.btnStart.setTextColor(color)
                            binding.btnStart.iconTint =
                                ColorStateList.valueOf(color)
                        }
                    })
                    .build()

                // A new ImageLoader is built for every package emission and the request runs
                // asynchronously, so the tint can arrive after the header is drawn.
                ImageLoader(binding.root.context)
                    .enqueue(request)

                /* ===== HEADER DINÂMICO ===== */
                binding.headerContainer.removeAllViews()

                // The order of checks decides the header layout. A non-empty designPath gives the
                // big layout, otherwise a non-empty section gives the regular one, otherwise the
                // slim one. For example, section "jornadas" with no designPath gives regular. The
                // container is cleared first so a new emission replaces the old header.
                when {
                    !pkg.designPath.isNullOrEmpty() -> {
                        val v = ItemContentBigBinding.inflate(layoutInflater)
                        ContentBinder.bindBig(v, pkg)
                        binding.headerContainer.addView(v.root)
                    }

                    !pkg.section.isNullOrEmpty() -> {
                        val v = ItemContentRegularBinding.inflate(layoutInflater)
                        ContentBinder.bindRegular(v, pkg)
                        binding.headerContainer.addView(v.root)
                    }

                    else -> {
                        val v = ItemContentSlimBinding.inflate(layoutInflater)
                        ContentBinder.bindSlim(v, pkg)
                        binding.headerContainer.addView(v.root)
                    }
                }

                // The share text combines the package title with a fixed download link and is sent
                // through a system chooser as plain text.
                binding.btnShare.setOnClickListener {
                    val text = getString(
                        R.string.share_message,
                        pkg.title,
                        "https://app-download.example/download.html"
                    )

                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, text)
                    }

                    startActivity(
                        Intent.createChooser(
                            intent,
                            getString(R.string.share_via)
                        )
                    )
                }


                /* =======================
                   TRACKS + BOTÃO INTELIGENTE
                   ======================= */
                launch {
                    // Started in the outer launch scope, so it captures the pkg from this emission
                    // and is cancelled with observeJob.
                    viewModel.tracksFlow.collect { tracks ->
                        val trackIds = tracks.map { it.trackId }
                        val now = System.currentTimeMillis()
                        // 1000 × 60 × 60 × 24 × 90 = 7,776,000,000 ms, i.e. 90 days. Only the
                        // "jornadas" section applies this window; any other section counts every
                        // activity the user ever logged on these tracks.
                        val threeMonthsMs = 1000L * 60 * 60 * 24 * 90

                        /* =========================
                           BUSCA COM FILTRO 90 DIAS (JORNADAS)
                           ========================= */

                        val activities =
                            if (pkg.section != "jornadas") {
                                AppDatabase.getInstance(this@PackageDetailActivity)
                                    .activityDao()
                                    .getActivitiesByTracks(
                                        UserSession.uid!!,
                                        trackIds
                                    )
                            } else {
                                AppDatabase.getInstance(this@PackageDetailActivity)
                                    .activityDao()
                                    .getActivitiesByTracksSince(
                                        UserSession.uid!!,
                                        trackIds,
                                        now - threeMonthsMs
                                    )
                            }

                        // A track counts as completed if at least one returned activity row has
                        // its id; repeated plays collapse into one entry in the set.
                        val completedTrackIds =
                            activities.map { it.trackId }.toSet()

                        // Picks the first uncompleted track in list order, so completion is judged
                        // track by track rather than by position.
                        val nextTrack =
                            tracks.firstOrNull {
                                !completedTrackIds.contains(it.trackId)
                            }

                        // Example: tracks A, B, C with activity only on A gives "next: B". With no
                        // activity, or with all three done, nextTrack is null or the set is empty,
                        // so the button offers to start A. An empty track list leaves the button
                        // as it was.
                        if (nextTrack != null && completedTrackIds.isNotEmpty()) {
                            binding.btnStart.text =
                                getString(R.string.btn_proximo_track, nextTrack.title)

                            // Ellipsizes at the end because the label embeds a track title of any
                            // length.
                            binding.btnStart.ellipsize = TextUtils.TruncateAt.END

                            binding.btnStart.setOnClickListener {
                                ContentPlayerRouter.start(this@PackageDetailActivity, nextTrack)
                            }
                        } else if (tracks.isNotEmpty()) {
                            binding.btnStart.text =
                                getString(R.string.btn_comecar)

                            binding.btnStart.setOnClickListener {
                                ContentPlayerRouter.start(this@PackageDetailActivity, tracks[0])
                            }
                        }

                        // The adapter receives the activity rows before the new track list, so
                        // rows bound from this list can use the current activities.
                        trackAdapter.setActivityList(activities)
                        trackAdapter.submitList(tracks)
                    }
                }
            }
        }
    }
}
