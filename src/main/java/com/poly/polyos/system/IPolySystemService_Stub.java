/*
 * Receives Binder transactions for the IPolySystemService interface, turns each into a call on the
 * wrapped implementation, and writes the result into the reply parcel. onTransact first realigns
 * the incoming code with mapTransactionCode. It then answers the descriptor query and the two
 * stub-identity queries. For each interface method it reads the arguments in order, reads a
 * trailing HashMap that RemoterGlobalProperties holds for the duration of the call, and writes the
 * no-exception header followed by the result. Object values travel as Parceler wrappers, found and
 * built by reflection, behind a 1/0 int that marks non-null or null. Any Throwable becomes a
 * marked error reply, or a RuntimeException for one-way calls, and destroyStub detaches the
 * implementation.
 */
package com.poly.polyos.system;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.poly.polyos.ResponseStatus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

import org.parceler.Parcels;

/**
 * The static codes and the per-method read and write order below are the wire contract, so the
 * sending side must use the same codes and write the arguments in the same order.
 */
public class IPolySystemService_Stub extends Binder implements RemoterStub {
	/**
	 * Every method case checks this token with enforceInterface, and it is the whole reply to
	 * INTERFACE_TRANSACTION, so the sender must write exactly this string.
	 */
	private final static String DESCRIPTOR = "com.poly.polyos.system.IPolySystemService";

	/**
	 * Target of every dispatched call; destroyStub sets it to null.
	 */
	private IPolySystemService serviceImpl;

	public IPolySystemService_Stub(IPolySystemService serviceImpl) {
		this.serviceImpl = serviceImpl;
		// The wrapper is created first because attachInterface needs an IInterface owner. Its
		// asBinder returns this stub, so a same-process queryLocalInterface with DESCRIPTOR gets
		// the wrapper instead of a proxy.
		binderWrapper = new BinderWrapper(this);
		this.attachInterface(binderWrapper, DESCRIPTOR);
	}

	// Realigns transaction codes when the proxy was built from an interface with a different method count
	private int mapTransactionCode(int code) {
		// When the static check is switched off, every code passes through unchanged.
		if (__checkStubProxyMatch) {
			// INTERFACE_TRANSACTION is never remapped, so descriptor queries work before anything
			// about the proxy has been learned.
			if (code != INTERFACE_TRANSACTION) {
				// Learned once per stub instance from the first non-interface code and never reset
				// afterwards.
				if (__lastMethodIndexOfProxy == -1) {
					// The first code is taken to be one past the proxy's last method index. This
					// matches this stub's own layout, where the stub-ID code 36 sits right after
					// __lastMethodIndex 35, so the first call is expected to be the proxy's
					// stub-ID query.
					__lastMethodIndexOfProxy = code - 1;
				}
				// The proxy knows more methods. Example: proxy last index 38, so its ID queries
				// are 39 and 40.
				if (__lastMethodIndex < __lastMethodIndexOfProxy) {
					if (code > __lastMethodIndexOfProxy) {
						// Continuing the example, 39 becomes 39 - 38 + 35 = 36 (_getStubID) and 40
						// becomes 37 (_getStubProcessID), while method codes 1 to 35 stay as they
						// are.
						code = code - __lastMethodIndexOfProxy + __lastMethodIndex;
					} else if (code > __lastMethodIndex) {
						// In that example, codes 36 to 38 name methods this stub does not have.
						// The exception is thrown inside onTransact's try, so it becomes an error
						// reply.
						throw new RuntimeException("Interface mismatch between Proxy and Stub "
								+ code + " [" + __lastMethodIndex + "]. Use same interface for both client and server");
					}
				} else if (__lastMethodIndex > __lastMethodIndexOfProxy) {
					// The proxy knows fewer methods. Example: proxy last index 30, so 31 becomes
					// 31 - 30 + 35 = 36 and 32 becomes 37, while codes up to 30 are unchanged and
					// line up with this stub's first methods.
					if (code > __lastMethodIndexOfProxy) {
						code = code - __lastMethodIndexOfProxy + __lastMethodIndex;
					}
				}

			}
		}
		// With equal method counts no branch changes the code.
		return code;
	}

