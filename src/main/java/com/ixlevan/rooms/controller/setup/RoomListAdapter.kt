/*
 * Controller variant of the room list adapter, which only supplies the row layout.
 */
package com.ixlevan.rooms.controller.setup

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixlevan.rooms.common.select.RoomListAdapter as BaseRoomListAdapter
import com.ixlevan.rooms.controller.R

class RoomListAdapter : BaseRoomListAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRoomListAdapter.RoomViewHolder {
        // Passing false leaves attaching the row to the list.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.room_list_item, parent, false)
        return RoomViewHolder(itemView)
    }
}
