/*
 * Sticky header decoration whose headers are drawn over the items instead of taking space before
 * them. The public constructor builds linear layout info and a bounds helper, then a drawer and a
 * view provider that share that layout info, and finally a bounds calculator in overlay mode. All
 * parts go to the base decoration, which handles drawing and hit rectangles.
 */
package com.selvedex.widgets.recyclerview.stickyheader;

import android.graphics.Rect;
import android.view.View;

import com.selvedex.widgets.recyclerview.stickyheader.bounds.ItemBoundsHelper;
import com.selvedex.widgets.recyclerview.decoration.HeaderDecorationDrawer;
import com.selvedex.widgets.recyclerview.header.HeaderViewProvider;
import com.selvedex.widgets.recyclerview.header.StickyHeaderViewProvider;
import com.selvedex.widgets.recyclerview.orientation.LayoutInfo;
import com.selvedex.widgets.recyclerview.orientation.LinearLayoutInfo;

public class OverlayStickyHeaderDecoration extends StickyHeaderDecoration {

    public OverlayStickyHeaderDecoration(ItemAdapter adapter) {
        this(adapter, new LinearLayoutInfo(), new ItemBoundsHelper());
    }


    private OverlayStickyHeaderDecoration(ItemAdapter adapter, LayoutInfo layoutInfo, ItemBoundsHelper boundsHelper) {
        this(adapter, layoutInfo, boundsHelper, new HeaderDecorationDrawer(layoutInfo), new StickyHeaderViewProvider(adapter, layoutInfo));
    }

    private OverlayStickyHeaderDecoration(ItemAdapter adapter, LayoutInfo layoutInfo, ItemBoundsHelper boundsHelper,
                                          HeaderDecorationDrawer headerDrawer, HeaderViewProvider headerViewProvider) {
        // The true flag makes the calculator's extents zero, so each header lines up with its
        // item's leading edge instead of sitting before it.
        this(adapter, headerDrawer, layoutInfo, boundsHelper,
                headerViewProvider, new HeaderBoundsCalculator(adapter, headerViewProvider, layoutInfo, boundsHelper, true));
    }

    private OverlayStickyHeaderDecoration(ItemAdapter adapter, HeaderDecorationDrawer headerDrawer,
                                          LayoutInfo layoutInfo, ItemBoundsHelper boundsHelper, HeaderViewProvider headerViewProvider, HeaderBoundsCalculator boundsCalculator) {
        super(adapter, headerDrawer, layoutInfo, boundsHelper, headerViewProvider, boundsCalculator);
    }

    /**
     * Leaving outRect untouched reserves no gap at group boundaries, which matches the overlay
     * placement.
     */
    @Override
    protected void getItemOffsets(Rect outRect, View headerView, int orientation) {
        // Headers are drawn over the items, so no offset is reserved for them.
    }

}
