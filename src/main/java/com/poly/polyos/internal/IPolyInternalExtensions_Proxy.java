/*
 * Forwards each interface method across an Android Binder to a remote stub. Every call writes the
 * interface token, the arguments and the shared global-properties map into a request Parcel, runs
 * a blocking transaction with that method's fixed code, then reads an exception header and the
 * result from the reply. The constructor makes two extra transactions to learn the remote stub's
 * ID and process ID, and these drive hashCode, equals and toString. Local services and listeners
 * passed in are wrapped in stub binders that are cached in a weak map and reused until destroyStub
 * or destroyProxy releases them. Objects of Parceler types travel as a class name followed by the
 * wrapped parcel and are rebuilt by reflection.
 */
package com.poly.polyos.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.poly.polyos.ResponseStatus;
import com.poly.polyos.camera.Camera;
import com.poly.polyos.camera.CameraType;
import com.poly.polyos.system.IPolySystemService;
import com.poly.polyos.system.IPolySystemService_Proxy;

import remoter.RemoterStub;
import remoter.RemoterProxyListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.parceler.Parcels;

public class IPolyInternalExtensions_Proxy implements IPolyInternalExtensions {
	/**
	 * Interface token written first in every request, including the two identity queries; the
	 * receiving stub checks it against its own.
	 */
	private static final String DESCRIPTOR = "com.poly.polyos.internal.IPolyInternalExtensions";
    /**
     * Codes are FIRST_CALL_TRANSACTION plus a running index, one per method in declaration order;
     * the stub must use the same numbering, so inserting or reordering entries here breaks
     * dispatch.
     */
    protected static final int TRANSACTION_updateApp_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
    protected static final int TRANSACTION_updateSystem_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
    protected static final int TRANSACTION_getAppVersion_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
    protected static final int TRANSACTION_registerRemoteExtension_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
    protected static final int TRANSACTION_registerListener_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
    protected static final int TRANSACTION_unRegisterListener_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
    protected static final int TRANSACTION_getPolyAppService_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
    protected static final int TRANSACTION_injectKeyCode_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
    protected static final int TRANSACTION_getSystemService_8 = IBinder.FIRST_CALL_TRANSACTION + 8;
    protected static final int TRANSACTION_isVideoMuted_9 = IBinder.FIRST_CALL_TRANSACTION + 9;
    protected static final int TRANSACTION_setVideoMute_10 = IBinder.FIRST_CALL_TRANSACTION + 10;
    protected static final int TRANSACTION_getFarCameras_11 = IBinder.FIRST_CALL_TRANSACTION + 11;
    protected static final int TRANSACTION_targetLocal_12 = IBinder.FIRST_CALL_TRANSACTION + 12;
    protected static final int TRANSACTION_isTouchConfigurationRequired_13 = IBinder.FIRST_CALL_TRANSACTION + 13;
    protected static final int TRANSACTION_triggerTouchConfiguration_14 = IBinder.FIRST_CALL_TRANSACTION + 14;
    protected static final int TRANSACTION_exitTouchConfiguration_15 = IBinder.FIRST_CALL_TRANSACTION + 15;
    /**
     * Two private codes after the public methods ask the stub for its identity; only the
     * constructor uses them.
     */
    private static final int TRANSACTION__getStubID = IBinder.FIRST_CALL_TRANSACTION + 16;
    private static final int TRANSACTION__getStubProcessID = IBinder.FIRST_CALL_TRANSACTION + 17;

	/**
	 * Exception code meaning the reply carries a serialized Throwable after the message;
	 * checkException rethrows that object instead of a new RuntimeException.
	 */
	private static final int REMOTER_EXCEPTION_CODE = -99999;	

	/**
	 * Set to null by destroyProxy; checkProxy tests it so later calls fail at once.
	 */
	private IBinder mRemote;
    /**
     * Stub ID fetched once at construction; it is the hash code and half of the equality key.
     */
    private final int _binderID;
    private final int _stubProcess;
    /**
     * Local object to stub binder; weak keys let a listener be collected without an explicit
     * destroyStub. Every access synchronizes on the map itself.
     */
    private Map<Object, IBinder> stubMap;
    /**
     * At most one death recipient is linked at a time; registerProxyListener replaces any earlier
     * one.
     */
    private DeathRecipient proxyListener;
    /**
     * Appended as the last field of every public call's request; it stays null until
     * setRemoterGlobalProperties is called.
     */
    private Map<String, Object> globalProperties;

