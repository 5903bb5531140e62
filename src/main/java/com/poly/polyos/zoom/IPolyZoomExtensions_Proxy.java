/*
 * Client side of a binder interface: each interface method packs an interface token, its arguments
 * in order and a shared properties map into a Parcel. It sends that Parcel to mRemote under a
 * fixed transaction code, then reads a status header through checkException before any return
 * value. The constructor makes two calls at once to learn the remote stub's ID and process, and
 * these two numbers alone decide hashCode, equals and toString. Listener objects passed in are
 * wrapped in stubs cached in stubMap, so an object reuses its binder while it stays cached. After
 * destroyProxy, every interface method throws through __checkProxy.
 */
package com.poly.polyos.zoom;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import remoter.RemoterProxyListener;
import remoter.RemoterStub;

import java.util.Map;
import java.util.WeakHashMap;

public class IPolyZoomExtensions_Proxy implements IPolyZoomExtensions {
  /**
   * Maps each listener object passed to registerListener or unRegisterListener to the stub binder
   * made for it. Keys are held weakly, so an entry can vanish once nothing else references the
   * listener. Every access is synchronized on the map itself.
   */
  private Map<Object, IBinder> stubMap = new WeakHashMap<Object, IBinder>();
  /**
   * Stub ID, fetched once in the constructor; it doubles as the hash code.
   */
  private final int _binderID;
  /**
   * Process ID of the stub, fetched once in the constructor; equals compares it alongside the ID,
   * so two proxies with the same ID in different processes are unequal.
   */
  private final int _stubProcess;


  /**
   * Interface token written first in every request, including the two ID lookups.
   */
  private static final String DESCRIPTOR = "com.poly.polyos.zoom.IPolyZoomExtensions";
  /**
   * Forwards binder death to a RemoterProxyListener; the listener field is nulled on unregister,
   * so a late death notice does nothing.
   */
  private static class DeathRecipient implements IBinder.DeathRecipient {

    private RemoterProxyListener proxyListener;
    @Override
    public void binderDied() {
      if(proxyListener!=null)
        proxyListener.onProxyDead();
    }

    DeathRecipient(RemoterProxyListener proxyListener){
      this.proxyListener = proxyListener;
    }


  }

  /**
   * Current death recipient linked to mRemote, or null when none is registered.
   */
  private DeathRecipient proxyListener;

  /**
   * Status code in a reply meaning a serialized Throwable follows the message; see checkException.
   */
  private static final int REMOTER_EXCEPTION_CODE = -99999;
  /**
   * Performs two blocking transactions before returning, so constructing a proxy for a failing
   * binder throws RuntimeException. mRemote must be assigned first because both ID lookups use it.
   */
  public IPolyZoomExtensions_Proxy(IBinder remote) {
    mRemote = remote;
    _binderID = __getStubID();
    _stubProcess = __getStubProcessID();
  }

