/*
 * Receives one JSON-RPC request string with a method number, decodes its "params", calls the
 * matching IPolySettingsService method and returns a JSON reply string holding either "result" or
 * "error". Each reply echoes the caller's "id" and "ins_id", returns the caller's "handler_id" as
 * "r_handler_id", and sets "handler_id" to this side's handler. Keys starting with "custom_" are
 * echoed into the reply and handed to any listener proxies it builds. The RpcHandler may supply a
 * different service instance for each call, is told which request is current for the length of the
 * call, and receives stubs for services that targetLocal returns.
 */
package com.poly.polyos.settings;

import com.google.gson.reflect.TypeToken;
import com.poly.polyos.ResponseStatus;

import rpc.JsonCodec;
import rpc.JsonRpcStub;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IPolySettingsService_JsonRpcStub implements JsonRpcStub {


	/**
	 * The caller must send these same numbers; a number with no matching case gives a reply with
	 * neither "result" nor "error".
	 */
	public static final int METHOD_getSetting_0 = 0;
	public static final int METHOD_setSetting_1 = 1;
	public static final int METHOD_setSetting_2 = 2;
	public static final int METHOD_unRegisterSettingsListener_3 = 3;
	public static final int METHOD_targetLocal_4 = 4;

	protected IPolySettingsService service;

	private RpcHandler rpcHandler;
	private JsonCodec jsonify;
	/**
	 * The service's hashCode is captured once, at construction, and reported as the stub id;
	 * targetLocal's reply sends this same value for the stub it finds or creates.
	 */
	private Integer remoteID;

	public IPolySettingsService_JsonRpcStub(RpcHandler rpcHandler, IPolySettingsService service) {
		this(rpcHandler,service,new DefaultJsonCodec());
	}

	public IPolySettingsService_JsonRpcStub(RpcHandler rpcHandler, IPolySettingsService service, JsonCodec jcodec) {
		this.rpcHandler = rpcHandler;
		this.jsonify = jcodec;
		this.service = service;
		this.remoteID = service.hashCode();
		// Every instance registers itself with the handler, so constructing one is enough to make
		// it reachable.
		rpcHandler.registerStub(this);
	}

	@Override
	public String onRPCCall(int method, String rpcstring) {

		JsonCodec.JsonObjectBuilder builder = jsonify.newObject();
		RpcRequest<?> reply = null;
		builder.putString("jsonrpc", "2.0");
		builder.putString("interface", getStubInterfaceName());
		builder.put("method_id", method);
		// The request id is echoed so the caller can match this reply to its request.
		builder.put("id", jsonify.getValue(rpcstring,"id",int.class));
		if (jsonify.getField(rpcstring, "ins_id") != null)
			builder.put("ins_id", jsonify.getValue(rpcstring,"ins_id",int.class));
		Integer _handlerID = null;
		// The caller's handler id is kept so listener proxies can call back through it; the reply
		// then overwrites "handler_id" with this side's handler.
		if (jsonify.getField(rpcstring, "handler_id") != null) {
			_handlerID = jsonify.getValue(rpcstring,"handler_id",int.class);
			builder.put("r_handler_id", jsonify.getValue(rpcstring,"handler_id",int.class));
		}
		builder.put("handler_id", rpcHandler.hashCode());	
		Map<String, String> extrasMap = null;
		Map<String, String> exTras = null;
		//Check for Extras
		JsonCodec.JsonObjectReader reader = jsonify.newObjectReader(rpcstring);
		// Every top-level key goes to the handler's extras, but only "custom_" keys are echoed and
		// passed on; for example, a request carrying "custom_a" gets "custom_a" back. exTras stays
		// null when no such key is present.
		if (reader.keys() != null) {
			extrasMap = new HashMap<String, String>();
			for (String key : reader.keys()) {
				String value = reader.getValue(key);
				extrasMap.put(key, value);
				if (key.startsWith("custom_")) {
					if (exTras == null)
						exTras = new HashMap<String, String>();

					builder.put(key, value);
					exTras.put(key, value);
				}
			}
			rpcHandler.setExtras(extrasMap);
		}
		try {
			String params;
			
			switch (method) {
				case METHOD_getSetting_0: {
					params = jsonify.getField(rpcstring,"params");
					IPolySettingsListener_JsonRpcProxy listener_JsonRpcProxy = null;
					// The listener arrives as an int id, and the proxy forwards listener calls to
					// the remote side; with no "listener" field the service receives null.
					if (jsonify.getField(params, "listener") != null){
						Integer listenerID =  jsonify.getValue(params,"listener", int.class);
						listener_JsonRpcProxy = new IPolySettingsListener_JsonRpcProxy(rpcHandler,jsonify,listenerID, _handlerID);
						listener_JsonRpcProxy.setRPCfyCustomExtras(exTras);
					}
		 
					
					Setting.KEY[] keys = jsonify.getValue(params,"keys",Setting.KEY[].class);
					IPolySettingsService _service = service;
					reply = new RpcRequest<IPolySettingsService>(IPolySettingsService.class, METHOD_getSetting_0, null);
					// A service resolved for this request takes precedence over the stub's own,
					// and the instance id comes from whichever one is used.
					IPolySettingsService _service_getResult = (IPolySettingsService) rpcHandler.resolveService(reply);
					if (_service_getResult != null)
						_service = _service_getResult; 
					reply.setInstanceId(_service.hashCode());
					onDispatchTransaction(reply);
					// The request is marked current before the service call so the service can
					// read it during the call; it is cleared after the switch, on both success and
					// error.
					rpcHandler.setCurrentRequest(reply, rpcstring);
					List< Setting> __result = _service.getSetting(listener_JsonRpcProxy,keys);
					String _encode_result = jsonify.toJson(__result );
					builder.put("result", _encode_result);
				
					break;
				}
				case METHOD_setSetting_1: {
					params = jsonify.getField(rpcstring,"params");
					Setting setting = (Setting) jsonify.getValueOfType(params,"setting",new TypeToken<Setting>(){}.getType());
					IPolySettingsService _service = service;
					reply = new RpcRequest<IPolySettingsService>(IPolySettingsService.class, METHOD_setSetting_1, null);
					IPolySettingsService _service_getResult = (IPolySettingsService) rpcHandler.resolveService(reply);
					if (_service_getResult != null)
						_service = _service_getResult; 
					reply.setInstanceId(_service.hashCode());
					onDispatchTransaction(reply);
					rpcHandler.setCurrentRequest(reply, rpcstring);
					ResponseStatus.Status __result = _service.setSetting(setting);
					String _encode_result = jsonify.toJson(__result );
					builder.put("result", _encode_result);
				
					break;
				}
				case METHOD_setSetting_2: {
					params = jsonify.getField(rpcstring,"params");
					String batchKey = (String) jsonify.getValueOfType(params,"batchKey",new TypeToken<String>(){}.getType());
					Setting[] settings = jsonify.getValue(params,"settings",Setting[].class);
					IPolySettingsService _service = service;
					reply = new RpcRequest<IPolySettingsService>(IPolySettingsService.class, METHOD_setSetting_2, null);
					IPolySettingsService _service_getResult = (IPolySettingsService) rpcHandler.resolveService(reply);
					if (_service_getResult != null)
						_service = _service_getResult; 
					reply.setInstanceId(_service.hashCode());
					onDispatchTransaction(reply);
					rpcHandler.setCurrentRequest(reply, rpcstring);
					ResponseStatus.Status __result = _service.setSetting(batchKey,settings);
					String _encode_result = jsonify.toJson(__result );
					builder.put("result", _encode_result);
				
					break;
				}
				case METHOD_unRegisterSettingsListener_3: {
					params = jsonify.getField(rpcstring,"params");
					IPolySettingsListener_JsonRpcProxy listener_JsonRpcProxy = null;
					if (jsonify.getField(params, "listener") != null){
						Integer listenerID =  jsonify.getValue(params,"listener", int.class);
						listener_JsonRpcProxy = new IPolySettingsListener_JsonRpcProxy(rpcHandler,jsonify,listenerID, _handlerID);
						listener_JsonRpcProxy.setRPCfyCustomExtras(exTras);
					}
		 
					
					IPolySettingsService _service = service;
					reply = new RpcRequest<IPolySettingsService>(IPolySettingsService.class, METHOD_unRegisterSettingsListener_3, null);
					IPolySettingsService _service_getResult = (IPolySettingsService) rpcHandler.resolveService(reply);
					if (_service_getResult != null)
						_service = _service_getResult; 
					reply.setInstanceId(_service.hashCode());
					onDispatchTransaction(reply);
					rpcHandler.setCurrentRequest(reply, rpcstring);
					_service.unRegisterSettingsListener(listener_JsonRpcProxy);
					// A void method still reports a "result" key, set to an empty string.
					builder.putString("result","");
					break;
				}
				case METHOD_targetLocal_4: {
					params = jsonify.getField(rpcstring,"params");
					
					IPolySettingsService _service = service;
					reply = new RpcRequest<IPolySettingsService>(IPolySettingsService.class, METHOD_targetLocal_4, null);
					IPolySettingsService _service_getResult = (IPolySettingsService) rpcHandler.resolveService(reply);
					if (_service_getResult != null)
						_service = _service_getResult; 
					reply.setInstanceId(_service.hashCode());
					onDispatchTransaction(reply);
					rpcHandler.setCurrentRequest(reply, rpcstring);
					IPolySettingsService __result = _service.targetLocal();
					// The returned service is exposed by its hashCode, and a stub is found or
					// created under that id so later calls can reach it; a null return leaves
					// "result" out.
					if (__result != null){
						JsonRpcStub target = rpcHandler.findStub(__result);
						if (target == null) {
							target = new IPolySettingsService_JsonRpcStub(rpcHandler, __result, jsonify);
							rpcHandler.registerStub(target);
						}
						builder.put("result", __result.hashCode());
					}
					break;
				}
				default:
					break;
			}

		} catch (Throwable t) {
			// Any Throwable, including a decoding failure, becomes error code -32000 with its
			// message and class name, while the echoed fields stay in the reply.
			JsonCodec.JsonObjectBuilder err = jsonify.newObject();
			err.put("code", -32000);
			err.putString("message", t.getMessage());
			err.putString("exception", t.getClass().getName());
			builder.put("error",err);
		}
		// reply is still null when decoding failed before the service was chosen, or for an
		// unknown method.
		if (reply != null) {
			rpcHandler.setCurrentRequest(reply, null);
		}
		return builder.build();
	}	
	
	@Override
	public String getStubInterfaceName() {
		return IPolySettingsService.class.getName();
	}


	@Override
	public int getStubId() {
		return remoteID;
	}


	@Override
	public Object getService() {
		return service;
	}	

	@Override
	public String toString() {
		return "IPolySettingsService_JsonRpcStub ["
				+ remoteID + ":" + rpcHandler.hashCode() + "]";
	}


	/**
	 * Runs after the instance id is set and before the service call; it does nothing here and
	 * exists to be overridden.
	 */
	public void onDispatchTransaction(RpcRequest<?> reply) {}
}
