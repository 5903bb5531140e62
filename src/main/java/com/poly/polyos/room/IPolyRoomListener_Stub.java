/*
 * Turns incoming Binder transactions into calls on the IPolyRoomListener given to the constructor.
 * onTransact maps each code through mapTransactionCode, checks the descriptor, reads arguments in
 * write order and wraps the listener call in RemoterGlobalProperties set and reset. Two extra
 * codes return the implementation's hash code and this process's id. A failed two-way call is
 * written into the reply rather than thrown.
 */
package com.poly.polyos.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class IPolyRoomListener_Stub extends Binder implements RemoterStub {
	
//>>--------------------------------------STUB SUPPORT METHODS----------------------------------------------------------
	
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
	
	protected static final int TRANSACTION_onMessage_0 = 1;
	protected static final int TRANSACTION_onRoomDevicesChanged_1 = 2;
	
	/**
	 * Static, so setStubProxyCheck turns code remapping on or off for every stub of this class.
	 */
	private static boolean __checkStubProxyMatch = true;
	private int __lastMethodIndexOfProxy = -1;
	private static final int __lastMethodIndex = 2;
	private static final int TRANSACTION__getStubID = 3;
	private static final int TRANSACTION__getStubProcessID = 4;
	private static final int REMOTER_EXCEPTION_CODE = -99999;
	private static final String DESCRIPTOR = "com.poly.polyos.room.IPolyRoomListener";
	
	private IPolyRoomListener serviceImpl;
	private BinderWrapper binderWrapper;
	
	public IPolyRoomListener_Stub(IPolyRoomListener serviceImpl) {
		// initialize implementation
		super();
		this.serviceImpl = serviceImpl;
		binderWrapper = new BinderWrapper(this);
		attachInterface(binderWrapper, DESCRIPTOR);
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		try {
			int mappedCode = mapTransactionCode(code);
			if(mappedCode==TRANSACTION_onMessage_0) {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(code);
		
				// Read order must match the writer: the message string first, then the properties
				// map.
				String jsonBody =(String)data.readString();
				RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
				
				serviceImpl.onMessage(jsonBody
				);
				
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				return true;
			} else if(mappedCode==TRANSACTION_onRoomDevicesChanged_1) {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(code);
		
				RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
				
				serviceImpl.onRoomDevicesChanged();
				
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				return true;
			} else if(mappedCode==TRANSACTION__getStubID) {
				/*  Returns hash code of instance  */
				data.enforceInterface(DESCRIPTOR);
				int __stubInstanceHashCode = serviceImpl.hashCode();
				reply.writeNoException();
				reply.writeInt(__stubInstanceHashCode);
				return true;
			} else if(mappedCode==TRANSACTION__getStubProcessID) {
				//Returns process ID of Stub process
				data.enforceInterface(DESCRIPTOR);
				int stubProcessID = android.os.Process.myPid();
				reply.writeNoException();
				reply.writeInt(stubProcessID);
				return true;
			} else if(mappedCode==INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
		} catch(Throwable th) {
			// A one-way call has no reply to carry the error, so it is logged and rethrown.
			if((flags & FLAG_ONEWAY) != 0) {
				Log.w(serviceImpl.getClass().getName(),"Binder call failed.", th);
				throw new RuntimeException(th);
			} else {
				// Rewinding overwrites any no-exception header already written, so the reply
				// starts with REMOTER_EXCEPTION_CODE, then the message and the serialized
				// throwable.
				reply.setDataPosition(0);
				reply.writeInt(REMOTER_EXCEPTION_CODE);
				reply.writeString(th.getMessage());
				reply.writeSerializable(th);
				return true;
			}
		}
		// Unmatched codes reach Binder's default handling with the original, unmapped code.
		return super.onTransact(code, data, reply, flags);
	}
	
	/**
	 * Takes the first code as the proxy's stub-ID query, one past its last method, so the proxy's
	 * last index is code - 1. Against this stub's 2: a proxy ending at 2 sends 3 and codes pass
	 * unchanged. One ending at 1 sends 2; code 1 passes, and 2 and 3 become 2 - 1 + 2 = 3 and 4.
	 * One ending at 4 sends 5; codes 1 and 2 pass, 3 and 4 throw, and 5 and 6 become 3 and 4.
	 */
	private int mapTransactionCode(int code) {
		if(__checkStubProxyMatch && code != INTERFACE_TRANSACTION) {
			if(__lastMethodIndexOfProxy == -1) {
				__lastMethodIndexOfProxy = code - 1;
			}
			if(__lastMethodIndexOfProxy < 2) { // NonExt versions of main/sub service
				if(code <= __lastMethodIndexOfProxy) return code;
			} else if(__lastMethodIndexOfProxy > 2) { // With Ext version of the service
				if(code <= __lastMethodIndexOfProxy) {
					if(code <= 2) return code;
					else throw new RuntimeException("Interface mismatch between Proxy and Stub " + code + " [2]. Use same interface for both client and server");
				}
			} else { // when Ext services are not being used, i.e. same services EXT version only
				return code;
			}
			code = code - __lastMethodIndexOfProxy + 2;
		}
		return code;
	}
	
	/**
	 * Called for the two listener calls only, after the descriptor check and before arguments are
	 * read; an exception from an override fails the call through onTransact's catch.
	 */
	protected void onDispatchTransaction(int transactionCode) throws Exception {
		//Override this method to gain control on transactions
	}
	
	public static void setStubProxyCheck(boolean checkStubProxyMatch) {
		__checkStubProxyMatch = checkStubProxyMatch;
	}
	
	/**
	 * Loads the class named by adding $$Parcelable, takes its static CREATOR, builds the wrapper
	 * from the parcel and returns its getParcel result; any failure gives null.
	 */
	private Object getParcelerObject(String fullyQualifiedSuperClassName, Parcel data) {
		
		String realClassName = fullyQualifiedSuperClassName;
		
		try {
			realClassName += "$$Parcelable";
			
			Class parcelerClass = Class.forName(realClassName);
			
			Field CREATOR = parcelerClass.getField("CREATOR");
			Parcelable.Creator creator = (Parcelable.Creator) CREATOR.get(null);
			
			Object parceler = creator.createFromParcel(data);
			Method method = parceler.getClass().getMethod("getParcel");
			Object parceledObject = method.invoke(parceler);
			
			return parceledObject;
		} catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * Returns the nearest class, from the object's own upward, with a $$Parcelable companion; null
	 * for a null object or when none has one.
	 */
	private Class getParcelerClass(Object object) {
		
		if (object != null) {
			Class superClass = object.getClass();
			boolean isParcelerFound = false;
			
			while (isParcelerFound == false && superClass != null) {
				try {
					Class.forName(superClass.getName() + "$$Parcelable");
					isParcelerFound = true;
				} catch (ClassNotFoundException e) {
					superClass = superClass.getSuperclass();
				}
			}
			
			return superClass;
		}
		
		return null;
	}
	
	@Override
	public void destroyStub() {
		try {
			attachInterface(null, DESCRIPTOR);
			binderWrapper.binder = null;
		} catch (Throwable th){}
		serviceImpl = null;
	}
//--------------------------------------STUB SUPPORT METHODS----------------------------------------------------------<<
}
