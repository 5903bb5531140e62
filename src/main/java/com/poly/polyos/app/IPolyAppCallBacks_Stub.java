/*
 * Server side of IPolyAppCallBacks that turns incoming Binder transactions into calls on a local
 * implementation. Each transaction code is first passed through mapTransactionCode, which allows
 * for a proxy built with a different number of methods. The stub checks the interface token, reads
 * the arguments and the caller's global properties, and publishes those properties through
 * RemoterGlobalProperties while the implementation runs. It replies with a 0 header followed by
 * the result. Anything thrown is sent back as code -99999 with the message and the serialized
 * Throwable, which is the format the proxy's checkException expects. Codes 5 and 6 answer the
 * proxy's identity queries.
 */
package com.poly.polyos.app;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.poly.polyos.settings.IPolySettingsService;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

import org.parceler.Parcels;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class IPolyAppCallBacks_Stub extends android.os.Binder  implements RemoterStub{
	private static final String DESCRIPTOR = "com.poly.polyos.app.IPolyAppCallBacks";

	private static final int REMOTER_EXCEPTION_CODE = -99999;
	private static final int TRANSACTION__getStubID = 5;
	private static final int TRANSACTION__getStubProcessID = 6;
 	protected static final int TRANSACTION_getSettingsService_0 = 1;
	protected static final int TRANSACTION_getAppState_1 = 2;
	protected static final int TRANSACTION_registerAppStateListener_2 = 3;
	protected static final int TRANSACTION_unRegisterAppStateListener_3 = 4;
	private IPolyAppCallBacks serviceImpl;
	private BinderWrapper binderWrapper;

	/**
	 * Static, so changing it affects every stub of this class in the process.
	 */
	private static boolean checkStubProxyMatch = true;
	/**
	 * Learned from the first transaction this stub instance receives.
	 */
	private int lastMethodIndexOfProxy = -1;
	/**
	 * Highest method code that this stub knows.
	 */
	private static final int lastMethodIndex = 4;

	public IPolyAppCallBacks_Stub(IPolyAppCallBacks serviceImpl) {
			
		// The wrapper is attached instead of this object so that destroyStub can later clear the
		// binder it hands out.
		attachInterface(this.binderWrapper = new BinderWrapper(this),DESCRIPTOR);
		this.serviceImpl = serviceImpl;
	}

	@Override
	public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
		try {
			int methodCode = mapTransactionCode(code);
			switch(methodCode) {
			case TRANSACTION_getSettingsService_0: 
				{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);
					// The caller's properties are visible to the implementation only for the
					// duration of the call and are reset right after it.
					RemoterGlobalProperties.set((Map<String,Object>) data.readHashMap(getClass().getClassLoader()));
					IPolySettingsService result =serviceImpl.getSettingsService();
					RemoterGlobalProperties.reset();
										reply.writeNoException();
					// Each returned service is wrapped in a new settings stub on every call.
					reply.writeStrongBinder(result != null ? new com.poly.polyos.settings.IPolySettingsService_Stub(result) : null);
					return true;
				}
			case TRANSACTION_getAppState_1: 
				{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);
					RemoterGlobalProperties.set((Map<String,Object>) data.readHashMap(getClass().getClassLoader()));
					AppState result =serviceImpl.getAppState();
					RemoterGlobalProperties.reset();
					
					reply.writeNoException();
					if(result != null) {
						reply.writeInt(1);
						// The class name is sent so that the receiver can find the matching
						// $$Parcelable companion; it is null when no class in the chain has one.
						Class clazz = getParcelerClass(result);
						reply.writeString(clazz != null ? clazz.getName() : null);
						Parcelable in = Parcels.wrap(clazz, result);
						in.writeToParcel(reply,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					}else {
						reply.writeInt(0);
					}
					return true;
				}
			case TRANSACTION_registerAppStateListener_2: 
				{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);
					IPolyAppListener _arg0_;
					IBinder _arg0 = data.readStrongBinder();
					// Each call wraps the incoming binder in a new listener proxy, so the
					// implementation gets separate objects for register and unregister.
					_arg0_  = _arg0 != null ? new com.poly.polyos.app.IPolyAppListener_Proxy(_arg0) : null;
					RemoterGlobalProperties.set((Map<String,Object>) data.readHashMap(getClass().getClassLoader()));
					serviceImpl.registerAppStateListener(_arg0_);
					RemoterGlobalProperties.reset();
					
					reply.writeNoException();
					return true;
				}
			case TRANSACTION_unRegisterAppStateListener_3: 
				{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);
					IPolyAppListener _arg0_;
					IBinder _arg0 = data.readStrongBinder();
					_arg0_  = _arg0 != null ? new com.poly.polyos.app.IPolyAppListener_Proxy(_arg0) : null;
					RemoterGlobalProperties.set((Map<String,Object>) data.readHashMap(getClass().getClassLoader()));
					serviceImpl.unRegisterAppStateListener(_arg0_);
					RemoterGlobalProperties.reset();
					
					reply.writeNoException();
					return true;
				}
			// Answers the standard interface query with the descriptor.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION__getStubID: { 
				data.enforceInterface(DESCRIPTOR);
				reply.writeNoException();
				// The proxy uses this hash as the stub's identity in its hashCode and equals.
				reply.writeInt(serviceImpl.hashCode());
				return true;
			}
            case TRANSACTION__getStubProcessID: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(android.os.Process.myPid());
                return true;
            }
			}
		}catch(Throwable t) {
			// A one-way call has no reply to carry the error, so the error is logged and rethrown.
			if((flags & android.os.IBinder.FLAG_ONEWAY) != 0) {
				android.util.Log.w(serviceImpl.getClass().getName(), "Binder call failed.", t);
				throw new RuntimeException(t);
			}
			// The reply is rewound so that any partly written result is overwritten by the error
			// header.
			reply.setDataPosition(0);
			reply.writeInt(REMOTER_EXCEPTION_CODE);
			reply.writeString(t.getMessage());
			reply.writeSerializable(t);
			return true;
		}
		// Codes that match no case go to the default Binder handling.
		return super.onTransact(code,data,reply,flags);
	}

    /**
     * Same search as the proxy's: it finds the first class in the hierarchy that has a
     * $$Parcelable companion, or returns null.
     */
    private Class getParcelerClass(Object obj){
        Class<?> clazz = null;
        if(obj != null){
            clazz = obj.getClass();
            boolean found = false;
            while(!found && clazz != null){
                try{
                    Class.forName(clazz.getName()+"$$Parcelable");
                    found = true;
                }catch (ClassNotFoundException ignored){
                    clazz = clazz.getSuperclass();
                }
            }
        }
        return clazz;
    }

    private Object getParcelerObject(String interfaceName, Parcel reply){
        Object result = null;
        try {
            Class<?> parcelableClass = Class.forName(interfaceName + "$$Parcelable");
            Field parcelableCreatorField = parcelableClass.getField("CREATOR");
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) parcelableCreatorField.get(null);
            Object parcelWrapper = creator.createFromParcel(reply);
            Method getParcelMethod = parcelWrapper.getClass().getMethod("getParcel", new Class[]{});
            result = getParcelMethod.invoke(parcelWrapper);
        }catch (Exception ignored){
        }
        return result;
    }

	@Override
	public void destroyStub(){
		try{
			attachInterface(null, DESCRIPTOR);
			binderWrapper.binder = null;
		}catch (Throwable t){
		}
		this.serviceImpl = null;
	}
	private static class BinderWrapper implements IInterface{
		private IBinder binder;
		BinderWrapper(IBinder binder){
			this.binder = binder;
		}
		@Override
		public IBinder asBinder(){
			return binder;
		}
	}

	// Shifts codes when the proxy was built from an interface with a different number of methods
	private int mapTransactionCode(int code){
		// The first transaction a proxy sends is its stub-id query, whose code is one past that
		// proxy's last method, so this learns the proxy's method count. With an equal count, codes
		// pass through unchanged. A proxy with 6 methods sends 7 first, which gives 6; its codes 7
		// and 8 then map to 5 and 6, and codes 5 and 6 throw. A proxy with 3 methods gives 3, and
		// its codes 4 and 5 map to 5 and 6.
		if(! IPolyAppCallBacks_Stub.checkStubProxyMatch || code == INTERFACE_TRANSACTION){
			return code;
		}
		if(lastMethodIndexOfProxy == -1){
			lastMethodIndexOfProxy = code - 1;
		}
		if(lastMethodIndexOfProxy < lastMethodIndex){
			if(code <= lastMethodIndexOfProxy){
				return code;
			}else{
				return (code - (lastMethodIndexOfProxy - lastMethodIndex));
			}
		}else if(lastMethodIndexOfProxy > lastMethodIndex){
			if( code <= lastMethodIndexOfProxy){
				if(code > lastMethodIndex) {
					throw new RuntimeException("Interface mismatch between Proxy and Stub "+code+" ["+lastMethodIndex+"]. Use same interface for both client and server");
				}
				return code;
			}else{
				return (code - (lastMethodIndexOfProxy - lastMethodIndex));
			}
		}else{
			return code;
		}
	}

	/**
	 * Turning this off makes every stub of this class use codes exactly as received.
	 */
	public static void setStubProxyCheck(boolean enforceMatch){
		checkStubProxyMatch = enforceMatch;
	}

   /**
    * Hook that runs after the token check and before the arguments are read; anything it throws is
    * sent back to the caller as an error reply.
    */
   protected void onDispatchTransaction(int code) throws Exception{	}
}
