/*
 * Defines a Binder callback contract with two one-way notifications: a text message, and a
 * connection change that carries an optional RemoteEndPoint and a flag. Callers turn an IBinder
 * into a listener with Stub.asInterface. That returns the local object when it lives in this
 * process and otherwise wraps the binder in Proxy. Proxy writes the interface token and the
 * arguments into a Parcel and sends them without waiting for a reply. On the receiving side,
 * Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * implementation. A single static fallback, registered through setDefaultImpl, receives calls
 * whose transact returns false.
 */
package com.poly.polylib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMrAppListener extends IInterface {

    /**
     * Proxy sends this one-way, so the caller does not wait for the implementation to run.
     */
    void onRemoteMessage(String message) throws RemoteException;

    /**
     * endPoint may be null; Proxy encodes that as a leading 0 int instead of endpoint fields.
     */
    void onConnectionChanged(RemoteEndPoint endPoint, boolean connected) throws RemoteException;

    /** Default implementation for IMrAppListener. */
    class Default implements IMrAppListener {

        @Override
        public void onRemoteMessage(String message) throws RemoteException {
        }

        @Override
        public void onConnectionChanged(RemoteEndPoint endPoint, boolean connected) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // A Default has no binder, so it cannot be handed to another process; it only serves
            // as a do-nothing listener.
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements IMrAppListener {

        /**
         * Written first in every request and checked by enforceInterface on receipt, so both sides
         * must use the identical string.
         */
        private static final String DESCRIPTOR = "com.poly.polylib.IMrAppListener";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.poly.polylib.IMrAppListener interface, generating a proxy if needed.
         */
        public static IMrAppListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Matches only when this object was attached in the Stub constructor in the same
            // process, letting local callers skip Parcel marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMrAppListener))) {
                return ((IMrAppListener) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Proxy and onTransact must agree on these codes, or a message would be dispatched to the
         * wrong method.
         */
        static final int TRANSACTION_onRemoteMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onConnectionChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public static boolean setDefaultImpl(IMrAppListener impl) {
            // Only the first non-null implementation is kept.
            if ((Proxy.sDefaultImpl != null)) {
                return false;
            }
            if ((impl != null)) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IMrAppListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query before the per-method dispatch.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_onRemoteMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onRemoteMessage(_arg0);
                    return true;
                }
                case TRANSACTION_onConnectionChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    RemoteEndPoint _arg0;
                    // Reads the null marker Proxy wrote: 1 means endpoint fields follow, 0 means
                    // null; the flag int is read only after them.
                    if ((0 != data.readInt())) {
                        _arg0 = RemoteEndPoint.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _arg1;
                    // Any non-zero int counts as true; Proxy writes only 1 or 0.
                    _arg1 = (0 != data.readInt());
                    this.onConnectionChanged(_arg0, _arg1);
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IMrAppListener {
            /**
             * Static, so one fallback is shared by every Proxy instance.
             */
            public static IMrAppListener sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onRemoteMessage(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onRemoteMessage, _data, null,
                            FLAG_ONEWAY);
                    // When transact reports failure and a fallback is registered, the same call is
                    // repeated on that local object instead.
                    if (!_status && (IMrAppListener.Stub.getDefaultImpl() != null)) {
                        IMrAppListener.Stub.getDefaultImpl().onRemoteMessage(message);
                        return;
                    }
                } finally {
                    // Runs on every path, including a thrown RemoteException, so the pooled Parcel
                    // is always returned.
                    _data.recycle();
                }
            }

            @Override
            public void onConnectionChanged(RemoteEndPoint endPoint, boolean connected) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For a null endpoint with connected true, the payload after the token is the
                    // ints 0 then 1.
                    if ((endPoint != null)) {
                        _data.writeInt(1);
                        endPoint.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(((connected) ? 1 : 0));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onConnectionChanged, _data, null,
                            FLAG_ONEWAY);
                    if (!_status && (IMrAppListener.Stub.getDefaultImpl() != null)) {
                        IMrAppListener.Stub.getDefaultImpl().onConnectionChanged(endPoint, connected);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
