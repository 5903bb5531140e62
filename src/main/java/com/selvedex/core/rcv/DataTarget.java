/*
 * Holds a set of DataDestination values plus action and section strings. The constructor keeps the
 * given EnumSet reference, so getDestination returns that same set. No argument is checked, and
 * toString prints a null field as "null".
 */
package com.selvedex.core.rcv;

import java.util.EnumSet;

public final class DataTarget {
    final EnumSet<DataDestination> destination;
    final String action;
    final String section;

    public DataTarget(EnumSet<DataDestination> destination, String action, String section) {
        this.destination = destination;
        this.action = action;
        this.section = section;
    }

    public EnumSet<DataDestination> getDestination() {
        return destination;
    }

    public String getAction() {
        return action;
    }

    public String getSection() {
        return section;
    }

    @Override
    public String toString() {
        return "DataTarget{" +
        "destination=" + destination +
        ",action=" + action +
        ",section=" + section +
        "}";
    }
}
