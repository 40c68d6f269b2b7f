/*
 * Displays a profile menu in a RecyclerView from a list of ProfileMenuItem values of four kinds:
 * clickable options, toggles, dividers and section headers. getItemViewType maps each item
 * subclass to an integer type, onCreateViewHolder builds the matching holder for that type, and
 * onBindViewHolder casts the holder back and fills it from the item. These three mappings must
 * stay in step, or the casts in onBindViewHolder fail at run time. The nested diff callback
 * decides which rows count as the same item when a new list is submitted.
 */
package br.com.lorderen.zen.ui.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.R
import br.com.lorderen.zen.databinding.ItemProfileOptionBinding
import br.com.lorderen.zen.databinding.ItemProfileSectionHeaderBinding

// Adapter principal
class ProfileMenuAdapter : ListAdapter<ProfileMenuItem, RecyclerView.ViewHolder>(ProfileMenuDiffCallback()) {

    /**
     * The values only need to be distinct from each other; they are the link between
     * getItemViewType and onCreateViewHolder.
     */
    companion object {
        private const val VIEW_TYPE_OPTION = 0
        private const val VIEW_TYPE_SWITCH = 1
        private const val VIEW_TYPE_DIVIDER = 2
        private const val VIEW_TYPE_SECTION_HEADER = 3
    }

    override fun getItemViewType(position: Int): Int {
        // The when covers every subclass of the sealed class, so adding a new subclass stops this
        // from compiling until it gets a view type.
        return when (getItem(position)) {
            is ProfileMenuItem.Option -> VIEW_TYPE_OPTION
            is ProfileMenuItem.SwitchItem -> VIEW_TYPE_SWITCH
            is ProfileMenuItem.Divider -> VIEW_TYPE_DIVIDER
            is ProfileMenuItem.SectionHeader -> VIEW_TYPE_SECTION_HEADER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_OPTION -> {
                val binding = ItemProfileOptionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                OptionViewHolder(binding)
            }
            VIEW_TYPE_SECTION_HEADER -> {
                val binding = ItemProfileSectionHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SectionHeaderViewHolder(binding)
            }
            VIEW_TYPE_SWITCH -> {
                val binding = ItemProfileOptionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // Switch rows reuse the option layout and append a SwitchCompat to its root, so
                // the toggle sits after the layout's own children.
                val toggle = SwitchCompat(parent.context)
                binding.root.addView(toggle)
                SwitchViewHolder(binding, toggle)
            }
            VIEW_TYPE_DIVIDER -> {
                val divider = View(parent.context)
                // The height of 1 is in pixels, not dp, so the line stays one pixel thick on every
                // screen density.
                divider.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                divider.setBackgroundColor(ContextCompat.getColor(parent.context, R.color.bgLabelDefault))
                DividerViewHolder(divider)
            }
            else -> throw IllegalArgumentException("Tipo de view desconhecido")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dividers reach the else branch because their view has nothing to fill.
        when (val item = getItem(position)) {
            is ProfileMenuItem.Option -> (holder as OptionViewHolder).bind(item)
            is ProfileMenuItem.SectionHeader -> (holder as SectionHeaderViewHolder).bind(item)
            is ProfileMenuItem.SwitchItem -> (holder as SwitchViewHolder).bind(item)
            else -> {}
        }
    }
    
    // ViewHolder para opções normais
    class OptionViewHolder(private val binding: ItemProfileOptionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ProfileMenuItem.Option) {
            binding.title.setText(item.title)
            binding.description.setText(item.description)
            binding.icon.setImageResource(item.iconRes)
            
            // Each bind replaces the listener, so a recycled row calls the onClick of the item it
            // now shows.
            binding.root.setOnClickListener { item.onClick() }
        }
    }
    
    // ViewHolder para opções com switch
    class SwitchViewHolder(private val binding: ItemProfileOptionBinding, private val toggle: SwitchCompat) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ProfileMenuItem.SwitchItem) {
            binding.title.setText(item.title)
            binding.description.setText(item.description)
            binding.icon.setImageResource(item.iconRes)

            // The listener is cleared before the checked state is set, so a recycled row does not
            // report the new item's state to the previous item.
            toggle.setOnCheckedChangeListener(null)
            toggle.isChecked = item.isChecked
            toggle.setOnCheckedChangeListener { _, checked -> item.onToggle(checked) }
        }
    }

    // ViewHolder para divisores
    class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // ViewHolder para cabeçalhos de seção
    class SectionHeaderViewHolder(private val binding: ItemProfileSectionHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ProfileMenuItem.SectionHeader) {
            binding.sectionTitle.setText(item.title)
        }
    }
    
    // DiffUtil para atualização eficiente
    class ProfileMenuDiffCallback : DiffUtil.ItemCallback<ProfileMenuItem>() {
        /**
         * Options and switches match by id, so a changed title or checked state under the same id
         * is treated as an update to that row rather than a removal and insertion. Divider is a
         * single object, so any two dividers match. Section headers fall to false, so every header
         * is treated as a new row when a list is submitted.
         */
        override fun areItemsTheSame(oldItem: ProfileMenuItem, newItem: ProfileMenuItem): Boolean {
            return when {
                oldItem is ProfileMenuItem.Option && newItem is ProfileMenuItem.Option -> 
                    oldItem.id == newItem.id
                oldItem is ProfileMenuItem.SwitchItem && newItem is ProfileMenuItem.SwitchItem -> 
                    oldItem.id == newItem.id
                oldItem is ProfileMenuItem.Divider && newItem is ProfileMenuItem.Divider -> 
                    true
                else -> false
            }
        }
        
        override fun areContentsTheSame(oldItem: ProfileMenuItem, newItem: ProfileMenuItem): Boolean {
            // Data-class equality also compares the lambda fields, which usually compare by
            // identity, so items rebuilt with new lambdas count as changed and are rebound even
            // when their text and state are the same.
            return oldItem == newItem
        }
    }
}
