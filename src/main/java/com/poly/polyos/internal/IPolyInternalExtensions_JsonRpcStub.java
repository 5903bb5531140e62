/*
 * Serves calls to an IPolyInternalExtensions object over JSON-RPC, turning a method id and JSON
 * request text into a JSON-RPC 2.0 response string. onRPCCall copies the routing headers into the
 * response and hands all top-level request fields to the RpcHandler as extras. It reads the
 * arguments from "params", resolves the target instance through the handler, invokes it and
 * encodes the result or the thrown error. Objects returned by the service are exposed by
 * registering stubs and are sent back as hash codes. Callback arguments arrive as instance ids and
 * are wrapped in proxies bound to the caller's handler. Every dispatched call is bracketed by
 * setCurrentRequest(req, data) before and setCurrentRequest(req, null) after.
 */
package com.poly.polyos.internal;

import com.poly.polyos.ResponseStatus;
import com.poly.polyos.camera.Camera;
import com.poly.polyos.camera.CameraType;
import com.poly.polyos.system.IPolySystemService;
import com.poly.polyos.system.IPolySystemService_JsonRpcStub;

import rpc.JsonCodec;
import rpc.JsonRpcStub;
import rpc.RpcHandler;
import rpc.RpcRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stub side of the interface: the handler routes incoming calls here by stub id, and each call
 * runs through onRPCCall, which builds its response in a local builder, so the fields below are
 * only set by the constructor.
 */
public class IPolyInternalExtensions_JsonRpcStub implements JsonRpcStub{
	
	/**
	 * Used to parse the request text, build the response and serialize return values; it is also
	 * passed to every proxy and nested stub this class creates.
	 */
	private JsonCodec jsonify;
	private RpcHandler rpcHandler;
	/**
	 * Set to the wrapped service's hash code, so results elsewhere that report an object's
	 * hashCode match this stub's id.
	 */
	private Integer remoteID;
	/**
	 * Method ids used as switch cases in onRPCCall; the calling side must send the same numbers,
	 * and an id not listed here produces a response with headers but neither "result" nor "error".
	 */
	public final static int METHOD_updateApp_0 = 0;
	public final static int METHOD_updateSystem_1 = 1;
	public final static int METHOD_getAppVersion_2 = 2;
	public final static int METHOD_registerRemoteExtension_3 = 3;
	public final static int METHOD_registerListener_4 = 4;
	public final static int METHOD_unRegisterListener_5 = 5;
	public final static int METHOD_getPolyAppService_6 = 6;
	public final static int METHOD_injectKeyCode_7 = 7;
	public final static int METHOD_getSystemService_8 = 8;
	public final static int METHOD_isVideoMuted_9 = 9;
	public final static int METHOD_setVideoMute_10 = 10;
	public final static int METHOD_getFarCameras_11 = 11;
	public final static int METHOD_targetLocal_12 = 12;
	public final static int METHOD_isTouchConfigurationRequired_13 = 13;
	public final static int METHOD_triggerTouchConfiguration_14 = 14;
	public final static int METHOD_exitTouchConfiguration_15 = 15;
	/**
	 * Fallback target, used whenever rpcHandler.resolveService returns null for a request.
	 */
	protected IPolyInternalExtensions service;
	
	public IPolyInternalExtensions_JsonRpcStub(RpcHandler rpcHandler, IPolyInternalExtensions service){
		// Uses rpc.json.DefaultJsonCodec when no codec is supplied.
		this(rpcHandler, service, new rpc.json.DefaultJsonCodec());
	}
	
	public IPolyInternalExtensions_JsonRpcStub(RpcHandler rpcHandler, IPolyInternalExtensions service, JsonCodec jsonify){
		this.rpcHandler = rpcHandler;
		this.jsonify = jsonify;
		this.service = service;
		// The stub id comes from the service's hashCode, so two stubs over the same service object
		// get the same id.
		remoteID = service.hashCode();
		// Registration happens inside the constructor, so the stub becomes reachable through the
		// handler as soon as it is built; no separate registration step is needed.
		rpcHandler.registerStub(this);
		
	}
		
