/*
 * Client side of a Binder interface that forwards each IPolyAppCallBacks call to a remote stub and
 * returns its reply. Every method call writes the interface token, then any argument, then the
 * shared globalProperties map, and transacts with a fixed code. It then reads a status header
 * through checkException and only after that reads the result. The constructor makes two blocking
 * transactions to learn the stub's object hash and process id, and these decide hashCode and
 * equals. Listener arguments are wrapped in cached local stubs so that register and unregister
 * send the same binder for the same listener. After destroyProxy, every call throws.
 */
package com.poly.polyos.app;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.poly.polyos.settings.IPolySettingsService;

import remoter.RemoterStub;
import remoter.RemoterProxyListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

public class IPolyAppCallBacks_Proxy implements IPolyAppCallBacks{
	private static final String DESCRIPTOR = "com.poly.polyos.app.IPolyAppCallBacks";

	/**
	 * A reply header with this value means a message and a serialized Throwable follow; any other
	 * nonzero header carries only a message.
	 */
	private static final int REMOTER_EXCEPTION_CODE = -99999;
	/**
	 * These codes must match the stub's table: 1 to 4 are the interface methods and 5 and 6 are
	 * the internal identity queries.
	 */
	private static final int TRANSACTION__getStubID = 5;
	private static final int TRANSACTION__getStubProcessID = 6;
 	protected static final int TRANSACTION_getSettingsService_0 = 1;
	protected static final int TRANSACTION_getAppState_1 = 2;
	protected static final int TRANSACTION_registerAppStateListener_2 = 3;
	protected static final int TRANSACTION_unRegisterAppStateListener_3 = 4;
	private IBinder mRemote; 
	private DeathRecipient proxyListener;
	/**
	 * Maps each caller-side listener to the binder stub created for it, so repeated calls with one
	 * listener reuse one binder.
	 */
	private Map<Object,IBinder> stubMap = new WeakHashMap<>();
    private Map<String,Object> globalProperties;
    private final int binderID;
    private final int stubProcess;

	/**
	 * Performs two synchronous transactions, so building a proxy on an unreachable binder throws a
	 * RuntimeException at once.
	 */
	public IPolyAppCallBacks_Proxy(IBinder remote) {
		mRemote = remote;
        binderID = getStubId();
        stubProcess = getStubProcessId();
	}

