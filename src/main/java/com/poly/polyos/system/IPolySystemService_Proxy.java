/*
 * Client side of the system service over Binder. Every public method funnels into call(), which
 * sends a blocking transaction, raises any error the reply reports and decodes the result with a
 * reader function. The constructor asks the stub once for its id and its process; those two
 * numbers define hashCode, equals and toString. Listeners are handed over as
 * IPolySystemListener_Stub binders cached per listener in stubMap. destroyProxy tears all of them
 * down and makes further calls fail.
 */
package com.poly.polyos.system;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.poly.polyos.ResponseStatus;

import remoter.RemoterProxyListener;
import remoter.RemoterStub;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

import org.parceler.Parcels;

/*
 * Proxy class for service interface com.poly.polyos.system.IPolySystemService. Each call writes the
 * interface token, its arguments, then the global properties map, in the order
 * IPolySystemService_Stub reads them; the reply starts with the exception status.
 */
public class IPolySystemService_Proxy implements IPolySystemService {
	private static final String DESCRIPTOR = "com.poly.polyos.system.IPolySystemService";
	/**
	 * Reply status meaning that a serialized Throwable follows the message; see checkException.
	 */
	private static final int REMOTER_EXCEPTION_CODE = -99999;

	/**
	 * Each code is FIRST_CALL_TRANSACTION plus the number in its name and must equal the code the
	 * stub expects; a method's code comes from that number, not from where the method sits in this
	 * file.
	 */
	protected static final int TRANSACTION_getDeviceId_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
	protected static final int TRANSACTION_restartSystem_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
	protected static final int TRANSACTION_shutdownSystem_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
	protected static final int TRANSACTION_sleep_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
	protected static final int TRANSACTION_wakeup_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
	protected static final int TRANSACTION_getSystemState_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
	protected static final int TRANSACTION_setSleepTimeOut_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
	protected static final int TRANSACTION_getSleepTimeOut_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
	protected static final int TRANSACTION_getFirmwareVersion_8 = IBinder.FIRST_CALL_TRANSACTION + 8;
	protected static final int TRANSACTION_launchSystemSettings_9 = IBinder.FIRST_CALL_TRANSACTION + 9;
	protected static final int TRANSACTION_updateApp_10 = IBinder.FIRST_CALL_TRANSACTION + 10;
	protected static final int TRANSACTION_collateLogPackage_11 = IBinder.FIRST_CALL_TRANSACTION + 11;
	protected static final int TRANSACTION_registerSystemListener_12 = IBinder.FIRST_CALL_TRANSACTION + 12;
	protected static final int TRANSACTION_unRegisterSystemListener_13 = IBinder.FIRST_CALL_TRANSACTION + 13;
	protected static final int TRANSACTION_targetLocal_14 = IBinder.FIRST_CALL_TRANSACTION + 14;
	protected static final int TRANSACTION_getDeviceCertificates_15 = IBinder.FIRST_CALL_TRANSACTION + 15;
	protected static final int TRANSACTION_signData_16 = IBinder.FIRST_CALL_TRANSACTION + 16;
	protected static final int TRANSACTION_decryptData_17 = IBinder.FIRST_CALL_TRANSACTION + 17;
	protected static final int TRANSACTION_isDeviceModeEnabled_18 = IBinder.FIRST_CALL_TRANSACTION + 18;
	protected static final int TRANSACTION_setDeviceModeEnabled_19 = IBinder.FIRST_CALL_TRANSACTION + 19;
	protected static final int TRANSACTION_isInDeviceMode_20 = IBinder.FIRST_CALL_TRANSACTION + 20;
	protected static final int TRANSACTION_startDeviceMode_21 = IBinder.FIRST_CALL_TRANSACTION + 21;
	protected static final int TRANSACTION_endDeviceMode_22 = IBinder.FIRST_CALL_TRANSACTION + 22;
	protected static final int TRANSACTION_prepareSystemLogs_23 = IBinder.FIRST_CALL_TRANSACTION + 23;
	protected static final int TRANSACTION_updateFirmware_24 = IBinder.FIRST_CALL_TRANSACTION + 24;
	protected static final int TRANSACTION_updateApplication_25 = IBinder.FIRST_CALL_TRANSACTION + 25;
	protected static final int TRANSACTION_resetSystem_26 = IBinder.FIRST_CALL_TRANSACTION + 26;
	protected static final int TRANSACTION_getDevicePluginState_27 = IBinder.FIRST_CALL_TRANSACTION + 27;
	protected static final int TRANSACTION_startActivity_28 = IBinder.FIRST_CALL_TRANSACTION + 28;
	protected static final int TRANSACTION_getCurrentActivity_29 = IBinder.FIRST_CALL_TRANSACTION + 29;
	protected static final int TRANSACTION_getPackageInfo_30 = IBinder.FIRST_CALL_TRANSACTION + 30;
	protected static final int TRANSACTION_isDigitalSigangeEnabled_31 = IBinder.FIRST_CALL_TRANSACTION + 31;
	protected static final int TRANSACTION_isInDigitalSignage_32 = IBinder.FIRST_CALL_TRANSACTION + 32;
	protected static final int TRANSACTION_startDigitalSignage_33 = IBinder.FIRST_CALL_TRANSACTION + 33;
	protected static final int TRANSACTION_endDigitalSignage_34 = IBinder.FIRST_CALL_TRANSACTION + 34;
	// The stub learns the proxy's method count from the first call, so the constructor sends this first.
	private static final int TRANSACTION__getStubID = IBinder.FIRST_CALL_TRANSACTION + 35;
	/**
	 * Asked once in the constructor; equals uses it alongside the stub id, so stubs with the same
	 * id in different processes stay apart.
	 */
	private static final int TRANSACTION__getStubProcessID = IBinder.FIRST_CALL_TRANSACTION + 36;

