/*
 * Holds an immutable set of values, an enable flag, content and title strings and a
 * ControllerMaskType, read through getters and listed by toString.
 */
package com.selvedex.core.rcf;

public final class ControllerMaskInfo {
    final boolean enable;

    final String content;

    final String title;

    final ControllerMaskType type;

    /**
     * Stores each argument as given; null strings or a null type are accepted and later print as
     * null.
     */
    public ControllerMaskInfo(boolean enable, String content, String title, ControllerMaskType type) {
        this.enable = enable;
        this.content = content;
        this.title = title;
        this.type = type;
    }

    public boolean getEnable() {
        return this.enable;
    }

    public String getContent() {
        return this.content;
    }

    public String getTitle() {
        return this.title;
    }

    public ControllerMaskType getType() {
        return this.type;
    }

    public String toString() {
        return "ControllerMaskInfo{" +
                "enable=" + this.enable +
                "," + "content=" + this.content +
                "," + "title=" + this.title +
                "," + "type=" + this.type +
                "}";
    }
}
