package com.selvedex.widgets.recyclerview;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * RecyclerView animation utils
 */
public class RecyclerViewAnimations {

    /**
     * Toggles animation of item changes on the current item animator, if it supports it.
     */
    public static void setChangeAnimationsEnabled(RecyclerView recyclerView, boolean enabled) {
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Any other animator, or none (null fails instanceof), is left unchanged.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(enabled);
        }
    }

    /**
     * Removes the item animator when disabled; when enabled, installs a default one if none is set.
     */
    public static void setDefaultItemAnimatorEnabled(RecyclerView recyclerView, boolean enabled) {
        // Disabling removes whatever animator is set, custom ones included.
        if (!enabled) {
            recyclerView.setItemAnimator(null);
        } else if (recyclerView.getItemAnimator() == null) {
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /** Same as {@link #setDefaultItemAnimatorEnabled}. */
    public static void setAnimationEnabled(RecyclerView recyclerView, boolean enabled) {
        setDefaultItemAnimatorEnabled(recyclerView, enabled);
    }

    /** Same as {@link #setDefaultItemAnimatorEnabled}. */
    public static void setItemAnimatorEnabled(RecyclerView recyclerView, boolean enabled) {
        setDefaultItemAnimatorEnabled(recyclerView, enabled);
    }

    /** Same as {@link #setDefaultItemAnimatorEnabled}. */
    public static void setItemAnimationsEnabled(RecyclerView recyclerView, boolean enabled) {
        setDefaultItemAnimatorEnabled(recyclerView, enabled);
    }

    /** Same as {@link #setChangeAnimationsEnabled}. */
    public static void animateDefaultChanges(RecyclerView recyclerView, boolean enabled) {
        setChangeAnimationsEnabled(recyclerView, enabled);
    }
}
