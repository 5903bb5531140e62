/*
 * Server side of the IPolyAudioListener binder channel: onTransact maps the incoming code, checks
 * the interface token, and reads the arguments and global properties map in the order the proxy
 * wrote them. It then calls the wrapped listener with those properties installed in
 * RemoterGlobalProperties. Two extra codes answer the proxy's identity queries with the listener's
 * hashCode and this process ID. Any Throwable from a two-way call is written back as a status
 * code, a message and a serialized Throwable for the proxy's checkException, and destroyStub
 * detaches the listener.
 */
package com.poly.polyos.audio;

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
import java.util.Map;

public class IPolyAudioListener_Stub extends Binder implements RemoterStub {

    /**
     * Attaching the wrapper under DESCRIPTOR lets a same-process queryLocalInterface lookup find
     * an IInterface whose asBinder is this stub.
     */
    public IPolyAudioListener_Stub(
            com.poly.polyos.audio.IPolyAudioListener listener) {
        this.serviceImpl = listener;
        this.binderWrapper = new BinderWrapper(this);
        attachInterface(binderWrapper, DESCRIPTOR);
    }

    private static final java.lang.String DESCRIPTOR = "com.poly.polyos.audio.IPolyAudioListener";


    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        try {
            // Remapping happens before the switch, so a proxy with a different method count still
            // reaches the identity queries; see mapTransactionCode.
            int mappedCode = mapTransactionCode(code);

            switch (mappedCode) {
                // Answers the framework's descriptor query with the plain string and no status
                // int.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onMuteChanged_0: {
                    data.enforceInterface(DESCRIPTOR);
                    // Called after the token check and before any argument is read; an Exception
                    // thrown from it takes the catch path and reaches the caller.
                    onDispatchTransaction(code);
                    boolean mute;
                    mute = data.readInt() != 0;
                    // Properties are read after the arguments, matching the proxy's write order,
                    // and the listener sees them only while the call runs.
                    Map<String, Object> _global_properties = data.readHashMap(getClass().getClassLoader());
                    RemoterGlobalProperties.set(_global_properties);
                    this.serviceImpl.onMuteChanged(mute);
                    RemoterGlobalProperties.reset();
                    // Writes status 0, which checkException reads as success.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMicrophoneReady_1: {
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);
                    Map<String, Object> _global_properties = data.readHashMap(getClass().getClassLoader());
                    RemoterGlobalProperties.set(_global_properties);
                    this.serviceImpl.onMicrophoneReady();
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMicrophoneNotReady_2: {
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);
                    Map<String, Object> _global_properties = data.readHashMap(getClass().getClassLoader());
                    RemoterGlobalProperties.set(_global_properties);
                    this.serviceImpl.onMicrophoneNotReady();
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVolumeChanged_3: {
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);
                    int volume;
                    volume = data.readInt();
                    Map<String, Object> _global_properties = data.readHashMap(getClass().getClassLoader());
                    RemoterGlobalProperties.set(_global_properties);
                    this.serviceImpl.onVolumeChanged(volume);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION__getStubID: {
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    // No properties map is read for the identity queries, matching the proxy,
                    // which writes only the token for them.
                    reply.writeInt(this.serviceImpl.hashCode());
                    return true;
                }
                case TRANSACTION__getStubProcessID: {
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    reply.writeInt(Process.myPid());
                    return true;
                }
                default: {
                    break;
                }
            }

        } catch (Throwable t) {
            // A one-way call has no reply to carry the error, so it is logged and rethrown
            // instead.
            if ((flags & IBinder.FLAG_ONEWAY) != 0) {
                Log.w(this.serviceImpl.getClass().getName(), "Binder call failed.", t);
                throw new RuntimeException(t);
            }
            // Rewinding to 0 overwrites anything already written, such as a status 0, so the reply
            // starts with -99999, then the message, then the Throwable, which is the order
            // checkException reads.
            reply.setDataPosition(0);
            reply.writeInt(REMOTER_EXCEPTION_CODE);
            reply.writeString(t.getMessage());
            reply.writeSerializable(t);
            return true;
        }
        // Codes that match no case go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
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
        }else
            return null;
    }

    /**
     * get the Parceler Object from Parcel
     */
    private Object getParcelerObject (String className,Parcel reply) {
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

    static protected final int TRANSACTION_onMuteChanged_0 = 1;
    static protected final int TRANSACTION_onMicrophoneReady_1 = 2;
    static protected final int TRANSACTION_onMicrophoneNotReady_2 = 3;
    static protected final int TRANSACTION_onVolumeChanged_3 = 4;
    private static final int TRANSACTION__getStubID = 5;
    private static final int TRANSACTION__getStubProcessID = 6;

    private static final int REMOTER_EXCEPTION_CODE = -99999;

    /**
     * the last transaction's method index (used to detect if stub and proxy have the same interface)
     **/
    private static final int __lastMethodIndex = 4;

    /**
     * Make the Remoter checks the Proxy Stub interface matching
     **/
    static private boolean __checkStubProxyMatch = true;

    /**
     * set the Stub-Proxy Check of this Stub
     **/
    static public void setStubProxyCheck(boolean enabled) {
        // Static, so it turns the check on or off for every stub of this class in the process.
        __checkStubProxyMatch = enabled;
    }

    /**
     * This used method is used to notify subclass that the current processed transaction is just about to be handled
     * (BEFORE the transaction is dispatched to the local implementation)
     */
    protected void onDispatchTransaction(int code) throws Exception {
    }

    private com.poly.polyos.audio.IPolyAudioListener serviceImpl;

    /**
     * Kept per stub: set from the first non-interface code received and never reset.
     */
    private int __lastMethodIndexOfProxy = -1;

    private int mapTransactionCode(int code) {

        // The proxy's constructor sends code 5 first, so the stored index becomes 4, which equals
        // __lastMethodIndex, and nothing is remapped. A proxy with six methods sends 7 first and
        // stores 6: code 7 maps to 7 - 6 + 4 = 5, codes 5 and 6 throw, and codes 1 to 4 pass
        // unchanged. A proxy with three methods sends 4 and stores 3, so codes 4 and 5 map to 5
        // and 6.
        if (__checkStubProxyMatch && code != INTERFACE_TRANSACTION) {
            // Detect potential stub/proxy method matching
            if (__lastMethodIndexOfProxy == -1) {
                // First time through - first remote call
                __lastMethodIndexOfProxy = code - 1;  // Init 1st method index with 1st code seen
            }
            if (__lastMethodIndexOfProxy < __lastMethodIndex) {
                if (code > __lastMethodIndexOfProxy) {
                    code = code - __lastMethodIndexOfProxy + __lastMethodIndex;
                }
            } else if (__lastMethodIndexOfProxy > __lastMethodIndex) {
                if (code > __lastMethodIndexOfProxy) {
                    code = code - __lastMethodIndexOfProxy + __lastMethodIndex;
                } else if (code > __lastMethodIndex) {
                    throw new java.lang.RuntimeException("Interface mismatch between Proxy and Stub " + code + " [" + __lastMethodIndex + "]. Use same interface for both client and server");
                }
            }
        }
        return code;
    }

    /**
     * Minimal IInterface whose binder field destroyStub clears, so the attached interface no
     * longer points at this stub.
     */
    private static class BinderWrapper implements IInterface {

        BinderWrapper(IBinder binder) {
            this.binder = binder;
        }

        private IBinder binder;

        @Override
        public IBinder asBinder() {
            return binder;
        }


    }

    private BinderWrapper binderWrapper;

    @Override
    public void destroyStub() {
        try {
            // Errors while detaching are ignored so that serviceImpl is still cleared; later
            // listener calls then fail inside onTransact and go through its exception path.
            attachInterface(null, DESCRIPTOR);
            binderWrapper.binder = null;
        } catch (Throwable t) {
        }
        serviceImpl = null;
    }

}
