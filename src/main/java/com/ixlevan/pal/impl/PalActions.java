/*
 * String constants for two action names and two extra keys, each set equal to its own name.
 */
package com.ixlevan.pal.impl;

public class PalActions {

    public static final String PERMISSION_CHANGED = "PERMISSION_CHANGED";
    public static final String CONTACT_SYNC_FINISHED = "CONTACT_SYNC_FINISHED";

    public static class Extra {
        public static final String PERMISSION = "PERMISSION";
        public static final String GRANTED = "GRANTED";
    }
}
