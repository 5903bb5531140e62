/*
 * Server side of a binder interface for a room service: onTransact checks the interface token,
 * maps the caller's transaction code onto this stub's numbering, sets the caller's context map in
 * RemoterGlobalProperties around the call into serviceImpl, and writes the result to the reply. A
 * non-null result is written as a presence flag (or a list size), a class name and a Parceler
 * wrapper. Any Throwable becomes an exception reply unless the call was one-way. Codes 1 to 6 are
 * service methods, and codes 7 and 8 return the implementation's hashCode and the process id.
 * destroyStub detaches the stub and drops the implementation.
 */
package com.poly.polyos.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

import com.poly.polyos.ResponseStatus;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

public class IPolyRoomService_Stub extends Binder implements RemoterStub {

    private static final String DESCRIPTOR = "com.poly.polyos.room.IPolyRoomService";
    /**
     * Marker written at the start of a two-way reply when the call threw; the message and the
     * serialized Throwable follow it.
     */
    private static final int REMOTER_EXCEPTION_CODE = -99999;

    protected static final int TRANSACTION_getDeviceType_0 = 1;
    protected static final int TRANSACTION_sendMessage_1 = 2;
    protected static final int TRANSACTION_registerRoomListener_2 = 3;
    protected static final int TRANSACTION_unRegisterRoomListener_3 = 4;
    protected static final int TRANSACTION_getPairedDevices_4 = 5;
    protected static final int TRANSACTION_getLocalDevice_5 = 6;

    /**
     * Codes 7 and 8 come right after the last service method, and __lastMethodIndex (6) is the
     * point mapTransactionCode uses to translate codes from a proxy that has a different method
     * count.
     */
    private static final int TRANSACTION__getStubID = 7;
    private static final int TRANSACTION__getStubProcessID = 8;
    private static final int __lastMethodIndex = TRANSACTION_getLocalDevice_5;
    /**
     * Held per instance. It is set from the first non-interface code received and then stays
     * fixed; -1 means no call has arrived yet.
     */
    private int __lastMethodIndexOfProxy = -1;
    /**
     * Static, so setStubProxyCheck turns code mapping on or off for every stub in the process at
     * once.
     */
    private static boolean __checkStubProxyMatch = true;

    private BinderWrapper binderWrapper;
    private IPolyRoomService serviceImpl;

    public IPolyRoomService_Stub(IPolyRoomService serviceImpl) {
        this.serviceImpl = serviceImpl;
        // attachInterface stores the wrapper, whose asBinder returns this stub, so a same-process
        // queryLocalInterface with DESCRIPTOR returns it.
        this.binderWrapper = new BinderWrapper(this);
        this.attachInterface(binderWrapper, DESCRIPTOR);
    }

