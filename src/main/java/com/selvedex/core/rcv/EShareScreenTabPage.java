/*
 * Share-screen tab pages: SSTP_DESKTOP_APP or SSTP_BROWSER_APP, two values.
 */
package com.selvedex.core.rcv;

public enum EShareScreenTabPage {
    SSTP_DESKTOP_APP,
    SSTP_BROWSER_APP
}
