/*
 * Client side of the IPolySystemListener callback interface. Each call writes the interface token
 * and its arguments into a Parcel, sends it over the remote IBinder under a fixed transaction
 * code, then reads a status from the reply and rethrows any exception the stub reported.
 * Parceler-backed arguments go as a presence flag, a class name and the Parceler body, and every
 * call ends with the global-properties map. The constructor asks the stub for its ID and process
 * ID, which back equals, hashCode and toString. After destroyProxy, every call fails in
 * __checkProxy.
 */
package com.poly.polyos.system;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import remoter.RemoterStub;
import remoter.RemoterProxyListener;

import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

import org.parceler.Parcels;

public class IPolySystemListener_Proxy implements IPolySystemListener
{
  private static final String DESCRIPTOR = "com.poly.polyos.system.IPolySystemListener";
  private IBinder mRemote;
  /**
   * Reply status meaning that a message and a serialized Throwable follow; it must equal the
   * stub's value for checkException to recognise it.
   */
  private static final int REMOTER_EXCEPTION_CODE = -99999;
  /**
   * These codes must match the stub's table. The two internal calls take the codes just after the
   * last interface method, and the stub uses that to work out how many methods this proxy knows.
   */
  protected static final int TRANSACTION_onSystemStateChanged_0 = 0x1;
  protected static final int TRANSACTION_onDeviceModeChanged_1 = 2;
  protected static final int TRANSACTION_onDevicePluginChanged_2 = 3;
  private static final int TRANSACTION__getStubID = 4;
  private static final int TRANSACTION__getStubProcessID = 5;
  /**
   * Hash code of the remote service object and process ID of its stub, each fetched once; together
   * they decide equals.
   */
  private final int _binderID;
  private final int _stubProcess;
  /**
   * Sent after the arguments of every call; it stays null until setRemoterGlobalProperties is
   * called.
   */
  private Map<String, Object> __global_properties;


  /**
   * Makes two blocking transactions before returning, with getStubID first, so a fresh stub sees
   * code 4 first; a failure in either is thrown from here.
   */
  public IPolySystemListener_Proxy(IBinder remote)
  {
    this.mRemote = remote;
    this._binderID = __getStubID();
    this._stubProcess = __getStubProcessID();
  }

