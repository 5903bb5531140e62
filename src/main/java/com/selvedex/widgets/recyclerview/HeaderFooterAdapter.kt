/*
 * Wraps an inner adapter and adds header views before its items and footer views after them, so
 * outer positions run headers [0, H), inner items [H, H+N), footers [H+N, H+N+F). Each callback
 * first decides which band a position falls in, then either answers for a header or footer itself
 * or shifts the position by the header count and forwards to the inner adapter. Header and footer
 * rows are served by private wrapper holders that the inner adapter never sees. An observer
 * registered at construction moves the inner adapter's change notices into outer positions. When a
 * grid or staggered grid layout manager is present at attach time, headers and footers span the
 * full width.
 */
package com.selvedex.widgets.recyclerview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

open class HeaderFooterAdapter(private val innerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Captured only in onAttachedToRecyclerView; createWrapperViewHolder reads it to choose
     * staggered-grid layout params.
     */
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * List order sets display order: the view at index i appears at outer position i.
     */
    private val headerViews = ArrayList<View>()
    private val footerViews = ArrayList<View>()

    fun getInnerAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> = innerAdapter

    /**
     * Outer position at which the first footer begins; with 2 headers and 5 items it is 7.
     */
    private fun countHeadersAndItems(): Int = getHeaderCount() + innerAdapter.getItemCount()

    /**
     * The layout manager must be updated before forwarding, so the span lookup wraps whatever
     * lookup the layout manager held at this moment.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        updateLayoutManager(recyclerView.layoutManager)
        innerAdapter.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        innerAdapter.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Wrapper holders were created here, not by the inner adapter, so the next four lifecycle
     * callbacks forward only the inner adapter's own holders.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder !is HeaderFooterAdapter.WrapperViewHolder) {
            innerAdapter.onViewRecycled(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder !is HeaderFooterAdapter.WrapperViewHolder) {
            innerAdapter.onViewDetachedFromWindow(holder)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder !is HeaderFooterAdapter.WrapperViewHolder) {
            innerAdapter.onViewAttachedToWindow(holder)
        }
    }

    /**
     * Wrapper holders fall back to RecyclerView's default handling.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return if (holder !is HeaderFooterAdapter.WrapperViewHolder) {
            innerAdapter.onFailedToRecycleView(holder)
        } else super.onFailedToRecycleView(holder)
    }

    /**
     * Header and footer holders need no binding: their content is fixed when the holder is
     * created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder !is HeaderFooterAdapter.WrapperViewHolder) {
            innerAdapter.onBindViewHolder(holder, toInnerPosition(position), payloads)
        }
    }

    override fun getItemCount(): Int {
        return innerAdapter.getItemCount() + getHeaderCount() + getFooterCount()
    }

    // Header and footer views use their hash code as view type.
    override fun getItemViewType(position: Int): Int {
        return if (isHeaderPosition(position)) {
            // Headers occupy positions 0 to H-1, so the position is already the list index.
            headerViews[position].hashCode()
        } else if (isFooterPosition(position)) {
            // With 2 headers, 5 items and 1 footer, position 7 maps to footer index 7 - 7 = 0.
            footerViews[position - countHeadersAndItems()].hashCode()
        } else {
            innerAdapter.getItemViewType(toInnerPosition(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A view type is claimed by this adapter when any header or footer view's hash code equals
        // it; otherwise the inner adapter creates the holder.
        return if (isHeaderViewType(viewType) || isFooterViewType(viewType)) {
            createWrapperViewHolder(parent.getContext(), viewType)
        } else innerAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is HeaderFooterAdapter.WrapperViewHolder) {
            innerAdapter.onBindViewHolder(holder, toInnerPosition(position))
        }
    }

    /**
     * Headers and footers report NO_ID; inner items keep their own ids at shifted positions.
     */
    override fun getItemId(position: Int): Long {
        return if (isHeaderPosition(position) || isFooterPosition(position)) {
            RecyclerView.NO_ID
        } else innerAdapter.getItemId(toInnerPosition(position))
    }

    fun getHeaderCount(): Int = headerViews.size

    fun getFooterCount(): Int = footerViews.size

    /**
     * Positions below zero also count as headers here.
     */
    fun isHeaderPosition(position: Int): Boolean {
        return position < getHeaderCount()
    }

    /**
     * Any position at or past the last inner item counts as a footer, with no upper bound check.
     */
    fun isFooterPosition(position: Int): Boolean {
        return position >= countHeadersAndItems()
    }

    /**
     * Outer position 4 with 2 headers becomes inner position 2; toOuterPosition reverses it.
     */
    fun toInnerPosition(position: Int): Int {
        return position - getHeaderCount()
    }

    fun toOuterPosition(position: Int): Int {
        return position + getHeaderCount()
    }

    private fun isHeaderViewType(viewType: Int): Boolean {
        return findHeaderView(viewType) != null
    }

    private fun isFooterViewType(viewType: Int): Boolean {
        return findFooterView(viewType) != null
    }

    private fun findHeaderView(viewType: Int): View? {
        for (i in headerViews.indices) {
            val view = headerViews[i]
            if (view.hashCode() == viewType) {
                return view
            }
        }
        return null
    }

    private fun findFooterView(viewType: Int): View? {
        for (i in footerViews.indices) {
            val view = footerViews[i]
            if (view.hashCode() == viewType) {
                return view
            }
        }
        return null
    }

    private fun updateLayoutManager(newLayoutManager: RecyclerView.LayoutManager?) {
        this.layoutManager = newLayoutManager
        if (newLayoutManager is GridLayoutManager) {
            val lookup = newLayoutManager.getSpanSizeLookup()
            // The original lookup is kept and called for inner items with inner positions; with a
            // span count of 3, every header and footer returns 3 and so fills a whole row.
            newLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (isHeaderPosition(position) || isFooterPosition(position)) {
                        newLayoutManager.getSpanCount()
                    } else lookup.getSpanSize(toInnerPosition(position))
                }
            })
        }
    }

    private fun createWrapperViewHolder(context: Context, viewType: Int): HeaderFooterAdapter.WrapperViewHolder {
        var view: View?
        val frame = FrameLayout(context)
        // Headers are searched first; footers only when no header matches the view type.
        if (findHeaderView(viewType).also({ view = it }) == null) {
            view = findFooterView(viewType)
        }
        if (view != null) {
            // A view can have only one parent, so it is removed from any previous frame or
            // container before being added to this new one.
            detachFromParent(view)
            frame.removeAllViews()
            frame.addView(view)
            val layoutParams: ViewGroup.LayoutParams
            // Staggered grids have no span lookup, so full width is obtained through isFullSpan on
            // the frame's layout params; without view params the frame defaults to match-parent
            // width and wrap-content height.
            if (layoutManager is StaggeredGridLayoutManager) {
                layoutParams = if (view!!.getLayoutParams() == null) {
                    StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                } else {
                    StaggeredGridLayoutManager.LayoutParams(
                        view!!.getLayoutParams().width,
                        view!!.getLayoutParams().height
                    )
                }
                (layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
            } else {
                layoutParams = if (view!!.getLayoutParams() == null) {
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                } else {
                    ViewGroup.LayoutParams(
                        view!!.getLayoutParams().width,
                        view!!.getLayoutParams().height
                    )
                }
            }
            // Width and height are copied onto the frame, so the wrapped view's own size choices
            // carry over to the row.
            frame.setLayoutParams(layoutParams)
            val holder = HeaderFooterAdapter.WrapperViewHolder(frame)
            // Made non-recyclable so this holder and its single view are not handed back for
            // another position.
            holder.setIsRecyclable(false)
            return holder
        }
        // When no view matches, an empty frame is returned.
        return HeaderFooterAdapter.WrapperViewHolder(FrameLayout(context))
    }

    private fun detachFromParent(view: View?) {
        val parent = view!!.getParent()
        if (parent != null && parent is ViewGroup) {
            parent.removeView(view)
        }
    }

    /**
     * Marker type used by every callback to tell header and footer holders apart from the inner
     * adapter's holders.
     */
    private class WrapperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Every inner notice is shifted by the header count: an insert at inner 0 with 2 headers is
     * reported at outer 2.
     */
    init {
        innerAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                notifyItemRangeChanged(toOuterPosition(positionStart), itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                notifyItemRangeChanged(toOuterPosition(positionStart), itemCount, payload)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                notifyItemRangeInserted(toOuterPosition(positionStart), itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                notifyItemRangeRemoved(toOuterPosition(positionStart), itemCount)
            }

            // Moving 1 item from inner 1 to inner 4 with 2 headers reports a change starting at
            // outer 3 covering 4 rows.
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                // A move is reported as a changed range covering every row from the lower of
                // source and destination through the moved items at the higher one.
                notifyItemRangeChanged(
                    toOuterPosition(minOf(fromPosition, toPosition)),
                    maxOf(fromPosition, toPosition) - minOf(fromPosition, toPosition) + itemCount
                )
            }
        })
        /**
         * Follows the inner adapter's setting; headers and footers still report NO_ID.
         */
        setHasStableIds(innerAdapter.hasStableIds())
    }
}
