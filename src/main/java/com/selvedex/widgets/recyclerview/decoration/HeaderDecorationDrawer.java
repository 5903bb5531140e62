/*
 * Draws an already laid-out header view onto a RecyclerView canvas at a given rectangle, applying
 * the header's own alpha through an offscreen layer. drawHeader saves the canvas, opens an alpha
 * layer over clipBounds, and clips to the list's padded area when the layout manager clips to
 * padding. It then moves the origin to the top-left of clipBounds and draws. computeHeaderBounds
 * builds that clip rectangle, and tempRect is scratch space reused by every draw.
 */
package com.selvedex.widgets.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.widgets.recyclerview.stickyheader.bounds.ItemBoundsHelper;
import com.selvedex.widgets.recyclerview.orientation.LayoutInfo;

public class HeaderDecorationDrawer {

    /**
     * Filled by computeHeaderBounds on each draw, so no Rect is allocated per frame.
     */
    private final Rect tempRect = new Rect();
    private final LayoutInfo layoutInfo;
    private final ItemBoundsHelper boundsHelper;

    private HeaderDecorationDrawer(LayoutInfo layoutInfo, ItemBoundsHelper boundsHelper) {
        this.layoutInfo = layoutInfo;
        this.boundsHelper = boundsHelper;
    }

    public HeaderDecorationDrawer(LayoutInfo layoutInfo) {
        this(layoutInfo, new ItemBoundsHelper());
    }

    public void drawHeader(RecyclerView list, Canvas c, View header, Rect clipBounds, boolean invertPosition) {
        c.save();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Header alpha in 0..1 is scaled to 0..255; for example 0.5 gives 127.5, truncated to
            // 127.
            c.saveLayerAlpha(new RectF(clipBounds), (int) (header.getAlpha() * 0xFF));
        } else {
            // The two-argument saveLayerAlpha overload exists only from API 21, so older devices
            // use the flagged form.
            c.saveLayerAlpha(new RectF(clipBounds), (int) (header.getAlpha() * 0xFF), Canvas.ALL_SAVE_FLAG);
        }

        // Clipping happens only when the list clips to padding, so the header stays out of the
        // padding area.
        if (list.getLayoutManager().getClipToPadding()) {
            computeHeaderBounds(tempRect, list, header, invertPosition);
            c.clipRect(tempRect);
        }

        // Header providers lay the view out at (0,0), so this translate is what places it at
        // clipBounds.
        c.translate(clipBounds.left, clipBounds.top);
        header.draw(c);
        c.restore();
    }

    /**
     * Reads only the helper's right edge (vertical) or bottom edge (horizontal), then overwrites
     * bounds with the padded list area shrunk by that amount and by any scrollbar. Example: width
     * 1080, right padding 0, helper right 40, scrollbar 10 gives right = 1030.
     */
    private void computeHeaderBounds(Rect bounds, RecyclerView parent, View header, boolean invertPosition) {
        boundsHelper.getBounds(bounds, header);
        if (layoutInfo.getOrientation(parent) == RecyclerView.VERTICAL) {
            final int scrollBarSize;
            // The scrollbar is subtracted only when the position is inverted and the scrollbar is
            // enabled.
            if (invertPosition && parent.isVerticalScrollBarEnabled()) {
                scrollBarSize = parent.getVerticalScrollbarWidth();
            } else {
                scrollBarSize = 0;
            }

            bounds.set(
                    parent.getPaddingLeft(),
                    parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight() - bounds.right - scrollBarSize,
                    parent.getHeight() - parent.getPaddingBottom()
            );
        } else {
            final int scrollBarSize;
            if (invertPosition && parent.isHorizontalScrollBarEnabled()) {
                // the scroll bar size stands in for the horizontal scroll bar height
                scrollBarSize = parent.getScrollBarSize();
            } else {
                scrollBarSize = 0;
            }

            bounds.set(
                    parent.getPaddingLeft(),
                    parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom() - bounds.bottom - scrollBarSize
            );
        }
    }
}
