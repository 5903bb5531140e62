/*
 * Supplies the host room list rows: it keeps the shared room list behaviour and only changes how
 * each row view is inflated.
 */
package com.ixlevan.rooms.host.setup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevan.rooms.common.select.RoomListAdapter
import com.ixlevan.rooms.host.R

/**
 * Host variant of [RoomListAdapter].
 */
class HostRoomListAdapter : RoomListAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomListAdapter.RoomViewHolder {
        return inflateItemHolder(parent, viewType);
    }

    /**
     * viewType is ignored, so every row uses room_list_item. attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    fun inflateItemHolder(parent: ViewGroup, viewType: Int): RoomListAdapter.RoomViewHolder {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.room_list_item, parent, false);
        return RoomViewHolder(view);
    }
}
