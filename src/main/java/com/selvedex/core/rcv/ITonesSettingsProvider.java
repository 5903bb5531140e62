/*
 * Abstract lookup that subclasses implement to turn one string argument into a file path.
 */
package com.selvedex.core.rcv;

public abstract class ITonesSettingsProvider {
    public abstract String getFilePath(String param);
}
