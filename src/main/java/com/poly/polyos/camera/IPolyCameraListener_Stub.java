/*
 * Server side of IPolyCameraListener. It receives binder transactions and maps each code through
 * mapTransactionCode so it can work with proxies whose method count differs. It then unpacks
 * arguments in the order the proxy wrote them and calls the wrapped listener implementation. The
 * global properties sent with each call are exposed through RemoterGlobalProperties while the
 * implementation runs. On a two-way call, any Throwable is written back as REMOTER_EXCEPTION_CODE
 * with its message and serialized form, which the proxy's checkException rethrows. destroyStub
 * detaches the implementation.
 */
package com.poly.polyos.camera;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IPolyCameraListener_Stub extends Binder implements RemoterStub {

	private static final String DESCRIPTOR = "com.poly.polyos.camera.IPolyCameraListener";

	protected static final int TRANSACTION_onCameraListChanged_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
	protected static final int TRANSACTION_onCameraShutterChanged_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
	protected static final int TRANSACTION_onCameraTrackingChanged_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
	protected static final int TRANSACTION_onPresetChanged_3 = IBinder.FIRST_CALL_TRANSACTION + 3;

	private static final int TRANSACTION__getStubID = IBinder.FIRST_CALL_TRANSACTION + 3 + 2;
	private static final int TRANSACTION__getStubProcessID = IBinder.FIRST_CALL_TRANSACTION + 3 + 3;

	/**
	 * Target of every dispatched callback and the source of the stub-id answer; it is null after
	 * destroyStub.
	 */
	private IPolyCameraListener serviceImpl;
	private BinderWrapper binderWrapper;
	private static final int REMOTER_EXCEPTION_CODE = -99999;

	/**
	 * Static, so setStubProxyCheck switches code mapping on or off for every stub of this class at
	 * once.
	 */
	private static boolean __checkStubProxyMatch = true;
	/**
	 * One past onPresetChanged's code. This is the value a matching proxy implies: its first call,
	 * the stub-id query at FIRST_CALL_TRANSACTION + 5, minus one.
	 */
	private static final int __lastMethodIndex = IBinder.FIRST_CALL_TRANSACTION + 3 + 1;
	/**
	 * Kept per stub and fixed by the first non-interface transaction from any proxy; -1 means no
	 * such transaction has arrived yet.
	 */
	private int __lastMethodIndexOfProxy = -1;

	public IPolyCameraListener_Stub(IPolyCameraListener service) {
		this.serviceImpl = service;
		this.binderWrapper = new BinderWrapper(this);
		// Lets in-process lookups by DESCRIPTOR find the wrapper, whose asBinder leads back to
		// this stub until destroyStub clears it.
		this.attachInterface(binderWrapper, DESCRIPTOR);		
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {

		try {
			// Codes are remapped before the switch, so the constants below compare against this
			// stub's numbering even when the proxy's numbering differs. An interface mismatch
			// throws here and is reported through the catch.
			int mappedCode = mapTransactionCode(code);

			if (mappedCode == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}

			// 自定义属性
			Map<String, Object> __global_properties = null;

			switch (mappedCode) {
			case TRANSACTION_onCameraListChanged_0: {
				// Checks the caller's interface token before any argument is read.
				// onDispatchTransaction runs next and may throw to reject the call.
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(code);
				List<Camera> cameras = null;
				int __cameras_size = data.readInt();
				// A negative size, which the proxy writes for a null list, leaves cameras null.
				if (__cameras_size >= 0) {
					cameras = new ArrayList<Camera>();
					for (int i = 0; i < __cameras_size; i++) {
						// Reads the class name first, then that class's $$Parcelable payload. An
						// element whose companion cannot be loaded or rebuilt becomes null in the
						// list instead of failing the call.
						cameras.add((Camera)getParcelerObject(data.readString(), data));
					}
				}
				// 自定义属性
				__global_properties = data.readHashMap(getClass().getClassLoader());
				// Properties are read after the arguments, matching the proxy's write order, and
				// the implementation can see them only until reset.
				RemoterGlobalProperties.set(__global_properties);
				// Call actual service impl
				serviceImpl.onCameraListChanged(cameras);
				RemoterGlobalProperties.reset();
				// Status 0 tells the proxy's checkException that there is no error.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onCameraShutterChanged_1: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(code);
				String cameraID = data.readString();
				boolean opened = data.readInt() != 0;
				// 自定义属性
				__global_properties = data.readHashMap(getClass().getClassLoader());
				RemoterGlobalProperties.set(__global_properties);
				// Call actual service impl
				serviceImpl.onCameraShutterChanged(cameraID, opened);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onCameraTrackingChanged_2: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(code);
				boolean trackingOn = data.readInt() != 0;
				// 自定义属性
				__global_properties = data.readHashMap(getClass().getClassLoader());
				RemoterGlobalProperties.set(__global_properties);
				// Call actual service impl
				serviceImpl.onCameraTrackingChanged(trackingOn);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onPresetChanged_3: {
				data.enforceInterface(DESCRIPTOR);
				onDispatchTransaction(code);
				int presetID = data.readInt();
				boolean saveOrDel = data.readInt() != 0;
				// 自定义属性
				__global_properties = data.readHashMap(getClass().getClassLoader());
				RemoterGlobalProperties.set(__global_properties);
				// Call actual service impl
				serviceImpl.onPresetChanged(presetID, saveOrDel);
				RemoterGlobalProperties.reset();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION__getStubID: {
				data.enforceInterface(DESCRIPTOR);
				reply.writeNoException();
				// The implementation's hash becomes the proxy's identity for hashCode and equals.
				reply.writeInt(serviceImpl.hashCode());
				return true;
			}
			case TRANSACTION__getStubProcessID: {
				data.enforceInterface(DESCRIPTOR);
				reply.writeNoException();
				reply.writeInt(android.os.Process.myPid());
				return true;
			}

			} // End of Switch
		} catch (Throwable e) {
			// A oneway call has no reply to carry the error, so the error is logged and rethrown.
			if ((flags & FLAG_ONEWAY) != 0) {
				Log.w(serviceImpl.getClass().getName(), "Binder call failed.", e);
				throw new RuntimeException(e);
			} else {
				// Rewinds the reply so any partial output is overwritten and the status becomes
				// the first int the proxy reads.
				reply.setDataPosition(0);
				reply.writeInt(REMOTER_EXCEPTION_CODE);
				reply.writeString(e.getMessage());
				reply.writeSerializable(e);
				return true;
			}
		}

		// Codes that match no case go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}


	private Class<?> getParcelerClass(Object obj) {
		if (obj != null) {
			Class<?> __objCls = obj.getClass();
			// 多层继承时， 并非叶子节点的类有默认构造函数已经实现的Parcel, 所以加循环。
			boolean __isExist = false;
			while (!__isExist && __objCls != null) {
				try {
					Class<?> __parcelerCls = Class.forName(__objCls.getName() + "$$Parcelable");
					__isExist = true;
				} catch (ClassNotFoundException e) {
					__isExist = false;
					__objCls = __objCls.getSuperclass();
				}
			}
			return __objCls;
		}
		return null;
	}


	/**
	 * Loads name$$Parcelable, reads an instance through its static CREATOR and returns the wrapped
	 * object from getParcel. Any failure along the way returns null.
	 */
	private Object getParcelerObject(String name, Parcel data) {
		try {
			Class<?> __parcelerCls = Class.forName(name + "$$Parcelable");
			Field __field = __parcelerCls.getField("CREATOR");
			Parcelable.Creator<?> __creator = (Parcelable.Creator<?>)__field.get(null);
			Object __pobj = __creator.createFromParcel(data);
			Method method = __pobj.getClass().getMethod("getParcel", new Class<?>[0]);
			return method.invoke(__pobj);
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Detaches the local interface and drops the implementation. A later two-way call then hits a
	 * null serviceImpl, and the resulting exception goes back to the caller through the catch.
	 */
	@Override
	public void destroyStub() {
		try {
			this.attachInterface(null, DESCRIPTOR);
			binderWrapper.binder = null;
		} catch (Throwable e) {
		}

		serviceImpl = null;		
	}

	/**
	 * Example, writing FIRST_CALL_TRANSACTION as F: a proxy with one fewer callback sends its
	 * stub-id query as F+4, so __lastMethodIndexOfProxy becomes F+3. Codes up to F+3 pass
	 * unchanged, and F+4 maps to F+4 - (F+3) + (F+4) = F+5, which is this stub's stub-id code. For
	 * a proxy with more callbacks, any code between F+5 and that proxy's last index throws.
	 */
	private int mapTransactionCode(int code) {
		if (__checkStubProxyMatch && (code != INTERFACE_TRANSACTION)) {
			if (__lastMethodIndexOfProxy == -1)
				__lastMethodIndexOfProxy = code - 1;
			if (__lastMethodIndexOfProxy < __lastMethodIndex) {
				if (code <= __lastMethodIndexOfProxy)
					return code;
			} else if (__lastMethodIndexOfProxy > __lastMethodIndex) {
				if (code <= __lastMethodIndexOfProxy) {
					if (code > __lastMethodIndex) {
						throw new RuntimeException("Interface mismatch between Proxy and Stub "
								+ code + " [" + __lastMethodIndex + "]. Use same interface for both client and server");
					} else {
						return code;
					}
				}
			} else {
				return code;
			}
			code = (code - __lastMethodIndexOfProxy) + __lastMethodIndex;
		}
		return code;
	}

	/**
	 * With the check off, codes are used exactly as sent, so the proxy's numbering must equal this
	 * stub's.
	 */
	public static void setStubProxyCheck(boolean b) {
		__checkStubProxyMatch = b;
	}

	/**
	 * Hook called after the token check and before arguments are read, for the four callbacks
	 * only; the id queries skip it. It is empty here. An override that throws aborts the call
	 * through the exception path.
	 */
	protected void onDispatchTransaction(int code) throws Exception
	{
	}

	/**
	 * Owner object passed to attachInterface. Its asBinder returns the stub until destroyStub sets
	 * the field to null.
	 */
	private static class BinderWrapper implements IInterface
	{
		private IBinder binder;

		BinderWrapper(IBinder binder)
		{
			this.binder = binder;
		}

		@Override
		public IBinder asBinder() {
			return binder;
		}
	}

}
