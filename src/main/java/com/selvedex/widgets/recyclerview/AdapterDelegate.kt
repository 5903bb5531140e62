package com.selvedex.widgets.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Supplies ids, view holders and bindings to a HidableAdapter.
 *
 * @param VH A class that extends ViewHolder that will be used by the delegate.
 */
interface AdapterDelegate<VH : RecyclerView.ViewHolder> {
    /**
     * Returns the id of the item at a specific position.
     *
     * @param position The position of the item in the data adapter.
     * @return The id of the item at the specified position.
     */
    fun getItemId(position: Int): Long

    /**
     * Creates a new [RecyclerView.ViewHolder].
     *
     * @param parent The ViewGroup into which the new View will be added.
     * @return A new ViewHolder.
     */
    fun createViewHolder(parent: ViewGroup): VH

    /**
     * Updates the contents of the [RecyclerView.ViewHolder.itemView] to reflect the item at
     * the given position.
     *
     * @param holder The ViewHolder which should be updated.
     * @param position The position of the item in the data adapter.
     */
    fun bindViewHolder(holder: VH, position: Int)
}
