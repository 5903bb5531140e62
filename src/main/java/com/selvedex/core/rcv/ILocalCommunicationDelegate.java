/*
 * Callback that reports whether local communication is connected as a single boolean.
 */
package com.selvedex.core.rcv;

public abstract class ILocalCommunicationDelegate {
    public abstract void onLocalCommunicationStatusUpdate(boolean connected);
}
