/*
 * Client side of IPolySettingsService over an Android Binder. Every call writes the interface
 * token, then its arguments in a fixed order, then the global-properties map; it transacts with
 * its own code and reads a status int before the result. Objects are sent as the Parceler class
 * name followed by the wrapped content, and listeners are sent as local stubs cached per listener.
 * The constructor asks the remote side for its stub id and process id, which then define hashCode
 * and equals. Once destroyProxy runs, every further call throws.
 */
package com.poly.polyos.settings;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.poly.polyos.ResponseStatus;

import remoter.RemoterStub;
import remoter.RemoterProxyListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.parceler.Parcels;

public class IPolySettingsService_Proxy implements IPolySettingsService {
	
	static final private String DESCRIPTOR = "com.poly.polyos.settings.IPolySettingsService";
	/**
	 * A status equal to this code means a serialized Throwable follows in the reply.
	 */
	static final private int REMOTER_EXCEPTION_CODE = -99999;
	private final int _binderID;
	/**
	 * The codes count up from FIRST_CALL_TRANSACTION in the order the remote stub expects, with 5
	 * and 6 reserved for the identity queries.
	 */
	protected static final int TRANSACTION_getSetting_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
	protected static final int TRANSACTION_setSetting_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
	protected static final int TRANSACTION_setSetting_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
	protected static final int TRANSACTION_unRegisterSettingsListener_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
	protected static final int TRANSACTION_targetLocal_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
	private static final int TRANSACTION__getStubID = IBinder.FIRST_CALL_TRANSACTION + 5;
	private final int _stubProcess;
	private static final int TRANSACTION__getStubProcessID = IBinder.FIRST_CALL_TRANSACTION + 6;
	private android.os.IBinder mRemote;
	/**
	 * Maps a listener object to its stub binder, so the same listener sends the same binder to
	 * getSetting and unRegisterSettingsListener.
	 */
	private Map<Object,IBinder> stubMap = new WeakHashMap<Object, IBinder>();
	/**
	 * Written as the last item of every call's data, and null until setRemoterGlobalProperties is
	 * called.
	 */
	private Map<String, Object> __global_properties;
		

	public IPolySettingsService_Proxy(android.os.IBinder remote) {
		this.mRemote = remote;
		// The constructor makes two blocking transactions, so the remote end must answer; a
		// failure throws a RuntimeException.
		_binderID = __getStubID();
		_stubProcess = __getStubProcessID();
	}

