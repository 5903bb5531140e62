/*
 * Holds one message as three strings, category, action and payload, set by the constructor and
 * exposed by getters. Nothing here parses or validates the payload.
 */
package com.selvedex.core.rcv;

public final class XCustomTransportMessage {
    final String category;

    final String action;

    final String payload;

    public XCustomTransportMessage(String category, String action, String payload) {
        this.category = category;
        this.action = action;
        this.payload = payload;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * Prints the payload in full, so a long payload makes the whole string long.
     */
    @Override
    public String toString() {
        return "XCustomTransportMessage{"
                + "category=" + category
                + ",action=" + action
                + ",payload=" + payload
                + "}";
    }
}
