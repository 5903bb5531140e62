/*
 * Client side of the CallSession binder interface. Each interface method packs its arguments and
 * the caller-set global properties into a Parcel, sends it to the remote binder under a fixed
 * transaction code, and unpacks the reply. Every reply starts with a status int that
 * checkException reads, so a service-side exception is rethrown here before any result is read.
 * Objects with a $$Parcelable companion class travel as a class name plus Parceler data; other
 * values go through Parcel.writeValue and readValue. The constructor makes two calls at once to
 * learn the stub's identity and process id, which drive hashCode, equals and toString, and
 * destroyProxy disables all later calls.
 */
package com.poly.polyos.call;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import remoter.RemoterProxyListener;
import remoter.RemoterStub;

import java.util.Map;
import java.util.WeakHashMap;

import org.parceler.ParcelWrapper;
import org.parceler.Parcels;

/**
 * PROXY IMPLEMENTATION<br>
 * INPUT SIGNATURE FOR THIS PROXY:<br>
 * public interface CallSession<br>
 * {<br>
 *  &nbsp;    Call getCall();<br>
 *  &nbsp;    Call.CallState getCallState();<br>
 *  &nbsp;    void notifyCallEnded();<br>
 *  &nbsp;    void notifyCallOnHold();<br>
 *  &nbsp;    void notifyCallStats(CallStats stats);<br>
 *  &nbsp;    void requestCallResume();<br>
 *  &nbsp;    boolean setAudioRoutes(com.poly.polyos.call.AudioRoute[] routes);<br>
 *  &nbsp;    com.poly.polyos.call.AudioRoute[] getAudioRoutes();<br>
 * }
 */
public class CallSession_Proxy implements CallSession {

    /**<br>
     * DESCRIPTOR: Constant used to identify the service that was&nbsp;
     * exposed in the original interface.<br>
     * REMOTER_EXCEPTION_CODE: Constant used to quickly&nbsp;
     * identify that an exception was already passed as-is
     * serialized to the client.<br>
     */
    private static final String DESCRIPTOR = "com.poly.polyos.call.CallSession";
    /**
     * The stub writes this in place of the normal zero status when it has serialized the thrown
     * Throwable itself. checkException then deserializes that object instead of building a plain
     * RuntimeException from the message.
     */
    private static final int REMOTER_EXCEPTION_CODE = -99999;
    /**<br>
     * (Methods/Signatures to be implemented)<br>
     * Call getCall(); [TRANSACTION_getCall_0]<br>
     * Call.CallState getCallState(); [TRANSACTION_getCallState_1]<br>
     * void notifyCallEnded(); [TRANSACTION_notifyCallEnded_2]<br>
     * void notifyCallOnHold(); [TRANSACTION_notifyCallOnHold_3]<br>
     * void notifyCallStats(CallStats stats); [TRANSACTION_notifyCallStats_4]<br>
     * void requestCallResume(); [TRANSACTION_requestCallResume_5]<br>
     * boolean setAudioRoutes(com.poly.polyos.call.AudioRoute[] routes); [TRANSACTION_setAudioRoutes_6]<br>
     * com.poly.polyos.call.AudioRoute[] getAudioRoutes(); [TRANSACTION_getAudioRoutes_7]<br>
     */
    protected static final int TRANSACTION_getCall_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
    protected static final int TRANSACTION_getCallState_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
    protected static final int TRANSACTION_notifyCallEnded_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
    protected static final int TRANSACTION_notifyCallOnHold_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
    protected static final int TRANSACTION_notifyCallStats_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
    protected static final int TRANSACTION_requestCallResume_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
    protected static final int TRANSACTION_setAudioRoutes_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
    protected static final int TRANSACTION_getAudioRoutes_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
 

