/*
 * Receives Binder transactions for the camera service interface, unpacks each call's arguments
 * from the incoming Parcel, invokes the matching method on the wrapped IPolyCameraService and
 * writes the result into the reply Parcel. onTransact first passes the code through
 * mapTransactionCode, which shifts codes when the calling proxy has a different method count, and
 * then picks a switch case using the constants at the end of the class. Parcel reads are
 * positional, so each case reads its arguments in the caller's write order, then a property map
 * that RemoterGlobalProperties holds while the service method runs. Custom objects travel as a
 * class name followed by a Parceler body, handled by getParcelerClass and the two
 * getParcelerObject helpers. destroyStub detaches the interface and drops the implementation.
 */
package com.poly.polyos.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

import java.lang.reflect.Field;
import java.util.List;

import org.parceler.Parcels;

/**
 * Extends Binder, so every incoming transaction for this object arrives at onTransact.
 */
public class IPolyCameraService_Stub extends Binder implements RemoterStub {
      /**
       * Equals the literal descriptor written in every case of onTransact and passed in the
       * constructor. Only destroyStub reads this field, so changing the descriptor means changing
       * the literals too.
       */
      private static final String DESCRIPTOR = "com.poly.polyos.camera.IPolyCameraService";
      /**
       * Highest code used by a service method (TRANSACTION_getMaxVirtualCameras_25).
       * mapTransactionCode compares the proxy's last index against it.
       */
      private static final int __lastMethodIndex = 26;
      private BinderWrapper binderWrapper;
      /**
       * Leading int of an error reply written by the catch in onTransact. The message and the
       * serialized Throwable follow it, in place of the writeNoException header.
       */
      private static final int REMOTER_EXCEPTION_CODE = -99999;
      /**
       * Proxy's last method index, which is -1 until the first remappable transaction fixes it. It
       * is set once per stub and never reset.
       */
      private int __lastMethodIndexOfProxy;
      /**
       * Static, so the setting affects every stub in the process. When false, mapTransactionCode
       * passes codes through unchanged.
       */
      private static boolean __checkStubProxyMatch = true;

      /**
       * Local IInterface handed to attachInterface. Its asBinder returns the stub until
       * destroyStub clears binder.
       */
      private static class BinderWrapper implements IInterface {
            private IBinder binder;
            BinderWrapper( IBinder binder )
            {
                  this.binder = binder;
            }
            public IBinder asBinder()
            {
                  return this.binder;
            }
      }

      /**
       * Target of every service call; null after destroyStub.
       */
      private IPolyCameraService serviceImpl;

      public IPolyCameraService_Stub( IPolyCameraService serviceImpl )
      {
            // -1 marks the proxy's method count as unknown until the first call arrives.
            this.__lastMethodIndexOfProxy = -1;
            this.serviceImpl = serviceImpl;
            // Registering the wrapper under the descriptor lets queryLocalInterface on this Binder
            // return the wrapper when the descriptor matches.
            binderWrapper = new BinderWrapper( this );
            attachInterface( this.binderWrapper, "com.poly.polyos.camera.IPolyCameraService" );
      }

      /**
       * Hook run with the raw, unmapped code after the interface check and before any argument is
       * read. It does nothing here; an exception it throws aborts the call and is reported through
       * the catch in onTransact.
       */
      protected void onDispatchTransaction( int code )
            throws Exception
      {

      }

      /**
       * Walks from the object's class up its superclass chain and returns the first class that has
       * a companion named with the $$Parcelable suffix. It returns null when the object is null or
       * when no class in the chain has a companion. For a subclass without a companion whose
       * parent has one, the parent is returned, so the value is written with the parent's Parceler
       * code and name.
       */
      private Class getParcelerClass( Object obj )
      {
            Class foundClass = null;
            if ( obj == null )
            {
                  return null;							
            }
            foundClass = obj.getClass();
            boolean found = false;
            while ( ( found == false ) && ( foundClass != null ) )
            {
                  try {
                        // Only whether the lookup succeeds matters; the loaded class is not kept.
                        Class.forName( foundClass.getName() + "$$Parcelable" );
                        found = true;
                  }
                  catch( ClassNotFoundException e )
                  {
                        // Stepping past Object gives null, which ends the loop and makes the
                        // method return null.
                        foundClass = foundClass.getSuperclass();
                  }
            }
            return foundClass;
      }

