/*
 * Implements IPolySystemListener by sending each callback either to a local implementation or,
 * failing that, as a one-way JSON-RPC 2.0 message through an RpcHandler. Each method first asks
 * the handler for a local listener. If there is none, or its call throws ProxyCallException, the
 * method builds a request from the method name, interface, numeric method id, instance and handler
 * ids, the encoded arguments and a per-proxy sequence id, adds extras, and passes it to
 * callOneWay. Error replies handed to onRPCOneWayResult are reported to an optional
 * RemoteListener.
 */
package com.poly.polyos.system;

import rpc.JsonCodec;
import rpc.JsonCodec.JsonObjectBuilder;
import rpc.RpcError;
import rpc.RpcHandler;
import rpc.RpcProxy;
import rpc.RpcRequest;
import rpc.RpcRequest.ProxyCallException;
import rpc.json.DefaultJsonCodec;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IPolySystemListener_JsonRpcProxy implements IPolySystemListener, RpcProxy {

    /**
     * These method ids must equal the stub's constants, because the receiving stub dispatches on
     * method_id in its switch.
     */
    public final static int METHOD_onSystemStateChanged_0 = 0;
    public final static int METHOD_onDeviceModeChanged_1 = 1;
    public final static int METHOD_onDevicePluginChanged_2 = 2;

    private RpcHandler rpcHandler;
    private JsonCodec jsonify;
    private Integer remoteID;
    private Integer remoteHandlerID;
    /**
     * Sequence counter for request ids. incrementAndGet makes the first id 1 and is atomic, so
     * concurrent callbacks on one proxy get distinct ids.
     */
    private AtomicInteger idGenerator = new AtomicInteger(0);

    /**
     * Extra string fields copied into every outgoing request after the handler's extras; null
     * means none are added.
     */
    private Map<String, String> customExtras;

    @Override
    public String toString() {
        return "IPolySystemListener_RpcProxy [" + super.hashCode() + ":" + remoteHandlerID + ":" + remoteID +  "]";
    }

    public IPolySystemListener_JsonRpcProxy(RpcHandler rpcHandler) {
        this(rpcHandler, new DefaultJsonCodec());
    }

    public IPolySystemListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify) {
        this(rpcHandler, jsonify, null);
    }

    /**
     * When set, remoteID becomes this proxy's hashCode and is sent as remote_id, and
     * remoteHandlerID is sent as r_handler_id. Either may be null, and a null one is then left out
     * of requests.
     */
    public IPolySystemListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteID) {
        this(rpcHandler, jsonify, remoteID, null);
    }

    public IPolySystemListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteID, Integer remoteHandlerID) {
        this.rpcHandler = rpcHandler;
        this.jsonify = jsonify;
        this.remoteID = remoteID;
        this.remoteHandlerID = remoteHandlerID;
    }

    @Override
    public void onSystemStateChanged( com.poly.polyos.system.SystemState systemState) {
        

        // A non-null local listener is called directly and no message is sent. A
        // ProxyCallException from that call is swallowed, so execution falls through to the remote
        // path below.
        IPolySystemListener service = (IPolySystemListener)rpcHandler.findLocal(new RpcRequest<>(IPolySystemListener.class, METHOD_onSystemStateChanged_0, null));
        if (service != null)  {
            try {
               
                service.onSystemStateChanged(systemState);
                return;
            }
            catch (ProxyCallException pe) {
                
            }
        }

        JsonObjectBuilder request = jsonify.newObject();
        final int id = idGenerator.incrementAndGet();
        // super.hashCode is Object's identity hash, not the overridden hashCode, so ins_id differs
        // for each proxy object even when two proxies share a remoteID.
        final int insId = super.hashCode();
        request.putString("jsonrpc", "2.0");
        request.putString("method", "onSystemStateChanged");
        request.putString("interface", "com.poly.polyos.system.IPolySystemListener");
        request.put("method_id", METHOD_onSystemStateChanged_0);
        request.put("ins_id", insId);
        request.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null)
            request.put("r_handler_id", remoteHandlerID);

        if (remoteID != null)
            request.put("remote_id", remoteID);
        
        JsonObjectBuilder params = jsonify.newObject();
        // The argument is encoded by the codec and nested under params with its parameter name as
        // the key, which is the name the stub reads it back by.
        params.put("systemState", jsonify.toJson(systemState));
        
        

        request.put("params", params);
        request.put("id", id);

        // The handler's extras are added first and customExtras second, both as top-level request
        // fields.
        Map<String, String> currentExtras = rpcHandler.getExtras();
        if (currentExtras != null)
            for(String key : currentExtras.keySet()) {
                request.put(key, currentExtras.get(key));
            }

        if (customExtras != null)
            for(String key : customExtras.keySet()) {
                request.put(key, customExtras.get(key));
            }

        // One-way send with no result returned to the caller. The handler receives the interface
        // name, method id, request id, instance id and this proxy as the RpcProxy callback.
        rpcHandler.callOneWay(request.build(), "com.poly.polyos.system.IPolySystemListener", METHOD_onSystemStateChanged_0, id, insId, this);
    }

    @Override
    public void onDeviceModeChanged( boolean enabled,  boolean inDeviceMode) {
        

        IPolySystemListener service = (IPolySystemListener)rpcHandler.findLocal(new RpcRequest<>(IPolySystemListener.class, METHOD_onDeviceModeChanged_1, null));
        if (service != null)  {
            try {
               
                service.onDeviceModeChanged(enabled, inDeviceMode);
                return;
            }
            catch (ProxyCallException pe) {
                
            }
        }

        JsonObjectBuilder request = jsonify.newObject();
        final int id = idGenerator.incrementAndGet();
        final int insId = super.hashCode();
        request.putString("jsonrpc", "2.0");
        request.putString("method", "onDeviceModeChanged");
        request.putString("interface", "com.poly.polyos.system.IPolySystemListener");
        request.put("method_id", METHOD_onDeviceModeChanged_1);
        request.put("ins_id", insId);
        request.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null)
            request.put("r_handler_id", remoteHandlerID);

        if (remoteID != null)
            request.put("remote_id", remoteID);
        
        JsonObjectBuilder params = jsonify.newObject();
        // Each boolean gets its own params entry, so the stub can read enabled and inDeviceMode by
        // name.
        params.put("enabled", jsonify.toJson(enabled));
        params.put("inDeviceMode", jsonify.toJson(inDeviceMode));
        
        

        request.put("params", params);
        request.put("id", id);

        Map<String, String> currentExtras = rpcHandler.getExtras();
        if (currentExtras != null)
            for(String key : currentExtras.keySet()) {
                request.put(key, currentExtras.get(key));
            }

        if (customExtras != null)
            for(String key : customExtras.keySet()) {
                request.put(key, customExtras.get(key));
            }

        rpcHandler.callOneWay(request.build(), "com.poly.polyos.system.IPolySystemListener", METHOD_onDeviceModeChanged_1, id, insId, this);
    }

    @Override
    public void onDevicePluginChanged( com.poly.polyos.system.DevicePluginState devicePluginState) {
        

        IPolySystemListener service = (IPolySystemListener)rpcHandler.findLocal(new RpcRequest<>(IPolySystemListener.class, METHOD_onDevicePluginChanged_2, null));
        if (service != null)  {
            try {
               
                service.onDevicePluginChanged(devicePluginState);
                return;
            }
            catch (ProxyCallException pe) {
                
            }
        }

        JsonObjectBuilder request = jsonify.newObject();
        final int id = idGenerator.incrementAndGet();
        final int insId = super.hashCode();
        request.putString("jsonrpc", "2.0");
        request.putString("method", "onDevicePluginChanged");
        request.putString("interface", "com.poly.polyos.system.IPolySystemListener");
        request.put("method_id", METHOD_onDevicePluginChanged_2);
        request.put("ins_id", insId);
        request.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null)
            request.put("r_handler_id", remoteHandlerID);

        if (remoteID != null)
            request.put("remote_id", remoteID);
        
        JsonObjectBuilder params = jsonify.newObject();
        params.put("devicePluginState", jsonify.toJson(devicePluginState));
        
        

        request.put("params", params);
        request.put("id", id);

        Map<String, String> currentExtras = rpcHandler.getExtras();
        if (currentExtras != null)
            for(String key : currentExtras.keySet()) {
                request.put(key, currentExtras.get(key));
            }

        if (customExtras != null)
            for(String key : customExtras.keySet()) {
                request.put(key, customExtras.get(key));
            }

        rpcHandler.callOneWay(request.build(), "com.poly.polyos.system.IPolySystemListener", METHOD_onDevicePluginChanged_2, id, insId, this);
    }

    /**
     * A proxy built with a remoteID hashes to that value, and otherwise to its identity hash.
     * equals compares these values, so two proxies with the same remoteID are equal.
     */
    @Override
    public int hashCode() {
        if (remoteID != null)
            return remoteID;
        else
            return super.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IPolySystemListener_JsonRpcProxy)
            return other.hashCode() == this.hashCode();
        else
            return false;
    }

    /**
     * The map is stored as given and read again on every later call.
     */
    public void setRPCfyCustomExtras(Map<String, String> customExtras) {
        this.customExtras = customExtras;
    }

    private RemoteListener remoteListener;

    public void setRPCRemoteListener(RemoteListener remoteListener) {
        this.remoteListener = remoteListener;
    }

    /**
     * Does nothing unless a RemoteListener is set and the result carries an error field. Code
     * -32001 yields the fixed text; any other code joins the exception name and message with a
     * space. -32000 maps to REMOTE_EXCEPTION and every other code to REMOTE_STUB_NOT_FOUND. For
     * example, code -32000 with exception X and message m reports REMOTE_EXCEPTION with the text
     * "X m", the shape the stub sends when a listener throws.
     */
    @Override
    public void onRPCOneWayResult(String result) {
        if (remoteListener != null) {
            String error = jsonify.getField(result, "error");
            if (error != null) {
                Integer code = jsonify.getValue(error, "code", int.class);
                String message = code == -32001 ? "Remote stub not found" : (String)jsonify.getValue(error, "exception", String.class) +  " " +  (String)jsonify.getValue(error, "message", String.class);

                int methodId = jsonify.getValue(result, "method_id", int.class);
                remoteListener.onError(this, methodId ,new RpcError(code == -32000 ? RpcError.RpcErrorType.REMOTE_EXCEPTION : RpcError.RpcErrorType.REMOTE_STUB_NOT_FOUND, message));
            }
        }
    }
}
