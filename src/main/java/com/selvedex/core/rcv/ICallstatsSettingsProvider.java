/*
 * Lists what a host must report for call statistics: app and OS identity, battery, CPU, memory and
 * thread readings, audio and video devices, and a delegate hook. It has no native proxy, so a Java
 * subclass has to supply every method. All numeric readings, thread count included, are returned
 * as doubles.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public abstract class ICallstatsSettingsProvider {
  abstract public String getAppName();
  abstract public String getAppShortVersion();
  abstract public String getBuildVersion();
  abstract public String getOsName();
  abstract public String getOsVersion();
  abstract public double getBatteryLevel();
  abstract public double getCpuLevel();
  abstract public double getMemoryUsage();
  abstract public double getMemoryAvailable();
  abstract public double getThreadCount();
  abstract public ArrayList<CallstatsMediaDevice> getAvailableAudioDevices();
  abstract public CallstatsMediaDevice getVideoDevice();
  abstract public CallstatsMediaDevice getActiveAudioOutputDevice();
  abstract public CallstatsMediaDevice getActiveAudioInputDevice();
  abstract public void setDelegate(ICallstatsSettingsProviderDelegate delegate);
}
