/*
 * Client side of a Binder link that implements IPolyAudioService by sending each call to a remote
 * stub. Every call writes the interface token, its arguments and the global-properties map, then
 * transacts with a fixed code, reads a status int and only then reads any return value. The
 * constructor runs two transactions at once to fetch the stub ID and process ID, which define
 * hashCode and equals. Listener arguments are wrapped in IPolyAudioListener_Stub binders that are
 * cached in a weak map and torn down by destroyStub or destroyProxy. Remote death is forwarded to
 * a RemoterProxyListener.
 */
package com.poly.polyos.audio;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import remoter.RemoterProxyListener;
import remoter.RemoterStub;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class IPolyAudioService_Proxy implements IPolyAudioService {
	/**
	 * Set to null by destroyProxy; __checkProxy then rejects every further call.
	 */
	private IBinder mRemote;
	/**
	 * Status value meaning a serialized Throwable follows in the reply.
	 */
	private static final int REMOTER_EXCEPTION_CODE = -99999;
	private static final String DESCRIPTOR = "com.poly.polyos.audio.IPolyAudioService";
	private final int _binderID;
	private final int _stubProcess;
	/**
	 * Weak keys drop a listener's cached stub once nothing else references the listener; all
	 * access synchronizes on the map itself.
	 */
	private Map<Object, IBinder> stubMap = new WeakHashMap<Object, IBinder>();
	private DeathRecipient proxyListener;
	/**
	 * Written after the arguments of every call; it stays null until setRemoterGlobalProperties is
	 * called.
	 */
	private Map<String, Object> __global_properties;
	
	public IPolyAudioService_Proxy(IBinder remote) {
		mRemote = remote;
		// Both lookups are blocking transactions, so construction throws a RuntimeException if the
		// remote fails to answer.
		_binderID = __getStubID();
		_stubProcess = __getStubProcessID();
	}
	
	/**
	 * Codes 8 and 9 are taken by the ID queries further down.
	 */
	protected static final int TRANSACTION_muteMicrophone_0 = 1; 
	protected static final int TRANSACTION_isMicrophoneMuted_1 = 2; 
	protected static final int TRANSACTION_isMicrophoneReady_2 = 3; 
	protected static final int TRANSACTION_registerAudioListener_3 = 4; 
	protected static final int TRANSACTION_unRegisterAudioListener_4 = 5; 
	protected static final int TRANSACTION_getVolume_5 = 6; 
	protected static final int TRANSACTION_setVolume_6 = 7; 


	@Override
	public boolean muteMicrophone(boolean mute) {
		
		__checkProxy();

		boolean __result = false;
		Parcel __data = Parcel.obtain();
		Parcel __reply = Parcel.obtain();
		try {
			__data.writeInterfaceToken(DESCRIPTOR);

			// Booleans travel as ints, and a reply boolean is true only when the int equals 1, so
			// a reply of 2 reads as false.
			__data.writeInt(mute == true? 1 : 0);
			// The write order, token then arguments then map, must match the order in which the
			// remote side reads.
			__data.writeMap(__global_properties);
			mRemote.transact(TRANSACTION_muteMicrophone_0,
					__data, __reply, 0);
			// The status must be consumed before the return value, since both sit in the same
			// reply stream.
			Throwable re = checkException(__reply);
			if (re != null) {
				throw (RuntimeException) re;
			}
			__result = __reply.readInt() == 1 ? true : false;
		} catch (RemoteException e) {
			// RemoteException is wrapped, so callers only ever see unchecked exceptions.
			throw new RuntimeException(e);
		} finally {
			// Both parcels are recycled even when the call throws.
			__reply.recycle();
			__data.recycle();
		}


		return __result;
	}

	@Override
	public boolean isMicrophoneMuted() {
		
		__checkProxy();

		boolean __result = false;
		Parcel __data = Parcel.obtain();
		Parcel __reply = Parcel.obtain();
		try {
			__data.writeInterfaceToken(DESCRIPTOR);

			__data.writeMap(__global_properties);
			mRemote.transact(TRANSACTION_isMicrophoneMuted_1,
					__data, __reply, 0);
			Throwable re = checkException(__reply);
			if (re != null) {
				throw (RuntimeException) re;
			}
			__result = __reply.readInt() == 1 ? true : false;
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			__reply.recycle();
			__data.recycle();
		}


		return __result;
	}

	@Override
	public boolean isMicrophoneReady() {
		
		__checkProxy();

		boolean __result = false;
		Parcel __data = Parcel.obtain();
		Parcel __reply = Parcel.obtain();
		try {
			__data.writeInterfaceToken(DESCRIPTOR);

			__data.writeMap(__global_properties);
			mRemote.transact(TRANSACTION_isMicrophoneReady_2,
					__data, __reply, 0);
			Throwable re = checkException(__reply);
			if (re != null) {
				throw (RuntimeException) re;
			}
			__result = __reply.readInt() == 1 ? true : false;
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			__reply.recycle();
			__data.recycle();
		}


		return __result;
	}

	@Override
	public void registerAudioListener(IPolyAudioListener listener) {
		
		__checkProxy();

		Parcel __data = Parcel.obtain();
		Parcel __reply = Parcel.obtain();
		try {
			__data.writeInterfaceToken(DESCRIPTOR);

			IBinder listener_stub = null;
			if (listener != null) {
				// Lookup and insertion share one lock, so concurrent calls with the same listener
				// get a single stub.
				synchronized (stubMap) {
					listener_stub = stubMap.get(listener);
					if (listener_stub == null) {
						listener_stub = new IPolyAudioListener_Stub(listener);
						stubMap.put(listener, listener_stub);
					}
				}
			}
			// A null listener is sent as a null binder.
			__data.writeStrongBinder(listener_stub);
			__data.writeMap(__global_properties);
			mRemote.transact(TRANSACTION_registerAudioListener_3,
					__data, __reply, 0);
			Throwable re = checkException(__reply);
			if (re != null) {
				throw (RuntimeException) re;
			}
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			__reply.recycle();
			__data.recycle();
		}

		

	}

	@Override
	public void unRegisterAudioListener(IPolyAudioListener listener) {
		
		__checkProxy();

		Parcel __data = Parcel.obtain();
		Parcel __reply = Parcel.obtain();
		try {
			__data.writeInterfaceToken(DESCRIPTOR);

			IBinder listener_stub = null;
			if (listener != null) {
				synchronized (stubMap) {
					// Unregister reuses the binder created at register, so the remote side sees
					// the same object. If the entry is gone, a new, different binder is sent.
					listener_stub = stubMap.get(listener);
					if (listener_stub == null) {
						listener_stub = new IPolyAudioListener_Stub(listener);
						stubMap.put(listener, listener_stub);
					}
				}
			}
			__data.writeStrongBinder(listener_stub);
			__data.writeMap(__global_properties);
			mRemote.transact(TRANSACTION_unRegisterAudioListener_4,
					__data, __reply, 0);
			Throwable re = checkException(__reply);
			if (re != null) {
				throw (RuntimeException) re;
			}
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			__reply.recycle();
			__data.recycle();
		}

		

	}

	@Override
	public int getVolume() {
		
		__checkProxy();

		int __result = 0;
		Parcel __data = Parcel.obtain();
		Parcel __reply = Parcel.obtain();
		try {
			__data.writeInterfaceToken(DESCRIPTOR);

			__data.writeMap(__global_properties);
			mRemote.transact(TRANSACTION_getVolume_5,
					__data, __reply, 0);
			Throwable re = checkException(__reply);
			if (re != null) {
				throw (RuntimeException) re;
			}
			__result = __reply.readInt();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			__reply.recycle();
			__data.recycle();
		}


		return __result;
	}

	@Override
	public void setVolume(int volume) {
		
		__checkProxy();

		Parcel __data = Parcel.obtain();
		Parcel __reply = Parcel.obtain();
		try {
			__data.writeInterfaceToken(DESCRIPTOR);

			__data.writeInt(volume);
			__data.writeMap(__global_properties);
			mRemote.transact(TRANSACTION_setVolume_6,
					__data, __reply, 0);
			Throwable re = checkException(__reply);
			if (re != null) {
				throw (RuntimeException) re;
			}
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			__reply.recycle();
			__data.recycle();
		}

		

	}

	public void registerProxyListener(RemoterProxyListener handler) {
		// Only one death listener is kept; any previous one is unlinked first.
		unRegisterProxyListener(null);
		proxyListener = new DeathRecipient(handler);
		linkToDeath(proxyListener);
	}
	
	public void unRegisterProxyListener(RemoterProxyListener handler) {
		if (proxyListener != null) {
			unlinkToDeath(proxyListener);
			// Clearing the handler stops a binderDied already under way from reaching the old
			// listener.
			proxyListener.proxyListener = null;
		}
		proxyListener = null;
	}

	/**
	 * Performs IBinder.linkToDeath
	 */
	public void linkToDeath(IBinder.DeathRecipient recipient) {
		try {
			// Failures are swallowed, so a failed link leaves the handler silently unnotified.
			mRemote.linkToDeath(recipient, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Performs IBinder.unlinkToDeath
	 */
	public void unlinkToDeath(IBinder.DeathRecipient recipient) {
		try {
			mRemote.unlinkToDeath(recipient, 0);
		} catch (Exception e) {
		}
	}
	
	public boolean isRemoteAlive() {
		boolean result = false;
		try {
			// Reports false if the query itself throws.
			result = mRemote.isBinderAlive();
		} catch (Exception e) {
		}
		return result;
	}
	
	private static class DeathRecipient implements IBinder.DeathRecipient{
		private RemoterProxyListener proxyListener;
		DeathRecipient(RemoterProxyListener listener) {
			this.proxyListener = listener;
		}
		@Override
		public void binderDied() {
			if (proxyListener != null) {
				proxyListener.onProxyDead();
			}
		}
	}
	
	/**
	 * A status of 0 returns null and reads nothing more. Otherwise a message string follows. For
	 * -99999 the serialized Throwable after it is returned; for any other code, such as 5 with
	 * "boom", the result is RuntimeException("boom").
	 */
	private Throwable checkException(Parcel reply) {
		Throwable re = null;
		int errorCode = reply.readInt();
		if (errorCode != 0) {
			String errorString = reply.readString();
			if (errorCode == REMOTER_EXCEPTION_CODE) {
				//the remote exception is sent serialized
				re = (Throwable) reply.readSerializable();
			} else {
				re = new RuntimeException(errorString);
			}
		}
		return re;
	}

	private int  __getStubID() {

		int __result = 0;
		Parcel __data = Parcel.obtain();
		Parcel __reply = Parcel.obtain();
		try {
			__data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACTION__getStubID,
					__data, __reply, 0);
			Throwable re = checkException(__reply);
			if (re != null) {
				throw (RuntimeException) re;
			}
			__result = __reply.readInt();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			__reply.recycle();
			__data.recycle();
		}

		return __result;
	}
	private int  __getStubProcessID() {

		int __result = 0;
		Parcel __data = Parcel.obtain();
		Parcel __reply = Parcel.obtain();
		try {
			__data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACTION__getStubProcessID,
					__data, __reply, 0);
			Throwable re = checkException(__reply);
			if (re != null) {
				throw (RuntimeException) re;
			}
			__result = __reply.readInt();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			__reply.recycle();
			__data.recycle();
		}

		return __result;
	}
	private static final int TRANSACTION__getStubID = 8;
	private static final int TRANSACTION__getStubProcessID = 9;
	
	

	@Override
	public int hashCode() {
		// The hash is the remote stub's ID, so proxies to the same stub hash alike.
		return _binderID;
	}

	@Override
	public boolean equals(Object o) {
		// Proxies are equal only when both the stub ID and the stub's process ID match.
		return o instanceof IPolyAudioService_Proxy && o.hashCode() == this.hashCode() && this._stubProcess ==   ((IPolyAudioService_Proxy)o)._stubProcess;
	} 
	
	@Override
	public String toString() { 
		return "IPolyAudioService_Proxy" + "[ " + _stubProcess + ":" + _binderID + "]";
	}
	
	/**
	 * Acts only on listeners already wrapped by register or unregister; others are ignored.
	 */
	public void destroyStub(Object stub) {
		if (stub != null) {
			synchronized (stubMap) {
				IBinder stubRemote = stubMap.get(stub);		
				if (stubRemote != null) {
					((RemoterStub) stubRemote).destroyStub();
					stubMap.remove(stub); 
				}
			}
		}
	}
	
	private void __checkProxy() {
		if (mRemote == null) {
			throw new RuntimeException("Trying to use a destroyed Proxy");
		}
	}
	
	public void destroyProxy() {
		// mRemote is cleared first so later calls fail fast, then the death link and every cached
		// listener stub are released.
		mRemote = null;
		unRegisterProxyListener(null);
		synchronized (stubMap) {
			Collection<IBinder> values = stubMap.values();
			for (Iterator<IBinder> iterator = values.iterator(); iterator.hasNext();) {
				RemoterStub value = (RemoterStub) iterator.next();
				value.destroyStub();
			}
			stubMap.clear();
		}
	}
	
	public void setRemoterGlobalProperties(Map<String, Object> globalProperties) {
		this.__global_properties = globalProperties;
	}
	
	/**
	 * Walks up from the object's class until a class named with the $$Parcelable suffix loads. It
	 * returns null when the object is null or when no class in the chain has one.
	 */
	private Class getParcelerClass(Object obj) {
		if (obj != null) {
			Class cls = obj.getClass();
			boolean finish = false;
			while ( finish ==false && cls != null) {
				try {
					Class.forName(cls.getName() + "$$Parcelable");
					finish = true;
				} catch (ClassNotFoundException e) {
					cls = cls.getSuperclass();
				}
			}
			return cls;
		}
		return null;
	}
	
	
	/**
	 * Loads the suffixed class, reads it through its CREATOR and returns what getParcel yields;
	 * any exception gives null.
	 */
	private Object getParcelerObject(String cls, Parcel __reply) {
		
		try {
			Class parcelable_cls = Class.forName(cls + "$$Parcelable");
			Parcelable.Creator creator = (Parcelable.Creator) parcelable_cls.getField("CREATOR").get(null);
			Object parcelable = creator.createFromParcel(__reply);
			Method method = parcelable.getClass().getMethod("getParcel", (Class[]) null);
			return method.invoke(parcelable);
		} catch (Exception e) {
		}
		return null;
	}
	
}
