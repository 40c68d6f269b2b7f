/*
 * Turns quote maps into pager pages, each with multi-line styled text, an author and a
 * top-to-bottom two-colour gradient picked by position. Items reach the shared data list through
 * addItem and addItems. getItemCount limits the shown pages to the smaller of the data size and
 * the colorsA size, and both adders notify only positions under that limit. onBindViewHolder reads
 * the "formated" lines as either a JSONArray or an ArrayList, and it shows lines prefixed "#b" in
 * bold at 1.2 times the size.
 */
package br.com.lorderen.zen.ui.home

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.databinding.FragmentQuotesBinding
import org.json.JSONArray

class ViewPagerAdapter : RecyclerView.Adapter<ViewPagerAdapter.ViewHolder>() {

    class ViewHolder(val binding: FragmentQuotesBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Each item is read by the keys "formated" and "author", and items beyond the palette length
     * stay stored but are never shown.
     */
    private val data = mutableListOf<Map<String, Any>>()

    /**
     * Top gradient colours, indexed by page position, and its 55 entries set the page limit in
     * getItemCount.
     */
    val colorsA = arrayOf(
        "#00e5d1", "#0ee3bd", "#1ce0a8", "#2ade94", "#38db80",
        "#46d86b", "#54d657", "#6ad651", "#80d64b", "#96d644",
        "#add53e", "#c3d538", "#d9d532", "#dcd032", "#e0cb32",
        "#e3c633", "#e6c233", "#eabd33", "#edb833", "#ecac35",
        "#eaa036", "#e99438", "#e88839", "#e67c3a", "#e5703c",
        "#e66a3c", "#e7653c", "#e8603c", "#e85a3b", "#e9553b",
        "#ea4f3b", "#e64c4b", "#e2495b", "#de466c", "#db447c",
        "#d7418c", "#d33e9c", "#c23ca3", "#b23ba9", "#a23ab0",
        "#9138b7", "#8037bd", "#7035c4", "#703dc6", "#6f45c8",
        "#6f4dcb", "#6f55cd", "#6e5dcf", "#6e65d1", "#5c71d2",
        "#497dd3", "#378ad4", "#2596d6", "#12a2d7", "#00aed8"
    )

    /**
     * Bottom gradient colours, read at the same position as colorsA, and it also holds 55 entries.
     */
    val colorsB = arrayOf(
        "#009FD1", "#00A9D7", "#00B2DD", "#00BCE4", "#00C5EB", "#00D0F0",
        "#17AD68", "#1CB472", "#21BC7D", "#27C687", "#2CCF91", "#31D69C",
        "#5BB74F", "#68BF57", "#75C761", "#83CE6B", "#91D475", "#9FD67E",
        "#E07934", "#E1843A", "#E28F3F", "#E49A45", "#E5A650", "#E6B35B",
        "#C15B33", "#C36B39", "#C77B3F", "#CB8B45", "#CE9B4C", "#D1AC53",
        "#BC4E46", "#BF5C4D", "#C36A54", "#C9775A", "#CD855F", "#D29365",
        "#7900CC", "#8A0BCC", "#9B16CC", "#AB21CC", "#BC2CCC", "#CD37CC",
        "#5C40B2", "#6B4BB8", "#7A56BD", "#8A62C2", "#9A6D67", "#A77D6D",
        "#4253A8", "#4E60AE", "#5A6DB5", "#677AB9", "#7388BE", "#7F95C4",
        "#215CD0"
    )

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val itemBinding: FragmentQuotesBinding =
            FragmentQuotesBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        return ViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context

        val txtQuote = SpannableStringBuilder()

        val quoteFieldFormated = data[position]["formated"]
        // A missing key or any other value type gives no lines, so the page shows an empty quote.
        val quoteLines = when (quoteFieldFormated) {
            is JSONArray -> {
                val formatedLines = mutableListOf<String>()
                for (i in 0 until quoteFieldFormated.length()) {
                    // optString turns each array entry into text, so non-string entries are kept
                    // here as text.
                    quoteFieldFormated.optString(i)?.let { part
                        -> formatedLines.add(part)
                    }
                }
                formatedLines
            }
            is ArrayList<*> -> {
                val formatedLines = mutableListOf<String>()
                for (part in quoteFieldFormated) {
                    // List entries that are not strings are skipped.
                    if (part is String) formatedLines.add(part)
                }
                formatedLines
            }
            else -> mutableListOf<String>()
        }

        // Lines prefixed with "#b" are shown bold and slightly larger
        quoteLines.forEach { part ->
            val start = txtQuote.length
            if (part.startsWith("#b")) {
                txtQuote.append(part.removePrefix("#b"))
                txtQuote.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    txtQuote.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                txtQuote.setSpan(
                    RelativeSizeSpan(1.2f),
                    start,
                    txtQuote.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                txtQuote.append(part)
            }
            // Every line ends with a newline, the last one too.
            txtQuote.append("\n")
        }
        holder.binding.txtQuote.text = txtQuote
        // A missing or non-string author sets the text to null.
        holder.binding.txtQuoteAuthor.text = data[position]["author"] as? String

        // Defines the gradient background
        val gradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                Color.parseColor(colorsA[position]),
                Color.parseColor(colorsB[position])
            )
        )
        holder.binding.gradient.background = gradient
    }

    override fun getItemCount(): Int {
        // Pages stop at the palette length, so 60 stored items give 55 pages.
        return minOf(colorsA.size, data.size)
    }

    fun addItem(item: Map<String, Any>) {
        data.add(item)
        // Only an item that lands inside the shown range is announced, and the 56th item and later
        // are stored without notice.
        if (data.size <= colorsA.size) notifyItemInserted(data.size - 1)
    }

    fun addItems(newItems: List<Map<String, Any>>) {
        val oldSize = data.size
        data.addAll(newItems)
        // The range starts at the shown count before appending and stops at the palette cap:
        // 1 existing item plus 3 new notifies positions 1 to 3.
        val oldCount = minOf(colorsA.size, oldSize)
        // Once 55 pages are already shown the count is 55 minus 55, which is 0, so nothing new
        // appears.
        notifyItemRangeInserted(oldCount, getItemCount() - oldCount)
    }
}
