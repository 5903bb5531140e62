/*
 * Lists the outcomes an application upgrade reports to IUpgradeCallback; only SUCCESS means it
 * succeeded.
 */
package com.ixlevan.rooms.platform.api;

public enum EAppUpgradeResult {
    SUCCESS,
    OUT_OF_RESOURCES,
    NEED_CONTACT_SUPPORT,
    DEVICE_NOT_READY,
    UPGRADE_CANCELED,
    FAILURE_DOWNLOAD,
    FAILURE_TIME_OUT,
    PACKAGE_INVALID,
    FAILURE_INCOMPATIBLE,
    FAILURE_NO_PERMISSION,
    FAILURE_GENERIC
}