      /**
       * Rebuilds a value from the parcel. It loads the $$Parcelable companion of className, reads
       * its public static CREATOR, creates the wrapper from the parcel and unwraps it through its
       * getParcel method. Any failure along the way, such as a missing class, field or method, is
       * swallowed and yields null.
       */
      private Object getParcelerObject( String className, Parcel data )
      {
            try {
                  Class parcelableClass = Class.forName(className +"$$Parcelable");
                  Field creatorField = parcelableClass.getField( "CREATOR" );
                  Parcelable.Creator parcelerCreator = (Parcelable.Creator) creatorField.get( null );
                  Object parcelerObj = parcelerCreator.createFromParcel(data);
                  java.lang.reflect.Method getParcelMethod = parcelerObj.getClass().getMethod( "getParcel", (Class[]) null);
                  return getParcelMethod.invoke(parcelerObj);
            }catch( Exception e ){}
            return null;
      }	

      /**
       * Checks the class named by the caller before building anything. The class is loaded without
       * running its static initializer. Null is returned when the class cannot be loaded or is not
       * an expectedType, so the cast at each call site only ever sees a matching type or null.
       */
      private Object getParcelerObject( String className, Parcel data, Class expectedType )
      {
            try {
                  Class valueClass = Class.forName( className, false, getClass().getClassLoader() );
                  if ( !expectedType.isAssignableFrom( valueClass ) )
                  {
                        return null;
                  }
            }catch( Exception e ){
                  return null;
            }
            return getParcelerObject( className, data );
      }

