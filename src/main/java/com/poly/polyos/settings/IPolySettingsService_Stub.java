/*
 * Receives binder transactions for the settings service, unpacks the arguments, calls the wrapped
 * IPolySettingsService and packs the results into the reply. onTransact first remaps the incoming
 * code with mapTransactionCode, which learns the proxy's method count from the first call it sees,
 * and then dispatches on the code. Custom objects travel as a class name followed by the body of
 * that class's generated $$Parcelable wrapper. getParcelerObject rebuilds them by reflection, and
 * getParcelerClass picks the class to wrap on the way out. Each service call runs between a set
 * and a reset of RemoterGlobalProperties, using a map the caller sends after the arguments.
 */
package com.poly.polyos.settings;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.poly.polyos.ResponseStatus;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.parceler.ParcelWrapper;
import org.parceler.Parcels;

public class IPolySettingsService_Stub extends Binder implements RemoterStub {

  /**
   * Every transaction delegates to this object, and destroyStub clears it, so a call that arrives
   * after destroyStub cannot reach the service.
   */
  private IPolySettingsService serviceImpl;
  private BinderWrapper binderWrapper;

  public IPolySettingsService_Stub(IPolySettingsService serviceImpl) {
    this.serviceImpl = serviceImpl;
    this.binderWrapper = new BinderWrapper(this);
    // The wrapper is attached as the local interface, so a lookup in the same process gets back an
    // IInterface whose asBinder is this stub.
    this.attachInterface(binderWrapper, "com.poly.polyos.settings.IPolySettingsService");
  }

  private static class BinderWrapper implements IInterface {

    private IBinder binder;

    BinderWrapper(IBinder binder) {
      this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
      return this.binder;
    }
  }

  private static final String DESCRIPTOR = "com.poly.polyos.settings.IPolySettingsService";
  /**
   * These two codes sit just past the five method codes, so they are one and two above
   * __lastMethodIndex and are remapped like method codes.
   */
  private static final int TRANSACTION__getStubID = 6;
  private static final int TRANSACTION__getStubProcessID = 7;
  /**
   * A reply starting with this value carries an exception message and the serialized Throwable
   * instead of a result.
   */
  private static final int REMOTER_EXCEPTION_CODE = -99999;


  protected static final int TRANSACTION_getSetting_0 = 1;
  protected static final int TRANSACTION_setSetting_1 = 2;
  protected static final int TRANSACTION_setSetting_2 = 3;
  protected static final int TRANSACTION_unRegisterSettingsListener_3 = 4;
  protected static final int TRANSACTION_targetLocal_4 = 5;

  /**
   * Called after the interface check and before the arguments are read, with the unmapped code. It
   * does nothing here and can be overridden. An exception it throws goes to the same error reply
   * as a service failure.
   */
  protected void onDispatchTransaction(int code) throws Exception {

  }

  // Shifts incoming codes when the proxy was built against an interface with a different method count
  private int mapTransactionCode(int flatCode) {

    // The descriptor query is never remapped and never counts as the first call, so a proxy's
    // interface check does not set the proxy's method count.
    if (__checkStubProxyMatch && flatCode != IBinder.INTERFACE_TRANSACTION) {

      if (__lastMethodIndexOfProxy == -1) {
        // The first code seen is taken as one past the proxy's last method index. For example, a
        // first code of 8 gives 7.
        __lastMethodIndexOfProxy = flatCode - 1;
      }

      if (__lastMethodIndex < __lastMethodIndexOfProxy) {
        if (flatCode > __lastMethodIndexOfProxy) {
          // Codes above the proxy's last method index are the stub-ID and process-ID calls,
          // shifted onto this stub's numbering. With the proxy at 7 and the stub at 5, code 8
          // becomes 6 (getStubID) and code 9 becomes 7 (getStubProcessID).
          return flatCode - __lastMethodIndexOfProxy + __lastMethodIndex;
        }
        if (flatCode > __lastMethodIndex) {
          // With the proxy at 7 and the stub at 5, codes 6 and 7 name proxy methods this stub does
          // not have, so the call fails here.
          throw new RuntimeException(
              "Interface mismatch between Proxy and Stub " + flatCode + " [" + __lastMethodIndex
                  + "]. Use same interface for both client and server");
        }
        return flatCode;
      } else if (__lastMethodIndex > __lastMethodIndexOfProxy) {
        if (flatCode > __lastMethodIndexOfProxy) {
          // If the proxy is smaller, for example with a first code of 4 (proxy index 3), then code
          // 4 becomes 6 and code 5 becomes 7. Method codes up to 3 pass through unchanged.
          return flatCode - __lastMethodIndexOfProxy + __lastMethodIndex;
        }
        return flatCode;
      } else {
        return flatCode;
      }
    }
    return flatCode;
  }