    @Override
    public void setZoomCloudURL(String zoomCloudURL){
      __checkProxy();

      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
        _data.writeInterfaceToken(DESCRIPTOR);
        _data.writeString(zoomCloudURL);
        // Global properties go last, after the arguments, in every interface method; the map is
        // null until setRemoterGlobalProperties is called.
        _data.writeMap(__global_properties);
        mRemote.transact(TRANSACTION_setZoomCloudURL_0, _data, _reply, 0);
        // A non-null result means the remote side reported failure; it is rethrown here instead of
        // a return value being read.
        Throwable _exception = checkException(_reply);
        if(_exception != null)
          throw ((RuntimeException) _exception);

      } catch (RemoteException _aidl_re) {
        // Binder transport failures are wrapped unchecked, since the interface methods declare no
        // checked exceptions.
        throw new RuntimeException(_aidl_re);
      } finally {
        // Both parcels are recycled on every path, including when an exception is thrown.
        _reply.recycle();
        _data.recycle();
      }
    }

    @Override
    public String getActivationCode(){
      __checkProxy();

      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
        _data.writeInterfaceToken(DESCRIPTOR);
        _data.writeMap(__global_properties);
        mRemote.transact(TRANSACTION_getActivationCode_1, _data, _reply, 0);
        Throwable _exception = checkException(_reply);
        if(_exception != null)
          throw ((RuntimeException) _exception);

        // The return value is read only after checkException has consumed the status header.
        String _rval = _reply.readString();
        return _rval;

      } catch (RemoteException _aidl_re) {
        throw new RuntimeException(_aidl_re);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
    }

    @Override
    public void setPairingCode(String activationCode){
      __checkProxy();

      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
        _data.writeInterfaceToken(DESCRIPTOR);
        _data.writeString(activationCode);
        _data.writeMap(__global_properties);
        mRemote.transact(TRANSACTION_setPairingCode_2, _data, _reply, 0);
        Throwable _exception = checkException(_reply);
        if(_exception != null)
          throw ((RuntimeException) _exception);

      } catch (RemoteException _aidl_re) {
        throw new RuntimeException(_aidl_re);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
    }

    @Override
    public String getPairingCode(){
      __checkProxy();

      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
        _data.writeInterfaceToken(DESCRIPTOR);
        _data.writeMap(__global_properties);
        mRemote.transact(TRANSACTION_getPairingCode_3, _data, _reply, 0);
        Throwable _exception = checkException(_reply);
        if(_exception != null)
          throw ((RuntimeException) _exception);

        String _rval = _reply.readString();
        return _rval;

      } catch (RemoteException _aidl_re) {
        throw new RuntimeException(_aidl_re);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
    }

    @Override
    public void registerListener(IZoomExtensionsListener listener){
      __checkProxy();

      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
        _data.writeInterfaceToken(DESCRIPTOR);
        IBinder wrapper = null;;

        // A null listener is sent as a null binder without touching the cache.
        if (listener != null) {
          // Reuses the wrapper already made for this listener, so the remote side receives the
          // same binder each time it sees this object; only a missing entry creates and caches a
          // new stub.
          synchronized (stubMap) {
            wrapper = stubMap.get(listener);
            if (wrapper == null) {
              wrapper = new IZoomExtensionsListener_Stub(listener);
              stubMap.put(listener, wrapper);
            }
          }
        }

        _data.writeStrongBinder(wrapper);
        _data.writeMap(__global_properties);
        mRemote.transact(TRANSACTION_registerListener_4, _data, _reply, 0);
        Throwable _exception = checkException(_reply);
        if(_exception != null)
          throw ((RuntimeException) _exception);

      } catch (RemoteException _aidl_re) {
        throw new RuntimeException(_aidl_re);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
    }

    @Override
    public void unRegisterListener(IZoomExtensionsListener listener){
      __checkProxy();

      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
        _data.writeInterfaceToken(DESCRIPTOR);
        IBinder wrapper = null;;

        if (listener != null) {
          synchronized (stubMap) {
            // Looks up the same cached wrapper that registerListener sent, so the remote side gets
            // the binder it registered; if none is cached, a new stub is created and cached here
            // too.
            wrapper = stubMap.get(listener);
            if (wrapper == null) {
              wrapper = new IZoomExtensionsListener_Stub(listener);
              stubMap.put(listener, wrapper);
            }
          }
        }

        _data.writeStrongBinder(wrapper);
        _data.writeMap(__global_properties);
        mRemote.transact(TRANSACTION_unRegisterListener_5, _data, _reply, 0);
        Throwable _exception = checkException(_reply);
        if(_exception != null)
          throw ((RuntimeException) _exception);

      } catch (RemoteException _aidl_re) {
        throw new RuntimeException(_aidl_re);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
    }

    /**
     * Overload of getActivationCode with its own transaction code, 7, so the receiver tells the
     * two apart by code rather than by arguments.
     */
    @Override
    public String getActivationCode(String clientCode, boolean isSync){
      __checkProxy();

      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
        _data.writeInterfaceToken(DESCRIPTOR);
        _data.writeString(clientCode);
        // Booleans travel as ints: true as 1, false as 0.
        _data.writeInt(isSync?1:0);
        _data.writeMap(__global_properties);
        mRemote.transact(TRANSACTION_getActivationCode_6, _data, _reply, 0);
        Throwable _exception = checkException(_reply);
        if(_exception != null)
          throw ((RuntimeException) _exception);

        String _rval = _reply.readString();
        return _rval;

      } catch (RemoteException _aidl_re) {
        throw new RuntimeException(_aidl_re);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
    }

    @Override
    public String getWorkMode(String mode){
      __checkProxy();

      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
        _data.writeInterfaceToken(DESCRIPTOR);
        _data.writeString(mode);
        _data.writeMap(__global_properties);
        mRemote.transact(TRANSACTION_getWorkMode_7, _data, _reply, 0);
        Throwable _exception = checkException(_reply);
        if(_exception != null)
          throw ((RuntimeException) _exception);

        String _rval = _reply.readString();
        return _rval;

      } catch (RemoteException _aidl_re) {
        throw new RuntimeException(_aidl_re);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
    }

    @Override
    public void setZoomCloudURL(String mainUrl,String backupUrl){
      __checkProxy();

      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
        _data.writeInterfaceToken(DESCRIPTOR);
        _data.writeString(mainUrl);
        _data.writeString(backupUrl);
        _data.writeMap(__global_properties);
        mRemote.transact(TRANSACTION_setZoomCloudURL_8, _data, _reply, 0);
        Throwable _exception = checkException(_reply);
        if(_exception != null)
          throw ((RuntimeException) _exception);

      } catch (RemoteException _aidl_re) {
        throw new RuntimeException(_aidl_re);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
    }

    @Override
    public boolean restartAll(String pack,boolean isForce){
      __checkProxy();

      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
        _data.writeInterfaceToken(DESCRIPTOR);
        _data.writeString(pack);
        _data.writeInt(isForce?1:0);
        _data.writeMap(__global_properties);
        mRemote.transact(TRANSACTION_restartAll_9, _data, _reply, 0);
        Throwable _exception = checkException(_reply);
        if(_exception != null)
          throw ((RuntimeException) _exception);

        // Only exactly 1 reads as true; any other int, such as 2, gives false.
        boolean _rval = _reply.readInt() == 1 ? true : false;;
        return _rval;

      } catch (RemoteException _aidl_re) {
        throw new RuntimeException(_aidl_re);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
    }

    @Override
    public long getZoomIdleTime(){
      __checkProxy();

      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
        _data.writeInterfaceToken(DESCRIPTOR);
        _data.writeMap(__global_properties);
        mRemote.transact(TRANSACTION_getZoomIdleTime_10, _data, _reply, 0);
        Throwable _exception = checkException(_reply);
        if(_exception != null)
          throw ((RuntimeException) _exception);

        // Reads the 64-bit value that follows the status header.
        long _rval = _reply.readLong();
        return _rval;

      } catch (RemoteException _aidl_re) {
        throw new RuntimeException(_aidl_re);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
    }

    @Override
    public IPolyZoomExtensions targetLocal(){
      __checkProxy();

      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
        _data.writeInterfaceToken(DESCRIPTOR);
        _data.writeMap(__global_properties);
        mRemote.transact(TRANSACTION_targetLocal_11, _data, _reply, 0);
        Throwable _exception = checkException(_reply);
        if(_exception != null)
          throw ((RuntimeException) _exception);

        // A null binder yields a null result; otherwise a new proxy is built, and building it
        // performs the two ID transactions.
        IBinder _rval_remote = _reply.readStrongBinder();
        IPolyZoomExtensions _rval = _rval_remote == null ? null : new IPolyZoomExtensions_Proxy(_rval_remote);
        // The returned proxy gets this proxy's properties map reference, so it sends the same
        // properties.
        if(_rval !=null)
          ((IPolyZoomExtensions_Proxy)_rval).setRemoterGlobalProperties(__global_properties);
        return _rval;

      } catch (RemoteException _aidl_re) {
        throw new RuntimeException(_aidl_re);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
    }

  /**
   * Transaction codes numbered 1 to 14 in method order; the receiving stub dispatches on these
   * numbers, so changing one here without the other routes calls to the wrong method.
   */
  protected static final int TRANSACTION_setZoomCloudURL_0 = 1;
  protected static final int TRANSACTION_getActivationCode_1 = 2;
  protected static final int TRANSACTION_setPairingCode_2 = 3;
  protected static final int TRANSACTION_getPairingCode_3 = 4;
  protected static final int TRANSACTION_registerListener_4 = 5;
  protected static final int TRANSACTION_unRegisterListener_5 = 6;
  protected static final int TRANSACTION_getActivationCode_6 = 7;
  protected static final int TRANSACTION_getWorkMode_7 = 8;
  protected static final int TRANSACTION_setZoomCloudURL_8 = 9;
  protected static final int TRANSACTION_restartAll_9 = 10;
  protected static final int TRANSACTION_getZoomIdleTime_10 = 11;
  protected static final int TRANSACTION_targetLocal_11 = 12;
  /**
   * Private codes for the identity lookups made only by the constructor.
   */
  private static final int TRANSACTION__getStubID = 13;
  private static final int TRANSACTION__getStubProcessID = 14;

  /**
   * Target binder; destroyProxy sets it to null, which __checkProxy then detects.
   */
  private IBinder mRemote;

  /**
   * Unlinks and disarms any earlier recipient before linking a new one, so at most one recipient
   * from this proxy is linked at a time.
   */
  public void registerProxyListener(RemoterProxyListener listener){
    unRegisterProxyListener(null);
    this.proxyListener = new DeathRecipient(listener);
    linkToDeath(this.proxyListener);
  }

  /**
   * The argument is ignored; whatever recipient is current gets removed.
   */
  public void unRegisterProxyListener(RemoterProxyListener listener){
    if (this.proxyListener != null) {
      unlinkToDeath(this.proxyListener);
      // Clearing the inner listener means that if a death notice still arrives, binderDied finds
      // null and does nothing.
      this.proxyListener.proxyListener = null;
    }

    this.proxyListener = null;
  }

  /**
   * Any failure, such as the binder already being dead, is swallowed, so the listener may never be
   * called.
   */
  public void linkToDeath(IBinder.DeathRecipient recipient){
    try {
      this.mRemote.linkToDeath(recipient, 0);
    } catch (Exception e) {

      // no-op
    }
  }

  public void unlinkToDeath(IBinder.DeathRecipient recipient){
    try {
    this.mRemote.unlinkToDeath(recipient, 0);
    } catch (Exception e) {

      // no-op
    }
  }

  /**
   * Reports false rather than throwing when mRemote cannot be queried.
   */
  public boolean isRemoteAlive(){

    boolean result;
    try {
      result = this.mRemote.isBinderAlive();
    } catch (Exception e) {
      result = false;
    }

    return result;
  }
  /**
   * Reply layout: an int status, where 0 means success and the return value comes next. Otherwise
   * a message string follows, then, only for REMOTER_EXCEPTION_CODE, a serialized Throwable. For
   * status 5 the result is a RuntimeException carrying the message; for -99999 it is the
   * deserialized exception, and the message is discarded.
   */
  private Throwable checkException(Parcel reply)  {
    int code = reply.readInt();
    Throwable exception = null;
    if(code != 0) {
      String msg = reply.readString();
      if(code == REMOTER_EXCEPTION_CODE) {
        exception = (Throwable) reply.readSerializable();
      } else {
        exception = new RuntimeException(msg);
      }
    }
    return exception;
  }
  /**
   * Asks the stub for its ID; the reply has the same status header as every other call, followed
   * by one int.
   */
  private int __getStubID()  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      int _result = 0;
      try {
      _data.writeInterfaceToken(DESCRIPTOR);
        mRemote.transact(TRANSACTION__getStubID, _data, _reply, 0);
        Throwable _exception = checkException(_reply);
        if(_exception != null)
          throw ((RuntimeException) _exception);
        _result = _reply.readInt();
      } catch (RemoteException _aidl_re) {
          throw new RuntimeException(_aidl_re);
      } finally {
          _reply.recycle();
          _data.recycle();
      }
      return _result;
  }



  private int __getStubProcessID()  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    int _result = 0;
    try {
    _data.writeInterfaceToken(DESCRIPTOR);
      mRemote.transact(TRANSACTION__getStubProcessID, _data, _reply, 0);
      Throwable _exception = checkException(_reply);
      if(_exception != null)
        throw ((RuntimeException) _exception);
      _result = _reply.readInt();
    } catch (RemoteException _aidl_re) {
        throw new RuntimeException(_aidl_re);
    } finally {
        _reply.recycle();
        _data.recycle();
    }
    return _result;
  }

    /**
     * Based only on the stub ID, so proxies to the same stub hash alike.
     */
    @Override
    public int hashCode(){
        return _binderID;
    }

    /**
     * Equal when both the stub ID and the stub process match, regardless of which IBinder object
     * each proxy holds.
     */
    @Override
    public boolean equals(Object other) {
      return other instanceof IPolyZoomExtensions_Proxy &&
          other.hashCode() == hashCode() &&
          _stubProcess == ((IPolyZoomExtensions_Proxy)other)._stubProcess;
    }

    @Override
    public String toString() {
      // With process 1234 and ID 56 this gives "IPolyZoomExtensions_Proxy[ 1234:56]".
      return "IPolyZoomExtensions_Proxy[ "+_stubProcess+":"+_binderID+"]";
    }
    /**
     * Tears down the stub cached for one listener object and drops it from the cache; null, or an
     * object with no cached stub, is ignored.
     */
    public void destroyStub(Object obj) {
        if (obj != null) {
            synchronized (stubMap) {
                IBinder stubObj = stubMap.get(obj);
                if (stubObj != null) {
                    ((RemoterStub) stubObj).destroyStub();
                    stubMap.remove(obj);
                }
            }
        }
    }
    /**
     * Runs first in every interface method, so use after destroyProxy fails at once with a clear
     * message.
     */
    private void __checkProxy() {
        if (mRemote == null) {
            throw new RuntimeException("Trying to use a destroyed Proxy");
        }
    }

  /**
   * mRemote is cleared first so later calls fail in __checkProxy; then every cached listener stub
   * is destroyed and the cache emptied.
   */
  public void destroyProxy() {
      mRemote = null;
      unRegisterProxyListener(null);
      synchronized (stubMap) {
          for (IBinder stubObj : stubMap.values()) {
              ((RemoterStub) stubObj).destroyStub();
          }
          stubMap.clear();
      }
  }

  /**
   * The map is stored by reference, not copied, so later changes to it appear in later requests,
   * including those from proxies returned by targetLocal.
   */
  public void setRemoterGlobalProperties(Map<String,Object> props) {
      __global_properties = props;
  }

  // Walks up the class hierarchy to the first class that has a generated "$$Parcelable" wrapper
  private Class getParcelerClass(Object object) {
      // Null input returns null. Example: for an object of class B extending A where only
      // A$$Parcelable exists, loading B's wrapper fails, the loop moves to A and returns A. If no
      // class up to Object has one, the loop ends and returns null.
      if (object != null) {
          Class objClass = object.getClass();
          boolean found = false;
          while (!found && objClass != null) {
              try {
                  Class.forName(objClass.getName() + "$$Parcelable");
                  found = true;
              } catch (ClassNotFoundException e) {
                  objClass = objClass.getSuperclass();
              }
          }
          return objClass;
      }
      return null;
  }

  // Reads a "$$Parcelable" wrapper from the parcel and unwraps the original object
  private Object getParcelerObject(String pClassName, Parcel parcel) {
      // Loads the wrapper's static CREATOR by reflection, reads one wrapper from the parcel, then
      // calls its getParcel method; any exception along the way yields null.
      try {
          Parcelable.Creator creator = (Parcelable.Creator) Class.forName(pClassName + "$$Parcelable").getField("CREATOR").get(null);
          Object pObject = creator.createFromParcel(parcel);
          return pObject.getClass().getMethod("getParcel", (Class[]) null).invoke(pObject);
      } catch (Exception e) {
          return null;
      }
  }

    /**
     * Properties appended to every interface request; see setRemoterGlobalProperties.
     */
    private Map<String,Object> __global_properties;}
