/*
 * Represents a remote settings listener behind a binder; hashing and equality follow that binder
 * object, so one binder gives equal proxies.
 */
package com.poly.polyos.settings;

import android.os.IBinder;

/** Service-side view of a remote IPolySettingsListener, identified by its binder. */
public class IPolySettingsListener_Proxy implements IPolySettingsListener {
    private final IBinder remote;

    public IPolySettingsListener_Proxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public int hashCode() {
        return remote.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Reference equality on the binder, consistent with hashCode.
        return o instanceof IPolySettingsListener_Proxy && ((IPolySettingsListener_Proxy) o).remote == remote;
    }
}
