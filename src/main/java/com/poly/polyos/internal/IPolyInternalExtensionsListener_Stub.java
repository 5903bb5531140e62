/*
 * Receives Binder transactions for the listener interface and hands them to the wrapped
 * implementation. Each incoming code first passes through mapTransactionCode, so a proxy built
 * with a different method count can still reach the right case. Arguments are then read in the
 * proxy's write order, and RemoterGlobalProperties is set from the trailing map around the
 * implementation call. For two-way calls, a Throwable is written back as a REMOTER_EXCEPTION_CODE
 * reply, while one-way failures are logged and rethrown. destroyStub detaches the interface and
 * drops the implementation.
 */
package com.poly.polyos.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.poly.polyos.camera.Camera;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Binder stub that unmarshals incoming IPolyInternalExtensionsListener calls
 * and dispatches them to the wrapped implementation.
 */
public class IPolyInternalExtensionsListener_Stub extends Binder implements RemoterStub
{
    /**
     * Token passed to attachInterface and checked by enforceInterface on every call except
     * INTERFACE_TRANSACTION, so the proxy must send the same string.
     */
    private static final String DESCRIPTOR = "com.poly.polyos.internal.IPolyInternalExtensionsListener";
    /**
     * Written at the start of the reply in place of the header that writeNoException produces,
     * marking that the call threw.
     */
    private static final int REMOTER_EXCEPTION_CODE = -99999;
    /**
     * The two internal codes sit right after the highest method code (6), which is why
     * __lastMethodIndex is 6 and mapTransactionCode can shift a proxy's trailing codes onto 7 and
     * 8.
     */
    private static final int TRANSACTION__getStubID = 7;
    private static final int TRANSACTION__getStubProcessID = 8;
    /**
     * Method codes are FIRST_CALL_TRANSACTION (1) plus the numeric suffix, giving 1 through 6.
     */
    protected static final int TRANSACTION_onAppUpdateStatus_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
    protected static final int TRANSACTION_onFarCameraListChanged_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
    protected static final int TRANSACTION_onSystemUpdateStatus_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
    protected static final int TRANSACTION_onTouchConfigurationEnter_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
    protected static final int TRANSACTION_onTouchConfigurationExit_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
    protected static final int TRANSACTION_onVideoMuteChanged_3 = IBinder.FIRST_CALL_TRANSACTION + 3;

    /**
     * Static, so setStubProxyCheck switches code remapping on or off for every stub instance at
     * once.
     */
    private static boolean __checkStubProxyMatch = true;
    /**
     * Highest method code of this interface: FIRST_CALL_TRANSACTION + 5 = 6.
     */
    private static final int __lastMethodIndex = 6;
    /**
     * Per instance; -1 means the proxy's last method code has not yet been inferred from a first
     * call.
     */
    private int __lastMethodIndexOfProxy = -1;

    /**
     * Minimal IInterface registered through attachInterface so a same-process lookup by DESCRIPTOR
     * finds this binder; destroyStub clears its reference.
     */
    private static class BinderWrapper implements IInterface
    {
        private IBinder binder;

        BinderWrapper(IBinder pBinder)
        {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder()
        {
            return binder;
        }
    }


    private IPolyInternalExtensionsListener serviceImpl;
    private BinderWrapper binderWrapper;

