/*
 * Builds header views through the adapter and caches their holders by item id. Later calls for the
 * same id only rebind the holder. On first creation the view is measured against the list's
 * current size and laid out at (0,0), which is what the drawer's translate relies on. Cached views
 * keep that first measurement until clearCache is called.
 */
package com.selvedex.widgets.recyclerview.header;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.widgets.recyclerview.stickyheader.ItemAdapter;
import com.selvedex.widgets.recyclerview.orientation.LayoutInfo;

public class StickyHeaderViewProvider implements HeaderViewProvider {

    private final ItemAdapter adapter;
    private final LayoutInfo layoutInfo;
    /**
     * Keyed by item id, not position, so positions with equal ids share one holder.
     */
    private final LongSparseArray<RecyclerView.ViewHolder> viewCache = new LongSparseArray<>();

    public StickyHeaderViewProvider(ItemAdapter itemAdapter, LayoutInfo layoutInfo) {
        this.adapter = itemAdapter;
        this.layoutInfo = layoutInfo;
    }

    /**
     * @return Header view instance
     */
    @Override
    public View getHeaderView(RecyclerView list, int position) {
        final long headerId = adapter.getItemId(position);
        RecyclerView.ViewHolder headerHolder = viewCache.get(headerId);
        if (headerHolder == null) {
            // no cached header for this id yet, create it
            headerHolder = adapter.createViewHolder(list);
            adapter.bindViewHolder(headerHolder, position);
            View header = headerHolder.itemView;

            // Default WRAP_CONTENT params give getChildMeasureSpec below a width and height to
            // read.
            ViewGroup.LayoutParams params = header.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                header.setLayoutParams(params);
            }

            int widthSpec;
            int heightSpec;
            final int orientation = layoutInfo.getOrientation(list);
            // Vertical lists fix the width to the list and leave the height unspecified so the
            // header takes its natural height; horizontal lists do the reverse.
            if (orientation == RecyclerView.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY);
            }

            // Padding is removed from the parent spec. For example, width 1080 with 16+16 padding
            // gives EXACTLY 1048 for MATCH_PARENT and AT_MOST 1048 for WRAP_CONTENT.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, list.getPaddingLeft() + list.getPaddingRight(), header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, list.getPaddingTop() + list.getPaddingBottom(), header.getLayoutParams().height);

            header.measure(childWidth, childHeight);
            // Laid out at the origin; the drawer translates to the real position when drawing.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            // cache it
            viewCache.put(headerId, headerHolder);
        } else {
            // just bind data, we already have header instance
            adapter.bindViewHolder(headerHolder, position);
        }

        return headerHolder.itemView;
    }

    @Override
    public void clearCache() {
        viewCache.clear();
    }
}