    /**
     * These two codes sit one and two past the eight interface methods, and the stub uses the same
     * values. The stub's code mapping reads the first of them to work out how many methods the
     * proxy has.
     */
    private static final int TRANSACTION__getStubID = IBinder.FIRST_CALL_TRANSACTION + 8;
    private static final int TRANSACTION__getStubProcessID = IBinder.FIRST_CALL_TRANSACTION + 9;

    /**
     * Null after destroyProxy, which makes __checkProxy reject every forwarded call.
     */
    private IBinder mRemote;

    /**
     * At most one death listener is linked at a time, because registerProxyListener replaces any
     * earlier one.
     */
    private DeathRecipient proxyListener;

    /**
     * Both identity calls are blocking transactions made during construction, so a dead remote
     * makes the constructor throw a RuntimeException. The __getStubID call comes first, and the
     * stub uses it to learn the proxy's method count.
     */
    public CallSession_Proxy(IBinder remote) {
        mRemote = remote;
        _binderID = __getStubID();
        _stubProcess = __getStubProcessID();
    }

     //METHOD TO FORWARD from 'public Call getCall()'
     @Override
    public Call getCall() {
        __checkProxy();
        Call retValue = null;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
           // The map goes after any arguments because the stub reads the arguments first and then
           // the map.
           _data.writeMap(globalProperties);
           mRemote.transact(TRANSACTION_getCall_0, _data, _reply, 0);
           // checkException consumes the leading status int, so the result fields start right
           // after it.
           Throwable _ex = checkException(_reply);
           if(_ex != null) {
               throw (RuntimeException)_ex;
           }
            // A flag of 0 means the service returned null. Otherwise a class name and the Parceler
            // data follow.
            if(_reply.readInt() != 0)
            {
                // If the named class has no usable $$Parcelable companion, getParcelerObject
                // returns null, so such a payload also comes back as null.
                retValue = (Call) getParcelerObject(_reply.readString(), _reply);
            }
            else {
                retValue = null;
            }
        } catch (RemoteException e) {
            // Transport failures are wrapped because the CallSession methods declare no checked
            // exceptions.
            throw new RuntimeException(e);
        } finally {
            // Both parcels return to the pool on every path, including a rethrown service
            // exception.
            _reply.recycle();
            _data.recycle();
        }
        return retValue;
    }

     //METHOD TO FORWARD from 'public Call.CallState getCallState()'
     @Override
    public Call.CallState getCallState() {
        __checkProxy();
        Call.CallState retValue = null;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
           _data.writeMap(globalProperties);
           mRemote.transact(TRANSACTION_getCallState_1, _data, _reply, 0);
           Throwable _ex = checkException(_reply);
           if(_ex != null) {
               throw (RuntimeException)_ex;
           }
            // The stub writes 1 for a Parceler-wrapped value and 2 for a writeValue one, so
            // anything other than 1 is read back with readValue.
            if(_reply.readInt()==1)
            {
                retValue = (Call.CallState) getParcelerObject(_reply.readString(), _reply);
            }
            else
            {
                // The proxy's class loader is used to resolve the value's classes in this process.
                retValue = (Call.CallState) _reply.readValue(getClass().getClassLoader());
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return retValue;
    }

     //METHOD TO FORWARD from 'public void notifyCallEnded()'
     @Override
    public void notifyCallEnded() {
        __checkProxy();
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
           _data.writeMap(globalProperties);
           // Void calls still wait for the reply, so a service exception reaches the caller.
           mRemote.transact(TRANSACTION_notifyCallEnded_2, _data, _reply, 0);
           Throwable _ex = checkException(_reply);
           if(_ex != null) {
               throw (RuntimeException)_ex;
           }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

     //METHOD TO FORWARD from 'public void notifyCallOnHold()'
     @Override
    public void notifyCallOnHold() {
        __checkProxy();
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
           _data.writeMap(globalProperties);
           mRemote.transact(TRANSACTION_notifyCallOnHold_3, _data, _reply, 0);
           Throwable _ex = checkException(_reply);
           if(_ex != null) {
               throw (RuntimeException)_ex;
           }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

     //METHOD TO FORWARD from 'public void notifyCallStats(CallStats stats)'
     @Override
    public void notifyCallStats(CallStats stats) {
        __checkProxy();
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // Argument layout is int 1, class name and Parceler data, or int 0 for null, which the
            // stub turns back into a null CallStats.
            if(stats !=null)
            {
                _data.writeInt(1);
                // For a CallStats this resolves to CallStats itself because CallStats$$Parcelable
                // exists. A subclass without its own companion resolves to its nearest ancestor
                // that has one.
                Class<?> _wcls1 = getParcelerClass(stats);
                _data.writeString(_wcls1.getName());
                Parcels.wrap(_wcls1, stats).writeToParcel(_data, 0);
            }
            else
            {
               _data.writeInt(0);
            }
           _data.writeMap(globalProperties);
           mRemote.transact(TRANSACTION_notifyCallStats_4, _data, _reply, 0);
           Throwable _ex = checkException(_reply);
           if(_ex != null) {
               throw (RuntimeException)_ex;
           }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

     //METHOD TO FORWARD from 'public void requestCallResume()'
     @Override
    public void requestCallResume() {
        __checkProxy();
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
           _data.writeMap(globalProperties);
           mRemote.transact(TRANSACTION_requestCallResume_5, _data, _reply, 0);
           Throwable _ex = checkException(_reply);
           if(_ex != null) {
               throw (RuntimeException)_ex;
           }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

     //METHOD TO FORWARD from 'public boolean setAudioRoutes(com.poly.polyos.call.AudioRoute[] routes)'
     @Override
    public boolean setAudioRoutes(com.poly.polyos.call.AudioRoute[] routes) {
        __checkProxy();
        boolean retValue = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // getParcelerClass returns null both for a null array and for a type whose class chain
            // has no $$Parcelable companion. Either case is sent with writeValue under tag 2.
            Class<?> _wcls1 = getParcelerClass(routes);
            if (_wcls1!=null )
            {
                _data.writeInt(1);
                _data.writeString(_wcls1.getName());
                Parcels.wrap(_wcls1, routes).writeToParcel(_data, 0);
            }
            else
            {
                 _data.writeInt(2);
                 _data.writeValue(routes);
            }

           _data.writeMap(globalProperties);
           mRemote.transact(TRANSACTION_setAudioRoutes_6, _data, _reply, 0);
           Throwable _ex = checkException(_reply);
           if(_ex != null) {
               throw (RuntimeException)_ex;
           }
           // The stub encodes the boolean as 1 or 0.
           retValue = _reply.readInt()==1;
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return retValue;
    }

     //METHOD TO FORWARD from 'public com.poly.polyos.call.AudioRoute[] getAudioRoutes()'
     @Override
    public com.poly.polyos.call.AudioRoute[] getAudioRoutes() {
        __checkProxy();
        com.poly.polyos.call.AudioRoute[] retValue = null;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
           _data.writeMap(globalProperties);
           mRemote.transact(TRANSACTION_getAudioRoutes_7, _data, _reply, 0);
           Throwable _ex = checkException(_reply);
           if(_ex != null) {
               throw (RuntimeException)_ex;
           }
            // Same tag scheme as getCallState: 1 for Parceler data, 2 for writeValue.
            if(_reply.readInt()==1)
            {
               retValue = (com.poly.polyos.call.AudioRoute[])getParcelerObject(_reply.readString(), _reply);
            }
            else
            {
                retValue = (com.poly.polyos.call.AudioRoute[])_reply.readValue(getClass().getClassLoader());
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return retValue;
    }


    /**
     * NOTE:
     * These methods might be useful for a service implementation that requires some callback.
     * You can add them to your interface is needed
     */

    /**
     * Register a proxy listener.
     * When connection to service is lost, RemoterProxyListener.onProxyDead() is called.
     */
    public void registerProxyListener(RemoterProxyListener gListener) {
        // Unlinking any previous listener first keeps a single DeathRecipient linked to the
        // binder.
        unRegisterProxyListener(null);
        proxyListener = new DeathRecipient(gListener);
        // If linking throws, for example because the remote is already dead, linkToDeath ignores
        // the exception and onProxyDead is not called for this listener.
        linkToDeath(proxyListener);
    }

    /**
     * Unregister the proxy listener
     */
    public void unRegisterProxyListener(RemoterProxyListener gListener) {
        // The argument is not consulted; whatever listener is currently registered is removed.
        if(proxyListener!=null) {
            unlinkToDeath(proxyListener);
            // Clearing the inner listener means a binderDied that arrives afterwards finds null
            // and does not call onProxyDead.
            proxyListener.proxyListener = null;
        }
        proxyListener = null;
    }

    /**
     * Bridges binder death to a RemoterProxyListener; the listener field can be cleared to turn
     * the recipient into a no-op.
     */
    private static class DeathRecipient implements IBinder.DeathRecipient {
        private RemoterProxyListener proxyListener;

        DeathRecipient(RemoterProxyListener proxyListener) {
            this.proxyListener = proxyListener;
        }
        @Override
        public void binderDied() {
            if(proxyListener!=null) {
                proxyListener.onProxyDead();
            }
        }
    }

    public void linkToDeath(IBinder.DeathRecipient deathRecipient) {
        try {
            mRemote.linkToDeath(deathRecipient, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Any exception is ignored, including the one raised when destroyProxy has already cleared
     * mRemote before unregistering the listener.
     */
    public void unlinkToDeath(IBinder.DeathRecipient deathRecipient) {
        try {
            mRemote.unlinkToDeath(deathRecipient, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Returns false when the binder is dead or when the call throws, such as when mRemote is null
     * after destroyProxy.
     */
    public boolean isRemoteAlive() {
        boolean value = false;
        try {
            value = mRemote.isBinderAlive();
        } catch (Exception ignored) {
        }

        return value;
    }

    /**
     * Reads the status int that the stub writes first. A 0 means no exception and leaves the
     * parcel at the result. REMOTER_EXCEPTION_CODE is followed by a message and the serialized
     * Throwable. Any other non-zero code yields a RuntimeException that carries only the message.
     */
    private Throwable checkException(Parcel _reply) {
        Throwable _ex = null;
        int _excb = _reply.readInt();
        if(_excb != 0) {
            String message = _reply.readString();
            if(_excb == REMOTER_EXCEPTION_CODE) {
                _ex = (Throwable)_reply.readSerializable();
            } else {
                _ex = new RuntimeException(message);
            }
        }
        return _ex;
    }

    /**
     * Set once in the constructor from the stub's answers: the service implementation's hashCode
     * and the stub's process id.
     */
    private final int _binderID;
    private final int _stubProcess;

    /**
     * The stub answers with serviceImpl.hashCode(). The -1 default is never returned, because
     * every failure path throws.
     */
    private int __getStubID() {
        int retValue = -1;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);

            mRemote.transact(TRANSACTION__getStubID, _data, _reply, 0);
            Throwable _ex = checkException(_reply);
            if(_ex != null) {
                throw (RuntimeException)_ex;
            }
            retValue = _reply.readInt();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return retValue;
    }

    /**
     * The stub answers with its android.os.Process.myPid().
     */
    private int __getStubProcessID() {
        int retValue = -1;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);

            mRemote.transact(TRANSACTION__getStubProcessID, _data, _reply, 0);
            Throwable _ex = checkException(_reply);
            if(_ex != null) {
                throw (RuntimeException)_ex;
            }
            retValue = _reply.readInt();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return retValue;
    }

    /**
     * This is the remote implementation's hashCode, so two proxies to the same service object hash
     * alike.
     */
    @Override
    public int hashCode() {
        return _binderID;
    }

    @Override
    public boolean equals(Object obj) {
        // Both the service hashCode and the process id must match. For example, proxies printed as
        // [ 1234:5678] and [ 1234:5678] are equal, while [ 1234:5678] and [ 4321:5678] are not.
        if (obj instanceof CallSession_Proxy) {
            return obj.hashCode() == hashCode() && _stubProcess == ((CallSession_Proxy) obj)._stubProcess;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "CallSession_Proxy[ " + _stubProcess + ":" + _binderID + "]";
    }

    /**
     * Weakly keyed, so an entry disappears once its key object is collected. Access is
     * synchronized on the map itself.
     */
    private Map<Object, IBinder> stubMap = new WeakHashMap<>();

    /**
     * Destroys and forgets the stub recorded for obj, and does nothing for null or unrecorded
     * objects.
     */
    public void destroyStub(Object obj) {
        if(obj != null) {
            synchronized (stubMap) {
                IBinder stub = stubMap.get(obj);
                if (stub != null) {
                    ((RemoterStub) stub).destroyStub();
                    stubMap.remove(obj);
                }
            }
        }
    }

    /**
     * Guard run first in every forwarded method.
     */
    private void __checkProxy() {
        if(mRemote == null) {
            throw new RuntimeException("Trying to use a destroyed Proxy");
        }
    }

    /**
     * Clearing mRemote first makes any later call fail in __checkProxy. Then the death listener is
     * dropped, every recorded stub is destroyed and the map is emptied.
     */
    public void destroyProxy() {
        mRemote = null;
        unRegisterProxyListener(null);
        synchronized (stubMap) {
            for (IBinder interfaceObj : stubMap.values()) {
                ((RemoterStub)interfaceObj).destroyStub();
            }
            stubMap.clear();
        }
    }


   /**
    * Sent with every interface call. The same map object is kept, so later changes the caller
    * makes to it show up in later calls.
    */
   private Map<String, Object> globalProperties;

   public void setRemoterGlobalProperties(Map<String, Object> globalProperties) {
       this.globalProperties = globalProperties;
   }

   /**
    * Walks from obj's class up through its superclasses until one has a Name$$Parcelable class,
    * and returns that class. Returns null for a null obj, or when the walk passes Object without a
    * match.
    */
   private Class<?> getParcelerClass(Object obj) {
       if(obj!=null) {
           Class<?> cl = obj.getClass();
           boolean notFound = true;
           while (notFound && cl != null) {
               try {
                   // Class.forName with one argument uses this class's loader and initializes the
                   // companion class if it is found.
                   Class.forName(cl.getName() + "$$Parcelable");
                   notFound = false;
               } catch (ClassNotFoundException e) {
                   cl = cl.getSuperclass();
               }
           }
           return cl;
       }
       else
       {
           return null;
       }
   }

    /**
     * Rebuilds a value from Parceler data. It loads name$$Parcelable without initializing it,
     * requires that class to be both Parcelable and ParcelWrapper, reads the parcel through its
     * static CREATOR, then calls getParcel to unwrap the real object. Any failure, such as an
     * unknown name, yields null.
     */
    private Object getParcelerObject(String name, Parcel in)
    {
        try {
            Class<?> cl = Class.forName(name + "$$Parcelable", false, getClass().getClassLoader());
            // Only Parceler wrapper classes are instantiated from a name received over the binder.
            if (!Parcelable.class.isAssignableFrom(cl) || !ParcelWrapper.class.isAssignableFrom(cl)) {
                return null;
            }
            java.lang.reflect.Field field = cl.getField("CREATOR");
            Object loader = field.get(null);
            // This consumes the object's bytes, leaving the parcel positioned after it.
            Object parcelObj = ((Parcelable.Creator)loader).createFromParcel(in);

            return parcelObj.getClass().getMethod("getParcel").invoke(parcelObj);
            
        }
        catch (Exception ignored) {
        }
        return null;
    }

 }
