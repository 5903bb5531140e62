/*
 * Client side of IPolyCallService over a Binder. Each call first checks that the proxy is not
 * destroyed. It then writes the interface token, its arguments and the global properties map into
 * a pooled Parcel and transacts synchronously. Any error header is turned into an exception
 * through checkException, results are read, and both parcels are recycled. The constructor makes
 * two transactions to learn the remote implementation's hash and process id, which then define
 * equality. Listener objects are sent as IPolyCallListener_Stub binders cached in a weak map, and
 * destroyProxy or destroyStub tears those stubs down.
 */
package com.poly.polyos.call;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import remoter.RemoterStub;
import remoter.RemoterProxyListener;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

import org.parceler.Parcels;

public class IPolyCallService_Proxy implements IPolyCallService {

	private static final String DESCRIPTOR = "com.poly.polyos.call.IPolyCallService";

	private static final int REMOTER_EXCEPTION_CODE = -99999;
	/**
	 * Codes must match the remote stub's numbering; the two internal queries follow the last
	 * method code.
	 */
	protected static final int TRANSACTION_getAvailableAudioRoutes_0 = 1;
	protected static final int TRANSACTION_requestNewCall_1 = 2;
	protected static final int TRANSACTION_setMeetings_2 = 3;
	protected static final int TRANSACTION_registerCallListener_3 = 4;
	protected static final int TRANSACTION_unRegisterCallListener_4 = 5;
	private static final int TRANSACTION__getStubID = 6;
	private static final int TRANSACTION__getStubProcessID = 7;
	/**
	 * Wraps the registered RemoterProxyListener; null when none is linked.
	 */
	private DeathRecipient proxyListener;

	/**
	 * Sent with every method call; stays null until setRemoterGlobalProperties is called.
	 */
	private Map<String, Object> __global_properties;

	/**
	 * Set to null by destroyProxy, after which every method call throws.
	 */
	private IBinder mRemote;
	private final int _binderID;
	private final int _stubProcess;
	/**
	 * Weak keys let an entry go once its listener is otherwise unreachable; all access is
	 * synchronized on the map.
	 */
	private Map<Object, IBinder> stubMap = new WeakHashMap<Object, IBinder>();

	/**
	 * Blocks on two transactions, so the remote must be reachable at construction; a failure
	 * surfaces as a RuntimeException.
	 */
	public IPolyCallService_Proxy(IBinder remote) {
		mRemote = remote;
		_binderID = __getStubID();
		_stubProcess = __getStubProcessID();
	}

