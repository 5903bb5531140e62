/*
 * Stands for a remote listener behind a binder; hash and equality come from that binder object, so
 * two proxies for the same binder are equal.
 */
package com.poly.polyos.internal;

import android.os.IBinder;

/** Service-side view of a remote IPolyAppServiceListener, identified by its binder. */
public class IPolyAppServiceListener_Proxy implements IPolyAppServiceListener {
    private final IBinder remote;

    public IPolyAppServiceListener_Proxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public int hashCode() {
        return remote.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Reference equality on the binder, matching hashCode.
        return o instanceof IPolyAppServiceListener_Proxy && ((IPolyAppServiceListener_Proxy) o).remote == remote;
    }
}
