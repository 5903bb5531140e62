/*
 * Lists the status codes that ICommunicationController.sendMessage returns for a message.
 */
package com.ixlevan.rooms.platform.api;

public enum EMessageStatus {
    SUCCESS,

    GENERIC,

    OUT_OF_RESOURCES,

    BAD_PARAMETER,

    BAD_STATE,

    NOT_YET_SUPPORTED,

    NOT_FOUND,

    NOT_AUTHORIZED,

    OUT_OF_RANGE,

    TIMEOUT,

    PORT_LOCKED
}