    public IPolyInternalExtensionsListener_Stub(IPolyInternalExtensionsListener pServiceImpl)
    {
        serviceImpl = pServiceImpl;
        binderWrapper = new BinderWrapper(this);
        this.attachInterface(binderWrapper, DESCRIPTOR);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        try
        {
            int mappedCode = mapTransactionCode(code);
            switch (mappedCode)
            {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION__getStubProcessID:
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    // Returns the pid of the process hosting the stub.
                    reply.writeInt(android.os.Process.myPid());
                    return true;

                case TRANSACTION__getStubID:
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    // The implementation's hashCode serves as the stub ID.
                    reply.writeInt(serviceImpl.hashCode());
                    return true;

                // Each case reads arguments in the exact order the proxy wrote them. After the
                // arguments comes the RemoterGlobalProperties map, which is always the last thing in the
                // parcel.
                case TRANSACTION_onAppUpdateStatus_0:
                {
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);

                    // Marshall Parameters
                    String fileName; // local
                    String filePath; // local
                    String packageName; // local
                    int progress; // local

                    fileName =                         data.readString();
                    filePath =                         data.readString();
                    packageName =                         data.readString();
                    progress =                         data.readInt();

                    // The map is read after every argument, so reading it earlier would misalign
                    // the parcel; the properties are visible to the implementation only for the
                    // duration of this call.
                    RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                    serviceImpl.onAppUpdateStatus(fileName, filePath, packageName, progress);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();

                    return true;
                }

                case TRANSACTION_onFarCameraListChanged_2:
                {
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);

                    // Marshall Parameters
                    List<Camera> polyCameras; // local

                    // A written length of -1 (any negative) stands for a null list, while 0 gives
                    // an empty list.
                    polyCameras =                         null;
                {
                    int realLen = data.readInt();
                    if (realLen < 0)
                    {
                        polyCameras = null;
                    }
                    else
                    {
                        polyCameras = new ArrayList();
                        for(int i=0; i<realLen; i++)
                        {
                            Camera polyCameras_item;
                            // Each element is preceded by its class name. The element is rebuilt
                            // through that class's Parceler companion only when the name loads as
                            // Camera or a subtype; otherwise null is added in its place.
                            String polyCameras_itemClass = data.readString();
                            polyCameras_item =                         isParcelerClassOf(polyCameras_itemClass, Camera.class) ? ((Camera)getParcelerObject(polyCameras_itemClass, data)) : null;
                            polyCameras.add(polyCameras_item);
                        }
                    }
                }

                    RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                    serviceImpl.onFarCameraListChanged(polyCameras);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();

                    return true;
                }

                case TRANSACTION_onSystemUpdateStatus_1:
                {
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);

                    // Marshall Parameters
                    String fileName; // local
                    String filePath; // local
                    String packageName; // local
                    int progress; // local

                    fileName =                         data.readString();
                    filePath =                         data.readString();
                    packageName =                         data.readString();
                    progress =                         data.readInt();

                    RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                    serviceImpl.onSystemUpdateStatus(fileName, filePath, packageName, progress);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();

                    return true;
                }

                case TRANSACTION_onTouchConfigurationEnter_4:
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);

                    RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                    serviceImpl.onTouchConfigurationEnter();
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();

                    return true;

                case TRANSACTION_onTouchConfigurationExit_5:
                {
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);

                    // Marshall Parameters
                    boolean waitForComplete;
                    
                    // Booleans travel as ints, and any nonzero value reads as true.
                    waitForComplete =                         ((0 != data.readInt()) ? true : false);

                    RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                    serviceImpl.onTouchConfigurationExit(waitForComplete);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();

