/*
 * Shows a package's tracks in a RecyclerView, one row per track with its title, description,
 * length in minutes, an offline label and a progress bar. Progress comes from a separately
 * supplied activity list, matched to tracks by track id. DiffCallback lets a submitted list redraw
 * only the rows that changed. setActivityList only stores its list, so it should be called before
 * rows are bound for the bars to reflect it.
 */
package br.com.lorderen.zen.ui.packagedetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.data.local.ActivityEntity
import br.com.lorderen.zen.data.local.TrackEntity
import br.com.lorderen.zen.databinding.ItemTrackBinding

    class TrackAdapter(
        private val onItemClick: (TrackEntity) -> Unit
    ) : ListAdapter<TrackEntity, TrackAdapter.TrackViewHolder>(DiffCallback) {
        private var activityList: List<ActivityEntity> = emptyList()
        /**
         * Rows already on screen keep their old progress, because this setter does not notify the
         * adapter.
         */
        fun setActivityList(_activityList: List<ActivityEntity>) {
            this.activityList = _activityList
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
            val binding = ItemTrackBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return TrackViewHolder(binding)
        }

        override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
            val item = getItem(position)
            // Only the first activity with a matching track id counts; with no match the bar shows
            // 0.
            val activity = activityList.firstOrNull { it.trackId == item.trackId }
            val progress = if (activity != null && item.time != null && item.time!! > 0) {
                // Time is in seconds and the duration in milliseconds. A 90000 ms duration on a
                // 300 s track gives 90 / 300 * 100 = 30, and listening past the track length is
                // capped at 100.
                val percentage = (activity.durationInMillis / 1000f / item.time!! * 100f).coerceIn(0f, 100f)
                percentage.toInt()
            } else {
                0
            }
            holder.bind(item, progress)
        }

        inner class TrackViewHolder(private val binding: ItemTrackBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(track: TrackEntity, progress: Int) {
                binding.txtTrackTitle.text = track.title
                binding.txtTrackDescription.text = track.description
                binding.progressBar.progress = progress
                // Integer division: 150 s shows "2 min", while anything under 60 s hides the
                // label.
                val minutes = (track.time ?: 0) / 60
                if (minutes > 0) {
                    binding.txtTime.visibility = View.VISIBLE
                    binding.txtTime.text = "$minutes min"
                } else {
                    binding.txtTime.visibility = View.GONE
                }
                // Show offline label if audio file exists
                if (!track.audioPathLocal.isNullOrEmpty()) {
                    binding.offlineLabel.visibility = View.VISIBLE
                } else {
                    binding.offlineLabel.visibility = View.GONE
                }
                binding.root.setOnClickListener { onItemClick(track) }
            }
        }

        /**
         * Rows are matched by trackId, and a matched row is redrawn when equals reports any
         * difference between the old and new entity.
         */
        object DiffCallback : DiffUtil.ItemCallback<TrackEntity>() {
            override fun areItemsTheSame(
                oldItem: TrackEntity,
                newItem: TrackEntity
            ): Boolean =
                oldItem.trackId == newItem.trackId

            override fun areContentsTheSame(
                oldItem: TrackEntity,
                newItem: TrackEntity
            ): Boolean = oldItem == newItem
        }
    }
