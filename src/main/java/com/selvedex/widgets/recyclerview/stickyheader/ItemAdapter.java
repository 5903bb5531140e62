package com.selvedex.widgets.recyclerview.stickyheader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Data source for sticky headers. Consecutive items with the same non-negative id form one group
 * under one header; a negative id means no header.
 */
public interface ItemAdapter<VH extends RecyclerView.ViewHolder> {
    /**
     * @return the itemCount
     */
    int getItemCount();

    /**
     * Returns the group id of the item at the given position; a negative id means it has none.
     * @param position the row of a given item.
     */
    long getItemId(int position);

    /**
     * Creates a new RecyclerView.ViewHolder.
     *
     * @param parent The parent ViewGroup.
     *
     * @return A new ViewHolder object.
     */
    VH createViewHolder(ViewGroup parent);

    /**
     * Bind data to the already existing RecyclerView.ViewHolder
     *
     * @param holder The ViewHolder object to bind.
     * @param position The position of the item within the adapter.
     */
    void bindViewHolder(VH holder, int position);
}
