/*
 * Two permission kinds, AUDIO and VIDEO, with ordinals 0 and 1.
 */
package com.selvedex.core.rcv;

public enum PermissionType {
    AUDIO,
    VIDEO
}
