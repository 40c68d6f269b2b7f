package br.com.lorderen.zen.ui.common.slider

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.R
import java.util.LinkedList

/**
 * Adapter for the slider's text items. A click on any item is forwarded to callback with the
 * clicked view.
 */
class SliderAdapter : RecyclerView.Adapter<SliderItemViewHolder>() {
    private val data = ArrayList<String>()
    private var ctx: Context? = null
    private var selectedItem: Int? = -1
    private var callback: Callback? = null
    fun setCallback(callback: Callback?) { this.callback = callback }

    interface Callback {
        fun onItemClicked(view: View)
    }

    val clickListener =
        object : View.OnClickListener {
            override fun onClick(v: View?) {
                v?.let {
                    callback?.onItemClicked(v)
                }
            }
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): SliderItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_slider_item, parent, false)
        ctx = parent.context
        view.setOnClickListener(clickListener)
        return SliderItemViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

    /**
     * This is applied on the next bind of that position only. It triggers no notify by itself.
     */
    fun setSelectedItem(position: Int) {
        selectedItem = position
    }

    override fun onBindViewHolder(
        holder: SliderItemViewHolder,
        position: Int,
    ) {
        holder.tvItem?.text = data[position]

        // The selected position gets the accent color for one bind only. selectedItem is then
        // reset to -1, so a later rebind of that position shows the default color.
        if (selectedItem == null || selectedItem != position) {
            holder.tvItem?.setTextColor(Color.parseColor("#88000000"))
        } else {
            holder.tvItem?.setTextColor(Color.parseColor("#70d0db"))
            selectedItem = -1
        }
    }

    /**
     * Replaces all items and rebinds the whole list.
     */
    fun setData(data: LinkedList<String>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Truque para causar um efeito de rolagem infinita onde a
     * lista de itens passados é *inserida* no início da lista.
     *
     * @param topList Itens, com o primeiro item de Iteração adicionado na parte superior da lista, o segundo item de
     * Iteração *abaixo* ... e assim por diante.
     */
    fun addItemsAtTop(topList: ArrayList<String>?) {
        if (data == null) throw NullPointerException(
            "Data container is `null`. Are you missing a call to setDataContainer()?",
        )

        // A null or empty list is ignored, so no empty range is ever notified.
        if (topList == null || topList.isEmpty()) return

        val newDataContainer = ArrayList<String>()

        // # 1 - Adicionar novos dados no TOP
        newDataContainer.addAll(data!!)

        // Adicionar `topList` no topo da lista
        newDataContainer.addAll(0, topList)

        data!!.clear()
        data!!.addAll(newDataContainer)

        // Notify changes
        notifyItemRangeInserted(0, topList.size)
    }

    /**
     * Truque para causar um efeito de rolagem infinita onde a
     * lista de itens passados é *adicionada* ao final da lista.
     *
     * @param bottomList Itens, com o primeiro item de Iteração adicionado no final da lista, o segundo item de
     * Iteração *abaixo* ... e assim por diante.
     */
    fun addItemsAtBottom(bottomList: ArrayList<String>?) {
        if (data == null) throw NullPointerException(
            "Data container is `null`. Are you missing a call to setDataContainer()?",
        )
        // The size is read before appending because it is the start of the inserted range. For
        // example, 60 items plus 12 new ones notifies positions 60..71.
        val itemCount = itemCount

        if (bottomList == null || bottomList.isEmpty()) return

        val newDataContainer = ArrayList<String>()

        // # 1 - Adicionar novos dados ao final
        newDataContainer.addAll(data!!)

        // Adicionar `bottomList` no final da lista
        newDataContainer.addAll(bottomList)

        data!!.clear()
        data!!.addAll(newDataContainer)

        // Notify changes
        notifyItemRangeInserted(itemCount, bottomList.size)
    }

    /**
     * All items share one view type, the layout id.
     */
    override fun getItemViewType(position: Int): Int = R.layout.layout_slider_item
}
