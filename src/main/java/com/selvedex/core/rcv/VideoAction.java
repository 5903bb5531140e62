/*
 * Two constants naming an action on video: enable or disable.
 */
package com.selvedex.core.rcv;

public enum VideoAction {
    ENABLE,
    DISABLE;
}
