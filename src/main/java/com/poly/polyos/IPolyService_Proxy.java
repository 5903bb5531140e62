/*
 * Client-side Binder proxy that turns each PolyOS service call into a Parcel transaction on one
 * remote IBinder and turns the reply back into a result or a thrown RuntimeException. Every
 * request writes the interface token, then any arguments, then the shared global-properties map,
 * and every reply is first passed through checkException before its result is read. The getters
 * for sub-services wrap each returned binder in a typed proxy that receives this proxy's
 * properties map. Callback objects are turned into local stubs cached in stubMap, so the same
 * callback maps to the same binder until destroyStub or destroyProxy releases it. After
 * destroyProxy nulls the binder, every service call fails fast in __checkProxy.
 */
package com.poly.polyos;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.poly.polyos.analytics.IPolyAnalyticsService;
import com.poly.polyos.analytics.IPolyAnalyticsService_Proxy;
import com.poly.polyos.app.IPolyAppCallBacks;
import com.poly.polyos.app.IPolyAppCallBacks_Stub;
import com.poly.polyos.audio.IPolyAudioService;
import com.poly.polyos.audio.IPolyAudioService_Proxy;
import com.poly.polyos.camera.IPolyCameraService;
import com.poly.polyos.camera.IPolyCameraService_Proxy;
import com.poly.polyos.internal.IPolyInternalExtensions;
import com.poly.polyos.internal.IPolyInternalExtensions_Proxy;
import com.poly.polyos.room.IPolyRoomService;
import com.poly.polyos.room.IPolyRoomService_Proxy;
import com.poly.polyos.settings.IPolySettingsService;
import com.poly.polyos.settings.IPolySettingsService_Proxy;
import com.poly.polyos.system.IPolySystemService;
import com.poly.polyos.system.IPolySystemService_Proxy;
import com.poly.polyos.zoom.IPolyZoomExtensions;
import com.poly.polyos.zoom.IPolyZoomExtensions_Proxy;

import remoter.RemoterProxyListener;
import remoter.RemoterStub;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Client-side proxy for the PolyOS service
 */
public class IPolyService_Proxy implements com.poly.polyos.IPolyService {
  /**
   * Remote endpoint for every transaction; it is set to null by destroyProxy, which is how later
   * calls detect a destroyed proxy.
   */
  private IBinder mRemote;
  /**
   * Identity of the remote stub, fetched once in the constructor; hashCode, equals and toString
   * read these two values only.
   */
  private final int _binderID,_stubProcess;
  /**
   * Reply status meaning a serialized Throwable follows the message string; see checkException.
   */
  private static final int REMOTER_EXCEPTION_CODE = -99999;
  /**
   * Weakly keyed by the caller's callback object, so an entry disappears once nothing else holds
   * that callback; keys are matched with the callback's own equals and hashCode.
   */
  private Map<Object,IBinder>stubMap = new WeakHashMap<>();
  /**
   * Appended to every request after the arguments and handed to each sub-service proxy; it is null
   * until setRemoterGlobalProperties is called.
   */
  private Map<String,Object>__global_properties;
    public IPolyService_Proxy(IBinder mRemote) {
        super();
        this.mRemote = mRemote;
        // Both identity lookups are blocking transactions made during construction, so a failing
        // remote makes the constructor throw a RuntimeException.
        this._binderID = __getStubID();
        this._stubProcess = __getStubProcessID();
    }
    /**
     * Transaction codes 1 to 13 select the remote method and must match the numbering used by the
     * stub on the other side.
     */
    protected static final int TRANSACTION_getAudioService_0 = 1;
    protected static final int TRANSACTION_getCameraService_1 = 2;
    protected static final int TRANSACTION_getSystemService_2 = 3;
    protected static final int TRANSACTION_getSettingsService_3 = 4;
    protected static final int TRANSACTION_getRoomService_4 = 5;
    protected static final int TRANSACTION_getAnalyticsService_5 = 6;
    protected static final int TRANSACTION_registerApp_6 = 7;
    protected static final int TRANSACTION_unRegisterApp_7 = 8;
    protected static final int TRANSACTION_getZoomExtensions_8 = 9;
    protected static final int TRANSACTION_getPolyInternalExtensions_9 = 10;
    protected static final int TRANSACTION_registerController_10 = 11;
    /**
     * Codes 12 and 13 are used only by the constructor's identity lookups and carry no
     * global-properties map.
     */
    private static final int TRANSACTION__getStubID = 12;
    private static final int TRANSACTION__getStubProcessID = 13;
    /**
     * Written as the interface token at the start of every request.
     */
    private static final String DESCRIPTOR = "com.poly.polyos.IPolyService";

