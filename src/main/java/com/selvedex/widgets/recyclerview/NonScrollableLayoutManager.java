package com.selvedex.widgets.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose g() and h() overrides always return false.
 */
public class NonScrollableLayoutManager extends LinearLayoutManager {

    // Both scroll checks of the layout manager report false.
    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    protected NonScrollableLayoutManager() {
        super(null);
    }
}
