/*
 * Client side of a cross-process IPolyCameraListener. Each callback is packed into a Parcel
 * holding the interface token, its arguments and a map of global properties, then sent as a
 * blocking binder transaction. The reply's leading status int is turned back into a thrown
 * exception by checkException. The constructor makes two transactions of its own to learn the
 * remote listener object's hash and process id, and these two values drive hashCode, equals and
 * toString. A death recipient can be linked to the remote binder to report its loss. destroyProxy
 * nulls the binder so every later call fails fast in __checkProxy.
 */
package com.poly.polyos.camera;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import remoter.RemoterStub;
import remoter.RemoterProxyListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.parceler.Parcels;

public class IPolyCameraListener_Proxy implements IPolyCameraListener {

	private static final String DESCRIPTOR = "com.poly.polyos.camera.IPolyCameraListener";

	/**
	 * These codes must stay in step with IPolyCameraListener_Stub: one per callback, counted from
	 * FIRST_CALL_TRANSACTION in declaration order.
	 */
	protected static final int TRANSACTION_onCameraListChanged_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
	protected static final int TRANSACTION_onCameraShutterChanged_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
	protected static final int TRANSACTION_onCameraTrackingChanged_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
	protected static final int TRANSACTION_onPresetChanged_3 = IBinder.FIRST_CALL_TRANSACTION + 3;

	/**
	 * The two housekeeping queries sit at offsets 5 and 6, leaving offset 4 free. The stub takes
	 * the first code it receives minus one as this proxy's last method index, and
	 * FIRST_CALL_TRANSACTION + 4 is also the stub's own value, so a matching pair maps every code
	 * unchanged.
	 */
	private static final int TRANSACTION__getStubID = IBinder.FIRST_CALL_TRANSACTION + 3 + 2;
	private static final int TRANSACTION__getStubProcessID = IBinder.FIRST_CALL_TRANSACTION + 3 + 3;

	private IBinder mRemote;
	/**
	 * Sent after the arguments of every callback. It stays null until setRemoterGlobalProperties
	 * is called; a null map is read back as null by the stub's readHashMap.
	 */
	private Map<String, Object> __global_properties;
	/**
	 * The remote listener object's hashCode, fetched once in the constructor; together with
	 * _stubProcess it identifies the remote object for equals.
	 */
	private final int _binderID;
	private final int _stubProcess;
	/**
	 * At most one recipient is linked at a time, because registerProxyListener always removes the
	 * previous one first.
	 */
	private DeathRecipient proxyListener;
	/**
	 * Weak keys let an entry go once its object is no longer referenced elsewhere; every access
	 * locks on the map itself.
	 */
	private Map<Object, IBinder> stubMap = new WeakHashMap<Object, IBinder>();

	/**
	 * Status the stub writes when the reply carries a serialized Throwable; a status of 0 means
	 * success.
	 */
	private static final int REMOTER_EXCEPTION_CODE = -99999;


	/**
	 * Performs two blocking transactions, so constructing the proxy needs a live remote. A
	 * RemoteException there surfaces as RuntimeException. mRemote must be assigned first because
	 * both queries use it.
	 */
	public IPolyCameraListener_Proxy(IBinder initial) {
		this.mRemote = initial;
		this._binderID = __getStubID();
		this._stubProcess = __getStubProcessID();
	}

