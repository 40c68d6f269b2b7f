/*
 * Wraps one slider row and its text view, and can switch the text between the highlight and
 * default colors directly, without a rebind. A null view fails at construction.
 */
package br.com.lorderen.zen.widgets.slider

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.R

class SliderItemViewHolder(itemView: View?): RecyclerView.ViewHolder(itemView!!) {
    val tvItem: TextView? = this.itemView.findViewById(R.id.tv_item)

    fun onItemSelected() {
        tvItem?.setTextColor(Color.parseColor("#70d0db"))
    }

    fun onItemClear() {
        tvItem?.setTextColor(Color.parseColor("#88000000"))
    }

}