	/**
	 * Enables or disables the Stub-Proxy match check. Enabled by default.
	 * 
	 * @param enable
	 *            true/false
	 */
	public static void setStubProxyCheck(boolean enable) {
		// The flag is static, so the change applies to every stub in the process, including ones
		// already created, from their next transaction on.
		__checkStubProxyMatch = enable;
	}

	/**
	 * On by default; see mapTransactionCode.
	 */
	private static boolean __checkStubProxyMatch = true;

	/**
	 * Hook called with the original, unmapped code after enforceInterface and before any argument
	 * is read. Only the method cases call it, not the descriptor or stub-ID queries. It is empty
	 * here. An exception thrown from an override is caught by onTransact and sent back as an error
	 * reply on two-way calls.
	 */
	protected void onDispatchTransaction(int code) throws Exception {

	}

	/**
	 * The mapped code drives both switches, but the original _code is what reaches
	 * onDispatchTransaction and super.onTransact. Every handled code returns true.
	 */
	@Override
	public boolean onTransact(int _code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		try {
			// This sits inside the try, so a mismatch exception is returned to the caller like any
			// other failure.
			int code = mapTransactionCode(_code);
			// The descriptor reply carries only the string, with no writeNoException header in
			// front.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// The two stub-level queries are handled in their own switch; anything else falls
			// through to the method switch below.
			switch (code) {
			case TRANSACTION__getStubID: {
				data.enforceInterface(DESCRIPTOR);
				reply.writeNoException();
				// The reply is the implementation's hashCode. Unlike the method cases, this query
				// reads no property map and does not call onDispatchTransaction.
				reply.writeInt(serviceImpl.hashCode());
				return true;
			}

			case TRANSACTION__getStubProcessID: {
				data.enforceInterface(DESCRIPTOR);
				reply.writeNoException();
				// Process id of the process hosting this stub.
				reply.writeInt(android.os.Process.myPid());
				return true;
			}
			}
			// Each method case follows the same steps: enforceInterface, the dispatch hook, the
			// arguments in declaration order, the property map, the call, then the no-exception
			// header and the result.
			switch (code) {
			case TRANSACTION_getDeviceId_0: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				// The map is read after the arguments, so the sender must append it after the last
				// argument. It stays installed only while the implementation runs, and reset
				// clears it once the call returns.
				RemoterGlobalProperties.set(hashMap);
				java.lang.String _result = this.serviceImpl.getDeviceId();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				// A null string result is written as is, and the reader receives null.
				reply.writeString(_result);
				return true;
			}

			case TRANSACTION_restartSystem_1: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.restartSystem();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				// Boolean results travel as an int, 1 for true and 0 for false.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_shutdownSystem_2: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.shutdownSystem();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_sleep_3: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.sleep();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_wakeup_4: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.wakeup();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_getSystemState_5: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				com.poly.polyos.system.SystemState _result = this.serviceImpl
						.getSystemState();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				// Object result layout: int 0 alone for null; otherwise int 1, the wrapper's class
				// name, then the wrapped content.
				if ((_result != null)) {
					reply.writeInt(1);
					// This may return a superclass of the runtime type, so a subclass without its
					// own wrapper is sent as its nearest wrapped ancestor.
					Class parcelClz = getParcelerClass(_result);
					// The name written is null when no class in the hierarchy has a wrapper.
					reply.writeString(parcelClz != null ? parcelClz
							.getName() : null);
					Parcels.wrap(parcelClz, _result).writeToParcel(reply,
							Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

				} else {
					reply.writeInt(0);
				}
				return true;
			}

			case TRANSACTION_setSleepTimeOut_6: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				int _arg0;
				// The int argument comes before the trailing property map.
				_arg0 = data.readInt();
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.setSleepTimeOut(_arg0);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_getSleepTimeOut_7: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				int _result = this.serviceImpl.getSleepTimeOut();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case TRANSACTION_getFirmwareVersion_8: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				java.lang.String _result = this.serviceImpl
						.getFirmwareVersion();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}

			case TRANSACTION_launchSystemSettings_9: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				// A void method's reply holds only the no-exception header.
				this.serviceImpl.launchSystemSettings();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_updateApp_10: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				java.lang.String _arg0;
				_arg0 = data.readString();
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.updateApp(_arg0);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_collateLogPackage_11: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				java.lang.String _result = this.serviceImpl
						.collateLogPackage();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}

