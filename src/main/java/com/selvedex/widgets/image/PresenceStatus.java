/*
 * Four presence states, running from online through busy and DND to offline.
 */
package com.selvedex.widgets.image;

public enum PresenceStatus {
    PRESENCE_ONLINE,
    PRESENCE_BUSY,
    PRESENCE_DND,
    PRESENCE_OFFLINE
}
