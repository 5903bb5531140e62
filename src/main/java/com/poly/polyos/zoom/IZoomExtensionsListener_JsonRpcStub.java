/*
 * Receives JSON-RPC calls addressed to the listener interface, decodes their string parameters and
 * forwards each call to a registered implementation, then returns a JSON response string. The
 * constructor registers the stub with the RpcHandler, which later calls onRPCCall with a method
 * number and the raw request text. Each call stamps the response with routing fields and hands
 * every top-level request field to the handler as extras. It then lets the handler substitute a
 * wrapper service and brackets the actual invocation with setCurrentRequest, so the handler knows
 * which request is running. Failures come back as an error member rather than being thrown.
 */
package com.poly.polyos.zoom;

import com.google.gson.reflect.TypeToken;

import rpc.JsonCodec;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.JsonRpcStub;
import rpc.json.DefaultJsonCodec;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class IZoomExtensionsListener_JsonRpcStub implements JsonRpcStub {
    
    /**
     * JSON method numbers start at 0 while the binder transaction codes for the same methods start
     * at 1, in the same order; the two onActivationCodeAvailable overloads get distinct numbers,
     * so a caller picks an overload by number, not by parameter count.
     */
    public static final int METHOD_onActivationCodeAvailable_1 = 1;
    public static final int METHOD_onActivationCodeAvailable_2 = 2;
    public static final int METHOD_onPairingCodeAvailable_0 = 0;

    private RpcHandler rpcHandler;
    private JsonCodec jsonify;
    protected IZoomExtensionsListener service;
    /**
     * Identity reported by getStubId: the service's hashCode, taken once at construction, so it
     * does not follow a wrapper chosen later by resolveService.
     */
    private Integer remoteID;
    
    public IZoomExtensionsListener_JsonRpcStub(RpcHandler handler, IZoomExtensionsListener serviceImpl) {
        this(handler, serviceImpl, new DefaultJsonCodec());
    }

    public IZoomExtensionsListener_JsonRpcStub(RpcHandler handler, IZoomExtensionsListener serviceImpl, JsonCodec c) {
        rpcHandler = handler;
        jsonify=c;
        service = serviceImpl;
        remoteID = serviceImpl.hashCode();
        // Registration comes after every field is assigned, so the handler receives a fully
        // initialised stub.
        handler.registerStub(this);
    }
    
    /**
     * Builds the reply in a fixed order: routing fields, then extras, then the dispatched call,
     * with a result or error last. An unknown procedure_id matches no case, so the reply carries
     * the routing fields but neither result nor error.
     */
    @Override
    public String onRPCCall(int procedure_id, String json) {
        RpcRequest follower = null;
        JsonCodec.JsonObjectBuilder retValue = jsonify.newObject();
        // for global properties
        HashMap<String, Object> g_prop = null;
        retValue.putString("jsonrpc", "2.0");
        retValue.putString("interface", getStubInterfaceName());
        retValue.put("method_id", procedure_id);
        // The request id is echoed so the caller can pair this reply with its request.
        retValue.put("id", jsonify.getValue(json, "id", int.class));
        if (jsonify.getField(json, "ins_id")!=null) {
            retValue.put("ins_id", jsonify.getValue(json, "ins_id", int.class));
        }
        // A caller-supplied handler_id comes back as r_handler_id, and handler_id is then set to
        // this side's handler hash, so the reply names both ends.
        if (jsonify.getField(json, "handler_id")!=null) {
            Integer thisValue = jsonify.getValue(json, "handler_id", int.class);
            retValue.put("r_handler_id", jsonify.getValue(json, "handler_id", int.class));
        }
        retValue.put("handler_id", rpcHandler.hashCode());
        // Every top-level request field, params included, goes to the handler as a string map;
        // only names starting with custom_ are also copied into the reply, so a request carrying
        // custom_tag gets custom_tag back alongside the result.
        JsonCodec.JsonObjectReader reader = jsonify.newObjectReader(json);
        java.util.Set<String> props = reader.keys();
        if (props!=null) {
            HashMap<String,String> allProps = new HashMap<String, String>();
            for (String name: props) {
                String v = reader.getValue(name);
                allProps.put(name, v);
                if (name.startsWith("custom_")) {
                    if(g_prop == null){
                        g_prop = new HashMap<String, Object>();
                    }
                    retValue.put(name, v);
                    g_prop.put(name,v);
                }
            }
            // Extras are set before the switch, so they are updated even when the method number is
            // unknown or parameter decoding fails.
            rpcHandler.setExtras(allProps);
        }
        try {

            switch(procedure_id) {
                
                case METHOD_onPairingCodeAvailable_0: {
                    // Parameters are looked up by name inside the params object, so their order in
                    // the JSON does not matter.
                    String o2 = jsonify.getField(json,"params");
                    Type o1 = new TypeToken<String>() {}.getType();
                    final String pairingCode = (String)jsonify.getValueOfType(o2, "pairingCode", o1);
                    IZoomExtensionsListener service = (IZoomExtensionsListener)this.service;
                    follower = new RpcRequest<>(IZoomExtensionsListener.class, 0, null);
                    // resolveService may return a replacement for the registered service; on null
                    // the constructor's service is used, and the instance id recorded on the
                    // request is the hash of whichever object is actually called.
                    IZoomExtensionsListener theCallWrapper = (IZoomExtensionsListener)rpcHandler.resolveService(follower);
                    if (theCallWrapper != null) {
                        service = theCallWrapper;
                    }
                    follower.setInstanceId(service.hashCode());
                    onDispatchTransaction(follower);
                    // The current request is set right before the call, after decoding; if
                    // decoding throws, follower is still null and there is nothing to clear.
                    rpcHandler.setCurrentRequest(follower, json);
                    service.onPairingCodeAvailable(pairingCode);
                    // The listener methods return nothing, so the result member is an empty
                    // string.
                    retValue.putString("result", "");
                    
                }                break;
            
                case METHOD_onActivationCodeAvailable_1: {
                    String o6 = jsonify.getField(json,"params");
                    Type o5 = new TypeToken<String>() {}.getType();
                    final String activationCode = (String)jsonify.getValueOfType(o6, "activationCode", o5);
                    IZoomExtensionsListener service = (IZoomExtensionsListener)this.service;
                    follower = new RpcRequest<>(IZoomExtensionsListener.class, 1, null);
                    IZoomExtensionsListener theCallWrapper = (IZoomExtensionsListener)rpcHandler.resolveService(follower);
                    if (theCallWrapper != null) {
                        service = theCallWrapper;
                    }
                    follower.setInstanceId(service.hashCode());
                    onDispatchTransaction(follower);
                    rpcHandler.setCurrentRequest(follower, json);
                    service.onActivationCodeAvailable(activationCode);
                    retValue.putString("result", "");
                    
                }                break;
            
                case METHOD_onActivationCodeAvailable_2: {
                    String o8 = jsonify.getField(json,"params");
                    Type o7 = new TypeToken<String>() {}.getType();
                    final String activationCode = (String)jsonify.getValueOfType(o8, "activationCode", o7);
                    Type o9 = new TypeToken<String>() {}.getType();
                    final String deviceID = (String)jsonify.getValueOfType(o8, "deviceID", o9);
                    IZoomExtensionsListener service = (IZoomExtensionsListener)this.service;
                    follower = new RpcRequest<>(IZoomExtensionsListener.class, 2, null);
                    IZoomExtensionsListener theCallWrapper = (IZoomExtensionsListener)rpcHandler.resolveService(follower);
                    if (theCallWrapper != null) {
                        service = theCallWrapper;
                    }
                    follower.setInstanceId(service.hashCode());
                    onDispatchTransaction(follower);
                    rpcHandler.setCurrentRequest(follower, json);
                    service.onActivationCodeAvailable(activationCode, deviceID);
                    retValue.putString("result", "");
                    
                }                break;
            }
        } catch(Throwable ex) {
            // Any Throwable, including one from the service, becomes an error member with code
            // -32000 from the JSON-RPC server error range, plus the exception's message and class
            // name.
            JsonCodec.JsonObjectBuilder error = jsonify.newObject();
            error.put("code", -32000);
            error.putString("message", ex.getMessage());
            error.putString("exception", ex.getClass().getName());
            retValue.put("error", error);
        }
        if (follower != null) {
            // Cleared after both success and failure, so a later call never sees this request as
            // current.
            rpcHandler.setCurrentRequest(follower, null);
        }
        return retValue.build();
    }
    
    @Override
    public String getStubInterfaceName() {
        return "com.poly.polyos.zoom.IZoomExtensionsListener";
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
     * Hook run after the target service is chosen and before the current request is set; anything
     * it throws is reported as an error response instead of reaching the service.
     */
    public void onDispatchTransaction(RpcRequest request) {
        
    }
    
    @Override
    public String toString() {
        return "IZoomExtensionsListener_JsonRpcStub [" + remoteID + ":" + rpcHandler.hashCode() + "]";
    }
}
