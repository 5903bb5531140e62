/*
 * Chooses whether video connects, does not connect, or follows the default setting.
 */
package com.selvedex.core.rcv;

public enum EVideoConnectOption {
    USE_DEFAULT,
    CONNECT,
    DONOT_CONNECT
}