  public void onSystemStateChanged( com.poly.polyos.system.SystemState state)
  {
    __checkProxy();
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.poly.polyos.system.IPolySystemListener");

      // Layout that the stub's readParcelerObject expects: 1, then the class name and Parceler
      // body, or just 0 for null.
      if(state != null)
      {
        _data.writeInt(1);
        // The name sent is that of the nearest class in the hierarchy with a $$Parcelable
        // companion, so the stub builds that class's wrapper.
        Class parcelClass = getParcelerClass(state);
        String cls = parcelClass.getName();
        _data.writeString(cls);
        Parcels.wrap(parcelClass, state).writeToParcel(_data, 0);
      }
      else
        _data.writeInt(0);

      _data.writeMap(__global_properties);
      this.mRemote.transact(TRANSACTION_onSystemStateChanged_0, _data, _reply, 0);
      // The reply starts with a status int, and a nonzero status becomes an exception rethrown in
      // the caller's thread.
      RuntimeException __remoteRuntimeException = (RuntimeException)checkException(_reply);
      if(__remoteRuntimeException != null)
        throw __remoteRuntimeException;
    }
    catch(RemoteException _exception)
    {
      throw new RuntimeException(_exception);
    }
    finally
    {
      _reply.recycle();
      _data.recycle();
    }
  }

  public void onDeviceModeChanged( boolean need_update,  boolean need_backup)
  {
    __checkProxy();
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.poly.polyos.system.IPolySystemListener");
      // Booleans travel as 1 or 0; the stub treats any nonzero int as true.
      _data.writeInt(need_update ? 1 : 0);
      _data.writeInt(need_backup ? 1 : 0);
      _data.writeMap(__global_properties);
      this.mRemote.transact(TRANSACTION_onDeviceModeChanged_1, _data, _reply, 0);
      RuntimeException __remoteRuntimeException = (RuntimeException)checkException(_reply);
      if(__remoteRuntimeException != null)
        throw __remoteRuntimeException;
    }
    catch(RemoteException _exception)
    {
      throw new RuntimeException(_exception);
    }
    finally
    {
      _reply.recycle();
      _data.recycle();
    }
  }

  @Override
  public void onDevicePluginChanged(DevicePluginState state)
  {
    __checkProxy();
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.poly.polyos.system.IPolySystemListener");

      if(state != null)
      {
        _data.writeInt(1);
        Class parcelClass = getParcelerClass(state);
        String cls = parcelClass.getName();
        _data.writeString(cls);
        Parcels.wrap(parcelClass, state).writeToParcel(_data, 0);
      }
      else
        _data.writeInt(0);

      _data.writeMap(__global_properties);
      this.mRemote.transact(TRANSACTION_onDevicePluginChanged_2, _data, _reply, 0);
      RuntimeException __remoteRuntimeException = (RuntimeException)checkException(_reply);
      if(__remoteRuntimeException != null)
        throw __remoteRuntimeException;
    }
    catch(RemoteException _exception)
    {
      throw new RuntimeException(_exception);
    }
    finally
    {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Forwards binder death to a RemoterProxyListener; its field is nulled on unregister, so a late
   * binderDied does nothing.
   */
  private static class DeathRecipient implements IBinder.DeathRecipient
  {
    private RemoterProxyListener proxyListener;
    DeathRecipient(RemoterProxyListener proxyListener)
    {
      this.proxyListener = proxyListener;
    }
    
    @Override
    public void binderDied()
    {
      if(this.proxyListener != null)
      {
        this.proxyListener.onProxyDead();
      }
    }
  }
    private  com.poly.polyos.system.IPolySystemListener_Proxy.DeathRecipient proxyListener;

    /**
     * Drops any earlier recipient first, so at most one DeathRecipient is linked per proxy.
     */
    public void registerProxyListener(RemoterProxyListener proxyListener)
    {
      unRegisterProxyListener(null);
      this.proxyListener = new com.poly.polyos.system.IPolySystemListener_Proxy.DeathRecipient(proxyListener);
      linkToDeath(this.proxyListener);
    }
  
    /**
     * Unlinks the current recipient and clears its listener, so a death notice still on its way is
     * dropped.
     */
    public void unRegisterProxyListener(RemoterProxyListener proxyListener)
    {
      if (this.proxyListener != null)
      {
        unlinkToDeath(this.proxyListener);
        this.proxyListener.proxyListener = null;
      }
      this.proxyListener = null;
    }
  
    public void linkToDeath(IBinder.DeathRecipient death)
    {
      try {
        // Failures are ignored, so linking to an already dead binder gives neither a callback nor
        // an error.
        this.mRemote.linkToDeath(death, 0);
      } catch (Exception ignored) {
      }
    }
  
    public void unlinkToDeath(IBinder.DeathRecipient death)
    {
      try {
        this.mRemote.unlinkToDeath(death, 0);
      } catch (Exception ignored) {
      }
    }
  
    /**
     * Returns false when the check throws, for example after destroyProxy has cleared mRemote.
     */
    public boolean isRemoteAlive()
    {
      boolean flag = false;
      try {
        flag = this.mRemote.isBinderAlive();
      } catch (Exception ignored) {
      }
      return flag;
    }
    
  /**
   * Status 0 means success. REMOTER_EXCEPTION_CODE (-99999) is followed by a message and the
   * serialized Throwable, which is returned as is. Any other nonzero status yields a
   * RuntimeException carrying only the message.
   */
  private java.lang.Throwable checkException(Parcel reply)
  {
    int state = reply.readInt();
    Throwable t = null;
    if(state != 0)
    {
      String message = reply.readString();
      if(state == REMOTER_EXCEPTION_CODE)
        t = (Throwable)reply.readSerializable();
      else
        t = new RuntimeException(message);
    }
    return t;
  }


  private int __getStubID()
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.poly.polyos.system.IPolySystemListener");
      this.mRemote.transact(TRANSACTION__getStubID, _data, _reply, 0);
      RuntimeException __remoteRuntimeException = (RuntimeException)checkException(_reply);
      if(__remoteRuntimeException != null)
        throw __remoteRuntimeException;

      int i = _reply.readInt();
      return i;
    }
    catch(RemoteException _exception)
    {
      throw new RuntimeException(_exception);
    }
    finally
    {
      _reply.recycle();
      _data.recycle();
    }
  }

  private int __getStubProcessID()
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.poly.polyos.system.IPolySystemListener");
      this.mRemote.transact(TRANSACTION__getStubProcessID, _data, _reply, 0);
      RuntimeException __remoteRuntimeException = (RuntimeException)checkException(_reply);
      if(__remoteRuntimeException != null)
        throw __remoteRuntimeException;

      int i = _reply.readInt();
      return i;
    }
    catch(RemoteException _exception)
    {
      throw new RuntimeException(_exception);
    }
    finally
    {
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
    // Proxies are equal when they reach the same service hash in the same stub process, even if
    // they wrap different IBinder objects.
    return (obj instanceof IPolySystemListener_Proxy) &&
        (obj.hashCode() == hashCode()) && (this._stubProcess == ((IPolySystemListener_Proxy)obj)._stubProcess);
  }

  @Override
  public String toString() {
    return "IPolySystemListener_Proxy[ "+_stubProcess+":"+_binderID+"]";
  }

  /**
   * Destroys and forgets the stub mapped to obj; a null or unknown key does nothing.
   */
  public void destroyStub(Object obj)
  {
    if(obj != null) {
      synchronized (stubMap) {
        IBinder remoteStub = stubMap.get(obj);
        if(remoteStub != null)
        {
          ((RemoterStub)remoteStub).destroyStub();
          stubMap.remove(obj);
        }
      }
    }
  }

  private void __checkProxy()
  {
    if(mRemote == null)
      throw new RuntimeException("Trying to use a destroyed Proxy");
  }

  /**
   * Clears mRemote first so that later calls fail fast, then drops the death listener and destroys
   * every stub in stubMap.
   */
  public void destroyProxy()
  {
    this.mRemote = null;
    unRegisterProxyListener(null);
    synchronized (stubMap)
    {
      Collection<IBinder> values = stubMap.values();
      for (IBinder value : values) {
        ((RemoterStub)value).destroyStub();
      }
      stubMap.clear();
    }
  }

  /**
   * Weak keys let entries vanish once their key object is unreferenced; access is synchronized on
   * the map itself.
   */
  private Map<Object, IBinder> stubMap = new WeakHashMap<Object, IBinder>();
  public void setRemoterGlobalProperties(Map<String, Object> _global_properties) {
    this.__global_properties = _global_properties;
  }
  
  /**
   * Walks up from the runtime class until ClassName$$Parcelable loads. For example, a PackageInfo
   * finds PackageInfo$$Parcelable at once and returns PackageInfo.class. It returns null if no
   * class in the chain has a companion.
   */
  private Class getParcelerClass(Object obj)
  {
    if(obj != null)
    {
      boolean found = false;
      Class parcelClass = obj.getClass();
      while(!found && parcelClass != null) {
        try {
          Class.forName(parcelClass.getName()+"$$Parcelable");
          found = true;
        } catch (ClassNotFoundException e) {
          parcelClass = parcelClass.getSuperclass();
        }
      }
      return parcelClass;
    }
    return null;
  }
  
  
  /**
   * Rebuilds an object through the companion's CREATOR and getParcel; any failure yields null.
   */
  private Object getParcelerObject(String parcelName, Parcel parcel)
  {
    try {
      Parcelable.Creator creator = (Parcelable.Creator)Class.forName(parcelName+"$$Parcelable").getField("CREATOR").get(null);
      Object parcelerObject = creator.createFromParcel(parcel);
      return parcelerObject.getClass().getMethod("getParcel").invoke(parcelerObject);
    } catch(Exception e) {
    }
    return null;
  }
  
}
