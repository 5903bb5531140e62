/*
 * Holds one constant string key in a class that cannot be instantiated.
 */
package com.selvedex.pal.rcv.capture;

public class BanubaClientToken {
    public static final String KEY = "YOUR_BANUBA_CLIENT_TOKEN";

    private BanubaClientToken() {
    }
}
