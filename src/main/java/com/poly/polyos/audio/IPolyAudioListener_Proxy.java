/*
 * Client side of a binder channel for IPolyAudioListener: each interface call packs the interface
 * token, its arguments and the current global properties map into a Parcel. It sends them with
 * transact under a fixed code and checks the reply for a remote exception before returning. The
 * constructor makes two blocking calls to learn the remote listener's hash and process ID, and
 * these define hashCode, equals and toString. A death recipient can be linked to the binder to
 * tell a RemoterProxyListener when the remote side dies. Once destroyProxy has run, every later
 * interface call throws.
 */
package com.poly.polyos.audio;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import remoter.RemoterProxyListener;
import remoter.RemoterStub;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class IPolyAudioListener_Proxy implements com.poly.polyos.audio.IPolyAudioListener {

    /**
     * Runs two synchronous round trips before returning, so building a proxy over a dead binder
     * throws a RuntimeException. __getStubID must come first because the stub aligns its
     * transaction numbering on the first code it sees (see its mapTransactionCode).
     */
    public IPolyAudioListener_Proxy(IBinder binder) {
        mRemote = binder;
        _binderID = __getStubID();
        _stubProcess = __getStubProcessID();
    }

    private static final java.lang.String DESCRIPTOR = "com.poly.polyos.audio.IPolyAudioListener";

    /**
     * Status value the stub writes at the head of a reply when it caught a Throwable;
     * checkException then expects a serialized Throwable after the message.
     */
    private static final int REMOTER_EXCEPTION_CODE = -99999;

    /**
     * Set to null by destroyProxy; __checkProxy tests it at the start of each interface call.
     */
    private IBinder mRemote;

    /**
     * Cache the remote interface ID
     */
    private final int _binderID, _stubProcess;

    /**
     * Call the remote counterpart of the void onMuteChanged(boolean mute) method. <br>
     */
    @Override
    public void onMuteChanged(boolean mute) {
        // Fails fast with a RuntimeException once destroyProxy has run.
        __checkProxy();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Throwable __exception;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Booleans travel as an int, 1 or 0; the stub treats any nonzero value as true.
            data.writeInt(mute ? 1 : 0);
            // The properties map is written after the arguments, matching the order in which the
            // stub reads them, and it is written even when none was set.
            java.util.Map<String, Object> __global_properties = this.__global_properties;
            data.writeMap(__global_properties);
            // Flag 0 makes this a blocking two-way call, so a reply that starts with a status int
            // is always expected.
            mRemote.transact(TRANSACTION_onMuteChanged_0, data, reply, 0);
            // An exception thrown by the remote listener comes back here and is rethrown in the
            // caller's thread.
            __exception = checkException(reply);
            if (__exception != null)
                throw (java.lang.RuntimeException) __exception;
        } catch (RemoteException e) {
            // Binder transport failures, such as a dead remote, are wrapped because the interface
            // methods declare no checked exceptions.
            throw new RuntimeException(e);
        } finally {
            // Both parcels go back to the pool on every path, including the exception paths.
            reply.recycle();
            data.recycle();
        }
    }
    /**
     * Must equal the stub's code for onMuteChanged; codes 1 to 4 follow the interface method
     * order.
     */
    static protected final int TRANSACTION_onMuteChanged_0 = 1;

    /**
     * Call the remote counterpart of the void onMicrophoneReady() method. <br>
     */
    @Override
    public void onMicrophoneReady() {
        __checkProxy();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Throwable __exception;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            java.util.Map<String, Object> __global_properties = this.__global_properties;
            data.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_onMicrophoneReady_1, data, reply, 0);
            __exception = checkException(reply);
            if (__exception != null)
                throw (java.lang.RuntimeException) __exception;
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
    static protected final int TRANSACTION_onMicrophoneReady_1 = 2;

    /**
     * Call the remote counterpart of the void onMicrophoneNotReady() method. <br>
     */
    @Override
    public void onMicrophoneNotReady() {
        __checkProxy();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Throwable __exception;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            java.util.Map<String, Object> __global_properties = this.__global_properties;
            data.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_onMicrophoneNotReady_2, data, reply, 0);
            __exception = checkException(reply);
            if (__exception != null)
                throw (java.lang.RuntimeException) __exception;
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
    static protected final int TRANSACTION_onMicrophoneNotReady_2 = 3;

    /**
     * Call the remote counterpart of the void onVolumeChanged(int volume) method. <br>
     */
    @Override
    public void onVolumeChanged(int volume) {
        __checkProxy();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Throwable __exception;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The volume is sent unchanged; this side checks no range.
            data.writeInt(volume);
            java.util.Map<String, Object> __global_properties = this.__global_properties;
            data.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_onVolumeChanged_3, data, reply, 0);
            __exception = checkException(reply);
            if (__exception != null)
                throw (java.lang.RuntimeException) __exception;
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
    static protected final int TRANSACTION_onVolumeChanged_3 = 4;

    private Map<Object, IBinder> stubMap = new WeakHashMap<Object, IBinder>();

    /**
     * Replaces any earlier registration: the old recipient is unlinked and emptied first, so only
     * one listener is told when the binder dies.
     */
    public void registerProxyListener(final RemoterProxyListener proxyListener) {
        unRegisterProxyListener(null);
        this.proxyListener = new DeathRecipient(proxyListener);
        linkToDeath(this.proxyListener);

    }

    /**
     * The argument is ignored and whatever recipient is currently held is removed. Clearing its
     * listener field keeps a death notice already in flight from reaching the old listener.
     */
    public void unRegisterProxyListener(final RemoterProxyListener proxyListener) {
        if (this.proxyListener != null) {
            unlinkToDeath(this.proxyListener);
            this.proxyListener.proxyListener = null;
        }
        this.proxyListener = null;
    }

    /**
     * Any exception from the binder, for example when it is already dead, is ignored, and nothing
     * is linked.
     */
    public void linkToDeath(final IBinder.DeathRecipient recipient) {
            try {
                mRemote.linkToDeath(recipient, 0);
            } catch (Exception e) {
            }
    }

    public void unlinkToDeath(final IBinder.DeathRecipient recipient) {
            try {
                mRemote.unlinkToDeath(recipient, 0);
            } catch (Exception e) {
            }
    }

    /**
     * Reports false both when the binder says it is dead and when the query itself throws.
     */
    public boolean isRemoteAlive() {
            try {
                return mRemote.isBinderAlive();
            } catch (Exception e) {
            }
        return false;
    }

    /**
     * Reads the status int the stub put first in the reply. 0 means success and leaves the parcel
     * positioned at any return value. -99999 means a serialized Throwable follows the message. Any
     * other nonzero code becomes a RuntimeException that carries only the message.
     */
    private Throwable checkException(Parcel reply) {
        int _ret = reply.readInt();
        Throwable __exception = null;
        if (_ret != 0) {
            String _message = reply.readString();
            if (_ret == REMOTER_EXCEPTION_CODE)
                __exception = (Throwable) reply.readSerializable();
            else
                __exception = new RuntimeException(_message);
        }
        return __exception;
    }

    /**
     * Gets the ID of the cache instance associated to this Proxy
     **/
    private int __getStubID() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Throwable __exception;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(TRANSACTION__getStubID, data, reply, 0);
            __exception = checkException(reply);
            if (__exception != null)
                throw (java.lang.RuntimeException) __exception;
            // The stub answers with its listener object's hashCode, which becomes this proxy's
            // identity.
            int _reply = reply.readInt();
            return _reply;
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Gets the PID of the cache instance associated to this Proxy
     **/
    private int __getStubProcessID() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Throwable __exception;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(TRANSACTION__getStubProcessID, data, reply, 0);
            __exception = checkException(reply);
            if (__exception != null)
                throw (java.lang.RuntimeException) __exception;
            // The stub answers with Process.myPid() of its own process.
            int _reply = reply.readInt();
            return _reply;
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Codes 5 and 6 follow the four interface methods; the stub relies on 5 being the first code
     * it receives from this proxy.
     */
    private static final int TRANSACTION__getStubID = 5;
    private static final int TRANSACTION__getStubProcessID = 6;

    /**
     * Compute and return the hashcode of this Proxy
     **/
    @Override
    public int hashCode() {
        // Equal to the remote listener's hashCode, so proxies to the same listener hash alike.
        return _binderID;
    }

    /**
     * Verify the equality of this Proxy
     **/
    @Override
    public boolean equals(Object obj) {
        // Two proxies are equal when they report the same listener hash from the same process ID,
        // whichever IBinder object each holds.
        return obj instanceof IPolyAudioListener_Proxy && obj.hashCode() == hashCode()
                && _stubProcess == ((IPolyAudioListener_Proxy) obj)._stubProcess;
    }

    /**
     * Compute and return the String representation of this Proxy
     **/
    @Override
    public String toString() {
        // Example: a listener with hash 42 in process 1234 prints as IPolyAudioListener_Proxy[
        // 1234:42].
        return "IPolyAudioListener_Proxy[ " + _stubProcess + ":" + _binderID + "]";
    }

    /**
     * Destroy the Stub associated to the given Listener
     **/
    public void destroyStub(Object listener) {
        // Looks up the stub recorded for this listener under the map's lock, tears it down and
        // drops the entry; a null listener or one without an entry does nothing.
        if (listener != null) {
            synchronized(stubMap) {
                IBinder binder = stubMap.get(listener);
                if (binder != null) {
                    ((RemoterStub)binder).destroyStub();
                    stubMap.remove(listener);
                }
            }
        }
    }

    /**
     * Checks the Proxy state. Throws a RuntimeException if the Proxy has been destroyed
     **/
    private void __checkProxy() {
        if (mRemote == null)
            throw new RuntimeException("Trying to use a destroyed Proxy");
    }

    /**
     * Destroy the underlying Proxy
     */
    public void destroyProxy() {
        // Cleared first so that any interface call started afterwards fails in __checkProxy.
        mRemote = null;
        unRegisterProxyListener(null);
        // Every recorded stub is destroyed and the map emptied under the same lock that
        // destroyStub uses.
        synchronized (stubMap) {
            Collection<IBinder> stubMap_values = stubMap.values();
            for (Iterator iterator = stubMap_values.iterator(); iterator
                    .hasNext();) {
                RemoterStub stub = (RemoterStub) iterator.next();
                stub.destroyStub();
            }
            stubMap.clear();
        }
    }

    /**
     * Set Global Properties of Remoter.
     *
     * This global properties can be any key/value (String/Object) which is common during every Remoter query.
     *
     * Note1 : These properties are going to be sent to every service, so be sure the Service object matches between your client's remoter and your server's remoter
     * Note2 : You must pass the full properties map each time you want to change them.
     */
    public void setRemoterGlobalProperties(Map<String, Object> properties) {
        // The map reference is stored as given, not copied, and is sent with every following call
        // until it is replaced; null clears it.
        __global_properties = properties;
    }
    private Map<String, Object> __global_properties;

    private DeathRecipient proxyListener;


    private Class getParcelerClass(Object val) {
        if (val != null) {
            Class clz = val.getClass();
            boolean found = false;
            while (!found && clz != null) {
                try {
                    Class.forName(clz.getName() + "$$Parcelable");
                    found = true;
                } catch (ClassNotFoundException e) {
                    clz = clz.getSuperclass();
                }
            }
            return clz;
        } else
            return null;
    }

    /**
     * get the Parceler Object from Parcel
     */
    private Object getParcelerObject(String className, Parcel reply) {
        try {
            Class<?> creatorClazz = Class.forName(className + "$$Parcelable");
            Field f = creatorClazz.getField("CREATOR");
            Parcelable.Creator creator = (Parcelable.Creator) f.get(null);
            Object parcelableObject = creator.createFromParcel(reply);
            Class<?> pObjectClazz = parcelableObject.getClass();
            Method parcelMethod = pObjectClazz.getMethod("getParcel", (Class<?>[])null);
            return parcelMethod.invoke(parcelableObject);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Static, so it holds no reference to the proxy; binderDied forwards to the listener unless
     * unRegisterProxyListener has cleared it.
     */
    private static class DeathRecipient implements IBinder.DeathRecipient {
        private RemoterProxyListener proxyListener;

        DeathRecipient(final RemoterProxyListener proxyListener) {
            this.proxyListener = proxyListener;

        }
        @Override
        public void binderDied() {
            if (proxyListener != null)
                proxyListener.onProxyDead();
        }
    }

};
