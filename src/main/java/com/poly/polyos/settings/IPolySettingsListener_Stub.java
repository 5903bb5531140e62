/*
 * Binder through which a local settings listener is handed out. It answers only the id query,
 * replying with the listener's hashCode until destroyStub clears the listener.
 */
package com.poly.polyos.settings;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import remoter.RemoterStub;

/** Binder side of a IPolySettingsListener handed to the service; answers the stub-id query. */
public class IPolySettingsListener_Stub extends Binder implements RemoterStub {
    private static final String DESCRIPTOR = "com.poly.polyos.settings.IPolySettingsListener";
    static final int TRANSACTION__getStubID = FIRST_CALL_TRANSACTION;
    private IPolySettingsListener serviceImpl;

    public IPolySettingsListener_Stub(IPolySettingsListener serviceImpl) {
        this.serviceImpl = serviceImpl;
        // Without an owner, queryLocalInterface returns no local object, so even same-process
        // callers use transactions.
        attachInterface(null, DESCRIPTOR);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // After destroyStub the id query is no longer answered here and goes to Binder's default
        // handling.
        if (code == TRANSACTION__getStubID && serviceImpl != null) {
            data.enforceInterface(DESCRIPTOR);
            reply.writeNoException();
            reply.writeInt(serviceImpl.hashCode());
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    @Override
    public void destroyStub() {
        serviceImpl = null;
    }
}
