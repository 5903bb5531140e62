/* Stand-in for the native core (see StandIn): the app object the start tells its device, version and foreground state. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class XplatformApplication extends com.selvedex.core.common.IXplatformApplication {
    private boolean foreground, background, terminate;
    IXFactory factory;
    String deviceToken, deviceType, launchId, deviceId, appVersion;

    @Override public void applicationWillEnterForeground() { foreground = true; background = false; }
    @Override public void applicationWillTerminate() { terminate = true; foreground = false; }
    @Override public void applicationWillStart() { foreground = true; }
    @Override public void applicationWillEnterBackground() { foreground = false; background = true; }
    @Override public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    @Override public void setLaunchId(String launchId) { this.launchId = launchId; }
    @Override public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    @Override public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    @Override public void setDeviceToken(String token) { deviceToken = token; }
    @Override public void setVoipDeviceId(String deviceId) {  }
    @Override public void setIsRcMeetingInstalled(boolean isInstalled) {  }
    @Override public void setIsRcMobileInstalled(boolean isInstalled) {  }
    @Override public void setIsApnsEnvSandbox(boolean isApnsEnvSandbox) {  }
    @Override public boolean isForeground() { return foreground; }
    @Override public boolean isBackground() { return background; }
    @Override public boolean isTerminate() { return terminate; }
    @Override public String getDeviceToken() { return deviceToken; }
    @Override public void enableSumologic(boolean isEnable) {  }
    @Override public void initApp(IXFactory factory) { this.factory = factory; }
}
