/*
 * Client-side Binder proxy for IPolyAnalyticsService. Each interface method writes the interface
 * token, its arguments and the global properties map into a Parcel, transacts with a fixed code
 * and decodes the reply. Every reply starts with a status int that checkException turns into a
 * thrown error. The constructor makes two transactions to learn the remote stub id and process id,
 * and these define hashCode and equals. Listeners are wrapped in cached
 * IPolyAnalyticsListener_Stub binders. After destroyProxy every call fails.
 */
package com.poly.polyos.analytics;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import remoter.RemoterStub;
import remoter.RemoterProxyListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

public class IPolyAnalyticsService_Proxy implements IPolyAnalyticsService {

	/**
	 * Written first in every request so the remote side can check the caller's interface.
	 */
	private static final String DESCRIPTOR = "com.poly.polyos.analytics.IPolyAnalyticsService";
	private   IBinder mRemote;
	private final int _stubProcess;
	private final int _binderID;
	/**
	 * Reply status meaning a serialized Throwable follows the message.
	 */
	private static final int REMOTER_EXCEPTION_CODE = -99999;
	/**
	 * Keyed weakly by listener, so a cache entry disappears once the caller drops its listener;
	 * all access synchronizes on the map.
	 */
	private Map<Object,IBinder> stubMap = new WeakHashMap<Object,IBinder>();
	private DeathRecipient proxyListener;
	/**
	 * Written after the arguments of every interface call; null until setRemoterGlobalProperties
	 * is called.
	 */
	private Map<String,Object>  __global_properties;

	/**
	 * Codes count up from FIRST_CALL_TRANSACTION in interface order, and the remote side must use
	 * the same numbering.
	 */
	protected static final int TRANSACTION_getCapability_0=IBinder.FIRST_CALL_TRANSACTION+0;
	protected static final int TRANSACTION_getAnalyticsData_1=IBinder.FIRST_CALL_TRANSACTION+1;
	protected static final int TRANSACTION_registerAnalyticsListener_2=IBinder.FIRST_CALL_TRANSACTION+2;
	protected static final int TRANSACTION_unRegisterAnalyticsListener_3=IBinder.FIRST_CALL_TRANSACTION+3;


