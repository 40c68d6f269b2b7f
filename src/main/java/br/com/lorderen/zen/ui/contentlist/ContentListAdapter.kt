/*
 * Shows a list of ContentEntity items in a RecyclerView, choosing one of three row layouts (big,
 * regular, slim) for each item from its fields. ListAdapter diffs each newly submitted list
 * against the current one with DiffCallback, then asks getItemViewType for a type per position.
 * onCreateViewHolder inflates the matching binding and holder for that type, and onBindViewHolder
 * hands the item to that holder. Each holder delegates filling its views to ContentBinder and
 * forwards clicks to the single onItemClick callback given to the adapter.
 */
package br.com.lorderen.zen.ui.contentlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.data.local.ContentEntity
import br.com.lorderen.zen.databinding.ItemContentBigBinding
import br.com.lorderen.zen.databinding.ItemContentRegularBinding
import br.com.lorderen.zen.databinding.ItemContentSlimBinding

/**
 * Adapter que usa múltiplas ViewTypes para os layouts de conteúdo (BIG, REGULAR e SLIM).
 *
 * Note:
 *  - `getItemViewType` baseia-se em `item.designPath` — se existir/não vazio, usamos BIG;
 *    senão, com `item.section` não vazio, REGULAR; caso contrário, SLIM.
 *  - Cada ViewHolder mantém o binding do layout correspondente.
 */
class ContentListAdapter(
    private val onItemClick: (ContentEntity) -> Unit = {}
) : ListAdapter<ContentEntity, RecyclerView.ViewHolder>(DiffCallback()) {

    // View type ids returned by getItemViewType and matched in onCreateViewHolder; each must stay
    // distinct so RecyclerView keeps a separate recycle pool per layout.
    companion object {
        private const val VIEW_TYPE_BIG = 1
        private const val VIEW_TYPE_REGULAR = 2
        private const val VIEW_TYPE_SLIM = 3
    }

    // Priority order matters: an item with both a designPath and a section gets BIG, because the
    // designPath check comes first.
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            !item.designPath.isNullOrEmpty() -> VIEW_TYPE_BIG
            // Only a section equal to the empty string falls through to SLIM; for example, an item
            // with no designPath and section "foco" gets REGULAR.
            item.section != "" -> VIEW_TYPE_REGULAR
            else -> VIEW_TYPE_SLIM
        }
    }

    // The viewType here is one of the values from getItemViewType, so each layout gets its own
    // inflated binding and matching holder class.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_BIG -> {
                val binding = ItemContentBigBinding.inflate(inflater, parent, false)
                BigViewHolder(binding, onItemClick)
            }
            VIEW_TYPE_REGULAR -> {
                val binding = ItemContentRegularBinding.inflate(inflater, parent, false)
                RegularViewHolder(binding, onItemClick)
            }
            VIEW_TYPE_SLIM -> {
                val binding = ItemContentSlimBinding.inflate(inflater, parent, false)
                SlimViewHolder(binding, onItemClick)
            }
            else -> {
                // fallback — use Slim
                val binding = ItemContentSlimBinding.inflate(inflater, parent, false)
                SlimViewHolder(binding, onItemClick)
            }
        }
    }

    // The holder type was chosen from the same item's view type, so each branch receives an item
    // that fits its layout.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is BigViewHolder -> holder.bind(item,position)
            is RegularViewHolder -> holder.bind(item,position)
            is SlimViewHolder -> holder.bind(item,position)
        }
    }

    // Items are treated as the same row when their packageId matches, which lets a row animate as
    // changed rather than removed and re-added; contents are compared with ContentEntity equality.
    class DiffCallback : DiffUtil.ItemCallback<ContentEntity>() {
        override fun areItemsTheSame(oldItem: ContentEntity, newItem: ContentEntity): Boolean {
            return oldItem.packageId == newItem.packageId
        }
        override fun areContentsTheSame(oldItem: ContentEntity, newItem: ContentEntity): Boolean {
            return oldItem == newItem
        }
    }

    class BigViewHolder(
        private val binding: ItemContentBigBinding,
        private val onClick: (ContentEntity) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ContentEntity, position: Int) {
            // The click lambda captures this item, so a tap reports the entity bound most recently
            // to this holder.
            ContentBinder.bindBig(binding, item) { onClick(item) }
        }
    }

    class RegularViewHolder(
        private val binding: ItemContentRegularBinding,
        private val onClick: (ContentEntity) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ContentEntity, position: Int) {
            // Same delegation as BigViewHolder, using the regular layout's binding.
            ContentBinder.bindRegular(binding, item) { onClick(item) }
        }
    }

    class SlimViewHolder(
        private val binding: ItemContentSlimBinding,
        private val onClick: (ContentEntity) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ContentEntity, position: Int) {
            // Same delegation as BigViewHolder, using the slim layout's binding.
            ContentBinder.bindSlim(binding, item) { onClick(item) }
        }
    }
}
