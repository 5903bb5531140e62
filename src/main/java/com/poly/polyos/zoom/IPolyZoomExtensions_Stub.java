/*
 * Receives Binder transactions for the IPolyZoomExtensions service and runs them on the wrapped
 * implementation. onTransact first passes each code through mapTransactionCode, which can shift
 * the two internal codes when caller and stub disagree on method count, and then switches on the
 * result. Each method case checks the interface token, calls the onDispatchTransaction hook, reads
 * the arguments and then a property map, installs that map in RemoterGlobalProperties around the
 * call, and writes a no-exception header plus any result. A Throwable becomes an error reply, or
 * is logged and rethrown for one-way calls. destroyStub detaches the stub and drops the
 * implementation.
 */
package com.poly.polyos.zoom;

import android.util.Log;
import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

public class IPolyZoomExtensions_Stub extends android.os.Binder implements RemoterStub
{
	/**
	 * Target of every dispatched method call; destroyStub sets it to null.
	 */
	private com.poly.polyos.zoom.IPolyZoomExtensions serviceImpl;
	/**
	 * Registered through attachInterface as the owner for DESCRIPTOR; its asBinder returns this
	 * stub until destroyStub clears it.
	 */
	private BinderWrapper binderWrapper;
	/**
	 * Static, so setStubProxyCheck turns code remapping on or off for every stub in the process at
	 * once.
	 */
	private static boolean __checkStubProxyMatch = true;

	/**
	 * Written in place of the no-exception header when a two-way call throws, so a reader can tell
	 * an error reply from a normal one.
	 */
	private static final int REMOTER_EXCEPTION_CODE = -99999;
	/**
	 * Method codes run from 1 to 12 in declaration order; each overload of setZoomCloudURL and
	 * getActivationCode gets its own code.
	 */
	protected static final int TRANSACTION_setZoomCloudURL_0 = (0x1);
	protected static final int TRANSACTION_getActivationCode_1 = (0x2);
	protected static final int TRANSACTION_setPairingCode_2 = (0x3);
	protected static final int TRANSACTION_getPairingCode_3 = (0x4);
	protected static final int TRANSACTION_registerListener_4 = (0x5);
	protected static final int TRANSACTION_unRegisterListener_5 = (0x6);
	protected static final int TRANSACTION_getActivationCode_6 = (0x7);
	protected static final int TRANSACTION_getWorkMode_7 = (0x8);
	protected static final int TRANSACTION_setZoomCloudURL_8 = (0x9);
	protected static final int TRANSACTION_restartAll_9 = (0xa);
	protected static final int TRANSACTION_getZoomIdleTime_10 = (0xb);
	protected static final int TRANSACTION_targetLocal_11 = (0xc);
	/**
	 * Highest method code this stub knows; the two internal codes follow directly at 13 and 14,
	 * and mapTransactionCode relies on that adjacency.
	 */
	private static final int __lastMethodIndex = 12;
	private static final int TRANSACTION__getStubID = 13;
	private static final int TRANSACTION__getStubProcessID = 14;
	private static final String DESCRIPTOR = "com.poly.polyos.zoom.IPolyZoomExtensions";
	/**
	 * One below the first non-interface code received, taken as the caller's last method index; -1
	 * means no call has arrived yet.
	 */
	private int __lastMethodIndexOfProxy = -1;

	public IPolyZoomExtensions_Stub(com.poly.polyos.zoom.IPolyZoomExtensions impl) {
		serviceImpl = impl;
		// Binder hands the attached owner back from queryLocalInterface for a matching descriptor,
		// so in-process lookups get this wrapper rather than serviceImpl.
		binderWrapper = new BinderWrapper(this);
		attachInterface(binderWrapper, DESCRIPTOR);
	}

