/*
 * Sends IPolyAnalyticsListener calls across an Android Binder. The constructor makes two blocking
 * transactions to learn the remote stub's id and process id, and hashCode, equals and toString use
 * these. onAnalyticsData writes the interface token, a presence flag, the Parceler class name and
 * wrapped data, and the global properties map. It then sends transaction 1 one-way. A
 * DeathRecipient forwards binder death to a RemoterProxyListener. destroyProxy drops the binder,
 * so any later call throws, and it destroys every stub held in stubMap.
 */
package com.poly.polyos.analytics;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import remoter.RemoterProxyListener;
import remoter.RemoterStub;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class IPolyAnalyticsListener_Proxy implements com.poly.polyos.analytics.IPolyAnalyticsListener {
        /**
         * A reply carrying this status code holds a serialized Throwable after the class name.
         */
        private static final int REMOTER_EXCEPTION_CODE = -99999;
        private static final String DESCRIPTOR = "com.poly.polyos.analytics.IPolyAnalyticsListener";
        /**
         * Transaction codes 1 to 3 must match the codes the remote stub dispatches on.
         */
        protected final static int TRANSACTION_onAnalyticsData_0 = 1;

        /**
         * Keys are held weakly, so an entry goes away once its key object is collected.
         */
        private Map<Object, IBinder> stubMap = new WeakHashMap<Object, IBinder>();
        private DeathRecipient proxyListener;
        /**
         * Written into every onAnalyticsData call; it stays null until setRemoterGlobalProperties
         * is called.
         */
        private Map<String, Object> __global_properties;

        private IBinder mRemote;

        private final int _binderID;
        private final int _stubProcess;

        public IPolyAnalyticsListener_Proxy( android.os.IBinder obj ) {
            mRemote =  obj;
            // Both ids are fetched synchronously in the constructor, so construction blocks, and
            // it throws RuntimeException if the remote fails.
            _binderID = __getStubID();
            _stubProcess = __getStubProcessID();
        }

        public void onAnalyticsData(com.poly.polyos.analytics.AnalyticsData analyticsData) {
            __checkProxy();
            Parcel data = Parcel.obtain();
            try{
                data.writeInterfaceToken(DESCRIPTOR);
                // A 1 flag, the class name and the wrapped data follow for a present object, and a
                // 0 flag alone for null. If neither the class nor any superclass has a
                // $$Parcelable companion, getParcelerClass returns null and getName throws
                // NullPointerException.
                if (analyticsData != null) {
                    data.writeInt(1);
                    Class parcelerClass = getParcelerClass((analyticsData));
                    data.writeString((parcelerClass.getName()));
                    // The wrapper's writeToParcel writes an identity key followed by the fields,
                    // such as peopleCount and lastUpdateTime for AnalyticsData.
                    org.parceler.Parcels.wrap(parcelerClass, (analyticsData)).writeToParcel(data, (0));
                } else {
                    data.writeInt(0);
                }
                data.writeMap(__global_properties);
                // FLAG_ONEWAY returns without waiting, so no reply parcel is used and remote
                // errors are not seen here.
                mRemote.transact(TRANSACTION_onAnalyticsData_0, data, null, IBinder.FLAG_ONEWAY);
            }catch (RemoteException e) {
                throw new RuntimeException(e);
            }finally {
                // The request parcel is returned to the pool on every path, including failure.
                data.recycle();
            }
        }
        public void registerProxyListener(RemoterProxyListener l){
            // Any earlier recipient is unlinked first, so at most one is registered.
            unRegisterProxyListener(null);
            proxyListener = new DeathRecipient(l);
            linkToDeath(proxyListener);
        }

        public void unRegisterProxyListener(RemoterProxyListener l){
            if(proxyListener != null){
                unlinkToDeath(proxyListener);
                // Clearing the listener inside the old recipient means a late binderDied on it
                // does nothing.
                proxyListener.proxyListener = null;
            }
            proxyListener = null;
        }

        public void linkToDeath(IBinder.DeathRecipient r){
            try{
                // Any exception is swallowed; for example, a binder that is already dead throws
                // RemoteException here, so no death notice will arrive.
                mRemote.linkToDeath(r,0);
            }catch (Exception e){
            }
        }

        public void unlinkToDeath(IBinder.DeathRecipient r){
            try{
                mRemote.unlinkToDeath(r,0);
            }catch (Exception e){
            }
        }

        public boolean isRemoteAlive(){
            try{
                // Returns false if the check throws.
                return mRemote.isBinderAlive();
            }catch (Exception e){
            }
            return false;
        }

        private Throwable checkException(Parcel reply){
            Throwable exc = null;
            // The reply starts with an int status, where 0 means no error. Otherwise a class name
            // follows; for REMOTER_EXCEPTION_CODE a serialized Throwable comes next, and for any
            // other code a RuntimeException is made with the class name as its message.
            int _ex = reply.readInt();
            if ( _ex != 0) {
                String _ex_cl = reply.readString();
                if (_ex == REMOTER_EXCEPTION_CODE)
                    exc = (Throwable) reply.readSerializable();
                else
                    exc = new RuntimeException(_ex_cl);
            }
            return exc;
        }

        private int __getStubID(){
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                mRemote.transact(TRANSACTION__getStubID, _data, _reply, 0);
                Throwable _throws = checkException(_reply);
                if (_throws != null) {
                    // A remote failure is rethrown here, which makes the constructor fail.
                    throw (RuntimeException) _throws;
                }
                // The id follows the status int.
                return _reply.readInt();
            }catch (RemoteException e) {
                throw new RuntimeException(e);
            }finally {
                _reply.recycle();
                _data.recycle();
            }
        }
        private int __getStubProcessID(){
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                mRemote.transact(TRANSACTION__getStubProcessID, _data, _reply, 0);
                Throwable _throws = checkException(_reply);
                if (_throws != null) {
                    throw (RuntimeException) _throws;
                }
                return _reply.readInt();
            }catch (RemoteException e) {
                throw new RuntimeException(e);
            }finally {
                _reply.recycle();
                _data.recycle();
            }
        }
        /**
         * The stub-id and process-id queries use codes 2 and 3, after onAnalyticsData's code 1.
         */
        private final static int TRANSACTION__getStubID = 2;
        private final static int TRANSACTION__getStubProcessID = 3;
        private static class DeathRecipient implements IBinder.DeathRecipient{
            private RemoterProxyListener proxyListener;

            DeathRecipient(RemoterProxyListener l){
                proxyListener = l;
            }

            @Override
            public void binderDied() {
                // The listener is null once it has been unregistered, and then death is ignored.
                if(proxyListener != null){
                    proxyListener.onProxyDead();
                }
            }
        }

        @Override
        public int hashCode(){
            // The remote stub's id is the hash, so proxies to the same stub land in the same
            // bucket.
            return _binderID;
        }

        @Override
        public boolean equals(Object obj){
            // Proxies are equal only when both the stub id and the process id match. For example,
            // stub id 42 in processes 100 and 200 gives the same hash but not equal proxies.
            return (obj instanceof com.poly.polyos.analytics.IPolyAnalyticsListener_Proxy) && (obj.hashCode() == hashCode()) &&_stubProcess == ((IPolyAnalyticsListener_Proxy) obj)._stubProcess;
        }

        @Override
        public String toString(){
            return  "IPolyAnalyticsListener_Proxy"+"[ "+_stubProcess+":"+_binderID+"]";
        }
        public void destroyStub(Object stub){
            if(stub != null){
                // The stub is destroyed and removed under the map's lock; an unknown stub is
                // ignored.
                synchronized (stubMap){
                    IBinder oldStub = stubMap.get(stub);
                    if(oldStub != null){
                        ((RemoterStub)oldStub).destroyStub();
                        stubMap.remove(stub);
                    }
                }
            }
        }
        private void __checkProxy(){
            // Fails fast after destroyProxy has cleared the binder.
            if(mRemote == null) throw new RuntimeException("Trying to use a destroyed Proxy");
        }

        public void destroyProxy(){
            // The binder is cleared first. The unlink inside unRegisterProxyListener then meets a
            // null binder and its exception is swallowed, but the recipient's listener is still
            // cleared, so death is no longer reported.
            mRemote = null;
            unRegisterProxyListener(null);
            synchronized (stubMap){
                // Every remaining stub is destroyed before the map is emptied.
                Collection s = stubMap.values();
                for(Iterator i=s.iterator(); i.hasNext();){
                    IBinder b = (IBinder) i.next();
                    ((RemoterStub)b).destroyStub();
                }
                stubMap.clear();
            }

        }

        /**
         * The same map is written into every following call until it is replaced.
         */
        public void setRemoterGlobalProperties(Map<String,Object> globalProperties){
            this.__global_properties = globalProperties;
        }


         private Class getParcelerClass(Object it)  {
             Class returnClass;
             if (it != null){
                 boolean found = false;
                 // This walks from the object's class up through its superclasses until one has a
                 // $$Parcelable companion. For example, a subclass of AnalyticsData without its
                 // own companion resolves to AnalyticsData; if none is found, the loop runs past
                 // Object and returns null.
                 returnClass = it.getClass();
                 while((found == false) && (returnClass != null)){
                     try {
                         Class.forName(returnClass.getName() + "$$Parcelable");
                         found = true;
                     } catch (ClassNotFoundException e) {
                         returnClass = returnClass.getSuperclass();
                     }
                 }
                 return returnClass;
             }
             return null;
         }

        /**
         * Reads wrapped data by loading the named class's $$Parcelable companion, calling its
         * CREATOR and unwrapping with getParcel. Any reflection or read failure returns null.
         */
        private Object getParcelerObject(String cl,  Parcel parcel){
            Object parcelObj ;
            try {
                Class creatorClass = Class.forName(cl +"$$Parcelable");
                Field creator = creatorClass.getField("CREATOR");
                Parcelable.Creator creatorObject = (Parcelable.Creator) creator.get(null);
                parcelObj = creatorObject.createFromParcel(parcel);
                Method getParcelMethod = parcelObj.getClass().getMethod("getParcel", (Class[]) null);
                Object objRep  = getParcelMethod.invoke(parcelObj);
                return objRep;
            }catch(Exception e){
                return null;
            }


        }

}
