/*
 * Receives binder transactions for the analytics service and hands them to the
 * IPolyAnalyticsService implementation given to the constructor. onTransact first passes the
 * incoming code through mapTransactionCode. It then reads the arguments and sets
 * RemoterGlobalProperties from the caller's map for the length of the implementation call. Finally
 * it writes either the result or a marshalled exception into the reply. AnalyticsData results
 * travel through the Parceler companion class that getParcelerClass finds. After destroyStub
 * detaches the interface and drops the implementation, any transaction that uses the
 * implementation is answered with an exception.
 */
package com.poly.polyos.analytics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

import org.parceler.Parcels;

public class IPolyAnalyticsService_Stub extends Binder implements RemoterStub {
   private static final String DESCRIPTOR = "com.poly.polyos.analytics.IPolyAnalyticsService";
   /**
    * Marker that onTransact writes as the first reply int when a call throws; the message and the
    * serialized throwable follow it.
    */
   private static final int REMOTER_EXCEPTION_CODE = -99999;
   private static final int TRANSACTION__getStubID = 5;
   private static final int TRANSACTION__getStubProcessID = 6;
   protected static final int TRANSACTION_getAnalyticsData_1 = 2;
   protected static final int TRANSACTION_getCapability_0 = 1;
   protected static final int TRANSACTION_registerAnalyticsListener_2 = 3;
   protected static final int TRANSACTION_unRegisterAnalyticsListener_3 = 4;
   /**
    * This field is static, so setStubProxyCheck turns code mapping on or off for every stub
    * instance in the process.
    */
   private static boolean __checkStubProxyMatch = true;
   private static final int __lastMethodIndex = 4;
   /**
    * Holds -1 until the first mapped transaction arrives; that first code minus one is then kept
    * as the proxy's last method index.
    */
   private int __lastMethodIndexOfProxy = -1;
   private IPolyAnalyticsService serviceImpl;
   private IPolyAnalyticsService_Stub.BinderWrapper binderWrapper;

   public IPolyAnalyticsService_Stub(IPolyAnalyticsService serviceImpl) {
      this.serviceImpl = serviceImpl;
      this.binderWrapper = new IPolyAnalyticsService_Stub.BinderWrapper(this);
      this.attachInterface(this.binderWrapper, "com.poly.polyos.analytics.IPolyAnalyticsService");
   }

   // Maps a proxy's transaction code onto this stub's codes when the proxy
   // was built from an interface with a different number of methods.
   private int mapTransactionCode(int code) {
      if(__checkStubProxyMatch && code != 1598968902) {
         int mappedCode = code;
         if(this.__lastMethodIndexOfProxy == -1) {
            this.__lastMethodIndexOfProxy = code - 1;
            mappedCode = code;
         }

         // When the recorded index is below 4, codes above it are shifted up. For example, with
         // index 1, code 3 becomes 3 - 1 + 4 = 6. Codes at or below the index pass unchanged.
         if(this.__lastMethodIndexOfProxy < 4) {
            if(code > this.__lastMethodIndexOfProxy) {
               mappedCode = code - this.__lastMethodIndexOfProxy + 4;
            }
         } else if(this.__lastMethodIndexOfProxy <= 4) {
            mappedCode = code;
         } else {
            // When the index is above 4, codes up to 4 pass through and codes from 5 up to the
            // index throw. Codes beyond the index shift down: index 6 and code 7 give 7 - 6 + 4 =
            // 5.
            mappedCode = code;
            if(code <= this.__lastMethodIndexOfProxy) {
               if(code > 4) {
                  throw new RuntimeException("Interface mismatch between Proxy and Stub " + code + " [" + 4 + "]. Use same interface for both client and server");
               }

               mappedCode = code;
            } else {
               mappedCode = code - this.__lastMethodIndexOfProxy + 4;
            }
         }

         return mappedCode;
      } else {
         // With checking off, or for the interface-descriptor query, the code is returned
         // unchanged.
         return code;
      }
   }

