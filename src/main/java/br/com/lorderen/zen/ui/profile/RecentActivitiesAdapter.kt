/*
 * Renders ContentItem rows of any of the three kinds, showing a title, an author and category
 * line, a description and a rounded cover image. ListAdapter, with DiffCallback, diffs each
 * submitted list against the previous one. Activity rows are identified by session id, favorite
 * and offline rows by package id, and rows of different kinds never match. Each bound row forwards
 * its package id to the onClick callback supplied by the owner.
 */
package br.com.lorderen.zen.ui.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.local.ContentItem
import br.com.lorderen.zen.ui.contentlist.ContentBinder
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

/**
 * onClick receives the package id of the tapped row.
 */
class RecentActivitiesAdapter(private val onClick: (String) -> Unit) :
    ListAdapter<ContentItem, RecentActivitiesAdapter.ViewHolder>(DiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    class DiffCallback : DiffUtil.ItemCallback<ContentItem>() {
        override fun areItemsTheSame(old: ContentItem, new: ContentItem): Boolean {
            // Two activity rows from the same package but different sessions count as distinct
            // items, while favorite and offline rows collapse by package id.
            return when (old) {
                is ContentItem.FromActivity -> when (new) {
                    is ContentItem.FromActivity -> old.data.activity.sessionId == new.data.activity.sessionId
                    else -> false
                }

                is ContentItem.FromFavorite -> when (new) {
                    is ContentItem.FromFavorite -> old.data.content.packageId == new.data.content.packageId
                    else -> false
                }

                is ContentItem.FromOffline -> when (new) {
                    is ContentItem.FromOffline -> old.data.content.packageId == new.data.content.packageId
                    else -> false
                }
            }
        }

        // Uses ==, so whether a changed row is rebound depends on ContentItem's equals.
        override fun areContentsTheSame(old: ContentItem, new: ContentItem): Boolean = old == new
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ContentItem) {
            // The first element is discarded, so activity rows show their package rather than
            // their track. trackId holds the package id in every branch.
            val (_, pkg, trackId) = when (item) {
                is ContentItem.FromActivity -> {
                    Triple(
                        item.data.track,
                        item.data.content,
                        item.data.content.packageId
                    )
                }

                is ContentItem.FromFavorite -> {
                    Triple(
                        item.data.content,
                        item.data.content,
                        item.data.content.packageId
                    )
                }

                is ContentItem.FromOffline -> {
                    Triple(
                        item.data.content,
                        item.data.content,
                        item.data.content.packageId
                    )
                }
            }

            title.text = pkg.title
            // For example, author "A" and category "C" give "A - C". Author "A" with no category
            // gives "A", and when both are null the text is "".
            authorAndCategory.text = when {
                pkg.author != null && pkg.category != null -> "${pkg.author} - ${pkg.category}"
                pkg.author != null -> pkg.author
                pkg.category != null -> pkg.category
                else -> ""
            }
            description.text = pkg.description

            // Handle cover image
            val coverUrl = if (pkg.coverPath.isNullOrEmpty()) {
                pkg.cover
            } else {
                ContentBinder.getCoverImageUrl(
                    pkg.coverPath
                )
            }
            // Coil's shared loader runs the request asynchronously and rounds the corners with a
            // 25-pixel radius.
            val loader = Coil.imageLoader(image.context)
            val request = ImageRequest.Builder(image.context)
                .data(coverUrl)
                .target(image)
                .transformations(RoundedCornersTransformation(25f))
                .build()
            loader.enqueue(request)

            // Click listener
            itemView.setOnClickListener { onClick(trackId) }
        }

        /**
         * These view lookups run once, in the constructor, before any bind call, even though they
         * are declared below bind.
         */
        private val image: ImageView = view.findViewById(R.id.imageCover)
        private val title: TextView = view.findViewById(R.id.title)
        private val authorAndCategory: TextView = view.findViewById(R.id.authorAndCategory)
        private val description: TextView = view.findViewById(R.id.description)
    }
}
