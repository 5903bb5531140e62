/*
 * Describes one makeup item by integer id, title, an alpha flag and an XVbgColor. The values are
 * set once and returned by getters.
 */
package com.selvedex.core.rcv;

public final class XMakeupItem {
    final int itemId;

    final String title;

    final boolean hasAlpha;

    /**
     * Held by reference. toString prints it through XVbgColor's own toString, and a null color
     * prints as null.
     */
    final XVbgColor color;

    public XMakeupItem(int itemId, String title, boolean hasAlpha, XVbgColor color) {
        this.itemId = itemId;
        this.title = title;
        this.hasAlpha = hasAlpha;
        this.color = color;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public boolean getHasAlpha() {
        return hasAlpha;
    }

    public XVbgColor getColor() {
        return color;
    }

    @Override
    public String toString() {
        return "XMakeupItem{"
                + "itemId=" + itemId
                + ",title=" + title
                + ",hasAlpha=" + hasAlpha
                + ",color=" + color
                + "}";
    }
}
