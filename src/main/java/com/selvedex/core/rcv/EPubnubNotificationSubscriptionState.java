/*
 * Four subscription states: subscribed, not subscribed, disconnected, recovered.
 */
package com.selvedex.core.rcv;

public enum EPubnubNotificationSubscriptionState {
    SUBSCRIBED,
    NOTSUBSCRIBED,
    DISCONNECTED,
    RECOVERED
}
