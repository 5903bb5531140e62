/*
 * Receives a notification with no arguments through onExchangedFeatureList.
 */
package com.selvedex.core.rcv;

public abstract class IFeatureCompatibilityDelegate {
    public abstract void onExchangedFeatureList();
}
