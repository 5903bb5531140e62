/* Stand-in for the native core (see StandIn): the room's audio and video devices, as the app reports them. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class HardwareUiController extends com.selvedex.core.rcv.IHardwareUiController {
    @Override public IHardwareActions createHardwareActions() { return null; }
    @Override public IHardwareInfo createHardwareInfo() { return null; }
    @Override public IHardwareInfo getActivatedDevice(DeviceType type) { return null; }
    @Override public ArrayList<IHardwareInfo> getAvailableDevices(DeviceType type) { return new ArrayList<>(); }
    @Override public void requestVolume(DeviceType type) {  }
    @Override public void setActivatedDevice(DeviceType type, String deviceId, boolean isPreferred, IActionCallback callback) {  }
    @Override public void updateAvailableDevices(DeviceType type, ArrayList<IHardwareInfo> devices, String activatedDeviceId) {  }
    @Override public void updateDeviceProperties(DeviceType type, String deviceId, IHardwareInfo device) {  }
    @Override public void updateDeviceTestingData(DeviceType type, float level) {  }
    @Override public void updateDeviceTestingStatus(DeviceType type, boolean testing, IActionCallback callback) {  }
    @Override public void updateVolume(DeviceType type, float volume, boolean isSettingVolume, IActionCallback callback) {  }
}
