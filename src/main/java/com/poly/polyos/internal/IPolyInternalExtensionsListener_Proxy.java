/*
 * Sends IPolyInternalExtensionsListener callbacks to a remote stub over an Android Binder
 * connection. Each callback writes the interface descriptor, its arguments in declaration order
 * and the global properties map into a Parcel, makes a synchronous transact call, then reads a
 * status int from the reply and rethrows any remote failure locally. The constructor itself makes
 * two transactions to learn the remote stub's id and process id, which then define hashCode,
 * equals and toString. destroyProxy drops the Binder reference, after which every callback throws,
 * and tears down death notification and any tracked stubs.
 */
package com.poly.polyos.internal;

import android.os.BadParcelableException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.poly.polyos.camera.Camera;

import remoter.RemoterStub;
import remoter.RemoterProxyListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.parceler.Parcels;

public class IPolyInternalExtensionsListener_Proxy implements IPolyInternalExtensionsListener
{

	private static final String DESCRIPTOR = "com.poly.polyos.internal.IPolyInternalExtensionsListener";

	private Map<String, Object> __global_properties;
	/**
	 * Codes start at FIRST_CALL_TRANSACTION; the receiving side has to map the same codes to the
	 * same callbacks and read the arguments in the order they are written here.
	 */
	protected static final int TRANSACTION_onAppUpdateStatus_0 = (IBinder.FIRST_CALL_TRANSACTION + 0);
	protected static final int TRANSACTION_onSystemUpdateStatus_1 = (IBinder.FIRST_CALL_TRANSACTION + 1);
	protected static final int TRANSACTION_onFarCameraListChanged_2 = (IBinder.FIRST_CALL_TRANSACTION + 2);
	protected static final int TRANSACTION_onVideoMuteChanged_3 = (IBinder.FIRST_CALL_TRANSACTION + 3);
	protected static final int TRANSACTION_onTouchConfigurationEnter_4 = (IBinder.FIRST_CALL_TRANSACTION + 4);
	protected static final int TRANSACTION_onTouchConfigurationExit_5 = (IBinder.FIRST_CALL_TRANSACTION + 5);

	/**
	 * Two codes after the six callbacks, used only by the constructor to query the remote stub's
	 * identity.
	 */
	private static final int TRANSACTION__getStubID = IBinder.FIRST_CALL_TRANSACTION + 6;
	private static final int TRANSACTION__getStubProcessID = IBinder.FIRST_CALL_TRANSACTION + 7;

	/**
	 * Reply status meaning a serialized Throwable follows; any other nonzero status carries only a
	 * message.
	 */
	private static final int REMOTER_EXCEPTION_CODE = -99999;

	private DeathRecipient proxyListener = null;
	/**
	 * Weak keys let an entry vanish once its key object is otherwise unreachable; all access
	 * synchronizes on the map itself.
	 */
	private Map<Object, IBinder> stubMap = new WeakHashMap<>();

	private IBinder mRemote;
	private final int _binderID;
	private final int _stubProcess;

	/**
	 * Construction blocks on two round trips, and a failed transaction surfaces as a
	 * RuntimeException, so the remote must be reachable when the proxy is built.
	 */
	public IPolyInternalExtensionsListener_Proxy(IBinder remote) {
		mRemote = remote;
		_binderID = __getStubID();
		_stubProcess = __getStubProcessID();
	}
	
	@Override
	public void onAppUpdateStatus(String deviceId, String packageName, String status, int percentage)
	{
		__checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);

			_data.writeString(deviceId);
			_data.writeString(packageName);
			_data.writeString(status);
			_data.writeInt(percentage);

			// The global properties always go last, after the callback's own arguments.
			_data.writeMap(__global_properties);

			mRemote.transact(TRANSACTION_onAppUpdateStatus_0, _data, _reply, 0);



