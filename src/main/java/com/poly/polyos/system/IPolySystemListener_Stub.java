/*
 * Server side of the IPolySystemListener callback interface. onTransact remaps the incoming code,
 * checks the interface token and unpacks the arguments in the order the proxy wrote them. It then
 * sets the sent global properties around the call to the wrapped service object and writes a
 * status to the reply. A Throwable raised while handling a two-way call goes back as a serialized
 * exception in the reply. Codes 4 and 5 report the service hash and this process's ID for the
 * proxy's identity.
 */
package com.poly.polyos.system;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import java.util.Map;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

public class IPolySystemListener_Stub extends Binder implements RemoterStub
{
  private static final String DESCRIPTOR = "com.poly.polyos.system.IPolySystemListener";
  private IPolySystemListener serviceImpl;
  private static final int REMOTER_EXCEPTION_CODE = -99999;
  protected static final int TRANSACTION_onSystemStateChanged_0 = 0x1;
  protected static final int TRANSACTION_onDeviceModeChanged_1 = 2;
  protected static final int TRANSACTION_onDevicePluginChanged_2 = 3;
  private static final int TRANSACTION__getStubID = 4;
  private static final int TRANSACTION__getStubProcessID = 5;
  private BinderWrapper binderWrapper;
  /**
   * This is static, so setStubProxyCheck turns code remapping on or off for every stub in the
   * process.
   */
  private static boolean __checkStubProxyMatch = true;
  /**
   * Number of callback methods this stub knows; the internal codes start one past it.
   */
  private static final int __lastMethodIndex = 3;
  private int __lastMethodIndexOfProxy = -1;

  private static class BinderWrapper implements IInterface
  {
    private IBinder binder;
    BinderWrapper(IBinder binder)
    {
      this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
      return this.binder;
    }
  }

  public IPolySystemListener_Stub(IPolySystemListener service)
  {
    this.serviceImpl = service;
    this.binderWrapper = new BinderWrapper(this);
    attachInterface(this.binderWrapper, "com.poly.polyos.system.IPolySystemListener");
  }

  @Override
  public boolean onTransact(int _transCode, Parcel data, Parcel reply, int flag)
      throws RemoteException
  {
      try {
      // Remapping happens before the switch, so a proxy with a different method count still
      // reaches the internal codes 4 and 5.
      int transCode__1 = mapTransactionCode(_transCode);
      switch(transCode__1)
      	{
    case 1:
    {
      // A token mismatch throws, and the catch below returns it to the caller as a remote
      // exception.
      data.enforceInterface("com.poly.polyos.system.IPolySystemListener");
      // Runs after the token check and before any argument is read; an exception here aborts the
      // call and is reported back.
      onDispatchTransaction(_transCode);
      com.poly.polyos.system.SystemState state;
      if(data.readInt()!=0)
      state = (com.poly.polyos.system.SystemState) readParcelerObject(com.poly.polyos.system.SystemState.class, data);
      else
      state = null;
      Map map = data.readHashMap(getClass().getClassLoader());    
      {
      // The properties are set only for the span of the service call and reset after it returns.
      RemoterGlobalProperties.set((map));
      }
      this.serviceImpl.onSystemStateChanged(state);
      RemoterGlobalProperties.reset();
      reply.writeNoException();
      return true;
    }
    case 2:
    {
      data.enforceInterface("com.poly.polyos.system.IPolySystemListener");
      onDispatchTransaction(_transCode);
      boolean need_update;
      need_update = data.readInt()!=0;
      boolean need_backup;
      need_backup = data.readInt()!=0;
      Map map = data.readHashMap(getClass().getClassLoader());    
      {
      RemoterGlobalProperties.set((map));
      }
      this.serviceImpl.onDeviceModeChanged(need_update, need_backup);
      RemoterGlobalProperties.reset();
      reply.writeNoException();
      return true;
    }
    case 3:
    {
      data.enforceInterface("com.poly.polyos.system.IPolySystemListener");
      onDispatchTransaction(_transCode);
      com.poly.polyos.system.DevicePluginState state;
      if(data.readInt()!=0)
      state = (com.poly.polyos.system.DevicePluginState) readParcelerObject(com.poly.polyos.system.DevicePluginState.class, data);
      else
      state = null;
      Map map = data.readHashMap(getClass().getClassLoader());    
      {
      RemoterGlobalProperties.set((map));
      }
      this.serviceImpl.onDevicePluginChanged(state);
      RemoterGlobalProperties.reset();
      reply.writeNoException();
      return true;
    }
    case 4:
    {
      data.enforceInterface("com.poly.polyos.system.IPolySystemListener");
      reply.writeNoException();
      reply.writeInt(this.serviceImpl.hashCode());
      return true;
    }
    case 5:
    {
      data.enforceInterface("com.poly.polyos.system.IPolySystemListener");
      reply.writeNoException();
      reply.writeInt(android.os.Process.myPid());
      return true;
    }
    case INTERFACE_TRANSACTION:
    {
      reply.writeString(DESCRIPTOR);
      return true;
    }
    }
      } catch (Throwable t) {
        // One-way calls have no reply to carry the error, so it is logged and rethrown.
        if((flag & IBinder.FLAG_ONEWAY) != 0)
        {
          Log.w(this.serviceImpl.getClass().getName(), "Binder call failed.", t);
          throw new RuntimeException(t);
        }
        else
        {
          // Rewinds the reply so that earlier output is overwritten by the layout checkException
          // reads: the code, the message, then the serialized Throwable.
          reply.setDataPosition(0);
          reply.writeInt(REMOTER_EXCEPTION_CODE);
          reply.writeString(t.getMessage());
          reply.writeSerializable(t);
          return true;
        }
      }
    return super.onTransact(_transCode, data, reply, flag);
  }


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
   * Loads the sent name with expectedType's class loader, without initializing it, and rejects it
   * unless it is expectedType or a subtype. A null or unloadable name gives null.
   */
  private Object readParcelerObject(Class<?> expectedType, Parcel parcel)
  {
    String parcelName = parcel.readString();
    if (parcelName == null)
      return null;
    Class<?> parcelClass;
    try {
      parcelClass = Class.forName(parcelName, false, expectedType.getClassLoader());
    } catch (ClassNotFoundException e) {
      return null;
    }
    if (!expectedType.isAssignableFrom(parcelClass))
      throw new IllegalArgumentException("Unexpected parcel type " + parcelName);
    return getParcelerObject(parcelName, parcel);
  }

