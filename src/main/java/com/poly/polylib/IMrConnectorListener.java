/*
 * Binder interface for connector events. Stub receives transactions and dispatches them to the
 * four callbacks, while Proxy marshals the same calls into one-way transactions on a remote
 * binder. Both sides must agree on the descriptor token, the transaction codes and the order of
 * the fields in each parcel, so a change on one side has to be mirrored on the other.
 */
package com.poly.polylib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/** Events of the modular-room connector, registered with IMrConnector.registerListener. */
public interface IMrConnectorListener extends IInterface {

    /**
     * remoteEndPoint may be null; it travels behind a 1/0 presence flag.
     */
    void onAppRegistrationChanged(RemoteEndPoint remoteEndPoint, String appEndPoint, boolean registered) throws RemoteException;

    void onConnectionInfoChanged(String connectionInfo) throws RemoteException;

    /**
     * The raw Map is written with Parcel.writeMap, so its keys and values must be types a Parcel
     * can write.
     */
    void onConfigVarChanged(Map values) throws RemoteException;

    void onVolumeChanged(String deviceId, int volume) throws RemoteException;

    abstract class Stub extends Binder implements IMrConnectorListener {

        /**
         * Written first into every parcel by the Proxy and checked by enforceInterface in
         * onTransact; a mismatch makes the receiving side throw.
         */
        private static final String DESCRIPTOR = "com.poly.polylib.IMrConnectorListener";

        /**
         * These codes are the wire contract: FIRST_CALL_TRANSACTION + 0 must mean
         * onAppRegistrationChanged on both ends, so renumbering breaks any peer that uses other
         * numbers.
         */
        static final int TRANSACTION_onAppRegistrationChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onConnectionInfoChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onConfigVarChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onVolumeChanged = (IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * Registering this object under the descriptor lets asInterface hand it back directly when
         * caller and listener share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder owned by this process yields the local listener,
         * called without marshalling; any other binder is wrapped in a Proxy.
         */
        public static IMrConnectorListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMrConnectorListener) {
                return (IMrConnectorListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor query is answered before the switch, so it works without an interface
            // token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onAppRegistrationChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // 0 marks a null endpoint, as the Proxy writes it.
                    RemoteEndPoint _arg0 = data.readInt() != 0 ? RemoteEndPoint.CREATOR.createFromParcel(data) : null;
                    String _arg1 = data.readString();
                    // Reads must follow the Proxy's write order: flag, endpoint, app endpoint
                    // string, then registered as an int where any nonzero value is true.
                    this.onAppRegistrationChanged(_arg0, _arg1, data.readInt() != 0);
                    return true;
                }
                case TRANSACTION_onConnectionInfoChanged:
                    data.enforceInterface(DESCRIPTOR);
                    this.onConnectionInfoChanged(data.readString());
                    return true;
                case TRANSACTION_onConfigVarChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // The stub's class loader lets readHashMap rebuild values whose classes come
                    // from this app.
                    this.onConfigVarChanged(data.readHashMap(getClass().getClassLoader()));
                    return true;
                case TRANSACTION_onVolumeChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.onVolumeChanged(_arg0, data.readInt());
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which handles its own system codes and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** All calls are one-way: the connector does not wait for its listeners. */
        private static class Proxy implements IMrConnectorListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onAppRegistrationChanged(RemoteEndPoint remoteEndPoint, String appEndPoint, boolean registered) throws RemoteException {
                Parcel _data = start();
                if (remoteEndPoint != null) {
                    _data.writeInt(1);
                    remoteEndPoint.writeToParcel(_data, 0);
                } else {
                    _data.writeInt(0);
                }
                _data.writeString(appEndPoint);
                _data.writeInt(registered ? 1 : 0);
                send(TRANSACTION_onAppRegistrationChanged, _data);
            }

            @Override
            public void onConnectionInfoChanged(String connectionInfo) throws RemoteException {
                Parcel _data = start();
                _data.writeString(connectionInfo);
                send(TRANSACTION_onConnectionInfoChanged, _data);
            }

            @Override
            public void onConfigVarChanged(Map values) throws RemoteException {
                Parcel _data = start();
                _data.writeMap(values);
                send(TRANSACTION_onConfigVarChanged, _data);
            }

            @Override
            public void onVolumeChanged(String deviceId, int volume) throws RemoteException {
                Parcel _data = start();
                _data.writeString(deviceId);
                _data.writeInt(volume);
                send(TRANSACTION_onVolumeChanged, _data);
            }

            /**
             * Every outgoing parcel starts with the token that enforceInterface checks on the Stub
             * side.
             */
            private Parcel start() {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            private void send(int code, Parcel _data) throws RemoteException {
                try {
                    // The reply parcel is null because one-way calls carry none; the finally
                    // returns the data parcel to the pool even when transact throws.
                    mRemote.transact(code, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
