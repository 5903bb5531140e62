/*
 * The two values a DeviceInfo.deviceType can hold, sent across parcels by name.
 */
package com.poly.polyos.room;

public enum DeviceType
{
    PRIMARY, CONTROLLER
}
