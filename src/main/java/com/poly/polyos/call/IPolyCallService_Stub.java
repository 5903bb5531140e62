/*
 * Receives binder calls for the call service and turns each one into a call on a local
 * IPolyCallService implementation. onTransact remaps the incoming code, checks the interface
 * token, and unpacks arguments through Parceler wrapper classes or binder proxies. It then reads a
 * context map that RemoterGlobalProperties holds while the call runs. Results go back in the reply
 * parcel, and errors go back as a custom code followed by the message and the serialized
 * throwable. destroyStub drops the implementation and the binder held by the wrapper.
 */
package com.poly.polyos.call;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Map;

import remoter.RemoterGlobalProperties;
import remoter.RemoterStub;

import org.parceler.Parcels;

public class IPolyCallService_Stub extends	Binder	implements RemoterStub	{
	/**
	 * These internal identity codes sit right after the five interface methods (codes 1 to 5).
	 * That placement lets mapTransactionCode shift a proxy's own identity codes onto them.
	 */
	private final static	int	TRANSACTION_getStubID = 6;
	private final static	int	TRANSACTION_getStubProcessID = 7;
	private	IPolyCallService	serviceImpl;	
	private	BinderWrapper	binderWrapper;
	private static	final	String	DESCRIPTOR = "com.poly.polyos.call.IPolyCallService";
	final	protected	static	int	TRANSACTION_getAvailableAudioRoutes_0	=	IBinder.FIRST_CALL_TRANSACTION + 0;
	final	protected	static	int	TRANSACTION_requestNewCall_1	=	IBinder.FIRST_CALL_TRANSACTION + 1;
	final	protected	static	int	TRANSACTION_setMeetings_2	=	IBinder.FIRST_CALL_TRANSACTION + 2;
	final	protected	static	int	TRANSACTION_registerCallListener_3	=	IBinder.FIRST_CALL_TRANSACTION + 3;
	final	protected	static	int	TRANSACTION_unRegisterCallListener_4	=	IBinder.FIRST_CALL_TRANSACTION + 4;
	public	IPolyCallService_Stub(IPolyCallService impl)	{
		serviceImpl = impl;	
		// The stub registers a wrapper as its local interface rather than itself, so destroyStub
		// can cut the wrapper's link to this binder.
		binderWrapper = new BinderWrapper((IBinder) this);
		attachInterface((android.os.IInterface) binderWrapper, DESCRIPTOR);
	}	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		try {
			// The code is remapped so that a proxy with a different method count still reaches the
			// right case. onDispatchTransaction still receives the raw code.
			int mappedCode = mapTransactionCode(code);
			switch (mappedCode)	{
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_getAvailableAudioRoutes_0:
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);
					// context is declared in this unbraced case so the later cases can reuse it.
					// _resultParcelerClass is reused the same way in setMeetings.
					Map context;
					// The caller's property map is read after the arguments, so the proxy must
					// write them in that order.
					context = data.readHashMap(this.getClass().getClassLoader());
					RemoterGlobalProperties.set(context);	
					com.poly.polyos.call.AudioRoute[] _result;
					_result = serviceImpl.getAvailableAudioRoutes();
					RemoterGlobalProperties.reset();
					reply.writeNoException();
					Class	_resultParcelerClass;
					// If the result's class or a superclass has a Parceler wrapper, marker 1 is
					// written, followed by the class name and the wrapped data. Otherwise marker 2
					// is written and writeValue carries the result.
					_resultParcelerClass = getParcelerClass(_result);
					if (_resultParcelerClass	!= null)	{
						reply.writeInt(1);
						reply.writeString(_resultParcelerClass.getName());
						Parcels.wrap(_resultParcelerClass, _result).writeToParcel(reply, 0);
					}
					else	{
						reply.writeInt(2);
						reply.writeValue(_result);
					}
					return true;
				case TRANSACTION_requestNewCall_1:	{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);
					com.poly.polyos.call.Call call;
					// A nonzero marker means a class name and Parceler data follow. A name that is
					// not a Call type gives null.
					if (data.readInt() != 0)	{
						String _callClassName = data.readString();
						call = isParcelerType(_callClassName, Call.class) ? (Call)getParcelerObject(_callClassName, data) : null;
					}	else{
						call = null;
					}
					context = data.readHashMap(this.getClass().getClassLoader());
					RemoterGlobalProperties.set(context);	
					serviceImpl.requestNewCall(call);
					RemoterGlobalProperties.reset();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setMeetings_2:	{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);
					int _meetings_size;
					com.poly.polyos.call.Meeting[] meetings;
					_meetings_size = data.readInt();
					if (_meetings_size >= 0)	{
						// A count larger than the bytes left is rejected, so a corrupt size cannot
						// force a huge allocation. A negative count means a null array.
						if (_meetings_size > data.dataAvail())	{
							throw new BadParcelableException("Invalid array size " + _meetings_size);
						}
						meetings = new com.poly.polyos.call.Meeting[_meetings_size];
						int _meetings_i = 0;
						while (_meetings_i < _meetings_size)	{
							String _meetings_name = data.readString();
							meetings[_meetings_i] = isParcelerType(_meetings_name, Meeting.class) ? (Meeting)getParcelerObject(_meetings_name, data) : null;
							_meetings_i++;
						}
					}
					else	{
						meetings = null;
					}
					context = data.readHashMap(this.getClass().getClassLoader());
					RemoterGlobalProperties.set(context);	
					serviceImpl.setMeetings(meetings);
					RemoterGlobalProperties.reset();
					reply.writeNoException();
					// The array is written back after the call, so the caller sees changes the
					// implementation made. An element with no wrapper class, including null, goes
					// out as a null name with no data.
					if (meetings != null)	{
						reply.writeInt(meetings.length);
						int _meetings_j = 0;
						int _meetings_len = meetings.length;
						while (_meetings_j < _meetings_len)	{
							com.poly.polyos.call.Meeting _meetings_i = meetings[_meetings_j];
							_meetings_j++;
							_resultParcelerClass = getParcelerClass(_meetings_i);
							reply.writeString(_resultParcelerClass	!= null	?	_resultParcelerClass.getName()	:	null);
							if (_resultParcelerClass	!= null)	{
								Parcels.wrap(_resultParcelerClass, _meetings_i).writeToParcel(reply, 1);
							}
						}
					}
					else	{
						reply.writeInt(-1);
					}
					return true;
				}
				case TRANSACTION_registerCallListener_3:	{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);
					com.poly.polyos.call.IPolyCallListener listener;
					IBinder binder = data.readStrongBinder();
					if (binder != null)	{
						listener = new IPolyCallListener_Proxy(binder);
					}	else{
						listener = null;
					}
					context = data.readHashMap(this.getClass().getClassLoader());
					RemoterGlobalProperties.set(context);	
					serviceImpl.registerCallListener(listener);
					RemoterGlobalProperties.reset();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unRegisterCallListener_4:	{
					data.enforceInterface(DESCRIPTOR);
					onDispatchTransaction(code);
					com.poly.polyos.call.IPolyCallListener listener;
					IBinder binder = data.readStrongBinder();
					if (binder != null)	{
						listener = new IPolyCallListener_Proxy(binder);
					}	else{
						listener = null;
					}
					context = data.readHashMap(this.getClass().getClassLoader());
					RemoterGlobalProperties.set(context);	
					serviceImpl.unRegisterCallListener(listener);
					RemoterGlobalProperties.reset();
					reply.writeNoException();
					return true;
				}
				// The identity codes skip onDispatchTransaction and the context map.
				case TRANSACTION_getStubID:	{
					data.enforceInterface(DESCRIPTOR);
					reply.writeNoException();
					reply.writeInt(serviceImpl.hashCode());
					return true;
				}
				case TRANSACTION_getStubProcessID:	{
					data.enforceInterface(DESCRIPTOR);
					reply.writeNoException();
					reply.writeInt(android.os.Process.myPid());
					return true;
				}
	
			}	
		}	catch (Throwable t)	{
			// A one-way call has no reply to carry the error, so the error is logged and rethrown.
			// Otherwise the reply is rewound to offset 0 so the error code overwrites any partial
			// result.
			if ((flags & IBinder.FLAG_ONEWAY) != 0)	{
				Log.w(serviceImpl.getClass().getName(), "Binder call failed.", t);
				throw new	RuntimeException(t);
			}	else	{
				reply.setDataPosition(0);
				reply.writeInt(REMOTER_EXCEPTION_CODE);
				reply.writeString(t.getMessage());
				reply.writeSerializable(t);			
			}
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
	/**
	 * This hook runs before each interface method. An exception thrown here aborts the call and is
	 * reported like one from the implementation.
	 */
	protected	void onDispatchTransaction(int transactionCode) throws Exception{
	}
	/**
	 * Walks up from the value's class until a class with the $$Parcelable suffix loads, and
	 * returns the class that has one. It returns null for a null value or when the superclass
	 * chain runs out.
	 */
	private Class getParcelerClass(Object value)	{
		if (value	!= null)	{
			Class _pc = value.getClass();
			boolean _loadClass = false;
			while (!_loadClass)	{
				try	{
					Class.forName(_pc.getName()	+	"$$Parcelable");
					_loadClass = true;
				} catch (ClassNotFoundException e) {		
					_pc	=	_pc.getSuperclass();
					if (_pc	==	null)	{
						break;
					}
				}				
			}
			return _pc;
		}	else	{
			return null;
		}
	}
	private static boolean isParcelerType(String name, Class expected)	{
		if (name == null)	{
			return false;
		}
		try	{
			// Loads the class without initializing it and accepts only the expected type or a
			// subtype. Unknown or null names give false.
			return expected.isAssignableFrom(Class.forName(name, false, IPolyCallService_Stub.class.getClassLoader()));
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
	private Object getParcelerObject(String name, Parcel in)	{
		try	{
			// Builds the object through the wrapper's CREATOR and unwraps it with getParcel. Any
			// failure gives null.
			Class c	=	Class.forName(name	+	"$$Parcelable");
			Parcelable.Creator<Parcelable> creator = (Parcelable.Creator<Parcelable>)c.getField("CREATOR").get(null);	
			Parcelable parcel = creator.createFromParcel(in);
			Method getter	=	parcel.getClass().getMethod("getParcel");
			return getter.invoke(parcel);
		} catch (Exception e) {
			return null;
		}
	}
	final	private static	int	REMOTER_EXCEPTION_CODE = -99999;
	@Override
	public	void destroyStub()	{		
		try	{
			attachInterface(null, DESCRIPTOR);
			binderWrapper.binder = null;
		}	catch (Throwable t)	{						
		}
	
		serviceImpl = null;		
	}
	final	static	private	int	lastMethodIndex = 5;
	private int lastMethodIndexOfProxy = -1;
	private static	boolean	checkStubProxyMatch = true;
	// Translates the proxy's transaction codes to this stub's when the two interfaces have a different number of methods
	private int	mapTransactionCode(int code)	{
		if (checkStubProxyMatch && code != INTERFACE_TRANSACTION)	{
			// The first code seen is taken as one past the proxy's last method. Example: a
			// 3-method proxy first sends 4, so this value becomes 3; codes 1 to 3 pass through,
			// and 4 and 5 become 6 and 7. A 7-method proxy first sends 8; codes 6 and 7 are
			// rejected, and 8 and 9 become 6 and 7.
			if (lastMethodIndexOfProxy == -1)	{
				lastMethodIndexOfProxy = code - 1;
			}
			if (lastMethodIndexOfProxy	<	lastMethodIndex)	{
				if(code	<=	lastMethodIndexOfProxy)	{
					return code;
				}
				else	{
					code	=	code - lastMethodIndexOfProxy	+	lastMethodIndex;	
				}
			}	else if (lastMethodIndexOfProxy > lastMethodIndex)	{
				if(code	<=	lastMethodIndexOfProxy)	{
					if (code	>	lastMethodIndex)	{
						throw new RuntimeException("Interface mismatch between Proxy and Stub "+code+" ["+lastMethodIndex+"]. " + "Use same interface for both client and server");
					}
					return code;
				}
				else	{
					code	=	code - lastMethodIndexOfProxy	+	lastMethodIndex;
				}
			}	else	{
				return code;
			}
		}
		return code;
	}
	/**
	 * The flag is static, so it affects every stub of this class. With the check off, codes pass
	 * through unchanged.
	 */
	public static	void	setStubProxyCheck(boolean	checkProxy)	{
		checkStubProxyMatch = checkProxy;
	}
	private static class BinderWrapper implements IInterface	{
		IBinder binder;
		BinderWrapper(IBinder binder)	{
			this.binder = binder;
		}
		public IBinder asBinder() {
			return binder;
		}
	}
}
