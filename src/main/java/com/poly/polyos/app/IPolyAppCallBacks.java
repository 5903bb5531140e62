/*
 * Lets a caller read the AppState and the settings service, and register or unregister AppState
 * listeners.
 */
package com.poly.polyos.app;

import com.poly.polyos.settings.IPolySettingsService;

public interface IPolyAppCallBacks {

    void unRegisterAppStateListener(IPolyAppListener listener);

    void registerAppStateListener(IPolyAppListener listener);

    AppState getAppState();

    IPolySettingsService getSettingsService();

}