      /**
       * Dispatches one transaction. Every handled case writes its reply and returns true, and
       * codes that match no case go to Binder's own handling with the original code. Any Throwable
       * from mapping, unpacking or the service call becomes an error reply, or is rethrown for
       * one-way calls.
       */
      @SuppressWarnings( "rawTypes" )
      public boolean onTransact( int code, Parcel data, Parcel reply, int flags )
            throws RemoteException
      {
            try {
                  // The mapped code only selects the case; onDispatchTransaction and the super
                  // call still receive the original code.
                  int mappedCode = mapTransactionCode( code );
                  switch( mappedCode )
                  {
                  // Answers an interface query with the descriptor string. This code is never
                  // remapped and needs no interface token.
                  case 1598968902:
                  {
                        reply.writeString("com.poly.polyos.camera.IPolyCameraService");
                        return true;
                  }
                  case    TRANSACTION_getCameras_0:
                  {
                        // Rejects the call unless the caller wrote the same descriptor token
                        // first. enforceInterface throws on a mismatch, and the catch below
                        // reports it.
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );		
                        CameraType _arg0;
                        _arg0 = null;
                        // A nonzero flag means a class name and a Parceler body follow; zero
                        // leaves the argument null.
                        if ( data.readInt() != 0 )
                        {
                              _arg0 = (CameraType) getParcelerObject( data.readString(), data, CameraType.class );
                        }
                        // The caller's property map comes after all the arguments, so it must be
                        // read last, or every later read would be misaligned. It stays in
                        // RemoterGlobalProperties only while the service method runs.
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        // The argument is null when the flag was zero or when the class check
                        // failed.
                        List<Camera> _result = serviceImpl.getCameras( _arg0 );
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        // A non-null list is written as its size, then each element's Parceler
                        // class name and body, with no per-element null flag. A null list is sent
                        // as size -1, so an empty list (size 0) stays distinguishable from null.
                        if (_result!=null) {
                              reply.writeInt(_result.size());
                              for (Camera cur : _result )
                              {
                                    Class parcelerClass = getParcelerClass( cur );
                                    reply.writeString( parcelerClass.getName() );
                                    Parcels.wrap( parcelerClass, cur ).writeToParcel(reply, 1);									
                              }
                        }else {
                              reply.writeInt(-1);
                        }
                        return true;
                  }
                  case TRANSACTION_getCamera_1:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        Camera _result = serviceImpl.getCamera(_arg0);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        // Single objects carry a 1/0 presence flag ahead of the class name and
                        // body, the same layout that is read for object arguments.
                        if ( _result != null )
                        {
                              reply.writeInt( 1 );
                              Class parcelerClass = getParcelerClass(_result);
                              // getParcelerClass gives null when no class in the chain has a
                              // Parceler companion, and the name is then written as null.
                              reply.writeString(parcelerClass != null ? parcelerClass.getName() : null );
                              Parcels.wrap( parcelerClass, _result ).writeToParcel(reply, 1);																
                        }
                        else
                        {
                              reply.writeInt(0);
                        }
                        return true;
                  }
                  case TRANSACTION_startMoving_2:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        CameraMoveDirection _arg1;
                        _arg1 = null;
                        // Same presence flag and class-name check as the argument of getCameras.
                        if ( data.readInt() != 0 )
                        {
                              _arg1 = (CameraMoveDirection)getParcelerObject( data.readString(), data, CameraMoveDirection.class );
                        }
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        serviceImpl.startMoving(_arg0, _arg1);
                        RemoterGlobalProperties.reset();
                        // Void methods reply with the no-exception header only.
                        reply.writeNoException();
                        return true;
                  }
                  case TRANSACTION_stopMoving_3:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        serviceImpl.stopMoving(_arg0);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        return true;
                  }
                  case TRANSACTION_getNumberOfPresets_4:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        int _result = serviceImpl.getNumberOfPresets(_arg0);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        // Ints go back as raw values with no presence flag.
                        reply.writeInt(_result);
                        return true;
                  }
                  case TRANSACTION_setPreset_5:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        int _arg1;
                        _arg1 = data.readInt();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        boolean _result = serviceImpl.setPreset(_arg0, _arg1);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        // Booleans travel as 1 or 0.
                        reply.writeInt(_result?1:0);
                        return true;
                  }
                  case TRANSACTION_goToPreset_6:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        int _arg1;
                        _arg1 = data.readInt();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        boolean _result = serviceImpl.goToPreset(_arg0, _arg1);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        reply.writeInt(_result?1:0);
                        return true;
                  }
                  case TRANSACTION_setAutoFraming_7:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        boolean _arg1;
                        // Any nonzero int is read as true.
                        _arg1 = data.readInt()!=0;
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        boolean _result = serviceImpl.setAutoFraming(_arg0, _arg1);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        reply.writeInt(_result?1:0);
                        return true;
                  }
                  case TRANSACTION_isAutoFramingOn_8:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        boolean _result = serviceImpl.isAutoFramingOn(_arg0);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        reply.writeInt(_result?1:0);
                        return true;
                  }
                  case TRANSACTION_getCameraCapability_9:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        CameraCapability _result = serviceImpl.getCameraCapability(_arg0);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        if (_result != null)
                        {
                              reply.writeInt( 1 );
                              Class parcelerClass = getParcelerClass(_result);
                              reply.writeString(parcelerClass != null ? parcelerClass.getName() : null );
                              Parcels.wrap( parcelerClass, _result ).writeToParcel(reply, 1);																
                        }
                        else
                        {
                              reply.writeInt(0);
                        }
                        return true;
                  }
                  case TRANSACTION_getCameraDeviceType_10:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        int _result = serviceImpl.getCameraDeviceType(_arg0);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                  }
                  case TRANSACTION_getCameraImageDataFormat_11:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        int _result = serviceImpl.getCameraImageDataFormat(_arg0);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                  }
                  case TRANSACTION_isCameraShutterOpen_12:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        boolean _result = serviceImpl.isCameraShutterOpen(_arg0);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        reply.writeInt(_result?1:0);
                        return true;
                  }
                  case TRANSACTION_registerCameraListener_13:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        IPolyCameraListener _arg0;
                        {
                              // A null binder gives a null listener. Otherwise each call wraps the
                              // binder in a new IPolyCameraListener_Proxy, so the register and
                              // unregister cases hand the service different proxy objects for the
                              // same binder.
                              IBinder _braceVar_0;
                              _braceVar_0 = data.readStrongBinder();
                              _arg0 = (_braceVar_0!=null?new IPolyCameraListener_Proxy(_braceVar_0):null);
                        }
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        serviceImpl.registerCameraListener(_arg0);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        return true;
                  }
                  case TRANSACTION_unRegisterCameraListener_14:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        IPolyCameraListener _arg0;
                        {
                              IBinder _braceVar_0;
                              _braceVar_0 = data.readStrongBinder();
                              _arg0 = (_braceVar_0!=null?new IPolyCameraListener_Proxy(_braceVar_0):null);
                        }
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        serviceImpl.unRegisterCameraListener(_arg0);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        return true;
                  }
                  case TRANSACTION_moveToHomePosition_15:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        boolean _result = serviceImpl.moveToHomePosition(_arg0);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        reply.writeInt(_result?1:0);
                        return true;
                  }
                  case TRANSACTION_selectCamera_16:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        serviceImpl.selectCamera(_arg0);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        return true;
                  }
                  case TRANSACTION_isPresetSaved_17:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        int _arg1;
                        _arg1 = data.readInt();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        boolean _result = serviceImpl.isPresetSaved(_arg0, _arg1);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        reply.writeInt(_result?1:0);
                        return true;
                  }
                  case TRANSACTION_deletePreset_18:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        int _arg1;
                        _arg1 = data.readInt();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        boolean _result = serviceImpl.deletePreset(_arg0, _arg1);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        reply.writeInt(_result?1:0);
                        return true;
                  }
                  case TRANSACTION_getPresetImageURL_19:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        int _arg1;
                        _arg1 = data.readInt();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        String _result = serviceImpl.getPresetImageURL(_arg0, _arg1);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        // A null URL is written as a null string, with no separate presence flag.
                        reply.writeString(_result);
                        return true;
                  }
                  case TRANSACTION_getTrackingMode_20:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        CameraTrackingMode _result = serviceImpl.getTrackingMode(_arg0);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        if ( _result != null )
                        {
                              reply.writeInt( 1 );
                              Class parcelerClass = getParcelerClass(_result);
                              reply.writeString(parcelerClass != null ? parcelerClass.getName() : null );
                              Parcels.wrap( parcelerClass, _result ).writeToParcel(reply, 1);						
                        }
                        else
                        {
                              reply.writeInt(0);
                        }
                        return true;
                  }
                  case TRANSACTION_setTrackingMode_21:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        String _arg1;
                        // The tracking mode arrives here as a plain string, while getTrackingMode
                        // returns a Parceler-encoded object.
                        _arg1 = data.readString();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        boolean _result = serviceImpl.setTrackingMode(_arg0, _arg1);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        reply.writeInt(_result?1:0);
                        return true;
                  }
                  case TRANSACTION_setVirtualCamerasEnabled_22:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        boolean _arg1;
                        _arg1 = data.readInt()!=0;
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        boolean _result = serviceImpl.setVirtualCamerasEnabled(_arg0, _arg1);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        reply.writeInt(_result?1:0);
                        return true;
                  }
                  case TRANSACTION_isVirtualCamerasEnabled_23:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        String _arg0;
                        _arg0 = data.readString();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        boolean _result = serviceImpl.isVirtualCamerasEnabled(_arg0);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        reply.writeInt(_result?1:0);
                        return true;
                  }
                  case TRANSACTION_setMaxVirtualCameras_24:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        int _arg0;
                        // This method takes no camera id; its only argument is the int count.
                        _arg0 = data.readInt();
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        boolean _result = serviceImpl.setMaxVirtualCameras(_arg0);
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        reply.writeInt(_result?1:0);
                        return true;
                  }
                  case TRANSACTION_getMaxVirtualCameras_25:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        onDispatchTransaction( code );
                        // The property map is still read even though the call has no arguments.
                        RemoterGlobalProperties.set(data.readHashMap(getClass().getClassLoader()));
                        int _result = serviceImpl.getMaxVirtualCameras();
                        RemoterGlobalProperties.reset();
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                  }
                  // Returns the implementation's hashCode as an identity for the stub. Like the
                  // case below, it skips onDispatchTransaction and reads no property map.
                  case TRANSACTION__getStubID:
                  {
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        reply.writeNoException();
                        reply.writeInt(serviceImpl.hashCode());
                        return true;
                  }
                  case TRANSACTION__getStubProcessID:
                        data.enforceInterface("com.poly.polyos.camera.IPolyCameraService");
                        reply.writeNoException();
                        // Process id of the process that hosts this stub.
                        reply.writeInt(android.os.Process.myPid());
                        return true;					
                  }
            }
            catch( Throwable e )
            {
                  // One-way calls have no reply to carry the error, so it is logged under the
                  // implementation's class name and rethrown.
                  if ((flags & IBinder.FLAG_ONEWAY) != 0)
                  {
                        Log.w(serviceImpl.getClass().getName(), "Binder call failed.", e);
                        throw new RuntimeException(e);
                  }
                  // Rewinds the reply so the error record is written from its start, over any
                  // header or partial result already written. The caller tells it apart from a
                  // normal reply by the leading REMOTER_EXCEPTION_CODE.
                  reply.setDataPosition(0);
                  reply.writeInt(REMOTER_EXCEPTION_CODE);
                  reply.writeString(e.getMessage());
                  reply.writeSerializable(e);
                  return true;				
            }
            // Reached only when no case matches, such as a mapped code outside 1 to 28 that is not
            // the interface query.
            return super.onTransact(code, data, reply, flags);
      }

      /**
       * Detaches the local interface and drops the wrapped binder and the implementation. Errors
       * while detaching are ignored, so serviceImpl is always cleared. Afterwards any case that
       * reaches serviceImpl fails with a NullPointerException, which a two-way caller receives as
       * an error reply.
       */
      public void destroyStub()
      {
            try{
                  attachInterface((IInterface)null, DESCRIPTOR);
                  binderWrapper.binder  = null;
            }catch( Throwable t )
            {
            }
            this.serviceImpl = null;
      }

      // Maps a proxy's transaction code onto this stub's codes when the proxy's interface has a different method count
      private int mapTransactionCode( int code )
      {
            // Interface queries and a disabled check pass through untouched, and they do not fix
            // the proxy's index.
            if ( !__checkStubProxyMatch || ( code==1598968902 ) )
            {
                  return code;
            }
            // The first remappable code fixes the proxy's last method index as that code minus
            // one. The mapping therefore assumes the first call uses the code just past the
            // proxy's own methods. For example, a first code of 27 gives 26, which matches this
            // stub.
            if ( __lastMethodIndexOfProxy == -1 )
            {
                  __lastMethodIndexOfProxy = code - 1;
            }	
            // Proxy with fewer methods: shared codes pass through and the proxy's trailing
            // internal codes shift up. With a proxy index of 24, code 24 stays 24, code 25 becomes
            // 25 - 24 + 26 = 27, and code 26 becomes 28.
            if ( __lastMethodIndexOfProxy < __lastMethodIndex )
            {
                  if ( code <= __lastMethodIndexOfProxy )
                  {
                        return code;
                  }
                  return ( code - __lastMethodIndexOfProxy + __lastMethodIndex);
            }
            // After the branch above, this holds only when both indexes are equal, and then codes
            // pass through unchanged.
            if ( __lastMethodIndexOfProxy <= __lastMethodIndex )
            {
                  return code;
            }
            // Proxy with more methods, for example a proxy index of 28. Codes up to 26 pass
            // through, 27 and 28 name methods this stub lacks and throw, and 29 and 30 map to 27
            // and 28.
            if ( code <= __lastMethodIndexOfProxy )
            {
                  if ( code <= __lastMethodIndex )
                  {
                        return code;
                  }
                  throw new RuntimeException( "Interface mismatch between Proxy and Stub " + code + " [" + __lastMethodIndex + "]. Use same interface for both client and server" );
            }
            return ( code - __lastMethodIndexOfProxy + __lastMethodIndex);
      }

      /**
       * Turns the remapping on or off for all stubs. A proxy index that is already fixed is kept.
       */
      public static void setStubProxyCheck(boolean enable)
      {
            __checkStubProxyMatch = enable;
      }
      /**
       * Service method codes run from 1 to 26 in interface order and must match the numbers the
       * proxy sends. mapTransactionCode only adjusts codes that fall past the shorter of the two
       * method lists.
       */
      protected static final int  TRANSACTION_getCameras_0=1;
      protected static final int  TRANSACTION_getCamera_1=2;
      protected static final int  TRANSACTION_startMoving_2=3;
      protected static final int  TRANSACTION_stopMoving_3=4;
      protected static final int  TRANSACTION_getNumberOfPresets_4=5;
      protected static final int  TRANSACTION_setPreset_5=6;
      protected static final int  TRANSACTION_goToPreset_6=7;
      protected static final int  TRANSACTION_setAutoFraming_7=8;
      protected static final int  TRANSACTION_isAutoFramingOn_8=9;
      protected static final int  TRANSACTION_getCameraCapability_9=10;
      protected static final int  TRANSACTION_getCameraDeviceType_10=11;
      protected static final int  TRANSACTION_getCameraImageDataFormat_11=12;
      protected static final int  TRANSACTION_isCameraShutterOpen_12=13;
      protected static final int  TRANSACTION_registerCameraListener_13=14;
      protected static final int  TRANSACTION_unRegisterCameraListener_14=15;
      protected static final int  TRANSACTION_moveToHomePosition_15=16;
      protected static final int  TRANSACTION_selectCamera_16=17;
      protected static final int  TRANSACTION_isPresetSaved_17=18;
      protected static final int  TRANSACTION_deletePreset_18=19;
      protected static final int  TRANSACTION_getPresetImageURL_19=20;
      protected static final int  TRANSACTION_getTrackingMode_20=21;
      protected static final int  TRANSACTION_setTrackingMode_21=22;
      protected static final int  TRANSACTION_setVirtualCamerasEnabled_22=23;
      protected static final int  TRANSACTION_isVirtualCamerasEnabled_23=24;
      protected static final int  TRANSACTION_setMaxVirtualCameras_24=25;
      protected static final int  TRANSACTION_getMaxVirtualCameras_25=26;
      /**
       * The two internal queries sit just after the last method code. That placement is what lets
       * mapTransactionCode move them when the method counts differ.
       */
      private static final int TRANSACTION__getStubID = 27;
      private static final int TRANSACTION__getStubProcessID = 28;
}