	@Override
	public void onCameraListChanged(List<Camera> cameras) {
		// Throws before any Parcel is obtained if destroyProxy has already run.
		__checkProxy();

		// Serialize
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// A null list is sent as size -1 and an empty list as size 0; the stub turns -1 back
			// into null and 0 into an empty ArrayList.
			if (cameras != null) {
				data.writeInt(cameras.size());
				for (Camera value : cameras) {
					// Each element is prefixed with the name of the class that owns its
					// $$Parcelable companion, so the stub can load the same companion and its
					// CREATOR to rebuild the object.
					Class<?> __parcelerCls = getParcelerClass(value);
					data.writeString(__parcelerCls.getName());
					Parcels.wrap(__parcelerCls, value).writeToParcel(data, 0);
				}
			} else {
				data.writeInt(-1);
			}
			// 自定义属性
			data.writeMap(__global_properties);
			// Remote transact
			mRemote.transact(TRANSACTION_onCameraListChanged_0, data, reply, 0);
			// Check exception
			Throwable __exception = checkException(reply);
			// The transaction flags are 0, so the call blocks until the remote listener returns;
			// an exception thrown over there comes back in the reply and is rethrown here.
			if (__exception != null)
				throw (RuntimeException)__exception;
		} catch (RemoteException e) {
			// Binder failures such as a dead remote are rethrown unchecked, because the listener
			// methods declare no checked exceptions.
			throw new RuntimeException(e);
		} finally {
			// Recycle
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onCameraShutterChanged(String cameraID, boolean opened) {
		__checkProxy();

		// Serialize
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(cameraID);
			// Booleans travel as the int 1 or 0; the stub treats any nonzero value as true.
			data.writeInt(opened ? 1 : 0);
			// 自定义属性
			data.writeMap(__global_properties);
			// Remote transact
			mRemote.transact(TRANSACTION_onCameraShutterChanged_1, data, reply, 0);
			// Check exception
			Throwable __exception = checkException(reply);
			if (__exception != null)
				throw (RuntimeException)__exception;
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			// Recycle
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onCameraTrackingChanged(boolean trackingOn) {
		__checkProxy();

		// Serialize
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(trackingOn ? 1 : 0);
			// 自定义属性
			data.writeMap(__global_properties);
			// Remote transact
			mRemote.transact(TRANSACTION_onCameraTrackingChanged_2, data, reply, 0);
			// Check exception
			Throwable __exception = checkException(reply);
			if (__exception != null)
				throw (RuntimeException)__exception;
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			// Recycle
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onPresetChanged(int presetID, boolean saveOrDel) {
		__checkProxy();

		// Serialize
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// Arguments are written in the order the stub reads them: preset id first, then the
			// flag.
			data.writeInt(presetID);
			data.writeInt(saveOrDel ? 1 : 0);
			// 自定义属性
			data.writeMap(__global_properties);
			// Remote transact
			mRemote.transact(TRANSACTION_onPresetChanged_3, data, reply, 0);
			// Check exception
			Throwable __exception = checkException(reply);
			if (__exception != null)
				throw (RuntimeException)__exception;
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			// Recycle
			reply.recycle();
			data.recycle();
		}
	}

	public void registerProxyListener(RemoterProxyListener pl) {
		// Unlinks and disarms any earlier recipient first, so a replaced listener never gets a
		// late onProxyDead.
		unRegisterProxyListener(null);
		this.proxyListener = new DeathRecipient(pl);
		this.linkToDeath(this.proxyListener);
	}

	/**
	 * The argument is ignored, and whatever recipient is current gets removed. Clearing its inner
	 * listener as well means a death notice already in flight does nothing.
	 */
	public void unRegisterProxyListener(RemoterProxyListener pl) {
		if (this.proxyListener != null) {
			this.unlinkToDeath(this.proxyListener);
			this.proxyListener.proxyListener = null;
		}
		this.proxyListener = null;
	}

	/**
	 * Failures are swallowed. If the remote is already dead, linking fails silently and no death
	 * notice follows, so callers can check isRemoteAlive.
	 */
	public void linkToDeath(IBinder.DeathRecipient deathRecipient) {
		try {
			mRemote.linkToDeath(deathRecipient, 0);
		} catch (Exception e) {
		}
	}

	public void unlinkToDeath(IBinder.DeathRecipient deathRecipient) {
		try {
			mRemote.unlinkToDeath(deathRecipient, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns false rather than throwing when the binder is gone or destroyProxy has nulled it.
	 */
	public boolean isRemoteAlive() {
		boolean isRemoteAlive = false;
		try {
			isRemoteAlive = mRemote.isBinderAlive();
		} catch (Exception e) {
		}
		return isRemoteAlive;
	}

	/**
	 * Reads the status int the stub wrote first. A status of 0 from writeNoException leaves the
	 * reply positioned at any result. A nonzero status is followed by a message. With
	 * REMOTER_EXCEPTION_CODE the original Throwable is deserialized; any other status yields a
	 * RuntimeException carrying only the message.
	 */
	private Throwable checkException(Parcel reply) {
		Throwable __exception = null;
		int __status = reply.readInt();
		if (__status != 0) {
			String msg = reply.readString();
			if (__status == REMOTER_EXCEPTION_CODE) {
				__exception = (Throwable)reply.readSerializable();
			} else {
				__exception = new RuntimeException(msg);
			}
		}
		return __exception;
	}
	/**
	 * Returns the remote listener object's hashCode; no global properties are sent with this
	 * query.
	 */
	private int __getStubID() {
		// Serialize
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// Remote transact
			mRemote.transact(TRANSACTION__getStubID, data, reply, 0);
			// Check exception
			Throwable __exception = checkException(reply);
			if (__exception != null)
				throw (RuntimeException)__exception;
			// Read result
			int __retVal = reply.readInt();
			return __retVal;
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			// Recycle
			reply.recycle();
			data.recycle();
		}
	}
	/**
	 * Returns the pid of the process hosting the stub, read from the reply after the status int.
	 */
	private int __getStubProcessID() {
		// Serialize
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// Remote transact
			mRemote.transact(TRANSACTION__getStubProcessID, data, reply, 0);
			// Check exception
			Throwable __exception = checkException(reply);
			if (__exception != null)
				throw (RuntimeException)__exception;
			// Read result
			int __retVal = reply.readInt();
			return __retVal;
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			// Recycle
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Uses the remote object's hash, so proxies that are equal also hash alike.
	 */
	@Override
	public int hashCode() {
		return _binderID;
	}

	/**
	 * Two proxies are equal when they reach a remote object with the same hash in the same
	 * process, even if they go through different IBinder instances.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IPolyCameraListener_Proxy) {
			if (obj.hashCode() == this.hashCode())
				return this._stubProcess == ((IPolyCameraListener_Proxy) obj)._stubProcess;
		}
		return false;
	}

	/**
	 * Formats as process:binder; for example, a stub in pid 1234 whose listener hash is 42 gives
	 * IPolyCameraListener_Proxy[ 1234:42].
	 */
	@Override
	public String toString() {
		return IPolyCameraListener_Proxy.class.getSimpleName() + "[ " + this._stubProcess + ":" + this._binderID + "]";
	}

	/**
	 * Lookup and removal happen under the stubMap lock, so they cannot interleave with
	 * destroyProxy's sweep; an object with no entry is ignored.
	 */
	public void destroyStub(Object obj) {
		if (obj != null) {
			IBinder binder;
			synchronized (stubMap) {
				binder = stubMap.get(obj);
				if (binder != null) {
					((RemoterStub) (binder)).destroyStub();
					stubMap.remove(obj);
				}
			}
		}
	}

	private void __checkProxy() {
		if (mRemote == null)
			throw new RuntimeException("Trying to use a destroyed Proxy");
	}

	/**
	 * mRemote is nulled before anything else, so __checkProxy rejects any call made from now on.
	 * The death recipient's listener is then cleared so onProxyDead is no longer reported, and
	 * every stub in stubMap is destroyed.
	 */
	public void destroyProxy() {
		mRemote = null;
		unRegisterProxyListener(null);
		synchronized (stubMap) {
			for (IBinder stub : stubMap.values()) {
				((RemoterStub)stub).destroyStub();
			}
			stubMap.clear();
		}
	}

	/**
	 * The map is stored by reference and sent with every later callback; pass null to send none.
	 */
	public void setRemoterGlobalProperties(Map<String, Object> properties) {
		this.__global_properties = properties;
	}



	/**
	 * Walks up from the object's runtime class to the first class that has a companion named
	 * ClassName$$Parcelable. Example: for class B extends A where only A$$Parcelable exists, the
	 * lookup for B fails and the loop moves to A. It finds A's companion and returns A, so A's
	 * name is written and Parcels.wrap serializes the value through A's companion.
	 */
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
	 * Forwards a binder death to the registered listener. Once unregister has cleared that field,
	 * a later death is ignored.
	 */
	private static class DeathRecipient implements IBinder.DeathRecipient
	{
		private RemoterProxyListener proxyListener;

		DeathRecipient(RemoterProxyListener proxyListener)
		{
			this.proxyListener = proxyListener;
		}

		@Override
		public void binderDied() {
			if (proxyListener != null) {
				proxyListener.onProxyDead();
			}
		}
	}

}