    /**
     * Construction is not free: it makes two blocking transactions and throws RuntimeException if
     * either fails. mRemote must be assigned before they run.
     */
    public IPolyInternalExtensions_Proxy(IBinder _mRemote) {
    	stubMap = new WeakHashMap<Object, IBinder>();
        mRemote = _mRemote;
        _binderID = getStubId();
        _stubProcess = getStubProcessId();
    }

	@Override
	public boolean updateApp(String updateUrl, String appPackage) {
		// Checked before any Parcel is obtained, so a destroyed proxy throws without taking
		// parcels from the pool.
		checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(updateUrl);
			_data.writeString(appPackage);
			_data.writeMap(globalProperties);
			// Flag 0 makes this a two-way call that blocks until the reply Parcel is filled.
			mRemote.transact(TRANSACTION_updateApp_0, _data, _reply, 0);
            // Every reply starts with the exception header, so it has to be consumed before the
            // result is read.
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
			// The boolean comes back as an int, and only 1 counts as true; a reply of 2, for
			// example, returns false.
			int _result = _reply.readInt();
			return (_result == 1);
		} catch (RemoteException e) {
            throw new RuntimeException(e);
		} finally {
			// Both parcels go back to the pool whether the call returned or threw.
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public ResponseStatus updateSystem(String updateUrl)
	{
		checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(updateUrl);
			_data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_updateSystem_1, _data, _reply, 0);
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
            
			ResponseStatus _result;
			// A presence flag comes first. Zero means a null result; anything else is followed by
			// a class name and that class's Parceler payload.
			int hasNext = _reply.readInt();
			if (hasNext != 0)
			{
				// getParcelerObject returns null on any reflection failure, so a payload that
				// cannot be decoded also yields null here.
				_result = (ResponseStatus) getParcelerObject(_reply.readString(), _reply);
			}
			else
			{
				_result = null;
			}
			return _result;
		} catch (RemoteException e) {
            throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public String getAppVersion(String appPackage)
	{
		checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(appPackage);
			_data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_getAppVersion_2, _data, _reply, 0);
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
			String _result;
			// Read straight from the reply with no presence flag, so a null sent by the remote
			// comes back as null.
			_result = _reply.readString();
			return _result;
		} catch (RemoteException e) {
            throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}	
	
