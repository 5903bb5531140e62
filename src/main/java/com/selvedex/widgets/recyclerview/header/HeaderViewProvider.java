/*
 * Contract for supplying a header view for a list position and for dropping any cached header
 * views.
 */
package com.selvedex.widgets.recyclerview.header;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface HeaderViewProvider {
    /**
     * @return Header view instance
     */
    View getHeaderView(RecyclerView list, int position);

    void clearCache();
}
