/*
 * Three-valued enum naming the environment the program runs in.
 */
package com.selvedex.core.common;

public enum RunningEnv {
    MARKET_STORE,
    DEV_DEBUG,
    RUNNING_TEST;

}
