/*
 * Base adapter that makes each bound item view forward clicks, with the position captured at bind
 * time, to one optional listener.
 */
package com.selvedex.widgets.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemClickAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private OnItemClickListener clickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Subclasses overriding this must call super to keep click forwarding, and each rebind
        // replaces the view's listener.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));
    }

    private void dispatchItemClick(int position, View view) {
        // Clicks made before a listener is set are ignored.
        if (clickListener != null) {
            clickListener.onItemClick(view, position);
        }
    }
}
