/*
 * Callback that receives a list of setting items.
 */
package com.ixlevan.rooms.common.monitor

interface ItemsListener {
    fun onItemsChanged(items: List<SettingItem>)
}