	@Override
	public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
		throws android.os.RemoteException
	{
		try
		{
			// Remapping happens before the switch so a caller with a different method count still
			// reaches the stub-ID and process-ID cases; INTERFACE_TRANSACTION is never remapped.
			switch(mapTransactionCode(code)) {
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_setZoomCloudURL_0:
				{
					// enforceInterface throws if the caller's interface token differs from
					// DESCRIPTOR, and the catch below turns that into an error reply.
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);

					// Arguments are read in the order the caller wrote them, and the property map
					// always comes after the last argument.
					String p1 = 
						data.readString();
	
					java.util.HashMap map = 
						(java.util.HashMap) data.readHashMap(this.getClass().getClassLoader());
					
					// The caller's property map is visible through RemoterGlobalProperties only
					// for the span of the implementation call and is reset straight after it.
					RemoterGlobalProperties.set(map);
					serviceImpl.setZoomCloudURL(p1);
					RemoterGlobalProperties.reset();
					// The no-exception header is written before any return value, the order in
					// which a reply is read back.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getActivationCode_1:
				{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);

					java.util.HashMap map = 
						(java.util.HashMap) data.readHashMap(this.getClass().getClassLoader());
					
					RemoterGlobalProperties.set(map);
					java.lang.String result = serviceImpl.getActivationCode();
					RemoterGlobalProperties.reset();
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
				case TRANSACTION_setPairingCode_2:
				{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);

					String p1 = 
						data.readString();
	
					java.util.HashMap map = 
						(java.util.HashMap) data.readHashMap(this.getClass().getClassLoader());
					
					RemoterGlobalProperties.set(map);
					serviceImpl.setPairingCode(p1);
					RemoterGlobalProperties.reset();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getPairingCode_3:
				{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);

					java.util.HashMap map = 
						(java.util.HashMap) data.readHashMap(this.getClass().getClassLoader());
					
					RemoterGlobalProperties.set(map);
					java.lang.String result = serviceImpl.getPairingCode();
					RemoterGlobalProperties.reset();
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
				case TRANSACTION_registerListener_4:
				{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);

					// A non-null binder is wrapped in a new IZoomExtensionsListener_Proxy; a null
					// binder is passed to the implementation as null.
					android.os.IBinder binder = data.readStrongBinder();
					com.poly.polyos.zoom.IZoomExtensionsListener p1 = 
						 (binder != null) ?
    					new com.poly.polyos.zoom.IZoomExtensionsListener_Proxy(binder) : null;
	
					java.util.HashMap map = 
						(java.util.HashMap) data.readHashMap(this.getClass().getClassLoader());
					
					RemoterGlobalProperties.set(map);
					serviceImpl.registerListener(p1);
					RemoterGlobalProperties.reset();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unRegisterListener_5:
				{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);

					// A fresh proxy is built here as well, so unRegisterListener gets a different
					// object from the one registerListener got for the same binder.
					android.os.IBinder binder = data.readStrongBinder();
					com.poly.polyos.zoom.IZoomExtensionsListener p1 = 
						 (binder != null) ?
    					new com.poly.polyos.zoom.IZoomExtensionsListener_Proxy(binder) : null;
	
					java.util.HashMap map = 
						(java.util.HashMap) data.readHashMap(this.getClass().getClassLoader());
					
					RemoterGlobalProperties.set(map);
					serviceImpl.unRegisterListener(p1);
					RemoterGlobalProperties.reset();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getActivationCode_6:
				{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);

					String p1 = 
						data.readString();
	
					// Booleans travel as ints: any nonzero value reads as true.
					boolean p2 = 0 != data.readInt();
					java.util.HashMap map = 
						(java.util.HashMap) data.readHashMap(this.getClass().getClassLoader());
					
					RemoterGlobalProperties.set(map);
					java.lang.String result = serviceImpl.getActivationCode(p1,p2);
					RemoterGlobalProperties.reset();
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
				case TRANSACTION_getWorkMode_7:
				{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);

					String p1 = 
						data.readString();
	
					java.util.HashMap map = 
						(java.util.HashMap) data.readHashMap(this.getClass().getClassLoader());
					
					RemoterGlobalProperties.set(map);
					java.lang.String result = serviceImpl.getWorkMode(p1);
					RemoterGlobalProperties.reset();
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
				case TRANSACTION_setZoomCloudURL_8:
				{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);

					String p1 = 
						data.readString();
	
					String p2 = 
						data.readString();
	
					java.util.HashMap map = 
						(java.util.HashMap) data.readHashMap(this.getClass().getClassLoader());
					
					RemoterGlobalProperties.set(map);
					serviceImpl.setZoomCloudURL(p1,p2);
					RemoterGlobalProperties.reset();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_restartAll_9:
				{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);

					String p1 = 
						data.readString();
	
					boolean p2 = 0 != data.readInt();
					java.util.HashMap map = 
						(java.util.HashMap) data.readHashMap(this.getClass().getClassLoader());
					
					RemoterGlobalProperties.set(map);
					boolean result = serviceImpl.restartAll(p1,p2);
					RemoterGlobalProperties.reset();
					reply.writeNoException();
					// true is sent as 1 and false as 0.
					reply.writeInt((result) ? 1 : 0);
					return true;
				}
				case TRANSACTION_getZoomIdleTime_10:
				{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);

					java.util.HashMap map = 
						(java.util.HashMap) data.readHashMap(this.getClass().getClassLoader());
					
					RemoterGlobalProperties.set(map);
					long result = serviceImpl.getZoomIdleTime();
					RemoterGlobalProperties.reset();
					reply.writeNoException();
					reply.writeLong(result);
					return true;
				}
				case TRANSACTION_targetLocal_11:
				{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);

					java.util.HashMap map = 
						(java.util.HashMap) data.readHashMap(this.getClass().getClassLoader());
					
					RemoterGlobalProperties.set(map);
					com.poly.polyos.zoom.IPolyZoomExtensions result = serviceImpl.targetLocal();
					RemoterGlobalProperties.reset();
					reply.writeNoException();
					// A non-null result is sent back as a new stub around it, giving a separate
					// Binder object on each call; null is written as a null binder.
					reply.writeStrongBinder(((result !=null) ? (new com.poly.polyos.zoom.IPolyZoomExtensions_Stub(result)) : null));
					return true;
				}
				// Internal call answering with the implementation's hashCode; unlike the method
				// cases it skips onDispatchTransaction and reads no property map.
				case TRANSACTION__getStubID:
				{
					data.enforceInterface(DESCRIPTOR);
					reply.writeNoException();
					reply.writeInt(serviceImpl.hashCode());
					return true;
				}
				case TRANSACTION__getStubProcessID:
				{
					data.enforceInterface(DESCRIPTOR);
					reply.writeNoException();
					// Internal call answering with the pid of the process hosting this stub.
					reply.writeInt(android.os.Process.myPid());
					return true;
				}
			}
		} catch (Throwable t) {
			// A one-way call has no reply to carry the error, so it is logged under the
			// implementation's class name and rethrown.
			if ((flags & FLAG_ONEWAY) != 0) {
				Log.w(serviceImpl.getClass().getName(), "Binder call failed.", t);
				throw new RuntimeException(t);
			} else {
				// Rewinding to position 0 overwrites anything already written, such as a
				// no-exception header, before -99999, the message and the serialized Throwable are
				// written.
				reply.setDataPosition(0);
				reply.writeInt(REMOTER_EXCEPTION_CODE);
				reply.writeString(t.getMessage());
				reply.writeSerializable(t);
				return true;
			}
		}
		// Codes that matched no case after remapping go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	private Class getParcelerClass(Object object) {
		if(object != null) {
			Class cz = object.getClass();
			boolean parcelerExists = false;
			while(!parcelerExists && cz != null) {
 				try {
 					Class.forName(cz.getName() + "$$Parcelable");
 					parcelerExists = true;
 				} catch (ClassNotFoundException e) {
 					cz = cz.getSuperclass();
				}
			}
			return cz;
		}
		return null;
	}

	private Object getParcelerObject(String className, android.os.Parcel data){
			try {
	 				Class parcel = Class.forName(className + "$$Parcelable");
	 				java.lang.reflect.Field field = parcel.getField("CREATOR");
	 					android.os.Parcelable.Creator creator = (android.os.Parcelable.Creator) field.get(null);
	 					Object object = creator.createFromParcel(data);
	 					parcel = object.getClass();
	 					java.lang.reflect.Method getParcelfunc = parcel.getMethod("getParcel",(Class[])null);
	 					Object objectProxy = getParcelfunc.invoke(object);
	 					return objectProxy;
	 				} catch (Exception e) {
	 			}
		return null;
	}

	@Override
	public void destroyStub() {
		try {
			// Clearing the attached owner and the wrapper's binder stops local lookups from
			// reaching this stub; errors here are ignored so serviceImpl is still cleared.
			attachInterface(null, DESCRIPTOR);
			binderWrapper.binder = null;
		} catch(Throwable t){}
		serviceImpl = null;
	}

	/**
	 * Example with this stub's 12 methods: if the first code is 11, the caller's last index is 10,
	 * and codes 11 and 12 become 13 and 14. If the first code is 16 (last index 15), 16 and 17
	 * become 13 and 14, codes 13 to 15 throw, and codes up to 12 pass unchanged. Equal counts
	 * leave every code as is.
	 */
	private int mapTransactionCode(int code) {
		if(__checkStubProxyMatch && code != INTERFACE_TRANSACTION) {
			if(__lastMethodIndexOfProxy == -1) {
				// Set only once per stub; later calls read it but never change it.
				__lastMethodIndexOfProxy = code - 1;
			}
			if(__lastMethodIndexOfProxy < __lastMethodIndex) {
				if(code > __lastMethodIndexOfProxy) {
					code = code - __lastMethodIndexOfProxy + __lastMethodIndex;
				}
			} else if(__lastMethodIndexOfProxy > __lastMethodIndex) {
				if(code > __lastMethodIndexOfProxy) {
					code = code - __lastMethodIndexOfProxy + __lastMethodIndex;
				} else if(code > __lastMethodIndex) {
					throw new RuntimeException("Interface mismatch between Proxy and Stub " + code + " [" + __lastMethodIndex + "]. Use same interface for both client and server");
				}
			}
		}
		return code;
	}

/** @hide */
	public static void setStubProxyCheck(boolean stubProxyCheck) {
		__checkStubProxyMatch = stubProxyCheck;
	}

	/** @hide */
	protected void onDispatchTransaction(int code) throws Exception {}

	/**
	 * Holder whose binder field destroyStub clears, so after destruction asBinder returns null.
	 */
	private static class BinderWrapper implements android.os.IInterface {
		BinderWrapper(android.os.IBinder binderb) { binder = binderb; }
		public android.os.IBinder asBinder() { return binder; }
		private android.os.IBinder binder;
	}
}
