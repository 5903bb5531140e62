/*
 * Holds one string constant, and instances carry no state, so toString returns fixed text.
 */
package com.selvedex.core.common;

public final class REmailType {
    public static final String RC_EMAIL = "rcEmail";

    public String toString() {
        return "REmailType{}";
    }
}
