/*
 * Holds negative integer error constants. Instances carry no state, so toString always returns the
 * same fixed text.
 */
package com.ixlevan.rtc;

public final class ErrorCode {

    public final static int UNKNOWN = -1;

    public final static int INVALID_ARGUMENT = -2;

    public final static int CANNOT_START_CALL = -3;

    @Override
    public String toString() {
        return "ErrorCode" + "{" +
                "}";
    }
}