	@Override
	public void registerRemoteExtension(String serviceName, 
			IPolyInternalExtensions service)
	{
		checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(serviceName);
            IBinder serviceBinder = null;
            
            // A null service writes a null binder. Otherwise the cached stub is reused, so
            // repeated registrations of the same object hand the remote the same binder.
            if (service != null) {
            	synchronized (stubMap) {
                	serviceBinder = stubMap.get(service);
                    if (serviceBinder == null) {
                        serviceBinder = new IPolyInternalExtensions_Stub(service);
                        stubMap.put(service, serviceBinder);
                    }	
				}
			}
            _data.writeStrongBinder(serviceBinder);
			_data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_registerRemoteExtension_3, _data, _reply, 0);
			
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
		} catch (RemoteException e) {
            throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}	

	@Override
	public void registerListener(IPolyInternalExtensionsListener remoteExtListener) {
		checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			
            IBinder serviceBinder = null;

            // Same caching as registerRemoteExtension, keyed by the listener object.
            if (remoteExtListener != null) {
            	synchronized (stubMap) {
                	serviceBinder = stubMap.get(remoteExtListener);
                    if (serviceBinder == null) {
                        serviceBinder = new IPolyInternalExtensionsListener_Stub(remoteExtListener);
                        stubMap.put(remoteExtListener, serviceBinder);
                    }	
				}
				
			}
            
            _data.writeStrongBinder(serviceBinder);
			_data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_registerListener_4, _data, _reply, 0);
			
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
		} catch (RemoteException e) {
            throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void unRegisterListener(IPolyInternalExtensionsListener remoteExtListener) {
		checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			
            IBinder serviceBinder = null;

            // Looks up the cache that registerListener filled, so the remote receives the binder
            // it was given at registration. The stub stays cached afterwards until destroyStub or
            // destroyProxy runs.
            if (remoteExtListener != null) {
            	synchronized (stubMap) {
                	serviceBinder = stubMap.get(remoteExtListener);
                    if (serviceBinder == null) {
                        serviceBinder = new IPolyInternalExtensionsListener_Stub(remoteExtListener);
                        stubMap.put(remoteExtListener, serviceBinder);
                    }	
				}
				
			}
            
            _data.writeStrongBinder(serviceBinder);
			_data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_unRegisterListener_5, _data, _reply, 0);
			
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
		} catch (RemoteException e) {
            throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}	

    @Override
    public IPolyAppService getPolyAppService()
    {
    	checkProxy();
    	
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		IPolyAppService _result = null;
		IBinder serviceBinder = null;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_getPolyAppService_6, _data, _reply, 0);
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
            
            // A null binder gives a null result. Otherwise the child proxy is handed this proxy's
            // global-properties map reference, so both send the same map.
            serviceBinder = _reply.readStrongBinder();
            if (serviceBinder != null) {
            	_result = new IPolyAppService_Proxy(serviceBinder);
            	((IPolyAppService_Proxy)_result).setRemoterGlobalProperties(globalProperties);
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
	public void injectKeyCode(int keyCode)
	{
		checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			
			// The key code is sent as a raw int with no translation.
			_data.writeInt(keyCode);
			_data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_injectKeyCode_7, _data, _reply, 0);
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
		} catch (RemoteException e) {
            throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
	
	@Override
    public IPolySystemService getSystemService() {
		checkProxy();
    	
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		IPolySystemService_Proxy _result = null;
		IBinder serviceBinder = null;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_getSystemService_8, _data, _reply, 0);
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
            
            // Same pattern as getPolyAppService: wrap the returned binder and pass the global
            // properties on.
            serviceBinder = _reply.readStrongBinder();
            if (serviceBinder != null) {
                _result = new IPolySystemService_Proxy(serviceBinder);
                _result.setRemoterGlobalProperties(globalProperties);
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
    public Boolean isVideoMuted() {
		checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_isVideoMuted_9, _data, _reply, 0);
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
            Boolean _result = null;
            // A flag of 1 selects the Parceler path. Any other value falls back to readValue,
            // which reads a typed value, possibly null, using this class's loader.
            int hasNext = _reply.readInt();
            if (hasNext == 1)
            {
            	_result = (Boolean) getParcelerObject(_reply.readString(), _reply);
            }
            else
            {
            	_result = (Boolean) _reply.readValue(this.getClass().getClassLoader());
            }
			return _result;
		} catch (RemoteException e) {
            throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
    }

	@Override
    public Boolean setVideoMute(boolean mute)
	{
		checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			
			// The primitive is sent as an int, 1 for true and 0 for false.
			_data.writeInt(mute ? 1 : 0);
			_data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_setVideoMute_10, _data, _reply, 0);
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
            Boolean _result = null;
            int hasNext = _reply.readInt();
            if (hasNext == 1)
            {
            	_result = (Boolean) getParcelerObject(_reply.readString(), _reply);
            }
            else
            {
            	_result = (Boolean) _reply.readValue(this.getClass().getClassLoader());
            }
			return _result;
		} catch (RemoteException e) {
            throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public List<Camera> getFarCameras(CameraType cameraTypeFilter)
	{
		checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			// A non-null filter is sent as flag 1, then the name of the nearest class in its
			// hierarchy that has a $$Parcelable companion, then the wrapped parcel. A null filter
			// is sent as flag 0 alone.
			if (cameraTypeFilter != null)
			{
				_data.writeInt(1);
				// The filter's class or one of its superclasses must have a companion class for
				// getName to have a class to name.
				Class<?> parcelClass = getParcelerClass(cameraTypeFilter);
				_data.writeString(parcelClass.getName());
				Parcels.wrap(parcelClass, cameraTypeFilter).writeToParcel(_data, 0);
			}
			else
			{
				_data.writeInt(0);
			}
			_data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_getFarCameras_11, _data, _reply, 0);
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
            List<Camera> _result;
    		// A count below zero means a null list, and 0 gives an empty list. A count of 2, for
    		// example, reads two name-plus-payload pairs. An element is null if its payload cannot
    		// be decoded.
    		int numElements = _reply.readInt();
    		if (numElements >= 0)
    		{
    			_result = new ArrayList<Camera>();
    			for (int i = 0; i < numElements; i++)
    			{
    				Camera _elem = (Camera) getParcelerObject(_reply.readString(), _reply);
    				_result.add(_elem);
    			}
    		}
    		else
    		{
    			_result = null;
    		}
			
			return _result;
		} catch (RemoteException e) {
            throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public IPolyInternalExtensions targetLocal()
	{
		checkProxy();
    	
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		IPolyInternalExtensions_Proxy _result = null;
		IBinder serviceBinder = null;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_targetLocal_12, _data, _reply, 0);
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
            
            serviceBinder = _reply.readStrongBinder();
            if (serviceBinder != null) {
                // The returned proxy is of this same type, so building it runs two more identity
                // transactions against the new binder.
                _result = new IPolyInternalExtensions_Proxy(serviceBinder);
                _result.setRemoterGlobalProperties(globalProperties);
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
	public boolean isTouchConfigurationRequired() {
		checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_isTouchConfigurationRequired_13, _data, _reply, 0);
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
			// Decoded the same way as updateApp: only 1 is true.
			int _result = _reply.readInt();
			return (_result == 1);
		} catch (RemoteException e) {
            throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean triggerTouchConfiguration() {
		checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_triggerTouchConfiguration_14, _data, _reply, 0);
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
			int _result = _reply.readInt();
			return (_result == 1);
		} catch (RemoteException e) {
            throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void exitTouchConfiguration() {
		checkProxy();

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeMap(globalProperties);
			// No result follows the exception header, so nothing is read after it.
			mRemote.transact(TRANSACTION_exitTouchConfiguration_15, _data, _reply, 0);
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
		} catch (RemoteException e) {
            throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

    /**
     * Pass register listener to this function
     */
    public void registerProxyListener(RemoterProxyListener proxyListener) {
        // Clears any earlier recipient first so that only one stays linked. The argument passed to
        // unRegisterProxyListener is ignored.
        unRegisterProxyListener(null); //Un register the old one.
        this.proxyListener = new DeathRecipient(proxyListener);
        linkToDeath(this.proxyListener);
    }
    public void unRegisterProxyListener(RemoterProxyListener proxyListener) {
        if (this.proxyListener != null) {
            unlinkToDeath(this.proxyListener);
            // Clearing the callback means a binderDied delivered after unregistration reaches no
            // listener.
            this.proxyListener.proxyListener = null;
        }
        this.proxyListener = null;
    }
    /**
     * Failures are swallowed. Linking to a binder that is already dead throws RemoteException, and
     * in that case the listener is simply never notified.
     */
    public void linkToDeath(IBinder.DeathRecipient dr) {
        try {
            mRemote.linkToDeath(dr, 0);
        } catch (Exception e) {
            // Nothing 
        }
    }
    public void unlinkToDeath(IBinder.DeathRecipient dr) {
        try {
            mRemote.unlinkToDeath(dr, 0);
        } catch (Exception e) {
            // Nothing 
        }
    }
    /**
     * Reports false both when the binder is dead and when the query throws.
     */
    public boolean isRemoteAlive() {
        boolean isAlive = false;
        try {
            isAlive = mRemote.isBinderAlive();
        } catch (Exception e) {
            // Nothing 
        }
        return isAlive;
    }

	/**
	 * A code of 0 means success, and the result follows directly. Any other code is followed by a
	 * message string. For -99999 a serialized Throwable follows the message and is returned; other
	 * codes become a RuntimeException holding the message, so code 5 with message "x" yields
	 * RuntimeException("x").
	 */
	private Throwable checkException(Parcel reply) {
        int exceptionCode = reply.readInt();
        Throwable ret = null;
        if (exceptionCode != 0) {
            String message = reply.readString();
            if (exceptionCode == REMOTER_EXCEPTION_CODE) 
            {
                ret = (Throwable) reply.readSerializable();
            }
            else
            {
                ret = new RuntimeException(message);
            }
        }
        return ret;
    }

    /**
     * Unlike the public methods, this skips checkProxy and writes no global properties; it runs
     * only from the constructor, where mRemote has just been set.
     */
    private int getStubId() {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACTION__getStubID, _data, _reply, 0);
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
			int _result = _reply.readInt();
			return _result;
		} catch (RemoteException e) {
            throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
    /**
     * Same exchange as getStubId with the other private code; the result is the stub's process ID.
     */
    private int getStubProcessId() {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACTION__getStubProcessID, _data, _reply, 0);
            Throwable error = checkException(_reply);
            if (error != null) {
                throw (RuntimeException)error;
            }
			int _result = _reply.readInt();
			return _result;
		} catch (RemoteException e) {
            throw new RuntimeException(e);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
    @Override
    public int hashCode()
    {
        // Hashing uses only the stub ID, so proxies for the same stub land in the same bucket.
        return _binderID;
    }
    @Override
    public boolean equals(Object _obj)
    {
        // Equal when both the stub ID and the process ID match; a proxy printing [ 1234:7] equals
        // any other proxy printing [ 1234:7].
        return (_obj instanceof IPolyInternalExtensions_Proxy) && (_obj.hashCode() == hashCode())
                && (_stubProcess == ((IPolyInternalExtensions_Proxy)_obj)._stubProcess);
    }

    @Override
    public String toString()
    {
        // Prints the process ID, then the stub ID.
        return "IPolyInternalExtensions_Proxy" + "[ " + _stubProcess + ":" + _binderID + "]";
    }
    /**
     * This function releases the stub registered for the passed listener. <br/>
     * A null value is ignored. <br/>
     * @param listener The listener whose stub is destroyed and removed
     */
    public void destroyStub(Object listener) {
        // Null is ignored. Otherwise the stub is told to release itself and the cache entry is
        // dropped, so registering the same object again creates a fresh stub.
        if (listener != null) {
            synchronized (stubMap) {
                IBinder stubBinder = stubMap.get(listener);
                if (stubBinder != null) {
                    ((RemoterStub)stubBinder).destroyStub();
                    stubMap.remove(listener);
                }
            }
        }
    }

    private void checkProxy() {
        if (mRemote == null) {
            throw new RuntimeException("Trying to use a destroyed Proxy");
        }
    }
    
    /**
     * destroy the proxy
     */ 
    public void destroyProxy() {
        // Cleared first so that any later call fails fast in checkProxy while the listeners are
        // being torn down.
        mRemote = null;
        //Destroy internal listeners
        unRegisterProxyListener(null);

        //Destroy external listeners
        synchronized (stubMap) {
            // Releases every cached stub, for services as well as listeners, then empties the
            // cache.
            for (IBinder binder : stubMap.values()) {
                ((RemoterStub)binder).destroyStub();
            }
            stubMap.clear();
        }
    }

    /**
     * Adapter from Binder death notification to the listener; its listener field can be cleared so
     * that a stale notification does nothing.
     */
    private static class DeathRecipient implements IBinder.DeathRecipient {
        private RemoterProxyListener proxyListener;
        DeathRecipient(RemoterProxyListener proxyListener) {
            this.proxyListener = proxyListener;
        }
        @Override
        public void binderDied() {
            if (this.proxyListener != null) {
                this.proxyListener.onProxyDead();
            }
        }
    }
    
	/**
	 * Stores the reference, not a copy. Later changes to the map show up in subsequent calls and
	 * in child proxies that were handed the same map.
	 */
	public void setRemoterGlobalProperties(Map<String, Object> properties)
	{
		globalProperties = properties;
	}

	/**
	 * Walks up from the object's class to the first class with a Name$$Parcelable companion. For a
	 * subclass without one whose parent has one, the parent is returned. If none is found, the
	 * loop runs past Object and returns null.
	 */
	private Class<?> getParcelerClass(Object object) {
		if (object != null)
		{
		Class<?> objectClass = object.getClass();
		boolean hasParceler = false;
		while (!hasParceler && objectClass != null)
		{
			try {
				// Only whether the companion can be loaded matters; the loaded class itself is
				// discarded.
				Class.forName(objectClass.getName() + "$$Parcelable");
				hasParceler = true;
			} catch (ClassNotFoundException e) {
				objectClass = objectClass.getSuperclass();
			}
		}
		return objectClass;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Loads the companion class, reads its static CREATOR, lets it consume the payload from the
	 * reply, then calls getParcel to unwrap the original object. Any failure returns null, and by
	 * then the reply's read position may already have moved past part of the payload.
	 */
	private Object getParcelerObject(String clsName, Parcel data)
	{
		try
		{
			Class<?> cls = Class.forName(clsName + "$$Parcelable");
			Field cr = cls.getField("CREATOR");
			Parcelable.Creator creator = (Parcelable.Creator) cr.get(null);
			Object parcelerObj = creator.createFromParcel(data);
			Method method = parcelerObj.getClass().getMethod("getParcel", (Class<?>[])null);
			Object parcel =  method.invoke(parcelerObj);
			return parcel;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
