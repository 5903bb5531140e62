package com.poly.polyos.analytics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

/**
 * Binder stub that unmarshals calls for an IPolyAnalyticsListener and forwards them to the wrapped
 * implementation; destroyStub detaches it so later calls find no local interface.
 */
public class IPolyAnalyticsListener_Stub extends Binder implements RemoterStub {

	private static final java.lang.String DESCRIPTOR = "com.poly.polyos.analytics.IPolyAnalyticsListener";

	private com.poly.polyos.analytics.IPolyAnalyticsListener serviceImpl;

	/**
	 * Marker written first into the reply when the call throws, in place of the usual no-exception
	 * header, so the proxy can tell a thrown error from a normal reply.
	 */
	private static final int REMOTER_EXCEPTION_CODE = 0xfffe7961; // -99999

	protected static final int TRANSACTION_onAnalyticsData_0 = IBinder.FIRST_CALL_TRANSACTION + 0; // RPC Method ID: 0
	private static final int TRANSACTION__getStubID = 2; // _getStubID method
	/**
	 * Highest method index this stub knows; mapTransactionCode compares the proxy's first seen
	 * offset against it.
	 */
	private static final int __lastMethodIndex = 1;
	private static final int TRANSACTION__getStubProcessID = 3; // _getStubProcessID method

	/**
	 * Offset of the proxy's codes, learned from the first non-interface call and kept for the
	 * stub's lifetime; -1 means not yet seen.
	 */
	private int __lastMethodIndexOfProxy = -1;

	public IPolyAnalyticsListener_Stub(com.poly.polyos.analytics.IPolyAnalyticsListener impl) {
		serviceImpl = impl;
		// The wrapper, not this Binder, is attached so destroyStub can cut the local interface by
		// nulling its binder field.
		binderWrapper = new BinderWrapper(this);
		this.attachInterface(binderWrapper, DESCRIPTOR);
	}

	private BinderWrapper binderWrapper;

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

		try {

			//-- Get the RPC Stub transaction code mapped
			int mappedCode = mapTransactionCode(code);

			switch (mappedCode) {

				case TRANSACTION_onAnalyticsData_0:
				{
					data.enforceInterface(DESCRIPTOR);
					// Hook runs after the descriptor check but before any argument is read, so an
					// override that throws skips the call and the error goes to the reply or is
					// rethrown.
					onDispatchTransaction(code);

					com.poly.polyos.analytics.AnalyticsData _arg0;
					// A zero flag means the caller sent null; otherwise a class name follows, then
					// the object's Parceler data.
					int parceler_0000 = data.readInt();
					if (parceler_0000 != 0) {
						_arg0 = (com.poly.polyos.analytics.AnalyticsData) getParcelerObject(data.readString(), data);
					} else {
						_arg0 = null;
					}

					//-- Read the call's argument extras and make them available to the call
					java.util.HashMap argExtras = data.readHashMap(this.getClass().getClassLoader());

					// Extras are visible to the implementation only during the call and cleared
					// right after; if the call throws, clear is skipped and they stay set.
					RemoterGlobalProperties.set(argExtras);
					//-- Call actual method
					this.serviceImpl.onAnalyticsData(_arg0);
					// clear arguments
					RemoterGlobalProperties.reset();

					// No reply is written, so the method behaves as one-way for callers.
					return true;
				}

				case TRANSACTION__getStubProcessID:
				{
					data.enforceInterface(DESCRIPTOR);
					reply.writeNoException();
					reply.writeInt(android.os.Process.myPid());
					return true;
				}

				case TRANSACTION__getStubID:
				{
					data.enforceInterface(DESCRIPTOR);
					reply.writeNoException();
					// The implementation's hash code serves as the stub's ID, so two stubs over
					// the same implementation report the same ID.
					reply.writeInt(serviceImpl.hashCode());
					return true;
				}

				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
			}

		} catch (Throwable e) {
			// One-way calls have no reply to carry the error, so it is logged and rethrown
			// instead.
			if ((flags & FLAG_ONEWAY) != 0) {
				//-- Log error only if its one-way
				Log.w(serviceImpl.getClass().getName(), "Binder call failed.", e);
				throw new RuntimeException(e);
			}
			//-- write exception to reply
			reply.setDataPosition(0);
			// Rewinds the reply so the exception marker, message and serialized throwable
			// overwrite anything written before the failure.
			reply.writeInt(REMOTER_EXCEPTION_CODE);
			reply.writeString(e.getMessage());
			reply.writeSerializable(e);
			return true;
		}

		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	//-- Find the class (or super class) of a given object that has a parceler class.
	private Class getParcelerClass(Object obj) {

		if (obj == null) return null;

		Class objClz = obj.getClass();
		boolean isParcelable = false;

		// Walks up the class chain until a generated "$$Parcelable" companion is found; returns
		// null when no ancestor has one.
		while (!isParcelable && objClz != null) {
			try {
				Class.forName(objClz.getName() + "$$Parcelable");
				isParcelable = true;
			} catch (ClassNotFoundException cnfe) {
				//not an entity with Parceler injected
				objClz = objClz.getSuperclass(); //look for super class parceler
			}
		}

		return objClz; //-- the class that has a parceler, or null
	}

