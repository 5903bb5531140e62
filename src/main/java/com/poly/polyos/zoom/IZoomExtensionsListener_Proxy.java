/*
 * Client-side implementation of the listener interface that turns each method call into a
 * synchronous binder transaction to a remote stub. Each call writes the interface token, the
 * arguments in declaration order and the current global-properties map into a Parcel. It then
 * reads a status header from the reply and rethrows any remote failure in the calling thread.
 * Construction makes two transactions to learn the remote service's hash and process id, which
 * then define hashCode and equals. A separate death-listener path tells callers when the remote
 * goes away, and destroyProxy disables the proxy and destroys the stubs it tracks.
 */
package com.poly.polyos.zoom;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import remoter.RemoterProxyListener;
import remoter.RemoterStub;

import java.util.Map;
import java.util.WeakHashMap;

public class IZoomExtensionsListener_Proxy implements IZoomExtensionsListener {

    private static final String DESCRIPTOR = "com.poly.polyos.zoom.IZoomExtensionsListener";
    /**
     * These codes must match the stub's table for the same interface; the stub renumbers them only
     * when the two sides were built from interfaces with different method counts.
     */
    protected final static int TRANSACTION_onPairingCodeAvailable_0 = 1;
    protected final static int TRANSACTION_onActivationCodeAvailable_1 = 2;
    protected final static int TRANSACTION_onActivationCodeAvailable_2 = 3;
    /**
     * Internal codes sit right after the last method code; the stub takes the first code it
     * receives, which is __getStubID from the constructor, to work out how many methods this proxy
     * has.
     */
    private final static int TRANSACTION__getStubID = 4;
    private final static int TRANSACTION__getStubProcessID = 5;
    /**
     * Reply header that marks a serialized exception; the stub writes it and checkException reads
     * the exception object that follows.
     */
    private final static int REMOTER_EXCEPTION_CODE = -99999;
    
    private IBinder mRemote;
    /**
     * Cached at construction; if either remote call fails the constructor throws, so no proxy
     * exists without these values.
     */
    private final int _binderID;
    private final int _stubProcess;
    /**
     * Maps a local service object to its binder stub; weak keys let a service be collected without
     * being removed here first.
     */
    private Map<Object,IBinder> stubMap =  new WeakHashMap<Object, IBinder>();
    /**
     * Sent with every call and may be null; the map object itself is kept, so changes the caller
     * makes to it later show up in later calls.
     */
    private Map<String,Object> __global_properties;
    private DeathRecipient proxyListener;
    
    public IZoomExtensionsListener_Proxy(IBinder remote) {
        mRemote = remote;
        // Two blocking binder calls happen before the constructor returns, so building a proxy for
        // an unreachable remote throws a RuntimeException.
        _binderID = __getStubID();
        _stubProcess = __getStubProcessID();
    }

    @Override
  
