package com.selvedex.widgets.recyclerview.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.widgets.recyclerview.stickyheader.bounds.ItemBoundsHelper;
import com.selvedex.widgets.recyclerview.decoration.HeaderDecorationDrawer;
import com.selvedex.widgets.recyclerview.header.HeaderViewProvider;
import com.selvedex.widgets.recyclerview.header.StickyHeaderViewProvider;
import com.selvedex.widgets.recyclerview.orientation.HeaderPredicate;
import com.selvedex.widgets.recyclerview.orientation.LayoutInfo;
import com.selvedex.widgets.recyclerview.orientation.LinearLayoutInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reserves space before each group's first item and hands headers to the drawer. It keeps the
 * first visible group's header at the leading edge until the next group's header pushes it, and
 * records header bounds for touch hit tests.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final ItemAdapter adapter;
    private final HeaderViewProvider headerViewProvider;
    private final LayoutInfo layoutInfo;
    private final HeaderDecorationDrawer headerDrawer;
    private final ItemBoundsHelper boundsHelper;
    private final HeaderBoundsCalculator boundsCalculator;

    private HeaderPredicate headerIndexHandler;

    /**
     * The last computed bounds for each group id, read by findHeaderIdAt. Entries stay until
     * clearHeaderCache.
     */
    private final Map<Long, Rect> headerRects = new HashMap<>();
    /**
     * -1 until the first b() call.
     */
    private int lastWidth = -1;
    private final Rect tempRect = new Rect();

    protected StickyHeaderDecoration(ItemAdapter adapter,
                                     HeaderDecorationDrawer headerDrawer,
                                     LayoutInfo layoutInfo,
                                     ItemBoundsHelper boundsHelper,
                                     HeaderViewProvider headerViewProvider, HeaderBoundsCalculator boundsCalculator
    ) {
        this.adapter = adapter;
        this.headerViewProvider = headerViewProvider;
        this.layoutInfo = layoutInfo;
        this.headerDrawer = headerDrawer;
        this.boundsHelper = boundsHelper;
        this.boundsCalculator = boundsCalculator;
    }

    /**
     * Default setup: linear layout info and the default bounds helper, with overlay off, so
     * headers take space before their items.
     */
    public StickyHeaderDecoration(ItemAdapter adapter) {
        this(adapter, new LinearLayoutInfo(), new ItemBoundsHelper());
    }

    private StickyHeaderDecoration(ItemAdapter adapter, LayoutInfo layoutInfo, ItemBoundsHelper boundsHelper) {
        this(adapter, layoutInfo, boundsHelper, new HeaderDecorationDrawer(layoutInfo), new StickyHeaderViewProvider(adapter, layoutInfo));
    }

    private StickyHeaderDecoration(ItemAdapter adapter, LayoutInfo layoutInfo, ItemBoundsHelper boundsHelper,
                                   HeaderDecorationDrawer headerDrawer, HeaderViewProvider headerViewProvider) {
        this(adapter, headerDrawer, layoutInfo, boundsHelper,
                headerViewProvider, new HeaderBoundsCalculator(adapter, headerViewProvider, layoutInfo, boundsHelper));
    }

    /**
     * Returns this for chaining. Null restores the default, in which every position counts as a
     * header position.
     */
    public StickyHeaderDecoration setHeaderIndexHandler(HeaderPredicate headerIndexHandler) {
        this.headerIndexHandler = headerIndexHandler;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // Only a group's first item gets the header offset; the rest keep the offset from super.
        if (boundsCalculator.isGroupBoundary(itemPosition, layoutInfo.isReverseLayout(parent))) {
            View headerView = getHeaderView(parent, itemPosition);
            getItemOffsets(outRect, headerView, layoutInfo.getOrientation(parent));
        }
    }

    /**
     * Delegate method for {@link #getItemOffsets(Rect, View, RecyclerView, RecyclerView.State)}.
     * <p>You can override this method to add additional offsets to the headers (like a top margin etc.)
     *
     * @param outRect    The {@link Rect} to be populated
     * @param headerView The View it will be offsetting
     * @param orientation The orientation of the RecyclerView
     */
    protected void getItemOffsets(Rect outRect, View headerView, int orientation) {
        boundsHelper.fillMargins(tempRect, headerView);
        // Only top or left is written. A 48px header with margins of 4 and 4 reserves 56px.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.top = headerView.getHeight() + tempRect.top + tempRect.bottom;
        } else { // HORIZONTAL
            outRect.left = headerView.getWidth() + tempRect.left + tempRect.right;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int width = parent.getMeasuredWidth();
        // The first call only records the width. A later width change drops the cached header
        // views and rects.
        if (lastWidth == -1) {
            lastWidth = width;
        } else if (lastWidth != width) {
            clearHeaderCache();
            lastWidth = width;
        }
        // Bounds are refreshed here without drawing; onDrawOver() runs the same pass again and draws.
        drawHeaders(canvas, parent, false);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        drawHeaders(canvas, parent, true);
    }

    /**
     * Finds the header View at the coordinates pointed by the input
     * MotionEvent and returns the ID associated with it.
     *
     * @param x The X coordinate of the "interesting" point.
     * @param y The Y coordinate of the "interesting" point.
     * @return the ID of the header at these coordinates,
     * or -1, if no header is found.
     */
    public long findHeaderIdAt(int x, int y) {
        long id = -1;

        for (Map.Entry<Long, Rect> entry : headerRects.entrySet()) {
            // When several rects contain the point, the largest id wins: rects for ids 3 and 7
            // both hit give 7.
            if (entry.getValue().contains(x, y) && (id < entry.getKey())) {
                id = entry.getKey();
            }
        }

        return id;
    }

    /**
     * Clears the header cache and the stored header bounds.
     */
    public void clearHeaderCache() {
        headerViewProvider.clearCache();
        headerRects.clear();
    }

    public View getHeaderView(RecyclerView hostView, int position) {
        return headerViewProvider.getHeaderView(hostView, position);
    }

    /**
     * Main drawing procedure for the Header {@link View}s in this {@link View}.
     * <p/>
     * Head to {@link #drawHeader(Canvas, RecyclerView, int, boolean)} method for more information.
     * <p/>
     * This procedure will be broken in 2 parts:
     * <ul>
     * <li>A part responsible for updating the bound box of all Headers ( = drawViews false)</li>
     * <li> A second one responsible for also drawing the  Headers (= drawViews true)</li>
     * </ul>
     * <em>The second part is only executed from {@link #a(Canvas, RecyclerView, RecyclerView.State)}.</em>
     * <p />
     *
     * @see #drawHeader(Canvas, RecyclerView, int, boolean)
     */
    private void drawHeaders(Canvas c, RecyclerView hostView, boolean drawViews) {
        final int childCount = hostView.getChildCount();
        // An empty list or an empty adapter has no headers to place.
        if (childCount <= 0 || adapter.getItemCount() <= 0) {
            return;
        }
        for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
            //layoutPos is the position of the elements in the current layout
            //NOT their adapter position.
            drawHeader(c, hostView, layoutPos, drawViews);
        }
    }

    /**
     * Draws a Header of a position and orientation defined by the implementation.
     * <p>
     * If drawViews is false then this method will only update the bound {@link Rect}s of all Headers.
     * This is used to update the touch hit boxes of all Headers.
     * </p>
     * <p>
     * If drawView is true then it will do the same as drawViews false, but it will also draw the
     * Header {@link View} a {@link Canvas}.
     * </p>
     * <p />
     *
     * @param layoutPos the position of the elements in the current layout
     * @param drawViews whether the Header Views should be drawn on the {@link Canvas}
     * @see #drawHeaders(Canvas, RecyclerView, boolean)
     */
    private void drawHeader(Canvas c, RecyclerView hostView, int layoutPos, boolean drawViews) {
        View child = hostView.getChildAt(layoutPos);

        final int adapterPos = hostView.getChildAdapterPosition(child);
        if (adapterPos == RecyclerView.NO_POSITION) {
            return;
        }

        boolean hasStickyHeader = boundsCalculator.isStickyCandidate(child, layoutInfo.getOrientation(hostView), adapterPos);
        boolean isGroupBoundary = boundsCalculator.isGroupBoundary(adapterPos, layoutInfo.isReverseLayout(hostView));
        // An item that is neither at the leading edge nor the start of a group has no header to
        // place.
        if (!(hasStickyHeader || isGroupBoundary)) {
            return;
        }
        View header = headerViewProvider.getHeaderView(hostView, adapterPos);
        // Rects are keyed by group id, so every item of a group writes the same rect, and the last
        // one processed in a pass decides it.
        long headerId = adapter.getItemId(adapterPos);

        Rect headerRect = headerRects.get(headerId);
        if (headerRect == null) {
            headerRect = new Rect();
            headerRects.put(headerId, headerRect);
        }

        // Without a header index handler every position counts as a header position.
        boolean isFirstView = headerIndexHandler == null || headerIndexHandler.isHeaderPosition(adapterPos);

        //We compute the Header bounds unconditionally as it's needed for the touch to work.
        boundsCalculator.computeHeaderBounds(headerRect, hostView, header, child, hasStickyHeader, isFirstView);
        //headerRect is a reference to the rect in headerRects so this call updates its values.

        boolean shouldDrawHeader = isFirstView && (layoutInfo.isReverseLayout(hostView) ? layoutPos == hostView.getChildCount() - 1 : layoutPos == 0);

        // Bounds are computed in both passes, but the drawer is called only from a().
        if (drawViews) {
            headerDrawer.drawHeader(hostView, c, header, headerRect, shouldDrawHeader);
        }
    }
}