	/**
	 * Reply readers passed to call(): NONE reads nothing, BOOL treats any nonzero int as true, and
	 * INT and STRING read one value each.
	 */
	private static final Function<Parcel, Void> NONE = r -> null;
	private static final Function<Parcel, Boolean> BOOL = r -> r.readInt() != 0;
	private static final Function<Parcel, Integer> INT = Parcel::readInt;
	private static final Function<Parcel, String> STRING = Parcel::readString;

	/**
	 * Set to null by destroyProxy; call() checks it so a destroyed proxy throws before touching a
	 * parcel.
	 */
	private IBinder mRemote;
	private final int _binderID;
	private final int _stubProcess;
	/**
	 * WeakHashMap holds the listeners as weak keys and compares them with equals, so equal
	 * listeners share one stub.
	 */
	private final Map<Object, IBinder> stubMap = new WeakHashMap<Object, IBinder>();
	/**
	 * Null until setRemoterGlobalProperties is called; written after the arguments of every call
	 * except the two id queries.
	 */
	private Map<String, Object> __global_properties;
	private DeathRecipient proxyListener;

	public IPolySystemService_Proxy(IBinder remote) {
		mRemote = remote;
		// withProperties is false because the properties cannot be set yet, and these two queries
		// send no map.
		_binderID = call(TRANSACTION__getStubID, null, INT, false);
		_stubProcess = call(TRANSACTION__getStubProcessID, null, INT, false);
	}

