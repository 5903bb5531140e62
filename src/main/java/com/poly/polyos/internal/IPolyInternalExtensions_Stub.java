/*
 * Receives Binder transactions for IPolyInternalExtensions and turns each one into a call on a
 * local implementation. onTransact maps the incoming code through mapTransactionCode and checks
 * the interface token. It then reads the arguments, followed by a properties map that
 * RemoterGlobalProperties holds for the length of the call, and writes either the result or an
 * error record into the reply. Object results are written through Parceler wrapper classes found
 * by getParcelerClass, and object arguments are rebuilt by getParcelerObject. Returned services go
 * back as new stub binders, binder arguments are wrapped in proxies, and destroyStub detaches the
 * stub and drops the implementation.
 */
package com.poly.polyos.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.poly.polyos.ResponseStatus;
import com.poly.polyos.camera.Camera;
import com.poly.polyos.camera.CameraType;
import com.poly.polyos.system.IPolySystemService;
import com.poly.polyos.system.IPolySystemService_Stub;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

import java.util.List;

import org.parceler.Parcels;

public class IPolyInternalExtensions_Stub extends Binder implements RemoterStub
{
    /**
     * Interface token that every method call must carry; onTransact also writes it back as the
     * reply for code 1598968902.
     */
    private static final String DESCRIPTOR = "com.poly.polyos.internal.IPolyInternalExtensions";
    /**
     * Shared by all instances of this class; when false, mapTransactionCode passes every code
     * through unchanged.
     */
    private static boolean __checkStubProxyMatch = true;
    private static final int REMOTER_EXCEPTION_CODE = -99999;
    /**
     * Each code is the method's index suffix plus one, e.g. updateApp_0 is 1 and
     * exitTouchConfiguration_15 is 16; onTransact switches on the same literal values, so the two
     * must stay in step.
     */
    protected static final int TRANSACTION_exitTouchConfiguration_15 = 16;
    protected static final int TRANSACTION_getAppVersion_2 = 3;
    protected static final int TRANSACTION_getFarCameras_11 = 12;
    protected static final int TRANSACTION_getPolyAppService_6 = 7;
    protected static final int TRANSACTION_getSystemService_8 = 9;
    protected static final int TRANSACTION_injectKeyCode_7 = 8;
    protected static final int TRANSACTION_isTouchConfigurationRequired_13 = 14;
    protected static final int TRANSACTION_isVideoMuted_9 = 10;
    protected static final int TRANSACTION_registerListener_4 = 5;
    protected static final int TRANSACTION_registerRemoteExtension_3 = 4;
    protected static final int TRANSACTION_setVideoMute_10 = 11;
    protected static final int TRANSACTION_targetLocal_12 = 13;
    protected static final int TRANSACTION_triggerTouchConfiguration_14 = 15;
    protected static final int TRANSACTION_unRegisterListener_5 = 6;
    protected static final int TRANSACTION_updateApp_0 = 1;
    protected static final int TRANSACTION_updateSystem_1 = 2;
    /**
     * The two housekeeping codes come right after the last method code, 16.
     */
    private static final int TRANSACTION__getStubID = 17;
    private static final int TRANSACTION__getStubProcessID = 18;
    /**
     * Highest method code of this stub's interface; mapTransactionCode compares against the same
     * value 16.
     */
    private static final int __lastMethodIndex = 16;
    /**
     * Last method code of the calling proxy, learned from the first mapped transaction; -1 until
     * then.
     */
    private int __lastMethodIndexOfProxy;
    /**
     * Registered as the local interface instead of the stub itself, so destroyStub can drop the
     * binder it exposes.
     */
    private BinderWrapper binderWrapper;
    private IPolyInternalExtensions serviceImpl;
    
    /**
     * attachInterface makes queryLocalInterface with this descriptor return binderWrapper inside
     * the same process; the implementation is kept until destroyStub.
     */
    public IPolyInternalExtensions_Stub(final IPolyInternalExtensions serviceImpl) {
        this.__lastMethodIndexOfProxy = -1;
        this.serviceImpl = serviceImpl;
        this.binderWrapper = new BinderWrapper(this);
        this.attachInterface(this.binderWrapper, "com.poly.polyos.internal.IPolyInternalExtensions");
    }
    
