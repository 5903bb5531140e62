/*
 * Server-side Binder for IPolyAppListener that decodes incoming transactions and calls the wrapped
 * listener implementation. onTransact first maps the transaction code, then reads arguments in the
 * order the proxy wrote them. It sets the global properties for the duration of the call and
 * writes the status into the reply. Failures in two-way calls are turned into an exception reply
 * the proxy can rethrow, while failures in one-way calls are logged and thrown. destroyStub
 * detaches the interface and drops the implementation.
 */
package com.poly.polyos.app;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

import java.lang.reflect.Method;

public class IPolyAppListener_Stub extends android.os.Binder implements
		RemoterStub {
	private static final String DESCRIPTOR = "com.poly.polyos.app.IPolyAppListener";
	protected static final int TRANSACTION_onAppStateChanged_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
	private static final int TRANSACTION__getStubID = IBinder.FIRST_CALL_TRANSACTION + 1; // getStubID
	private static final int TRANSACTION__getStubProcessID = IBinder.FIRST_CALL_TRANSACTION + 2; // getStubProcessID
	/**
	 * Magic number marking an exception written into the reply
	 */
	private static final int REMOTER_EXCEPTION_CODE = -99999;

	private IPolyAppListener serviceImpl;
	private BinderWrapper binderWrapper;
	/**
	 * -1 until the first non-interface transaction arrives. It then holds that code minus one and
	 * is compared with __lastMethodIndex in mapTransactionCode.
	 */
	private int __lastMethodIndexOfProxy = -1;
	private static final int __lastMethodIndex = (1);
	private static boolean __checkStubProxyMatch;
	static {
		__checkStubProxyMatch = true;
	}

	/**
	 * attachInterface registers the wrapper under DESCRIPTOR, so a same-process
	 * queryLocalInterface for this descriptor returns the wrapper.
	 */
	public IPolyAppListener_Stub(IPolyAppListener serviceimpl) {
		this.serviceImpl = serviceimpl;
		this.binderWrapper = new BinderWrapper(this);
		this.attachInterface(binderWrapper, DESCRIPTOR);
	}

	@Override
	public boolean onTransact(int code, Parcel _data, Parcel _reply,
			int _flag) throws RemoteException {
		String exception = null;
		Throwable result = null;
		boolean dispatchSuccess = true;
		try {
			int mappedCode = mapTransactionCode(code);

			if (mappedCode == TRANSACTION_onAppStateChanged_0) {
				// Fails when the token written by the proxy does not match DESCRIPTOR. The failure
				// goes through the catch below like any other error.
				_data.enforceInterface(DESCRIPTOR);
				this.onDispatchTransaction(code);
				com.poly.polyos.app.AppState appState0;
				// The flag, class name and Parceler payload are read in exactly the order the
				// proxy writes them.
				if ((0 != _data.readInt())) {
					appState0 = (com.poly.polyos.app.AppState) getParcelerObject(
							_data.readString(), _data);
				} else {
					appState0 = null;
				}
				RemoterGlobalProperties
						.set(_data.readHashMap(this.getClass().getClassLoader())); // Get call context if exists
				this.serviceImpl.onAppStateChanged(appState0);
				RemoterGlobalProperties.reset();
				// Status 0 is what the proxy's checkException treats as success.
				_reply.writeNoException();
				return true;
			}
			if (mappedCode == TRANSACTION__getStubID) {
				_data.enforceInterface(DESCRIPTOR);
				_reply.writeNoException();
				_reply.writeInt(serviceImpl.hashCode());
				return true;
			}
			if (mappedCode == TRANSACTION__getStubProcessID) {
				_data.enforceInterface(DESCRIPTOR);
				_reply.writeNoException();
				// The id and pid returned here are what the proxy uses for hashCode and equals.
				_reply.writeInt(android.os.Process.myPid());
				return true;
			}
			if (mappedCode == IBinder.INTERFACE_TRANSACTION) {
				_reply.writeString(DESCRIPTOR);
				return true;
			}
		} catch (Throwable error) {
			// A one-way caller never reads a reply, so the failure is logged and thrown instead of
			// being encoded.
			if ((_flag & IBinder.FLAG_ONEWAY) != 0) {
				Log.w(this.serviceImpl.getClass().getName(),
						"Binder call failed.", error);
				throw new RuntimeException(error);
			}
			result = error;
			dispatchSuccess = false;
			exception = error.getMessage();
		}

		if (!dispatchSuccess) {
			// Rewinding to position 0 overwrites anything written before the failure. The reply
			// then holds the marker, the message and the serialized Throwable, which the proxy
			// reads in that order.
			_reply.setDataPosition(0);
			_reply.writeInt(REMOTER_EXCEPTION_CODE);
			_reply.writeString(exception);
			_reply.writeSerializable(result);
			return true;
		}

		// Codes not matched above fall through to the default Binder handling.
		return super.onTransact(code, _data, _reply, _flag);
	}

	private Class getParcelerClass(Object o) {
		if (o != null) {
			Class original = o.getClass();
			boolean finded = false;
			do {
				try {
					Class.forName(original.getName() + "$$Parcelable");
					finded = true;
				} catch (ClassNotFoundException e) {
					original = original.getSuperclass();
				}
			} while (!finded && original != null);
			return original;
		}
		return null;
	}

	private Object getParcelerObject(String objectParcelableClassName, Parcel in) {
		Object parcel = null;
		try {
			Class<?> classParcelable = Class.forName(objectParcelableClassName
					+ "$$Parcelable");
			Parcelable.Creator<?> creator = (Parcelable.Creator<?>) classParcelable.getField("CREATOR")
					.get(null);
			Object readObject = creator.createFromParcel(in);
			Method getParcel = readObject.getClass().getMethod("getParcel",
					(Class<?>[]) null);
			parcel = getParcel.invoke(readObject);
		} catch (Exception e) {
		}
		return parcel;
	}

	@Override
	public void destroyStub() {
		try {			
			// After this, later transactions hit the null serviceImpl, throw, and come back to the
			// caller as exception replies.
			this.attachInterface(null, DESCRIPTOR);
			((BinderWrapper) this.binderWrapper).binder = null;
		} catch (Throwable e) {
		}
		serviceImpl = null;
	}

	// Shifts proxy transaction codes onto this stub's method indexes when the two interfaces differ
	private int mapTransactionCode(int code) {
		if (__checkStubProxyMatch && code != this.INTERFACE_TRANSACTION) {
			// The proxy's constructor first sends FIRST_CALL_TRANSACTION + 1, which is 2, so the
			// inferred index is 1. That equals __lastMethodIndex, and codes then pass through
			// unchanged. With an inferred index of 3 instead, code 4 maps to 4 - 3 + 1 = 2, code 1
			// passes through, and codes 2 and 3 throw.
			if (__lastMethodIndexOfProxy == -1) {
				__lastMethodIndexOfProxy = code - 1;
			}
			if (__lastMethodIndexOfProxy < __lastMethodIndex) {
				if (code <= __lastMethodIndexOfProxy) {
					return code;
				}
			} else if (__lastMethodIndexOfProxy > __lastMethodIndex) {
				if (code > __lastMethodIndexOfProxy) {
				} else if (code <= __lastMethodIndex) {
					return code;
				} else {
					throw new RuntimeException(
							"Interface mismatch between Proxy and Stub " + code
									+ " [" + __lastMethodIndex
									+ "]. Use same interface for both client and server");
				}
			} else {
				return code;
			}
			return code - __lastMethodIndexOfProxy + __lastMethodIndex;
		}
		return code;
	}

	/**
	 * Static, so it applies to every stub. When disabled, mapTransactionCode returns every code
	 * unchanged.
	 */
	public static void setStubProxyCheck(boolean enabled) {
		__checkStubProxyMatch = enabled;
	}

	/**
	 * Empty hook run after the interface check and before the argument is decoded. An exception it
	 * throws is returned through the same error reply path.
	 */
	protected void onDispatchTransaction(int code) throws Exception {

	}

	/**
	 * Holds the IInterface that attachInterface requires. destroyStub nulls its binder, so
	 * asBinder then returns null.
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
