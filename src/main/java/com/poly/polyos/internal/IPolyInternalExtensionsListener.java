/*
 * Callbacks for touch-configuration entry and exit, video mute changes, system and app update
 * progress, and changes in the far-camera list.
 */
package com.poly.polyos.internal;

import com.poly.polyos.camera.Camera;

import java.util.List;

public interface IPolyInternalExtensionsListener {

    void onTouchConfigurationEnter();

    void onTouchConfigurationExit(boolean firstTime);

    void onVideoMuteChanged(boolean enabled);

    void onSystemUpdateStatus(String url, String version, String reason, int progress);

    void onAppUpdateStatus(String appPackageName, String version, String reason, int status);

    void onFarCameraListChanged(List<Camera> cameras);
}
