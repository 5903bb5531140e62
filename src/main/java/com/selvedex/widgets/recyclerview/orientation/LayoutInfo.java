/*
 * Reports a RecyclerView's orientation and whether its layout runs reversed.
 */
package com.selvedex.widgets.recyclerview.orientation;

import androidx.recyclerview.widget.RecyclerView;

public interface LayoutInfo {
    int getOrientation(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView recyclerView);
}