			// A nonzero reply status becomes an exception that is rethrown here; both parcels are
			// recycled in finally on every path.
			Throwable _t = checkException(_reply);
			if (_t != null) {
				throw (RuntimeException)_t;
			}
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
			}
	@Override
	public void onSystemUpdateStatus(String deviceId, String deviecType, String status, int percentage)
	{
		__checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);

			_data.writeString(deviceId);
			_data.writeString(deviecType);
			_data.writeString(status);
			_data.writeInt(percentage);

			_data.writeMap(__global_properties);

			mRemote.transact(TRANSACTION_onSystemUpdateStatus_1, _data, _reply, 0);



			Throwable _t = checkException(_reply);
			if (_t != null) {
				throw (RuntimeException)_t;
			}
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
			}
	@Override
	public void onFarCameraListChanged(List<Camera> cameras)
	{
		__checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);

			// Written as a count followed, for each camera, by the name of its Parceler-wrapped
			// class and the wrapped data; null is sent as count -1. For example, two cameras write
			// 2 and then a name and a parcel twice, while an empty list writes just 0.
			if( cameras != null ) {
				_data.writeInt(cameras.size());
				for( Camera camera : cameras) {
					Class cls = getParcelerClass(camera);
					_data.writeString(cls.getName());					
					Parcelable stubObj = Parcels.wrap(cls, camera);
					stubObj.writeToParcel(_data, 0);
				}
			} else {
				_data.writeInt(-1);
			}

			_data.writeMap(__global_properties);

			mRemote.transact(TRANSACTION_onFarCameraListChanged_2, _data, _reply, 0);



			Throwable _t = checkException(_reply);
			if (_t != null) {
				throw (RuntimeException)_t;
			}
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
			}
	@Override
	public void onVideoMuteChanged(boolean muted)
	{
		__checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);

			// Booleans travel as ints, 1 for true and 0 for false.
			_data.writeInt(muted?1:0);

			_data.writeMap(__global_properties);

			mRemote.transact(TRANSACTION_onVideoMuteChanged_3, _data, _reply, 0);



			Throwable _t = checkException(_reply);
			if (_t != null) {
				throw (RuntimeException)_t;
			}
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
			}
	@Override
	public void onTouchConfigurationEnter()
	{
		__checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);

			_data.writeMap(__global_properties);

			mRemote.transact(TRANSACTION_onTouchConfigurationEnter_4, _data, _reply, 0);



			Throwable _t = checkException(_reply);
			if (_t != null) {
				throw (RuntimeException)_t;
			}
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
			}
	@Override
	public void onTouchConfigurationExit(boolean configured)
	{
		__checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);

			_data.writeInt(configured?1:0);

			_data.writeMap(__global_properties);

			mRemote.transact(TRANSACTION_onTouchConfigurationExit_5, _data, _reply, 0);



			Throwable _t = checkException(_reply);
			if (_t != null) {
				throw (RuntimeException)_t;
			}
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
			}

	/**
	 * Only one listener is kept, because any previous one is unlinked first. linkToDeath swallows
	 * failures, so a remote that is already dead gives no notice here.
	 */
	public void registerProxyListener(RemoterProxyListener deathRecipient) {
		unRegisterProxyListener(null);
		proxyListener = new DeathRecipient(deathRecipient);
		linkToDeath(proxyListener);

		
	}
	
	/**
	 * The argument is not consulted. The current recipient is unlinked and its listener reference
	 * cleared, so a late binderDied on it calls nothing.
	 */
	public void unRegisterProxyListener(RemoterProxyListener deathRecipient) {
		if (proxyListener != null) {
			unlinkToDeath(proxyListener);
			proxyListener.proxyListener = null;
		}
		proxyListener = null;
	}
	
	public void linkToDeath(IBinder.DeathRecipient deathRecipient) {
		try {
			mRemote.linkToDeath(deathRecipient, 0);
		} catch (Exception ignore) {
		}
	}
	
	public void unlinkToDeath(IBinder.DeathRecipient deathRecipient) {
		try {
			mRemote.unlinkToDeath(deathRecipient, 0);
		} catch (Exception ignore) {
		}
	}
	

	/**
	 * Any exception from the Binder is reported as not alive.
	 */
	public boolean isRemoteAlive() {
		try {
			return mRemote.isBinderAlive();
		} catch (Exception ignore) {
		}
		return false;
	}
	
	private static class DeathRecipient implements IBinder.DeathRecipient {
		private RemoterProxyListener proxyListener;
		
		DeathRecipient(RemoterProxyListener proxyListener) {
			this.proxyListener = proxyListener;
		}
		
		@Override
		public void binderDied() {
			if (proxyListener != null) {
				proxyListener.onProxyDead();
			}
		}
	};

	/**
	 * Reply layout: an int status, 0 for success; otherwise a message string, followed only for
	 * REMOTER_EXCEPTION_CODE by a class name and a serialized Throwable.
	 */
	private Throwable checkException(Parcel reply) {
		int why = reply.readInt();
		if (why != 0) {
			String msg = reply.readString();
			Throwable o = null;
			if (why == REMOTER_EXCEPTION_CODE) {
				o = readThrowable(reply);
			} else {
				o = new RuntimeException(msg);
			}
			return o;
		}
		return null;
	}

	/**
	 * Returns null when the sent class name is null. Only the outermost object is checked: its
	 * class must be a Throwable subtype and a dynamic proxy at that level is refused, while nested
	 * classes resolve normally. Stream or class-loading failures become a BadParcelableException
	 * naming the sent class.
	 */
	private Throwable readThrowable(Parcel reply) {
		String name = reply.readString();
		if (name == null) {
			return null;
		}
		byte[] serializedData = reply.createByteArray();
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serializedData)) {
				private boolean topLevel = true;

				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					Class<?> cls = super.resolveClass(desc);
					if (topLevel) {
						topLevel = false;
						if (!Throwable.class.isAssignableFrom(cls)) {
							throw new InvalidClassException(desc.getName(), "not a Throwable");
						}
					}
					return cls;
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					if (topLevel) {
						throw new InvalidClassException("proxy", "not a Throwable");
					}
					return super.resolveProxyClass(interfaces);
				}
			};
			return (Throwable) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new BadParcelableException("Unable to read Serializable object (name = " + name + "): " + e);
		}
	}

	/**
	 * Uses the same status layout as a callback, with the stub id as the int that follows.
	 */
	private int __getStubID() {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACTION__getStubID, _data, _reply, 0);

			Throwable _t = checkException(_reply);
			if (_t != null) {
				throw (RuntimeException)_t;
			}
			return _reply.readInt();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Same exchange as __getStubID, returning the remote stub's process id instead.
	 */
	private int __getStubProcessID() {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACTION__getStubProcessID, _data, _reply, 0);

			Throwable _t = checkException(_reply);
			if (_t != null) {
				throw (RuntimeException)_t;
			}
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
		return _binderID;
	}

	@Override
	public boolean equals(Object other) {
		// Equal only when both the stub id and the process id match, so equal ids from different
		// processes stay distinct; hashCode uses the id alone, which stays consistent with this.
		boolean bReturn = ((other instanceof IPolyInternalExtensionsListener_Proxy) && other.hashCode() == hashCode()) && _stubProcess == ((IPolyInternalExtensionsListener_Proxy)other)._stubProcess;
		return bReturn;
	}

	@Override
	public String toString() {
		return "IPolyInternalExtensionsListener_Proxy[ " + _stubProcess + ":" + _binderID + "]";
	}


	/**
	 * Destroys and forgets the stub tracked for this object; a null or untracked object is
	 * ignored.
	 */
	public void destroyStub(Object obj) {
		if (obj != null) {
			synchronized (stubMap) {
				IBinder binder = (IBinder) stubMap.get(obj); 
				if (binder != null) {
					((RemoterStub) binder).destroyStub();
					stubMap.remove(obj);
				}
			}
		}
	}

	private void __checkProxy() {
		if (mRemote == null) {
			throw new RuntimeException("Trying to use a destroyed Proxy");
		}
	}

	/**
	 * Clearing mRemote first makes every later callback fail in __checkProxy; stubs are then
	 * destroyed and the map emptied under the same lock destroyStub uses.
	 */
	public void destroyProxy() {
		mRemote = null;
		unRegisterProxyListener(null);
		synchronized (stubMap) {
			Collection<IBinder> values = stubMap.values();
			for (IBinder binder : values) {
				((RemoterStub) binder).destroyStub();				
			}
			stubMap.clear();
		}
	}

	/**
	 * The map is held by reference and written into every later call.
	 */
	public void setRemoterGlobalProperties(Map<String, Object> properties) {
		this.__global_properties = properties;
	}

	// Walks up the class hierarchy to the first class with a generated "$$Parcelable" wrapper
	private Class getParcelerClass(Object cls) {
		// Returns null for a null object, and also when no class in the chain has a wrapper, since
		// the loop then ends with inCls null. An object whose own class lacks a wrapper but whose
		// parent has one yields the parent class.
		if(cls != null ) {
			Class inCls = cls.getClass();
			boolean HasInterface = false;
			while(!HasInterface && inCls != null) {
				try {
					Class parCls = Class.forName(inCls.getName() + "$$Parcelable");
					HasInterface = true;
				} catch (ClassNotFoundException ignore) {
					inCls = inCls.getSuperclass();
				}
			}
			return inCls;
		}
		else 
			return null;
	}

	/**
	 * Reverses the write path: loads the wrapper for the given class name, takes its static
	 * CREATOR, reads the wrapper from the parcel and unwraps it through getParcel; any failure
	 * yields null.
	 */
	private Object getParcelerObject(String clsName, Parcel data ) {
		try {
			Class<?> parCls = Class.forName(clsName + "$$Parcelable");
			Field parcelCreator = parCls.getField("CREATOR");
			Parcelable.Creator<?> creator = (Parcelable.Creator<?>)parcelCreator.get(null);
			Object objParcel = creator.createFromParcel(data);
			Method getParcel = objParcel.getClass().getMethod("getParcel");
			Object bResult = getParcel.invoke(objParcel);
			return bResult;
		} catch (Exception e) {
		}
		return null;
	}

}
