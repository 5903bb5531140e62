/*
 * Receives JSON-RPC requests for IPolyCameraListener and invokes a listener with the decoded
 * arguments. The constructor registers the stub with the RpcHandler under an id taken from the
 * service's hashCode. onRPCCall first builds the reply header: it echoes "id", "ins_id" and
 * "method_id" and turns the caller's "handler_id" into "r_handler_id". It passes all request
 * fields to the handler as extras and copies "custom_" fields into the reply. It then decodes
 * params by method id and calls the chosen listener while the handler's current request is set.
 * Any Throwable is returned as an error object with code -32000.
 */
package com.poly.polyos.camera;

import com.google.gson.reflect.TypeToken;

import rpc.JsonCodec;
import rpc.JsonRpcStub;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IPolyCameraListener_JsonRpcStub implements JsonRpcStub {
	public static final int METHOD_onCameraListChanged_0 = 0;
	public static final int METHOD_onCameraShutterChanged_1 = 1;
	public static final int METHOD_onCameraTrackingChanged_2 = 2;
	public static final int METHOD_onPresetChanged_3 = 3;

    /**
     * This is the default target. A local listener found by the handler at call time takes
     * priority over it.
     */
    protected IPolyCameraListener service;
	private Integer remoteID;
    private JsonCodec jsonify;
    private RpcHandler rpcHandler;

    public IPolyCameraListener_JsonRpcStub(RpcHandler rpcHandler, IPolyCameraListener service) {
    	this(rpcHandler, service, new DefaultJsonCodec());
    }
    public IPolyCameraListener_JsonRpcStub(RpcHandler rpcHandler, IPolyCameraListener service, JsonCodec jsonify) {
        this.rpcHandler = rpcHandler;
        this.jsonify = jsonify;
        this.service = service;
        // The stub id is fixed at construction from the service's hashCode and is returned by
        // getStubId.
        this.remoteID = service.hashCode();
		// Registration is the constructor's last step, so every field is set before the handler
		// holds the stub.
		rpcHandler.registerStub(this);
    }
    /**
     * Hook run with the request key just before each dispatch; it does nothing in this class.
     */
    public void onDispatchTransaction(RpcRequest rpcRequest) {

    }

	@Override
	public String onRPCCall(int methodId, String req) {
		// This stays null when methodId matches no case. The reply then has neither "result" nor
		// "error", and the current request is not cleared.
		RpcRequest mutableRequestKey = null;
		JsonCodec.JsonObjectBuilder writer = jsonify.newObject();
		writer.putString("jsonrpc", "2.0");
		writer.putString("interface", getStubInterfaceName());
		writer.put("method_id", methodId);

		int id = jsonify.getValue(req, "id", int.class);
		writer.put("id", id);

		String instance_id = jsonify.getField(req, "ins_id");
		if(instance_id != null) {
			writer.put("ins_id", jsonify.getValue(req, "ins_id", int.class));
		}

		// Handler ids are swapped for the reply: the caller's handler id becomes "r_handler_id",
		// and this side's handler hash becomes "handler_id".
		String handlerID = jsonify.getField(req, "handler_id");
		if(handlerID != null) {
			Integer hId = jsonify.getValue(req, "handler_id", int.class);
			writer.put("r_handler_id", jsonify.getValue(req, "handler_id", int.class));
		}
		writer.put("handler_id", rpcHandler.hashCode());

		// Every top-level request field goes into the handler's extras, so the listener can read
		// them during the call. Only keys starting with "custom_" are echoed, e.g.
		// "custom_tag":"x" appears in the reply but "method" does not.
		JsonCodec.JsonObjectReader r = jsonify.newObjectReader(req);
    	if (r.keys() != null) {
			Map<String, String> reqExtras = new HashMap<>();
    		Map<String, String> replyExtras = null;
    		for (String key : r.keys()) {
    			String value = r.getValue(key);
    			reqExtras.put(key, value);
    			if (key.startsWith("custom_")) {
    				if(replyExtras == null) {
						replyExtras = new HashMap<String, String>();
    				}
					writer.put(key, value);
    				replyExtras.put(key, value);
    			}
    		}
			rpcHandler.setExtras(reqExtras);
    	}
		try {
			switch(methodId) {
				case METHOD_onCameraListChanged_0: {
					String p0 = jsonify.getField(req, "params");
					// A TypeToken keeps the generic List<Camera> element type, so the codec can
					// rebuild Camera objects rather than plain maps.
					Type paramsType0 = new TypeToken<List<Camera>>(){}.getType();
					List<Camera> argsparams0 = (List<Camera>) jsonify.getValueOfType(p0, "cameras", paramsType0);
					IPolyCameraListener service = this.service;
					mutableRequestKey = new RpcRequest<IPolyCameraListener>(IPolyCameraListener.class, METHOD_onCameraListChanged_0, null);
					// Same lookup as the proxy makes, keyed by interface and method id.
					IPolyCameraListener local = (IPolyCameraListener) rpcHandler.findLocal(mutableRequestKey);
					if(local != null) {
						service = local;
					}
					// The key's instance id is set to whichever listener will actually run, before
					// the hook and handler see the key.
					mutableRequestKey.setInstanceId(service.hashCode());
					onDispatchTransaction(mutableRequestKey);
					// The request is set as current before the listener runs. It is reset to null
					// after the try/catch, so this also happens when the call throws.
					rpcHandler.setCurrentRequest(mutableRequestKey, req);
					service.onCameraListChanged(argsparams0);
					// The listener methods return nothing, so success is reported as an
					// empty-string "result".
					writer.putString("result", "");
				}
				break;
				case METHOD_onCameraShutterChanged_1: {
					String p1 = jsonify.getField(req, "params");
					Type paramsType0 = new TypeToken<String>(){}.getType();
					String argscameraId = (String) jsonify.getValueOfType(p1, "cameraId", paramsType0);
					boolean argsshutterOpen = (boolean) jsonify.getValue(p1, "shutterOpen", boolean.class);
					IPolyCameraListener service = this.service;
					mutableRequestKey = new RpcRequest<IPolyCameraListener>(IPolyCameraListener.class, METHOD_onCameraShutterChanged_1, null);
					IPolyCameraListener local = (IPolyCameraListener) rpcHandler.findLocal(mutableRequestKey);
					if(local != null) {
						service = local;
					}
					mutableRequestKey.setInstanceId(service.hashCode());
					onDispatchTransaction(mutableRequestKey);
					rpcHandler.setCurrentRequest(mutableRequestKey, req);
					service.onCameraShutterChanged(argscameraId, argsshutterOpen);
					writer.putString("result", "");
				}
				break;
				case METHOD_onCameraTrackingChanged_2: {
					String p2 = jsonify.getField(req, "params");
					boolean argstracking = (boolean) jsonify.getValue(p2, "tracking", boolean.class);
					IPolyCameraListener service = this.service;
					mutableRequestKey = new RpcRequest<IPolyCameraListener>(IPolyCameraListener.class, METHOD_onCameraTrackingChanged_2, null);
					IPolyCameraListener local = (IPolyCameraListener) rpcHandler.findLocal(mutableRequestKey);
					if(local != null) {
						service = local;
					}
					mutableRequestKey.setInstanceId(service.hashCode());
					onDispatchTransaction(mutableRequestKey);
					rpcHandler.setCurrentRequest(mutableRequestKey, req);
					service.onCameraTrackingChanged(argstracking);
					writer.putString("result", "");
				}
				break;
				case METHOD_onPresetChanged_3: {
					String p3 = jsonify.getField(req, "params");
					int argspreset = (int) jsonify.getValue(p3, "preset", int.class);
					boolean argsisSaved = (boolean) jsonify.getValue(p3, "isSaved", boolean.class);
					IPolyCameraListener service = this.service;
					mutableRequestKey = new RpcRequest<IPolyCameraListener>(IPolyCameraListener.class, METHOD_onPresetChanged_3, null);
					IPolyCameraListener local = (IPolyCameraListener) rpcHandler.findLocal(mutableRequestKey);
					if(local != null) {
						service = local;
					}
					mutableRequestKey.setInstanceId(service.hashCode());
					onDispatchTransaction(mutableRequestKey);
					rpcHandler.setCurrentRequest(mutableRequestKey, req);
					service.onPresetChanged(argspreset, argsisSaved);
					writer.putString("result", "");
				}
				break;
			}
		} catch(Throwable e) {
			JsonCodec.JsonObjectBuilder exJson = jsonify.newObject();
			exJson.put("code", -32000);
			exJson.putString("message", e.getMessage());
			exJson.putString("exception", e.getClass().getName());
			writer.put("error", exJson);
		}

		if (mutableRequestKey != null) {
			rpcHandler.setCurrentRequest(mutableRequestKey, null);
		}

		return writer.build();
	}

	@Override
	public String getStubInterfaceName() {
		return IPolyCameraListener.class.getName();
	}
	
	@Override
	public int getStubId() {
		// Returns the service hashCode captured at construction, auto-unboxed to an int.
		return remoteID;
	}
	
	@Override
	public Object getService() {
		return service;
	}

	@Override
	public String toString() {
		return "IPolyCameraListener_JsonRpcStub [" + remoteID + ":" + rpcHandler.hashCode() + "]";
	}

}