  /**
   * Reads the Parceler body through the companion's CREATOR and unwraps it with getParcel; any
   * failure gives null.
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

  /**
   * Detaches the wrapper and the service object; later transactions then fail and are reported as
   * errors, and errors while detaching are ignored.
   */
  @Override
  public void destroyStub()
  {
    try {
      attachInterface(null, "com.poly.polyos.system.IPolySystemListener");
      this.binderWrapper.binder = null;
    }
    catch (Throwable t)
    {
    }
    this.serviceImpl = null;
  }

  /**
   * The first code seen is taken as the proxy's getStubID, so the proxy's last method index is
   * that code minus 1. With this stub's 3, a proxy with 2 methods sends getStubID as 3, which maps
   * to 3-2+3 = 4. A proxy with 5 methods sends 6, which maps to 4, while its codes 4 and 5 name
   * methods this stub lacks and throw.
   */
  private int mapTransactionCode(int _transCode)
  {
    if(!__checkStubProxyMatch || _transCode == INTERFACE_TRANSACTION) {
      return _transCode;
    }
    int lastMethodProxyIndex = this.__lastMethodIndexOfProxy;
    if(lastMethodProxyIndex == -1)
    {
      this.__lastMethodIndexOfProxy = (_transCode - 1);
      lastMethodProxyIndex = _transCode-1;
    }
    if(lastMethodProxyIndex < __lastMethodIndex)
    {
      if(_transCode <= lastMethodProxyIndex)
        return _transCode;
      _transCode = _transCode-lastMethodProxyIndex+__lastMethodIndex;
    }
    else if(lastMethodProxyIndex > __lastMethodIndex)
    {
      if(_transCode <= lastMethodProxyIndex) {
        if(_transCode > __lastMethodIndex) {
          throw new RuntimeException("Interface mismatch between Proxy and Stub " + _transCode + " [" + __lastMethodIndex + "]. Use same interface for both client and server");
        }
        return _transCode;
      }
      _transCode = _transCode-lastMethodProxyIndex+__lastMethodIndex;
    }
    return _transCode;
  }

  public static void setStubProxyCheck(boolean enabled)
  {
    __checkStubProxyMatch = enabled;
  }


  /**
   * Hook for subclasses, called with the unmapped code; throwing from it rejects the call.
   */
  protected void onDispatchTransaction(int transactionId) throws Exception
  {
  }
}
