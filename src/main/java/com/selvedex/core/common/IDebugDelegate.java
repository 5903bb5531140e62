/*
 * Implemented in Java and passed to IDebugUiController.create to hear about token removal.
 */
package com.selvedex.core.common;

public abstract class IDebugDelegate {
    public abstract void onTokenRemoved(ETokenRemovedStatus status);
}
