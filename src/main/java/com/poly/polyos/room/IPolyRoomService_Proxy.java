/*
 * Client side of IPolyRoomService over Android Binder. Each method writes the interface token, its
 * arguments and the global properties map into a Parcel, transacts with a fixed code, then reads
 * an exception header and the return value from the reply. The constructor makes two extra
 * transactions to fetch the remote stub's id and process id; these define hashCode and equals, so
 * proxies to the same remote stub compare equal. Listener arguments are wrapped in
 * IPolyRoomListener_Stub binders cached in a WeakHashMap, and return objects are rebuilt through
 * "$$Parcelable" classes found by reflection. After destroyProxy nulls the binder, every call
 * fails.
 */
package com.poly.polyos.room;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import remoter.RemoterStub;
import remoter.RemoterProxyListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/*
 * Proxy class for service interface com.poly.polyos.room.IPolyRoomService
 */
public  class IPolyRoomService_Proxy implements com.poly.polyos.room.IPolyRoomService {
    /**
     * Interface token written first in every request parcel.
     */
    private static final String DESCRIPTOR = "com.poly.polyos.room.IPolyRoomService";
    /**
     * Reply code meaning that a serialized Throwable follows the message; any other non-zero code
     * produces a plain RuntimeException with the message.
     */
    private static final int REMOTER_EXCEPTION_CODE = -99999;

	/**
	 * Transaction codes must match the remote stub's dispatch; 7 and 8 are internal queries used
	 * only by the constructor.
	 */
	protected static final int TRANSACTION_getDeviceType_0 = 1;

	protected static final int TRANSACTION_sendMessage_1 = 2;

	protected static final int TRANSACTION_registerRoomListener_2 = 3;

	protected static final int TRANSACTION_unRegisterRoomListener_3 = 4;

	protected static final int TRANSACTION_getPairedDevices_4 = 5;

	protected static final int TRANSACTION_getLocalDevice_5 = 6;

    private static final int TRANSACTION__getStubID = 7;
    private static final int TRANSACTION__getStubProcessID = 8;

    /**
     * Set once in the constructor, these values back hashCode, equals and toString.
     */
    private final int _binderID;
    private final int _stubProcess;
    

    
    private DeathRecipient proxyListener;
    /**
     * Optional map sent after the arguments of every interface call; it stays null until
     * setRemoterGlobalProperties is called.
     */
    private Map<String, Object> __global_properties;
    private IBinder mRemote;
    
    
    /**
     * Weak keys: a listener's binder stub stays cached only while the listener object is reachable
     * elsewhere.
     */
    private Map<Object,IBinder> stubMap=new WeakHashMap<Object,IBinder>();
    
    

    /**
     * The constructor makes two blocking transactions, so a failed or dead remote makes
     * construction throw RuntimeException.
     */
    public IPolyRoomService_Proxy(IBinder remote) {
        mRemote = remote;

        _binderID=__getStubID();
        _stubProcess=__getStubProcessID();
    }
        
