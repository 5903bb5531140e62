/*
 * Immutable record of one calendar, carrying its ID, name, primary flag and disabled flag; the
 * constructor copies the four values in, the getters hand them back, and toString lists them for
 * logging.
 */
package com.selvedex.core.common;

/*
 * 日历
 */
public final class Calendar {

    /*
     * 日历唯一的ID
     */
    final String id;
    /*
     * 日历的名称
     */
    final String name;
    /*
     * 如果是true表明是默认日历
     */
    final boolean isPrimary;
    /*
     * 是否已禁用
     */
    final boolean disabled;

    /**
     * No checks are made: a null id or name is stored, and nothing stops a calendar from being
     * both primary and disabled.
     */
    public Calendar(String id /*日历唯一的ID*/,
                    String name /*日历的名称*/,
                    boolean isPrimary /*如果是true表明是默认日历*/,
                    boolean disabled/*是否已禁用*/) {
        this.id = id;
        this.name = name;
        this.isPrimary = isPrimary;
        this.disabled = disabled;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public boolean getIsPrimary() {
        return this.isPrimary;
    }

    public boolean getDisabled() {
        return this.disabled;
    }

    @Override
    public String toString() {
        return "Calendar{" +
                "id=" + id + "," +
                "name=" + name + "," +
                "isPrimary=" + isPrimary + "," +
                "disabled=" + disabled +
                "}";
    }

}
