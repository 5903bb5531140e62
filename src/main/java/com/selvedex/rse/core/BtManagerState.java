package com.selvedex.rse.core;

/**
 * Adapter power and permission states reported by both manager types.
 */
public enum BtManagerState {
    /*package*/ POWERED_OFF,
    /*package*/ POWERED_ON,
    /*package*/ RESETTING,
    /*package*/ UNAUTHORIZED,
    /*package*/ UNKNOWN,
    /*package*/ UNSUPPORTED;
}
