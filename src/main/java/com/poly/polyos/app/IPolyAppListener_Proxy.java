/*
 * Client-side IPolyAppListener that forwards calls over an IBinder to the matching stub in another
 * process. The constructor immediately runs two transactions to learn the remote service's
 * hashCode and process id, and these drive hashCode, equals and toString. Each interface call
 * writes the interface token, the Parceler-wrapped argument and the global properties, then
 * transacts and reads back a status that the stub wrote. Death notification is managed through one
 * DeathRecipient at a time, and destroyProxy disables the proxy for further calls.
 */
package com.poly.polyos.app;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import remoter.RemoterStub;
import remoter.RemoterProxyListener;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

import org.parceler.Parcels;

public class IPolyAppListener_Proxy implements IPolyAppListener {
	private static final String DESCRIPTOR = "com.poly.polyos.app.IPolyAppListener";
	/**
	 * Magic number to recognize runtime_exceptions
	 */
	private static final int REMOTER_EXCEPTION_CODE = -99999;

	/** Keeps each stub instance as unique. */
	private Map<java.lang.Object, IBinder> stubMap = new WeakHashMap<java.lang.Object, IBinder>();
	private DeathRecipient proxyListener;
	/**
	 * These codes must line up with the stub's numbering: onAppStateChanged first, then the two id
	 * queries.
	 */
	protected static final int TRANSACTION_onAppStateChanged_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
	private static final int TRANSACTION__getStubID = IBinder.FIRST_CALL_TRANSACTION + 1;
	private static final int TRANSACTION__getStubProcessID = IBinder.FIRST_CALL_TRANSACTION + 2;

	private IBinder mRemote;
	private final int _binderID;
	private final int _stubProcess;
	private Map<String, Object> __global_properties;

	/**
	 * Both queries block on the remote. Any failure throws a RuntimeException, so a proxy is never
	 * built without its id and pid.
	 */
	public IPolyAppListener_Proxy(IBinder remote) {
		mRemote = remote;
		_binderID = __getStubID();
		_stubProcess = __getStubProcessID();

	}

	@Override
	public void onAppStateChanged(com.poly.polyos.app.AppState appState) {
		this.__checkProxy();
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			// The argument is written as an int flag (1 present, 0 null), then the class name,
			// then the Parceler payload. The stub reads the same fields in the same order, and a
			// null argument sends only the 0.
			if ((appState != null)) {
				_data.writeInt(1);
				// The nearest class in the hierarchy that has a generated $$Parcelable companion
				// is written, so the receiver can load that companion by name.
				Class clazzToWrite = getParcelerClass(appState);
				_data.writeString(clazzToWrite.getName());
				Parcels.wrap(clazzToWrite, appState)
						.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			//Add this proxy call global properties
			_data.writeMap(this.__global_properties);

			// Flags 0 makes this a blocking call, so the reply, including any remote exception, is
			// available right after it returns.
			mRemote.transact(TRANSACTION_onAppStateChanged_0, _data, _reply, 0);
		
			// A remote failure is rethrown in the caller's thread, and a binder transport failure
			// is wrapped in a RuntimeException.
			Throwable ex = checkException(_reply);
			if (ex != null) {
				throw (RuntimeException) ex;
			}
		} catch (android.os.RemoteException ex) {
			throw new java.lang.RuntimeException(ex);
		} finally {
			_reply.recycle();
			_data.recycle();
		}

	}

	/**
	 * Only one listener is active. The previous recipient is unlinked before a new one wrapping
	 * the given listener is linked.
	 */
	public void registerProxyListener(RemoterProxyListener listener) {
		unRegisterProxyListener(null);
		proxyListener = new DeathRecipient(listener);
		linkToDeath(proxyListener);
	}

	public void unRegisterProxyListener(RemoterProxyListener listener) {
		if (proxyListener != null) {
			unlinkToDeath(proxyListener);
			// The old recipient's delegate is cleared, so a death notification that still arrives
			// does not reach the unregistered listener.
			proxyListener.proxyListener = null;
		}
		proxyListener = null;
	}

