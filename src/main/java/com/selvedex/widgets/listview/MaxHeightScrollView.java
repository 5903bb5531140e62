/*
 * Reads an optional maximum height from layout attributes and, after normal scroll-view measuring,
 * caps the measured height at it while keeping the measured width.
 */
package com.selvedex.widgets.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.selvedex.widgets.R;

/**
 * ScrollView (vertical) which limits its height on {@link ScrollView#onMeasure(int, int)} to a given maximum.
 */
public class MaxHeightScrollView extends ScrollView {

    private final int maxHeight;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView, 0, 0);
        // A missing attribute yields -1, which onMeasure treats as no limit.
        this.maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, -1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (maxHeight != -1) {
            // Only this view's own height is capped: content measuring 800 px with a 300 px
            // maximum gives 300 px, and the rest is reached by scrolling.
            setMeasuredDimension(getMeasuredWidth(), Math.min(getMeasuredHeight(), maxHeight));
        }
    }
}