	@Override public String getDeviceId() { return call(TRANSACTION_getDeviceId_0, null, STRING); }
	@Override public boolean restartSystem() { return call(TRANSACTION_restartSystem_1, null, BOOL); }
	@Override public boolean shutdownSystem() { return call(TRANSACTION_shutdownSystem_2, null, BOOL); }
	@Override public boolean sleep() { return call(TRANSACTION_sleep_3, null, BOOL); }
	@Override public boolean wakeup() { return call(TRANSACTION_wakeup_4, null, BOOL); }
	@Override public SystemState getSystemState() { return call(TRANSACTION_getSystemState_5, null, this::readParceler); }
	@Override public boolean setSleepTimeOut(int wake_timeout) { return call(TRANSACTION_setSleepTimeOut_6, p -> p.writeInt(wake_timeout), BOOL); }
	@Override public int getSleepTimeOut() { return call(TRANSACTION_getSleepTimeOut_7, null, INT); }
	@Override public String getFirmwareVersion() { return call(TRANSACTION_getFirmwareVersion_8, null, STRING); }
	@Override public void launchSystemSettings() { call(TRANSACTION_launchSystemSettings_9, null, NONE); }
	@Override @Deprecated public boolean updateApp(String apkPath) { return call(TRANSACTION_updateApp_10, p -> p.writeString(apkPath), BOOL); }
	@Override public String collateLogPackage() { return call(TRANSACTION_collateLogPackage_11, null, STRING); }
	/**
	 * Register and unregister send the same cached stub for one listener, so the service sees the
	 * same binder both times; a null listener writes a null binder.
	 */
	@Override public void registerSystemListener(IPolySystemListener listener) { call(TRANSACTION_registerSystemListener_12, p -> p.writeStrongBinder(listenerStub(listener)), NONE); }
	@Override public void unRegisterSystemListener(IPolySystemListener listener) { call(TRANSACTION_unRegisterSystemListener_13, p -> p.writeStrongBinder(listenerStub(listener)), NONE); }
	@Override public String getDeviceCertificates(boolean force) { return call(TRANSACTION_getDeviceCertificates_15, p -> p.writeInt(force ? 1 : 0), STRING); }
	@Override public boolean isDeviceModeEnabled() { return call(TRANSACTION_isDeviceModeEnabled_18, null, BOOL); }
	@Override public void setDeviceModeEnabled(boolean enabled) { call(TRANSACTION_setDeviceModeEnabled_19, p -> p.writeInt(enabled ? 1 : 0), NONE); }
	@Override public boolean isInDeviceMode() { return call(TRANSACTION_isInDeviceMode_20, null, BOOL); }
	@Override public boolean startDeviceMode() { return call(TRANSACTION_startDeviceMode_21, null, BOOL); }
	@Override public boolean endDeviceMode() { return call(TRANSACTION_endDeviceMode_22, null, BOOL); }
	@Override public boolean updateFirmware(String zipFile) { return call(TRANSACTION_updateFirmware_24, p -> p.writeString(zipFile), BOOL); }
	@Override public ResponseStatus updateApplication(String appPath) { return call(TRANSACTION_updateApplication_25, p -> p.writeString(appPath), this::readParceler); }
	/**
	 * options goes through writeParceler; null options writes only the 0 flag.
	 */
	@Override public boolean resetSystem(ResetOptions options) { return call(TRANSACTION_resetSystem_26, p -> writeParceler(p, options), BOOL); }
	@Override public DevicePluginState getDevicePluginState() { return call(TRANSACTION_getDevicePluginState_27, null, this::readParceler); }
	@Override public boolean startActivity(String packageName, String className) {
		return call(TRANSACTION_startActivity_28, p -> { p.writeString(packageName); p.writeString(className); }, BOOL);
	}
	@Override public ActivityPath getCurrentActivity() { return call(TRANSACTION_getCurrentActivity_29, null, this::readParceler); }
	@Override public PackageInfo getPackageInfo(String packageName) { return call(TRANSACTION_getPackageInfo_30, p -> p.writeString(packageName), this::readParceler); }
	@Override public boolean isDigitalSigangeEnabled() { return call(TRANSACTION_isDigitalSigangeEnabled_31, null, BOOL); }
	@Override public boolean isInDigitalSignage() { return call(TRANSACTION_isInDigitalSignage_32, null, BOOL); }
	@Override public boolean startDigitalSignage() { return call(TRANSACTION_startDigitalSignage_33, null, BOOL); }
	@Override public boolean endDigitalSignage() { return call(TRANSACTION_endDigitalSignage_34, null, BOOL); }

	@Override
	public boolean prepareSystemLogs(String identifier, long timeSince, boolean keepSystemLog) {
		return call(TRANSACTION_prepareSystemLogs_23, p -> {
			p.writeString(identifier);
			p.writeLong(timeSince);
			p.writeInt(keepSystemLog ? 1 : 0);
		}, BOOL);
	}

