/*
 * Defines a Binder call contract with a server-side skeleton and a client-side proxy. A call on
 * the proxy is packed into a Parcel behind an interface token and sent through transact with a
 * numeric code. Stub.onTransact unpacks it, invokes the abstract method on the implementing
 * subclass and writes any result or status back. Stub.asInterface picks between a same-process
 * object and a Proxy, so both sides must agree on every code and on the exact order and encoding
 * of each argument. When transact reports failure, proxies fall back to an implementation
 * registered once through setDefaultImpl, and Default offers one that does nothing.
 */
package com.poly.polylib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.poly.polylib.softupdate.SoftupdateStatus;

import java.util.List;
import java.util.Map;

/**
 * Every method declares RemoteException because a Proxy forwards it to another process. A service
 * provides the bodies by subclassing Stub.
 */
public interface IMrConnector extends IInterface {

  /**
   * The proxy sends this call one-way with no reply parcel, so the caller does not wait for the
   * service and never sees an exception raised by it.
   */
  public void registerListener(IMrConnectorListener listener) throws RemoteException;
  
  public void unregisterListener(IMrConnectorListener listener) throws RemoteException;

  /**
   * The raw Map travels with Parcel.writeMap and comes back through readHashMap, so its keys and
   * values must be types that Parcel can write.
   */
  public Map getValue(List<String> keys) throws RemoteException;

  public void setValue(Map values) throws RemoteException;

  public void setSleepState(boolean sleepState) throws RemoteException;
  
  public void sendScanCodeKeyEvent(ScanCodeKeyEventType eventType, int scanCode) throws RemoteException;

  public void registerApp(String app, IMrAppListener listener) throws RemoteException;
  
  public void unregisterApp(String app) throws RemoteException;

  public void sendRemoteMessage(String message, String payload, IMrMessageListener listener) throws RemoteException;

  public boolean isAppRegistered(RemoteEndPoint remoteEndPoint, String app) throws RemoteException;
  
  public boolean prepareSystemLogs(String exportFolder) throws RemoteException;
  
  public void sendSoftupdateStatus(SoftupdateStatus softupdateStatus, int progress) throws RemoteException;
  
  public void volumeChanged(String audioStream, int volume) throws RemoteException;

  public int getVolume(String audioStream) throws RemoteException;
  
  public void sendRemoteMessageSensitive(String message, String payload, IMrMessageListener listener, boolean sensitive) throws RemoteException;
  
  /**
   * Server-side base class: a service extends it, fills in the interface methods, and hands it out
   * as an IBinder.
   */
  public static abstract class Stub extends Binder implements IMrConnector
  {
    /**
     * Every proxy call writes this token first and every stub case checks it with
     * enforceInterface, so changing it on only one side makes every call fail the check.
     */
    private static final String DESCRIPTOR = "com.poly.polylib.IMrConnector";
    /**
     * These numbers match the literal case labels in onTransact and the literal codes in each
     * Proxy transact call, so renumbering one place alone would route calls to the wrong method.
     */
    static final int TRANSACTION_registerListener = 1;
    static final int TRANSACTION_unregisterListener = 2;
    static final int TRANSACTION_getValue = 3;
    static final int TRANSACTION_setValue = 4;
    static final int TRANSACTION_setSleepState = 5;
    static final int TRANSACTION_sendScanCodeKeyEvent = 6;
    static final int TRANSACTION_registerApp = 7;
    static final int TRANSACTION_unregisterApp = 8;
    static final int TRANSACTION_sendRemoteMessage = 9;
    static final int TRANSACTION_isAppRegistered = 10;
    static final int TRANSACTION_prepareSystemLogs = 11;
    static final int TRANSACTION_sendSoftupdateStatus = 12;
    static final int TRANSACTION_volumeChanged = 13;
    static final int TRANSACTION_getVolume = 14;
    static final int TRANSACTION_sendRemoteMessageSensitive = 15;

    public Stub()
    {
      // Registering this object under the descriptor lets queryLocalInterface in asInterface find
      // it when the caller shares its process.
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null. A same-process binder gives back the Stub itself, so calls skip
     * parcelling. Any other binder is wrapped in a new Proxy.
     */
    public static IMrConnector asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }

      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      // The instanceof test guards the cast in case an object registered under this descriptor
      // does not implement the interface.
      if ((iInterface != null) && ((iInterface instanceof IMrConnector))) {
        return (IMrConnector)iInterface;
      }

      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      // The Stub is itself the Binder, whereas a Proxy returns the remote binder it wraps.
      return this;
    }