	@Override
	public  List< Setting> getSetting(IPolySettingsListener listener,Setting.KEY[] keys) {
		__checkProxy();
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		Object __result = null;
		try {

			_data.writeInterfaceToken(DESCRIPTOR);
			IBinder __IPolySettingsListener = null;
			if (listener != null){
				// The lookup and creation happen under one lock, so two threads passing the same
				// listener cannot create two stubs.
				synchronized (stubMap) {
					__IPolySettingsListener = stubMap.get(listener);
					if (__IPolySettingsListener == null) {
						__IPolySettingsListener = new IPolySettingsListener_Stub(
								listener);
						stubMap.put(listener, __IPolySettingsListener);
					}
				}
			}
			_data.writeStrongBinder( __IPolySettingsListener);
			// The length is followed by a class name and content for each element; for example,
			// two keys become 2, name, data, name, data. Null is sent as -1, which keeps it
			// distinct from an empty array (0).
			if (keys != null) {
				_data.writeInt(keys.length);
				for(Setting.KEY param:keys){
					// Walks up to the nearest class that has a $$Parcelable companion.
					Class<?> _parcelible = getParcelerClass(param);
					_data.writeString(_parcelible.getName());
					Parcels.wrap(_parcelible, param).writeToParcel(_data, 0);
				}
			} else {
				_data.writeInt(-1);
			}
			_data.writeMap(__global_properties);
			mRemote.transact(TRANSACTION_getSetting_0, _data, _reply, 0);
			// checkException consumes the leading status int, so it must run before any result is
			// read.
			Throwable t = checkException(_reply);
			if (t != null){
					throw (RuntimeException) t;
			}
			{
				int size = _reply.readInt();
				// A negative size means the remote side returned null, and the result stays null.
				if(size >= 0){
					__result = new ArrayList< Setting>();	
					for(int e = 0; e < size; e++){
						String _parcelible = _reply.readString();
						@SuppressWarnings("unchecked")
					 Setting  __result_array_e = (Setting ) getParcelerObject(_parcelible, _reply);
						((List< Setting>) __result).add(__result_array_e);
					}
				}
			}
			{
				// The reply also carries the keys array back, element by element, so changes made
				// on the remote side reach the caller's array; entries whose class name is null
				// are left as they are.
				int size = _reply.readInt();
				for(int i = 0; i < size;i++){
					String parcelible = _reply.readString();
					if(parcelible != null){
						@SuppressWarnings("unchecked")
						Setting.KEY param = (Setting.KEY) getParcelerObject(parcelible, _reply);
						keys[i] = param;
					}
				}
			}

		} catch (android.os.RemoteException e) {
			// RemoteException is wrapped because the interface methods declare no checked
			// exceptions.
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return ( List< Setting>) __result;
	}


	@Override
	public ResponseStatus.Status setSetting(Setting setting) {
		__checkProxy();
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		Object __result = null;
		try {

			_data.writeInterfaceToken(DESCRIPTOR);
			// The flag is 1 for a present object, followed by its class name and content, or 0 for
			// null.
			if (setting != null) {
				_data.writeInt(1);
				Class<?> _parcelible = getParcelerClass(setting);
				_data.writeString(_parcelible.getName());
				Parcels.wrap(_parcelible, setting).writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			_data.writeMap(__global_properties);
			mRemote.transact(TRANSACTION_setSetting_1, _data, _reply, 0);
			Throwable t = checkException(_reply);
			if (t != null){
					throw (RuntimeException) t;
			}
			{
				// A flag of 1 means Parceler content; any other flag is followed by a plain
				// readValue using this class's loader.
				if (_reply.readInt() == 1) {
					String _parcelible = _reply.readString();
					__result = (ResponseStatus.Status) getParcelerObject(_parcelible, _reply);
				} else {
					__result = (ResponseStatus.Status) _reply.readValue(getClass().getClassLoader());
			}
			}

		} catch (android.os.RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return (ResponseStatus.Status) __result;
	}


	@Override
	public ResponseStatus.Status setSetting(String batchKey,Setting[] settings) {
		__checkProxy();
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		Object __result = null;
		try {

			_data.writeInterfaceToken(DESCRIPTOR);
			// batchKey comes first; the remote side must read it in the same order.
			_data.writeString(batchKey);
			if (settings != null) {
				_data.writeInt(settings.length);
				for(Setting param:settings){
					Class<?> _parcelible = getParcelerClass(param);
					_data.writeString(_parcelible.getName());
					Parcels.wrap(_parcelible, param).writeToParcel(_data, 0);
				}
			} else {
				_data.writeInt(-1);
			}
			_data.writeMap(__global_properties);
			mRemote.transact(TRANSACTION_setSetting_2, _data, _reply, 0);
			Throwable t = checkException(_reply);
			if (t != null){
					throw (RuntimeException) t;
			}
			{
				if (_reply.readInt() == 1) {
					String _parcelible = _reply.readString();
					__result = (ResponseStatus.Status) getParcelerObject(_parcelible, _reply);
				} else {
					__result = (ResponseStatus.Status) _reply.readValue(getClass().getClassLoader());
			}
			}

		} catch (android.os.RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return (ResponseStatus.Status) __result;
	}


	@Override
	public void unRegisterSettingsListener(IPolySettingsListener listener) {
		__checkProxy();
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {

			_data.writeInterfaceToken(DESCRIPTOR);
			IBinder __IPolySettingsListener = null;
			if (listener != null){
				synchronized (stubMap) {
					__IPolySettingsListener = stubMap.get(listener);
					if (__IPolySettingsListener == null) {
						__IPolySettingsListener = new IPolySettingsListener_Stub(
								listener);
						stubMap.put(listener, __IPolySettingsListener);
					}
				}
			}
			_data.writeStrongBinder( __IPolySettingsListener);
			_data.writeMap(__global_properties);
			mRemote.transact(TRANSACTION_unRegisterSettingsListener_3, _data, _reply, 0);
			Throwable t = checkException(_reply);
			if (t != null){
					throw (RuntimeException) t;
			}
		} catch (android.os.RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return;
	}


	@Override
	public IPolySettingsService targetLocal() {
		__checkProxy();
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		IPolySettingsService __result = null;
		try {

			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeMap(__global_properties);
			mRemote.transact(TRANSACTION_targetLocal_4, _data, _reply, 0);
			Throwable t = checkException(_reply);
			if (t != null){
					throw (RuntimeException) t;
			}
			{
				IBinder binder = _reply.readStrongBinder();
				// A returned binder becomes a new proxy that shares this proxy's global
				// properties, and building it costs two more transactions; a null binder yields
				// null.
				if (binder != null){
					__result = new IPolySettingsService_Proxy(binder);
					((IPolySettingsService_Proxy)__result).setRemoterGlobalProperties(__global_properties);
				}
			}

		} catch (android.os.RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return (IPolySettingsService) __result;
	}
	
	private DeathRecipient proxyListener;
	/**
	 * Only one death listener is kept; the previous one is unlinked before the new one is linked.
	 */
	public void registerProxyListener(RemoterProxyListener proxyListener) {
		unRegisterProxyListener(null);
		this.proxyListener = new DeathRecipient(proxyListener);
		linkToDeath(this.proxyListener);
	}

	public void unRegisterProxyListener(RemoterProxyListener proxyListener) {
		if (this.proxyListener != null) {
			unlinkToDeath(this.proxyListener);
			// Detaching the listener from the old recipient means a binderDied that arrives after
			// unregistering does nothing.
			this.proxyListener.proxyListener = null;
		}
		this.proxyListener = null;
	}

	/**
	 * Failures are swallowed, so linking to a binder that is already dead gives no error and no
	 * notification.
	 */
	public void linkToDeath(android.os.IBinder.DeathRecipient recipient) {
		try {
			this.mRemote.linkToDeath(recipient, 0);
		} catch (Exception e) {
		}
	}

	public void unlinkToDeath(android.os.IBinder.DeathRecipient recipient) {
		try {
			this.mRemote.unlinkToDeath(recipient, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Any exception is reported as not alive.
	 */
	public boolean isRemoteAlive() {
		try {
			return mRemote.isBinderAlive();
		} catch (Exception e) {}
		return false;
	}
	
	private static class DeathRecipient implements IBinder.DeathRecipient {
		private RemoterProxyListener proxyListener;
		DeathRecipient(RemoterProxyListener proxyListener){
			this.proxyListener = proxyListener;
		}
		@Override
		public void binderDied() {
			RemoterProxyListener proxyListener = this.proxyListener;
			if (proxyListener != null)
				proxyListener.onProxyDead();
		}
	}
	
	/**
	 * Status 0 returns null. Any other status reads a message, then either deserializes the sent
	 * Throwable or wraps the message in a RuntimeException; callers cast the result to
	 * RuntimeException.
	 */
	private Throwable checkException(android.os.Parcel data) {
		int status = data.readInt();
		String msg = null;
		if (status != 0) {
			msg = data.readString();
			if (status == REMOTER_EXCEPTION_CODE) {
					return (Throwable) data
							.readSerializable();
			} else {
				return new RuntimeException(msg);
			}
		}
		return null;
	}
	
	/**
	 * The identity queries send no global properties.
	 */
	private int __getStubID(){
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACTION__getStubID, _data, _reply, 0);
			Throwable t = checkException(_reply);
			if (t != null){
			    throw (RuntimeException ) t;
			}
			return (int) _reply.readInt();
		} catch (android.os.RemoteException e) {
				throw new RuntimeException(e);
		} finally {
				_reply.recycle();
				_data.recycle();
		}
	}
	
	
	private int __getStubProcessID(){
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACTION__getStubProcessID, _data, _reply, 0);
			Throwable t = checkException(_reply);
			if (t != null){
			    throw (RuntimeException ) t;
			}
			return (int) _reply.readInt();
		} catch (android.os.RemoteException e) {
				throw new RuntimeException(e);
		} finally {
				_reply.recycle();
				_data.recycle();
		}
	}
	
	@Override
	public int hashCode() {
		// The hash is the remote stub id, so two proxies for the same stub hash alike.
		return _binderID;
	}
	
	@Override
	public boolean equals(Object o) {
		// Proxies with the same stub id but different stub processes are not treated as equal.
		return (o instanceof IPolySettingsService_Proxy 
				&& o.hashCode() == this.hashCode()
				&& _stubProcess == ((IPolySettingsService_Proxy)o)._stubProcess);
	}

	@Override
	public String toString() {
		return "IPolySettingsService_Proxy[ " + _stubProcess + ":" + _binderID + "]";
	}

	/**
	 * Destroys the stub created for this listener and drops the mapping, so passing the same
	 * listener later creates a fresh stub.
	 */
	public void destroyStub(Object instance) {
		if(instance != null){
			synchronized (stubMap) {
				IBinder binder = stubMap.get(instance);
				if(binder != null){
					((RemoterStub)binder).destroyStub();
					stubMap.remove(instance);
				}
			}
		}

	}
	
	private void __checkProxy() {
		if(mRemote == null)
			throw new RuntimeException("Trying to use a destroyed Proxy");
	}

	public void destroyProxy() {
		// The remote is cleared first, so __checkProxy rejects any later call before the listener
		// stubs are destroyed.
		mRemote = null;
		unRegisterProxyListener(null);
		synchronized (stubMap) {
			for(IBinder stub:stubMap.values())
				((RemoterStub)stub).destroyStub();

			stubMap.clear();
		}
	}
	
	public void setRemoterGlobalProperties(Map<String, Object> global_properties) {
		// The map itself is stored and shared with proxies that targetLocal returns.
		this.__global_properties = global_properties;
	}
	
	private Class<?> getParcelerClass(Object instance){
		// For example, with a subclass Foo of Bar where only Bar$$Parcelable exists, Bar is
		// returned; if no class in the chain has a companion, the result is null.
		if(instance != null){
			Class<?> c = instance.getClass();
			boolean found = false;
			while(!found && c != null){
				try {
					Class.forName(c.getName()+"$$Parcelable");
					found = true;
				} catch (ClassNotFoundException e) {
					c = c.getSuperclass();
				}
			}
			return c;
		}else{
			return null;
		}
	}

	private Object getParcelerObject(String clazz,android.os.Parcel parcel){
		try {
			// Loads the companion's CREATOR, reads the wrapper and unwraps it through getParcel by
			// reflection; any failure yields null.
			Parcelable.Creator<?> creator = (Parcelable.Creator<?>) Class.forName(clazz+"$$Parcelable").getField("CREATOR").get(null);
			Object wrapper = creator.createFromParcel(parcel);
			Method method = wrapper.getClass().getMethod("getParcel", (Class<?>[])null);
			return method.invoke(wrapper);
		} catch (Exception e) {
			return null;
		}
	}

}