    /**
     * Hook called with the raw, unmapped code after the token check and before arguments are read;
     * anything it throws goes to the catch block like a service failure.
     */
    protected void onDispatchTransaction(int code) throws Exception { }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        try {
            // The switch compares against the mapped code, while onDispatchTransaction and the
            // fallback to super get the raw code.
            int mappedCode = mapTransactionCode(code);
            switch (mappedCode) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // The two info cases read no context map and skip onDispatchTransaction.
                case TRANSACTION__getStubID:
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    reply.writeInt(serviceImpl.hashCode());
                    return true;
                case TRANSACTION__getStubProcessID:
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    reply.writeInt(Process.myPid());
                    return true;
                case TRANSACTION_getDeviceType_0:
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);
                    // The caller's context map follows the arguments; RemoterGlobalProperties.set(map) is called before
                    // the service call and RemoterGlobalProperties.reset() after it.
                    Map<String, String> context_0 = data.readHashMap(getClass().getClassLoader());
                    RemoterGlobalProperties.set(context_0);
                    DeviceType type = serviceImpl.getDeviceType();
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    // Return encoding is int 1, the name of the nearest class with a Parceler
                    // companion, then the wrapped parcel; a null result is written as int 0 alone.
                    if (type != null) {
                        reply.writeInt(1);
                        Class<?> parcelerClass = getParcelerClass(type);
                        reply.writeString(parcelerClass != null ? parcelerClass.getName() : null);
                        Parcels.wrap(parcelerClass, type).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_sendMessage_1:
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);
                    String message_01 = data.readString();
                    Map<String, String> context_1 = data.readHashMap(getClass().getClassLoader());
                    RemoterGlobalProperties.set(context_1);
                    ResponseStatus status_0 = serviceImpl.sendMessage(message_01);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    if (status_0 != null) {
                        reply.writeInt(1);
                        Class<?> parcelerClass = getParcelerClass(status_0);
                        reply.writeString(parcelerClass != null ? parcelerClass.getName() : null);
                        Parcels.wrap(parcelerClass, status_0).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_registerRoomListener_2:
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);
                    IBinder binder = data.readStrongBinder();
                    // A new proxy is built around the incoming binder on every call, so
                    // unRegisterRoomListener never gets the same object that registration got; the
                    // two calls are related only through the wrapped binder. A null binder becomes
                    // a null listener.
                    IPolyRoomListener listener_0 = binder != null ? new IPolyRoomListener_Proxy(binder) : null;
                    Map<String, String> context_2 = data.readHashMap(getClass().getClassLoader());
                    RemoterGlobalProperties.set(context_2);
                    serviceImpl.registerRoomListener(listener_0);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unRegisterRoomListener_3:
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);
                    IBinder binder_1 = data.readStrongBinder();
                    IPolyRoomListener listener_1 = binder_1 != null ? new IPolyRoomListener_Proxy(binder_1) : null;
                    Map<String, String> context_3 = data.readHashMap(getClass().getClassLoader());
                    RemoterGlobalProperties.set(context_3);
                    serviceImpl.unRegisterRoomListener(listener_1);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getPairedDevices_4:
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);
                    Map<String, String> context_4 = data.readHashMap(getClass().getClassLoader());
                    RemoterGlobalProperties.set(context_4);
                    List<DeviceInfo> deviceInfo = serviceImpl.getPairedDevices();
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    if (deviceInfo != null) {
                        // A list is written as a count, then a class name and a parcel for each
                        // element; -1 marks a null list, so a reader can tell null from empty
                        // (count 0).
                        reply.writeInt(deviceInfo.size());
                        for (DeviceInfo info : deviceInfo) {
                            Class<?> c = getParcelerClass(info);
                            reply.writeString(c.getName());
                            Parcels.wrap(c, info).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        }
                    } else {
                        reply.writeInt(-1);
                    }
                    return true;
                case TRANSACTION_getLocalDevice_5:
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);
                    Map<String, String> context_5 = data.readHashMap(getClass().getClassLoader());
                    RemoterGlobalProperties.set(context_5);
                    DeviceInfo localDeviceInfo = serviceImpl.getLocalDevice();
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    if (localDeviceInfo != null) {
                        reply.writeInt(1);
                        Class<?> parcelerClass = getParcelerClass(localDeviceInfo);
                        reply.writeString(parcelerClass != null ? parcelerClass.getName() : null);
                        Parcels.wrap(parcelerClass, localDeviceInfo).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
            }
        } catch (Throwable t) {
            // A one-way call has no reply to carry the error, so the Throwable is logged and
            // rethrown to the binder layer.
            if ((flags & FLAG_ONEWAY) != 0) {
                Log.w(serviceImpl.getClass().getName(), "Binder call failed.", t);
                throw new RuntimeException(t);
            } else {
                // Rewinding to position 0 lets the exception marker overwrite anything a case
                // already wrote, such as the writeNoException value.
                reply.setDataPosition(0);
                reply.writeInt(REMOTER_EXCEPTION_CODE);
                reply.writeString(t.getMessage());
                reply.writeSerializable(t);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Walks from the object's runtime class up the superclass chain until it finds a class with a
     * generated "$$Parcelable" companion, and returns that class. It returns null when the object
     * is null or when no class on the chain has a companion. For example, a subclass without its
     * own companion resolves to its parent if the parent has one.
     */
    private Class<?> getParcelerClass(Object parceler) {
        if (parceler != null) {
            Class<?> clazz = parceler.getClass();
            boolean found = false;
            while (!found && clazz != null) {
                try {
                    Class.forName(clazz.getName() + "$$Parcelable");
                    found = true;
                } catch (ClassNotFoundException e) {
                    clazz = clazz.getSuperclass();
                }
            }
            return clazz;
        }
        return null;
    }

    /**
     * Reverse of the write path: loads the companion for className, creates it from the Parcel
     * through its static CREATOR, and unwraps the value with getParcel. Any failure returns null.
     */
    private Object getParcelerObject(String className, Parcel parcel) {
        try {
            Class<?> classParcelable = Class.forName(className + "$$Parcelable");
            Parcelable.Creator creator = (Parcelable.Creator) classParcelable.getField("CREATOR").get(null);

            Object parcelable = creator.createFromParcel(parcel);
            Method method = parcelable.getClass().getMethod("getParcel");

            // call the get method
            return method.invoke(parcelable);
        } catch (Exception e) {
            // ignore.
        }
        return null;
    }

    /**
     * Detaching the interface and clearing the wrapper's binder stop local lookups from returning
     * this stub. Errors there are ignored, so serviceImpl is still cleared.
     */
    public void destroyStub() {
        try {
            this.attachInterface(null, DESCRIPTOR);
            binderWrapper.binder = null;
        } catch (Throwable t) {}
        this.serviceImpl = null;
    }

    /**
     * Translates codes from a proxy built with a different method count. The first code received
     * is taken as the proxy's last method index plus one, and codes above that index are moved
     * onto this stub's extra codes. With 4 proxy methods, the first code 5 sets the index to 4,
     * and codes 5 and 6 map to 7 and 8. With 8 proxy methods, codes 7 and 8 name methods this stub
     * lacks and throw, while code 9 maps to 7.
     */
    private int mapTransactionCode(int code) {
        if (__checkStubProxyMatch && code != INTERFACE_TRANSACTION) {
            if (__lastMethodIndexOfProxy == -1) {
                __lastMethodIndexOfProxy = code - 1;
            }
            if (__lastMethodIndexOfProxy < __lastMethodIndex) {
                if (code > __lastMethodIndexOfProxy) {
                    code = code - __lastMethodIndexOfProxy + __lastMethodIndex;
                }
            } else if (__lastMethodIndexOfProxy > __lastMethodIndex) {
                if (code <= __lastMethodIndexOfProxy) {
                    if (code > __lastMethodIndex) {
                        throw new RuntimeException("Interface mismatch between Proxy and Stub " + code + " [" + __lastMethodIndex + "]. Use same interface for both client and server");
                    }
                } else {
                    code = code - __lastMethodIndexOfProxy + __lastMethodIndex;
                }
            }
        }
        return code;
    }

    /**
     * Turning the check off passes codes through unchanged.
     */
    public static void setStubProxyCheck(boolean flag) {
    __checkStubProxyMatch = flag;
    }

    /**
     * Small IInterface that attachInterface hands back; destroyStub nulls its binder.
     */
    private static class BinderWrapper implements IInterface  {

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
