/*
 * Keeps the Context passed at construction in mContext, so subclasses can use it when they build
 * the page's fragment and title.
 */
package com.selvedex.widgets.viewpage;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * One page of a {@link BasePagerAdapter}: makes the page's fragment and gives its title.
 */
public abstract class BasePagerItem {
    protected final Context mContext;

    public BasePagerItem(Context context) {
        mContext = context;
    }

    public abstract Fragment createFragment();

    public abstract CharSequence getPageTitle();
}