	/**
	 * The two internal queries take the codes after the four interface methods.
	 */
	private static final int TRANSACTION__getStubID = IBinder.FIRST_CALL_TRANSACTION + 4;
	private static final int TRANSACTION__getStubProcessID = IBinder.FIRST_CALL_TRANSACTION + 5;


	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The remote stub id, so proxies to the same stub hash alike.
		return _binderID;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object thatO) {
		if(thatO instanceof  IPolyAnalyticsService_Proxy) {

			IPolyAnalyticsService_Proxy that = (IPolyAnalyticsService_Proxy) thatO;
			// Both the stub id and the stub's process id must match, so ids from different
			// processes never compare equal.
			if(thatO.hashCode() == hashCode() &&

					this._stubProcess == that._stubProcess) {
				return true;
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "IPolyAnalyticsService_Proxy[ " + _stubProcess + ":" + _binderID+"]";
	}

	/**
	 * construct the object
	 * 
	 * @param remote
	 *            the remote
	 */
	public IPolyAnalyticsService_Proxy(android.os.IBinder remote)  {
		mRemote = remote;
		// Two synchronous transactions run during construction; a remote failure makes the
		// constructor throw RuntimeException.
		_binderID =  __getStubID() ;
		_stubProcess =  __getStubProcessID() ;
	}

	@Override
	public long getCapability( ) {
		long _result = 0 ;
		__checkProxy();
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);

			_data.writeMap(__global_properties);

			mRemote.transact(TRANSACTION_getCapability_0, _data, _reply, 0);
			// Errors reported by the remote side are rethrown here instead of returning a value.
			Throwable remoteException = checkException(_reply);
			if (remoteException != null) {
				throw (RuntimeException) remoteException;
			}
			// Reply layout: status int, then the long result.
			_result = _reply.readLong();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public AnalyticsData getAnalyticsData( ) {
		AnalyticsData _result = null ;
		__checkProxy();
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);

			_data.writeMap(__global_properties);

			mRemote.transact(TRANSACTION_getAnalyticsData_1, _data, _reply, 0);
			Throwable remoteException = checkException(_reply);
			if (remoteException != null) {
				throw (RuntimeException) remoteException;
			}
			// A non-zero int marks a non-null result. It is followed by the class name and the
			// data of its $$Parcelable wrapper, which getParcelerObject unwraps; any failure there
			// yields null.
			if (0 != _reply.readInt()) {
				_result = (AnalyticsData)getParcelerObject(_reply.readString(),_reply);;
			}
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public void registerAnalyticsListener(IPolyAnalyticsListener listener ) {
		__checkProxy();
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);

			IBinder _listener = null;
			if (null != listener) {
				// Lookup and creation share one lock, so concurrent calls with the same listener
				// share one stub binder. A null listener is sent as a null binder.
				synchronized (stubMap) {
					_listener = (IBinder)stubMap.get(listener);
					if(_listener==null){
						_listener = new  IPolyAnalyticsListener_Stub (listener);
						stubMap.put(listener, _listener);
					}
				}
			}
			_data.writeStrongBinder(_listener);

			_data.writeMap(__global_properties);

			mRemote.transact(TRANSACTION_registerAnalyticsListener_2, _data, _reply, 0);
			Throwable remoteException = checkException(_reply);
			if (remoteException != null) {
				throw (RuntimeException) remoteException;
			}
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void unRegisterAnalyticsListener(IPolyAnalyticsListener listener ) {
		__checkProxy();
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);

			IBinder _listener = null;
			if (null != listener) {
				synchronized (stubMap) {
					// The cached binder is reused so the remote side receives the same binder as
					// at registration. A new stub is made only if the listener was never cached or
					// its entry was dropped.
					_listener = (IBinder)stubMap.get(listener);
					if(_listener==null){
						_listener = new  IPolyAnalyticsListener_Stub (listener);
						stubMap.put(listener, _listener);
					}
				}
			}
			_data.writeStrongBinder(_listener);

			_data.writeMap(__global_properties);

			mRemote.transact(TRANSACTION_unRegisterAnalyticsListener_3, _data, _reply, 0);
			Throwable remoteException = checkException(_reply);
			if (remoteException != null) {
				throw (RuntimeException) remoteException;
			}
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public void registerProxyListener(RemoterProxyListener listener){
		// Only one death listener is kept; any previous one is unlinked before the new one is
		// linked.
		unRegisterProxyListener(null);
		proxyListener = new DeathRecipient(listener);
		linkToDeath(proxyListener); 
	}
	public void unRegisterProxyListener(RemoterProxyListener listener){
		if(proxyListener!=null){
			unlinkToDeath(proxyListener);
			// Clearing the old recipient's listener means a late binderDied no longer reaches it.
			proxyListener.proxyListener = null;
		}
		proxyListener = null;

	}
	public void linkToDeath(IBinder.DeathRecipient recipient){
		try{
			// Exceptions are ignored, so callers get no signal if linking fails.
			mRemote. linkToDeath(recipient,0);
		}catch(Exception e){

		}
	}

	public void unlinkToDeath(IBinder.DeathRecipient recipient){
		try{
			mRemote.	unlinkToDeath(recipient,0);
		}catch(Exception e){

		}
	}

	public boolean isRemoteAlive(){
		boolean flag  = false;
		try{
			// Stays false if the check throws.
			flag = mRemote.isBinderAlive();
		}catch(Exception e){

		}
		return flag;
	}
	/**
	 * A zero status leaves the reply positioned at the result. Otherwise the message string is
	 * always read. With status -99999 the serialized Throwable is returned; any other non-zero
	 * status, for example -1, yields RuntimeException(msg).
	 */
	private Throwable checkException(Parcel reply) {
		Throwable th = null;
		int code = reply.readInt();
		if (code != 0) {
			String msg = reply.readString();
			if (code == REMOTER_EXCEPTION_CODE) {
				th = (Throwable) reply.readSerializable();
			} else {
				th = new RuntimeException(msg);
			}
		}
		return th;
	}


	private int __getStubID(){
		int _result =0 ;
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// Internal queries write no global properties, only the token.
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACTION__getStubID, _data, _reply, 0);
			Throwable remoteException = checkException(_reply);
			if (remoteException != null) {
				throw (RuntimeException) remoteException;
			}
			_result = _reply.readInt();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}

		return _result;
	}


	private int __getStubProcessID(){
		int _result =0 ;
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACTION__getStubProcessID, _data, _reply, 0);
			Throwable remoteException = checkException(_reply);
			if (remoteException != null) {
				throw (RuntimeException) remoteException;
			}
			_result = _reply.readInt();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Destroys and uncaches the stub made for this listener; does nothing if the listener has
	 * none.
	 */
	public void destroyStub(Object stub){
		if(stub != null){
			synchronized(stubMap){
				IBinder binder = (IBinder)stubMap.get(stub);
				if(binder != null){
					((RemoterStub)binder).destroyStub();
					stubMap.remove(stub);
				}
			}
		}
	}

	private void __checkProxy(){
		if(mRemote == null){
			throw new RuntimeException("Trying to use a destroyed Proxy");
		}
	}
	public void destroyProxy(){
		// Once mRemote is null, every interface call throws from __checkProxy. The cached stubs
		// are then destroyed and the cache emptied under its lock.
		mRemote = null;
		unRegisterProxyListener(null);
		synchronized(stubMap){
			for (IBinder binder : stubMap.values()) {
				((RemoterStub)binder).destroyStub();
			}
			stubMap.clear();
		}
	}

	public void setRemoterGlobalProperties(Map<String,Object> props){
		__global_properties = props;
	}

	/**
	 * Walks up the superclasses to the nearest class that has a $$Parcelable companion. For
	 * example, if B extends A and only A$$Parcelable exists, this returns A for a B instance. It
	 * returns null when no class qualifies.
	 */
	private Class getParcelerClass(Object _parcel) {
		if (null != _parcel) {
			Class<?> _localClass = _parcel.getClass();
			boolean _notFound = false;
			while (!_notFound && _localClass != null) {
				try {
					Class.forName(_localClass.getName() + "$$Parcelable");
					_notFound = true;
				} catch (ClassNotFoundException _ex) {
					_localClass = _localClass.getSuperclass();
				}
			}
			return _localClass;
		} else {
			return null;
		}
	}
	private Object getParcelerObject(String classFullName,Parcel _reply ) {
		try{
			// Loads the companion, reads its static CREATOR, builds the wrapper from the reply and
			// calls its getParcel to unwrap the value. Any exception returns null, so a missing
			// class looks like a null result.
			Class clazz = Class.forName(classFullName + "$$Parcelable");
			Field f  = clazz. getField("CREATOR");
			Parcelable.Creator creator= (Parcelable.Creator)f.get(null);
			Object p = creator.createFromParcel(_reply);
			Method m = p.getClass().getMethod("getParcel",(Class[])null);
			Object _result = m.invoke(p);
			return _result;
		}catch(Exception e){
			return null;
		}
	}
	/**
	 * A static nested class, so it holds no reference to the proxy; binderDied forwards to the
	 * listener unless it has been cleared.
	 */
	private static class DeathRecipient implements IBinder.DeathRecipient{
		private RemoterProxyListener proxyListener;
		DeathRecipient(RemoterProxyListener proxyListener){
			this.proxyListener =proxyListener;
		}
		@Override
		public void binderDied() {
			if(proxyListener!=null){
				proxyListener.onProxyDead();
			}
		}
	}
}
