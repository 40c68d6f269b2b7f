/*
 * Lays a RecyclerView out vertically and makes it act like a snapping picker wheel. When attached,
 * it adds a LinearSnapHelper so scrolling settles on an item. After each layout pass and each
 * vertical scroll, children are shrunk and faded by their distance from the center. When scrolling
 * goes idle, the layout position of the child nearest the center is sent to the callback. A start
 * position from setTargetStartPos is applied on the next layout that has items, unless saved state
 * is restored first.
 */
package br.com.lorderen.zen.widgets.slider

import android.content.Context
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

class SliderLayoutManager(context: Context): LinearLayoutManager(context) {
    private var mContext: Context = context
    /**
     * -1 marks that no start position is pending.
     */
    private var mPendingTargetPos: Int = -1
    private var mPendingPosOffset = -1
    private val MILLISECONDS_PER_INCH = 50f
    private lateinit var recyclerView: RecyclerView
    private val snapHelper = LinearSnapHelper()
    var callback: OnItemSelectedListener? = null
    private var containerHeight: Int? = null


    init {
        orientation = VERTICAL
    }

    fun setContainerHeight(containerHeight: Int?) {
        this.containerHeight = containerHeight
    }

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        // Must run before onScrollStateChanged, which reads this lateinit field.
        recyclerView = view!!
        snapHelper.attachToRecyclerView(recyclerView)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        // With no items the target stays pending for a later layout, and it is cleared once
        // applied so later layouts don't jump back to it.
        if (mPendingTargetPos != -1 && state.getItemCount() > 0) {
            scrollToPositionWithOffset(mPendingTargetPos, mPendingPosOffset)
            mPendingTargetPos = -1
            mPendingPosOffset = -1
        }
        super.onLayoutChildren(recycler, state)
        // Runs after super so that the children's final positions are measured.
        scaleDownView()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Dropping the pending target lets the restored scroll position win.
        mPendingTargetPos = -1;
        mPendingPosOffset = -1;
        super.onRestoreInstanceState(state)
    }

    fun setTargetStartPos(position: Int, offset: Int) {
        mPendingTargetPos = position
        mPendingPosOffset = offset
    }

    override fun scrollVerticallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        if (orientation == HORIZONTAL) {
            return 0
        }
        val value: Int = super.scrollVerticallyBy(dx, recycler, state)
        scaleDownView()
        return value
    }

    private fun scaleDownView() {
        val screenCenterVertical: Float = height / 2.0f
        // Stops a division by zero before the view has been measured.
        if (height == 0) return
        for (i in 0 until childCount) {
            val child = getChildAt(i)!!
            val childCenterVertical =
                ((getDecoratedTop(child) + getDecoratedBottom(child)) / 2.0f)
            val distanceFromCenter = Math.abs(screenCenterVertical - childCenterVertical)
            val distanceFromCenterToScreenCenterRatio = distanceFromCenter / height
            // The ratio is 0 at the center; at a ratio of 0.25 the square root is 0.5, giving a
            // scale of 0.57 and an alpha of 0.52, while a child centered at the edge (ratio 0.5)
            // gets a scale of about 0.39.
            val scale = 1f - 0.86f * Math.sqrt(distanceFromCenterToScreenCenterRatio.toDouble()).toFloat()
            val alfa = 1f - 0.96f * Math.sqrt(distanceFromCenterToScreenCenterRatio.toDouble()).toFloat()
            child.alpha = alfa
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if(state == RecyclerView.SCROLL_STATE_IDLE) {
            val recyclerViewCenterY = getRecyclerViewCenterY()
            // Starting at the full height means any child closer than that wins; with no children,
            // NO_POSITION is reported.
            var closestItemDistance = recyclerView.height
            var selectedItemPosition = RecyclerView.NO_POSITION
            var i = 0
            val count = recyclerView.childCount
            while (i < count) {
                val cd = recyclerView.getChildAt(i)
                val childTop = getDecoratedTop(cd)
                val childBottom = getDecoratedBottom(cd)
                val childCenterY = childTop + (childBottom - childTop) / 2
                val distanceFromCenterForChild = Math.abs(childCenterY - recyclerViewCenterY)
                // Strict comparison keeps the earlier child when two are equally close.
                if (distanceFromCenterForChild < closestItemDistance) {
                    closestItemDistance = distanceFromCenterForChild
                    selectedItemPosition = recyclerView.getChildLayoutPosition(cd)
                }
                ++i
            }
            callback?.onItemSelected(selectedItemPosition)
        }
    }

    private fun getRecyclerViewCenterX(): Int {
        return (recyclerView.bottom - recyclerView.top) / 2 + recyclerView.top
    }

    /**
     * Half the height, in the RecyclerView's own coordinates, which are the same coordinates the
     * decorated child edges use.
     */
    private fun getRecyclerViewCenterY(): Int {
        return (recyclerView.bottom - recyclerView.top) / 2
    }

    public interface OnItemSelectedListener {
        fun onItemSelected(layoutPosition: Int)
    }
}
