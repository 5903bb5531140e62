/*
 * Linear layout manager built from layout attributes that catches index-out-of-bounds errors
 * raised while laying out children, logs them, and returns normally.
 */
package com.selvedex.widgets.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch(IndexOutOfBoundsException e) {
            // The exception is logged with its stack trace and not rethrown, so the layout pass
            // ends as if it had succeeded.
            Log.e("WrapLinearLayoutManager","onLayoutChildren error:",e);
        }

    }

}
