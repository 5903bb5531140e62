/*
 * Implements IPolyRoomListener by turning each call into a JSON-RPC 2.0 one-way request and
 * handing it to RpcHandler.callOneWay. If the handler's findLocal returns a local implementation,
 * that implementation is called directly instead. Each request carries the method name, the
 * interface name, a numeric method_id matching the stub's constants, the proxy and handler hashes,
 * an optional remote handler id and remote id, the params, and a per-proxy request id. The
 * handler's extras and any custom extras are then added as top-level fields. Responses only matter
 * when they hold an error, which onRPCOneWayResult reports to the RemoteListener if one is set.
 */
package com.poly.polyos.room;

import rpc.RpcError;
import rpc.RpcError.RpcErrorType;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.RpcRequest.ProxyCallException;
import rpc.RpcProxy;
import rpc.RpcProxy.RemoteListener;
import rpc.JsonCodec;
import rpc.JsonCodec.JsonObjectBuilder;
import rpc.json.DefaultJsonCodec;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IPolyRoomListener_JsonRpcProxy
    implements IPolyRoomListener, RpcProxy
{

    /**
     * Request ids are per proxy and start at 1. AtomicInteger gives concurrent calls distinct ids,
     * and incrementAndGet wraps to negative after Integer.MAX_VALUE.
     */
    private AtomicInteger idGenerator = new AtomicInteger(0);

    private RpcHandler rpcHandler;

    private JsonCodec jsonify;

    /**
     * Set by setRPCfyCustomExtras. When non-null, every entry is copied into each request after
     * the handler's extras.
     */
    private Map<java.lang.String, java.lang.String> customExtras;

    /**
     * When set, this is sent as remote_id and becomes the proxy's hashCode, and through that its
     * equality.
     */
    private Integer remoteID;

    /**
     * When set, this is sent as r_handler_id.
     */
    private Integer remoteHandlerID;

    private RemoteListener remoteListener;

    /**
     * The shorter constructors fall back to DefaultJsonCodec and leave remoteID and
     * remoteHandlerID null.
     */
    public IPolyRoomListener_JsonRpcProxy(RpcHandler rpcHandler) {
        this(rpcHandler, new DefaultJsonCodec());
    }

    public IPolyRoomListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify) {
        this(rpcHandler, jsonify, null);
    }

    public IPolyRoomListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteID) {
        this(rpcHandler, jsonify, remoteID, null);
    }

    public IPolyRoomListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteID, Integer remoteHandlerID) {
        this.rpcHandler = rpcHandler;
        this.jsonify = jsonify;
        this.remoteID = remoteID;
        this.remoteHandlerID = remoteHandlerID;
    }

    /**
     * Must equal the stub's METHOD_onMessage_0 and the method_id written below, because the stub
     * switches on that number.
     */
    public static final int METHOD_onMessage_0 = 0;

    @Override
    public void onMessage(java.lang.String message) {
        // A local implementation, if registered, is called directly instead of sending a request
        IPolyRoomListener localProxy = ((IPolyRoomListener) rpcHandler.findLocal(new RpcRequest(IPolyRoomListener.class, METHOD_onMessage_0, null)));
        if (localProxy!= null) {
            // If the local call throws ProxyCallException, execution falls through and the request
            // is sent remotely.
            try {
                localProxy.onMessage(message);
                return ;
            } catch (ProxyCallException tryout) {
            }
        }
        JsonObjectBuilder rpcObjectBuilder = jsonify.newObject();
        int rpcRequestId = idGenerator.incrementAndGet();
        // super.hashCode() is Object's identity hash, not the overridden hashCode, so ins_id stays
        // per instance even when remoteID is set.
        int instanceId = super.hashCode();
        rpcObjectBuilder.putString("jsonrpc", "2.0");
        rpcObjectBuilder.putString("method", "onMessage");
        rpcObjectBuilder.putString("interface", "com.poly.polyos.room.IPolyRoomListener");
        rpcObjectBuilder.put("method_id", 0);
        rpcObjectBuilder.put("ins_id", instanceId);
        // The stub sends this value back as r_handler_id in its response.
        rpcObjectBuilder.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID!= null) {
            rpcObjectBuilder.put("r_handler_id", remoteHandlerID);
        }
        if (remoteID!= null) {
            rpcObjectBuilder.put("remote_id", remoteID);
        }
        JsonObjectBuilder rpcParamsObject = jsonify.newObject();
        // The argument is encoded with toJson under the key "message", which is the key the stub
        // reads.
        rpcParamsObject.put("message", jsonify.toJson(message));
        rpcObjectBuilder.put("params", rpcParamsObject);
        rpcObjectBuilder.put("id", rpcRequestId);
        Map<java.lang.String, java.lang.String> rpcfyExtras;
        // The handler's extras become top-level request fields alongside jsonrpc, method and
        // params.
        rpcfyExtras = rpcHandler.getExtras();
        if (rpcfyExtras!= null) {
            Iterator<java.lang.String> extrasIterator;
            extrasIterator = rpcfyExtras.keySet().iterator();
            while (extrasIterator.hasNext()) {
                java.lang.String key = extrasIterator.next();
                rpcObjectBuilder.put(key, rpcfyExtras.get(key));
            }
        }
        // Custom extras are written after the handler's extras.
        rpcfyExtras = customExtras;
        if (rpcfyExtras!= null) {
            Iterator<java.lang.String> customIterator;
            customIterator = rpcfyExtras.keySet().iterator();
            while (customIterator.hasNext()) {
                java.lang.String key = customIterator.next();
                rpcObjectBuilder.put(key, customExtras.get(key));
            }
        }
        // Passes this proxy along with the method id, request id and instance id.
        // onRPCOneWayResult is the RpcProxy method that receives the response string.
        rpcHandler.callOneWay(rpcObjectBuilder.build(), "com.poly.polyos.room.IPolyRoomListener", 0, rpcRequestId, instanceId, this);
    }

    /**
     * Must equal the stub's METHOD_onRoomDevicesChanged_1 and the method_id written below.
     */
    public static final int METHOD_onRoomDevicesChanged_1 = 1;

    @Override
    public void onRoomDevicesChanged() {
        // A local implementation, if registered, is called directly instead of sending a request
        IPolyRoomListener localProxy = ((IPolyRoomListener) rpcHandler.findLocal(new RpcRequest(IPolyRoomListener.class, METHOD_onRoomDevicesChanged_1, null)));
        if (localProxy!= null) {
            try {
                localProxy.onRoomDevicesChanged();
                return ;
            } catch (ProxyCallException tryout) {
            }
        }
        JsonObjectBuilder rpcObjectBuilder = jsonify.newObject();
        int rpcRequestId = idGenerator.incrementAndGet();
        int instanceId = super.hashCode();
        rpcObjectBuilder.putString("jsonrpc", "2.0");
        rpcObjectBuilder.putString("method", "onRoomDevicesChanged");
        rpcObjectBuilder.putString("interface", "com.poly.polyos.room.IPolyRoomListener");
        rpcObjectBuilder.put("method_id", 1);
        rpcObjectBuilder.put("ins_id", instanceId);
        rpcObjectBuilder.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID!= null) {
            rpcObjectBuilder.put("r_handler_id", remoteHandlerID);
        }
        if (remoteID!= null) {
            rpcObjectBuilder.put("remote_id", remoteID);
        }
        // The method has no arguments, but an empty params object is still sent.
        JsonObjectBuilder rpcParamsObject = jsonify.newObject();
        rpcObjectBuilder.put("params", rpcParamsObject);
        rpcObjectBuilder.put("id", rpcRequestId);
        Map<java.lang.String, java.lang.String> rpcfyExtras;
        rpcfyExtras = rpcHandler.getExtras();
        if (rpcfyExtras!= null) {
            Iterator<java.lang.String> extrasIterator;
            extrasIterator = rpcfyExtras.keySet().iterator();
            while (extrasIterator.hasNext()) {
                java.lang.String key = extrasIterator.next();
                rpcObjectBuilder.put(key, rpcfyExtras.get(key));
            }
        }
        rpcfyExtras = customExtras;
        if (rpcfyExtras!= null) {
            Iterator<java.lang.String> customIterator;
            customIterator = rpcfyExtras.keySet().iterator();
            while (customIterator.hasNext()) {
                java.lang.String key = customIterator.next();
                rpcObjectBuilder.put(key, customExtras.get(key));
            }
        }
        rpcHandler.callOneWay(rpcObjectBuilder.build(), "com.poly.polyos.room.IPolyRoomListener", 1, rpcRequestId, instanceId, this);
    }

    @Override
    public void onRPCOneWayResult(java.lang.String response) {
        if (remoteListener!= null) {
            java.lang.String errorObj;
            errorObj = jsonify.getField(response, "error");
            if (errorObj!= null) {
                java.lang.Integer code;
                code = jsonify.getValue(errorObj, "code", int.class);
                // -32001: no stub on the remote side, -32000: the remote call threw
                java.lang.String message;
                // For code -32000 with exception "java.lang.IllegalStateException" and message
                // "busy", the text becomes "java.lang.IllegalStateException busy".
                message = (code == -32001
                    ? "Remote stub not found"
                    :(((java.lang.String)jsonify.getValue(errorObj, "exception", java.lang.String.class)) + " ")+((java.lang.String)jsonify.getValue(errorObj, "message", java.lang.String.class)));
                int methodid;
                // The stub echoes method_id, so the listener learns which call failed.
                methodid = jsonify.getValue(response, "method_id", int.class);
                // Only -32000 maps to REMOTE_EXCEPTION. Every other code, -32001 included, is
                // reported as REMOTE_STUB_NOT_FOUND.
                remoteListener.onError(this, methodid, new RpcError((code == -32000 ? RpcErrorType.REMOTE_EXCEPTION : RpcErrorType.REMOTE_STUB_NOT_FOUND), message));
            }
        }
    }

    @Override
    public java.lang.String toString() {
        return "IPolyRoomListener_RpcProxy [" + super.hashCode() + ":" + remoteHandlerID + ":" + remoteID + "]";
    }

    @Override
    public int hashCode() {
        // Proxies with the same remoteID hash alike. Without a remoteID, the identity hash is
        // used.
        return ((remoteID!= null ? remoteID : super.hashCode()));
    }

    @Override
    public boolean equals(Object other) {
        // Equality rests only on hashCode, so two proxies with the same remoteID are equal.
        return (other instanceof IPolyRoomListener_JsonRpcProxy) && other.hashCode() == hashCode();
    }

    public void setRPCfyCustomExtras(Map<java.lang.String, java.lang.String> customExtras) {
        // The map is kept by reference and read again on every call.
        this.customExtras = customExtras;
    }

    /**
     * Receives error reports from onRPCOneWayResult. Null turns that reporting off.
     */
    public void setRPCRemoteListener(RemoteListener remoteListener) {
        this.remoteListener = remoteListener;
    }
}
