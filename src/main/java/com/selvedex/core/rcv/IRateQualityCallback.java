/*
 * Reports whether a feedback submission succeeded.
 */
package com.selvedex.core.rcv;

public abstract class IRateQualityCallback {
    public abstract void didSendFeedback(boolean success);
}