	@Override
	public IPolySettingsService getSettingsService() {
		checkProxy();
		android.os.Parcel data = android.os.Parcel.obtain();
		android.os.Parcel reply = android.os.Parcel.obtain();
		IPolySettingsService result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
						// The map is sent even when it was never set, because the stub always
						// reads it after the token and the arguments.
						data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_getSettingsService_0, data, reply, 0);
            Throwable t = checkException(reply);
            // A failure on the remote side is rethrown in the caller's thread as the exception
            // that checkException rebuilt.
            if( t != null) throw (RuntimeException)t;
			IBinder binder = reply.readStrongBinder();
			if(binder != null) {
				// The returned binder gets its own proxy, which is given this proxy's global
				// properties so that calls made through it carry the same map.
				result = new com.poly.polyos.settings.IPolySettingsService_Proxy(binder);
                ((com.poly.polyos.settings.IPolySettingsService_Proxy)result).setRemoterGlobalProperties(globalProperties);
			}else {
				result = null;
			}
		}catch(RemoteException e) {
			throw new RuntimeException(e);
		}finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public AppState getAppState() {
		checkProxy();
		android.os.Parcel data = android.os.Parcel.obtain();
		android.os.Parcel reply = android.os.Parcel.obtain();
		AppState result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
						data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_getAppState_1, data, reply, 0);
            Throwable t = checkException(reply);
            if( t != null) throw (RuntimeException)t;
			// The stub writes 1 and then a class name and a Parceler-wrapped object, or it writes
			// 0 for a null result.
			if(reply.readInt() != 0) {
				// If the named companion class cannot be loaded or unwrapped, getParcelerObject
				// yields null, so the result is null.
				result = (AppState)getParcelerObject(reply.readString(),reply);
			}else {
				result = null;
			}
		}catch(RemoteException e) {
			throw new RuntimeException(e);
		}finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public void registerAppStateListener(IPolyAppListener listener) {
		checkProxy();
		android.os.Parcel data = android.os.Parcel.obtain();
		android.os.Parcel reply = android.os.Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
						IBinder __listener = null;
			if(listener != null) {
				// Locking the map keeps two concurrent calls for one listener from each creating a
				// separate stub.
				synchronized (stubMap) {
					__listener = stubMap.get(listener);
					if (__listener == null) {
						__listener = new com.poly.polyos.app.IPolyAppListener_Stub(listener);
						stubMap.put(listener, __listener);
					}
				}
			}
			// A null listener is sent as a null binder.
			data.writeStrongBinder(__listener);
			data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_registerAppStateListener_2, data, reply, 0);
            Throwable t = checkException(reply);
            if( t != null) throw (RuntimeException)t;
		}catch(RemoteException e) {
			throw new RuntimeException(e);
		}finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void unRegisterAppStateListener(IPolyAppListener listener) {
		checkProxy();
		android.os.Parcel data = android.os.Parcel.obtain();
		android.os.Parcel reply = android.os.Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
						IBinder __listener = null;
			if(listener != null) {
				synchronized (stubMap) {
					// A listener that was never registered through this proxy gets a fresh stub
					// here, so the remote side sees a binder it has not seen before.
					__listener = stubMap.get(listener);
					if (__listener == null) {
						__listener = new com.poly.polyos.app.IPolyAppListener_Stub(listener);
						stubMap.put(listener, __listener);
					}
				}
			}
			data.writeStrongBinder(__listener);
			data.writeMap(globalProperties);
			mRemote.transact(TRANSACTION_unRegisterAppStateListener_3, data, reply, 0);
            Throwable t = checkException(reply);
            if( t != null) throw (RuntimeException)t;
		}catch(RemoteException e) {
			throw new RuntimeException(e);
		}finally {
			reply.recycle();
			data.recycle();
		}
	}

    public void registerProxyListener(RemoterProxyListener proxyListener) {
        // Any earlier recipient is unlinked first, so at most one death recipient is linked at a
        // time.
        unRegisterProxyListener(null);
        this.proxyListener = new DeathRecipient(proxyListener);
        linkToDeath(this.proxyListener);
    }

    public void unRegisterProxyListener(RemoterProxyListener proxyListener) {
        if (this.proxyListener != null) {
            unlinkToDeath(this.proxyListener);
            // Clearing the old recipient's listener stops a late binderDied from reaching it.
            this.proxyListener.proxyListener = null;
        }
        this.proxyListener = null;
    }

    public void linkToDeath(IBinder.DeathRecipient proxyListener) {
        // Failures, such as a remote that is already dead or a destroyed proxy, are swallowed, so
        // no death notice is ever raised for them.
        try {
            mRemote.linkToDeath(proxyListener, 0);
        } catch (Exception e) {
        }
    }

    public void unlinkToDeath(IBinder.DeathRecipient proxyListener) {
        try {
            mRemote.unlinkToDeath(proxyListener, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Reports false when the check throws, including after destroyProxy has nulled the remote.
     */
    public boolean isRemoteAlive() {
        boolean isAlive = false;
        try {
            isAlive = mRemote.isBinderAlive();
        } catch (Exception e) {
        }
        return isAlive;
    }

    /**
     * Reads the status header. A 0 header, as written by the stub's writeNoException, leaves the
     * parcel positioned at the result. With a nonzero header the message string is read; code
     * -99999 then deserializes the sent Throwable, and any other code becomes a RuntimeException
     * carrying the message.
     */
    private Throwable checkException(android.os.Parcel reply) {
        Throwable t = null;
        int remoterExCode = reply.readInt();
        if (remoterExCode != 0) {
            String remoterExMsg = reply.readString();
            if (remoterExCode == REMOTER_EXCEPTION_CODE) {
                t = (Throwable) reply.readSerializable();
            } else t = new RuntimeException(remoterExMsg);
        }
        return t;
    }

    /**
     * Sends no global properties; the stub answers with its implementation's hashCode.
     */
    private int getStubId() {
			
		android.os.Parcel data = android.os.Parcel.obtain();
		android.os.Parcel reply = android.os.Parcel.obtain();
		int result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACTION__getStubID, data, reply, 0);
            Throwable t = checkException(reply);
            if( t != null) throw (RuntimeException)t;
			result = reply.readInt();
		}catch(RemoteException e) {
			throw new RuntimeException(e);
		}finally {
			reply.recycle();
			data.recycle();
		}
		return result;
    }


    /**
     * The stub answers with the process id it runs in.
     */
    private int getStubProcessId() {
			
		android.os.Parcel data = android.os.Parcel.obtain();
		android.os.Parcel reply = android.os.Parcel.obtain();
		int result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACTION__getStubProcessID, data, reply, 0);
            Throwable t = checkException(reply);
            if( t != null) throw (RuntimeException)t;
			result = reply.readInt();
		}catch(RemoteException e) {
			throw new RuntimeException(e);
		}finally {
			reply.recycle();
			data.recycle();
		}
		return result;
    }

    @Override
    public int hashCode() {
        // Proxies to the same remote implementation get the same hash, because the value comes
        // from that implementation's hashCode.
        return binderID;
    }

    @Override
    public boolean equals(Object obj) {
        // Two proxies are equal when their stub hashes and stub process ids both match, for
        // example two proxies obtained separately for one remote service.
        return (obj instanceof IPolyAppCallBacks_Proxy && obj.hashCode() == hashCode() && stubProcess == ((IPolyAppCallBacks_Proxy)obj).stubProcess);
    }

    @Override
    public String toString() {
       return "IPolyAppCallBacks_Proxy[ "+ stubProcess +":"+binderID+"]";
    }

    /**
     * Destroys the stub cached for this listener and forgets it; a null or unknown listener does
     * nothing.
     */
    public void destroyStub(Object stub){
        if(stub != null){
            synchronized (stubMap) {
                IBinder __stub = stubMap.get(stub);
                if (__stub != null) {
                    ((RemoterStub)__stub).destroyStub();
                    stubMap.remove(stub);
                }
            }
        }
    }

    /**
     * Death recipient whose listener can be cleared, so an unregistered recipient stays silent if
     * binderDied still arrives.
     */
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
    }

    private void checkProxy(){
        if(mRemote == null) throw new RuntimeException("Trying to use a destroyed Proxy");
    }

    /**
     * The remote is nulled first so that concurrent or later calls fail in checkProxy. Then the
     * death listener is cleared, and every cached listener stub is destroyed.
     */
    public void destroyProxy(){
        mRemote = null;
        unRegisterProxyListener(null);
        synchronized (stubMap) {
            for(IBinder stub :stubMap.values()){
                ((RemoterStub)stub).destroyStub();
            }
            stubMap.clear();
        }
    }

    /**
     * The map is kept by reference and sent with every later method call, so later changes to it
     * are also sent.
     */
    public void setRemoterGlobalProperties(Map<String,Object> globalProperties){
        this.globalProperties = globalProperties;
    }

    /**
     * Walks up from the object's class to the first class that has a generated $$Parcelable
     * companion. For example, a subclass B of A where only A$$Parcelable exists yields A. It
     * returns null when no class in the chain has one.
     */
    private Class getParcelerClass(Object obj){
        Class<?> clazz = null;
        if(obj != null){
            clazz = obj.getClass();
            boolean found = false;
            while(!found && clazz != null){
                try{
                    Class.forName(clazz.getName()+"$$Parcelable");
                    found = true;
                }catch (ClassNotFoundException ignored){
                    clazz = clazz.getSuperclass();
                }
            }
        }
        return clazz;
    }

    /**
     * Loads the companion named by the reply and reads it through its static CREATOR, then unwraps
     * the object with getParcel. Any reflective or read failure gives null.
     */
    private Object getParcelerObject(String interfaceName, Parcel reply){
        Object result = null;
        try {
            Class<?> parcelableClass = Class.forName(interfaceName + "$$Parcelable");
            Field parcelableCreatorField = parcelableClass.getField("CREATOR");
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) parcelableCreatorField.get(null);
            Object parcelWrapper = creator.createFromParcel(reply);
            Method getParcelMethod = parcelWrapper.getClass().getMethod("getParcel", new Class[]{});
            result = getParcelMethod.invoke(parcelWrapper);
        }catch (Exception ignored){
        }
        return result;
    }

}
