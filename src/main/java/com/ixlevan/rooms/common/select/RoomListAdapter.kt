/*
 * Binds a room view model to a RecyclerView and tracks a single highlighted row. The count, ids
 * and row content are all read from the current view model, so replacing the model and notifying
 * rebinds everything, and a null model gives an empty list.
 */
package com.ixlevan.rooms.common.select

import com.ixlevan.rooms.common.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.common.IRoomExtensionViewModel
import com.selvedex.core.common.IRoomItem
import com.selvedex.widgets.recyclerview.ItemClickAdapter as BaseRecyclerAdapter

abstract class RoomListAdapter: BaseRecyclerAdapter<RoomListAdapter.RoomViewHolder>() {
    private var viewModel: IRoomExtensionViewModel? = null
    private var selectedPosition = RecyclerView.NO_POSITION

    fun updateViewModel(viewModel: IRoomExtensionViewModel?) {
        this.viewModel =  viewModel
        notifyDataSetChanged()
    }

    /**
     * A position with no room is left unbound, and the base bind step is skipped for it as well.
     */
    override fun onBindViewHolder(viewHolder: RoomViewHolder, position: Int) {
        viewModel?.getRoomAtIndex(position)?.let {
            viewHolder.bind(it)

            viewHolder.itemView.isSelected = position == selectedPosition

            super.onBindViewHolder(viewHolder, position)
        }
    }

    override fun getItemCount(): Int = viewModel?.totalCount ?: 0

    /**
     * Falls back to id 0 when there is no room at the position.
     */
    override fun getItemId(position: Int): Long = viewModel?.getRoomAtIndex(position)?.extensionId() ?: 0

    /**
     * Both the old and the new rows are redrawn; for example, moving the highlight from 2 to 5
     * refreshes rows 2 and 5.
     */
    fun setSelectedPosition(position: Int) {
        val lastSelectedPosition = selectedPosition
        this.selectedPosition = position
        notifyItemChanged(lastSelectedPosition)
        notifyItemChanged(selectedPosition)
    }

    inner class RoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! fails when a holder is built from a layout without roomsName.
         */
        private val nameView: TextView = itemView.findViewById(R.id.roomsName)!!

        fun bind(item: IRoomItem) {
            nameView.text = item.displayName()
        }
    }
}
