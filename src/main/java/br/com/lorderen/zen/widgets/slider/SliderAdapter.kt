/*
 * Holds the strings a slider RecyclerView shows as text rows, and highlights one row. The whole
 * list can be replaced at once. Items can also be added at either end, with a range-insert
 * notification so existing rows shift instead of every row being rebound. A position passed to
 * setSelectedItem is used up by the next bind of that position: that row gets the highlight color
 * and the marker goes back to -1. Clicks on any row view are forwarded to the callback.
 */
package br.com.lorderen.zen.widgets.slider

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.R
import java.util.LinkedList

class SliderAdapter: RecyclerView.Adapter<SliderItemViewHolder>() {
    /**
     * -1 means no row is waiting to be highlighted, and onBindViewHolder puts it back to -1 after
     * applying the highlight once.
     */
    private var selectedItem: Int? = -1
    private val data = ArrayList<String>()
    var callback: Callback? = null
    private lateinit var ctx: Context
    /**
     * One listener instance is attached to every inflated row, so the callback gets the row view
     * itself rather than a position.
     */
    val clickListener = View.OnClickListener { view ->
        if (view != null) {
            callback?.onItemClicked(view)
        }
    }

    fun addItemsAtBottom(bottomList: ArrayList<String>?) {
        if (data == null) {
            throw NullPointerException(
                "Data container is `null`. Are you missing a call to setDataContainer()?"
            )
        }

        if (bottomList != null && !bottomList.isEmpty()) {

            // Read before data changes so the insertion starts at the old size; with 5 items and 3
            // added, rows 5 to 7 are reported as inserted.
            val itemCount = itemCount
            val tempList = ArrayList<String>()
            tempList.addAll(data)
            tempList.addAll(bottomList)
            data.clear()
            data.addAll(tempList)
            notifyItemRangeInserted(itemCount, bottomList.size)
        }
    }

    fun addItemsAtTop(topList: ArrayList<String>?) {
        if (data == null) {
            throw NullPointerException(
                "Data container is `null`. Are you missing a call to setDataContainer()?"
            )
        }

        if (topList != null && !topList.isEmpty()) {

            val tempList = ArrayList<String>()
            tempList.addAll(data)
            // Puts topList ahead of the existing items, which shift down by topList.size; with 4
            // items and 2 prepended, the old first item moves to index 2.
            tempList.addAll(0, topList)
            data.clear()
            data.addAll(tempList)
            notifyItemRangeInserted(0, topList.size)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.layout_slider_item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_slider_item, parent, false)
        ctx = parent.context
        view.setOnClickListener(clickListener)
        return SliderItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: SliderItemViewHolder, position: Int) {
        holder.tvItem?.text = data[position]
        // Rows other than the pending selection, or every row when nothing is pending, get the
        // default color.
        if(selectedItem == null || selectedItem != position){
            holder.tvItem?.setTextColor(Color.parseColor("#88000000"))
        }else {
            holder.tvItem?.setTextColor(Color.parseColor("#70d0db"))
            // Cleared so a later rebind of the same position, such as after scrolling back, shows
            // the default color unless setSelectedItem is called again.
            selectedItem = -1
        }
    }
    /**
     * The elements are copied into the adapter's own list, and a full refresh follows because any
     * row may have changed.
     */
    fun setData(data: LinkedList<String>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Only stores the position without notifying, so the color changes when that row is next
     * bound.
     */
    fun setSelectedItem(position: Int) {
       selectedItem = position
    }

    interface Callback {
        fun onItemClicked(view: View)
    }
}
