/*
 * Delivers an error code and the room auth code string together in one call.
 */
package com.selvedex.core.common;

public abstract class IGetRoomAuthCodeCallback {
    public abstract void onRoomAuthCodeCallback(EErrorCodeType errorCode, String code);
}
