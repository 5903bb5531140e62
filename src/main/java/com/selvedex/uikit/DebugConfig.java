/*
 * Holds one constant debug switch, set to false.
 */
package com.selvedex.uikit;

public final class DebugConfig {
    public static final Boolean DEBUG = false;
}