			case TRANSACTION_registerSystemListener_12: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// A null binder from the sender becomes a null listener argument.
				IBinder binder = data.readStrongBinder();
				com.poly.polyos.system.IPolySystemListener_Proxy _arg0;
				// A new proxy is built on every call, so registration and unregistration of the
				// same binder receive different proxy objects.
				_arg0 = binder != null ? new IPolySystemListener_Proxy(binder) : null;
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				this.serviceImpl.registerSystemListener(_arg0);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_unRegisterSystemListener_13: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				IBinder binder = data.readStrongBinder();
				com.poly.polyos.system.IPolySystemListener_Proxy _arg0;
				// As in registration, this is a fresh proxy around the binder just received.
				_arg0 = binder != null ? new IPolySystemListener_Proxy(binder) : null;
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				this.serviceImpl.unRegisterSystemListener(_arg0);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_targetLocal_14: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				com.poly.polyos.system.IPolySystemService _result = this.serviceImpl
						.targetLocal();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				// Each call wraps the returned implementation in a new stub and so sends a new
				// binder; a null result is sent as a null binder.
				reply.writeStrongBinder((_result != null) ? new com.poly.polyos.system.IPolySystemService_Stub(
						_result) : null);
				return true;
			}

			case TRANSACTION_getDeviceCertificates_15: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				boolean _arg0;
				// Boolean arguments arrive as an int, and any nonzero value counts as true.
				_arg0 = (0 != data.readInt());
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				java.lang.String _result = this.serviceImpl
						.getDeviceCertificates(_arg0);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}

			case TRANSACTION_signData_16: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				byte[] _arg0;
				// The array is read from the parcel; a null array written by the sender arrives as
				// null.
				_arg0 = data.createByteArray();
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				byte[] _result = this.serviceImpl.signData(_arg0);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeByteArray(_result);
				// After the result, the argument array is written back, so the reply holds two
				// arrays and the reader must consume both in this order.
				reply.writeByteArray(_arg0);
				return true;
			}

			case TRANSACTION_decryptData_17: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				byte[] _arg0;
				_arg0 = data.createByteArray();
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				byte[] _result = this.serviceImpl.decryptData(_arg0);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeByteArray(_result);
				// As with signData, the argument array follows the result in the reply.
				reply.writeByteArray(_arg0);
				return true;
			}

			case TRANSACTION_isDeviceModeEnabled_18: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.isDeviceModeEnabled();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_setDeviceModeEnabled_19: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				this.serviceImpl.setDeviceModeEnabled(_arg0);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_isInDeviceMode_20: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.isInDeviceMode();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_startDeviceMode_21: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.startDeviceMode();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_endDeviceMode_22: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.endDeviceMode();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_prepareSystemLogs_23: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				java.lang.String _arg0;
				// Arguments are read in order: string, then long, then boolean as an int.
				_arg0 = data.readString();
				long _arg1;
				_arg1 = data.readLong();
				boolean _arg2;
				_arg2 = (0 != data.readInt());
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.prepareSystemLogs(_arg0,
						_arg1, _arg2);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_updateFirmware_24: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				java.lang.String _arg0;
				_arg0 = data.readString();
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.updateFirmware(_arg0);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_updateApplication_25: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				java.lang.String _arg0;
				_arg0 = data.readString();
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				ResponseStatus _result = this.serviceImpl
						.updateApplication(_arg0);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				if ((_result != null)) {
					reply.writeInt(1);
					Class parcelClz = getParcelerClass(_result);
					reply.writeString(parcelClz != null ? parcelClz
							.getName() : null);
					Parcels.wrap(parcelClz, _result).writeToParcel(reply,
							Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

				} else {
					reply.writeInt(0);
				}
				return true;
			}

			case TRANSACTION_resetSystem_26: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				com.poly.polyos.system.ResetOptions _arg0;
				// A leading nonzero int means an object follows, written as a class name and then
				// its wrapped content.
				if ((0 != data.readInt())) {
					java.lang.String _arg0_name = data.readString();
					// If reflection fails, getParcelerObject returns null and the argument looks
					// the same as an absent one. A name naming another type makes this cast throw,
					// which produces an error reply.
					_arg0 = (com.poly.polyos.system.ResetOptions) getParcelerObject(
							_arg0_name, data);

				} else {
					_arg0 = null;
				}
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.resetSystem(_arg0);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_getDevicePluginState_27: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				com.poly.polyos.system.DevicePluginState _result = this.serviceImpl
						.getDevicePluginState();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				if ((_result != null)) {
					reply.writeInt(1);
					Class parcelClz = getParcelerClass(_result);
					reply.writeString(parcelClz != null ? parcelClz
							.getName() : null);
					Parcels.wrap(parcelClz, _result).writeToParcel(reply,
							Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

				} else {
					reply.writeInt(0);
				}
				return true;
			}

			case TRANSACTION_startActivity_28: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				java.lang.String _arg0;
				_arg0 = data.readString();
				java.lang.String _arg1;
				// Two strings, read in declaration order.
				_arg1 = data.readString();
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.startActivity(_arg0,
						_arg1);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_getCurrentActivity_29: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				com.poly.polyos.system.ActivityPath _result = this.serviceImpl
						.getCurrentActivity();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				if ((_result != null)) {
					reply.writeInt(1);
					Class parcelClz = getParcelerClass(_result);
					reply.writeString(parcelClz != null ? parcelClz
							.getName() : null);
					Parcels.wrap(parcelClz, _result).writeToParcel(reply,
							Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

				} else {
					reply.writeInt(0);
				}
				return true;
			}

			case TRANSACTION_getPackageInfo_30: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				java.lang.String _arg0;
				_arg0 = data.readString();
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				com.poly.polyos.system.PackageInfo _result = this.serviceImpl
						.getPackageInfo(_arg0);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				if ((_result != null)) {
					reply.writeInt(1);
					Class parcelClz = getParcelerClass(_result);
					reply.writeString(parcelClz != null ? parcelClz
							.getName() : null);
					Parcels.wrap(parcelClz, _result).writeToParcel(reply,
							Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

				} else {
					reply.writeInt(0);
				}
				return true;
			}

			case TRANSACTION_isDigitalSigangeEnabled_31: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl
						.isDigitalSigangeEnabled();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_isInDigitalSignage_32: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.isInDigitalSignage();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_startDigitalSignage_33: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.startDigitalSignage();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			case TRANSACTION_endDigitalSignage_34: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(_code);
				// get the Hashmap from parcel
				HashMap hashMap = data.readHashMap(getClass()
						.getClassLoader());
				RemoterGlobalProperties.set(hashMap);
				boolean _result = this.serviceImpl.endDigitalSignage();
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}

			default:
				break;
			}
		} catch (Throwable e) {
			// A one-way call has no reply for the error to go into, so it is logged and rethrown
			// wrapped.
			if ((flags & FLAG_ONEWAY) != 0) {
				Log.w(serviceImpl.getClass().getName(), "Binder call failed.", e);
				throw new RuntimeException(e);
			}
			// Rewinding lets the error marker overwrite any header a case had already written.
			reply.setDataPosition(0);
			// Error reply layout: the marker int, the message (possibly null), then the serialized
			// Throwable.
			reply.writeInt(REMOTER_EXCEPTION_CODE);
			reply.writeString(e.getMessage());
			reply.writeSerializable(e);
			return true;
		}
		// Codes matched by neither switch are left to Binder.onTransact.
		return super.onTransact(_code, data, reply, flags);
	}
	
	/**
	 * Walks up from the runtime class until a class named with the "$$Parcelable" suffix can be
	 * loaded. Example: result is a B that extends A, and only A$$Parcelable exists, so the lookup
	 * for B fails and A is returned. If no class in the chain qualifies, the loop runs past Object
	 * to a null superclass and returns null.
	 */
	private Class getParcelerClass(Object result) {
   	   Class parcelClz = null; 
   	   if (result != null) {
   		     parcelClz = result.getClass();
   		     boolean parceler = false;
   		     // walk up the hierarchy until a class with a generated $$Parcelable wrapper is found
   		     while ((parceler == false) && (parcelClz != null)) {
   		     try {
   		    	 // Only whether the lookup succeeds matters here; the loaded class is discarded.
   		    	 Class.forName(parcelClz.getName() + "$$Parcelable");
   		    	 parceler = true;
   		     } catch(ClassNotFoundException exception) {
   		    	 parcelClz = parcelClz.getSuperclass();
   		     }
   		     }
   	    } 
   	    return parcelClz;
   	}
	/**
	 * The read-side counterpart of getParcelerClass. It loads the named class's wrapper, takes its
	 * static CREATOR, lets it consume the wrapped content from the parcel, then calls getParcel on
	 * the wrapper to get the inner object. Any exception along the way yields null.
	 */
	@SuppressWarnings("rawtypes")
	private Object getParcelerObject(String className, Parcel data) {
   	   Object finalObj = null;
   	   try {
   		 Class innerclass = Class.forName(className + "$$Parcelable");
   		 Field field = innerclass.getField("CREATOR");
   		 // CREATOR is a static field, so no instance is passed.
   		 Parcelable.Creator creator = (Parcelable.Creator)field.get(null);
   		 finalObj = creator.createFromParcel(data);
   		 // getParcel is looked up on the wrapper object's runtime class.
   		 Method method = finalObj.getClass().getMethod("getParcel");
   		 Object targetObj = method.invoke(finalObj); 
   		 finalObj = targetObj;
   	   } catch (Exception exception) {
   		   finalObj = null;
   	   }
   	   return finalObj;
   	}
	/**
	 * Detaches the wrapper as local interface owner, clears the wrapper's binder, and drops the
	 * implementation. Errors from the detach are swallowed, so serviceImpl is always cleared.
	 * Transactions arriving afterwards find a null serviceImpl.
	 */
	@Override
	public void destroyStub() {
		try {
			this.attachInterface(null, DESCRIPTOR);
			binderWrapper.binder = null;
		} catch (Throwable e) {
		}
		this.serviceImpl = null;
	}

	/**
	 * Owner handed to attachInterface; destroyStub clears its binder.
	 */
	private BinderWrapper binderWrapper;

	/**
	 * Written in place of the no-exception header in an error reply, so the reader can tell the
	 * two kinds of reply apart.
	 */
	private static final int REMOTER_EXCEPTION_CODE = -99999;

	/**
	 * 36 is one past __lastMethodIndex (35); mapTransactionCode relies on the two stub-level codes
	 * sitting directly after the last method code.
	 */
	private static final int TRANSACTION__getStubID = 36;

	/**
	 * 37, right after _getStubID.
	 */
	private static final int TRANSACTION__getStubProcessID = 37;

	/**
	 * Codes start at FIRST_CALL_TRANSACTION (1) in declaration order, so index 0 is code 1 and
	 * endDigitalSignage_34 is 35. Inserting or reordering a method shifts every later code and
	 * must be matched on the sending side.
	 */
	protected static final int TRANSACTION_getDeviceId_0 = (FIRST_CALL_TRANSACTION + 0);

	protected static final int TRANSACTION_restartSystem_1 = (FIRST_CALL_TRANSACTION + 1);

	protected static final int TRANSACTION_shutdownSystem_2 = (FIRST_CALL_TRANSACTION + 2);

	protected static final int TRANSACTION_sleep_3 = (FIRST_CALL_TRANSACTION + 3);

	protected static final int TRANSACTION_wakeup_4 = (FIRST_CALL_TRANSACTION + 4);

	protected static final int TRANSACTION_getSystemState_5 = (FIRST_CALL_TRANSACTION + 5);

	protected static final int TRANSACTION_setSleepTimeOut_6 = (FIRST_CALL_TRANSACTION + 6);

	protected static final int TRANSACTION_getSleepTimeOut_7 = (FIRST_CALL_TRANSACTION + 7);

	protected static final int TRANSACTION_getFirmwareVersion_8 = (FIRST_CALL_TRANSACTION + 8);

	protected static final int TRANSACTION_launchSystemSettings_9 = (FIRST_CALL_TRANSACTION + 9);

	protected static final int TRANSACTION_updateApp_10 = (FIRST_CALL_TRANSACTION + 10);

	protected static final int TRANSACTION_collateLogPackage_11 = (FIRST_CALL_TRANSACTION + 11);

	protected static final int TRANSACTION_registerSystemListener_12 = (FIRST_CALL_TRANSACTION + 12);

	protected static final int TRANSACTION_unRegisterSystemListener_13 = (FIRST_CALL_TRANSACTION + 13);

	protected static final int TRANSACTION_targetLocal_14 = (FIRST_CALL_TRANSACTION + 14);

	protected static final int TRANSACTION_getDeviceCertificates_15 = (FIRST_CALL_TRANSACTION + 15);

	protected static final int TRANSACTION_signData_16 = (FIRST_CALL_TRANSACTION + 16);

	protected static final int TRANSACTION_decryptData_17 = (FIRST_CALL_TRANSACTION + 17);

	protected static final int TRANSACTION_isDeviceModeEnabled_18 = (FIRST_CALL_TRANSACTION + 18);

	protected static final int TRANSACTION_setDeviceModeEnabled_19 = (FIRST_CALL_TRANSACTION + 19);

	protected static final int TRANSACTION_isInDeviceMode_20 = (FIRST_CALL_TRANSACTION + 20);

	protected static final int TRANSACTION_startDeviceMode_21 = (FIRST_CALL_TRANSACTION + 21);

	protected static final int TRANSACTION_endDeviceMode_22 = (FIRST_CALL_TRANSACTION + 22);

	protected static final int TRANSACTION_prepareSystemLogs_23 = (FIRST_CALL_TRANSACTION + 23);

	protected static final int TRANSACTION_updateFirmware_24 = (FIRST_CALL_TRANSACTION + 24);

	protected static final int TRANSACTION_updateApplication_25 = (FIRST_CALL_TRANSACTION + 25);

	protected static final int TRANSACTION_resetSystem_26 = (FIRST_CALL_TRANSACTION + 26);

	protected static final int TRANSACTION_getDevicePluginState_27 = (FIRST_CALL_TRANSACTION + 27);

	protected static final int TRANSACTION_startActivity_28 = (FIRST_CALL_TRANSACTION + 28);

	protected static final int TRANSACTION_getCurrentActivity_29 = (FIRST_CALL_TRANSACTION + 29);

	protected static final int TRANSACTION_getPackageInfo_30 = (FIRST_CALL_TRANSACTION + 30);

	protected static final int TRANSACTION_isDigitalSigangeEnabled_31 = (FIRST_CALL_TRANSACTION + 31);

	protected static final int TRANSACTION_isInDigitalSignage_32 = (FIRST_CALL_TRANSACTION + 32);

	protected static final int TRANSACTION_startDigitalSignage_33 = (FIRST_CALL_TRANSACTION + 33);

	protected static final int TRANSACTION_endDigitalSignage_34 = (FIRST_CALL_TRANSACTION + 34);

	/**
	 * Highest method code (35), the reference point for every remapping in mapTransactionCode.
	 */
	private static final int __lastMethodIndex = TRANSACTION_endDigitalSignage_34;

	/**
	 * -1 means nothing has been learned yet. The field is per instance, so each stub learns from
	 * its own first call.
	 */
	private int __lastMethodIndexOfProxy = -1;

	/**
	 * Minimal IInterface used only as the owner for attachInterface.
	 */
	private static class BinderWrapper implements IInterface {
		private IBinder binder;

		BinderWrapper(IBinder binder) {
			this.binder = binder;
		}

		@Override
		public IBinder asBinder() {
			// Returns this stub until destroyStub sets the field to null; after that it returns
			// null.
			return binder;
		}
	}
}
