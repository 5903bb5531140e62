/*
 * Describes one makeup category by integer id, a title and a flag marking it new. The values are
 * fixed at construction and read through getters.
 */
package com.selvedex.core.rcv;

public final class XMakeupCategory {
    final int categoryId;

    final String title;

    final boolean isNew;

    public XMakeupCategory(int categoryId, String title, boolean isNew) {
        this.categoryId = categoryId;
        this.title = title;
        this.isNew = isNew;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The getter is named getIsNew, following the field name, rather than isNew.
     */
    public boolean getIsNew() {
        return isNew;
    }

    @Override
    public String toString() {
        return "XMakeupCategory{"
                + "categoryId=" + categoryId
                + ",title=" + title
                + ",isNew=" + isNew
                + "}";
    }
}