    /**
     * Each case checks the token, reads the arguments in the order the proxy wrote them, calls the
     * method, then writes writeNoException followed by any result. The proxy's readException and
     * result reads depend on exactly that layout.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code) {
      // This code is answered by writing only the descriptor string, without enforceInterface or a
      // no-exception header.
      case 1598968902:
        reply.writeString(DESCRIPTOR);
        return true;
      // Nothing goes into reply here, matching the proxy, which sends this code one-way and passes
      // no reply parcel.
      case 1:
        data.enforceInterface(DESCRIPTOR);
        registerListener(IMrConnectorListener.Stub.asInterface(data.readStrongBinder()));
        return true;
      case 2:
        data.enforceInterface(DESCRIPTOR);
        unregisterListener(IMrConnectorListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 3: {
        data.enforceInterface(DESCRIPTOR);
        // The key list is rebuilt from the proxy's writeStringList, and the resulting map is
        // written after the no-exception header so the proxy can read it back with readHashMap.
        Map _result = getValue(data.createStringArrayList());
        reply.writeNoException();
        reply.writeMap(_result);
        return true;
      }
      case 4:
        data.enforceInterface(DESCRIPTOR);
        // The map is read with the class loader of the runtime Stub subclass, which must be able
        // to load any parcelable classes stored as values.
        setValue(data.readHashMap(getClass().getClassLoader()));
        reply.writeNoException();
        return true;
      case 5:
        data.enforceInterface(DESCRIPTOR);
        // Booleans travel as ints, and any non-zero value counts as true.
        setSleepState(data.readInt() != 0);
        reply.writeNoException();
        return true;
      case 6: {
        data.enforceInterface(DESCRIPTOR);
        ScanCodeKeyEventType _arg0;
        // A leading int flags whether an object follows. For example, a null eventType makes the
        // proxy write 0 then the scan code, so this reads 0, sets null, and the next readInt
        // yields the scan code.
        if (data.readInt() != 0) {
          _arg0 = ScanCodeKeyEventType.CREATOR
            .createFromParcel(data);
        }
        else {
          _arg0 = null;
        }
        // Java evaluates arguments left to right, so the scan code is read only after the optional
        // parcelable, in the same order the proxy wrote them.
        sendScanCodeKeyEvent(_arg0, data.readInt());
        reply.writeNoException();
        return true;
      }
      case 7:
        data.enforceInterface(DESCRIPTOR);
        registerApp(data.readString(), IMrAppListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 8:
        data.enforceInterface(DESCRIPTOR);
        unregisterApp(data.readString());
        reply.writeNoException();
        return true;
      case 9:
        data.enforceInterface(DESCRIPTOR);
        // Three values are read in order: two strings, then a binder turned back into a listener
        // proxy, or null if none was sent.
        sendRemoteMessage(data.readString(), data.readString(), IMrMessageListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 10: {
        data.enforceInterface(DESCRIPTOR);
        RemoteEndPoint _arg0;
        // The same presence flag precedes the end point, and the app string follows it.
        if (data.readInt() != 0) {
          _arg0 = RemoteEndPoint.CREATOR
            .createFromParcel(data);
        }
        else {
          _arg0 = null;
        }
        boolean _result = isAppRegistered(_arg0, data.readString());
        reply.writeNoException();
        // The boolean result goes back as 1 or 0, and the proxy turns it back with != 0.
        reply.writeInt(_result ? 1 : 0);
        return true;
      }
      case 11: {
        data.enforceInterface(DESCRIPTOR);
        boolean _result = prepareSystemLogs(data.readString());
        reply.writeNoException();
        reply.writeInt(_result ? 1 : 0);
        return true;
      }
      case 12: {
        data.enforceInterface(DESCRIPTOR);
        SoftupdateStatus _arg0;
        // The optional status object is read under a presence flag before the int that follows it.
        if (data.readInt() != 0) {
          _arg0 = SoftupdateStatus.CREATOR
            .createFromParcel(data);
        }
        else {
          _arg0 = null;
        }
        sendSoftupdateStatus(_arg0, data.readInt());
        reply.writeNoException();
        return true;
      }
      case 13:
        data.enforceInterface(DESCRIPTOR);
         volumeChanged(data.readString(), data.readInt());
         reply.writeNoException();
         return true;
       case 14: {
         data.enforceInterface(DESCRIPTOR);
          int _result = getVolume(data.readString());
          reply.writeNoException();
          // The volume is written after the no-exception header, where the proxy's readInt expects
          // it.
          reply.writeInt(_result);
          return true;
       }
        
       case TRANSACTION_sendRemoteMessageSensitive: {
          data.enforceInterface(DESCRIPTOR);
          // The fourth argument is an int after the binder, and any non-zero value counts as true.
          sendRemoteMessageSensitive(data.readString(), data.readString(), IMrMessageListener.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0);
          reply.writeNoException();
          return true;
       }      
        
      }
      // Codes not matched above fall through to Binder's own handling.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy
      implements IMrConnector
    {
      private IBinder mRemote;
      /**
       * This field is public and static, so one fallback is shared by every proxy in the process.
       * Stub.setDefaultImpl sets it.
       */
      public static IMrConnector sDefaultImpl;

