/*
 * Receives incoming Binder transactions for IPolyCallListener and forwards them to a local
 * implementation. onTransact first passes each code through mapTransactionCode, which reconciles
 * method numbering with a peer that has a different method count. Each case then checks the
 * interface token, calls the onDispatchTransaction hook, unpacks the arguments in the order the
 * sender wrote them, installs the sent global properties around the call, and writes the reply.
 * Parceler-encoded arguments are rebuilt by getParcelerObject from a class name sent ahead of the
 * payload. Any Throwable becomes an encoded error reply, and destroyStub detaches the
 * implementation.
 */
package com.poly.polyos.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

import java.lang.reflect.Method;

public class IPolyCallListener_Stub extends Binder implements RemoterStub {

	/**
	 * Static, so setStubProxyCheck turns code remapping on or off for every stub in the process.
	 */
	private static boolean __checkStubProxyMatch = true;
	/**
	 * Highest method code this stub knows; the two internal queries sit just above it, at 8 and 9.
	 */
	private static final int __lastMethodIndex = 7;
	/**
	 * Peer's last method index, learned from the first non-interface code this instance receives
	 * and then kept; -1 until then.
	 */
	private int	__lastMethodIndexOfProxy = -1;

	/**
	 * Marker that heads an error reply, followed by the message and the serialized Throwable.
	 */
	private static final int REMOTER_EXCEPTION_CODE = -99999;
	private static final String DESCRIPTOR = "com.poly.polyos.call.IPolyCallListener";
	protected static final int TRANSACTION_onRequestGranted_0 = 1;
	protected static final int TRANSACTION_onRequestDenied_1 = 2;
	protected static final int TRANSACTION_endCall_2 = 3;
	protected static final int TRANSACTION_canHoldCall_3 = 4;
	protected static final int TRANSACTION_holdCall_4 = 5;
	protected static final int TRANSACTION_resumeCall_5 = 6;
	protected static final int TRANSACTION_startMeeting_6 = 7;
	private static final int TRANSACTION__getStubID = 8;
	private static final int TRANSACTION__getStubProcessID = 9;
	private IPolyCallListener serviceImpl;

	/**
	 * Lets attachInterface register an IInterface whose binder destroyStub can later clear without
	 * touching this Binder itself.
	 */
	private static class BinderWrapper implements IInterface {
		private IBinder	binder;

		BinderWrapper(IBinder binder) {
			this.binder = binder;
		}

		@Override
		public IBinder asBinder() {
			return binder;
		}
	}

	private BinderWrapper binderWrapper;

