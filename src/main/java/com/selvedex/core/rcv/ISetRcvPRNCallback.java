/*
 * Java callback reporting the outcome of setting a personal room name, as an error code plus a
 * string value.
 */
package com.selvedex.core.rcv;

public abstract class ISetRcvPRNCallback {
    public abstract void onPRNSet(ESetPersonalRoomNameError eSetPersonalRoomNameError, String value);
}
