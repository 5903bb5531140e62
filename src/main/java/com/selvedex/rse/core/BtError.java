/*
 * Holds an error code, an address and a message. The fields are final and set only by the
 * constructor, so the value never changes.
 */
package com.selvedex.rse.core;

public final class BtError {
    final int code;
    final String address;
    final String message;

    public BtError(int code, String address, String message) {
        this.code = code;
        this.address = address;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getAddress() {
        return address;
    }

    public String getMessage() {
        return message;
    }
}