	public IPolyCallListener_Stub(IPolyCallListener serviceImpl) {
		this.serviceImpl = serviceImpl;
		binderWrapper = new BinderWrapper(this);
		// Registering under DESCRIPTOR makes a same-process queryLocalInterface lookup return the
		// wrapper.
		attachInterface(binderWrapper, DESCRIPTOR);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

		try {
			// Mapping happens before the switch, so every case label is in this stub's own
			// numbering.
			int mappedCode = mapTransactionCode(code);
			if (mappedCode == IBinder.INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			} else {
				switch (mappedCode) {
					case TRANSACTION_onRequestGranted_0: {
						data.enforceInterface(DESCRIPTOR);
						// Hook runs after the token check but before any argument is read; an
						// exception from it goes to the error reply below.
						onDispatchTransaction(code);

						Call param0 = null;
						// Presence flag: 0 means the sender passed null; otherwise the concrete
						// class name comes before the Parceler payload.
						if (data.readInt() != 0) {
							String param0RealType = data.readString();
							param0 = (Call) getParcelerObject(param0RealType, data);
						}

						CallSession_Proxy param1 = null;
						// The session arrives as a binder and is wrapped so that calls on it go
						// back to the sender; a null binder leaves the parameter null.
						IBinder param1_binder = data.readStrongBinder();
						if (param1_binder != null)
							param1 = new CallSession_Proxy(param1_binder);


						// The properties map is always the last item the sender writes, so it must
						// be read after all arguments.
						java.util.Map globalProperties = data.readHashMap(getClass().getClassLoader());

						// Set just before the call and reset just after it, so the implementation
						// sees the caller's properties only during the call.
						RemoterGlobalProperties.set(globalProperties);
						serviceImpl.onRequestGranted(param0, param1);
						RemoterGlobalProperties.reset();
						reply.writeNoException();

						return true;
					}

					case TRANSACTION_onRequestDenied_1: {
						data.enforceInterface(DESCRIPTOR);
						onDispatchTransaction(code);

						Call param0 = null;
						if (data.readInt() != 0) {
							String param0RealType = data.readString();
							param0 = (Call) getParcelerObject(param0RealType, data);
						}

						java.util.Map globalProperties = data.readHashMap(getClass().getClassLoader());

						RemoterGlobalProperties.set(globalProperties);
						serviceImpl.onRequestDenied(param0);
						RemoterGlobalProperties.reset();
						reply.writeNoException();

						return true;
					}

					case TRANSACTION_endCall_2: {
						data.enforceInterface(DESCRIPTOR);
						onDispatchTransaction(code);

						CallSession_Proxy param0 = null;
						IBinder param0_binder = data.readStrongBinder();
						if (param0_binder != null)
							param0 = new CallSession_Proxy(param0_binder);


						java.util.Map globalProperties = data.readHashMap(getClass().getClassLoader());

						RemoterGlobalProperties.set(globalProperties);
						serviceImpl.endCall(param0);
						RemoterGlobalProperties.reset();
						reply.writeNoException();

						return true;
					}

					case TRANSACTION_canHoldCall_3: {
						data.enforceInterface(DESCRIPTOR);
						onDispatchTransaction(code);

						CallSession_Proxy param0 = null;
						IBinder param0_binder = data.readStrongBinder();
						if (param0_binder != null)
							param0 = new CallSession_Proxy(param0_binder);


						java.util.Map globalProperties = data.readHashMap(getClass().getClassLoader());

						RemoterGlobalProperties.set(globalProperties);
						boolean ret = serviceImpl.canHoldCall(param0);						RemoterGlobalProperties.reset();
						reply.writeNoException();

						// Booleans travel as ints: 1 for true, 0 for false.
						reply.writeInt((ret) ? 1 : 0);

						return true;
					}

					case TRANSACTION_holdCall_4: {
						data.enforceInterface(DESCRIPTOR);
						onDispatchTransaction(code);

						CallSession_Proxy param0 = null;
						IBinder param0_binder = data.readStrongBinder();
						if (param0_binder != null)
							param0 = new CallSession_Proxy(param0_binder);


						java.util.Map globalProperties = data.readHashMap(getClass().getClassLoader());

						RemoterGlobalProperties.set(globalProperties);
						serviceImpl.holdCall(param0);
						RemoterGlobalProperties.reset();
						reply.writeNoException();

						return true;
					}

					case TRANSACTION_resumeCall_5: {
						data.enforceInterface(DESCRIPTOR);
						onDispatchTransaction(code);

						CallSession_Proxy param0 = null;
						IBinder param0_binder = data.readStrongBinder();
						if (param0_binder != null)
							param0 = new CallSession_Proxy(param0_binder);


						java.util.Map globalProperties = data.readHashMap(getClass().getClassLoader());

						RemoterGlobalProperties.set(globalProperties);
						serviceImpl.resumeCall(param0);
						RemoterGlobalProperties.reset();
						reply.writeNoException();

						return true;
					}

					case TRANSACTION_startMeeting_6: {
						data.enforceInterface(DESCRIPTOR);
						onDispatchTransaction(code);

						Meeting param0 = null;
						if (data.readInt() != 0) {
							String param0RealType = data.readString();
							param0 = (Meeting) getParcelerObject(param0RealType, data);
						}

						java.util.Map globalProperties = data.readHashMap(getClass().getClassLoader());

						RemoterGlobalProperties.set(globalProperties);
						boolean ret = serviceImpl.startMeeting(param0);						RemoterGlobalProperties.reset();
						reply.writeNoException();

						reply.writeInt((ret) ? 1 : 0);

						return true;
					}

					case TRANSACTION__getStubID:
						data.enforceInterface(DESCRIPTOR);
						reply.writeNoException();
						// The implementation's hash identifies this stub to a proxy, which
						// combines it with the process id returned below.
						reply.writeInt(serviceImpl.hashCode());
						return true;

					case TRANSACTION__getStubProcessID:
						data.enforceInterface(DESCRIPTOR);
						reply.writeNoException();
						reply.writeInt(android.os.Process.myPid());
						return true;

				}
			}

		} catch (Throwable t) {

			// A one-way call has no reply to carry the error, so it is logged and rethrown
			// instead.
			if ((flags & IBinder.FLAG_ONEWAY) != 0) {
				Log.w(serviceImpl.getClass().getName(), "Binder call failed.", t);
				throw new RuntimeException(t);
			}
			// Rewinding drops anything already written, so the reply starts with the error marker,
			// then the message, then the serialized Throwable.
			reply.setDataPosition(0);
			reply.writeInt(REMOTER_EXCEPTION_CODE);
			reply.writeString(t.getMessage());
			reply.writeSerializable(t);
			return true;

		}
		// Codes that match no case after mapping fall through to the base Binder handling.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Walks from the object's class up through its superclasses until one has a generated
	 * $$Parcelable companion; returns that class, or null for a null object or when none is found.
	 */
	private Class getParcelerClass(Object o) {
		if (o != null) {
			Class clazz = o.getClass();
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
	 * Loads the $$Parcelable companion of the named type, reads an instance through its CREATOR
	 * and unwraps it with getParcel; any reflective or read failure yields null.
	 */
	private Object getParcelerObject(String realTypeName, Parcel dataIn) {
		try {
			Class parcelableClass = Class.forName(realTypeName + "$$Parcelable");
			Parcelable.Creator creator = (Parcelable.Creator) parcelableClass.getField("CREATOR").get(null);

			Object wrapper = creator.createFromParcel(dataIn);
			Method getParcelMethod = wrapper.getClass().getMethod("getParcel");
			return getParcelMethod.invoke(wrapper);
		} catch (Exception e) {
		}

		return null;
	}

	@Override
	public void destroyStub() {
		try {
			attachInterface(null, DESCRIPTOR);
			binderWrapper.binder = null;
		} catch (Throwable t) {
		}
		this.serviceImpl = null;
	}

	/**
	 * Remaps a peer's code when its method count differs. The first code received sets the peer's
	 * last index to code - 1. Example: a peer with 5 methods first sends 6, so its last index is
	 * 5; later codes 1 to 5 pass unchanged, while 6 and 7 become 6-5+7=8 and 9, the internal
	 * queries. With a 9-method peer, 10 maps to 8, and codes 8 or 9 throw because this stub has no
	 * such method. INTERFACE_TRANSACTION is never remapped.
	 */
	private int mapTransactionCode(int code) {

		int newCode = code;

		if (__checkStubProxyMatch && newCode != IBinder.INTERFACE_TRANSACTION) {

			if (__lastMethodIndexOfProxy == -1)
				__lastMethodIndexOfProxy = newCode - 1;

			if (__lastMethodIndexOfProxy < __lastMethodIndex) {
				if (newCode > __lastMethodIndexOfProxy)
					newCode = newCode - __lastMethodIndexOfProxy + __lastMethodIndex;
			}
			else if (__lastMethodIndexOfProxy > __lastMethodIndex) {
				if (newCode > __lastMethodIndexOfProxy)
					newCode = newCode - __lastMethodIndexOfProxy + __lastMethodIndex;
				else if (newCode > __lastMethodIndex)
					throw new RuntimeException("Interface mismatch between Proxy and Stub " + newCode + " [" +
						__lastMethodIndex + "]. Use same interface for both client and server");
			}
		}

		return newCode;
	}

	public static void setStubProxyCheck(boolean value) {
		__checkStubProxyMatch = value;
	}

	/**
	 * Empty by default; subclasses may override it to observe or reject a call by its raw,
	 * unmapped code.
	 */
	protected void onDispatchTransaction(int code) throws Exception { }

}
