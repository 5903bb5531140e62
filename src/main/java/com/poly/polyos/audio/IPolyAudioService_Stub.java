/*
 * Receives binder transactions for an audio service and hands each one to a wrapped
 * IPolyAudioService implementation. onTransact first remaps the code through mapTransactionCode,
 * so a proxy whose interface has a different method count still reaches the two special ID
 * transactions. It then checks the descriptor, reads the arguments and sets the caller's property
 * map in RemoterGlobalProperties around the call before writing the result. A Throwable from a
 * two-way call is sent back inside the reply as REMOTER_EXCEPTION_CODE, message and serialized
 * exception, while one-way calls rethrow it. destroyStub detaches the interface and drops the
 * implementation.
 */
package com.poly.polyos.audio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

public class IPolyAudioService_Stub extends Binder
    implements RemoterStub {

  /**
   * The special codes sit just after the seven method codes 1 to 7, and mapTransactionCode depends
   * on that layout.
   */
  private static final int TRANSACTION__getStubID = 8;
  private static final int TRANSACTION__getStubProcessID = 9;
  /**
   * Written at the start of a reply in place of the no-exception header, telling the caller that a
   * message and a serialized Throwable follow.
   */
  private static final int REMOTER_EXCEPTION_CODE = -99999;
  protected static final int TRANSACTION_muteMicrophone_0 = 1;
  protected static final int TRANSACTION_isMicrophoneMuted_1 = 2;
  protected static final int TRANSACTION_isMicrophoneReady_2 = 3;
  protected static final int TRANSACTION_getVolume_5 = 6;
  protected static final int TRANSACTION_registerAudioListener_3 = 4;
  protected static final int TRANSACTION_unRegisterAudioListener_4 = 5;
  protected static final int TRANSACTION_setVolume_6 = 7;
  /**
   * Every dispatched call goes to this object; destroyStub sets it to null.
   */
  private IPolyAudioService serviceImpl;
  private static final String DESCRIPTOR = "com.poly.polyos.audio.IPolyAudioService";
  /**
   * Static, so it applies to every stub of this class; setStubProxyCheck changes it.
   */
  private static boolean __checkStubProxyMatch;
  /**
   * Highest method code of this stub; codes above it are the special transactions.
   */
  private static final int __lastMethodIndex = 7;

  /**
   * Attached as the local interface, so destroyStub can clear its binder without replacing this
   * Binder.
   */
  private BinderWrapper binderWrapper;

  static {
    __checkStubProxyMatch = true;
  }

  /**
   * Set on the first checked transaction to that code minus one, on the assumption that the code
   * is the proxy's first special code.
   */
  private int __lastMethodIndexOfProxy = -1;

  public IPolyAudioService_Stub(IPolyAudioService serviceImpl) {
    this.serviceImpl = serviceImpl;

    this.binderWrapper = new BinderWrapper(this);
    // Attaching the wrapper rather than this stub lets destroyStub cut off local lookups later.
    attachInterface(binderWrapper, DESCRIPTOR);
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    try {
      // Mapping happens before the switch so that special codes from a mismatched proxy land on 8
      // and 9.
      switch(mapTransactionCode(code)) {
        case TRANSACTION__getStubID:
          data.enforceInterface(DESCRIPTOR);
          reply.writeNoException();
          // The implementation's hashCode serves as its ID, so clients can tell whether two stubs
          // wrap the same object.
          reply.writeInt(serviceImpl.hashCode());
          return true;
        case TRANSACTION__getStubProcessID:
          data.enforceInterface(DESCRIPTOR);
          reply.writeNoException();
          reply.writeInt(android.os.Process.myPid());
          return true;
        // Binder's standard descriptor query needs no enforceInterface and also skips the
        // proxy-index setup in mapTransactionCode.
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
        case TRANSACTION_muteMicrophone_0:
          data.enforceInterface(DESCRIPTOR);
          // The hook gets the unmapped code after the descriptor check; an exception it throws
          // reaches the caller through the catch block.
          onDispatchTransaction(code);

          // Reads must follow the proxy's write order: the boolean as an int first, then the
          // property map.
          boolean m_muteMicrophone$1Arg0$$Type = data.readInt() != 0 ? true : false;
          ClassLoader callContextLoader$muteMicrophone = getClass()
                                                          .getClassLoader();
          RemoterGlobalProperties.set(data.readHashMap(callContextLoader$muteMicrophone));
          boolean r_muteMicrophone$1Return_0 = serviceImpl.muteMicrophone(m_muteMicrophone$1Arg0$$Type);
          RemoterGlobalProperties.reset();
          reply.writeNoException();
          reply.writeInt(r_muteMicrophone$1Return_0 ? 1 : 0);
          return true;
        case TRANSACTION_isMicrophoneMuted_1: {
          data.enforceInterface(DESCRIPTOR);
          onDispatchTransaction(code);
          ClassLoader parcelerLoader$isMicrophoneMuted = getClass().getClassLoader();

          RemoterGlobalProperties.set(data.readHashMap(parcelerLoader$isMicrophoneMuted));
          boolean r_isMicrophoneMuted$1Return_0 = serviceImpl.isMicrophoneMuted();
          RemoterGlobalProperties.reset();
          reply.writeNoException();
          reply.writeInt(r_isMicrophoneMuted$1Return_0 ? 1 : 0);
          return true;
        }
        case TRANSACTION_isMicrophoneReady_2: {
          data.enforceInterface(DESCRIPTOR);
          onDispatchTransaction(code);
          ClassLoader parcelerLoader$isMicrophoneReady = getClass().getClassLoader();

          RemoterGlobalProperties.set(data.readHashMap(parcelerLoader$isMicrophoneReady));
          boolean r_isMicrophoneReady$1Return_0 = serviceImpl.isMicrophoneReady();
          RemoterGlobalProperties.reset();
          reply.writeNoException();
          reply.writeInt(r_isMicrophoneReady$1Return_0 ? 1 : 0);
          return true;
        }
        case TRANSACTION_registerAudioListener_3: {
          data.enforceInterface(DESCRIPTOR);
          onDispatchTransaction(code);

          // A null binder gives a null listener; otherwise each transaction wraps the binder in a
          // new proxy, so register and unregister never receive the same listener instance.
          IBinder registerBinder = data.readStrongBinder();
          IPolyAudioListener m_registerAudioListener$1Arg0$$Type = registerBinder == null
                                                                       ? null
                                                                       : new IPolyAudioListener_Proxy(registerBinder);
          ClassLoader callContextLoader$registerAudioListener = getClass()
                                                                    .getClassLoader();
          RemoterGlobalProperties.set(data.readHashMap(callContextLoader$registerAudioListener));
          serviceImpl.registerAudioListener(m_registerAudioListener$1Arg0$$Type);
          RemoterGlobalProperties.reset();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unRegisterAudioListener_4: {
          data.enforceInterface(DESCRIPTOR);
          onDispatchTransaction(code);

          IBinder unRegisterBinder = data.readStrongBinder();
          IPolyAudioListener m_unRegisterAudioListener$1Arg0$$Type = unRegisterBinder == null
                                                                         ? null
                                                                         : new IPolyAudioListener_Proxy(unRegisterBinder);
          ClassLoader callContextLoader$unRegisterAudioListener = getClass()
                                                                      .getClassLoader();
          RemoterGlobalProperties.set(data.readHashMap(callContextLoader$unRegisterAudioListener));
          serviceImpl.unRegisterAudioListener(m_unRegisterAudioListener$1Arg0$$Type);
          RemoterGlobalProperties.reset();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getVolume_5: {
          data.enforceInterface(DESCRIPTOR);
          onDispatchTransaction(code);
          ClassLoader parcelerLoader$getVolume = getClass().getClassLoader();

          RemoterGlobalProperties.set(data.readHashMap(parcelerLoader$getVolume));
          int r_getVolume$1Return_0 = serviceImpl.getVolume();
          RemoterGlobalProperties.reset();
          reply.writeNoException();
          reply.writeInt(r_getVolume$1Return_0);
          return true;
        }
        case TRANSACTION_setVolume_6: {
          data.enforceInterface(DESCRIPTOR);
          onDispatchTransaction(code);

          int m_setVolume$1Arg0$$Type = data.readInt();
          ClassLoader callContextLoader$setVolume = getClass().getClassLoader();
          RemoterGlobalProperties.set(data.readHashMap(callContextLoader$setVolume));
          serviceImpl.setVolume(m_setVolume$1Arg0$$Type);
          RemoterGlobalProperties.reset();
          reply.writeNoException();
          return true;
        }
        // Unknown codes fall through to Binder's own onTransact.
        default:
          break;
      }
    } catch (Throwable e) {
      // A one-way caller reads no reply, so the error is logged and rethrown instead of written.
      if ((flags & IBinder.FLAG_ONEWAY) != 0) {
         Log.w(serviceImpl.getClass().getName(), "Binder call failed.", e);
        throw new RuntimeException(e);
      }

      // Rewinding overwrites anything already written, such as the no-exception header, with the
      // exception record.
      reply.setDataPosition(0);
      reply.writeInt(REMOTER_EXCEPTION_CODE);
      reply.writeString(e.getMessage());
      reply.writeSerializable(e);
      return true;
    }
    return super.onTransact(code, data, reply, flags);
  }

  /**
   * Walks up from the object's class until a class with a "$$Parcelable" companion is found and
   * returns it; returns null when there is none or obj is null.
   */
  private Class getParcelerClass(Object obj) {
    if (obj != null) {
      Class objClazz = obj.getClass();
      boolean found = false;
      while (!found && objClazz != null) {
        try {
          Class clazz = Class.forName(objClazz.getName() + "$$Parcelable");
          found = true;
        } catch (ClassNotFoundException ex) {
          objClazz = objClazz.getSuperclass();
        }
      }
      return objClazz;
    }
    return null;
  }

  /**
   * Loads the companion class by name, reads it from the parcel through its static CREATOR and
   * calls getParcel by reflection to unwrap the model; any failure returns null.
   */
  private Object getParcelerObject(String clsName, Parcel parcel) {
    try {
      Class clazz = Class.forName(clsName + "$$Parcelable");
      Parcelable.Creator<Parcelable> creator = (Parcelable.Creator<Parcelable>)clazz
                                                                               .getField("CREATOR")
                                                                               .get(null);
      Parcelable p = creator.createFromParcel(parcel);
      return p.getClass().getMethod("getParcel", (Class[])null).invoke(p);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void destroyStub() {
    try {
      // Errors here are ignored so that serviceImpl is still cleared below.
      attachInterface(null, DESCRIPTOR);
      binderWrapper.binder = null;
    } catch (Throwable t) {
    }
    serviceImpl = null;
  }

  /**
   * Example: for a proxy with 9 methods, the first special code 10 sets the proxy index to 9, and
   * 10 maps to 7+(10-9)=8, while 8 throws a mismatch. For a proxy with 5 methods, codes 1 to 5
   * pass through unchanged and 6 and 7 map to 8 and 9.
   */
  private int mapTransactionCode(int tc) {
    if (__checkStubProxyMatch && tc != IBinder.INTERFACE_TRANSACTION) {
      if (__lastMethodIndexOfProxy == -1)
        __lastMethodIndexOfProxy = (tc - 1);

      // A smaller proxy's method codes are a prefix of the stub's, so they pass through unchanged.
      if (__lastMethodIndexOfProxy < __lastMethodIndex) {
        if (tc <= __lastMethodIndexOfProxy)
          return tc;
      } else if (__lastMethodIndexOfProxy > __lastMethodIndex) {
        if (tc <= __lastMethodIndexOfProxy) {
          // The proxy calls a method code that this stub does not have.
          if (tc > __lastMethodIndex) {
            throw new RuntimeException(
                                       "Interface mismatch between Proxy and Stub "
                                           + tc + " ["
                                           + __lastMethodIndex
                                           + "]. Use same interface for both client and server");
          }
          return tc;
        }
      } else
        return tc;

      // Codes past the proxy's last method are its special transactions; shift them onto the stub's
      int mappedTranscationCode = __lastMethodIndex
                                    + (tc - __lastMethodIndexOfProxy);

      return mappedTranscationCode;
    } else
      return tc;
  }

  public static void setStubProxyCheck(boolean check) {
    __checkStubProxyMatch = check;
  }

  /**
   * Empty hook; a subclass can override it to inspect or reject a call by throwing.
   */
  protected void onDispatchTransaction(int txCode) throws Exception {
  }

  private static class BinderWrapper implements IInterface {
    private IBinder binder;

    BinderWrapper(IBinder binder) {
      this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
      return binder;
    }
  }
}
