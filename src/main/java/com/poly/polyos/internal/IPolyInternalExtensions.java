/*
 * Interface that widens IPolyApiExtensions with operations for app versions and updates, system
 * updates, video mute, touch configuration, far-camera lists, key injection and access to the app
 * and system services. It also takes listeners for the matching events and lets other
 * IPolyInternalExtensions be registered by name.
 */
package com.poly.polyos.internal;

import com.poly.polyos.IPolyApiExtensions;
import com.poly.polyos.ResponseStatus;
import com.poly.polyos.camera.Camera;
import com.poly.polyos.camera.CameraType;
import com.poly.polyos.system.IPolySystemService;

import java.util.List;

public interface IPolyInternalExtensions extends IPolyApiExtensions {

    public String getAppVersion(String appPackageName);

    public boolean updateApp(String appPackageName, String filePath);

    public ResponseStatus updateSystem(String filePath);

    public Boolean setVideoMute(boolean enabled);

    public Boolean isVideoMuted();

    public boolean isTouchConfigurationRequired();

    public boolean triggerTouchConfiguration();

    public void exitTouchConfiguration();

    public List<Camera> getFarCameras(CameraType cameraType);

    public void injectKeyCode(int keyCode);

    public IPolyAppService getPolyAppService();

    public IPolySystemService getSystemService();

    /**
     * Listeners receive the callbacks declared in IPolyInternalExtensionsListener, such as video
     * mute changes and update progress.
     */
    public void registerListener(IPolyInternalExtensionsListener listener);

    public void unRegisterListener(IPolyInternalExtensionsListener listener);

    public void registerRemoteExtension(String extensionName, IPolyInternalExtensions extension);

    public IPolyInternalExtensions targetLocal();
}