    /**
     * {@inheritDoc}
     */
    @Override
    public IPolyAudioService getAudioService() {
        // Throws before any Parcel is obtained if destroyProxy has already run.
        this.__checkProxy();
        IPolyAudioService_Proxy _result = null;
        android.os.Parcel _data = android.os.Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Throwable exception = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            //Local Global Properties
            _data.writeMap(__global_properties);

            // Flags 0 make this a blocking call that fills _reply before returning.
            mRemote.transact(TRANSACTION_getAudioService_0, _data, _reply, 0);
            // The reply starts with a status int; a non-zero status yields the exception to
            // rethrow, and a zero status leaves the result next in the reply.
            exception = checkException(_reply);
            if (exception != null){
                throw (RuntimeException) exception;
            } else {
                // A null binder in the reply leaves _result null, so the caller gets null rather
                // than an empty proxy.
                IBinder _remote = _reply.readStrongBinder();
                if (_remote != null) {
                    _result = new IPolyAudioService_Proxy(_remote);
                    // Passes the same properties map on, so calls made through the returned
                    // sub-service send the same properties as calls made here.
                    _result.setRemoterGlobalProperties(__global_properties);

                }
            }
        } catch (RemoteException r) {
            // Binder transport failures are rethrown unchecked because the interface methods
            // declare no checked exceptions.
            throw new RuntimeException(r);
        } finally {

            // Both parcels are returned to the pool on every path, including the rethrow paths
            // above.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public IPolyCameraService getCameraService() {
        this.__checkProxy();
        IPolyCameraService_Proxy _result = null;
        android.os.Parcel _data = android.os.Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Throwable exception = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            //Local Global Properties
            _data.writeMap(__global_properties);

            mRemote.transact(TRANSACTION_getCameraService_1, _data, _reply, 0);
            exception = checkException(_reply);
            if (exception != null){
                throw (RuntimeException) exception;
            } else {
                IBinder _remote = _reply.readStrongBinder();
                if (_remote != null) {
                    _result = new IPolyCameraService_Proxy(_remote);
                    _result.setRemoterGlobalProperties(__global_properties);

                }
            }
        } catch (RemoteException r) {
            throw new RuntimeException(r);
        } finally {

            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public IPolySystemService getSystemService() {
        this.__checkProxy();
        IPolySystemService_Proxy _result = null;
        android.os.Parcel _data = android.os.Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Throwable exception = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            //Local Global Properties
            _data.writeMap(__global_properties);

            mRemote.transact(TRANSACTION_getSystemService_2, _data, _reply, 0);
            exception = checkException(_reply);
            if (exception != null){
                throw (RuntimeException) exception;
            } else {
                IBinder _remote = _reply.readStrongBinder();
                if (_remote != null) {
                    _result = new IPolySystemService_Proxy(_remote);
                    _result.setRemoterGlobalProperties(__global_properties);

                }
            }
        } catch (RemoteException r) {
            throw new RuntimeException(r);
        } finally {

            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public IPolySettingsService getSettingsService() {
        this.__checkProxy();
        IPolySettingsService_Proxy _result = null;
        android.os.Parcel _data = android.os.Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Throwable exception = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            //Local Global Properties
            _data.writeMap(__global_properties);

            mRemote.transact(TRANSACTION_getSettingsService_3, _data, _reply, 0);
            exception = checkException(_reply);
            if (exception != null){
                throw (RuntimeException) exception;
            } else {
                IBinder _remote = _reply.readStrongBinder();
                if (_remote != null) {
                    _result = new IPolySettingsService_Proxy(_remote);
                    _result.setRemoterGlobalProperties(__global_properties);

                }
            }
        } catch (RemoteException r) {
            throw new RuntimeException(r);
        } finally {

            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public IPolyRoomService getRoomService() {
        this.__checkProxy();
        IPolyRoomService_Proxy _result = null;
        android.os.Parcel _data = android.os.Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Throwable exception = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            //Local Global Properties
            _data.writeMap(__global_properties);

            mRemote.transact(TRANSACTION_getRoomService_4, _data, _reply, 0);
            exception = checkException(_reply);
            if (exception != null){
                throw (RuntimeException) exception;
            } else {
                IBinder _remote = _reply.readStrongBinder();
                if (_remote != null) {
                    _result = new IPolyRoomService_Proxy(_remote);
                    _result.setRemoterGlobalProperties(__global_properties);

                }
            }
        } catch (RemoteException r) {
            throw new RuntimeException(r);
        } finally {

            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public IPolyAnalyticsService getAnalyticsService() {
        this.__checkProxy();
        IPolyAnalyticsService_Proxy _result = null;
        android.os.Parcel _data = android.os.Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Throwable exception = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            //Local Global Properties
            _data.writeMap(__global_properties);

            mRemote.transact(TRANSACTION_getAnalyticsService_5, _data, _reply, 0);
            exception = checkException(_reply);
            if (exception != null){
                throw (RuntimeException) exception;
            } else {
                IBinder _remote = _reply.readStrongBinder();
                if (_remote != null) {
                    _result = new IPolyAnalyticsService_Proxy(_remote);
                    _result.setRemoterGlobalProperties(__global_properties);

                }
            }
        } catch (RemoteException r) {
            throw new RuntimeException(r);
        } finally {

            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void registerApp(IPolyAppCallBacks __app_callback) {
        this.__checkProxy();
        android.os.Parcel _data = android.os.Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Throwable exception = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // A null callback leaves _stub null, so a null binder is written and no cache entry is
            // made.
            IBinder _stub = null;
            if(__app_callback != null){
                // Lookup and insert happen under one lock so two threads registering the same
                // callback cannot create two stubs for it.
                synchronized (stubMap) {
                    _stub = stubMap.get(__app_callback);
                    if(_stub == null){
                        _stub = new IPolyAppCallBacks_Stub(__app_callback);
                        stubMap.put(__app_callback, _stub);
                    }
                }
            }
            // Sends the local stub so the service can call back into this process through it.
            _data.writeStrongBinder(_stub);
            //Local Global Properties
            _data.writeMap(__global_properties);

            mRemote.transact(TRANSACTION_registerApp_6, _data, _reply, 0);
            exception = checkException(_reply);
            if(exception != null){
                throw (RuntimeException) exception;
            }
        } catch (RemoteException r) {
            throw new RuntimeException(r);
        } finally {

            _reply.recycle();
            _data.recycle();
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void unRegisterApp(IPolyAppCallBacks __app_callback) {
        this.__checkProxy();
        android.os.Parcel _data = android.os.Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Throwable exception = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // Uses the same cache as registerApp, so unregistering a callback sends the very
            // binder that was sent when it was registered; if it was never registered, a new stub
            // is created and cached here.
            IBinder _stub = null;
            if(__app_callback != null){
                synchronized (stubMap) {
                    _stub = stubMap.get(__app_callback);
                    if(_stub == null){
                        _stub = new IPolyAppCallBacks_Stub(__app_callback);
                        stubMap.put(__app_callback, _stub);
                    }
                }
            }
            _data.writeStrongBinder(_stub);
            //Local Global Properties
            _data.writeMap(__global_properties);

            mRemote.transact(TRANSACTION_unRegisterApp_7, _data, _reply, 0);
            exception = checkException(_reply);
            if(exception != null){
                throw (RuntimeException) exception;
            }
        } catch (RemoteException r) {
            throw new RuntimeException(r);
        } finally {

            _reply.recycle();
            _data.recycle();
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public IPolyZoomExtensions getZoomExtensions() {
        this.__checkProxy();
        IPolyZoomExtensions_Proxy _result = null;
        android.os.Parcel _data = android.os.Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Throwable exception = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            //Local Global Properties
            _data.writeMap(__global_properties);

            mRemote.transact(TRANSACTION_getZoomExtensions_8, _data, _reply, 0);
            exception = checkException(_reply);
            if (exception != null){
                throw (RuntimeException) exception;
            } else {
                IBinder _remote = _reply.readStrongBinder();
                if (_remote != null) {
                    _result = new IPolyZoomExtensions_Proxy(_remote);
                    _result.setRemoterGlobalProperties(__global_properties);

                }
            }
        } catch (RemoteException r) {
            throw new RuntimeException(r);
        } finally {

            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public IPolyInternalExtensions getPolyInternalExtensions() {
        this.__checkProxy();
        IPolyInternalExtensions_Proxy _result = null;
        android.os.Parcel _data = android.os.Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Throwable exception = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            //Local Global Properties
            _data.writeMap(__global_properties);

            mRemote.transact(TRANSACTION_getPolyInternalExtensions_9, _data, _reply, 0);
            exception = checkException(_reply);
            if (exception != null){
                throw (RuntimeException) exception;
            } else {
                IBinder _remote = _reply.readStrongBinder();
                if (_remote != null) {
                    _result = new IPolyInternalExtensions_Proxy(_remote);
                    _result.setRemoterGlobalProperties(__global_properties);

                }
            }
        } catch (RemoteException r) {
            throw new RuntimeException(r);
        } finally {

            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void registerController(String __deviceName) {
        this.__checkProxy();
        android.os.Parcel _data = android.os.Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Throwable exception = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The device name is the only argument and is written before the global-properties
            // map, matching the order the stub reads them.
            _data.writeString(__deviceName);
            //Local Global Properties
            _data.writeMap(__global_properties);

            mRemote.transact(TRANSACTION_registerController_10, _data, _reply, 0);
            exception = checkException(_reply);
            if(exception != null){
                throw (RuntimeException) exception;
            }
        } catch (RemoteException r) {
            throw new RuntimeException(r);
        } finally {

            _reply.recycle();
            _data.recycle();
        }
    }
  /**
   * Holds the single wrapper currently linked to the remote binder's death notification, or null.
   */
  private DeathRecipient proxyListener;
  /**
   * Replaces any earlier listener: the old wrapper is unlinked and silenced first, so at most one
   * listener is notified when the remote process dies.
   */
  public void registerProxyListener (RemoterProxyListener proxyListener){
    unRegisterProxyListener(null);
    this.proxyListener = new DeathRecipient(proxyListener);
    linkToDeath(this.proxyListener);

  }

  /**
   * The argument is ignored; whatever listener is currently registered is removed.
   */
  public void unRegisterProxyListener (RemoterProxyListener proxyListener){
    if (this.proxyListener != null){
      unlinkToDeath (this.proxyListener);
      // Cleared as well as unlinked so that a death notice already in flight finds no listener to
      // call.
      this.proxyListener.proxyListener = null;
    }
    this.proxyListener = null;
  }

  /**
   * Static so the wrapper keeps no reference to the proxy; only the listener it forwards to is
   * held.
   */
  private static class DeathRecipient implements IBinder.DeathRecipient {
    private RemoterProxyListener proxyListener;

    DeathRecipient (RemoterProxyListener proxyListener) {
      this.proxyListener = proxyListener;
    }

    @Override
    public void binderDied () {

      // Null once unRegisterProxyListener has detached this wrapper.
      if (proxyListener != null) {
        proxyListener.onProxyDead();
      }
    }
  }
  /**
   * Any exception is swallowed, so if the remote is already dead or mRemote is null, the recipient
   * is simply never linked and binderDied will not be called.
   */
  public void linkToDeath (IBinder.DeathRecipient recipient){
    try {
      mRemote.linkToDeath(recipient,0);
    }catch (Exception e){

    }
  }

  /**
   * Exceptions are swallowed here too; after destroyProxy mRemote is null, and the
   * NullPointerException is ignored.
   */
  public void unlinkToDeath (IBinder.DeathRecipient recipient){
    try{
      mRemote.unlinkToDeath(recipient,0);
    }catch (Exception e){

    }
  }

  /**
   * Returns false when the binder reports dead and also when the call throws, for example after
   * destroyProxy has set mRemote to null.
   */
  public boolean isRemoteAlive (){
    boolean res = false;
    try {
       res = mRemote.isBinderAlive();
    } catch (Exception e){

    }
    return res;
  }

  /**
   * Reads the status header of a reply: 0 means success, with nothing else consumed; any other
   * code consumes a message string as well.
   */
  private Throwable checkException(android.os.Parcel reply){
        int code = reply.readInt();
        Throwable e = null;
        if(code != 0){
            String msg = reply.readString();
            // For REMOTER_EXCEPTION_CODE the original Throwable is deserialized from the reply and
            // the message is discarded; for any other non-zero code, such as 5, a RuntimeException
            // carrying the message is built instead.
            if(code == REMOTER_EXCEPTION_CODE){
                e = (Throwable)reply.readSerializable();
            } else {
                e = new RuntimeException(msg);
            }
        }

        return e;
    }

    /**
     * Asks the stub for its id; the value becomes this proxy's hashCode.
     */
    private int __getStubID(){
        android.os.Parcel _data = android.os.Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result = 0;
        Throwable exception = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(TRANSACTION__getStubID, _data, _reply, 0);
            exception = checkException(_reply);
            if (exception != null){
                throw (RuntimeException) exception;
            } else {
                // Read only after the status header has been consumed, since the id follows it in
                // the reply.
                _result = _reply.readInt();
            }
        } catch (RemoteException t) {
            throw new RuntimeException(t);
        } finally {

            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Asks which process hosts the stub; equals uses it so stubs from different processes with the
     * same id are not treated as equal.
     */
    private int __getStubProcessID(){
        android.os.Parcel _data = android.os.Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result = 0;
        Throwable exception = null;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(TRANSACTION__getStubProcessID, _data, _reply, 0);
            exception = checkException(_reply);
            if (exception != null){
                throw (RuntimeException) exception;
            } else {
                _result = _reply.readInt();
            }
        } catch (RemoteException t) {
            throw new RuntimeException(t);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

     @Override
    public int hashCode(){
        // Two proxies bound to the same remote stub share this hash, whichever client code created
        // them.
        return _binderID;
    }

    @Override
    public boolean equals(Object o){
          // Equal only when both the stub id and the stub process match; comparing hashCode
          // compares the stub ids.
          return o instanceof  IPolyService_Proxy && o.hashCode() == this.hashCode() && this._stubProcess == ((IPolyService_Proxy) o)._stubProcess;
    }

    @Override
    public String toString(){
        // For example, a stub in process 1234 with id 5 prints as "IPolyService_Proxy[ 1234:5]".
        return "IPolyService_Proxy[ "+(this._stubProcess)+":"+this._binderID+"]";
    }

    /**
     * Releases the cached stub for one callback; a callback with no cached stub, or null, is
     * ignored.
     */
    public void destroyStub(Object appCallBack){
        if(appCallBack == null){
            return;
        }
        synchronized (stubMap){
            IBinder stub = stubMap.get(appCallBack);
            if(stub != null){
                ((RemoterStub)stub).destroyStub();
                // Removing the entry means a later registerApp with the same callback builds a
                // fresh stub.
                stubMap.remove(appCallBack);
            }
        }
    }

    /**
     * Guards every service method so use after destroyProxy fails with a clear RuntimeException
     * instead of a NullPointerException from transact.
     */
    private void __checkProxy(){
        if(mRemote == null){
            throw new RuntimeException("Trying to use a destroyed Proxy");
        }
    }

    /**
     * Tears the proxy down; afterwards every service call throws, and isRemoteAlive reports false.
     */
    public void destroyProxy() {
        // Cleared first, so the unlink in the next call hits a null binder and is swallowed, while
        // the listener is still detached from its wrapper.
        mRemote = null;
        unRegisterProxyListener(null);
        synchronized (stubMap){
            // Every cached callback stub is destroyed, and the map is emptied under the same lock
            // so no stub is added or destroyed twice meanwhile.
            for (IBinder stub : stubMap.values()){
                ((RemoterStub)stub).destroyStub();
            }
            stubMap.clear();
        }
    }

     /**
      * Stores the caller's map itself, not a copy, so later changes to that map appear in
      * subsequent requests.
      */
     public void setRemoterGlobalProperties(Map<String,Object> properties) {
      this.__global_properties = properties;
  }

   /**
    * Walks up the class hierarchy from the object's runtime class to the first class that has a
    * companion class named with the "$$Parcelable" suffix.
    */
   private Class<?> getParcelerClass(Object object){
     if(object != null) {
       Class cls = object.getClass();
       boolean found = false;
       // Ends either on a class whose companion exists or when getSuperclass returns null after
       // Object, in which case null is returned.
       while (!found && cls != null){
         try {
           Class.forName(cls.getName()+"$$Parcelable");
           found = true;
         } catch (ClassNotFoundException e) {
           // For example, if B extends A and only A's companion class exists, the search fails for
           // B and then succeeds for A, so A is returned.
           cls = cls.getSuperclass();
         }
       }

       return cls;
     }

     return null;
   }

   /**
    * Rebuilds an object from the Parcel through the companion class of the given class name and
    * then unwraps it.
    */
   private Object getParcelerObject(String className,Parcel data){
     Object result = null;
     try {
       Class parcelCls = Class.forName(className+"$$Parcelable");
       // Reads the static CREATOR field of the companion class; the creator builds the wrapper
       // from the current Parcel position, and its getParcel method then returns the wrapped
       // object.
       Parcelable.Creator creator = (Parcelable.Creator) parcelCls.getField("CREATOR").get(null);
       result = creator.createFromParcel(data);
       //Call result.getParcel()
       result  = result.getClass().getMethod("getParcel",(Class[])null).invoke(result);


     } catch (Exception e){
       // Any failure, such as a missing companion class, a missing CREATOR field or no getParcel
       // method, yields null instead of an exception.
       result = null;
     }

     return  result;
   }
}
