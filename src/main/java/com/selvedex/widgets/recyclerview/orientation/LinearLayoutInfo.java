/*
 * Reads orientation and reverse flag from the list's LinearLayoutManager on every call, so later
 * changes to the manager are seen. Any other manager type makes both methods throw
 * IllegalStateException.
 */
package com.selvedex.widgets.recyclerview.orientation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutInfo implements LayoutInfo {

    @Override
    public int getOrientation(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        checkLayoutManager(layoutManager);
        return ((LinearLayoutManager) layoutManager).getOrientation();
    }

    @Override
    public boolean isReverseLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        checkLayoutManager(layoutManager);
        return ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

    private void checkLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // instanceof is false for null as well, so a list with no layout manager also throws here.
        if (! (layoutManager instanceof LinearLayoutManager)) {
            throw new IllegalStateException("StickyListHeadersDecoration can only be used with a LinearLayoutManager.");
        }
    }
}
