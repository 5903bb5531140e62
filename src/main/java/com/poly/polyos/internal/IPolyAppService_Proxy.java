/*
 * Client-side binder proxy that turns each IPolyAppService call into a Parcel transaction and
 * unpacks the reply. Every call writes the interface token, then its arguments, then the global
 * properties map, and sends the transaction code that the stub switches on. Every reply starts
 * with an exception code, which checkException reads before any result. The constructor makes two
 * blocking calls to learn the remote implementation's ID and process ID, which drive hashCode and
 * equals. Listener arguments are wrapped in local stubs cached per listener; destroyProxy drops
 * the binder and those stubs, after which every interface call fails fast.
 */
package com.poly.polyos.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import remoter.RemoterStub;
import remoter.RemoterProxyListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class IPolyAppService_Proxy implements IPolyAppService {

    private static final String DESCRIPTOR = "com.poly.polyos.internal.IPolyAppService";
    /**
     * Remote implementation's hashCode, fetched once at construction and returned as this proxy's
     * hashCode.
     */
    private final int _binderID;
    /**
     * Process ID of the process hosting the stub, fetched once at construction; part of equals and
     * toString.
     */
    private final int _stubProcess;

    /**
     * specialized exception code for exceptions raised by the remote service
     */
    private static final int REMOTER_EXCEPTION_CODE = -99999;

    /* method identifiers */
    protected static final int TRANSACTION_getApplicationStates_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
    /**
     * Codes are FIRST_CALL_TRANSACTION plus the method index and must line up with the stub's
     * constants, since the stub switches on them after mapping.
     */
    protected static final int TRANSACTION_registerListener_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
    protected static final int TRANSACTION_unRegisterListener_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
    protected static final int TRANSACTION_onActivityChanged_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
    protected static final int TRANSACTION_onFragmentChanged_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
    /**
     * The two bookkeeping calls take the codes after the last interface method, so the stub can
     * work out the proxy's method count from the first one.
     */
    private static final int TRANSACTION__getStubID = IBinder.FIRST_CALL_TRANSACTION + 5;
    private static final int TRANSACTION__getStubProcessID = IBinder.FIRST_CALL_TRANSACTION + 6;
    /**
     * Set to null by destroyProxy; __checkProxy tests this before each interface call.
     */
    private IBinder mRemote;

    // to store DeathRecipient
    private IPolyAppService_Proxy.DeathRecipient proxyListener;
    // Map to store Stub-proxy fro aidl callbacks
    private Map<Object, IBinder> stubMap = new WeakHashMap<Object, IBinder>();
    /**
     * Null until setRemoterGlobalProperties is called; sent after the arguments of every interface
     * call but not with the two ID calls.
     */
    private Map<String, Object> __global_properties;

    /**
     * Both ID calls run here synchronously, so a failing remote makes construction throw a
     * RuntimeException.
     */
    public IPolyAppService_Proxy(IBinder remote) {
        mRemote = remote;
        _binderID = __getStubID();
        _stubProcess = __getStubProcessID();
    }

    /**
     * Reply layout after the exception code is a count, -1 when the service returned null, then
     * for each item a class name followed by that class's generated wrapper data.
     */
    public List<PolyAppState> getApplicationStates() {
        __checkProxy();

        /* generate client call data */
        List<PolyAppState> _result = null;

        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            // The token must come first because the stub's enforceInterface reads it before
            // anything else.
            _data.writeInterfaceToken("com.poly.polyos.internal.IPolyAppService");

            // Written last because the stub reads the map only after all arguments.
            _data.writeMap(__global_properties);

            // transact to server
            mRemote.transact(TRANSACTION_getApplicationStates_0, _data, _reply, 0);

            // throw exception in client after transact
            Throwable _throwable = checkException(_reply);

            if (_throwable != null) {
                // Rethrows the remote failure in the caller's thread; checkException has already
                // built the throwable from the reply.
                throw (RuntimeException) _throwable;
            }

            // create return data from reply parcel
            int listSize = _reply.readInt();
            // A negative count leaves the result null, a zero count gives an empty list; for
            // example a count of 2 reads two name-and-object pairs.
            if (listSize >= 0) {
                _result = new ArrayList<PolyAppState>();

                for (int i = 0; i < listSize; i++) {
                    String __cls_name = _reply.readString();

                    // getParcelerObject returns null when the named wrapper cannot be loaded or
                    // read, so such an entry is added as null.
                    PolyAppState __item = (PolyAppState) getParcelerObject(__cls_name, _reply);

                    _result.add(__item);
                }
            }

        } catch (RemoteException e) {
            // Interface methods declare no checked exceptions, so transport failures surface
            // unchecked.
            throw new RuntimeException(e);
        } finally {
            // Recycling sits in finally so both parcels go back to the pool on success and on
            // every thrown exception.
            _reply.recycle();
            _data.recycle();

        }

        return _result;
    }

    public void registerListener(IPolyAppServiceListener polyAppServiceListener) {
        __checkProxy();

        /* generate client call data */
        Parcel _data = Parcel.obtain();

        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.poly.polyos.internal.IPolyAppService");

            // A null listener is sent as a null binder, which the stub turns back into a null
            // listener.
            IBinder __poly_app_service_listener_binder = null;
            if (polyAppServiceListener != null) {
                // stubMap is a WeakHashMap and is also touched by destroyStub and destroyProxy, so
                // every access holds its lock.
                synchronized (stubMap) {
                    __poly_app_service_listener_binder = stubMap.get(polyAppServiceListener);
                    if (__poly_app_service_listener_binder == null) {
                        // One stub per listener object, reused on later calls, so register and
                        // unregister send the same binder for the same listener.
                        __poly_app_service_listener_binder = new IPolyAppServiceListener_Stub(polyAppServiceListener);
                        stubMap.put(polyAppServiceListener, __poly_app_service_listener_binder);
                    }
                }
            }
            _data.writeStrongBinder(__poly_app_service_listener_binder);

            _data.writeMap(__global_properties);

            // transact to server
            mRemote.transact(TRANSACTION_registerListener_1, _data, _reply, 0);

            // throw exception in client after transact
            Throwable _throwable = checkException(_reply);

            if (_throwable != null) {
                throw (RuntimeException) _throwable;
            }

        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();

        }

    }

    public void unRegisterListener(IPolyAppServiceListener polyAppServiceListener) {
        __checkProxy();

        /* generate client call data */
        Parcel _data = Parcel.obtain();

        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.poly.polyos.internal.IPolyAppService");

            IBinder __poly_app_service_listener_binder = null;
            if (polyAppServiceListener != null) {
                synchronized (stubMap) {
                    // Looks up the stub created at registration; a listener not in the map gets a
                    // fresh stub, which the service receives as a different binder. The entry
                    // stays cached after unregistering until destroyStub or destroyProxy.
                    __poly_app_service_listener_binder = stubMap.get(polyAppServiceListener);
                    if (__poly_app_service_listener_binder == null) {
                        __poly_app_service_listener_binder = new IPolyAppServiceListener_Stub(polyAppServiceListener);
                        stubMap.put(polyAppServiceListener, __poly_app_service_listener_binder);
                    }
                }
            }
            _data.writeStrongBinder(__poly_app_service_listener_binder);

            _data.writeMap(__global_properties);

            // transact to server
            mRemote.transact(TRANSACTION_unRegisterListener_2, _data, _reply, 0);

            // throw exception in client after transact
            Throwable _throwable = checkException(_reply);

            if (_throwable != null) {
                throw (RuntimeException) _throwable;
            }

        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();

        }

    }

    public void onActivityChanged(String packageName, String activityName) {
        __checkProxy();

        /* generate client call data */
        Parcel _data = Parcel.obtain();

        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.poly.polyos.internal.IPolyAppService");

            // Strings are written in parameter order; the stub reads them back in the same order.
            _data.writeString(packageName);

            _data.writeString(activityName);

            _data.writeMap(__global_properties);

            // transact to server
            mRemote.transact(TRANSACTION_onActivityChanged_3, _data, _reply, 0);

            // throw exception in client after transact
            Throwable _throwable = checkException(_reply);

            if (_throwable != null) {
                throw (RuntimeException) _throwable;
            }

        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();

        }

    }

    public void onFragmentChanged(String packageName, String fragmentName) {
        __checkProxy();

        /* generate client call data */
        Parcel _data = Parcel.obtain();

        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.poly.polyos.internal.IPolyAppService");

            // Same layout as onActivityChanged, with the fragment name as the second string.
            _data.writeString(packageName);

            _data.writeString(fragmentName);

            _data.writeMap(__global_properties);

            // transact to server
            mRemote.transact(TRANSACTION_onFragmentChanged_4, _data, _reply, 0);

            // throw exception in client after transact
            Throwable _throwable = checkException(_reply);

            if (_throwable != null) {
                throw (RuntimeException) _throwable;
            }

        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();

        }

    }

    /**
     * Register Proxy Side RemoterProxyListener for notifying binder connection
     */
    public void registerProxyListener(RemoterProxyListener proxyListener) {
        // Clears any current recipient first so at most one is linked to the binder at a time.
        unRegisterProxyListener(null);
        this.proxyListener = new IPolyAppService_Proxy.DeathRecipient(proxyListener);
        linkToDeath(this.proxyListener);
    }

    /**
     * release RemoterProxyListener
     */
    public void unRegisterProxyListener(RemoterProxyListener proxyListener) {
        // The parameter is not consulted; whatever recipient is current gets unlinked and detached
        // from its listener.
        if (this.proxyListener != null) {
            // unregister DeathRecipient for binder
            unlinkToDeath(this.proxyListener);
            // unregister user proxylistener from our DeathRecipient
            this.proxyListener.proxyListener = null;
        }
        this.proxyListener = null;
    }

    /**
     * link to death of remote object
     */
    public void linkToDeath(IBinder.DeathRecipient deathRecipient) {
        try {
            // Failures here are swallowed, so if linking fails the listener is simply never
            // notified.
            mRemote.linkToDeath(deathRecipient, 0);
        } catch (Exception e) {
            // DO NOTHING
        }
    }

    /**
     * unlink from death of remote object
     */
    public void unlinkToDeath(IBinder.DeathRecipient deathRecipient) {
        try {
            mRemote.unlinkToDeath(deathRecipient, 0);
        } catch (Exception e) {
            // DO NOTHING
        }
    }

    /**
     * check remote binder and return true if it is alive
     */
    public boolean isRemoteAlive() {
        boolean status = false;
        try {
            // Any exception, such as the NullPointerException raised once destroyProxy has cleared
            // mRemote, yields false.
            status = mRemote.isBinderAlive();
        } catch (Exception e) {
            // DO NOTHING
        }
        return status;
    }

    /**
     * read exception, indicated by non-zero values,
     * from parcel and returned corresponding exception.
     * <p>
     * a zero value indicates no exception
     *
     * @param _reply reply parcel with corresponding exception field.
     * @return corresponding throwable object or
     * null when there is no exception
     */
    private Throwable checkException(Parcel _reply) {
        // Reply starts with an int: 0 means success; any other value is followed by a message, and
        // the marker code additionally by a serialized throwable. Other non-zero codes become a
        // RuntimeException carrying only the message.
        int _code = _reply.readInt();
        Throwable _throwable = null;

        if (_code != 0) {
            String _message = _reply.readString();

            if (_code == REMOTER_EXCEPTION_CODE) {
                /* custom exception was raised by the service */
                _throwable = (Throwable) _reply.readSerializable();
            } else {
                _throwable = new RuntimeException(_message);
            }
        }

        return _throwable;
    }

    /**
     * Runs without __checkProxy and writes no global properties, matching the stub's handler,
     * which reads only the token.
     */
    private int __getStubID() {
        /* generate client call data */
        Parcel _data = Parcel.obtain();

        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.poly.polyos.internal.IPolyAppService");

            // transact to server
            mRemote.transact(TRANSACTION__getStubID, _data, _reply, 0);

            // throw exception in client after transact
            Throwable _throwable = checkException(_reply);

            if (_throwable != null) {
                throw (RuntimeException) _throwable;
            }

            // create return data from reply parcel
            int _result = _reply.readInt();

            return _result;
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();

        }
    }

    /**
     * Same exchange as __getStubID but returns the stub's process ID from Process.myPid on the
     * remote side.
     */
    private int __getStubProcessID() {
        /* generate client call data */
        Parcel _data = Parcel.obtain();

        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.poly.polyos.internal.IPolyAppService");

            // transact to server
            mRemote.transact(TRANSACTION__getStubProcessID, _data, _reply, 0);

            // throw exception in client after transact
            Throwable _throwable = checkException(_reply);

            if (_throwable != null) {
                throw (RuntimeException) _throwable;
            }

            // create return data from reply parcel
            int _result = _reply.readInt();

            return _result;
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();

        }
    }

    /**
     * Two proxies to the same remote implementation object get the same hash because it is that
     * object's hashCode.
     */
    public int hashCode() {
        return _binderID;
    }

    public boolean equals(Object o) {
        // Hash codes from different processes can coincide, so the stub's process ID must also
        // match.
        return o instanceof IPolyAppService_Proxy && o.hashCode() == hashCode() && _stubProcess == ((IPolyAppService_Proxy) o)._stubProcess;
    }

    public String toString() {
        return IPolyAppService_Proxy.class.getSimpleName() + "[ " + _stubProcess + ":" + _binderID + "]";
    }

    /**
     * Destroys the local stub made for one callback and forgets it; a null or never-registered
     * callback is ignored.
     */
    public void destroyStub(Object callback) {
        if (callback != null) {
            synchronized (stubMap) {
                IBinder stub = stubMap.get(callback);
                if (stub != null) {
                    ((RemoterStub) stub).destroyStub();
                    stubMap.remove(callback);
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

        // Cleared first so any interface call made afterwards fails in __checkProxy; the proxy
        // listener is then detached so no onProxyDead follows.
        mRemote = null;
        unRegisterProxyListener(null);

        synchronized (stubMap) {
            // Every cached listener stub is destroyed before the map is emptied, so none keeps
            // forwarding to its listener.
            Iterator<IBinder> it = stubMap.values().iterator();
            while (it.hasNext()) {
                IBinder stub = it.next();
                ((RemoterStub) stub).destroyStub();
            }
            stubMap.clear();
        }
    }

    public void setRemoterGlobalProperties(Map<String, Object> globalProperties) {
        this.__global_properties = globalProperties;
    }

    /**
     * Walks up the superclass chain to the nearest class with a generated "$$Parcelable"
     * companion, or null if none; if only A$$Parcelable exists and obj is a subclass B of A, the
     * result is A.
     */
    private Class getParcelerClass(Object obj) {
        if (obj != null) {
            Class cls = obj.getClass();
            boolean done = false;
            while (done == false && cls != null) {
                try {
                    Class.forName(cls.getName() + "$$Parcelable");
                    done = true;
                } catch (ClassNotFoundException e) {
                    cls = cls.getSuperclass();
                }
            }
            return cls;
        }
        return null;
    }

    /**
     * Reads an object written through its generated "$$Parcelable" wrapper
     * and returns the unwrapped object, or null when that fails.
     */
    private Object getParcelerObject(String className, Parcel in) {
        Class cls = null;
        Object obj = null;
        try {
            // Loads the generated wrapper, builds it through its static CREATOR from the parcel,
            // then calls getParcel to unwrap the real object; any reflective or parcel failure
            // returns null.
            cls = Class.forName(className + "$$Parcelable");
            Field f = cls.getField("CREATOR");
            Parcelable.Creator cr = (Parcelable.Creator) f.get(null);
            obj = cr.createFromParcel(in);
            Method getParcelMethod = obj.getClass().getMethod("getParcel");
            obj = getParcelMethod.invoke(obj);
        } catch (Exception e) {
            return null;
        }
        return obj;
    }

    /**
     * Recipient to listen binder dead, and update callback for notifying user
     */
    private static class DeathRecipient implements IBinder.DeathRecipient {

        /**
         * Cleared by unRegisterProxyListener, so a recipient still linked to the binder then does
         * nothing.
         */
        private RemoterProxyListener proxyListener;

        DeathRecipient(RemoterProxyListener proxyListener) {
            this.proxyListener = proxyListener;
        }

        @Override
        public void binderDied() {
            if (proxyListener != null) {
                proxyListener.onProxyDead();
            }
        }
    }
}
