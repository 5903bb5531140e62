/*
 * Plain holder; PackageInfo$$Parcelable sends its three strings in field order.
 */
package com.poly.polyos.system;

public class PackageInfo
{
    public String packageName;
    public String versionName;
    public String versionCode;
}
