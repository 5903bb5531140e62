/*
 * The rect is output only: every field is overwritten, so a reused rect carries nothing over from
 * an earlier view.
 */
package com.selvedex.widgets.recyclerview.stickyheader.bounds;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reads the margins of an item or header view into a rect (all 0 without margin params).
 */
public class ItemBoundsHelper {

    public void fillMargins(Rect margins, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // instanceof is false for null, so a view without any layout params also gets zero
        // margins.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
            margins.set(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
        } else {
            margins.set(0, 0, 0, 0);
        }
    }

    /** Same as {@link #fillMargins}. */
    public void getBounds(Rect margins, View view) {
        fillMargins(margins, view);
    }
}