	@Override
	public AudioRoute[] getAvailableAudioRoutes() {
		__checkProxy();
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		try {
			_data.writeInterfaceToken(DESCRIPTOR);

			_data.writeMap(__global_properties);

			mRemote.transact(TRANSACTION_getAvailableAudioRoutes_0, _data, _reply, 0);

			Throwable exception = checkException(_reply);
			if (exception != null)
				throw (RuntimeException) exception;

			AudioRoute[] _ret;

			// A leading 1 means a Parceler-encoded value preceded by its class name; anything else
			// is read as a plain Parcel value.
			if (_reply.readInt() == 1) {
				String _retRealClassName = _reply.readString();
				_ret = (AudioRoute[]) getParcelerObject(_retRealClassName, _reply);
			} else
				_ret = (AudioRoute[]) _reply.readValue(getClass().getClassLoader());

			return _ret;

		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void requestNewCall(Call param0) {
		__checkProxy();
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		try {
			_data.writeInterfaceToken(DESCRIPTOR);

			// Layout matches the stub's reader: 1, then the class name, then the wrapped payload,
			// or just 0 for null.
			if (param0 != null) {
				_data.writeInt(1);
				Class clz = getParcelerClass(param0);
				_data.writeString(clz.getName());
				Parcels.wrap(clz, param0).writeToParcel(_data, 0);
			} else
				_data.writeInt(0);

			_data.writeMap(__global_properties);

			mRemote.transact(TRANSACTION_requestNewCall_1, _data, _reply, 0);

			Throwable exception = checkException(_reply);
			if (exception != null)
				throw (RuntimeException) exception;

		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void setMeetings(Meeting[] param0) {
		__checkProxy();
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		try {
			_data.writeInterfaceToken(DESCRIPTOR);

			if (param0 != null) {
				// Length, or -1 for null, then each element's class name and payload; for example,
				// two meetings write 2, name, payload, name, payload.
				_data.writeInt(param0.length);
				for (Meeting element : param0) {
					Class clz = getParcelerClass(element);
					_data.writeString(clz.getName());
					Parcels.wrap(clz, element).writeToParcel(_data, 0);
				}
			} else
				_data.writeInt(-1);

			_data.writeMap(__global_properties);

			mRemote.transact(TRANSACTION_setMeetings_2, _data, _reply, 0);

			Throwable exception = checkException(_reply);
			if (exception != null)
				throw (RuntimeException) exception;

			// The remote sends the array back, and each element with a non-null type name replaces
			// the caller's entry in place.
			int len = _reply.readInt();
			for (int i = 0; i < len; i++) {
				String realType = _reply.readString();
				if (realType != null)
					param0[i] = (Meeting) getParcelerObject(realType, _reply);
			}

		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void registerCallListener(IPolyCallListener param0) {
		__checkProxy();
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		try {
			_data.writeInterfaceToken(DESCRIPTOR);


			IBinder param0_stub = null;
			if (param0 != null) {
				// Reusing the cached stub sends the same binder for the same listener, so a later
				// unregister names the binder that was registered.
				synchronized (stubMap) {
					param0_stub = stubMap.get(param0);
					if (param0_stub == null) {
						param0_stub = new IPolyCallListener_Stub(param0);
						stubMap.put(param0, param0_stub);
					}
				}
			}
			_data.writeStrongBinder(param0_stub);


			_data.writeMap(__global_properties);

			mRemote.transact(TRANSACTION_registerCallListener_3, _data, _reply, 0);

			Throwable exception = checkException(_reply);
			if (exception != null)
				throw (RuntimeException) exception;

		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void unRegisterCallListener(IPolyCallListener param0) {
		__checkProxy();
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		try {
			_data.writeInterfaceToken(DESCRIPTOR);


			IBinder param0_stub = null;
			if (param0 != null) {
				synchronized (stubMap) {
					param0_stub = stubMap.get(param0);
					if (param0_stub == null) {
						param0_stub = new IPolyCallListener_Stub(param0);
						stubMap.put(param0, param0_stub);
					}
				}
			}
			_data.writeStrongBinder(param0_stub);


			_data.writeMap(__global_properties);

			mRemote.transact(TRANSACTION_unRegisterCallListener_4, _data, _reply, 0);

			Throwable exception = checkException(_reply);
			if (exception != null)
				throw (RuntimeException) exception;

		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	private static class DeathRecipient implements IBinder.DeathRecipient {

		private RemoterProxyListener proxyListener;

		DeathRecipient(RemoterProxyListener proxyListener) {
			this.proxyListener = proxyListener;
		}

		@Override
		public void binderDied() {
			// unRegisterProxyListener clears this field, so a death notice that arrives after
			// unregistering does nothing.
			if (proxyListener != null)
				proxyListener.onProxyDead();
		}
	}

	public void registerProxyListener(RemoterProxyListener proxyListener) {
		// Any earlier recipient is unlinked first, so at most one is linked at a time.
		unRegisterProxyListener(null);
		this.proxyListener = new DeathRecipient(proxyListener);
		linkToDeath(this.proxyListener);
	}

	public void unRegisterProxyListener(RemoterProxyListener proxyListener) {
		if (this.proxyListener != null) {
			unlinkToDeath(this.proxyListener);
			this.proxyListener.proxyListener = null;
		}

		this.proxyListener = null;
	}

	public void linkToDeath(IBinder.DeathRecipient recipient) {
		// A failure to link, such as when the remote is already dead, is ignored, and no death
		// notice will follow.
		try {
			mRemote.linkToDeath(recipient, 0);
		} catch (Exception e) {
		}
	}

	public void unlinkToDeath(IBinder.DeathRecipient recipient) {
		try {
			mRemote.unlinkToDeath(recipient, 0);
		} catch (Exception e) {
		}
	}

	public boolean isRemoteAlive() {
		boolean ret = false;
		try {
			// If the proxy was destroyed, mRemote is null and the caught exception leaves the
			// result false.
			ret = mRemote.isBinderAlive();
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Reads the reply's leading int. 0 means success and leaves the reply positioned at the
	 * results. The stub's REMOTER_EXCEPTION_CODE yields the serialized Throwable, and any other
	 * nonzero code becomes a RuntimeException with the sent message.
	 */
	private Throwable checkException(Parcel _reply) {
		Throwable result = null;
		int __exceptionCode = _reply.readInt();
		if (__exceptionCode != 0) {
			String __msg = _reply.readString();
			if (__exceptionCode == REMOTER_EXCEPTION_CODE)
				result = (Throwable) _reply.readSerializable();
			else
				result = new RuntimeException(__msg);
		}
		return result;
	}

	private int __getStubID()  {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		try {
			_data.writeInterfaceToken(DESCRIPTOR);

			// The stub answers with its implementation's hash code.
			mRemote.transact(TRANSACTION__getStubID, _data, _reply, 0);

			Throwable exception = checkException(_reply);
			if (exception != null)
				throw (RuntimeException) exception;

			return _reply.readInt();

		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	private int __getStubProcessID() {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();


		try {
			_data.writeInterfaceToken(DESCRIPTOR);

			mRemote.transact(TRANSACTION__getStubProcessID, _data, _reply, 0);

			Throwable exception = checkException(_reply);
			if (exception != null)
				throw (RuntimeException) exception;

			return _reply.readInt();

		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int hashCode() {
		// Proxies bound to the same remote implementation, as reported by its stub, share this
		// hash.
		return _binderID;
	}

	@Override
	public boolean equals(Object o) {
		// Two proxies are equal only when both the remote hash and the remote process id match.
		return o instanceof IPolyCallService_Proxy && o.hashCode() == hashCode() &&
			_stubProcess == ((IPolyCallService_Proxy) o)._stubProcess;
	}

	@Override
	public String toString() {
		return "IPolyCallService_Proxy[ " + _stubProcess + ":" + _binderID + "]";
	}


	/**
	 * Destroys the stub cached for a listener and drops its entry, so a later register builds a
	 * fresh stub.
	 */
	public void destroyStub(Object stub) {
		if (stub != null) {
			synchronized (stubMap) {
				IBinder stubBinder = stubMap.get(stub);
				if (stubBinder != null) {
					((RemoterStub) stubBinder).destroyStub();
					stubMap.remove(stub);
				}
			}
		}
	}


	private void __checkProxy() {
		if (mRemote == null)
			throw new RuntimeException("Trying to use a destroyed Proxy");
	}

	public void destroyProxy() {
		// Cleared first so that __checkProxy rejects further calls; the cached listener stubs are
		// then destroyed and forgotten.
		mRemote = null;
		unRegisterProxyListener(null);

		synchronized (stubMap) {
			for (IBinder stubBinder : stubMap.values())
				((RemoterStub) stubBinder).destroyStub();

			stubMap.clear();
		}
	}

	public void setRemoterGlobalProperties(Map<String, Object> map) {
		__global_properties = map;
	}

	/**
	 * Same search as in the stub: the nearest class in the hierarchy with a $$Parcelable
	 * companion, or null.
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
	 * Rebuilds a value through the named type's $$Parcelable CREATOR and getParcel; any failure
	 * returns null.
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

}
