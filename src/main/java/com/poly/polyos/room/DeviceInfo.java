/*
 * Holds one device's type, IP, MAC, serial, model and software version as public fields, which
 * DeviceInfo$$Parcelable reads and writes directly.
 */
package com.poly.polyos.room;

public class DeviceInfo
{
    public DeviceType deviceType;

    public String     deviceIP;

    public String     macAddress;

    public String     serialNumber;

    public String     model;

    public String     softwareVersion;

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("DeviceInfo");
        sb.append(" [");
        sb.append(deviceType);
        sb.append(" : ");
        sb.append(deviceIP);
        sb.append(" : ");
        sb.append(macAddress);
        sb.append(" : ");
        sb.append(softwareVersion);
        sb.append(" : ");
        sb.append(serialNumber);
        sb.append(" : ");
        sb.append(model);
        sb.append("] ");
        return sb.toString();
    }

}