	@Override
	public com.poly.polyos.room.DeviceType getDeviceType() {
		__checkProxy();
		Parcel parcel=Parcel.obtain();
        Parcel reply=Parcel.obtain();
        try {
        		parcel.writeInterfaceToken(DESCRIPTOR);

			parcel.writeMap(__global_properties);

            mRemote.transact(TRANSACTION_getDeviceType_0, parcel, reply, 0);

            // The reply is read in order, so the exception header must be consumed before the
            // return value.
            Throwable ex = checkException(reply);
            if (ex != null) {
                throw (RuntimeException) ex;
            }
            com.poly.polyos.room.DeviceType ret;
            // Return encoding: an int flag (0 means null), then the class name used to find the
            // parceler, then the object data.
            ret=(reply.readInt()!=0)?(com.poly.polyos.room.DeviceType)getParcelerObject(reply.readString(),reply):null;
            return ret;

		} 
        catch (RemoteException e) { throw new RuntimeException(e); }
        finally { reply.recycle(); parcel.recycle(); }
		}
	@Override
	public com.poly.polyos.ResponseStatus sendMessage(java.lang.String message) {
		__checkProxy();
		Parcel parcel=Parcel.obtain();
        Parcel reply=Parcel.obtain();
        try {
        		parcel.writeInterfaceToken(DESCRIPTOR);

			parcel.writeString(message);

			parcel.writeMap(__global_properties);

            mRemote.transact(TRANSACTION_sendMessage_1, parcel, reply, 0);

            Throwable ex = checkException(reply);
            if (ex != null) {
                throw (RuntimeException) ex;
            }
            com.poly.polyos.ResponseStatus ret;
            ret=(reply.readInt()!=0)?(com.poly.polyos.ResponseStatus)getParcelerObject(reply.readString(),reply):null;
            return ret;

		} 
        catch (RemoteException e) { throw new RuntimeException(e); }
        finally { reply.recycle(); parcel.recycle(); }
		}
	@Override
	public void registerRoomListener(com.poly.polyos.room.IPolyRoomListener roomListener) {
		__checkProxy();
		Parcel parcel=Parcel.obtain();
        Parcel reply=Parcel.obtain();
        try {
        		parcel.writeInterfaceToken(DESCRIPTOR);

           // A null listener is sent as a null binder.
           IBinder proxy_s=null;
            if (roomListener!=null) {
                // Lookup and creation happen under the lock, so concurrent calls with the same
                // listener share one stub.
                synchronized(stubMap) {
                    proxy_s=stubMap.get(roomListener);
                    if (proxy_s==null) {
                        proxy_s=new com.poly.polyos.room.IPolyRoomListener_Stub(roomListener);
                        stubMap.put(roomListener,proxy_s);
                }
                }
            }
            parcel.writeStrongBinder(proxy_s);

			parcel.writeMap(__global_properties);

            mRemote.transact(TRANSACTION_registerRoomListener_2, parcel, reply, 0);

            Throwable ex = checkException(reply);
            if (ex != null) {
                throw (RuntimeException) ex;
            }
            
		} 
        catch (RemoteException e) { throw new RuntimeException(e); }
        finally { reply.recycle(); parcel.recycle(); }
		}
	@Override
	public void unRegisterRoomListener(com.poly.polyos.room.IPolyRoomListener roomListener) {
		__checkProxy();
		Parcel parcel=Parcel.obtain();
        Parcel reply=Parcel.obtain();
        try {
        		parcel.writeInterfaceToken(DESCRIPTOR);

           // The stub cached at registration is reused, so the remote side receives the same
           // binder it got then.
           IBinder proxy_s=null;
            if (roomListener!=null) {
                synchronized(stubMap) {
                    proxy_s=stubMap.get(roomListener);
                    if (proxy_s==null) {
                        proxy_s=new com.poly.polyos.room.IPolyRoomListener_Stub(roomListener);
                        stubMap.put(roomListener,proxy_s);
                }
                }
            }
            parcel.writeStrongBinder(proxy_s);

			parcel.writeMap(__global_properties);

            mRemote.transact(TRANSACTION_unRegisterRoomListener_3, parcel, reply, 0);

            Throwable ex = checkException(reply);
            if (ex != null) {
                throw (RuntimeException) ex;
            }
            
		} 
        catch (RemoteException e) { throw new RuntimeException(e); }
        finally { reply.recycle(); parcel.recycle(); }
		}
	@Override
	public java.util.List<com.poly.polyos.room.DeviceInfo> getPairedDevices() {
		__checkProxy();
		Parcel parcel=Parcel.obtain();
        Parcel reply=Parcel.obtain();
        try {
        		parcel.writeInterfaceToken(DESCRIPTOR);

			parcel.writeMap(__global_properties);

            mRemote.transact(TRANSACTION_getPairedDevices_4, parcel, reply, 0);

            Throwable ex = checkException(reply);
            if (ex != null) {
                throw (RuntimeException) ex;
            }
            java.util.List<com.poly.polyos.room.DeviceInfo> ret;
            // List encoding: a count (negative means null), then a class name and object data for
            // each element. A count of 2 reads two name/data pairs, and each element is decoded by
            // its own class name.
            int sz=reply.readInt();
            if (sz<0) { ret=null; } 
            else {
            	ret = new ArrayList<com.poly.polyos.room.DeviceInfo>();
            	for (int i=0;i<sz;i++) {			
            		com.poly.polyos.room.DeviceInfo obj=(com.poly.polyos.room.DeviceInfo)getParcelerObject(reply.readString(),reply);
            		ret.add(obj);
            	}
            }
            return ret;

		} 
        catch (RemoteException e) { throw new RuntimeException(e); }
        finally { reply.recycle(); parcel.recycle(); }
		}
	@Override
	public com.poly.polyos.room.DeviceInfo getLocalDevice() {
		__checkProxy();
		Parcel parcel=Parcel.obtain();
        Parcel reply=Parcel.obtain();
        try {
        		parcel.writeInterfaceToken(DESCRIPTOR);

			parcel.writeMap(__global_properties);

            mRemote.transact(TRANSACTION_getLocalDevice_5, parcel, reply, 0);

            Throwable ex = checkException(reply);
            if (ex != null) {
                throw (RuntimeException) ex;
            }
            com.poly.polyos.room.DeviceInfo ret;
            ret=(reply.readInt()!=0)?(com.poly.polyos.room.DeviceInfo)getParcelerObject(reply.readString(),reply):null;
            return ret;

		} 
        catch (RemoteException e) { throw new RuntimeException(e); }
        finally { reply.recycle(); parcel.recycle(); }
		}
	
