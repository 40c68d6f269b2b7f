/*
 * Lays out a vertical list that behaves as a picker wheel. After every layout and scroll, each
 * child is shrunk and faded by its distance from the vertical center. A fling snaps an item to the
 * center, and when scrolling goes idle the listener gets the centered child's layout position. A
 * start position and offset can be queued; they are applied at the first layout that has items.
 */
package br.com.lorderen.zen.ui.common.slider

import android.content.Context
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.sqrt

class SliderLayoutManager(
    context: Context,
) : LinearLayoutManager(context) {
    private val MILLISECONDS_PER_INCH = 50f
    private var mContext: Context = context
    /**
     * -1 means nothing is pending. setTargetStartPos fills these two fields and onLayoutChildren
     * consumes them.
     */
    private var mPendingTargetPos = -1
    private var mPendingPosOffset = -1
    private var containerHeight: Int? = null
    private lateinit var recyclerView: RecyclerView
    private val snapHelper = LinearSnapHelper()
    private var callback: OnItemSelectedListener? = null
    fun setCallback(callback: OnItemSelectedListener?) { this.callback = callback }

    init {
        this.orientation = LinearLayoutManager.VERTICAL
    }

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        // Stored here for onScrollStateChanged, which reads it. Scroll state changes therefore
        // require an earlier attach.
        recyclerView = view!!
        // A single LinearSnapHelper is attached on each attach, so a fling settles with an item centered.
        snapHelper.attachToRecyclerView(recyclerView)
    }

    fun setContainerHeight(containerHeight: Int?) {
        this.containerHeight = containerHeight
    }

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State,
    ) {
        // The queued target is applied before super's layout so that this pass anchors on it. It
        // is then cleared, so it takes effect only once, and it waits while the adapter is empty.
        if (mPendingTargetPos != -1 && state.itemCount > 0) {
            scrollToPositionWithOffset(mPendingTargetPos, mPendingPosOffset)
            mPendingTargetPos = -1
            mPendingPosOffset = -1
        }

        super.onLayoutChildren(recycler, state)
        scaleDownView()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Drops any queued target so that the restored saved state decides the position.
        mPendingTargetPos = -1
        mPendingPosOffset = -1
        super.onRestoreInstanceState(state)
    }

    /*
     * Guarda a posição e o deslocamento aplicados no próximo layout.
     */
    fun setTargetStartPos(
        position: Int,
        offset: Int,
    ) {
        mPendingTargetPos = position
        mPendingPosOffset = offset
    }

    /*
     * Rolar verticalmente basicamente determina o quanto a lista de rolagens.
     */
    override fun scrollVerticallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?,
    ): Int {
        if (orientation != VERTICAL) {
            return 0
        } else {
            // The return value is the distance actually scrolled. Rescaling after each step keeps
            // the fade in step with motion.
            val orientation = super.scrollVerticallyBy(dx, recycler, state)
            scaleDownView()
            return orientation
        }
    }

    /*
     * Faz o efeito de escala.
     * O centro da tela, ou seja, "selecionado", tem 100% de opacidade.
     * Por outro lado, tudo isso manter o mesmo raio desde o centro (seja ele certo ou errado)
     * desaparece.
     */
    private fun scaleDownView() {
        val midpoint = height / 2f
        // Guards the division by height below, so a zero-height view skips scaling.
        if (height == 0) return

        for (i: Int in 0 until childCount) {
            val child = getChildAt(i)!!
            val childMidpoint = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
            val distanceToCenter = Math.abs(midpoint - childMidpoint)
            // The shrink follows the square root of the distance as a fraction of height. At the
            // center, scale and alpha are 1. At height/4, the root is 0.5, giving scale 0.57 and
            // alpha 0.52.
            val scale = 1 - (0.86f * (distanceToCenter / height).toDouble().sqrt().toFloat())
            child.alpha = 1 - (0.96f * (distanceToCenter / height).toDouble().sqrt().toFloat())
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val center = getRecyclerViewCenterY()
            // A child counts only if its center lies within one view height of the middle. If no
            // child qualifies, closest stays -1 and the listener receives -1.
            var minDistance = recyclerView.height
            val childCount = recyclerView.childCount
            var closest = -1
            for (i in 0 until childCount) {
                val child = recyclerView.getChildAt(i)
                val childCenter =
                    getDecoratedTop(child) + (
                        getDecoratedBottom(child) - getDecoratedTop(
                            child,
                        )
                    ) / 2
                // With height 600 (center 300), children centered at 250 and 370 have distances 50
                // and 70, so the first wins. The strict comparison keeps the earlier child on
                // ties.
                val newDistance = abs(childCenter - center)
                if (newDistance < minDistance) {
                    minDistance = newDistance
                    closest = recyclerView.getChildLayoutPosition(child)
                }
            }
            callback?.onItemSelected(closest)
        }
    }

    private fun getRecyclerViewCenterX(): Int {
        // Midpoint between top and bottom in the parent's coordinates.
        return (recyclerView.bottom - recyclerView.top) / 2 + recyclerView.top
    }

    private fun getRecyclerViewCenterY(): Int {
        // Half the height in the view's own coordinates, the same frame the decorated child edges
        // use.
        return recyclerView.height / 2
    }

    interface OnItemSelectedListener {
        fun onItemSelected(layoutPosition: Int)
    }

    private inline fun Double.sqrt() = sqrt(this)
}