   /**
    * Reads the object through the CREATOR of the class's "$$Parcelable" companion, then unwraps it
    * by calling getParcel reflectively. Any failure along the way yields null.
    */
   private Object getParcelerObject(String className, Parcel parcel) {
      try {
         Object wrapper = ((Parcelable.Creator)Class.forName(className + "$$Parcelable").getField("CREATOR").get((Object)null)).createFromParcel(parcel);
         return wrapper.getClass().getMethod("getParcel", (Class[])null).invoke(wrapper);
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Walks from the object's runtime class up through its superclasses until one has a
    * "$$Parcelable" companion. Returns null for a null object, or when no class in the chain has a
    * companion.
    */
   private Class getParcelerClass(Object object) {
      if(object != null) {
         Class type = object.getClass();
         boolean found = false;

         while(!found && type != null) {
            try {
               Class.forName(type.getName() + "$$Parcelable");
               found = true;
            } catch (ClassNotFoundException e) {
               type = type.getSuperclass();
            }
         }

         object = type;
      } else {
         object = null;
      }

      return (Class)object;
   }

   public static void setStubProxyCheck(boolean check) {
      __checkStubProxyMatch = check;
   }

   /**
    * Hook that runs for codes 1 to 4 after the interface check and before any arguments are read.
    * It receives the unmapped code, and an exception it throws reaches the caller like a method
    * failure.
    */
   protected void onDispatchTransaction(int code) throws Exception {
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      try {
         // The mapped code selects the case below, but the fallback to super.onTransact at the end
         // still receives the original code.
         int mappedCode = this.mapTransactionCode(code);
         // IBinder.INTERFACE_TRANSACTION
         if(mappedCode == 1598968902) {
            reply.writeString("com.poly.polyos.analytics.IPolyAnalyticsService");
            return true;
         }

         switch(mappedCode) {
         case 1: {
            data.enforceInterface("com.poly.polyos.analytics.IPolyAnalyticsService");
            this.onDispatchTransaction(code);
            // The caller's property map is installed only around the implementation call; reset
            // clears it once the call returns.
            RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
            long capability = this.serviceImpl.getCapability();
            RemoterGlobalProperties.reset();
            reply.writeNoException();
            reply.writeLong(capability);
            return true;
         }
         case 2: {
            data.enforceInterface("com.poly.polyos.analytics.IPolyAnalyticsService");
            this.onDispatchTransaction(code);
            RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
            AnalyticsData analyticsData = this.serviceImpl.getAnalyticsData();
            RemoterGlobalProperties.reset();
            reply.writeNoException();
            // For a non-null result the reply holds int 1, then the Parceler class name, then the
            // wrapped object; a null result is written as int 0 alone.
            if(analyticsData != null) {
               reply.writeInt(1);
               Class parcelerClass = this.getParcelerClass(analyticsData);
               reply.writeString(parcelerClass != null ? parcelerClass.getName() : null);
               Parcels.wrap(parcelerClass, analyticsData).writeToParcel(reply, 1);
            } else {
               reply.writeInt(0);
            }
            return true;
         }
         case 3: {
            data.enforceInterface("com.poly.polyos.analytics.IPolyAnalyticsService");
            this.onDispatchTransaction(code);
            IBinder binder = data.readStrongBinder();
            // A null binder gives a null listener; otherwise the binder is wrapped in a listener
            // proxy. The binder is read before the property map because that is the order of the
            // data.
            IPolyAnalyticsListener_Proxy listener = binder != null ? new IPolyAnalyticsListener_Proxy(binder) : null;
            RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
            this.serviceImpl.registerAnalyticsListener(listener);
            RemoterGlobalProperties.reset();
            reply.writeNoException();
            return true;
         }
         case 4: {
            data.enforceInterface("com.poly.polyos.analytics.IPolyAnalyticsService");
            this.onDispatchTransaction(code);
            IBinder binder = data.readStrongBinder();
            IPolyAnalyticsListener_Proxy listener = binder != null ? new IPolyAnalyticsListener_Proxy(binder) : null;
            RemoterGlobalProperties.set(data.readHashMap(this.getClass().getClassLoader()));
            this.serviceImpl.unRegisterAnalyticsListener(listener);
            RemoterGlobalProperties.reset();
            reply.writeNoException();
            return true;
         }
         case 5:
            data.enforceInterface("com.poly.polyos.analytics.IPolyAnalyticsService");
            reply.writeNoException();
            // The stub ID is the implementation's hashCode.
            reply.writeInt(this.serviceImpl.hashCode());
            return true;
         case 6:
            data.enforceInterface("com.poly.polyos.analytics.IPolyAnalyticsService");
            reply.writeNoException();
            reply.writeInt(android.os.Process.myPid());
            return true;
         default:
            break;
         }
      } catch (Throwable e) {
         // IBinder.FLAG_ONEWAY: no reply can be sent back
         if((flags & 1) != 0) {
            Log.w(this.serviceImpl.getClass().getName(), "Binder call failed.", e);
            throw new RuntimeException(e);
         }

         // Rewinding overwrites anything already written, such as writeNoException. The reply then
         // starts with the -99999 marker, followed by the message and the serialized throwable.
         reply.setDataPosition(0);
         reply.writeInt(-99999);
         reply.writeString(e.getMessage());
         reply.writeSerializable(e);
         return true;
      }

      // Codes that match no case go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
   }

   @Override
   public void destroyStub() {
      // Once detached, the interface lookup no longer returns the wrapper. Exceptions here are
      // ignored so that serviceImpl is still cleared.
      try {
         this.attachInterface((IInterface)null, "com.poly.polyos.analytics.IPolyAnalyticsService");
         this.binderWrapper.binder = null;
      } catch (Throwable e) {
         ;
      }

      this.serviceImpl = null;
   }

   /**
    * IInterface registered through attachInterface. asBinder returns the stub until destroyStub
    * sets binder to null.
    */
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
}
