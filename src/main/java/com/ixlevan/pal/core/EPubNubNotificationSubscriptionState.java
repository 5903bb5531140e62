package com.ixlevan.pal.core;

/**
 * Two-valued subscription state for PubNub notifications: subscribed or not.
 */
public enum EPubNubNotificationSubscriptionState {
    SUBSCRIBED, NOT_SUBSCRIBED
}
