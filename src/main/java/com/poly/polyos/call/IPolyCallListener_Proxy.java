/*
 * Client side of a binder channel for IPolyCallListener: each interface method packs its arguments
 * into a Parcel after the interface token, sends it under a fixed transaction code and unpacks the
 * reply. Call and Meeting arguments travel as a presence flag, a class name and Parceler data,
 * while CallSession arguments become local CallSession_Stub binders cached in a weak map, one per
 * session, so repeated calls pass the same binder. Every reply begins with an error slot that
 * checkException turns into a thrown exception. The constructor asks the remote side for its stub
 * id and process id, which drive equals and hashCode, and after destroyProxy each interface method
 * throws.
 */
package com.poly.polyos.call;

import android.os.IBinder;

import remoter.RemoterProxyListener;

import java.util.Map;

import org.parceler.Parcels;

/**
* IPolyCallListener_Proxy
*/
public class IPolyCallListener_Proxy implements IPolyCallListener {

    /**
     * Written as the interface token at the start of every transaction, including the id queries.
     */
    private static final String DESCRIPTOR = "com.poly.polyos.call.IPolyCallListener";

    /**
     * Set to null by destroyProxy, which __checkProxy treats as a destroyed proxy.
     */
    private IBinder mRemote;

    /**
     * The death recipient currently linked to the remote binder, or null when none is registered.
     */
    private DeathRecipient proxyListener;

    /**
     * Both ids are fetched once at construction and together identify the remote stub for equals,
     * hashCode and toString.
     */
    private final int _binderID;
    private final int _stubProcess;

    /**
     * The constructor makes two blocking transactions, so it throws a RuntimeException if the
     * remote side fails or reports an error.
     */
    public IPolyCallListener_Proxy(IBinder remoteBinder) {
    this.mRemote = remoteBinder;
        _binderID = __getStubID();
        _stubProcess = __getStubProcessID();
    }

    /// entry point for onRequestGranted
    protected static final int TRANSACTION_onRequestGranted_0 = (IBinder.FIRST_CALL_TRANSACTION + 0);

    /// entry point for onRequestDenied
    protected static final int TRANSACTION_onRequestDenied_1 = (IBinder.FIRST_CALL_TRANSACTION + 1);

    /// entry point for endCall
    protected static final int TRANSACTION_endCall_2 = (IBinder.FIRST_CALL_TRANSACTION + 2);

    /// entry point for canHoldCall
    protected static final int TRANSACTION_canHoldCall_3 = (IBinder.FIRST_CALL_TRANSACTION + 3);

    /// entry point for holdCall
    protected static final int TRANSACTION_holdCall_4 = (IBinder.FIRST_CALL_TRANSACTION + 4);

    /// entry point for resumeCall
    protected static final int TRANSACTION_resumeCall_5 = (IBinder.FIRST_CALL_TRANSACTION + 5);

    /// entry point for startMeeting
    protected static final int TRANSACTION_startMeeting_6 = (IBinder.FIRST_CALL_TRANSACTION + 6);

    /// entry point for __getStubID call
    private static final int TRANSACTION__getStubID = IBinder.FIRST_CALL_TRANSACTION + 7;

    /// entry point for __getStubProcessID call
    private static final int TRANSACTION__getStubProcessID = IBinder.FIRST_CALL_TRANSACTION + 8;

