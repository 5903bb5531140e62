/*
 * Listener given a DataTarget and a string-to-string map of data values.
 */
package com.selvedex.core.rcv;

import java.util.HashMap;

public abstract class IStatisticalDataListener {
    public abstract void onData(DataTarget dataTarget, HashMap<String, String> data);
}
