/*
 * Names the two roles a device reports through IPlatform.getDeviceType.
 */
package com.ixlevan.rooms.platform.api;

public enum EDeviceType {
    HOST,
    CONTROLLER
}