      Proxy(IBinder remote)
      {
        mRemote = remote;
      }

      public IBinder asBinder()
      {
        return mRemote;
      }

      public void registerListener(IMrConnectorListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(Stub.DESCRIPTOR);
          data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          // Flag 1 is Binder's one-way flag, and no reply parcel is passed, so the call is queued
          // and returns without reading anything back.
          boolean _status = mRemote.transact(1, data, null, 1);
          // The fallback runs only when transact returns false and a default is set. Otherwise the
          // method simply returns.
          if ((!_status) && (Stub.getDefaultImpl() != null)) {
            Stub.getDefaultImpl().registerListener(listener);
            return;
          }
          return;
        }
        finally {
          data.recycle();
        }
      }

      public void unregisterListener(IMrConnectorListener listener)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        // Both parcels come from the Parcel pool and must be recycled exactly once, which the
        // finally block ensures.
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(Stub.DESCRIPTOR);
          _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          boolean _status = mRemote.transact(2, _data, _reply, 0);
          if ((!_status) && (Stub.getDefaultImpl() != null)) {
            Stub.getDefaultImpl().unregisterListener(listener);
            return;
          }
          // This rethrows any exception the service recorded in the reply. It must run before any
          // result is read, because the exception header comes first.
          _reply.readException();

          return;
        }
        finally
        {
          // Recycling in finally returns the parcels to the pool even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
      }

      public Map getValue(List<String> keys)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(Stub.DESCRIPTOR);
          _data.writeStringList(keys);
          boolean _status = mRemote.transact(3, _data, _reply, 0);
          if ((!_status) && (Stub.getDefaultImpl() != null)) {
            return Stub.getDefaultImpl().getValue(keys);
          }
          _reply.readException();

          // The map is rebuilt with the proxy's own class loader, which must be able to load any
          // parcelable values the service returned.
          return _reply.readHashMap(getClass().getClassLoader());
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void setValue(Map uiValues)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(Stub.DESCRIPTOR);
          // writeMap writes each entry with its type, and the stub reads it back with readHashMap.
          _data.writeMap(uiValues);
          boolean _status = mRemote.transact(4, _data, _reply, 0);
          if ((!_status) && (Stub.getDefaultImpl() != null)) {
            Stub.getDefaultImpl().setValue(uiValues);
            return;
          }
          _reply.readException();

          return;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void setSleepState(boolean sleepState)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(Stub.DESCRIPTOR);
          // The boolean is encoded as 1 or 0 to match the stub's readInt() != 0.
          _data.writeInt(sleepState ? 1 : 0);
          boolean _status = mRemote.transact(5, _data, _reply, 0);
          if ((!_status) && (Stub.getDefaultImpl() != null)) {
            Stub.getDefaultImpl().setSleepState(sleepState);
            return;
          }
          _reply.readException();

          return;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void sendScanCodeKeyEvent(ScanCodeKeyEventType eventType, int scanCode)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(Stub.DESCRIPTOR);
          // The presence flag lets a null event type cross the call. It writes 0 and no object,
          // and the stub yields null.
          if (eventType != null) {
            _data.writeInt(1);
            eventType.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // The scan code must come after the optional parcelable, because the stub reads it last.
          _data.writeInt(scanCode);
          boolean _status = mRemote.transact(6, _data, _reply, 0);
          if ((!_status) && (Stub.getDefaultImpl() != null)) {
            Stub.getDefaultImpl().sendScanCodeKeyEvent(eventType, scanCode);
            return;
          }
          _reply.readException();

          return;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void registerApp(String app, IMrAppListener listener)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(Stub.DESCRIPTOR);
          _data.writeString(app);
          // A null listener is sent as a null binder, and the stub's asInterface turns it back
          // into null.
          _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          boolean _status = mRemote.transact(7, _data, _reply, 0);
          if ((!_status) && (Stub.getDefaultImpl() != null)) {
            Stub.getDefaultImpl().registerApp(app, listener);
            return;
          }
          _reply.readException();

          return;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void unregisterApp(String app)
        throws RemoteException
      {
        Parcel _data= Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(Stub.DESCRIPTOR);
          _data.writeString(app);
          boolean _status = mRemote.transact(8, _data, _reply, 0);
          if ((!_status) && (Stub.getDefaultImpl() != null)) {
            Stub.getDefaultImpl().unregisterApp(app);
            return;
          }
          _reply.readException();

          return;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      /**
       * The two strings and the binder are written in the order the stub reads them in case 9.
       */
      public void sendRemoteMessage(String destEngineName, String messageJSON, IMrMessageListener listener)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(Stub.DESCRIPTOR);
          _data.writeString(destEngineName);
          _data.writeString(messageJSON);
          _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          boolean _status = mRemote.transact(9, _data, _reply, 0);
          if ((!_status) && (Stub.getDefaultImpl() != null)) {
            Stub.getDefaultImpl().sendRemoteMessage(destEngineName, messageJSON, listener);
            return;
          }
          _reply.readException();

          return;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public boolean isAppRegistered(RemoteEndPoint remoteEndPoint, String app)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(Stub.DESCRIPTOR);
          // The end point is written under the same 1/0 presence flag, ahead of the app string.
          if (remoteEndPoint != null) {
            _data.writeInt(1);
            remoteEndPoint.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(app);
          boolean _status = mRemote.transact(10, _data, _reply, 0);
          if ((!_status) && (Stub.getDefaultImpl() != null)) {
            return 
              Stub.getDefaultImpl().isAppRegistered(remoteEndPoint, app);
          }
          _reply.readException();

          // The stub writes 1 or 0, so any non-zero int is taken as true.
          return _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public boolean prepareSystemLogs(String subFolder)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(Stub.DESCRIPTOR);
          _data.writeString(subFolder);
          boolean _status = mRemote.transact(11, _data, _reply, 0);
          if ((!_status) && (Stub.getDefaultImpl() != null)) {
            return Stub.getDefaultImpl().prepareSystemLogs(subFolder);
          }
          _reply.readException();

          // The result is read only after readException has confirmed the service did not throw.
          return _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void sendSoftupdateStatus(SoftupdateStatus softupdateStatus, int versionCode) throws RemoteException
     {
       Parcel _data = Parcel.obtain();
       Parcel _reply = Parcel.obtain();
       try {
         _data.writeInterfaceToken(Stub.DESCRIPTOR);
         // The optional status object goes under a presence flag, and the int argument follows it.
         if (softupdateStatus != null) {
        	_data.writeInt(1);
           softupdateStatus.writeToParcel(_data, 0);
         }
         else {
           _data.writeInt(0);
         }
         _data.writeInt(versionCode);
         boolean _status = mRemote.transact(12, _data, _reply, 0);
         if ((!_status) && (Stub.getDefaultImpl() != null)) {
           Stub.getDefaultImpl().sendSoftupdateStatus(softupdateStatus, versionCode);
           return;
         }
         _reply.readException();

         return;
       }
       finally
       {
         _reply.recycle();
         _data.recycle();
       }
     }
      
      public void volumeChanged(String streamType, int volumeLevel)
              throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
              _data.writeInterfaceToken(Stub.DESCRIPTOR);
              _data.writeString(streamType);
              _data.writeInt(volumeLevel);
              boolean _status = mRemote.transact(13, _data, _reply, 0);
              if ((!_status) && (Stub.getDefaultImpl() != null)) {
              	Stub.getDefaultImpl().volumeChanged(streamType, volumeLevel);
                return;
              }
              // As a void call, it only checks for a remote exception and reads nothing else.
              _reply.readException();
            } finally {
              _reply.recycle();
              _data.recycle();
            }
       }
                
      public int getVolume(String streamType)
              throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            // Declaring result outside the try lets both branches assign it, and it is returned
            // only after finally has recycled the parcels.
            int result;
            try {
              _data.writeInterfaceToken(Stub.DESCRIPTOR);
              _data.writeString(streamType);
              boolean _status = mRemote.transact(14, _data, _reply, 0);
              if ((!_status) && (Stub.getDefaultImpl() != null)) {
                result = Stub.getDefaultImpl().getVolume(streamType);
              } else {
                _reply.readException();
                // The volume int follows the no-exception header written by the stub.
                result = _reply.readInt();
              }
            } finally {
              _reply.recycle();
              _data.recycle();
            }
            return result;
       }      
        
      public void sendRemoteMessageSensitive(String destEngineName, String messageJSON, IMrMessageListener listener, boolean isSensitive) throws RemoteException {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            _data.writeInterfaceToken(Stub.DESCRIPTOR);
            _data.writeString(destEngineName);
            _data.writeString(messageJSON);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            // The flag goes last, after the binder, matching the fourth read in the stub's case
            // 15.
            _data.writeInt(isSensitive?1:0);
            boolean _status = mRemote.transact(15, _data, _reply, 0);
            if ((!_status) && (Stub.getDefaultImpl() != null)) {
              Stub.getDefaultImpl().sendRemoteMessageSensitive(destEngineName, messageJSON, listener, isSensitive);
              return;
            }
            _reply.readException();
          } finally {
            _reply.recycle();
            _data.recycle();
          }
        }      
      
      public String getInterfaceDescriptor()
      {
        // Returns the same token the stub checks, so a caller can confirm which contract the
        // binder speaks.
        return Stub.DESCRIPTOR;
      }
    }

    /**
     * Only the first non-null implementation is kept. For example, setting A returns true, then
     * setting B returns false and A stays, while passing null always returns false.
     */
    public static boolean setDefaultImpl(IMrConnector impl) {
      if ((Proxy.sDefaultImpl == null) && (impl != null)) {
        Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    /**
     * Returns the shared fallback, or null if none was set, in which case proxies take the normal
     * reply path.
     */
    public static IMrConnector getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }
  }