	/**
	 * Only one listener is kept: the previous DeathRecipient is unlinked and cleared first.
	 */
	public void registerProxyListener(RemoterProxyListener _p_Listener) {
        unRegisterProxyListener(null);
    	proxyListener=new DeathRecipient(_p_Listener);
        this.linkToDeath(proxyListener);
    }

    public void unRegisterProxyListener(RemoterProxyListener _p_Listener) {
        if (proxyListener!=null) {
            this.unlinkToDeath(proxyListener);
            // Clearing the listener inside the old recipient keeps it silent if a death notice
            // still arrives after unlinking.
            proxyListener.proxyListener=null;
        }
        proxyListener=null;
    }
    
    
    /**
     * Exceptions are ignored, so when the binder is already dead no notification is registered and
     * the caller is not told.
     */
    public void linkToDeath(IBinder.DeathRecipient recipient) {
        try {
            mRemote.linkToDeath(recipient, 0);
        } catch (Exception e) { }
    }
    
    public void unlinkToDeath(IBinder.DeathRecipient recipient) {
        try {
            mRemote.unlinkToDeath(recipient, 0);
        } catch (Exception e) { }
    }
    
    
    
    /**
     * Any exception yields false, including the NullPointerException raised after destroyProxy has
     * set mRemote to null.
     */
    public boolean isRemoteAlive() {
        try {
            return mRemote.isBinderAlive();
        } catch (Exception e) { }
        return false;
    }

    /**
     * Reads the reply header: an int code, where 0 means success; otherwise a message string,
     * followed by a serialized Throwable only when the code is REMOTER_EXCEPTION_CODE.
     */
    private Throwable checkException(Parcel reply) {
        Throwable ret;

        int i=reply.readInt();
        if (i!=0) {	
	        String msg=reply.readString();
	        if (i == REMOTER_EXCEPTION_CODE) {
	            ret=(Throwable) reply.readSerializable();
	        } else {
	            ret = new RuntimeException(msg);
	        }
        } else {
            ret=null;
        }

        return ret;
    }

    
    private static class DeathRecipient implements IBinder.DeathRecipient {
    	    private RemoterProxyListener proxyListener;
    	    DeathRecipient(RemoterProxyListener _proxyListener) {
    	        proxyListener=_proxyListener;
    	    }
    	    @Override
    	    public void binderDied() {
    	        if (proxyListener!=null) proxyListener.onProxyDead();
    	    }
    	}
    
    	private int __getStubID() {
    		Parcel parcel=Parcel.obtain();
            Parcel reply=Parcel.obtain();
            try {
    		    // Unlike interface calls, these internal queries send no global properties map.
    		    parcel.writeInterfaceToken(DESCRIPTOR);
            	mRemote.transact(TRANSACTION__getStubID, parcel, reply, 0);
            	Throwable ex = checkException(reply);
            	if (ex != null) {
                	throw (RuntimeException) ex;
            	}
            	int ret=reply.readInt();
            	return ret;
            } catch (RemoteException e) { throw new RuntimeException(e); }
              finally { reply.recycle(); parcel.recycle(); }
        }

