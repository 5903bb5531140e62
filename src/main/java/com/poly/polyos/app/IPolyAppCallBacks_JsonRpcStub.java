/*
 * Server-side counterpart that exposes an IPolyAppCallBacks implementation to JSON-RPC callers
 * through an RpcHandler, and registers itself with that handler when constructed. onRPCCall builds
 * a reply header from the request and stores the request's top-level fields as the handler's
 * extras. It then dispatches on the method id to the wrapped service, or to a local override the
 * handler returns, and puts the outcome or an error into the reply. Around each invocation it
 * calls the onDispatchTransaction hook and marks the request current on the handler, clearing it
 * afterwards. Objects cross the link as hash ids: a returned settings service gets its own stub,
 * and incoming listener ids become listener proxies aimed back at the caller's handler.
 */
package com.poly.polyos.app;

import com.poly.polyos.settings.IPolySettingsService;
import com.poly.polyos.settings.IPolySettingsService_JsonRpcStub;

import rpc.JsonCodec;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.JsonRpcStub;

import java.util.HashMap;
import java.util.Map;

public class IPolyAppCallBacks_JsonRpcStub implements JsonRpcStub
{
    /* 1 */ public static final int METHOD_getAppState_1 = 1;
    /* 2 */ public static final int METHOD_registerAppStateListener_2 = 2;
    /* 3 */ public static final int METHOD_unRegisterAppStateListener_3 = 3;
    /* 0 */ public static final int METHOD_getSettingsService_0 = 0;

	private RpcHandler rpcHandler;
	private JsonCodec jsonify;
	/**
	 * The wrapped service's hashCode, which is the id callers send as remote_id and which
	 * getStubId returns.
	 */
	private Integer remoteID;

    /**
     * Protected so subclasses can reach the wrapped implementation.
     */
    protected IPolyAppCallBacks service;

    public IPolyAppCallBacks_JsonRpcStub(RpcHandler rpcHandler, IPolyAppCallBacks service)
    {
        this(rpcHandler, service, new rpc.json.DefaultJsonCodec());
    }

	public IPolyAppCallBacks_JsonRpcStub(RpcHandler rpcHandler, IPolyAppCallBacks service, JsonCodec jsonify)
	{
		this.rpcHandler = rpcHandler;
		this.jsonify = jsonify;
        this.service = service;
        this.remoteID = service.hashCode();
		// Registering in the constructor means creating the stub is enough to make the service
		// callable.
		rpcHandler.registerStub(this);
	}


