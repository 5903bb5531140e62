/*
 * Callback for a request to join sharing, given its url.
 */
package com.selvedex.rse.core;

public abstract class IClientProximityShareDelegate {
    public abstract void onRequestJoinSharing(String url);
}
