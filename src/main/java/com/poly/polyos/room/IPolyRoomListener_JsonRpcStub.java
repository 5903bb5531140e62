/*
 * Serves JSON-RPC requests for IPolyRoomListener, and the constructor registers it with an
 * RpcHandler. onRPCCall builds a JSON-RPC 2.0 response that echoes the request id, the method id,
 * ins_id and the caller's handler id. It copies every request entry into the handler's extras and
 * returns "custom_" entries in the response. It then switches on methodId and calls the service,
 * or a local implementation found by the handler. Any Throwable becomes an error object with code
 * -32000, which the JsonRpcProxy turns into a REMOTE_EXCEPTION. The handler's current request is
 * set just before the service call and cleared after the switch.
 */
package com.poly.polyos.room;

import com.google.gson.reflect.TypeToken;

import rpc.JsonCodec;
import rpc.JsonCodec.JsonObjectBuilder;
import rpc.JsonCodec.JsonObjectReader;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.JsonRpcStub;
import rpc.json.DefaultJsonCodec;

import java.util.HashMap;
import java.util.Map;

public class IPolyRoomListener_JsonRpcStub
    implements JsonRpcStub
{

    private RpcHandler rpcHandler;

    private JsonCodec jsonify;

    protected IPolyRoomListener service;

    private Integer remoteID;

    public IPolyRoomListener_JsonRpcStub(RpcHandler rpcHandler, IPolyRoomListener service) {
        this(rpcHandler, service, new DefaultJsonCodec());
    }

    public IPolyRoomListener_JsonRpcStub(RpcHandler rpcHandler, IPolyRoomListener service, JsonCodec jsonify) {
        this.rpcHandler = rpcHandler;
        this.jsonify = jsonify;
        this.service = service;
        // The stub id is fixed from the service's hashCode at construction. getStubId returns it.
        this.remoteID = service.hashCode();
        // Registration is the last step, so every field is set before the handler can reach the
        // stub.
        rpcHandler.registerStub(this);
    }

    /**
     * These ids must match the proxy's METHOD_ constants and the method_id it sends.
     */
    public static final int METHOD_onMessage_0 = 0;

    public static final int METHOD_onRoomDevicesChanged_1 = 1;

    @Override
    public java.lang.String onRPCCall(int methodId, java.lang.String request) {
        RpcRequest<IPolyRoomListener> targetRequest = null;
        JsonObjectBuilder rpcResponseBuilder;
        rpcResponseBuilder = jsonify.newObject();
        rpcResponseBuilder.putString("jsonrpc", "2.0");
        rpcResponseBuilder.putString("interface", getStubInterfaceName());
        rpcResponseBuilder.put("method_id", methodId);
        // Echoing the request id lets the caller pair the response with its request.
        rpcResponseBuilder.put("id", jsonify.getValue(request, "id", int.class));
        if (jsonify.getField(request, "ins_id")!= null) {
            rpcResponseBuilder.put("ins_id", jsonify.getValue(request, "ins_id", int.class));
        }
        if (jsonify.getField(request, "handler_id")!= null) {
            java.lang.Integer rpcHandlerId;
            rpcHandlerId = jsonify.getValue(request, "handler_id", int.class);
            // The caller's handler_id comes back as r_handler_id, and this side's own handler hash
            // goes out as handler_id.
            rpcResponseBuilder.put("r_handler_id", jsonify.getValue(request, "handler_id", int.class));
        }
        rpcResponseBuilder.put("handler_id", rpcHandler.hashCode());
        JsonObjectReader rpcObjReader;
        rpcObjReader = jsonify.newObjectReader(request);
        if (rpcObjReader.keys()!= null) {
            // All request entries go to the handler; "custom_" entries are echoed in the response
            Map<java.lang.String, java.lang.String> extras = new HashMap<java.lang.String, java.lang.String>();
            Map<java.lang.String, java.lang.String> customExtras = null;
            for (java.lang.String key : rpcObjReader.keys()) {
                java.lang.String value;
                value = rpcObjReader.getValue(key);
                // Every key goes into extras, protocol fields such as method and params included,
                // and the map is passed to setExtras.
                extras.put(key, value);
                if (key.startsWith("custom_")) {
                    customExtras = (customExtras == null
                        ? new HashMap<java.lang.String, java.lang.String>()
                            :customExtras);
                    rpcResponseBuilder.put(key, value);
                    customExtras.put(key, value);
                }
            }
            rpcHandler.setExtras(extras);
        }
        try {
            // An unknown methodId matches no case, so the response carries neither result nor
            // error.
            switch (methodId) {
                case METHOD_onMessage_0:
                    java.lang.String message;
                    java.lang.String params;
                    params = jsonify.getField(request, "params");
                    // The TypeToken gives the codec the target type, here String, for decoding
                    // "message".
                    message = ((java.lang.String) jsonify.getValueOfType(params, "message", new TypeToken<java.lang.String>() {
                        }
                        .getType()));
                    IPolyRoomListener service = this.service;
                    targetRequest = new RpcRequest<IPolyRoomListener>(IPolyRoomListener.class, METHOD_onMessage_0, null);
                    // A local implementation returned by findLocal takes the place of the stub's
                    // own service.
                    IPolyRoomListener localProxy = ((IPolyRoomListener) rpcHandler.findLocal(targetRequest));
                    if (localProxy!= null) {
                        service = localProxy;
                    }
                    // The instance id is set before the onDispatchTransaction hook and
                    // setCurrentRequest, so both see it.
                    targetRequest.setInstanceId(service.hashCode());
                    onDispatchTransaction(targetRequest);
                    rpcHandler.setCurrentRequest(targetRequest, request);
                    service.onMessage(message);
                    // Both methods are void, so success is an empty result string.
                    rpcResponseBuilder.putString("result", "");
                    break;
                case METHOD_onRoomDevicesChanged_1:
                    // The params field is read, but the method has no arguments to take from it.
                    jsonify.getField(request, "params");
                    IPolyRoomListener service0 = this.service;
                    targetRequest = new RpcRequest<IPolyRoomListener>(IPolyRoomListener.class, METHOD_onRoomDevicesChanged_1, null);
                    IPolyRoomListener localProxy0 = ((IPolyRoomListener) rpcHandler.findLocal(targetRequest));
                    if (localProxy0!= null) {
                        service0 = localProxy0;
                    }
                    targetRequest.setInstanceId(service0.hashCode());
                    onDispatchTransaction(targetRequest);
                    rpcHandler.setCurrentRequest(targetRequest, request);
                    service0.onRoomDevicesChanged();
                    rpcResponseBuilder.putString("result", "");
                    break;
            }
        } catch (Throwable tryout) {
            JsonObjectBuilder errorObject = jsonify.newObject();
            errorObject.put("code", -32000);
            errorObject.putString("message", tryout.getMessage());
            errorObject.putString("exception", tryout.getClass().getName());
            rpcResponseBuilder.put("error", errorObject);
        }
        // This runs after the catch, so the current request is cleared even when the service
        // threw.
        if (targetRequest!= null) {
            rpcHandler.setCurrentRequest(targetRequest, null);
        }
        return rpcResponseBuilder.build();
    }

    @Override
    public java.lang.String getStubInterfaceName() {
        return IPolyRoomListener.class.getName();
    }

    @Override
    public int getStubId() {
        return remoteID;
    }

    @Override
    public Object getService() {
        return service;
    }

    /**
     * Called for every dispatched request just before the service method. It does nothing here and
     * can be overridden.
     */
    public void onDispatchTransaction(RpcRequest request) {
    }

    @Override
    public java.lang.String toString() {
        return "IPolyRoomListener_JsonRpcStub [" + remoteID + ":" + rpcHandler.hashCode() + "]";
    }
}