	public String onRPCCall(int methodId, String json) {
        JsonCodec.JsonObjectBuilder result = jsonify.newObject();
        result.putString("jsonrpc", "2.0");
        result.putString("interface", getStubInterfaceName());
        result.put("method_id", methodId);
        // The caller's call id is echoed so the reply can be matched to its request.
        result.put("id", jsonify.getValue(json, "id", int.class));
        if (jsonify.getField(json, "ins_id") != null) {
            result.put("ins_id", jsonify.getValue(json, "ins_id", int.class));
        }
        Integer handlerId = null;
        if (jsonify.getField(json, "handler_id") != null) {
            // The caller's handler id is kept both to echo it back and to aim listener proxies at
            // the caller.
            handlerId = jsonify.getValue(json, "handler_id", int.class);
            result.put("r_handler_id", jsonify.getValue(json, "handler_id", int.class));
        }
        result.put("handler_id", rpcHandler.hashCode());

        Map<String, String> customExMap = null;
        JsonCodec.JsonObjectReader mapReader = jsonify.newObjectReader(json);
        // Every top-level request field is copied into the handler's extras, including jsonrpc,
        // method and params.
        if (mapReader.keys() != null) {
            Map<String, String> exMap = new HashMap<String, String>();
            for (String mapKey : mapReader.keys()) {
                String mapVal = mapReader.getValue(mapKey);
                exMap.put(mapKey, mapVal);

                // Only keys starting with "custom_" are echoed into the reply and handed on to
                // listener proxies built below.
                if (mapKey.startsWith("custom_")) {
                    if (customExMap == null) {
                        customExMap = new HashMap<String, String>();
                    }

                    result.putString(mapKey, mapVal);
                    customExMap.put(mapKey, mapVal);
                }
            }
            rpcHandler.setExtras(exMap);
        }

        // Handling RPC transaction control
        RpcRequest rpcReq = null;

        try
        {
            switch (methodId)
            {
                case METHOD_getSettingsService_0: 
                {
                    String params = jsonify.getField(json, "params");

                    IPolyAppCallBacks target = this.service;

                    rpcReq = new RpcRequest(IPolyAppCallBacks.class, METHOD_getSettingsService_0, null);
                    IPolyAppCallBacks tmpService = (IPolyAppCallBacks) rpcHandler.findLocal(rpcReq);
                    // A local override found by the handler takes precedence over the wrapped
                    // service.
                    target = (tmpService != null) ? tmpService : target;
                    // The request is tagged with the hashCode of the object that will actually run
                    // the call.
                    rpcReq.setInstanceId(target.hashCode());

                    onDispatchTransaction(rpcReq);
                    // The request stays current on the handler for the whole invocation and is
                    // cleared after the switch.
                    rpcHandler.setCurrentRequest(rpcReq, json);
                    IPolySettingsService invoke_result = target.getSettingsService();
                    if (invoke_result != null)
                    {
                        // A returned service gets a stub once, and the caller receives its
                        // hashCode as the id to call it by.
                        if (rpcHandler.findStub(invoke_result) == null)
                        {
                            IPolySettingsService_JsonRpcStub new_stub = new IPolySettingsService_JsonRpcStub(rpcHandler, invoke_result, jsonify);
                            rpcHandler.registerStub(new_stub);
                        }
                        int operand_0 = invoke_result.hashCode();
                        result.put("result", operand_0);
                    }
                    break;
                }
                case METHOD_getAppState_1: 
                {
                    String params = jsonify.getField(json, "params");

                    IPolyAppCallBacks target = this.service;

                    rpcReq = new RpcRequest(IPolyAppCallBacks.class, METHOD_getAppState_1, null);
                    IPolyAppCallBacks tmpService = (IPolyAppCallBacks) rpcHandler.findLocal(rpcReq);
                    target = (tmpService != null) ? tmpService : target;
                    rpcReq.setInstanceId(target.hashCode());

                    onDispatchTransaction(rpcReq);
                    rpcHandler.setCurrentRequest(rpcReq, json);
                    AppState invoke_result = target.getAppState();
                    // AppState travels as JSON, unlike the settings service, which travels as an
                    // id.
                    result.put("result", jsonify.toJson(invoke_result));
                    break;
                }
                case METHOD_registerAppStateListener_2: 
                {
                    String params = jsonify.getField(json, "params");

                    IPolyAppListener_JsonRpcProxy proxy_listener_0 = null;
                    // A missing listener field passes null to the service.
                    if (jsonify.getField(params, "listener") != null)
                    {
                        int param_listener = jsonify.getValue(params, "listener", int.class);
                        // The listener id is paired with the caller's handler id, so the service's
                        // callbacks go back to the caller.
                        proxy_listener_0 = new IPolyAppListener_JsonRpcProxy(rpcHandler, jsonify, param_listener, handlerId);
                        // Custom extras from this request are attached so callbacks carry them
                        // too.
                        proxy_listener_0.setRPCfyCustomExtras(customExMap);
                    }

                    IPolyAppCallBacks target = this.service;

                    rpcReq = new RpcRequest(IPolyAppCallBacks.class, METHOD_registerAppStateListener_2, null);
                    IPolyAppCallBacks tmpService = (IPolyAppCallBacks) rpcHandler.findLocal(rpcReq);
                    target = (tmpService != null) ? tmpService : target;
                    rpcReq.setInstanceId(target.hashCode());
                    
                    onDispatchTransaction(rpcReq);
                    rpcHandler.setCurrentRequest(rpcReq, json);
                    target.registerAppStateListener(proxy_listener_0);
                    // Void methods reply with an empty string result.
                    result.putString("result", "");
                    break;
                }
                case METHOD_unRegisterAppStateListener_3: 
                {
                    String params = jsonify.getField(json, "params");

                    IPolyAppListener_JsonRpcProxy proxy_listener_0 = null;
                    if (jsonify.getField(params, "listener") != null)
                    {
                        int param_listener = jsonify.getValue(params, "listener", int.class);
                        proxy_listener_0 = new IPolyAppListener_JsonRpcProxy(rpcHandler, jsonify, param_listener, handlerId);
                        proxy_listener_0.setRPCfyCustomExtras(customExMap);
                    }

                    IPolyAppCallBacks target = this.service;

                    rpcReq = new RpcRequest(IPolyAppCallBacks.class, METHOD_unRegisterAppStateListener_3, null);
                    IPolyAppCallBacks tmpService = (IPolyAppCallBacks) rpcHandler.findLocal(rpcReq);
                    target = (tmpService != null) ? tmpService : target;
                    rpcReq.setInstanceId(target.hashCode());
                    
                    onDispatchTransaction(rpcReq);
                    rpcHandler.setCurrentRequest(rpcReq, json);
                    target.unRegisterAppStateListener(proxy_listener_0);
                    result.putString("result", "");
                    break;
                }
            }
        }
        catch (Throwable t)
        {
            JsonCodec.JsonObjectBuilder error = jsonify.newObject();
            error.put("code", -32000);
            error.putString("message", t.getMessage());
            error.putString("exception", t.getClass().getName());
            result.put("error", error);
        }
        
        // An unknown method id leaves rpcReq null, so nothing is cleared and the reply has neither
        // a result nor an error.
        if (rpcReq != null)
        {
            rpcHandler.setCurrentRequest(rpcReq, null);
        }

        return result.build();
	}

	public String getStubInterfaceName() {
		return IPolyAppCallBacks.class.getName();
	}

    public int getStubId() {
        return remoteID;
    }

	public Object getService() {
		return service;
	}

    
    @Override
    public String toString() {
        return "IPolyAppCallBacks_JsonRpcStub [" + remoteID + ":" + rpcHandler.hashCode() + "]";
    }

    /**
     * Empty hook that runs before each invocation, after the target is chosen; subclasses can
     * override it to inspect or veto the call.
     */
    public void onDispatchTransaction(RpcRequest transaction)
    {

    }
}
