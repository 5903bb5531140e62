/*
 * Two reset flags; ResetOptions$$Parcelable sends keepCerts before keepLogs.
 */
package com.poly.polyos.system;

public class ResetOptions
{
    public boolean keepLogs;
    public boolean keepCerts;
}
