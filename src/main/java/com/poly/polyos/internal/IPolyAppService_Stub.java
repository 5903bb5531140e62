/*
 * Server-side binder that receives the proxy's transactions, reads arguments in the order the
 * proxy wrote them, calls the wrapped IPolyAppService and writes the reply. Each interface call
 * installs the caller's global properties in RemoterGlobalProperties for the duration of the call
 * and resets them afterwards. Any throwable becomes a reply carrying a marker code, the message
 * and the serialized throwable, except for one-way calls, which are logged and rethrown. Incoming
 * codes first pass through mapTransactionCode so a proxy built with a different number of methods
 * still reaches the right handler. destroyStub detaches the local interface and drops the
 * implementation.
 */
package com.poly.polyos.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.parceler.Parcels;

public class IPolyAppService_Stub extends Binder implements RemoterStub {

    private static final String DESCRIPTOR = "com.poly.polyos.internal.IPolyAppService";

    /**
     * specialized exception code for exceptions raised by the service
     */
    private static final int REMOTER_EXCEPTION_CODE = -99999;

    /* method identifiers */
    protected static final int TRANSACTION_getApplicationStates_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
    protected static final int TRANSACTION_registerListener_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
    protected static final int TRANSACTION_unRegisterListener_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
    protected static final int TRANSACTION_onActivityChanged_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
    protected static final int TRANSACTION_onFragmentChanged_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
    private static final int TRANSACTION__getStubID = IBinder.FIRST_CALL_TRANSACTION + 5;
    private static final int TRANSACTION__getStubProcessID = IBinder.FIRST_CALL_TRANSACTION + 6;
    /**
     * Attached as this binder's local interface; destroyStub clears its binder so local lookups no
     * longer lead back here.
     */
    private BinderWrapper binderWrapper;
    private IPolyAppService serviceImpl;

    /**
     * Whether incoming transaction codes are mapped against the proxy's
     * method indexes before dispatching.
     */
    private static boolean __checkStubProxyMatch = true;

    /**
     * Index of the last interface method known to this stub.
     */
    private static final int __lastMethodIndex = 5;

    /**
     * -1 = uninitialized
     * otherwise the last method index assumed for the proxy.
     */
    private int __lastMethodIndexOfProxy = -1;

    /**
     * Registers the wrapper under the descriptor that incoming tokens are checked against.
     */
    public IPolyAppService_Stub(IPolyAppService serviceImpl) {
        this.serviceImpl = serviceImpl;
        binderWrapper = new BinderWrapper(this);
        attachInterface(binderWrapper, DESCRIPTOR);
    }

    /**
     * Hook run after the token check and before arguments are read, given the unmapped code; empty
     * by default, and anything it throws becomes a failure reply.
     */
    protected void onDispatchTransaction(int transactionID) throws Exception {
    }

    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
        try {
            // Mapping happens before dispatch so the switch sees this stub's own codes.
            int mappedCode = mapTransactionCode(code);

            //default stub method
            if (mappedCode == IBinder.INTERFACE_TRANSACTION) {
                // reply with the interface descriptor
                reply.writeString(DESCRIPTOR);
                // The descriptor query is answered without the token check or any mapping.
                return true;
            }
            switch (mappedCode) {
                case TRANSACTION_getApplicationStates_0: {
                    // A token that does not match DESCRIPTOR makes enforceInterface throw, which
                    // the catch below turns into a failure reply.
                    data.enforceInterface(DESCRIPTOR);

                    onDispatchTransaction(code);

                    // Properties sent by the proxy are visible through RemoterGlobalProperties
                    // only while the implementation runs, then reset.
                    RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));

                    List<PolyAppState> _result = this.serviceImpl.getApplicationStates();
                    RemoterGlobalProperties.reset();

                    reply.writeNoException();

                    // A null list is sent as count -1 so the proxy can return null instead of an
                    // empty list.
                    if (_result != null) {
                        reply.writeInt(_result.size());

                        Iterator<PolyAppState> it = _result.iterator();
                        while (it.hasNext()) {
                            Object _polyAppState = it.next();

                            // When no class in the item's hierarchy has a generated wrapper this
                            // is null, getName throws, and the whole call turns into a failure
                            // reply.
                            Class cls = getParcelerClass(_polyAppState);
                            reply.writeString(cls.getName());
                            Parcelable wrapped = Parcels.wrap(cls, _polyAppState);
                            // The class name written just above lets the proxy find the same
                            // wrapper by name when reading.
                            wrapped.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        }
                    } else {
                        reply.writeInt(-1);
                    }

                    return true;
                }

