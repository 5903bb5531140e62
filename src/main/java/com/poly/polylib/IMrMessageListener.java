/*
 * Binder plumbing for message status callbacks: Stub unpacks incoming transactions into
 * onRemoteMessageStatus, Proxy packs the call for a remote binder, and asInterface picks between
 * them.
 */
package com.poly.polylib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Told by the connector what became of a message sent with IMrConnector.sendRemoteMessage. */
public interface IMrMessageListener extends IInterface {

    void onRemoteMessageStatus(MessageStatus messageStatus) throws RemoteException;

    abstract class Stub extends Binder implements IMrMessageListener {

        /**
         * Must match on both ends: the Proxy writes it as the token, and onTransact enforces it
         * before reading.
         */
        private static final String DESCRIPTOR = "com.poly.polylib.IMrMessageListener";

        static final int TRANSACTION_onRemoteMessageStatus = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; a listener in this process is returned as is; a remote binder is
         * wrapped in Proxy.
         */
        public static IMrMessageListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMrMessageListener) {
                return (IMrMessageListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the descriptor query without checking a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onRemoteMessageStatus:
                    data.enforceInterface(DESCRIPTOR);
                    // 0 marks a null status, as the Proxy writes it.
                    this.onRemoteMessageStatus(data.readInt() != 0 ? MessageStatus.CREATOR.createFromParcel(data) : null);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Holds the remote binder; asBinder returns it so the listener can be passed on unchanged.
         */
        private static class Proxy implements IMrMessageListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRemoteMessageStatus(MessageStatus messageStatus) throws RemoteException {
                // Token, then the 1/0 presence flag, then the status, in the order onTransact
                // reads them.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (messageStatus != null) {
                        _data.writeInt(1);
                        messageStatus.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way: the connector does not wait for the listener.
                    mRemote.transact(TRANSACTION_onRemoteMessageStatus, _data, null, FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel comes back even if writing or
                    // transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