    // Walks up the class hierarchy to the first class that has a generated $$Parcelable wrapper
    private Class getParcelerClass(final Object o) {
        if (o != null) {
            Class clazz = o.getClass();
            boolean found = false;
            while (!found && clazz != null) {
                try {
                    Class.forName(clazz.getName() + "$$Parcelable");
                    found = true;
                }
                catch (ClassNotFoundException ex) {
                    clazz = clazz.getSuperclass();
                }
            }
            // Ends as null when no class up to Object has a generated wrapper; callers then fall
            // back to another encoding or pass null on.
            return clazz;
        }
        return null;
    }
    
    /**
     * Looks up the CREATOR of className's $$Parcelable wrapper, reads the wrapper from the parcel
     * and unwraps it through its getParcel method; any failure, including an unknown class name,
     * yields null.
     */
    private Object getParcelerObject(final String className, final Parcel parcel) {
        try {
            final Object wrapper = ((Parcelable.Creator)Class.forName(className + "$$Parcelable").getField("CREATOR").get(null)).createFromParcel(parcel);
            return wrapper.getClass().getMethod("getParcel", (Class[])null).invoke(wrapper);
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    // Translates transaction codes of a proxy built from a different interface version onto this stub's codes
    private int mapTransactionCode(final int code) {
        // Disabled checking and code 1598968902, which onTransact answers with the descriptor,
        // always pass through unchanged.
        if (!IPolyInternalExtensions_Stub.__checkStubProxyMatch || code == 1598968902) {
            return code;
        }
        // The first code this stub maps, minus one, becomes the proxy's last method index from
        // then on.
        if (this.__lastMethodIndexOfProxy == -1) {
            this.__lastMethodIndexOfProxy = code - 1;
        }
        final int lastMethodIndexOfProxy = this.__lastMethodIndexOfProxy;
        // Example against this stub's 16 methods: a first code of 15 gives a proxy index of 14, so
        // codes 1 to 14 pass unchanged, while 15 and 16 become 17 and 18, the housekeeping codes.
        if (lastMethodIndexOfProxy < 16) {
            if (code <= lastMethodIndexOfProxy) {
                return code;
            }
        }
        else {
            // A first code of 17 gives index 16, which matches this stub, so nothing is remapped.
            if (lastMethodIndexOfProxy <= 16) {
                return code;
            }
            // With a larger proxy, e.g. index 19, codes 17 to 19 name methods this stub lacks and
            // throw, while 20 and 21 map to 17 and 18.
            if (code <= lastMethodIndexOfProxy) {
                if (code > 16) {
                    throw new RuntimeException("Interface mismatch between Proxy and Stub " + code + " [" + 16 + "]. Use same interface for both client and server");
                }
                return code;
            }
        }
        // Shifts codes past the proxy's methods so they land just after this stub's method 16.
        return code - lastMethodIndexOfProxy + 16;
    }
    
    /**
     * Affects every instance, since the flag is static.
     */
    public static void setStubProxyCheck(final boolean checkStubProxyMatch) {
        IPolyInternalExtensions_Stub.__checkStubProxyMatch = checkStubProxyMatch;
    }
    
    @Override
    public void destroyStub() {
        try {
            this.attachInterface(null, "com.poly.polyos.internal.IPolyInternalExtensions");
            this.binderWrapper.binder = null;
        }
        catch (Throwable t) {}
        this.serviceImpl = null;
    }
    
    /**
     * Hook run before each method call, after the interface check; it receives the code as sent,
     * not the mapped one, and is not called for codes 17 and 18. An exception thrown here is
     * handled by the catch block like any other failure.
     */
    protected void onDispatchTransaction(final int code) throws Exception {
    }
    
    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        try {
            // The switch uses the mapped code, while super.onTransact at the end receives the
            // original one.
            final int mapTransactionCode = this.mapTransactionCode(code);
            switch (mapTransactionCode) {
                case 1598968902:
                    reply.writeString("com.poly.polyos.internal.IPolyInternalExtensions");
                    return true;
                case 1: {
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    this.onDispatchTransaction(code);
                    final String packageName = data.readString();
                    final String source = data.readString();
                    // Arguments are read in the order they were written, then the properties map,
                    // which RemoterGlobalProperties holds only while the implementation runs.
                    RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
                    final boolean updateApp = this.serviceImpl.updateApp(packageName, source);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false.
                    reply.writeInt(updateApp ? 1 : 0);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    this.onDispatchTransaction(code);
                    final String source = data.readString();
                    RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
                    final ResponseStatus updateSystem = this.serviceImpl.updateSystem(source);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    // A 1 or 0 marker tells the reader whether a ResponseStatus follows; when it
                    // does, the wrapper class name comes before the Parceler payload so the reader
                    // can find the matching CREATOR.
                    if (updateSystem != null) {
                        reply.writeInt(1);
                        final Class parcelerClass = this.getParcelerClass(updateSystem);
                        String name;
                        if (parcelerClass != null) {
                            name = parcelerClass.getName();
                        }
                        else {
                            name = null;
                        }
                        reply.writeString(name);
                        Parcels.wrap(parcelerClass, updateSystem).writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    this.onDispatchTransaction(code);
                    final String packageName = data.readString();
                    RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
                    final String appVersion = this.serviceImpl.getAppVersion(packageName);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    reply.writeString(appVersion);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    this.onDispatchTransaction(code);
                    final String extensionName = data.readString();
                    final IBinder binder = data.readStrongBinder();
                    IPolyInternalExtensions_Proxy remoteExtension = null;
                    // A null binder stays a null argument; otherwise the remote side is called
                    // through a proxy.
                    if (binder != null) {
                        remoteExtension = new IPolyInternalExtensions_Proxy(binder);
                    }
                    RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
                    this.serviceImpl.registerRemoteExtension(extensionName, remoteExtension);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    this.onDispatchTransaction(code);
                    final IBinder binder = data.readStrongBinder();
                    IPolyInternalExtensionsListener_Proxy listener = null;
                    if (binder != null) {
                        listener = new IPolyInternalExtensionsListener_Proxy(binder);
                    }
                    RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
                    this.serviceImpl.registerListener(listener);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    this.onDispatchTransaction(code);
                    final IBinder binder = data.readStrongBinder();
                    IPolyInternalExtensionsListener_Proxy listener = null;
                    if (binder != null) {
                        listener = new IPolyInternalExtensionsListener_Proxy(binder);
                    }
                    RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
                    this.serviceImpl.unRegisterListener(listener);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    this.onDispatchTransaction(code);
                    RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
                    final IPolyAppService polyAppService = this.serviceImpl.getPolyAppService();
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    // Each call wraps the returned service in a new stub, so the caller receives a
                    // binder rather than the object.
                    reply.writeStrongBinder(polyAppService != null ? new IPolyAppService_Stub(polyAppService) : null);
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    this.onDispatchTransaction(code);
                    final int keyCode = data.readInt();
                    RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
                    this.serviceImpl.injectKeyCode(keyCode);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    this.onDispatchTransaction(code);
                    RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
                    final IPolySystemService systemService = this.serviceImpl.getSystemService();
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    reply.writeStrongBinder(systemService != null ? new IPolySystemService_Stub(systemService) : null);
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    this.onDispatchTransaction(code);
                    RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
                    final Boolean videoMuted = this.serviceImpl.isVideoMuted();
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    // Marker 1 means a Parceler-wrapped value preceded by its class name; marker 2
                    // means writeValue, used when no class in the value's hierarchy has a wrapper,
                    // which includes a null result.
                    final Class parcelerClass = this.getParcelerClass(videoMuted);
                    if (parcelerClass != null) {
                        reply.writeInt(1);
                        reply.writeString(parcelerClass.getName());
                        Parcels.wrap(parcelerClass, videoMuted).writeToParcel(reply, 0);
                        return true;
                    }
                    reply.writeInt(2);
                    reply.writeValue(videoMuted);
                    return true;
                }
                case 11: {
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    this.onDispatchTransaction(code);
                    final boolean mute = data.readInt() != 0;
                    RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
                    final Boolean result = this.serviceImpl.setVideoMute(mute);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    final Class parcelerClass = this.getParcelerClass(result);
                    if (parcelerClass != null) {
                        reply.writeInt(1);
                        reply.writeString(parcelerClass.getName());
                        Parcels.wrap(parcelerClass, result).writeToParcel(reply, 0);
                        return true;
                    }
                    reply.writeInt(2);
                    reply.writeValue(result);
                    return true;
                }
                case 12: {
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    this.onDispatchTransaction(code);
                    CameraType cameraType;
                    // A non-zero marker means a class name and a Parceler payload follow;
                    // getParcelerObject returns null if they cannot be read.
                    if (data.readInt() != 0) {
                        cameraType = (CameraType)this.getParcelerObject(data.readString(), data);
                    }
                    else {
                        cameraType = null;
                    }
                    RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
                    final List<Camera> farCameras = this.serviceImpl.getFarCameras(cameraType);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    // The list goes out as its size, then a class name and payload for each
                    // camera; -1 in place of the size stands for a null list, so an empty list,
                    // size 0, stays distinguishable.
                    if (farCameras != null) {
                        reply.writeInt(farCameras.size());
                        for (final Camera camera : farCameras) {
                            final Class parcelerClass = this.getParcelerClass(camera);
                            reply.writeString(parcelerClass.getName());
                            Parcels.wrap(parcelerClass, camera).writeToParcel(reply, 1);
                        }
                        return true;
                    }
                    reply.writeInt(-1);
                    return true;
                }
                case 13: {
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    this.onDispatchTransaction(code);
                    RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
                    final IPolyInternalExtensions extensions = this.serviceImpl.targetLocal();
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    // The local object is sent back wrapped in a new stub of this same class.
                    reply.writeStrongBinder(extensions != null ? new IPolyInternalExtensions_Stub(extensions) : null);
                    return true;
                }
                case 14: {
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    this.onDispatchTransaction(code);
                    RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
                    final boolean touchConfigurationRequired = this.serviceImpl.isTouchConfigurationRequired();
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    reply.writeInt(touchConfigurationRequired ? 1 : 0);
                    return true;
                }
                case 15: {
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    this.onDispatchTransaction(code);
                    RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
                    final boolean triggerTouchConfiguration = this.serviceImpl.triggerTouchConfiguration();
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    reply.writeInt(triggerTouchConfiguration ? 1 : 0);
                    return true;
                }
                case 16:
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    this.onDispatchTransaction(code);
                    RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
                    this.serviceImpl.exitTouchConfiguration();
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();
                    return true;
                // Stub ID: the implementation's hashCode; this code and code 18 skip
                // onDispatchTransaction and the properties map.
                case 17:
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    reply.writeNoException();
                    reply.writeInt(this.serviceImpl.hashCode());
                    return true;
                case 18:
                    data.enforceInterface("com.poly.polyos.internal.IPolyInternalExtensions");
                    reply.writeNoException();
                    // Process ID of the process hosting this stub.
                    reply.writeInt(android.os.Process.myPid());
                    return true;
                default:
                    break;
            }
        }
        catch (Throwable t) {
            // A one-way call has no reply to carry the error, so it is logged and rethrown.
            if ((flags & 0x1) != 0x0) {
                Log.w(this.serviceImpl.getClass().getName(), "Binder call failed.", t);
                throw new RuntimeException(t);
            }
            // Otherwise writing restarts at position 0, overwriting any partial result with
            // REMOTER_EXCEPTION_CODE, the message and the serialized Throwable; returning true
            // delivers this as an ordinary reply.
            reply.setDataPosition(0);
            reply.writeInt(-99999);
            reply.writeString(t.getMessage());
            reply.writeSerializable(t);
            return true;
        }
        // Unknown codes go to Binder's default handling with the unmapped code.
        return super.onTransact(code, data, reply, flags);
    }
    
    /**
     * Holds the binder behind the local interface so that destroyStub can clear it when the
     * registration is removed.
     */
    private static class BinderWrapper implements IInterface
    {
        private IBinder binder;
        
        BinderWrapper(final IBinder binder) {
            this.binder = binder;
        }
        
        @Override
        public IBinder asBinder() {
            return this.binder;
        }
    }
}
