/*
 * Linear layout manager whose smooth scrolls to a position use a custom scroller with a slower,
 * density-scaled pace, while the direction still comes from this manager's own scroll vector.
 */
package com.selvedex.widgets.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

    private Context context;

    protected SmoothScrollLinearLayoutManager() {
        super(null);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        // The scroller's context is taken from the RecyclerView being scrolled.
        context = recyclerView.getContext();
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(context) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegating keeps direction handling identical to the linear layout's own
                // calculation.
                return SmoothScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            // Returns milliseconds per pixel: at 160 dpi, 50 / 160 = 0.3125 ms, so a 1000 px
            // scroll takes about 312 ms, and denser screens spend less time per pixel.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                //This controls the speed at which smoothscroll will happen
                return 50f / displayMetrics.densityDpi;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