	//-- returns a parcelable object
	private Object getParcelerObject(String type, Parcel data) {
		try {
			// Builds the object via the companion's CREATOR and unwraps it with getParcel; any
			// reflection failure yields null, so the call then receives a null argument.
			Class clsParcelable = Class.forName(type + "$$Parcelable");
			Object creator = clsParcelable.getField("CREATOR").get(null);
			Object targetObject = ((Parcelable.Creator) creator).createFromParcel(data);
			Method getParcel = targetObject.getClass().getMethod("getParcel", new Class[0]);
			return getParcel.invoke(targetObject);
		} catch (Exception e1) {
		}
		return null;
	}

	@Override
	public void destroyStub() {
		try {
			// Failures while detaching are ignored so that serviceImpl is always cleared.
			attachInterface(null, DESCRIPTOR);
			binderWrapper.binder = null;
		} catch (Throwable t) {
		}
		this.serviceImpl = null;
	}

	/*
	 * Rpc Stub transaction code mapping: codes of the proxy are mapped back using the offset of its first call.
	 */

	private int mapTransactionCode(int calledCode) {

		// The interface-descriptor query is never remapped, since its code is fixed.
		if (__checkStubProxyMatch && calledCode != INTERFACE_TRANSACTION) {

			//-- Find the offset
			if (__lastMethodIndexOfProxy == -1) {
				// The first call fixes the offset; e.g. a first code of FIRST_CALL_TRANSACTION + 5
				// stores 5.
				int offset = calledCode - IBinder.FIRST_CALL_TRANSACTION;
				__lastMethodIndexOfProxy = offset;
			}

			// A proxy offset below this stub's last index means codes at or below it are taken to
			// be already in this stub's numbering.
			if (__lastMethodIndexOfProxy < __lastMethodIndex) {
				//-- Within the Binder transactions..
				if (calledCode <= __lastMethodIndexOfProxy) {
					return calledCode; //-- no need to map
				}
			} else if (__lastMethodIndexOfProxy > __lastMethodIndex) {
				if (calledCode <= __lastMethodIndexOfProxy) {
					//-- an unmapped code beyond this interface's methods means the proxy uses another interface
					if (calledCode > __lastMethodIndex) {
						// A code past this stub's last method but within the proxy's range cannot
						// belong to this interface.
						throw new RuntimeException("Interface mismatch between Proxy and Stub " + calledCode + " [" + __lastMethodIndex + "]. Use same interface for both client and server");
					}
					return calledCode; //-- no need to map
				}
			}

			//-- offset found, map to original code
			int result = calledCode - __lastMethodIndexOfProxy + IBinder.FIRST_CALL_TRANSACTION;
			return result;
		}

		return calledCode;
	}

	/**
	 * Static, so switching the check affects every instance of this stub.
	 */
	private static boolean __checkStubProxyMatch = true;

	/**
	 * Method for setting the Stub Proxy matching. If set "true", the stub checks that the proxy implementation and the stub
	 * implementation are same.
	 *
	 * @param match whether to check the proxy against the stub
	 */
	public static void setStubProxyCheck(boolean match) {
		__checkStubProxyMatch = match;
	}

	//-- Called before a method call is dispatched
	protected void onDispatchTransaction(int code) throws Exception {
	}

	private static class BinderWrapper implements IInterface {

		BinderWrapper(IBinder binder) {
			this.binder = binder;
		}

		@Override
		public IBinder asBinder() {
			return binder;
		}

		private IBinder binder;
	}
}
