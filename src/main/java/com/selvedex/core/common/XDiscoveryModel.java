/*
 * Immutable wrapper for a single initial discovery URL string, set in the constructor and returned
 * unchanged by its getter and by toString.
 */
package com.selvedex.core.common;

public final class XDiscoveryModel {
    /*package*/ final String initialDiscoveryUrl;

    public XDiscoveryModel(
            String initialDiscoveryUrl) {
        this.initialDiscoveryUrl = initialDiscoveryUrl;
    }

    public String getInitialDiscoveryUrl() {
        return initialDiscoveryUrl;
    }

    @Override
    public String toString() {
        return "XDiscoveryModel{" +
                "initialDiscoveryUrl=" + initialDiscoveryUrl +
                "}";
    }
}