                    return true;
                }

                case TRANSACTION_onVideoMuteChanged_3:
                {
                    data.enforceInterface(DESCRIPTOR);
                    onDispatchTransaction(code);

                    // Marshall Parameters
                    boolean isMuted;
                    
                    isMuted =                         ((0 != data.readInt()) ? true : false);

                    RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                    serviceImpl.onVideoMuteChanged(isMuted);
                    RemoterGlobalProperties.reset();
                    reply.writeNoException();

                    return true;
                }


            }
        }
        catch (Throwable t)
        {
            // A one-way caller gets no reply parcel, so the error can only be logged and rethrown
            // wrapped in a RuntimeException.
            if ((flags & IBinder.FLAG_ONEWAY) != 0)
            {
                Log.w(serviceImpl.getClass().getName(), "Binder call failed.", t);
                throw new RuntimeException(t);
            }
            // Rewinds so any partial reply written before the throw is overwritten by the error
            // record.
            reply.setDataPosition(0);
            reply.writeInt(REMOTER_EXCEPTION_CODE);
            reply.writeString(t.getMessage());
            reply.writeSerializable(t);
            return true;
        }

        // Codes that match no case, after mapping, fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Walks up from the object's class until a class with a "$$Parcelable" companion is found. It
     * returns that class, or null when obj is null or no class in the chain has one.
     */
    private Class getParcelerClass(Object obj)
    {
        if(obj==null) {
            return null;
        }
        Class objClass = obj.getClass();
        
        boolean parcel = false;
        while((parcel==false) && (objClass!=null))
        {
            try
            {
                Class.forName(objClass.getName()+"$$Parcelable");
                parcel = true;
            }
            catch(ClassNotFoundException e)
            {
                objClass = objClass.getSuperclass();
            }
        }
        
        return objClass;
    }

    /**
     * Loads the named class without initializing it, using this stub's class loader. It answers
     * false for a null name, a class that cannot be found, or a linkage error, instead of
     * throwing.
     */
    private boolean isParcelerClassOf(String objClass, Class expected)
    {
        if (objClass == null)
        {
            return false;
        }
        try
        {
            Class cls = Class.forName(objClass, false, IPolyInternalExtensionsListener_Stub.class.getClassLoader());
            return expected.isAssignableFrom(cls);
        }
        catch (ClassNotFoundException | LinkageError e)
        {
            return false;
        }
    }

    /**
     * Loads the "$$Parcelable" companion of the named class, builds it through its static CREATOR
     * from the parcel, and returns what its getParcel() yields. Any reflective or parcel failure
     * produces null.
     */
    private Object getParcelerObject(String objClass, Parcel parcel)
    {
        Object result = null;
        try
        {
            Class cls = Class.forName(objClass+"$$Parcelable");
            Object creator = cls.getField("CREATOR").get(null);
            result = ((android.os.Parcelable.Creator)creator).createFromParcel(parcel);
            Class parcerClass = result.getClass();
            Class[] meths = new Class[0];
            Method parcerMethod = parcerClass.getMethod("getParcel",meths);
            Object[] params = new Object[0];
            result = parcerMethod.invoke(result, params);
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }

    @Override
    public void destroyStub()
    {
        try
        {
            // Unregisters the local interface and cuts the wrapper's link to this binder; failures
            // are ignored so that serviceImpl is still cleared.
            this.attachInterface(null, DESCRIPTOR);
            binderWrapper.binder = null;

        }
        catch (Throwable t)
        {
            // ignore
        }
        serviceImpl = null;

    }
    
    /**
     * Infers the proxy's last method code from the first non-interface call, taking that call's
     * code minus one. The assumption is that the first call is the proxy's own first internal
     * code. With a proxy of 8 methods, the first code 9 sets the inferred index to 8. Code 9 then
     * maps to 9-8+6=7, and code 10 maps to 8. Codes 7 and 8 throw the mismatch error, while codes
     * up to 6 pass unchanged. With a proxy of 4 methods, codes 5 and 6 map to 7 and 8.
     */
    private int mapTransactionCode(int code)
    {
        int mappedCode = code;
        if(__checkStubProxyMatch && (mappedCode != INTERFACE_TRANSACTION))
        {
            // Only the very first call initializes the value, so the proxy's first call must be
            // one of its internal codes for later mappings to be right.
            if(__lastMethodIndexOfProxy == -1)
            {
                // This is the first call so initialize the last method index
                __lastMethodIndexOfProxy = mappedCode - 1;
            }
            if(__lastMethodIndexOfProxy < __lastMethodIndex)
            {
                if(mappedCode > __lastMethodIndexOfProxy)
                {
                    mappedCode = mappedCode - __lastMethodIndexOfProxy + __lastMethodIndex;
                }
            }
            else if(__lastMethodIndexOfProxy > __lastMethodIndex)
            {
                if(mappedCode <= __lastMethodIndexOfProxy)
                {
                    if(mappedCode > __lastMethodIndex)
                    {
                        throw new RuntimeException("Interface mismatch between Proxy and Stub " + 
                                mappedCode + " [" + __lastMethodIndex + 
                                "]. Use same interface for both client and server");
                    }
                    else
                    {
                        // Do not change mapped code
                    }
                }
                else
                {
                    mappedCode = mappedCode - __lastMethodIndexOfProxy + __lastMethodIndex;
                }
            }
        }
        return mappedCode; 
    }


    /**
     * Turning the check off passes every code through unchanged, so proxy and stub must then share
     * identical codes.
     */
    public static void setStubProxyCheck(boolean enabled)
    {
        __checkStubProxyMatch = enabled;
    }
 
    /**
     * Runs after enforceInterface and before any argument is read. An exception thrown here aborts
     * the call and is reported like any other failure.
     */
    protected void onDispatchTransaction(int code) throws Exception
    {
        // hook for subclasses, called before each dispatched call
    }

}