  /**
   * Walks up from the object's class until it finds a class X for which X$$Parcelable can be
   * loaded, and returns X. For a Setting this gives Setting.class. It returns null for a null
   * object or when no class in the chain has a wrapper.
   */
  private Class getParcelerClass(Object obj) {
    Class cls = null;
    if (obj != null) {
      cls = obj.getClass();
      boolean foundParceler = false;
      while (!foundParceler && cls != null) {
        try {
          Class.forName(cls.getName() + "$$Parcelable");
          foundParceler = true;
        } catch (ClassNotFoundException e) {
          cls = cls.getSuperclass();
        }
      }
    }
    return cls;
  }

  /**
   * The type is the class name the sender wrote just before the body. Its wrapper's static CREATOR
   * reads the body, and getParcel unwraps the object by reflection. Any failure, such as an
   * unknown name or a read error, yields null.
   */
  private Object getParcelerObject(String type, Parcel source) {
    try {
      Class<?> parcelerClass = Class
          .forName(type + "$$Parcelable");
      Parcelable.Creator<ParcelWrapper> userParcel = (Parcelable.Creator<ParcelWrapper>) parcelerClass
          .getField("CREATOR").get(null);
      ParcelWrapper wrapper = userParcel.createFromParcel(source);
      Method getUserObject = wrapper.getClass().getMethod("getParcel", (Class[]) null);
      Object object = getUserObject.invoke(wrapper);
      return object;
    } catch (Exception e) {
      // Unable to instantiate the original class from its generated parceler.
    }
    return null;
  }

