/*
 * Holds one snapshot of host details: CPU names, operating system name and version, maker, model
 * and a boot time in milliseconds. The constructor sets every value once and the getters read them
 * back. The fields are final and package-visible, so code in this package can read them directly.
 * toString joins them in declaration order.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public final class SystemInfo {
    /**
     * The list is stored as passed, not copied, and getCpus returns that same list. Changes made
     * through either reference show in both places and in toString.
     */
    final ArrayList<String> cpus;

    final String osName;

    final String osVersion;

    final String manufacture;

    final String model;

    final long bootTimeMs;

    /**
     * No argument is checked, so null strings or a null list are stored as given and print as
     * null.
     */
    public SystemInfo(ArrayList<String> cpus, String osName, String osVersion, String manufacture,
            String model, long bootTimeMs) {
        this.cpus = cpus;
        this.osName = osName;
        this.osVersion = osVersion;
        this.manufacture = manufacture;
        this.model = model;
        this.bootTimeMs = bootTimeMs;
    }

    public ArrayList<String> getCpus() {
        return cpus;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getManufacture() {
        return manufacture;
    }

    public String getModel() {
        return model;
    }

    public long getBootTimeMs() {
        return bootTimeMs;
    }

    @Override
    public String toString() {
        return "SystemInfo{"
                + "cpus=" + cpus
                + ",osName=" + osName
                + ",osVersion=" + osVersion
                + ",manufacture=" + manufacture
                + ",model=" + model
                + ",bootTimeMs=" + bootTimeMs
                + "}";
    }
}