    /**
     * Argument layout: token, then int 1 plus class name plus Parceler data for a call (or int 0
     * for null), then the session binder (null for a null session), then the global properties
     * map.
     */
    public void onRequestGranted(Call call, CallSession session) {
        // BP Check proxy
        __checkProxy();

        android.os.Parcel _args = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _args.writeInterfaceToken(DESCRIPTOR);
            /** Store Call parcelable object */
            if (call != null) {
                _args.writeInt(1);
                // The nearest class with a Parceler companion is sent, so a subclass without its
                // own companion travels as that superclass, and its name tells the receiver which
                // reader to use.
                Class call$ExtraClass = getParcelerClass(call);
                _args.writeString(call$ExtraClass.getName());
                Parcels.wrap(call$ExtraClass,call)
                        .writeToParcel(_args, 0);
            }
            else {
                _args.writeInt(0);
            }
            /** Store CallSession binder */
            android.os.IBinder _arg1;
            _arg1 = null;
            if (session != null) {
                // The map is shared by every method, so lookup and insert run under its lock;
                // reusing the cached stub keeps one binder per session across calls.
                synchronized (stubMap) {
                    _arg1 = stubMap.get(session);
                    if (_arg1 == null) {
                        _arg1 = new CallSession_Stub(session);
                        stubMap.put(session,_arg1);
                    }
                }
            }
            _args.writeStrongBinder(_arg1);
            // The properties map goes last in every request; if never set it is written as a null
            // map.
            _args.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_onRequestGranted_0, _args, _reply, 0);
            // The error slot is read before any result because the reply always starts with it.
            Throwable exception = checkException(_reply);
            if (exception != null) {
                throw (RuntimeException)exception;
            }
        } catch (android.os.RemoteException e) {
            // RemoteException is wrapped because the interface methods declare no checked
            // exceptions.
            throw new RuntimeException(e);
        } finally {
            // Recycling in finally returns both parcels to the pool on every path, including
            // thrown errors.
            _reply.recycle();
            _args.recycle();
        }

    }

    /**
     * Same layout as onRequestGranted without the session binder.
     */
    public void onRequestDenied(Call call) {
        // BP Check proxy
        __checkProxy();

        android.os.Parcel _args = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _args.writeInterfaceToken(DESCRIPTOR);
            /** Store Call parcelable object */
            if (call != null) {
                _args.writeInt(1);
                Class call$ExtraClass = getParcelerClass(call);
                _args.writeString(call$ExtraClass.getName());
                Parcels.wrap(call$ExtraClass,call)
                        .writeToParcel(_args, 0);
            }
            else {
                _args.writeInt(0);
            }
            _args.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_onRequestDenied_1, _args, _reply, 0);
            Throwable exception = checkException(_reply);
            if (exception != null) {
                throw (RuntimeException)exception;
            }
        } catch (android.os.RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _args.recycle();
        }

    }

    /**
     * Sends only the session binder, created and cached on first use as in the other session
     * methods.
     */
    public void endCall(CallSession session) {
        // BP Check proxy
        __checkProxy();

        android.os.Parcel _args = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _args.writeInterfaceToken(DESCRIPTOR);
            /** Store CallSession binder */
            android.os.IBinder _arg0;
            _arg0 = null;
            if (session != null) {
                synchronized (stubMap) {
                    _arg0 = stubMap.get(session);
                    if (_arg0 == null) {
                        _arg0 = new CallSession_Stub(session);
                        stubMap.put(session,_arg0);
                    }
                }
            }
            _args.writeStrongBinder(_arg0);
            _args.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_endCall_2, _args, _reply, 0);
            Throwable exception = checkException(_reply);
            if (exception != null) {
                throw (RuntimeException)exception;
            }
        } catch (android.os.RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _args.recycle();
        }

    }

    /**
     * Unlike the void methods, the reply carries a result after the error slot.
     */
    public boolean canHoldCall(CallSession session) {
        // BP Check proxy
        __checkProxy();

        android.os.Parcel _args = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
            _args.writeInterfaceToken(DESCRIPTOR);
            /** Store CallSession binder */
            android.os.IBinder _arg0;
            _arg0 = null;
            if (session != null) {
                synchronized (stubMap) {
                    _arg0 = stubMap.get(session);
                    if (_arg0 == null) {
                        _arg0 = new CallSession_Stub(session);
                        stubMap.put(session,_arg0);
                    }
                }
            }
            _args.writeStrongBinder(_arg0);
            _args.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_canHoldCall_3, _args, _reply, 0);
            Throwable exception = checkException(_reply);
            if (exception != null) {
                throw (RuntimeException)exception;
            }
            // Only an int of exactly 1 counts as true; 0 or any other value gives false.
            _result = (_reply.readInt() == 1);
            return _result;
        } catch (android.os.RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _args.recycle();
        }

    }

    public void holdCall(CallSession session) {
        // BP Check proxy
        __checkProxy();

        android.os.Parcel _args = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _args.writeInterfaceToken(DESCRIPTOR);
            /** Store CallSession binder */
            android.os.IBinder _arg0;
            _arg0 = null;
            if (session != null) {
                synchronized (stubMap) {
                    _arg0 = stubMap.get(session);
                    if (_arg0 == null) {
                        _arg0 = new CallSession_Stub(session);
                        stubMap.put(session,_arg0);
                    }
                }
            }
            _args.writeStrongBinder(_arg0);
            _args.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_holdCall_4, _args, _reply, 0);
            Throwable exception = checkException(_reply);
            if (exception != null) {
                throw (RuntimeException)exception;
            }
        } catch (android.os.RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _args.recycle();
        }

    }

    public void resumeCall(CallSession session) {
        // BP Check proxy
        __checkProxy();

        android.os.Parcel _args = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _args.writeInterfaceToken(DESCRIPTOR);
            /** Store CallSession binder */
            android.os.IBinder _arg0;
            _arg0 = null;
            if (session != null) {
                synchronized (stubMap) {
                    _arg0 = stubMap.get(session);
                    if (_arg0 == null) {
                        _arg0 = new CallSession_Stub(session);
                        stubMap.put(session,_arg0);
                    }
                }
            }
            _args.writeStrongBinder(_arg0);
            _args.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_resumeCall_5, _args, _reply, 0);
            Throwable exception = checkException(_reply);
            if (exception != null) {
                throw (RuntimeException)exception;
            }
        } catch (android.os.RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _args.recycle();
        }

    }

    /**
     * The meeting is packed like a call: presence flag, class name, Parceler data.
     */
    public boolean startMeeting(Meeting meeting) {
        // BP Check proxy
        __checkProxy();

        android.os.Parcel _args = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
            _args.writeInterfaceToken(DESCRIPTOR);
            /** Store Meeting parcelable object */
            if (meeting != null) {
                _args.writeInt(1);
                Class meeting$ExtraClass = getParcelerClass(meeting);
                _args.writeString(meeting$ExtraClass.getName());
                Parcels.wrap(meeting$ExtraClass,meeting)
                        .writeToParcel(_args, 0);
            }
            else {
                _args.writeInt(0);
            }
            _args.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_startMeeting_6, _args, _reply, 0);
            Throwable exception = checkException(_reply);
            if (exception != null) {
                throw (RuntimeException)exception;
            }
            // As in canHoldCall, the result is true only when the reply int is 1.
            _result = (_reply.readInt() == 1);
            return _result;
        } catch (android.os.RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _args.recycle();
        }

    }

    /**
     * Wrapping the listener lets it be detached by nulling the field, so binderDied after
     * unregistering does nothing.
     */
    private static class DeathRecipient implements IBinder.DeathRecipient {

        private RemoterProxyListener proxyListener;

        DeathRecipient(RemoterProxyListener listener) {
            this.proxyListener = listener;
        }

        public void binderDied() {
            if (proxyListener != null) {
                proxyListener.onProxyDead();
            }
        }
    }

    /**
     * Any earlier recipient is unlinked first, so at most one recipient from this proxy stays
     * linked.
     */
    public void registerProxyListener(RemoterProxyListener listener) {
        unRegisterProxyListener(null);
        proxyListener = new DeathRecipient(listener);
        linkToDeath(proxyListener);
    }

    /**
     * The argument is not used; whatever is passed, the current recipient is unlinked and its
     * listener cleared.
     */
    public void unRegisterProxyListener(RemoterProxyListener listener) {
        if (proxyListener != null) {
            unlinkToDeath(proxyListener);
            proxyListener.proxyListener = null;
        }
        proxyListener = null;
    }

    /**
     * Failures are swallowed, so if the remote is already dead the listener is simply never
     * called.
     */
    public void linkToDeath(android.os.IBinder.DeathRecipient recipient) {
        try {
            mRemote.linkToDeath(recipient, 0);
        } catch (Exception e) {
            // the exception is ignored
        }
    }

    public void unlinkToDeath(android.os.IBinder.DeathRecipient recipient) {
        try {
            mRemote.unlinkToDeath(recipient, 0);
        } catch (Exception e) {
            // the exception is ignored
        }
    }

    /**
     * After destroyProxy mRemote is null, the resulting exception is caught and false is returned.
     */
    public boolean isRemoteAlive() {
        boolean ret = false;
        try {
            ret = mRemote.isBinderAlive();
        } catch (Exception e) {
            // let's ignore the exception, the caller will figure,
            // that it is dead.
        }
        return ret;
    }

    /** Error code that represents an exception on server side */
    private static final int REMOTER_EXCEPTION_CODE = -99999;

    /**
     * Reply format: int 0 means no error; otherwise a message string follows, then a serialized
     * Throwable when the code equals REMOTER_EXCEPTION_CODE, while any other nonzero code yields a
     * RuntimeException with that message.
     */
    private Throwable checkException(android.os.Parcel _reply) {
        Throwable exception = null;
        int remoteStackIndex = _reply.readInt();
        if (remoteStackIndex != 0) {
            String message = _reply.readString();
            if (remoteStackIndex == REMOTER_EXCEPTION_CODE) {
                exception = (Throwable) _reply.readSerializable();
            } else {
                exception = new RuntimeException(message);
            }
        }
        return exception;
    }

    /**
     * Called only from the constructor; returns the id the remote stub reports for itself.
     */
    private int __getStubID() {
        android.os.Parcel _args = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _args.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(TRANSACTION__getStubID, _args, _reply, 0);
            java.lang.Throwable exception = checkException(_reply);
            if (exception != null) {
                throw (RuntimeException)exception;
            }
            int _result = _reply.readInt();
            return _result;
        } catch (android.os.RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _args.recycle();
        }

    }

    /**
     * Called only from the constructor; the process id it returns separates stubs that share an id
     * across processes.
     */
    private int __getStubProcessID() {
        android.os.Parcel _args = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _args.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(TRANSACTION__getStubProcessID, _args, _reply, 0);
            java.lang.Throwable exception = checkException(_reply);
            if (exception != null) {
                throw (RuntimeException)exception;
            }
            int _result = _reply.readInt();
            return _result;
        } catch (android.os.RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _args.recycle();
        }

    }

    /**
     * Two proxies for the same remote stub hash alike because the hash is the stub's own id.
     */
    @Override
    public int hashCode() {
        return _binderID;
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when both the stub id and the stub process id match.
        return other instanceof IPolyCallListener_Proxy && other.hashCode() == hashCode() && _stubProcess == ((IPolyCallListener_Proxy)other)._stubProcess;
    }

    @Override
    public String toString() {
        return "IPolyCallListener_Proxy[ " + _stubProcess + ":" + _binderID + "]";
    }

    /**
     * Destroys and forgets the stub made for this local object, so a later call with it builds a
     * new stub; null and unknown objects are ignored.
     */
    public void destroyStub(Object original) {
        if (original == null) {
            return;
        }
        synchronized (stubMap) {
            IBinder remoteStub = stubMap.get(original);
            if (remoteStub != null) {
                ((remoter.RemoterStub)remoteStub).destroyStub();
                stubMap.remove(original);
            }
        }
    }

    /**
     * Reads the field once so the check uses a single value even if destroyProxy runs
     * concurrently.
     */
    private void __checkProxy() {
        IBinder remote = mRemote;
        if (remote == null) {
            throw new java.lang.RuntimeException("Trying to use a destroyed Proxy");
        }
    }

    /**
     * Detaches this proxy from the remote binder and destroys every stub it has created.
     */
    public void destroyProxy() {
        // Clearing the binder first makes later interface calls fail in __checkProxy before the
        // stubs are torn down.
        mRemote = null;
        unRegisterProxyListener(null);
        synchronized(stubMap) {
            for (IBinder remoteStub : stubMap.values()) {
                ((remoter.RemoterStub)remoteStub).destroyStub();
            }
            stubMap.clear();
        }
    }

    /**
     * Null until setRemoterGlobalProperties is called; sent as the last argument of each interface
     * call.
     */
    private Map<String, Object> __global_properties;

    /**
     * Sets the global properties that are sent along with every call
     *
     */
    public void setRemoterGlobalProperties(Map<String, Object> value) {
        __global_properties = value;
    }

    /**
     * Example: for an object of class B extending A where only A$$Parcelable exists, the lookup
     * for B fails, the loop moves to A, finds it and returns A; with no companion anywhere in the
     * chain it returns null.
     */
    private Class getParcelerClass(Object extra) {
        Class extraClass;
        if (extra != null) {
            extraClass = extra.getClass();
        } else {
            return null;
        }

        boolean parcelableFound=false;
        while (parcelableFound==false && extraClass!=null) {
            try {
                Class.forName(extraClass.getName()+"$$Parcelable");
                parcelableFound=true;
            }
            catch (ClassNotFoundException x) {
                extraClass = extraClass.getSuperclass();
            }
        }
        return extraClass;
    }

    /**
     * Reverse of the write path: loads the companion class, reads through its CREATOR and unwraps
     * the value with getParcel; any failure along the way returns null.
     */
    private Object getParcelerObject(String className, android.os.Parcel in)  {
        try {
            Class parcelerClass = Class.forName(className + "$$Parcelable");
            java.lang.reflect.Field creatorField = parcelerClass.getField("CREATOR");
            android.os.Parcelable.Creator parcelableCreator = (android.os.Parcelable.Creator)creatorField.get(null);
            Object creatorObj = parcelableCreator.createFromParcel(in);
            java.lang.reflect.Method creatorMethod = creatorObj.getClass().getMethod("getParcel", (Class<?>[]) null);
            return creatorMethod.invoke(creatorObj);
        }
        catch (Exception x) {
        }
        return null;
    }

    /**
     * Keys are the local objects held weakly, each mapped to the stub binder made for it; every
     * method touches it only under its own lock.
     */
    private Map<Object,IBinder> stubMap = new java.util.WeakHashMap<>();

}