        private int __getStubProcessID() {
    		Parcel parcel=Parcel.obtain();
            Parcel reply=Parcel.obtain();
            try {
    		   parcel.writeInterfaceToken(DESCRIPTOR);
               mRemote.transact(TRANSACTION__getStubProcessID, parcel, reply, 0);
               Throwable ex = checkException(reply);
               if (ex != null) {
                	throw (RuntimeException) ex;
               }
               int ret=reply.readInt();
               return ret;
            } catch (RemoteException e) { throw new RuntimeException(e); }
              finally { reply.recycle(); parcel.recycle(); }
        }

        @Override
        public int hashCode() {
            // The hash is the remote stub id, so hash collections group proxies by the remote
            // object they reach.
            return _binderID;
        }

        @Override
        public boolean equals(Object obj) {
                // Equality also requires the same stub process id, so stubs in different processes
                // that report the same id stay distinct.
                return ((obj instanceof IPolyRoomService_Proxy) && obj.hashCode()==hashCode() && _stubProcess==((IPolyRoomService_Proxy)obj)._stubProcess);
        }
        
        @Override
        public String toString() {
        	return "IPolyRoomService_Proxy[ " +_stubProcess+":" + _binderID + "]";
        }

		public void destroyStub(Object aidl) {
    	    // Only a stub this proxy created for that listener is destroyed and removed; null or
    	    // unknown objects are ignored.
    	    if (aidl!=null) {
			   synchronized(stubMap) {
			       IBinder proxy_s=stubMap.get(aidl);
			       if (proxy_s!=null) {
			           ( (RemoterStub) proxy_s).destroyStub();
			           stubMap.remove(aidl);
			       }
			   }
     		}
    	}
		
		private void __checkProxy() {
    			if (mRemote==null) { 
    				// Thrown before any parcel is obtained, so a destroyed proxy allocates
    				// nothing.
    				throw new RuntimeException("Trying to use a destroyed "+"Proxy"); 
    			}
  		}


  		public void destroyProxy() {
    		// mRemote is nulled first so that new calls fail in __checkProxy; every cached
    		// listener stub is then destroyed and the cache emptied.
    		mRemote=null;
    		unRegisterProxyListener(null);
    		synchronized(stubMap) {
      		Iterator<IBinder> i=stubMap.values().iterator();
      		while (i.hasNext()) { ( (RemoterStub) i.next()).destroyStub(); }
      		stubMap.clear();
   		}
  		}
  		

  		/**
  		 * The map is stored by reference, so later changes to it appear in the following calls.
  		 */
  		public void setRemoterGlobalProperties(Map<String, Object> props) { __global_properties=props; }

		private Class getParcelerClass(Object obj) {
			// Walks up from the object's class through its superclasses until one has a
			// "$$Parcelable" companion class; it returns null when none does or when obj is null.
			if (obj!=null) {
				Class ret=obj.getClass();
				boolean iter=false;
				while (!iter && ret!=null) {
					try {	
						Class.forName(ret.getName()+"$$Parcelable");
						iter=true;
					} catch (ClassNotFoundException cnfe) {ret=ret.getSuperclass();}
				}
				return ret;
			}
			return null;
		}
		
		/**
		 * Reads the object through the CREATOR of the generated "$$Parcelable" class found by reflection,
		 * then unwraps it with its getParcel() method. Returns null on any failure.
		 */
  		private Object getParcelerObject(final String desiredClass,Parcel parcel) {
  			try {
    			// desiredClass is the name read from the reply; for example,
    			// "com.poly.polyos.room.DeviceInfo" loads
    			// "com.poly.polyos.room.DeviceInfo$$Parcelable".
    			Class parcelFactoryClass=Class.forName(desiredClass+"$$Parcelable");
    			Object creator=parcelFactoryClass.getField("CREATOR").get(null);
    			Object protocol=((Parcelable.Creator)creator).createFromParcel(parcel);
    			return protocol.getClass().getMethod("getParcel",new Class[]{}).invoke(protocol); 
    		} catch (Exception e) { return null; }
    	}


}
