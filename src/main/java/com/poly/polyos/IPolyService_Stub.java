/*
 * Server side of a Binder interface: it checks the IPolyService descriptor on each call, restores
 * the caller's global properties, calls the wrapped IPolyService and writes results into the reply
 * Parcel. A getter's result is wrapped in a new stub of its own interface, so clients receive
 * further Binder objects rather than data. When the check is enabled, mapTransactionCode learns
 * the proxy's last method index from the first call and shifts or rejects later codes. Failures
 * are written to the reply with a sentinel code, or rethrown for one-way calls.
 */
package com.poly.polyos;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.poly.polyos.analytics.IPolyAnalyticsService;
import com.poly.polyos.analytics.IPolyAnalyticsService_Stub;
import com.poly.polyos.app.IPolyAppCallBacks_Proxy;
import com.poly.polyos.audio.IPolyAudioService;
import com.poly.polyos.audio.IPolyAudioService_Stub;
import com.poly.polyos.camera.IPolyCameraService;
import com.poly.polyos.camera.IPolyCameraService_Stub;
import com.poly.polyos.internal.IPolyInternalExtensions;
import com.poly.polyos.internal.IPolyInternalExtensions_Stub;
import com.poly.polyos.room.IPolyRoomService;
import com.poly.polyos.room.IPolyRoomService_Stub;
import com.poly.polyos.settings.IPolySettingsService;
import com.poly.polyos.settings.IPolySettingsService_Stub;
import com.poly.polyos.system.IPolySystemService;
import com.poly.polyos.system.IPolySystemService_Stub;
import com.poly.polyos.zoom.IPolyZoomExtensions;
import com.poly.polyos.zoom.IPolyZoomExtensions_Stub;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

