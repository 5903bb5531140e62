/*
 * Receives room list updates and refresh results carrying an error code.
 */
package com.selvedex.core.common;

public abstract class IRoomExtensionViewModelDelegate {
    public abstract void onRoomExtensionListUpdated();

    public abstract void onRefreshRoomListCallback(EErrorCodeType errorCode);
}
