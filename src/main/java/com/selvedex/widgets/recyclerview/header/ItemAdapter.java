/*
 * The header half of a grouped list: HeadersDecoration reads ids per position and creates and
 * binds header holders through these methods.
 */
package com.selvedex.widgets.recyclerview.header;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items are grouped under headers: items with the same non-negative header id
 * share one header; a negative id means no header.
 */
public interface ItemAdapter<VH extends RecyclerView.ViewHolder> {
    int getItemCount();

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);
}