	@Override public byte[] signData(byte[] data) { return callInOut(TRANSACTION_signData_16, data); }
	@Override public byte[] decryptData(byte[] data) { return callInOut(TRANSACTION_decryptData_17, data); }

	/** The stub sends the result, then the argument array back, which is copied into the caller's array. */
	private byte[] callInOut(int code, byte[] data) {
		// With data [1,2,3], the reply holds the result array, then a 3-byte array copied over
		// data; Parcel.readByteArray requires the two lengths to agree.
		return call(code, p -> p.writeByteArray(data), r -> {
			byte[] result = r.createByteArray();
			if (data != null) {
				r.readByteArray(data);
			}
			return result;
		});
	}

	@Override
	public IPolySystemService targetLocal() {
		return call(TRANSACTION_targetLocal_14, null, r -> {
			IBinder binder = r.readStrongBinder();
			if (binder == null) {
				return null;
			}
			// The new proxy makes its own two id queries in its constructor and inherits this
			// proxy's global properties.
			IPolySystemService_Proxy local = new IPolySystemService_Proxy(binder);
			local.setRemoterGlobalProperties(__global_properties);
			return local;
		});
	}

	private <T> T call(int code, Consumer<Parcel> args, Function<Parcel, T> result) {
		return call(code, args, result, true);
	}