                case TRANSACTION_registerListener_1: {
                    data.enforceInterface(DESCRIPTOR);

                    onDispatchTransaction(code);

                    IBinder _polyAppServiceListenerBinder = data.readStrongBinder();
                    // A fresh listener proxy is built around the received binder on every call; a
                    // null binder becomes a null listener.
                    IPolyAppServiceListener _polyAppServiceListener = (_polyAppServiceListenerBinder != null) ? new IPolyAppServiceListener_Proxy(_polyAppServiceListenerBinder) : (IPolyAppServiceListener) null;

                    RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));

                    this.serviceImpl.registerListener(_polyAppServiceListener);
                    RemoterGlobalProperties.reset();

                    reply.writeNoException();

                    return true;
                }

                case TRANSACTION_unRegisterListener_2: {
                    data.enforceInterface(DESCRIPTOR);

                    onDispatchTransaction(code);

                    IBinder _polyAppServiceListenerBinder = data.readStrongBinder();
                    // Same unwrapping as registerListener, so unregistering depends on the binder
                    // the proxy sends for that listener.
                    IPolyAppServiceListener _polyAppServiceListener = (_polyAppServiceListenerBinder != null) ? new IPolyAppServiceListener_Proxy(_polyAppServiceListenerBinder) : (IPolyAppServiceListener) null;

                    RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));

                    this.serviceImpl.unRegisterListener(_polyAppServiceListener);
                    RemoterGlobalProperties.reset();

                    reply.writeNoException();

                    return true;
                }

                case TRANSACTION_onActivityChanged_3: {
                    data.enforceInterface(DESCRIPTOR);

                    onDispatchTransaction(code);

                    // Read in the order the proxy wrote them: package name first, then activity
                    // name.
                    String _packageName = data.readString();

                    String _activityName = data.readString();

                    RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));

                    this.serviceImpl.onActivityChanged(_packageName, _activityName);
                    RemoterGlobalProperties.reset();

                    reply.writeNoException();

                    return true;
                }

                case TRANSACTION_onFragmentChanged_4: {
                    data.enforceInterface(DESCRIPTOR);

                    onDispatchTransaction(code);

                    String _packageName = data.readString();

                    String _fragmentName = data.readString();

                    RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));

                    this.serviceImpl.onFragmentChanged(_packageName, _fragmentName);
                    RemoterGlobalProperties.reset();

                    reply.writeNoException();

                    return true;
                }

                // Bookkeeping call: no hook, no global properties, just the implementation's
                // hashCode, which the proxy uses as its own hash.
                case TRANSACTION__getStubID: {
                    data.enforceInterface(DESCRIPTOR);

                    reply.writeNoException();
                    reply.writeInt(serviceImpl.hashCode());
                    return true;
                }

                case TRANSACTION__getStubProcessID: {
                    data.enforceInterface(DESCRIPTOR);

                    reply.writeNoException();
                    // Process ID of the process hosting this stub; the proxy compares it in
                    // equals.
                    reply.writeInt(Process.myPid());
                    return true;
                }

            }
        } catch (Throwable t) {
            // A one-way call has no reply for the caller to read, so the failure is logged and
            // rethrown instead.
            if ((flags & FLAG_ONEWAY) != 0) {
                Log.w(serviceImpl.getClass().getName(), "Binder call failed.", t);
                throw new RuntimeException(t);
            }

            // Rewinding to the start overwrites any partly written result, so the proxy's
            // checkException reads the marker code first.
            reply.setDataPosition(0);
            reply.writeInt(REMOTER_EXCEPTION_CODE);
            reply.writeString(t.getMessage());
            reply.writeSerializable(t);
            return true;
        }

        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Same lookup as the proxy's: nearest class in the hierarchy with a generated "$$Parcelable"
     * companion, or null.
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
     * Method which is used to destroy stub.
     */
    @Override
    public void destroyStub() {
        try {
            // After this, local interface queries find nothing, and with serviceImpl null any
            // further interface transaction throws and is answered with a failure reply.
            attachInterface(null, DESCRIPTOR);
            binderWrapper.binder = null;
        } catch (Throwable t) {
            // DO NOTHING
        }
        this.serviceImpl = null;
    }

    /**
     * map incoming transaction code between
     * original and actual incoming function codes.
     * maps only interface functions, not reserved service functions.
     *
     * @return mapped transaction id
     */
    private int mapTransactionCode(int code) {

        // no mapping needed.
        if (__checkStubProxyMatch == false) {
            // With checking off, codes are used exactly as received.
            return code;
        }

        // dont map os provided functions.
        if (code == IBinder.INTERFACE_TRANSACTION) {
            return code;
        }

        // initialize from the first incoming transaction code
        if (__lastMethodIndexOfProxy == -1) {
            // Fixed by the first call and kept for the life of this stub; the proxy constructor's
            // first call is __getStubID, so with FIRST_CALL_TRANSACTION at 1 a matching proxy
            // sends 6 and this becomes 5.
            __lastMethodIndexOfProxy = code - 1;
        }

        // Worked case: a proxy with seven interface methods sends __getStubID as 8, so the proxy's
        // last index is 7; codes 6 and 7 are methods this stub lacks and throw, while 8 maps to 8
        // - 7 + 5 = 6 and 9 to 7.
        if (__lastMethodIndexOfProxy >= __lastMethodIndex) {
            // proxy has more method indexes
            if (__lastMethodIndexOfProxy > __lastMethodIndex) {
                if (code <= __lastMethodIndexOfProxy) {
                    // methods the stub does not know
                    if (code > __lastMethodIndex) {
                        throw new RuntimeException("Interface mismatch between Proxy and Stub " + code + " [" + __lastMethodIndex + "]. Use same interface for both client and server");
                    }
                } else {
                    code -= __lastMethodIndexOfProxy;
                    code += __lastMethodIndex;
                }
            }
        } else if (code > __lastMethodIndexOfProxy) {
            // Worked case: a proxy with three interface methods sends __getStubID as 4, so the
            // proxy's last index is 3; 4 maps to 4 - 3 + 5 = 6, and codes 1 to 3 pass unchanged.
            code -= __lastMethodIndexOfProxy;
            code += __lastMethodIndex;
        }
        return code;
    }

    /**
     * Set whether to check for proxy-stub interface matches or not.<br>
     * if you can use same interface version for both proxy and Stub IPC then turn this off
     */
    public static void setStubProxyCheck(boolean value) {
        // Static, so the setting applies to every instance of this stub class at once.
        __checkStubProxyMatch = value;
    }

    /**
     * Interface attached to this stub; its binder is cleared when the stub is destroyed.
     */
    private static class BinderWrapper implements IInterface {

        /**
         * Nulled by destroyStub, after which asBinder returns null.
         */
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
