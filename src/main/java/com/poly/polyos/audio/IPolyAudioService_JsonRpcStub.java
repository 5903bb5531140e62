/*
 * Turns JSON-RPC request strings into calls on an IPolyAudioService and turns each outcome into a
 * JSON reply string. The RpcHandler passes a method ID and the request text to onRPCCall. That
 * method first copies the header fields, hands every top-level field to the handler as extras, and
 * then decodes the method's params. It then picks the target instance through the handler, falling
 * back to the wrapped service, and marks the request as current while the call runs. Listener
 * arguments become proxies that call back through the same handler to the requester's handler ID.
 */
package com.poly.polyos.audio;

import rpc.JsonCodec;
import rpc.JsonCodec.JsonObjectBuilder;
import rpc.JsonCodec.JsonObjectReader;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.JsonRpcStub;
import rpc.json.DefaultJsonCodec;

import java.util.HashMap;
import java.util.Map;

public class IPolyAudioService_JsonRpcStub implements JsonRpcStub {

	/**
	 * Default call target whenever the handler's resolveService returns null; it is also what
	 * getService returns.
	 */
	protected IPolyAudioService service;
	private JsonCodec jsonify;
	private RpcHandler rpcHandler;
	
	/**
	 * Set from the wrapped service's hashCode, so two stubs around the same service report the
	 * same stub ID.
	 */
	private Integer remoteID; 

	public IPolyAudioService_JsonRpcStub(RpcHandler rpcHandler, IPolyAudioService service) {
		this(rpcHandler, service, new DefaultJsonCodec());
	}

	public IPolyAudioService_JsonRpcStub(RpcHandler rpcHandler, IPolyAudioService service, JsonCodec codec) {
		this.rpcHandler = rpcHandler;
		this.jsonify = codec;
		this.service = service;
		remoteID = service.hashCode();
		// Registration runs after every field is assigned, so the handler never holds a half-built
		// stub.
		rpcHandler.registerStub(this);
	}
	
	// region Service methods IDs
	public static final int METHOD_muteMicrophone_0 = 0;
	public static final int METHOD_isMicrophoneMuted_1 = 1;
	public static final int METHOD_isMicrophoneReady_2 = 2;
	public static final int METHOD_registerAudioListener_3 = 3;
	public static final int METHOD_unRegisterAudioListener_4 = 4;
	public static final int METHOD_getVolume_5 = 5;
	public static final int METHOD_setVolume_6 = 6;
	// endregion Service methods IDs
	