	private <T> T call(int code, Consumer<Parcel> args, Function<Parcel, T> result, boolean withProperties) {
		// Every call after destroyProxy ends here.
		if (mRemote == null) {
			throw new RuntimeException("Trying to use a destroyed Proxy");
		}
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			if (args != null) {
				args.accept(data);
			}
			if (withProperties) {
				data.writeMap(__global_properties);
			}
			// Flags 0 make this a blocking call that waits for the reply parcel.
			mRemote.transact(code, data, reply, 0);
			Throwable t = checkException(reply);
			if (t != null) {
				throw (RuntimeException) t;
			}
			// The reader runs while reply is still valid; the parcel is recycled in finally right
			// after.
			return result.apply(reply);
		} catch (RemoteException e) {
			// A RemoteException such as DeadObjectException is rethrown unchecked, so callers see
			// only unchecked exceptions.
			throw new RuntimeException(e);
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	private Throwable checkException(Parcel reply) {
		// Status 0 means success and the result follows; any other status is followed by a message
		// string.
		int status = reply.readInt();
		if (status == 0) {
			return null;
		}
		String msg = reply.readString();
		// For example, status -99999 yields the Throwable the stub serialized, while another
		// nonzero status such as -1 yields a RuntimeException carrying the message.
		return status == REMOTER_EXCEPTION_CODE ? (Throwable) reply.readSerializable() : new RuntimeException(msg);
	}

	private IBinder listenerStub(IPolySystemListener listener) {
		if (listener == null) {
			return null;
		}
		synchronized (stubMap) {
			// Lookup and insert run under the lock, so two threads registering one listener cannot
			// create two stubs.
			IBinder stub = stubMap.get(listener);
			if (stub == null) {
				stub = new IPolySystemListener_Stub(listener);
				stubMap.put(listener, stub);
			}
			return stub;
		}
	}

	/** A 1/0 presence flag, then the class name and the Parceler wrapper, as the stub reads them. */
	private static void writeParceler(Parcel parcel, Object value) {
		if (value == null) {
			parcel.writeInt(0);
			return;
		}
		parcel.writeInt(1);
		// Walks up to the nearest class with a generated wrapper, so a subclass of a Parceler type
		// is sent as its parent class.
		Class parcelClz = getParcelerClass(value);
		parcel.writeString(parcelClz.getName());
		Parcels.wrap(parcelClz, value).writeToParcel(parcel, 0);
	}

	@SuppressWarnings("unchecked")
	private <T> T readParceler(Parcel reply) {
		// Mirror of writeParceler: flag, class name, then the wrapper's own contents.
		if (reply.readInt() == 0) {
			return null;
		}
		String className = reply.readString();
		try {
			// The wrapper class is found by name at run time, so a class with that name must exist
			// on this side too.
			Parcelable wrapper = (Parcelable) ((Parcelable.Creator) Class.forName(className + "$$Parcelable")
					.getField("CREATOR").get(null)).createFromParcel(reply);
			return (T) wrapper.getClass().getMethod("getParcel").invoke(wrapper);
		} catch (Exception e) {
			// A missing class or any reflection failure gives null, the same value as an absent
			// result.
			return null;
		}
	}

	/** The nearest class in the hierarchy that has a generated "$$Parcelable" wrapper. */
	private static Class getParcelerClass(Object value) {
		Class clz = value.getClass();
		// E.g. for B extends A where only A has a wrapper, B$$Parcelable is not found but
		// A$$Parcelable is, so A is returned; finding no match all the way up gives null.
		while (clz != null) {
			try {
				Class.forName(clz.getName() + "$$Parcelable");
				return clz;
			} catch (ClassNotFoundException e) {
				clz = clz.getSuperclass();
			}
		}
		return null;
	}

	public void setRemoterGlobalProperties(Map<String, Object> properties) {
		__global_properties = properties;
	}

	public void registerProxyListener(RemoterProxyListener listener) {
		// Only one death listener is kept at a time: any earlier one is unlinked and detached
		// first.
		unRegisterProxyListener(null);
		proxyListener = new DeathRecipient(listener);
		try {
			// If the remote process is already gone, linkToDeath throws; the exception is ignored,
			// and no death notice will come from this link.
			mRemote.linkToDeath(proxyListener, 0);
		} catch (Exception e) {
		}
	}

	public void unRegisterProxyListener(RemoterProxyListener listener) {
		if (proxyListener != null) {
			try {
				mRemote.unlinkToDeath(proxyListener, 0);
			} catch (Exception e) {
			}
			// Clearing the listener means a death notice already on its way finds null and does
			// nothing.
			proxyListener.proxyListener = null;
		}
		proxyListener = null;
	}

	public boolean isRemoteAlive() {
		try {
			// Also false after destroyProxy, because the exception from the null mRemote is
			// caught.
			return mRemote.isBinderAlive();
		} catch (Exception e) {
		}
		return false;
	}

	public void destroyStub(Object listener) {
		if (listener != null) {
			synchronized (stubMap) {
				// Removing first means a second destroyStub for the same listener finds nothing to
				// destroy.
				IBinder stub = stubMap.remove(listener);
				if (stub != null) {
					((RemoterStub) stub).destroyStub();
				}
			}
		}
	}

	public void destroyProxy() {
		// The death listener is unlinked while mRemote is still set; then every cached stub drops
		// its listener.
		unRegisterProxyListener(null);
		mRemote = null;
		synchronized (stubMap) {
			for (IBinder stub : stubMap.values()) {
				((RemoterStub) stub).destroyStub();
			}
			stubMap.clear();
		}
	}

	private static class DeathRecipient implements IBinder.DeathRecipient {
		private RemoterProxyListener proxyListener;

		DeathRecipient(RemoterProxyListener proxyListener) {
			this.proxyListener = proxyListener;
		}

		@Override
		public void binderDied() {
			// Read into a local once, since unRegisterProxyListener may clear the field from
			// another thread.
			RemoterProxyListener listener = proxyListener;
			if (listener != null) {
				listener.onProxyDead();
			}
		}
	}

	@Override
	public int hashCode() {
		// The id the stub reported at construction, so proxies to the same stub hash alike.
		return _binderID;
	}

	@Override
	public boolean equals(Object o) {
		// Equal only when both the stub id and its process match, the same pair toString prints as
		// process:id.
		return o instanceof IPolySystemService_Proxy && o.hashCode() == hashCode()
				&& _stubProcess == ((IPolySystemService_Proxy) o)._stubProcess;
	}

	@Override
	public String toString() {
		return "IPolySystemService_Proxy[ " + _stubProcess + ":" + _binderID + "]";
	}
}
