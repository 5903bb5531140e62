/*
 * Implements IPolyRoomListener over an Android IBinder. Each call writes the interface token, the
 * arguments and the global properties into a Parcel and makes a synchronous transact. It then
 * reads the reply's status, rethrowing any remote failure. The constructor makes two transactions
 * up front to learn the stub id and the stub process id, which then decide hashCode and equality.
 * Death notifications flow from the binder through the nested DeathRecipient to a
 * RemoterProxyListener. destroyProxy drops the binder, after which __checkProxy makes every call
 * throw.
 */
package com.poly.polyos.room;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import remoter.RemoterProxyListener;
import remoter.RemoterStub;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class IPolyRoomListener_Proxy
    implements IPolyRoomListener
{

    private static final String DESCRIPTOR = "com.poly.polyos.room.IPolyRoomListener";

    /**
     * A reply status equal to this is followed by a serialized Throwable. Other non-zero statuses
     * carry only text.
     */
    private static final int REMOTER_EXCEPTION_CODE = -99999;

    /************************************************************
     * Binder Transaction IDs
     ************************************************************
     */
    protected static final int TRANSACTION_onMessage_0 = 1;

    protected static final int TRANSACTION_onRoomDevicesChanged_1 = 2;

    private static final int TRANSACTION__getStubID = 3;

    private static final int TRANSACTION__getStubProcessID = 4;

    private IBinder mRemote;

    /**
     * Both ids are fetched once at construction and never refreshed.
     */
    private final int _binderID;

    private final int _stubProcess;

    private IPolyRoomListener_Proxy.DeathRecipient proxyListener;

    /**
     * Keys are weakly held, so an entry goes away once its key is no longer strongly referenced.
     * Access is synchronized on the map.
     */
    private Map<Object, IBinder> stubMap = new WeakHashMap<Object, IBinder> ();

    /**
     * When set, this is written into every method call after the arguments.
     */
    private Map<String, Object> __global_properties;

    /**
     * The two transactions here block, and a failed transaction surfaces as a RuntimeException
     * from the constructor.
     */
    public IPolyRoomListener_Proxy(IBinder binder) {
        this.mRemote = binder;
        this._binderID = __getStubID();
        this._stubProcess = __getStubProcessID();
    }

    @Override
    public void onMessage(java.lang.String msg) {
        __checkProxy();
        // Send the request to the remoter via binder...
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token comes first so the receiver can check that the parcel is meant for this
            // interface.
            _data.writeInterfaceToken("com.poly.polyos.room.IPolyRoomListener");
            // Write the arguments
            _data.writeString(msg);
            // Write global properties if there are any
            _data.writeMap(__global_properties);
            // Flag 0 makes this a blocking call that waits for the reply.
            mRemote.transact(TRANSACTION_onMessage_0, _data, _reply, 0);
            // Check for any exceptions that might have been thrown
            Throwable throwable = checkException(_reply);
            if (throwable!= null) {
                // The remote Throwable is rethrown as is, so the caller sees the remote exception
                // type.
                throw ((RuntimeException) throwable);
            }
        } catch (RemoteException e) {
            // RemoteException is checked and the interface method cannot declare it, so it is
            // wrapped.
            throw new RuntimeException(e);
        } finally {
            // Both parcels go back to the pool whether the call succeeded or threw.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onRoomDevicesChanged() {
        __checkProxy();
        // Send the request to the remoter via binder...
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.poly.polyos.room.IPolyRoomListener");
            // Write global properties if there are any
            _data.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_onRoomDevicesChanged_1, _data, _reply, 0);
            // Check for any exceptions that might have been thrown
            Throwable throwable = checkException(_reply);
            if (throwable!= null) {
                throw ((RuntimeException) throwable);
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Unregisters first, so only one DeathRecipient is linked at a time.
     */
    public void registerProxyListener(RemoterProxyListener listener) {
        unRegisterProxyListener(null);
        proxyListener = new DeathRecipient(listener);
        linkToDeath(proxyListener);
    }

    public void unRegisterProxyListener(final RemoterProxyListener listener) {
        if (proxyListener!= null) {
            unlinkToDeath(proxyListener);
            // Clearing the reference makes a late binderDied callback on the old recipient do
            // nothing.
            proxyListener.proxyListener = null;
        }
        proxyListener = null;
    }

    public void linkToDeath(IBinder.DeathRecipient recipient) {
        try {
            // Failures, such as RemoteException on a binder that is already dead, are ignored and
            // leave the recipient unlinked.
            mRemote.linkToDeath(recipient, 0);
        } catch (Exception ex) {
        }
    }

    public void unlinkToDeath(IBinder.DeathRecipient recipient) {
        try {
            mRemote.unlinkToDeath(recipient, 0);
        } catch (Exception ex) {
        }
    }

    public boolean isRemoteAlive() {
        boolean remoteAlive = false;
        try {
            // After destroyProxy, mRemote is null, and the caught exception leaves the result
            // false.
            remoteAlive = mRemote.isBinderAlive();
        } catch (Exception ex) {
        }
        return remoteAlive;
    }

    private static class DeathRecipient
        implements IBinder.DeathRecipient
    {
        private RemoterProxyListener proxyListener;

        DeathRecipient(RemoterProxyListener proxyListener) {
            this.proxyListener = proxyListener;
        }

        @Override
        public void binderDied() {
            if (proxyListener!= null) {
                proxyListener.onProxyDead();
            }
        }
    }

    // Check any exceptions from the given reply Parcel
    private Throwable checkException(Parcel reply) {
        // Reply layout is a status int, where 0 means success. Otherwise a details string follows,
        // then a serialized Throwable when the status is REMOTER_EXCEPTION_CODE. For example,
        // status 5 with details "boom" gives RuntimeException("boom").
        Throwable throwable = null;
        int exception = reply.readInt();
        if (exception!= 0) {
            String exceptionDetails = reply.readString();
            if (exception == REMOTER_EXCEPTION_CODE) {
                Throwable remoteThrowable = (Throwable) reply.readSerializable();
                throwable = remoteThrowable;
            } else {
                throwable = new RuntimeException(exceptionDetails);
            }
        }
        return throwable;
    }

    private int __getStubID() {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int id = -1;
        try {
            _data.writeInterfaceToken("com.poly.polyos.room.IPolyRoomListener");
            mRemote.transact(TRANSACTION__getStubID, _data, _reply, 0);
            // Check for any exceptions that might have been thrown
            Throwable throwable = checkException(_reply);
            if (throwable!= null) {
                throw ((RuntimeException) throwable);
            }
            // The id follows the status int, so checkException must read first.
            id = _reply.readInt();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return id;
    }

    private int __getStubProcessID() {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int id = -1;
        try {
            _data.writeInterfaceToken("com.poly.polyos.room.IPolyRoomListener");
            mRemote.transact(TRANSACTION__getStubProcessID, _data, _reply, 0);
            // Check for any exceptions that might have been thrown
            Throwable throwable = checkException(_reply);
            if (throwable!= null) {
                throw ((RuntimeException) throwable);
            }
            id = _reply.readInt();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return id;
    }

    @Override
    public int hashCode() {
        // The hash is the remote stub's id.
        return _binderID;
    }

    @Override
    public boolean equals(Object o) {
        // Both the stub id and the stub process id must match, so stubs with the same number in
        // different processes stay unequal.
        return (o instanceof IPolyRoomListener_Proxy) && (o.hashCode() == hashCode() && this._stubProcess == ((IPolyRoomListener_Proxy) o)._stubProcess);
    }

    @Override
    public String toString() {
        return "IPolyRoomListener_Proxy[ " + _stubProcess + ":" + _binderID + "]";
    }

    public void destroyStub(Object o) {
        if (o != null) {
            synchronized (stubMap) {
                IBinder stub = stubMap.get(o);
                if (stub != null) {
                    ((RemoterStub) stub).destroyStub();
                    stubMap.remove(o);
                }
            }
        }
    }

    private void __checkProxy() {
        if (mRemote == null) {
            throw new RuntimeException("Trying to use a destroyed Proxy");
        }
    }

    public void destroyProxy() {
        // Nulled first, so calls made from now on fail in __checkProxy.
        mRemote = null;
        unRegisterProxyListener(null);
        // Destroys every stub still in the map and then empties it.
        synchronized (stubMap) {
            Iterator<IBinder> iter = stubMap.values().iterator();
            while (iter.hasNext()){
                IBinder stub = iter.next();
                 ((RemoterStub) stub).destroyStub();
            }
            stubMap.clear();
        }
    }

    public void setRemoterGlobalProperties(Map<String, Object> properties) {
        // The map is kept by reference and written with each later call.
        this.__global_properties = properties;
    }

    /**
     * Walks up from the object's class until Class.forName finds a class named with "$$Parcelable"
     * appended. It returns null for a null object or when no such class exists. A subclass of
     * DeviceInfo without its own wrapper resolves to DeviceInfo.
     */
    private <T> Class getParcelerClass(T object) {
        Class objectClass = null;
        if (object!= null) {
            objectClass = object.getClass();
            boolean parcelableClassFound = false;
            // Walk up the hierarchy until a generated $$Parcelable class exists
            while (parcelableClassFound == false && objectClass!= null) {
                try {
                    Class.forName(objectClass.getName() + "$$Parcelable");
                    parcelableClassFound = true;
                } catch (ClassNotFoundException e) {
                    objectClass = objectClass.getSuperclass();
                }
            }
        }
        return objectClass;
    }

    /**
     * Loads the wrapper class's static CREATOR by reflection, rebuilds the wrapper from the
     * parcel, and returns what getParcel gives. For "com.poly.polyos.room.DeviceInfo" this yields
     * a DeviceInfo. Any failure returns null.
     */
    private Object getParcelerObject(String className, Parcel parcel) {
        try {
            Class curClass = Class.forName(className + "$$Parcelable");
            Field f = curClass.getField("CREATOR");
            Parcelable.Creator creator = (Parcelable.Creator) f.get(null);
            Object rObject = creator.createFromParcel(parcel);
            Class parcelClass = rObject.getClass();
            Method method = parcelClass.getMethod("getParcel");
            return method.invoke(rObject);
        } catch (Exception e) {
            return null;
        }
    }
}
