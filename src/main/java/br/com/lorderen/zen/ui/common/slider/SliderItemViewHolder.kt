/*
 * Holds one slider row's text view and switches it between the highlight and dimmed colors that
 * SliderAdapter's binding also uses. tvItem is null when the inflated layout has no tv_item.
 */
package br.com.lorderen.zen.ui.common.slider

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.R

class SliderItemViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {
    val tvItem: TextView? = itemView.findViewById(R.id.tv_item)

    fun onItemSelected() {
        tvItem?.setTextColor(Color.parseColor("#70d0db"))
    }

    fun onItemClear() {
        this.tvItem?.setTextColor(Color.parseColor("#88000000"))
    }
}
