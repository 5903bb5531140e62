/*
 * Receives JSON-RPC requests for IPolySystemListener and turns them into calls on a listener
 * object. The constructor wraps a service and registers the stub with the RpcHandler. onRPCCall
 * takes a method id and the raw request string, builds a response envelope and publishes the
 * request's top-level fields as handler extras. It then decodes the parameters for the chosen
 * method and calls a local listener if the handler finds one, or else the wrapped service. It
 * returns the JSON response with either an empty result or an error object.
 */
package com.poly.polyos.system;

import com.google.gson.reflect.TypeToken;

import rpc.JsonCodec;
import rpc.JsonCodec.JsonObjectBuilder;
import rpc.JsonRpcStub;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class IPolySystemListener_JsonRpcStub implements JsonRpcStub {

    public final static int METHOD_onSystemStateChanged_0 = 0;
    public final static int METHOD_onDeviceModeChanged_1 = 1;
    public final static int METHOD_onDevicePluginChanged_2 = 2;

    /**
     * Fallback target for every call, also visible to subclasses.
     */
    protected IPolySystemListener service;
    private RpcHandler rpcHandler;
    private JsonCodec jsonify;
    /**
     * Assigned from an int in the constructor, so it is never null afterward and getStubId can
     * unbox it.
     */
    private Integer remoteID;

    @Override
    public String toString() {
        return "IPolySystemListener_JsonRpcStub [" + remoteID + ":" + rpcHandler.hashCode() + "]";
    }

    public IPolySystemListener_JsonRpcStub(RpcHandler rpcHandler, IPolySystemListener service) {
        this(rpcHandler, service, new DefaultJsonCodec());
    }

    public IPolySystemListener_JsonRpcStub(RpcHandler rpcHandler, IPolySystemListener service, JsonCodec jsonify) {
        this.rpcHandler = rpcHandler;
        this.jsonify = jsonify;
        
        this.service = service;
        // The stub id is the service's hashCode at construction time; it is not updated if that
        // hash later changes.
        remoteID = service.hashCode();
        
        // Registration comes last, after every field is assigned, so the handler never receives a
        // stub with unset fields.
        rpcHandler.registerStub(this);

    }


    @Override
    public String onRPCCall(int methodId, String requestString) {
        JsonCodec.JsonObjectBuilder result = this.jsonify.newObject();
        result.putString("jsonrpc", "2.0");
        result.putString("interface", getStubInterfaceName());
        result.put("method_id", methodId);
        // The request id is echoed so the caller can pair this response with its request; ins_id
        // is copied only when present.
        result.put("id", jsonify.getValue(requestString, "id", int.class));
        if (jsonify.getField(requestString, "ins_id") != null)
            result.put("ins_id", jsonify.getValue(requestString, "ins_id", int.class));
        // The caller's handler_id comes back as r_handler_id and this handler's own hash becomes
        // handler_id, mirroring the fields the proxy sets.
        if (jsonify.getField(requestString, "handler_id") != null) {
            Integer returnHanderID = jsonify.getValue(requestString, "handler_id", int.class);
            result.put("r_handler_id", jsonify.getValue(requestString, "handler_id", int.class));
        }
        result.put("handler_id", rpcHandler.hashCode());

        // Every top-level request field, including jsonrpc, method and params, is passed to
        // setExtras. Only keys starting with custom_ are also echoed into the response; for
        // example, custom_trace=a appears in both.
        JsonCodec.JsonObjectReader reader = jsonify.newObjectReader(requestString);
        if (reader.keys() != null) {
        	
            Map<String,String> customExtras = null;
            Map<String,String> target = new HashMap<>();
            for(String key : reader.keys()) {
                String val = reader.getValue(key);
                target.put(key, val);
                if (key.startsWith("custom_")) {
                    if (customExtras == null)
                        customExtras = new HashMap<>();
                    result.put(key, val);
                    customExtras.put(key, val);
                }
            }
            rpcHandler.setExtras(target);
        }

        // request stays null if methodId matches no case. In that case no listener is called, the
        // current request is not reset, and the response has neither result nor error.
        RpcRequest request = null;

        IPolySystemListener local = null;

        Throwable throwable = null;
        try {

            switch (methodId) {

                case METHOD_onSystemStateChanged_0: {

                    String params = jsonify.getField(requestString, "params");
                    // A Gson TypeToken supplies the full type so the codec can decode the JSON
                    // object into a SystemState.
                    Type typeOfT = new TypeToken<com.poly.polyos.system.SystemState>(){}.getType();
                    com.poly.polyos.system.SystemState systemState = (com.poly.polyos.system.SystemState) jsonify.getValueOfType(params, "systemState", typeOfT);

                    IPolySystemListener iPolySystemListener = this.service;

                    request = new RpcRequest<>(IPolySystemListener.class, METHOD_onSystemStateChanged_0, null);
                    // A local listener known to the handler takes priority over the wrapped
                    // service.
                    local = (IPolySystemListener) rpcHandler.findLocal(request);

                    IPolySystemListener serviceToCall = iPolySystemListener;
                    if (local != null) {
                        serviceToCall = local;
                    }

                    // The instance id records which object will run the call. It is set before
                    // onDispatchTransaction so the hook sees it.
                    request.setInstanceId(serviceToCall.hashCode());

                    onDispatchTransaction(request);
                    // The current request is published before the listener call and cleared after
                    // the switch, so it stays set for the whole call.
                    rpcHandler.setCurrentRequest(request, requestString);
                    serviceToCall.onSystemStateChanged( systemState);

                    // Void methods still return a result field holding an empty string to mark
                    // success.
                    result.putString("result", "");
                }
                break;

                case METHOD_onDeviceModeChanged_1: {

                    String params = jsonify.getField(requestString, "params");
                    // Booleans are read straight from params by the same names the proxy writes.
                    boolean enabled = jsonify.getValue(params, "enabled", boolean.class );
                    boolean inDeviceMode = jsonify.getValue(params, "inDeviceMode", boolean.class );

                    IPolySystemListener iPolySystemListener = this.service;

                    request = new RpcRequest<>(IPolySystemListener.class, METHOD_onDeviceModeChanged_1, null);
                    local = (IPolySystemListener) rpcHandler.findLocal(request);

                    IPolySystemListener serviceToCall = iPolySystemListener;
                    if (local != null) {
                        serviceToCall = local;
                    }

                    request.setInstanceId(serviceToCall.hashCode());

                    onDispatchTransaction(request);
                    rpcHandler.setCurrentRequest(request, requestString);
                    serviceToCall.onDeviceModeChanged( enabled,  inDeviceMode);

                    result.putString("result", "");
                }
                break;

                case METHOD_onDevicePluginChanged_2: {

                    String params = jsonify.getField(requestString, "params");
                    Type typeOfT = new TypeToken<com.poly.polyos.system.DevicePluginState>(){}.getType();
                    com.poly.polyos.system.DevicePluginState devicePluginState = (com.poly.polyos.system.DevicePluginState) jsonify.getValueOfType(params, "devicePluginState", typeOfT);

                    IPolySystemListener iPolySystemListener = this.service;

                    request = new RpcRequest<>(IPolySystemListener.class, METHOD_onDevicePluginChanged_2, null);
                    local = (IPolySystemListener) rpcHandler.findLocal(request);

                    IPolySystemListener serviceToCall = iPolySystemListener;
                    if (local != null) {
                        serviceToCall = local;
                    }

                    request.setInstanceId(serviceToCall.hashCode());

                    onDispatchTransaction(request);
                    rpcHandler.setCurrentRequest(request, requestString);
                    serviceToCall.onDevicePluginChanged( devicePluginState);

                    result.putString("result", "");
                }
                break;
            }

        } catch (Throwable exc) {
            // Any Throwable is caught, including failures in decoding parameters before a listener
            // runs, so the method always returns a response.
            throwable = exc;
        }

        if (throwable != null) {
            
            JsonObjectBuilder error = jsonify.newObject();
            // Code -32000 together with the exception's class name and message is what the proxy
            // reads back as a remote exception.
            error.put("code", -32000);
            error.putString("message", throwable.getMessage());
            error.putString("exception", throwable.getClass().getName());
            result.put("error", error);
        }

        // The current request is cleared only when one was created, matching the fact that it is
        // set only inside a case.
        if (request != null)
            rpcHandler.setCurrentRequest(request, null);

        return result.build();
    }

    @Override
    public String getStubInterfaceName() {
        return IPolySystemListener.class.getName();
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
     * Runs in every case after setInstanceId and before setCurrentRequest; the default
     * implementation does nothing.
     */
    public void onDispatchTransaction(RpcRequest req) {
        // give subclass chance to change targetId
    }
}