	//Returns JSon Object Representing success if there is a return type
	//or error in case an exception is thrown by the service function
	@Override
	public String onRPCCall(int methodId, String data) {
		// Every response carries the protocol version, the interface name, the method id and the
		// caller's request id, whether the call succeeds or fails.
		JsonCodec.JsonObjectBuilder result = jsonify.newObject();
		result.putString("jsonrpc", "2.0");
		result.putString("interface", getStubInterfaceName());
		result.put("method_id", methodId);
		result.put("id", jsonify.getValue(data, "id", int.class).intValue());
		// The caller's instance id is echoed only when the request contains it; otherwise the
		// response has no "ins_id" key.
		String isInsId = jsonify.getField(data, "ins_id");
		Integer isHandlerId = null;

		if(isInsId != null){
			result.put("ins_id", jsonify.getValue(data, "ins_id", int.class).intValue());
		}

		if(jsonify.getField(data, "handler_id") != null){
			// The caller's handler id is kept so proxies built for callback arguments route their
			// calls back to that handler; it is also echoed as "r_handler_id".
			isHandlerId = jsonify.getValue(data, "handler_id", int.class);
			result.put("r_handler_id", jsonify.getValue(data, "handler_id", int.class).intValue());
		}

		
		// Our own handler's hash code goes out as "handler_id", so the other side can address its
		// replies and callbacks to this handler.
		result.put("handler_id", rpcHandler.hashCode());
		Map<String, String> customExtras = null;
		//Forward Any Custom Data 
		JsonCodec.JsonObjectReader objReader = jsonify.newObjectReader(data);
		// All top-level keys go into extras for the handler, but only "custom_" keys are copied
		// into the response and customExtras. Example: keys id, params and custom_a give extras of
		// three entries and a response plus customExtras with only custom_a. customExtras stays
		// null when no such key exists.
		if(objReader.keys() != null){
			Map<String, String> extras = new HashMap<String, String>();
			
			for(String key : objReader.keys()){
				String val = objReader.getValue(key);
				extras.put(key, val);
				//Do not forward jsonrpc Headers extras to the client
				if(key.startsWith("custom_")){
					if(customExtras == null){
						customExtras = new HashMap<String, String>();
					}
					result.put(key, val);
					customExtras.put(key, val);
				}
				
			}
			rpcHandler.setExtras(extras);
		}
		// Remembers the request once a case has built it, so the end-of-transaction call below
		// runs even if the service throws; a failure while reading arguments leaves it null, and
		// then that call is skipped.
		RpcRequest<?> context = null;
		
		try{
			switch (methodId) {
						case METHOD_updateApp_0:{
			//Read Arguments Using Json Library
	
			String packageName;
			// String and enum arguments are read by their declared generic type through a Gson
			// TypeToken, looked up by parameter name inside the "params" object.
			packageName = (java.lang.String) jsonify.getValueOfType((jsonify.getField(data, "params")), "packageName", new com.google.gson.reflect.TypeToken<java.lang.String>(){}.getType());
			String url;
			url = (java.lang.String) jsonify.getValueOfType((jsonify.getField(data, "params")), "url", new com.google.gson.reflect.TypeToken<java.lang.String>(){}.getType());
		// The handler may pick a different implementation for this request; only a null answer
		// falls back to the wrapped service.
		RpcRequest<IPolyInternalExtensions> req = new RpcRequest<IPolyInternalExtensions>(IPolyInternalExtensions.class, METHOD_updateApp_0, null);
		context = req;
		IPolyInternalExtensions realService = (IPolyInternalExtensions) rpcHandler.resolveService(req);
		if(realService == null){
			realService = this.service;
		}
		// The request records the hash code of whichever instance actually runs the call, which
		// may differ from this stub's id.
		req.setInstanceId(realService.hashCode());
		// The hook runs before the request is marked current and before the service method is
		// called, so subclasses see each request just ahead of its invocation.
		onDispatchTransaction(req);
		rpcHandler.setCurrentRequest(req, data);
		boolean obj = realService.updateApp( packageName,  url);
		// Primitive and object return values alike are encoded through the codec's toJson and
		// stored under "result".
		result.put("result", jsonify.toJson(obj));

		break;
}
					case METHOD_updateSystem_1:{
			//Read Arguments Using Json Library
	
			String url;
			url = (java.lang.String) jsonify.getValueOfType((jsonify.getField(data, "params")), "url", new com.google.gson.reflect.TypeToken<java.lang.String>(){}.getType());
		RpcRequest<IPolyInternalExtensions> req = new RpcRequest<IPolyInternalExtensions>(IPolyInternalExtensions.class, METHOD_updateSystem_1, null);
		context = req;
		IPolyInternalExtensions realService = (IPolyInternalExtensions) rpcHandler.resolveService(req);
		if(realService == null){
			realService = this.service;
		}
		req.setInstanceId(realService.hashCode());
		onDispatchTransaction(req);
		rpcHandler.setCurrentRequest(req, data);
		ResponseStatus obj = realService.updateSystem( url);
		result.put("result", jsonify.toJson(obj));

		break;
}
					case METHOD_getAppVersion_2:{
			//Read Arguments Using Json Library
	
			String packageName;
			packageName = (java.lang.String) jsonify.getValueOfType((jsonify.getField(data, "params")), "packageName", new com.google.gson.reflect.TypeToken<java.lang.String>(){}.getType());
		RpcRequest<IPolyInternalExtensions> req = new RpcRequest<IPolyInternalExtensions>(IPolyInternalExtensions.class, METHOD_getAppVersion_2, null);
		context = req;
		IPolyInternalExtensions realService = (IPolyInternalExtensions) rpcHandler.resolveService(req);
		if(realService == null){
			realService = this.service;
		}
		req.setInstanceId(realService.hashCode());
		onDispatchTransaction(req);
		rpcHandler.setCurrentRequest(req, data);
		String obj = realService.getAppVersion( packageName);
		result.put("result", jsonify.toJson(obj));

		break;
}
					case METHOD_registerRemoteExtension_3:{
			//Read Arguments Using Json Library
	
			String deviceID;
			deviceID = (java.lang.String) jsonify.getValueOfType((jsonify.getField(data, "params")), "deviceID", new com.google.gson.reflect.TypeToken<java.lang.String>(){}.getType());
		IPolyInternalExtensions_JsonRpcProxy clientExtension = null;
				
		// A callback argument is sent as the integer instance id of an object living on the
		// caller's side; when present it is wrapped in a proxy that carries the caller's handler
		// id and custom extras, and when absent the service receives null.
		if(jsonify.getField((jsonify.getField(data, "params")), "clientExtension") != null){
				int clientExtension_insId = jsonify.getValue((jsonify.getField(data, "params")), "clientExtension", int.class).intValue();
				clientExtension = new IPolyInternalExtensions_JsonRpcProxy(rpcHandler, jsonify, Integer.valueOf(clientExtension_insId), isHandlerId);
				clientExtension.setRPCfyCustomExtras(customExtras);
			}

		RpcRequest<IPolyInternalExtensions> req = new RpcRequest<IPolyInternalExtensions>(IPolyInternalExtensions.class, METHOD_registerRemoteExtension_3, null);
		context = req;
		IPolyInternalExtensions realService = (IPolyInternalExtensions) rpcHandler.resolveService(req);
		if(realService == null){
			realService = this.service;
		}
		req.setInstanceId(realService.hashCode());
		onDispatchTransaction(req);
		rpcHandler.setCurrentRequest(req, data);
		realService.registerRemoteExtension( deviceID,  clientExtension);
		// Methods without a return value still answer with an empty-string "result", so the caller
		// can tell a completed call from an error.
		result.putString("result", "");

		break;
}
					case METHOD_registerListener_4:{
			//Read Arguments Using Json Library
	
			com.poly.polyos.internal.IPolyInternalExtensionsListener_JsonRpcProxy listener = null;
				
		if(jsonify.getField((jsonify.getField(data, "params")), "listener") != null){
				int listener_insId = jsonify.getValue((jsonify.getField(data, "params")), "listener", int.class).intValue();
				listener = new com.poly.polyos.internal.IPolyInternalExtensionsListener_JsonRpcProxy(rpcHandler, jsonify, Integer.valueOf(listener_insId), isHandlerId);
				listener.setRPCfyCustomExtras(customExtras);
			}

		RpcRequest<IPolyInternalExtensions> req = new RpcRequest<IPolyInternalExtensions>(IPolyInternalExtensions.class, METHOD_registerListener_4, null);
		context = req;
		IPolyInternalExtensions realService = (IPolyInternalExtensions) rpcHandler.resolveService(req);
		if(realService == null){
			realService = this.service;
		}
		req.setInstanceId(realService.hashCode());
		onDispatchTransaction(req);
		rpcHandler.setCurrentRequest(req, data);
		realService.registerListener( listener);
		result.putString("result", "");

		break;
}
					case METHOD_unRegisterListener_5:{
			//Read Arguments Using Json Library
	
			com.poly.polyos.internal.IPolyInternalExtensionsListener_JsonRpcProxy listener = null;
				
		if(jsonify.getField((jsonify.getField(data, "params")), "listener") != null){
				int listener_insId = jsonify.getValue((jsonify.getField(data, "params")), "listener", int.class).intValue();
				listener = new com.poly.polyos.internal.IPolyInternalExtensionsListener_JsonRpcProxy(rpcHandler, jsonify, Integer.valueOf(listener_insId), isHandlerId);
				listener.setRPCfyCustomExtras(customExtras);
			}

		RpcRequest<IPolyInternalExtensions> req = new RpcRequest<IPolyInternalExtensions>(IPolyInternalExtensions.class, METHOD_unRegisterListener_5, null);
		context = req;
		IPolyInternalExtensions realService = (IPolyInternalExtensions) rpcHandler.resolveService(req);
		if(realService == null){
			realService = this.service;
		}
		req.setInstanceId(realService.hashCode());
		onDispatchTransaction(req);
		rpcHandler.setCurrentRequest(req, data);
		realService.unRegisterListener( listener);
		result.putString("result", "");

		break;
}
					case METHOD_getPolyAppService_6:{
			//Read Arguments Using Json Library
			jsonify.getField(data, "params");
					
		RpcRequest<IPolyInternalExtensions> req = new RpcRequest<IPolyInternalExtensions>(IPolyInternalExtensions.class, METHOD_getPolyAppService_6, null);
		context = req;
		IPolyInternalExtensions realService = (IPolyInternalExtensions) rpcHandler.resolveService(req);
		if(realService == null){
			realService = this.service;
		}
		req.setInstanceId(realService.hashCode());
		onDispatchTransaction(req);
		rpcHandler.setCurrentRequest(req, data);
		// A returned object is published by reference: if the handler has no stub for it yet, one
		// is created, and the response carries its hash code, which equals that stub's id. When
		// the service returns null, no "result" key is written at all.
		IPolyAppService obj = realService.getPolyAppService();
		if(obj != null){
			//If remote end is not aware of the object instance send it.
			if(rpcHandler.findStub(obj) == null){
				IPolyAppService_JsonRpcStub stub = new IPolyAppService_JsonRpcStub(rpcHandler, obj, jsonify);
				rpcHandler.registerStub(stub);
			}
		result.put("result", obj.hashCode());
		}

		break;
}
					case METHOD_injectKeyCode_7:{
			//Read Arguments Using Json Library
	
			int keyCode;
			// Primitive int and boolean arguments are read with getValue and unboxed, so these
			// lines rely on the argument being present.
			keyCode = jsonify.getValue((jsonify.getField(data, "params")), "keyCode", int.class).intValue();
		RpcRequest<IPolyInternalExtensions> req = new RpcRequest<IPolyInternalExtensions>(IPolyInternalExtensions.class, METHOD_injectKeyCode_7, null);
		context = req;
		IPolyInternalExtensions realService = (IPolyInternalExtensions) rpcHandler.resolveService(req);
		if(realService == null){
			realService = this.service;
		}
		req.setInstanceId(realService.hashCode());
		onDispatchTransaction(req);
		rpcHandler.setCurrentRequest(req, data);
		realService.injectKeyCode( keyCode);
		result.putString("result", "");

		break;
}
					case METHOD_getSystemService_8:{
			//Read Arguments Using Json Library
			jsonify.getField(data, "params");
					
		RpcRequest<IPolyInternalExtensions> req = new RpcRequest<IPolyInternalExtensions>(IPolyInternalExtensions.class, METHOD_getSystemService_8, null);
		context = req;
		IPolyInternalExtensions realService = (IPolyInternalExtensions) rpcHandler.resolveService(req);
		if(realService == null){
			realService = this.service;
		}
		req.setInstanceId(realService.hashCode());
		onDispatchTransaction(req);
		rpcHandler.setCurrentRequest(req, data);
		IPolySystemService obj = realService.getSystemService();
		if(obj != null){
			//If remote end is not aware of the object instance send it.
			if(rpcHandler.findStub(obj) == null){
				IPolySystemService_JsonRpcStub stub = new IPolySystemService_JsonRpcStub(rpcHandler, obj, jsonify);
				rpcHandler.registerStub(stub);
			}
		result.put("result", obj.hashCode());
		}

		break;
}
					case METHOD_isVideoMuted_9:{
			//Read Arguments Using Json Library
			jsonify.getField(data, "params");
					
		RpcRequest<IPolyInternalExtensions> req = new RpcRequest<IPolyInternalExtensions>(IPolyInternalExtensions.class, METHOD_isVideoMuted_9, null);
		context = req;
		IPolyInternalExtensions realService = (IPolyInternalExtensions) rpcHandler.resolveService(req);
		if(realService == null){
			realService = this.service;
		}
		req.setInstanceId(realService.hashCode());
		onDispatchTransaction(req);
		rpcHandler.setCurrentRequest(req, data);
		// The return type here is a boxed Boolean, so a null from the service is passed to toJson
		// unchanged.
		Boolean obj = realService.isVideoMuted();
		result.put("result", jsonify.toJson(obj));

		break;
}
					case METHOD_setVideoMute_10:{
			//Read Arguments Using Json Library
	
			boolean muted;
			muted = jsonify.getValue((jsonify.getField(data, "params")), "muted", boolean.class).booleanValue();
		RpcRequest<IPolyInternalExtensions> req = new RpcRequest<IPolyInternalExtensions>(IPolyInternalExtensions.class, METHOD_setVideoMute_10, null);
		context = req;
		IPolyInternalExtensions realService = (IPolyInternalExtensions) rpcHandler.resolveService(req);
		if(realService == null){
			realService = this.service;
		}
		req.setInstanceId(realService.hashCode());
		onDispatchTransaction(req);
		rpcHandler.setCurrentRequest(req, data);
		Boolean obj = realService.setVideoMute( muted);
		result.put("result", jsonify.toJson(obj));

		break;
}
					case METHOD_getFarCameras_11:{
			//Read Arguments Using Json Library
	
			CameraType filter;
			// The enum filter is decoded through its Gson type, like the string arguments above.
			filter = (com.poly.polyos.camera.CameraType) jsonify.getValueOfType((jsonify.getField(data, "params")), "filter", new com.google.gson.reflect.TypeToken<com.poly.polyos.camera.CameraType>(){}.getType());
		RpcRequest<IPolyInternalExtensions> req = new RpcRequest<IPolyInternalExtensions>(IPolyInternalExtensions.class, METHOD_getFarCameras_11, null);
		context = req;
		IPolyInternalExtensions realService = (IPolyInternalExtensions) rpcHandler.resolveService(req);
		if(realService == null){
			realService = this.service;
		}
		req.setInstanceId(realService.hashCode());
		onDispatchTransaction(req);
		rpcHandler.setCurrentRequest(req, data);
		List<Camera> obj = realService.getFarCameras( filter);
		result.put("result", jsonify.toJson(obj));

		break;
}
					case METHOD_targetLocal_12:{
			//Read Arguments Using Json Library
			jsonify.getField(data, "params");
					
		RpcRequest<IPolyInternalExtensions> req = new RpcRequest<IPolyInternalExtensions>(IPolyInternalExtensions.class, METHOD_targetLocal_12, null);
		context = req;
		IPolyInternalExtensions realService = (IPolyInternalExtensions) rpcHandler.resolveService(req);
		if(realService == null){
			realService = this.service;
		}
		req.setInstanceId(realService.hashCode());
		onDispatchTransaction(req);
		rpcHandler.setCurrentRequest(req, data);
		// The returned object has the same interface as this one, so it is exposed through another
		// instance of this class when no stub exists for it.
		IPolyInternalExtensions obj = realService.targetLocal();
		if(obj != null){
			//If remote end is not aware of the object instance send it.
			if(rpcHandler.findStub(obj) == null){
				IPolyInternalExtensions_JsonRpcStub stub = new IPolyInternalExtensions_JsonRpcStub(rpcHandler, obj, jsonify);
				rpcHandler.registerStub(stub);
			}
		result.put("result", obj.hashCode());
		}

		break;
}
					case METHOD_isTouchConfigurationRequired_13:{
			//Read Arguments Using Json Library
			jsonify.getField(data, "params");
					
		RpcRequest<IPolyInternalExtensions> req = new RpcRequest<IPolyInternalExtensions>(IPolyInternalExtensions.class, METHOD_isTouchConfigurationRequired_13, null);
		context = req;
		IPolyInternalExtensions realService = (IPolyInternalExtensions) rpcHandler.resolveService(req);
		if(realService == null){
			realService = this.service;
		}
		req.setInstanceId(realService.hashCode());
		onDispatchTransaction(req);
		rpcHandler.setCurrentRequest(req, data);
		boolean obj = realService.isTouchConfigurationRequired();
		result.put("result", jsonify.toJson(obj));

		break;
}
					case METHOD_triggerTouchConfiguration_14:{
			//Read Arguments Using Json Library
			jsonify.getField(data, "params");
					
		RpcRequest<IPolyInternalExtensions> req = new RpcRequest<IPolyInternalExtensions>(IPolyInternalExtensions.class, METHOD_triggerTouchConfiguration_14, null);
		context = req;
		IPolyInternalExtensions realService = (IPolyInternalExtensions) rpcHandler.resolveService(req);
		if(realService == null){
			realService = this.service;
		}
		req.setInstanceId(realService.hashCode());
		onDispatchTransaction(req);
		rpcHandler.setCurrentRequest(req, data);
		boolean obj = realService.triggerTouchConfiguration();
		result.put("result", jsonify.toJson(obj));

		break;
}
					case METHOD_exitTouchConfiguration_15:{
			//Read Arguments Using Json Library
			jsonify.getField(data, "params");
					
		RpcRequest<IPolyInternalExtensions> req = new RpcRequest<IPolyInternalExtensions>(IPolyInternalExtensions.class, METHOD_exitTouchConfiguration_15, null);
		context = req;
		IPolyInternalExtensions realService = (IPolyInternalExtensions) rpcHandler.resolveService(req);
		if(realService == null){
			realService = this.service;
		}
		req.setInstanceId(realService.hashCode());
		onDispatchTransaction(req);
		rpcHandler.setCurrentRequest(req, data);
		realService.exitTouchConfiguration();
		result.putString("result", "");

		break;
}
	
						// An unknown method id sets no context, so no end-of-transaction call
						// follows.
						default:
							break;
						}
		}catch(Throwable t){
			// Any Throwable from argument parsing, service resolution or the service call becomes
			// a JSON-RPC error object under "error" with code -32000, which lies in the range the
			// JSON-RPC 2.0 specification reserves for implementation-defined server errors; a
			// partly written "result" is not removed.
			JsonCodec.JsonObjectBuilder error = jsonify.newObject();
			error.put("code", -32000);
			// getMessage can be null, so the message field may carry no text; the exception's
			// class name is sent as well so the caller can tell failure types apart.
			error.putString("message", t.getMessage());
			error.putString("exception", t.getClass().getName());
			result.put("error", error);
		}

		// Passing null data marks the end of the transaction opened by setCurrentRequest(req,
		// data) in the matching case, on both the success and the error path.
		if(context != null){
			//Fire end of transaction
			rpcHandler.setCurrentRequest(context, null);
		}
		
		// The response is serialized once, after the result or error and every echoed header have
		// been added.
		return result.build();
	}
		
	@Override
	public String getStubInterfaceName(){
		// This name is sent in every response's "interface" field.
		return IPolyInternalExtensions.class.getName();
	}
	@Override
	public int getStubId(){
		// Returns the hash code of the service given to the constructor, not that of an instance
		// later resolved by the handler.
		return remoteID;
	}
	@Override
	public Object getService(){
		return service;
	}
	
	//Called Before Function Invocation
	public void onDispatchTransaction(RpcRequest<?> req){}
	
	@Override
	public String toString(){
		// The text pairs the stub id with the owning handler's hash code, the same two values sent
		// as "ins_id" and "handler_id" in requests and responses.
		return "IPolyInternalExtensions_JsonRpcStub ["+remoteID+":"+rpcHandler.hashCode()+"]";
	}
}
