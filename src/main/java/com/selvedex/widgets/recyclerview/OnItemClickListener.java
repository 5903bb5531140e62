package com.selvedex.widgets.recyclerview;

import android.view.View;

/** A callback that will be invoked when an item is clicked. */
public interface OnItemClickListener {

    /**
     * Gets the clicked row view and the position it was bound at.
     */
    void onItemClick(View view, int position);

}
