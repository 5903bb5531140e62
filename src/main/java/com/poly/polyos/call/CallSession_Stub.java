/*
 * Service side of the CallSession binder interface: a Binder that decodes each incoming
 * transaction, calls the wrapped CallSession implementation, and writes the result in the layout
 * CallSession_Proxy reads. Every handled call checks the interface token, remaps the transaction
 * code in case the client was built from a different method list, sets the caller's global
 * properties around the service call, and writes a zero status before the result. A Throwable
 * raised during this is serialized into the reply under REMOTER_EXCEPTION_CODE for a blocking
 * call, or logged and rethrown for a oneway call. destroyStub detaches the implementation, so
 * later calls fail.
 */
package com.poly.polyos.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

import org.parceler.ParcelWrapper;
import org.parceler.Parcels;

/**
 * IMPLEMENTATION STUB<br>
 * INPUT SIGNATURE FROM WHICH THIS STUB IS CREATED:<br>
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
public class CallSession_Stub extends Binder implements RemoterStub {

    /**<br>
     * DESCRIPTOR: Constant used to identify the service that was&nbsp;
     * exposed in the original interface.<br>
     * REMOTER_EXCEPTION_CODE: Constant used to quickly&nbsp;
     * identify that an exception was already passed as-is
     * serialized to the client.<br>
     */
    private static final String DESCRIPTOR = "com.poly.polyos.call.CallSession";
    /**
     * The proxy's checkException recognizes this value as meaning that a message and a serialized
     * Throwable follow.
     */
    private static final int REMOTER_EXCEPTION_CODE = -99999;

    /**<br>
     * (Methods/Signatures that require implementation)<br>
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
     * These must stay one and two past the last interface method. mapTransactionCode infers the
     * proxy's method count from the first code of this kind it receives.
     */
    private static final int TRANSACTION__getStubID = IBinder.FIRST_CALL_TRANSACTION + 8;
    private static final int TRANSACTION__getStubProcessID =  IBinder.FIRST_CALL_TRANSACTION + 9;

    /**
     * Null after destroyStub. Any later call then throws inside the try, and the exception is sent
     * back to the caller.
     */
    private CallSession serviceImpl;

    /**
     * Highest interface method code. FIRST_CALL_TRANSACTION is 1, so the eight methods use codes 1
     * to 8 and the two identity calls use 9 and 10.
     */
    private static final int __lastMethodIndex = 8;
    /**
     * Learned from the first non-interface transaction this stub receives; it is -1 until then.
     */
    private int __lastMethodIndexOfProxy = -1;

    public CallSession_Stub(CallSession impl) {
        this.serviceImpl = impl;
        binderWrapper = new BinderWrapper(this);
        // queryLocalInterface on this binder returns the wrapper rather than the stub. The
        // wrapper's asBinder points back to this stub until destroyStub clears it.
        attachInterface(binderWrapper, DESCRIPTOR);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        try {

            // The cases below compare the mapped code, but onDispatchTransaction and
            // super.onTransact receive the original one.
            int mappedCode = mapTransactionCode(code);

             switch (mappedCode)
               { 
                  // Answers descriptor queries without a token check or global properties.
                  case INTERFACE_TRANSACTION:
                  {
                        reply.writeString(DESCRIPTOR);
                        return true;
                  }
                  case TRANSACTION__getStubID:
                  case TRANSACTION__getStubProcessID:
                  {
                    // No global properties are read here, because the proxy sends only the token
                    // for these two calls.
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    if (mappedCode == TRANSACTION__getStubID) {
                        // Two stubs wrapping the same implementation report the same id, which the
                        // proxy uses for equals together with the pid.
                        reply.writeInt(serviceImpl.hashCode());
                    }
                    else {
                        reply.writeInt(android.os.Process.myPid());
                    }
                    return true;
                  }
                  case TRANSACTION_getCall_0:
                  {
                        data.enforceInterface(DESCRIPTOR);
                        // Hook called after the token check and before anything is read or the
                        // service runs. An exception from it is reported like a service exception.
                        onDispatchTransaction(code);
                        // Context: read global properties.
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        Call retValue = serviceImpl.getCall();
                        // Context: reset global properties
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        // Reply layout is status 0, then either 1, class name and Parceler data,
                        // or 0 for null, matching CallSession_Proxy.getCall.
                        if(retValue != null) {
                            reply.writeInt(1);
                            Class<?> _wcls1 = getParcelerClass(retValue);
                            reply.writeString(_wcls1 != null ? _wcls1.getName() : null);
                            // The flags value 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                            Parcels.wrap(_wcls1, retValue).writeToParcel(reply, 1);
                        }
                        else
                        {
                            reply.writeInt(0);
                        }
                        return true;
                  }
                  case TRANSACTION_getCallState_1:
                  {
                        data.enforceInterface(DESCRIPTOR);
                        onDispatchTransaction(code);
                        // Context: read global properties.
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        Call.CallState retValue = serviceImpl.getCallState();
                        // Context: reset global properties
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        // A null value, or one whose class chain has no $$Parcelable companion,
                        // goes out under tag 2 via writeValue, and the proxy reads it back with
                        // readValue.
                        Class<?> _wcls1 = getParcelerClass(retValue);
                        if (_wcls1 != null) {
                            reply.writeInt(1);
                            reply.writeString(_wcls1.getName());
                            Parcels.wrap(_wcls1, retValue).writeToParcel(reply, 0);
                        }
                        else {
                            reply.writeInt(2);
                            reply.writeValue(retValue);
                        }
                        return true;
                  }
                  case TRANSACTION_notifyCallEnded_2:
                  {
                        data.enforceInterface(DESCRIPTOR);
                        onDispatchTransaction(code);
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        serviceImpl.notifyCallEnded();
                        // Context: reset global properties
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        return true;
                  }
                  case TRANSACTION_notifyCallOnHold_3:
                  {
                        data.enforceInterface(DESCRIPTOR);
                        onDispatchTransaction(code);
                        // Context: read global properties.
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        serviceImpl.notifyCallOnHold();
                        // Context: reset global properties
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        return true;
                  }
                  case TRANSACTION_notifyCallStats_4:
                  {
                        data.enforceInterface(DESCRIPTOR);
                        onDispatchTransaction(code);
                        // Flag 0 means the proxy sent null. Otherwise the class name and Parceler
                        // data follow, and the properties map comes after them.
                        CallStats _wparam_stats=null;
                        if(data.readInt()!=0)
                        {  
                            _wparam_stats = (CallStats)getParcelerObject(data.readString(), data);
                        }
                        // Context: read global properties.
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        serviceImpl.notifyCallStats(_wparam_stats);
                        // Context: reset global properties
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        return true;
                  }
                  case TRANSACTION_requestCallResume_5:
                  {
                        data.enforceInterface(DESCRIPTOR);
                        onDispatchTransaction(code);
                        // Context: read global properties.
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        serviceImpl.requestCallResume();
                        // Context: reset global properties
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        return true;
                  }
                  case TRANSACTION_setAudioRoutes_6:
                  {
                        data.enforceInterface(DESCRIPTOR);
                        onDispatchTransaction(code);
                        com.poly.polyos.call.AudioRoute[] _wparam_routes;
                        // Tag 1 means a class name and Parceler data follow. Any other tag, which
                        // is 2 from the proxy, means writeValue was used.
                        int typeId=data.readInt();
                        if(typeId==1)
                        {
                            _wparam_routes= (com.poly.polyos.call.AudioRoute[]) (com.poly.polyos.call.AudioRoute[])getParcelerObject(data.readString(), data);;
                        }
                        else
                        {
                            _wparam_routes = (com.poly.polyos.call.AudioRoute[])data.readValue(getClass().getClassLoader());
                        }
                        // Context: read global properties.
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        boolean retValue = serviceImpl.setAudioRoutes(_wparam_routes);
                        // Context: reset global properties
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        // Encoded as 1 or 0, and the proxy treats only 1 as true.
                        reply.writeInt(retValue?1:0);
                        return true;
                  }
                  case TRANSACTION_getAudioRoutes_7:
                  {
                        data.enforceInterface(DESCRIPTOR);
                        onDispatchTransaction(code);
                        // Context: read global properties.
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        com.poly.polyos.call.AudioRoute[] retValue = serviceImpl.getAudioRoutes();
                        // Context: reset global properties
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        Class<?> _wcls1 = getParcelerClass(retValue);
                        if (_wcls1 != null) {
                            reply.writeInt(1);
                            reply.writeString(_wcls1.getName());
                            Parcels.wrap(_wcls1, retValue).writeToParcel(reply, 0);
                        }
                        else {
                            reply.writeInt(2);
                            reply.writeValue(retValue);
                        }
                        return true;
                  }

               }
        }
        catch (Throwable t) {
              // A oneway caller does not wait for a reply, so the failure is logged and rethrown
              // here instead.
              if((flags & IBinder.FLAG_ONEWAY)!=0) {
                  Log.w(serviceImpl.getClass().getName(), "Binder call failed.", t);
                  throw new RuntimeException(t);
              }
              else {
                  // Rewinding overwrites anything already written, such as the zero status, so the
                  // proxy reads the exception code as the first int.
                  reply.setDataPosition(0);
                  reply.writeInt(REMOTER_EXCEPTION_CODE);
                  String message = t.getMessage();
                  reply.writeString(message);
                  // The proxy reads the message and then this object, in that order.
                  reply.writeSerializable(t);
                  return true;
              }
        }
        // Codes that match no case after mapping go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

   /**
    * Same lookup as in CallSession_Proxy: returns the nearest class in obj's chain that has a
    * $$Parcelable companion, or null.
    */
   private Class<?> getParcelerClass(Object obj) {
       if(obj!=null) {
           Class<?> cl = obj.getClass();
           boolean notFound = true;
           while (notFound && cl != null) {
               try {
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
    * Loads name$$Parcelable without initializing it and accepts it only if it is a Parcelable
    * ParcelWrapper. It then reads through that class's CREATOR and unwraps the result with
    * getParcel. Any failure returns null, so a bad argument reaches the service as null.
    */
   private Object getParcelerObject(String name, Parcel in) {
       try {
           Class<?> cl = Class.forName(name + "$$Parcelable", false, getClass().getClassLoader());
           if (!Parcelable.class.isAssignableFrom(cl) || !ParcelWrapper.class.isAssignableFrom(cl)) {
               return null;
           }
           java.lang.reflect.Field field = cl.getField("CREATOR");
           Parcelable.Creator loader = (Parcelable.Creator) field.get(null);
           Object parcelObj = loader.createFromParcel(in);
           return parcelObj.getClass().getMethod("getParcel").invoke(parcelObj);
       } catch (Exception e) {
           return null;
       }
   }

    /**
     * Caution: this call will not forward its call to your 'CallSession'service implementation (can be called to stop forwarding).
     */
    @Override
    public void destroyStub() {
        // Detaching the wrapper and clearing its binder stops queryLocalInterface from handing out
        // this stub. Failures here are ignored so that serviceImpl is still cleared.
        try {
            attachInterface(null, DESCRIPTOR);
            binderWrapper.binder = null;
        } catch (Throwable ignored){ }
        serviceImpl = null;
    }

    /**
     * Translates a client code when the proxy was built from a different method list. The first
     * non-interface code is taken to be the proxy's __getStubID, which CallSession_Proxy's
     * constructor sends first, so that code minus one is the proxy's last method code. Example: a
     * proxy with 6 methods sends 7 first, giving 6. Codes 1 to 6 then pass through unchanged, and
     * codes 7 and 8 become 9 and 10, the stub's identity codes.
     */
    private int mapTransactionCode(int code) {
        if(__checkStubProxyMatch && code!=INTERFACE_TRANSACTION) {
            if(__lastMethodIndexOfProxy==-1) {
                __lastMethodIndexOfProxy = code - 1;
            }
            // compare proxy and stub index of methods (can be different)
            if(__lastMethodIndexOfProxy < __lastMethodIndex) {
                if(code <= __lastMethodIndexOfProxy) {
                    return code;
                }
            }
            else {
                // Same method count, the normal case where code 9 arrives first: every code passes
                // through unchanged.
                if(__lastMethodIndexOfProxy == __lastMethodIndex) {
                    return code;
                }
                // For a proxy with more methods, say 10, codes 9 and 10 name methods this stub
                // lacks and are rejected, while 11 and 12 map to 9 and 10.
                if(code <= __lastMethodIndexOfProxy) {
                    if(code > __lastMethodIndex) {
                        throw new RuntimeException("Interface mismatch between Proxy and Stub " + code + " [8]. Use same interface for both client and server");
                    }
                    return code;
                }
            }
            int diff = code - __lastMethodIndexOfProxy;
            code = __lastMethodIndex + diff;
        }
        return code;
    }

    /**
     * Static, so turning the check off affects every stub in the process. While it is off, codes
     * are used as received.
     */
    private static boolean __checkStubProxyMatch = true;

    public static void setStubProxyCheck(boolean value) {
        __checkStubProxyMatch = value;
    }

    /**
     * Empty hook for subclasses. It runs before each interface method, and throwing from it aborts
     * the call and sends that exception to the client.
     */
    protected void onDispatchTransaction(int actionCode) throws Exception {
    }

    /**
     * IInterface registered with attachInterface; destroyStub clears its binder reference.
     */
    private static class BinderWrapper implements IInterface {
       private IBinder binder;
       BinderWrapper(IBinder binder) {
           this.binder = binder;
       }

       public IBinder asBinder() {
           return binder;
       }
   }


   private BinderWrapper binderWrapper;
}
