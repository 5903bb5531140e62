/*
 * Lists application states, registers and removes listeners, and receives reports when the
 * foreground activity or fragment of a package changes.
 */
package com.poly.polyos.internal;

import java.util.List;

/** Poly OS service that tracks the applications on the device and their foreground state. */
public interface IPolyAppService {
    List<PolyAppState> getApplicationStates();

    void registerListener(IPolyAppServiceListener listener);

    void unRegisterListener(IPolyAppServiceListener listener);

    void onActivityChanged(String packageName, String activityName);

    void onFragmentChanged(String packageName, String fragmentName);
}