/**
 * Implements every method as a no-op. Queries return null, false or 0, and asBinder returns null,
 * so this object has no Binder behind it.
 */
class Default implements IMrConnector
{
  @Override
  public void registerListener(IMrConnectorListener listener) throws RemoteException
  {
	  
  }

  @Override
  public void unregisterListener(IMrConnectorListener listener) throws RemoteException
  {
	  
  }
  @Override
  public IBinder asBinder() {
    return null;
  }

  @Override
  public void setSleepState(boolean sleepState) throws RemoteException {
	  
  }
  
  @Override
  public Map getValue(List<String> keys) throws RemoteException {
    // Returning null means callers of this implementation get no map at all, not an empty one.
    return null;
  }
  @Override
  public void setValue(Map uiValues) throws RemoteException {
	
  }

  @Override
  public void sendScanCodeKeyEvent(ScanCodeKeyEventType eventType, int scanCode) throws RemoteException {
	
  }

  @Override
  public void registerApp(String app, IMrAppListener listener) throws RemoteException {
	  
  }
  @Override
  public void unregisterApp(String app) throws RemoteException {
	  
  }
  
  @Override
  public void sendRemoteMessage(String destEngineName, String messageJSON, IMrMessageListener listener)
    throws RemoteException
  {
  }

  @Override
  public boolean isAppRegistered(RemoteEndPoint remoteEndPoint, String app) throws RemoteException
  {  
	  // Always reports the app as not registered, whatever arguments are passed.
	  return false;	  
  }

  @Override
  public boolean prepareSystemLogs(String subFolder) throws RemoteException
  {
	// Always reports failure without touching the file system.
	return false;  
  }
  
  @Override
  public void sendSoftupdateStatus(SoftupdateStatus softupdateStatus, int versionCode) throws RemoteException
  {
    
  }
  
  @Override
  public void volumeChanged(String streamType, int volumeLevel) throws RemoteException {

  }
  
  @Override
  public int getVolume(String streamType) throws RemoteException {
	// Always reports a volume of 0 for any stream string, including null.
	return 0;  
  }
  
  @Override
  public void sendRemoteMessageSensitive(String destEngineName, String messageJSON, IMrMessageListener listener, boolean isSensitive) throws RemoteException {
  }
}
}