    public void onPairingCodeAvailable(String pairingCode) {
        // Fails fast after destroyProxy, before any Parcel is obtained.
        __checkProxy();
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        Throwable __throw = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeString(pairingCode);
            // The properties map goes last, after the arguments, matching the order in which the
            // stub reads them.
            _data.writeMap(__global_properties);
            // Flags 0 makes the call synchronous, so the reply holds the status header checked
            // next.
            mRemote.transact(TRANSACTION_onPairingCodeAvailable_0, _data, _reply, 0);
            __throw = checkException(_reply);
            if (__throw != null) {
                // A remote exception is rethrown here; the finally block still recycles both
                // Parcels.
                throw (RuntimeException)__throw;
            }
        } catch (RemoteException e) {
            // Transport failures are wrapped because the listener methods declare no checked
            // exceptions.
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    
    @Override
  
    public void onActivationCodeAvailable(String activationCode) {
        __checkProxy();
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        Throwable __throw = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeString(activationCode);
            _data.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_onActivationCodeAvailable_1, _data, _reply, 0);
            __throw = checkException(_reply);
            if (__throw != null) {
                throw (RuntimeException)__throw;
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    
    @Override
  
    public void onActivationCodeAvailable(String activationCode, String deviceID) {
        __checkProxy();
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        Throwable __throw = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeString(activationCode);
            _data.writeString(deviceID);
            _data.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_onActivationCodeAvailable_2, _data, _reply, 0);
            __throw = checkException(_reply);
            if (__throw != null) {
                throw (RuntimeException)__throw;
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    
    public void registerProxyListener(RemoterProxyListener _proxyListener) {
        // Any earlier recipient is unlinked first, so at most one is linked through this proxy.
        unRegisterProxyListener(null);
        proxyListener = new DeathRecipient(_proxyListener);
        linkToDeath(proxyListener);
    }

    /**
     * The argument is not consulted; whatever recipient is current is removed.
     */
    public void unRegisterProxyListener(RemoterProxyListener _proxyListener) {
        if (proxyListener != null) {
            unlinkToDeath(proxyListener);
            // Clearing the inner listener stops a death notice that arrives after this point from
            // reaching the old listener.
            proxyListener.proxyListener = null;
        }
        proxyListener = null;
    }
    
    public void linkToDeath(IBinder.DeathRecipient recipient) {
        try {
            // Linking to an already dead binder fails, and the exception is dropped, so that
            // listener is never notified; isRemoteAlive can tell the caller.
            mRemote.linkToDeath(recipient, 0);
        } catch (Exception e) {
            // eat
        }
    }

    public void unlinkToDeath(IBinder.DeathRecipient recipient) {
        try {
            mRemote.unlinkToDeath(recipient, 0);
        } catch (Exception e) {
            // eat
        }
    }

    public boolean isRemoteAlive() {
        boolean alive = false;
        try {
            // Also gives false when mRemote is null after destroyProxy, since the resulting
            // exception is caught.
            alive = mRemote.isBinderAlive();
        } catch (Exception e) {
            // eat
        }
        return alive;
    }

    /**
     * Zero, as written by writeNoException on the stub, means success. For REMOTER_EXCEPTION_CODE
     * the message is followed by the serialized exception, which is returned as is; any other
     * nonzero value becomes a RuntimeException carrying only the message.
     */
    private Throwable checkException(android.os.Parcel reply) {
        int i = reply.readInt();
        Throwable __throw = null;
        if (i != 0) {
            String __msg = reply.readString();
            if (i == REMOTER_EXCEPTION_CODE) {
                __throw = (Throwable)reply.readSerializable();
            } else {
                __throw = new RuntimeException(__msg);
            }            
        }
        return __throw;
    }
    
    /**
     * Returns the remote implementation's hashCode, which becomes this proxy's hashCode.
     */
    private int __getStubID() {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        Throwable __throw = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(TRANSACTION__getStubID, _data, _reply, 0);
            __throw = checkException(_reply);
            if (__throw != null) {
                throw (RuntimeException)__throw;
            }
            return _reply.readInt();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    
    /**
     * Returns the stub's process id, so equality can tell apart services in different processes
     * whose hashes happen to match.
     */
    private int __getStubProcessID() {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        Throwable __throw = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(TRANSACTION__getStubProcessID, _data, _reply, 0);
            __throw = checkException(_reply);
            if (__throw != null) {
                throw (RuntimeException)__throw;
            }
            return _reply.readInt();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    
    @Override
  
    public int hashCode() {
        return _binderID;
    }

    @Override
  
    public boolean equals(Object obj) {
        // Equality rests on the remote service hash and process id, not on the IBinder, so
        // separate proxies to one service compare equal.
        return obj instanceof IZoomExtensionsListener_Proxy 
            && obj.hashCode() == hashCode() && _stubProcess == ((IZoomExtensionsListener_Proxy)obj)._stubProcess; 
    }
    
    @Override
  
    public String toString() {
        return "IZoomExtensionsListener_Proxy[ " + _stubProcess + ":" + _binderID +"]";
    }

    /**
     * Destroys and forgets the stub registered for this service object; null or an unknown object
     * changes nothing.
     */
    public void destroyStub(Object serviceImpl) {
        if (serviceImpl != null) {
            Object __remoteStub;
            // Lookup, destroy and remove share one lock with destroyProxy, so a stub is never
            // destroyed by both at once.
            synchronized(stubMap) {
                __remoteStub = stubMap.get(serviceImpl);
                if (__remoteStub != null) {
                    ((RemoterStub)__remoteStub).destroyStub();  
                    stubMap.remove(serviceImpl);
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
        // mRemote is cleared first, so calls made during teardown fail in __checkProxy instead of
        // reaching the remote.
        mRemote = null;
        unRegisterProxyListener(null);
        synchronized(stubMap) {
            for (IBinder __remoteStub : stubMap.values()) {
                ((RemoterStub)__remoteStub).destroyStub();    
            }
            stubMap.clear();    
        }
    }

    
    public void setRemoterGlobalProperties(Map<String, Object> prop) {
        __global_properties = prop;
    }

    
    /**
     * Walks up from the instance's class to the first class that has a generated $$Parcelable
     * companion and returns it; gives null for a null instance or when no class up to Object has
     * one.
     */
    private Class getParcelerClass(Object instance) {
        if (instance != null) {
            Class<?> finalClass = instance.getClass();
            boolean myClassFound = false;
            while (!myClassFound && finalClass != null) {
                try {
                    Class.forName(finalClass.getName() + "$$Parcelable");
                    myClassFound = true;
                } catch (ClassNotFoundException e) {
                    finalClass = finalClass.getSuperclass();
                }
            }
            return finalClass;
        }
        return null;
    }
    
    @SuppressWarnings("unchecked")
    private Object getParcelerObject(String className, android.os.Parcel input) {
        try {
            Class parcelerClass = Class.forName(className + "$$Parcelable");
            Parcelable.Creator creator = (Parcelable.Creator)parcelerClass.getField("CREATOR").get(null);
            Object wrapper = creator.createFromParcel(input);
            return wrapper.getClass().getMethod("getParcel", (Class[]) null).invoke(wrapper);
        } catch (Exception e) {
        }
        // Object not found
        return null;
    }
    

    /**
     * Keeps the listener in a mutable field so unRegisterProxyListener can cut it off after the
     * recipient has been linked.
     */
    private static class DeathRecipient implements IBinder.DeathRecipient {
        private RemoterProxyListener proxyListener;

        DeathRecipient(RemoterProxyListener _proxyListener) {
            proxyListener = _proxyListener;
        }

        @Override
        public void binderDied() {
            if (proxyListener!=null) {
                proxyListener.onProxyDead();
            }
        }
    }
}