	public void linkToDeath(IBinder.DeathRecipient recipient) {
		try {
			// linkToDeath throws RemoteException when the remote process is already dead. That is
			// ignored here, so no notification arrives in that case.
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
		boolean r = false;
		try {
			// Any exception from the query is reported as not alive.
			r = this.mRemote.isBinderAlive();
		} catch (Exception e) {
		}
		return r;
	}

	/**
	 * The status 0 means success. REMOTER_EXCEPTION_CODE is followed by a message and a serialized
	 * Throwable, as the stub writes them. Any other nonzero status is followed by a message, which
	 * becomes a RuntimeException.
	 */
	private Throwable checkException(android.os.Parcel p) {
		int _status = p.readInt();
		Throwable e = null;
		if (_status != 0) {
			String _sync = p.readString();
			if (_status == REMOTER_EXCEPTION_CODE) {
				e = (Throwable) p.readSerializable();
			} else {
				e = new java.lang.RuntimeException(_sync);
			}
		}
		return e;
	}

	private int __getStubID() {
		android.os.Parcel _data = Parcel.obtain();
		android.os.Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACTION__getStubID, _data, _reply, 0);
			Throwable ex = checkException(_reply);
			if (ex != null) {
				throw (RuntimeException) ex;
			}
			// The stub answers this query with its service's hashCode, written after the success
			// status.
			return _reply.readInt();
		} catch (android.os.RemoteException ex) {
			throw new java.lang.RuntimeException(ex);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	private int __getStubProcessID() {
		android.os.Parcel _data = Parcel.obtain();
		android.os.Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACTION__getStubProcessID, _data, _reply, 0);
			Throwable ex = checkException(_reply);
			if (ex != null) {
				throw (RuntimeException) ex;
			}
			return _reply.readInt();
		} catch (android.os.RemoteException ex) {
			throw new java.lang.RuntimeException(ex);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int hashCode() {
		return _binderID;
	}

	@Override
	public boolean equals(Object obj) {
		// Two proxies are equal when both the remote service hashCode and the remote process id
		// match.
		return (obj instanceof IPolyAppListener_Proxy)
				&& obj.hashCode() == hashCode()
				&& _stubProcess == ((IPolyAppListener_Proxy) obj)._stubProcess;
	}

	@Override
	public String toString() {
		return "IPolyAppListener_Proxy[ " + _stubProcess + ":" + _binderID
				+ "]";
	}

	public void destroyStub(java.lang.Object stub) {
		if (stub != null) {
			synchronized (this.stubMap) {
				IBinder binder = this.stubMap.get(stub);
				if (binder != null) {
					((RemoterStub) binder).destroyStub();
					this.stubMap.remove(stub);
				}
			}
		}
	}

	private void __checkProxy() {
		// mRemote is null only after destroyProxy, so every interface call fails fast once the
		// proxy is destroyed.
		if (this.mRemote == null) {
			throw new java.lang.RuntimeException(
					"Trying to use a destroyed Proxy");
		}
	}

	public void destroyProxy() {
		mRemote = null;
		unRegisterProxyListener(null);

		synchronized (this.stubMap) {
			// The binders are copied to an array before destroying them, so iteration does not run
			// over the live map's view.
			Object[] list = stubMap.values().toArray();
			for (Object object : list) {
				((RemoterStub) object).destroyStub();
			}
			stubMap.clear();
		}
	}

	public void setRemoterGlobalProperties(Map<String, Object> properties) {
		this.__global_properties = properties;
	}

	/**
	 * Walks up the superclasses until one has a $$Parcelable companion, and returns null if none
	 * does. For example, if B extends A and only A$$Parcelable exists, A is returned.
	 */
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

	/**
	 * Rebuilds an object through the companion's CREATOR and unwraps it with getParcel. Any
	 * reflective or read failure yields null.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Object getParcelerObject(String objectParcelableClassName,
			Parcel in) {
		Object parcel = null;
		try {
			Class classParcelable = Class.forName(objectParcelableClassName
					+ "$$Parcelable");
			Parcelable.Creator creator = (Parcelable.Creator) classParcelable.getField("CREATOR")
					.get(null);
			Object readObject = creator.createFromParcel(in);
			Method getParcel = readObject.getClass().getMethod("getParcel",
					(Class<?>[]) null);
			parcel = getParcel.invoke(readObject);
		} catch (Exception e) {
		}
		return parcel;
	}

	/**
	 * Static, so it keeps no reference to the proxy. binderDied reads the delegate once, so a
	 * concurrent unregister cannot null it between the check and the call.
	 */
	private static class DeathRecipient implements IBinder.DeathRecipient {
		private RemoterProxyListener proxyListener;

		DeathRecipient(RemoterProxyListener delegate) {
			proxyListener = delegate;
		}

		@Override
		public void binderDied() {
			RemoterProxyListener listener = proxyListener;
			if (listener != null) {
				listener.onProxyDead();
			}
		}
	}
}