public class IPolyService_Stub extends Binder implements RemoterStub
{
/**
 * Holds the proxy's last method index, learned from the first non-interface transaction, and stays
 * -1 until then; it is kept per instance, while the enable flag is static.
 */
@SuppressWarnings("unused")
private int __lastMethodIndexOfProxy = -1;

/**
 * Once the interface is detached and the wrapper's binder is cleared, local lookups by DESCRIPTOR
 * no longer return this stub. Errors from those calls are swallowed, so serviceImpl is still
 * cleared.
 */
@Override public void destroyStub()
{
try
	{
	attachInterface(null, DESCRIPTOR);
	binderWrapper.binder = null;
	}
catch (Throwable e) {}
serviceImpl = null;
}	
/**
 * This is the IInterface passed to attachInterface; its asBinder returns this stub, which Binder's
 * local lookup by DESCRIPTOR hands back to callers in the same process.
 */
private static class BinderWrapper implements IInterface
{
	private IBinder binder;
	BinderWrapper(IBinder binder)
	{
		this.binder = binder;
	}
	@Override public IBinder asBinder()
	{
		return binder;
	}
}
/** By default we check to verify interface between Proxy and Stub method are in the same order */
private static boolean __checkStubProxyMatch = true;
/** 
 *  Enables or disables the check that Proxy and Stub use the same order of methods in the interface.
 * @param isEnableCheck
 */
public static void setStubProxyCheck(boolean isEnableCheck)
{
	// The flag is static, so it applies to every instance of this stub in the process.
	__checkStubProxyMatch = isEnableCheck;
}

/* The last method index this stub handles - this would be used to verify */
private static final int __lastMethodIndex = 11;

/**
 * Indices 0 to 10 above FIRST_CALL_TRANSACTION are the interface methods and 11 and 12 are the two
 * internal ID queries, which makes 11 the last index the stub compares against.
 */
protected static final int  TRANSACTION_getAudioService_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
protected static final int  TRANSACTION_getCameraService_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
protected static final int  TRANSACTION_getSystemService_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
protected static final int  TRANSACTION_getSettingsService_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
protected static final int  TRANSACTION_getRoomService_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
protected static final int  TRANSACTION_getAnalyticsService_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
protected static final int  TRANSACTION_registerApp_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
protected static final int  TRANSACTION_unRegisterApp_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
protected static final int  TRANSACTION_getZoomExtensions_8 = IBinder.FIRST_CALL_TRANSACTION + 8;
protected static final int  TRANSACTION_getPolyInternalExtensions_9 = IBinder.FIRST_CALL_TRANSACTION + 9;
protected static final int  TRANSACTION_registerController_10 = IBinder.FIRST_CALL_TRANSACTION + 10;
private static final int  TRANSACTION__getStubID = IBinder.FIRST_CALL_TRANSACTION + 11;
private static final int  TRANSACTION__getStubProcessID = IBinder.FIRST_CALL_TRANSACTION + 12;

private static final String DESCRIPTOR = "com.poly.polyos.IPolyService";



/**
 * Example with a stub last index of 11 and FIRST_CALL_TRANSACTION of 1: a first call with code 14
 * stores a proxy index of 13. A later code 14 then maps to 14 - 13 + 11 = 12, the stub-ID code,
 * while codes 12 and 13 fall between the two indices and throw. If the first code is 10 instead,
 * the proxy index is 9 and code 11 maps to 13, the process-ID code.
 */
private int mapTransactionCode(int i)
{
/**
 *  Verify interface between Proxy and Stub are in the same order i.e. they represent the same version.
 *  <p>
 *  1) First call (other than INTERFACE_TRANSACTION) is used to initialize and save the index of last method of proxy. Note this happens only once.
 *  2) If last method of proxy is less than that of stub and i > last method of proxy, the code is remapped
 *     i.e. i - (Last Method Index of Proxy) + (Last Method Index of Stub)
 *  3) If last method of proxy is greater than that of stub, codes above the last method of proxy are remapped the same way,
 *     and codes between the last method of stub and the last method of proxy are rejected as an interface mismatch
 */
if (__checkStubProxyMatch == true && i != INTERFACE_TRANSACTION)
	{
	// Only the first qualifying call sets this, and that saved value drives every later mapping
	// for this instance, including the mapping of that first call.
	if (__lastMethodIndexOfProxy == -1) __lastMethodIndexOfProxy = (i - FIRST_CALL_TRANSACTION);
	if (__lastMethodIndexOfProxy < __lastMethodIndex)
		{
		// Codes at or below the proxy index pass through unchanged.
		if (i > __lastMethodIndexOfProxy) i = i - __lastMethodIndexOfProxy + __lastMethodIndex;
		}
	else if (__lastMethodIndexOfProxy > __lastMethodIndex)
		{
		if (i > __lastMethodIndexOfProxy)
			{
			i = i - __lastMethodIndexOfProxy + __lastMethodIndex;
			}
		else if (i > __lastMethodIndex)
			{
				// The exception is thrown inside onTransact's try, so the catch there reports it.
				throw new RuntimeException("Interface mismatch between Proxy and Stub " + i + " [" + __lastMethodIndex + "]. Use same interface for both client and server");
			}
		}
	}
return i;
}

private IPolyService serviceImpl;
private BinderWrapper binderWrapper;
public IPolyService_Stub(IPolyService serviceImpl)
{
	this.serviceImpl = serviceImpl;
	// The wrapper is attached in the constructor, so in-process lookups work from creation on.
	binderWrapper = new BinderWrapper(this);
	this.attachInterface(binderWrapper, DESCRIPTOR);
}

/**
 * This hook runs after the descriptor check and before any argument is read, and it gets the code
 * as received rather than the remapped one. Anything it throws is handled by onTransact's catch.
 */
protected void onDispatchTransaction(int i) throws Exception { }

/**
 * The loop walks up from the object's class until a class has a companion named with the
 * "$$Parcelable" suffix. It returns that class, or null when the superclass chain runs out or the
 * object is null.
 */
private Class getParcelerClass(Object object)
{
if (object != null)
	{
	Class objectClass = object.getClass();
	boolean found = false;
	while (!found && objectClass != null)
		{
		try
			{
			Class.forName(objectClass.getName() + "$$Parcelable");
			found = true;
			}
		catch (ClassNotFoundException e)
			{
			objectClass = objectClass.getSuperclass();
			}
		}
	return objectClass;
	}
return null;
}

/**
 * Loads the companion's static CREATOR, builds the wrapper from the parcel, and unwraps it by
 * calling getParcel through reflection. Any failure along the way yields null.
 */
private Object getParcelerObject(String className, Parcel data)
{
try
	{
	Parcelable.Creator creator = (Parcelable.Creator) Class.forName(className + "$$Parcelable").getField("CREATOR").get(null);
	Object wrapper = creator.createFromParcel(data);
	return wrapper.getClass().getMethod("getParcel", (Class[]) null).invoke(wrapper);
	}
catch (Exception e)
	{
	return null;
	}
}

/** 
 *  In most cases you should NOT Override this 
 *  unless you have special needs. Else you should consider overriding {@link #onDispatchTransaction(int)}
 */
@Override
public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
{
// The code is kept as received so the hook and the fallback to super.onTransact see the sent code,
// not the remapped one.
int originalCode = code;
try 
	{
	boolean result = true;
	code = mapTransactionCode(code);
	// Interface queries skip the descriptor check and just return DESCRIPTOR.
	if (code == INTERFACE_TRANSACTION)
		{
		reply.writeString(DESCRIPTOR);
		return true;
		}
	switch (code)
		{
		case TRANSACTION_getCameraService_1:
		case TRANSACTION_getSystemService_2:
		case TRANSACTION_getSettingsService_3: 
		case TRANSACTION_getAudioService_0:
		case TRANSACTION_getRoomService_4:
		case TRANSACTION_getAnalyticsService_5:
		case TRANSACTION_getZoomExtensions_8:	
			{
				// Each handler checks the interface token, calls the hook, then reads arguments in
				// the proxy's order: method arguments first and the global-properties map last.
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(originalCode);
				// The caller's map is installed for the implementation call and cleared by reset
				// afterwards.
				RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
				Object ret = null;
				switch (code)
					{
					case TRANSACTION_getCameraService_1: 				
						ret =  serviceImpl.getCameraService(); 
						break;
					case TRANSACTION_getAudioService_0: 				
						ret =  serviceImpl.getAudioService(); 
						break;
					case TRANSACTION_getSettingsService_3: 				
						ret =  serviceImpl.getSettingsService(); 
						break;
					case TRANSACTION_getSystemService_2: 				
						ret =  serviceImpl.getSystemService(); 
						break;
					case TRANSACTION_getRoomService_4: 				
						ret =  serviceImpl.getRoomService(); 
						break;
					case TRANSACTION_getAnalyticsService_5: 				
						ret =  serviceImpl.getAnalyticsService(); 
						break;
					case TRANSACTION_getZoomExtensions_8:
						ret =  serviceImpl.getZoomExtensions();	
						break;
					}
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				// A null result is written as a null binder; otherwise a fresh stub wraps the
				// result, so each call creates a new Binder object.
				if (ret == null) reply.writeStrongBinder(null);
				else
					{
					switch (code)
						{
						case TRANSACTION_getCameraService_1:
							reply.writeStrongBinder(new IPolyCameraService_Stub((IPolyCameraService)ret));
							break;
						case TRANSACTION_getAudioService_0: 				
							reply.writeStrongBinder(new IPolyAudioService_Stub((IPolyAudioService)ret));
							break;
						case TRANSACTION_getSettingsService_3:
							reply.writeStrongBinder(new IPolySettingsService_Stub((IPolySettingsService)ret));
							break;
						case TRANSACTION_getSystemService_2:
							reply.writeStrongBinder(new IPolySystemService_Stub((IPolySystemService)ret));
							break;
						case TRANSACTION_getRoomService_4:
							reply.writeStrongBinder(new IPolyRoomService_Stub((IPolyRoomService)ret));
							break;
						case TRANSACTION_getAnalyticsService_5:
							reply.writeStrongBinder(new IPolyAnalyticsService_Stub((IPolyAnalyticsService)ret));
							break;
						case TRANSACTION_getZoomExtensions_8:
							reply.writeStrongBinder(new IPolyZoomExtensions_Stub((IPolyZoomExtensions)ret));
							break;
						}				
					}
			}
			break;			
		case TRANSACTION_registerApp_6:
		case TRANSACTION_unRegisterApp_7:
			{
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(originalCode);
				IBinder binder = data.readStrongBinder();
				// A null binder yields a null callbacks argument; otherwise the proxy sends calls
				// back over the caller's binder.
				IPolyAppCallBacks_Proxy appCallBacks = binder != null ? new IPolyAppCallBacks_Proxy(binder) : null;
				RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
				switch (code)
					{
					case TRANSACTION_registerApp_6:
						serviceImpl.registerApp(appCallBacks);
						break;
					case TRANSACTION_unRegisterApp_7:
						serviceImpl.unRegisterApp(appCallBacks);
						break;
					}
				RemoterGlobalProperties.reset();
				reply.writeNoException();
			}
			break;
		case TRANSACTION_getPolyInternalExtensions_9:
			{
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(originalCode);
				RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
				IPolyInternalExtensions ret =  serviceImpl.getPolyInternalExtensions();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				if (ret == null) reply.writeStrongBinder(null);
				else reply.writeStrongBinder(new IPolyInternalExtensions_Stub((IPolyInternalExtensions)ret));
			}
			break;
		case TRANSACTION_registerController_10:
			{
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(originalCode);
				// The string precedes the properties map in the parcel, so it must be read first.
				String controller = data.readString();
				RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
				serviceImpl.registerController(controller);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
			}
			break;
		case TRANSACTION__getStubID:
			{
				data.enforceInterface(DESCRIPTOR);
				reply.writeNoException();
				// The implementation's hash code identifies this service object, and the next case
				// reports the serving process id.
				reply.writeInt(serviceImpl.hashCode()); //needed for unique services
			}
			break;
		case TRANSACTION__getStubProcessID:
			{
				data.enforceInterface(DESCRIPTOR);
				reply.writeNoException();
				reply.writeInt(android.os.Process.myPid());
			}
			break;
		default:
			{
				// Unknown codes leave result false, so the call falls through to super.onTransact
				// below.
				result = false;
			}
		break;
		}
	if (result) return true;
	}
catch (Throwable e)
	{
	// One-way calls have no reply to carry the error, so it is logged and rethrown.
	if ((flags & FLAG_ONEWAY) != 0)
		{
		Log.w(serviceImpl.getClass().getName(), "Binder call failed.", e);
		throw new RuntimeException(e);
		}
	else
		{
		// Writing restarts at the start of the reply, over anything written before the failure.
		// The reply then holds the sentinel, the message and the serialized throwable, and true is
		// returned.
		reply.setDataPosition(0);
		reply.writeInt(REMOTER_EXCEPTION_CODE);
		reply.writeString(e.getMessage());
		reply.writeSerializable(e);			
		return true;
		}
	}
return super.onTransact(originalCode, data, reply, flags);
}

/**
 * This marker is written at the start of an error reply in place of the writeNoException header.
 */
private static final int REMOTER_EXCEPTION_CODE = -99999;
}