  @Override
  public boolean onTransact(int flatCode, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    try {
      // The mapped code picks the case, but onDispatchTransaction still receives the raw flatCode.
      int code = mapTransactionCode(flatCode);
      switch (code) {


        // Answers the binder descriptor query without an interface check.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }

        case TRANSACTION_getSetting_0: {
          data.enforceInterface(DESCRIPTOR);
          onDispatchTransaction(flatCode);
          IPolySettingsListener_Proxy p_settingsListener_0 = null;
          // A null binder means the caller passed no listener, and the service then receives null.
          android.os.IBinder binder = data.readStrongBinder();
          if (binder != null) {
            p_settingsListener_0 = new IPolySettingsListener_Proxy(binder);
          }
          // The count comes first. A negative count means a null array, and zero means an empty
          // one.
          int p_keys_1_available = data.readInt();
          Setting.KEY[] p_keys_1 = null;
          if (p_keys_1_available >= 0) {
            // Each element takes at least one byte, so a count larger than the bytes left in the
            // parcel is rejected before the array is allocated.
            if (p_keys_1_available > data.dataAvail()) {
              throw new BadParcelableException(
                  "Array length " + p_keys_1_available + " exceeds remaining parcel data");
            }
            p_keys_1 = new Setting.KEY[p_keys_1_available];
            for (int i_p_keys_1 = 0; i_p_keys_1 < p_keys_1_available; i_p_keys_1++) {
              String type = data.readString();
              // Each element is read with its own class name, so the elements do not share
              // identity tracking with each other.
              p_keys_1[i_p_keys_1] = (Setting.KEY) getParcelerObject(type, data);
            }
          }
          // The property map follows the arguments, so it must be read after them to keep the
          // parcel position aligned with the sender's writes.
          RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
          List<Setting> _sresult = this.serviceImpl.getSetting(p_settingsListener_0, p_keys_1);
          RemoterGlobalProperties.reset();
          reply.writeNoException();
          // A size of -1 marks a null list, while 0 marks an empty one.
          if (_sresult != null) {
            reply.writeInt(_sresult.size());
            Iterator<Setting> it = _sresult.iterator();
            while (it.hasNext()) {
              Setting _item = it.next();
              Class p_class = getParcelerClass(_item);
              // The class name is written before the body so the reader can find the matching
              // $$Parcelable wrapper.
              reply.writeString(p_class.getName());
              Parcelable tmpParc = Parcels
                  .wrap(p_class, _item);
              tmpParc.writeToParcel(reply, 1);
            }
          } else {
            reply.writeInt(-1);
          }
          if (p_keys_1 != null) {
            // The keys are written back after the result, so the caller sees the array as the
            // service left it. An element with no wrapper class is sent as a null name with no
            // body.
            reply.writeInt(p_keys_1.length);
            for (Setting.KEY l_p_keys_1statsElem : p_keys_1) {
              Class p_class = getParcelerClass(l_p_keys_1statsElem);
              reply.writeString(p_class != null ? p_class.getName() : null);
              if (p_class != null) {
                Parcelable tmpParc = Parcels.wrap(p_class, l_p_keys_1statsElem);
                tmpParc.writeToParcel(reply, 1);
              }
            }
          } else {
            reply.writeInt(-1);
          }
          return true;
        }

        case TRANSACTION_setSetting_1: {
          data.enforceInterface(DESCRIPTOR);
          onDispatchTransaction(flatCode);
          Setting p_settings_0 = null;
          int p_settings_0_available = data.readInt();
          // A zero flag means a null Setting. Any other value means a class name and a body
          // follow.
          if (p_settings_0_available != 0) {
            String type = data.readString();
            p_settings_0 = (Setting) getParcelerObject(type, data);
          }
          RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
          ResponseStatus.Status _sresult = this.serviceImpl.setSetting(p_settings_0);
          RemoterGlobalProperties.reset();
          reply.writeNoException();
          // A result with a wrapper class is sent as tag 1, then the class name, then the wrapper
          // body. Otherwise it is sent as tag 2 followed by Parcel.writeValue, and a null result
          // takes this branch.
          Class p_class = getParcelerClass(_sresult);
          if (p_class != null) {
            reply.writeInt(1);
            reply.writeString(p_class.getName());
            Parcelable tmpParc = Parcels.wrap(p_class, _sresult);
            tmpParc.writeToParcel(reply, 0);
          } else {
            reply.writeInt(2);
            reply.writeValue(_sresult);
          }
          return true;
        }

        case TRANSACTION_setSetting_2: {
          data.enforceInterface(DESCRIPTOR);
          onDispatchTransaction(flatCode);
          // The name is read first, then the array in the same count-then-elements layout as the
          // keys of getSetting.
          String p_name_0 = data.readString();
          Setting[] p_settings_1 = null;
          int p_settings_1_available = data.readInt();
          if (p_settings_1_available >= 0) {
            if (p_settings_1_available > data.dataAvail()) {
              throw new BadParcelableException(
                  "Array length " + p_settings_1_available + " exceeds remaining parcel data");
            }
            p_settings_1 = new Setting[p_settings_1_available];
            for (int i_p_settings_1 = 0; i_p_settings_1 < p_settings_1_available; i_p_settings_1++) {
              String type = data.readString();
              p_settings_1[i_p_settings_1] = (Setting) getParcelerObject(type, data);
            }
          }
          RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
          ResponseStatus.Status _sresult = this.serviceImpl.setSetting(p_name_0, p_settings_1);
          RemoterGlobalProperties.reset();
          reply.writeNoException();
          Class p_class = getParcelerClass(_sresult);
          if (p_class != null) {
            reply.writeInt(1);
            reply.writeString(p_class.getName());
            Parcelable tmpParc = Parcels.wrap(p_class, _sresult);
            tmpParc.writeToParcel(reply, 0);
          } else {
            reply.writeInt(2);
            reply.writeValue(_sresult);
          }
          return true;
        }

        case TRANSACTION_unRegisterSettingsListener_3: {
          data.enforceInterface(DESCRIPTOR);
          onDispatchTransaction(flatCode);
          IPolySettingsListener_Proxy p_settingsListener_0 = null;
          android.os.IBinder binder = data.readStrongBinder();
          if (binder != null) {
            p_settingsListener_0 = new IPolySettingsListener_Proxy(binder);
          }
          RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
          // The reply carries no result, only the no-exception marker.
          this.serviceImpl.unRegisterSettingsListener(p_settingsListener_0);
          RemoterGlobalProperties.reset();
          reply.writeNoException();
          return true;
        }

        case TRANSACTION_targetLocal_4: {
          data.enforceInterface(DESCRIPTOR);
          onDispatchTransaction(flatCode);
          RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
          IPolySettingsService _sresult = this.serviceImpl.targetLocal();
          RemoterGlobalProperties.reset();
          reply.writeNoException();
          // The returned service is sent as a new stub, so every call creates a fresh binder
          // around it. A null result is sent as a null binder.
          reply.writeStrongBinder(
              _sresult != null ? new IPolySettingsService_Stub(_sresult) : null);
          return true;
        }

        case TRANSACTION__getStubID: {
          data.enforceInterface(DESCRIPTOR);
          reply.writeNoException();
          // The implementation's hashCode serves as the stub ID, and the remote side can compare
          // it to tell whether two binders lead to the same service object.
          reply.writeInt(this.serviceImpl.hashCode());
          return true;
        }

        case TRANSACTION__getStubProcessID: {
          data.enforceInterface(DESCRIPTOR);
          reply.writeNoException();
          reply.writeInt(android.os.Process.myPid());
          return true;
        }
      }
    } catch (Throwable e) {
      // A one-way caller reads no reply, so the error is logged and rethrown instead of being
      // written into the reply.
      if ((flags & IBinder.FLAG_ONEWAY) != 0) {
        Log.w(serviceImpl.getClass().getName(), "Binder call failed.", e);
        throw new RuntimeException(e);
      } else {
        // Rewinding the reply overwrites any partial result written before the failure, so the
        // exception code is the first value the caller reads.
        reply.setDataPosition(0);
        reply.writeInt(REMOTER_EXCEPTION_CODE);
        reply.writeString(e.getMessage());
        reply.writeSerializable(e);
      }
      return true;
    }

    // Codes that match no case, after remapping, fall through to Binder's default handling.
    return super.onTransact(flatCode, data, reply, flags);
  }


  /**
   * This stub's last method index, the highest method transaction code.
   */
  private static final int __lastMethodIndex = 5;
  /**
   * Set once per stub instance, by the first transaction other than the descriptor query. After
   * that it never changes.
   */
  private int __lastMethodIndexOfProxy = -1;
  /**
   * Static, so setStubProxyCheck turns code remapping on or off for every stub in the process at
   * once.
   */
  private static boolean __checkStubProxyMatch = true;

  public static void setStubProxyCheck(boolean check) {
    __checkStubProxyMatch = check;
  }


  @Override
  public void destroyStub() {
    try {
      //Ask callers not to call this interface
      this.attachInterface(null, DESCRIPTOR);
      // Clearing the wrapper's binder makes any IInterface already handed out return null from
      // asBinder.
      this.binderWrapper.binder = null;
    } catch (Throwable t) {
    }
    //Drop the reference to the service implementation.
    this.serviceImpl = null;
  }
}
