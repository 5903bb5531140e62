/*
 * Two callbacks, a text message and a room-devices change, which the proxies and the stub carry.
 */
package com.poly.polyos.room;

public interface IPolyRoomListener
{
    void onMessage(String msg);

    void onRoomDevicesChanged();
}