	@Override
	public String onRPCCall(int methodID, String jsonString) {
		String result = null;
		// The reply is built before dispatch so that the header fields are echoed even when the
		// call later fails.
		JsonObjectBuilder jsonObjReply =jsonify.newObject();
		jsonObjReply.putString("jsonrpc", "2.0");
		jsonObjReply.putString("interface", getStubInterfaceName());
		jsonObjReply.put("method_id", methodID);
		jsonObjReply.put("id", jsonify.getValue(jsonString, "id", int.class)); 
		
		//Echo the instance ID of the request, if any
		if (jsonify.getField(jsonString, "ins_id") != null ) {
			jsonObjReply.put("ins_id", jsonify.getValue(jsonString, "ins_id", int.class));
		}
		
		//The requester's handler ID is returned as r_handler_id and used for callback proxies
		Integer proxyHandlerIDCallbackRequester = null;
		if (jsonify.getField(jsonString, "handler_id") != null ) {
			proxyHandlerIDCallbackRequester = jsonify.getValue(jsonString, "handler_id", int.class);
			// The requester's handler ID goes out under r_handler_id, because handler_id in the
			// reply is overwritten below with this side's handler.
			jsonObjReply.put("r_" + "handler_id", jsonify.getValue(jsonString, "handler_id", int.class));
		}
		
		//Current Handler ID for callback
		jsonObjReply.put("handler_id", rpcHandler.hashCode());
		
		JsonObjectReader reader = jsonify.newObjectReader(jsonString);	
		Map<String, String> customMap = null;
		// customMap stays null unless at least one custom_ field exists. For example, a request
		// carrying custom_user="a" gets custom_user echoed in the reply and put into customMap,
		// and every field, id and params included, goes into the extras.
		if (reader.keys() != null) {
			//pass all fields to the handler, custom ones are also echoed in the reply
			Map<String, String> genericfields = new HashMap<String, String>();
			for (String key : reader.keys()) {
				String value = reader.getValue(key);
				genericfields.put(key, value);
				if (key.startsWith("custom_")) {
					if (customMap == null) {
						customMap = new HashMap<String, String>();
					}
					jsonObjReply.put(key, value);
					customMap.put(key, value);
				}
			}
			// Extras are set before dispatch so that service code can read them during the call.
			rpcHandler.setExtras( genericfields);
		}
		
		RpcRequest<IPolyAudioService> rpcRequest = null;
		
		try  {
		switch(methodID) {
		
		case METHOD_muteMicrophone_0 : {

			// params is kept as raw JSON text and queried field by field below.
			String args = jsonify.getField(jsonString, "params");			

			boolean param0 = jsonify.getValue(args, 
													"mute", 
													boolean.class);

		
			rpcRequest = new RpcRequest<IPolyAudioService>(IPolyAudioService.class, METHOD_muteMicrophone_0, null);
			
			IPolyAudioService stubInstance = (IPolyAudioService) rpcHandler.resolveService(rpcRequest);
			// If the handler resolves no instance, the call goes to the service given at
			// construction.
			stubInstance = stubInstance == null ? service : stubInstance;
			rpcRequest.setInstanceId(stubInstance.hashCode());
			// The onDispatchTransaction hook runs before the request is marked current and before
			// the service method.
			onDispatchTransaction(rpcRequest);
			rpcHandler.setCurrentRequest(rpcRequest, jsonString);
		
			boolean opReturn = stubInstance.muteMicrophone(param0);
			jsonObjReply.put("result", jsonify.toJson(opReturn));
			break;
		}

	
		case METHOD_isMicrophoneMuted_1 : {

			// The no-argument methods read params but never use it.
			jsonify.getField(jsonString, "params");			

		
			rpcRequest = new RpcRequest<IPolyAudioService>(IPolyAudioService.class, METHOD_isMicrophoneMuted_1, null);
			
			IPolyAudioService stubInstance = (IPolyAudioService) rpcHandler.resolveService(rpcRequest);
			stubInstance = stubInstance == null ? service : stubInstance;
			rpcRequest.setInstanceId(stubInstance.hashCode());
			onDispatchTransaction(rpcRequest);
			rpcHandler.setCurrentRequest(rpcRequest, jsonString);
		
			boolean opReturn = stubInstance.isMicrophoneMuted();
			jsonObjReply.put("result", jsonify.toJson(opReturn));
			break;
		}

	
		case METHOD_isMicrophoneReady_2 : {

			jsonify.getField(jsonString, "params");			

		
			rpcRequest = new RpcRequest<IPolyAudioService>(IPolyAudioService.class, METHOD_isMicrophoneReady_2, null);
			
			IPolyAudioService stubInstance = (IPolyAudioService) rpcHandler.resolveService(rpcRequest);
			stubInstance = stubInstance == null ? service : stubInstance;
			rpcRequest.setInstanceId(stubInstance.hashCode());
			onDispatchTransaction(rpcRequest);
			rpcHandler.setCurrentRequest(rpcRequest, jsonString);
		
			boolean opReturn = stubInstance.isMicrophoneReady();
			jsonObjReply.put("result", jsonify.toJson(opReturn));
			break;
		}

	
		case METHOD_registerAudioListener_3 : {

			String args = jsonify.getField(jsonString, "params");			

			// A missing listener field passes null to the service. Otherwise the integer index
			// becomes a callback proxy that carries the requester's handler ID, which is null when
			// the request had no handler_id, and any custom_ extras.
			IPolyAudioListener param0 = null;
			if (jsonify.getField(args, "listener") != null) {
				Integer proxyIndex = jsonify.getValue(args, "listener", int.class);
				param0 =   new  IPolyAudioListener_JsonRpcProxy(rpcHandler, jsonify, proxyIndex, proxyHandlerIDCallbackRequester);
				
				((IPolyAudioListener_JsonRpcProxy) param0).setRPCfyCustomExtras(customMap);
			}
			
		
			rpcRequest = new RpcRequest<IPolyAudioService>(IPolyAudioService.class, METHOD_registerAudioListener_3, null);
			
			IPolyAudioService stubInstance = (IPolyAudioService) rpcHandler.resolveService(rpcRequest);
			stubInstance = stubInstance == null ? service : stubInstance;
			rpcRequest.setInstanceId(stubInstance.hashCode());
			onDispatchTransaction(rpcRequest);
			rpcHandler.setCurrentRequest(rpcRequest, jsonString);
		
			stubInstance.registerAudioListener(param0);
			// Void methods answer with an empty-string result so that the reply always has a
			// result key on success.
			jsonObjReply.putString("result", "");
			break;
		}

	
		case METHOD_unRegisterAudioListener_4 : {

			String args = jsonify.getField(jsonString, "params");			

			IPolyAudioListener param0 = null;
			if (jsonify.getField(args, "listener") != null) {
				Integer proxyIndex = jsonify.getValue(args, "listener", int.class);
				param0 =   new  IPolyAudioListener_JsonRpcProxy(rpcHandler, jsonify, proxyIndex, proxyHandlerIDCallbackRequester);
				
				((IPolyAudioListener_JsonRpcProxy) param0).setRPCfyCustomExtras(customMap);
			}
			
		
			rpcRequest = new RpcRequest<IPolyAudioService>(IPolyAudioService.class, METHOD_unRegisterAudioListener_4, null);
			
			IPolyAudioService stubInstance = (IPolyAudioService) rpcHandler.resolveService(rpcRequest);
			stubInstance = stubInstance == null ? service : stubInstance;
			rpcRequest.setInstanceId(stubInstance.hashCode());
			onDispatchTransaction(rpcRequest);
			rpcHandler.setCurrentRequest(rpcRequest, jsonString);
		
			stubInstance.unRegisterAudioListener(param0);
			jsonObjReply.putString("result", "");
			break;
		}

	
		case METHOD_getVolume_5 : {

			jsonify.getField(jsonString, "params");			

		
			rpcRequest = new RpcRequest<IPolyAudioService>(IPolyAudioService.class, METHOD_getVolume_5, null);
			
			IPolyAudioService stubInstance = (IPolyAudioService) rpcHandler.resolveService(rpcRequest);
			stubInstance = stubInstance == null ? service : stubInstance;
			rpcRequest.setInstanceId(stubInstance.hashCode());
			onDispatchTransaction(rpcRequest);
			rpcHandler.setCurrentRequest(rpcRequest, jsonString);
		
			int opReturn = stubInstance.getVolume();
			jsonObjReply.put("result", jsonify.toJson(opReturn));
			break;
		}

	
		case METHOD_setVolume_6 : {

			String args = jsonify.getField(jsonString, "params");			

			// The volume is passed through as an int, with no range check here.
			int param0 = jsonify.getValue(args, 
													"volume", 
													int.class);

		
			rpcRequest = new RpcRequest<IPolyAudioService>(IPolyAudioService.class, METHOD_setVolume_6, null);
			
			IPolyAudioService stubInstance = (IPolyAudioService) rpcHandler.resolveService(rpcRequest);
			stubInstance = stubInstance == null ? service : stubInstance;
			rpcRequest.setInstanceId(stubInstance.hashCode());
			onDispatchTransaction(rpcRequest);
			rpcHandler.setCurrentRequest(rpcRequest, jsonString);
		
			stubInstance.setVolume(param0);
			jsonObjReply.putString("result", "");
			break;
		}

	}
	
	}
	catch(Throwable t) {
		JsonObjectBuilder error = jsonify.newObject();
		error.put("code", -32000);
		error.putString("message", t.getMessage());
		error.putString("exception", t.getClass().getName());
		jsonObjReply.put("error",  error);
	}
	
	// rpcRequest stays null when methodID matches no case. Such a reply carries only the header
	// fields, with neither result nor error.
	if (rpcRequest != null) {
		rpcHandler.setCurrentRequest(rpcRequest, null);
	}
	
	result = jsonObjReply.build();
	return result;
	}

	@Override
	public String getStubInterfaceName() {
		return IPolyAudioService.class.getName();
	}
	
	@Override
	public int getStubId() {
		return remoteID;
	}

	/**
	 * Empty hook, called once per dispatch with the request whose instance ID is already set;
	 * subclasses override it to observe calls.
	 */
	public void onDispatchTransaction(RpcRequest rpcRequest) {
	}

	@Override
	public Object getService() {
		return service;
	} 
	
	@Override
	public String toString() {
		return "IPolyAudioService_JsonRpcStub" + " [" + remoteID + ":" + rpcHandler.hashCode() + "]" ;
	}
}
