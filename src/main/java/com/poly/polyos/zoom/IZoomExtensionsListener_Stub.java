/*
 * Server side of the binder link: wraps a local implementation of the listener interface and turns
 * incoming transactions back into method calls on it. onTransact first renumbers the incoming code
 * when the proxy was built from an interface with a different number of methods. It then reads the
 * arguments and the global-properties map in the order the proxy writes them, installs the
 * properties around the call, and writes a status header into the reply. For two-way calls,
 * exceptions are serialized into the reply. destroyStub detaches the implementation so later calls
 * fail.
 */
package com.poly.polyos.zoom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

public class IZoomExtensionsListener_Stub extends Binder implements RemoterStub {

    private static final String DESCRIPTOR = "com.poly.polyos.zoom.IZoomExtensionsListener";
    protected final static int TRANSACTION_onPairingCodeAvailable_0 = 1;
    protected final static int TRANSACTION_onActivationCodeAvailable_1 = 2;
    protected final static int TRANSACTION_onActivationCodeAvailable_2 = 3;
    private final static int TRANSACTION__getStubID = 4;
    private final static int TRANSACTION__getStubProcessID = 5;
    private final static int REMOTER_EXCEPTION_CODE = -99999;
    /**
     * Method count on this side; mapTransactionCode compares against the literal 3 that equals it.
     */
    private static final int __lastMethodIndex = 3;
    private BinderWrapper binderWrapper;
    private IZoomExtensionsListener serviceImpl;

   /**
    * Static, so setStubProxyCheck switches the renumbering for every stub of this class in the
    * process at once.
    */
   private static boolean __checkStubProxyMatch = true; 
   /**
    * Learned from the first non-interface transaction and then fixed, so one stub assumes all its
    * callers share the same interface size.
    */
   private int __lastMethodIndexOfProxy = -1;
    
    
    public IZoomExtensionsListener_Stub(IZoomExtensionsListener serviceImpl) {
        this.serviceImpl = serviceImpl;
        binderWrapper = new BinderWrapper(this);
        // Attaching the wrapper lets a same-process queryLocalInterface return an object whose
        // asBinder is this stub.
        this.attachInterface(binderWrapper, DESCRIPTOR);
    }
    
    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
        throws RemoteException {
        try {
            
            int __realCode = mapTransactionCode(code);
            // The descriptor query is answered before enforceInterface because that request
            // carries no interface token.
            if (__realCode == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            
            switch(__realCode) {
                
                case TRANSACTION__getStubID: {
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    // The implementation's hashCode identifies the service; the proxy adopts it as
                    // its own hashCode.
                    reply.writeInt(serviceImpl.hashCode());
                    return true;
                }
                
                case TRANSACTION__getStubProcessID: {
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    reply.writeInt(android.os.Process.myPid());
                    return true;
                }
                
                case TRANSACTION_onPairingCodeAvailable_0: {
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);
                    final String pairingCode;
                    pairingCode = data.readString();
                    // Properties are read after the arguments because the proxy writes them last,
                    // and they are installed only around the implementation call.
                    RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                    serviceImpl.onPairingCodeAvailable(pairingCode);
                    RemoterGlobalProperties.reset();
                    // The zero status is written only after the call returns, so a failing call
                    // gets the catch block's header instead.
                    reply.writeNoException();
                    return true;
                }
                
                case TRANSACTION_onActivationCodeAvailable_1: {
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);
                    final String activationCode;
                    activationCode = data.readString();
                    RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                    serviceImpl.onActivationCodeAvailable(activationCode);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    return true;
                }
                
                case TRANSACTION_onActivationCodeAvailable_2: {
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);
                    final String activationCode;
                    activationCode = data.readString();
                    final String deviceID;
                    deviceID = data.readString();
                    RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                    serviceImpl.onActivationCodeAvailable(activationCode, deviceID);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    return true;
                }
            }
        } catch (Throwable e) {
            // A one-way caller reads no reply, so the failure is logged and rethrown rather than
            // written back.
            if ((flags & FLAG_ONEWAY)!=0) {
                Log.w(serviceImpl.getClass().getName(), "Binder call failed.", e);
               throw new RuntimeException(e);
            }
            // Rewinding drops anything already written; the reply then holds the exception code,
            // message and serialized exception in the order the proxy's checkException reads them.
            reply.setDataPosition(0);
            reply.writeInt(REMOTER_EXCEPTION_CODE);
            reply.writeString(e.getMessage());
            reply.writeSerializable(e);
            return true;
        }        
        
        // Codes matching no case fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
    
    /**
     * Hook run after the interface token is checked and before arguments are read; an exception
     * from it is returned to the caller like one from the implementation.
     */
    protected void onDispatchTransaction(int code) throws Exception {
        
    }
    
    
    /**
     * Walks up the class chain to the first class with a generated $$Parcelable companion; null
     * for a null instance or when none has one.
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

    @Override
    public void destroyStub() {
        try {
            // Detaching the wrapper and clearing its binder stops local lookups from reaching this
            // stub; errors are ignored so serviceImpl is still cleared.
            attachInterface(null, DESCRIPTOR);
            binderWrapper.binder = null;
        } catch (Throwable e) {
            // eat it
        }
        // Later transactions then hit a null implementation, and the resulting exception is
        // reported back to the caller.
        serviceImpl = null;
    }

    // Maps the proxy's transaction codes onto this stub's codes when the two interfaces differ in size
    private int mapTransactionCode(int code) {
        // Example: a proxy with 2 methods sends __getStubID as 3, so its last index is 2; code 3
        // maps to 3 - 2 + 3 = 4 and code 4 to 5, while method codes 1 and 2 pass through. A proxy
        // with 5 methods sends 6, which maps to 4, and its method codes 4 and 5 have no
        // counterpart here and throw.
        if (__checkStubProxyMatch && code != INTERFACE_TRANSACTION) {
            if (__lastMethodIndexOfProxy == -1) {
                // Relies on the first code being the proxy's __getStubID, which sits one past its
                // last method.
                __lastMethodIndexOfProxy = code - 1;
            }
            
            if (__lastMethodIndexOfProxy < 3) {
                if (code > __lastMethodIndexOfProxy) {
                    code = code - __lastMethodIndexOfProxy + 3; 
                } 
            } else if (__lastMethodIndexOfProxy > 3) {
                if (code > __lastMethodIndexOfProxy) {
                    code = code - __lastMethodIndexOfProxy + 3; 
                } else if (code > 3) {
                    throw new RuntimeException("Interface mismatch between Proxy and Stub " + code + " [3]. Use same interface for both client and server");
                }  
            }
        }

        return code;
    }
    
    /**
     * With the check off, codes are used exactly as received, even when a proxy size was already
     * learned.
     */
    public static void setStubProxyCheck(boolean shouldCheckStubProxyMatch) {
        __checkStubProxyMatch = shouldCheckStubProxyMatch;
    }

    
    
    /**
     * Minimal IInterface whose binder can be cleared on destroy, so local lookups stop reaching
     * the stub without replacing the wrapper.
     */
    private static class BinderWrapper implements IInterface {
        private IBinder binder;

        BinderWrapper(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }
    }
}
