/*
 * Image button that shows the back icon, finishes its hosting Activity when tapped and keeps
 * itself below the status bar. Its top margin is recomputed from the window insets each time they
 * are applied.
 */
package br.com.lorderen.zen.ui.common

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import br.com.lorderen.zen.R

class ZenBackButton
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : AppCompatImageButton(context, attrs, defStyleAttr) {
        private val extraMarginDp = 10

        init {
            setImageResource(R.drawable.ic_back)
            setOnClickListener {
                (context as? Activity)?.finish()
            }
            // The top margin becomes the status bar height plus 10 dp. The insets are returned
            // unconsumed.
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                val inset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                val params = layoutParams as? ViewGroup.MarginLayoutParams
                params?.topMargin = inset + dpToPx(extraMarginDp)
                layoutParams = params
                insets
            }
        }

        // Scales by screen density and truncates, so 10 dp at density 2.75 gives 27 px.
        private fun dpToPx(dp: Int): Int {
            return (dp * context.resources.displayMetrics.density).toInt()
        }
    }
