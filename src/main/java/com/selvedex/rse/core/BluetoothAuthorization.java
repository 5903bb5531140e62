package com.selvedex.rse.core;

/**
 * Constants are package-private in declaration only; callers outside the package reach them
 * through the enum type as usual.
 */
public enum BluetoothAuthorization {
    /*package*/ NOT_DETERMINED,
    /*package*/ RESTRICTED,
    /*package*/ DENIED,
    /*package*/ ALLOWED_ALWAYS;
}
