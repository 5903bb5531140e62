/*
 * Describes a region by name, code and a numeric prefix, all fixed at construction.
 */
package com.selvedex.core.rcv;

public final class XRegionInfo {
    final String name;

    final String code;

    /**
     * Because it is a long, leading zeros are lost: 0044 is stored and printed as 44.
     */
    final long prefix;

    public XRegionInfo(String name, String code, long prefix) {
        this.name = name;
        this.code = code;
        this.prefix = prefix;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public long getPrefix() {
        return prefix;
    }

    @Override
    public String toString() {
        return "XRegionInfo{"
                + "name=" + name
                + ",code=" + code
                + ",prefix=" + prefix
                + "}";
    }
}
