/*
 * Forwards listener callbacks to a local implementation when the RpcHandler has one, and otherwise
 * sends them to a remote side as one-way JSON-RPC 2.0 requests. Every callback first asks
 * findLocal for an in-process target and calls it directly. If there is no target, or the target
 * throws ProxyCallException, the callback builds a request with routing ids, the encoded
 * arguments, the handler's extras and any custom extras. It then hands the request to callOneWay,
 * passing itself as the proxy. Errors reported for one-way calls arrive in onRPCOneWayResult and
 * are passed on to the optional RemoteListener.
 */
package com.poly.polyos.internal;

import com.poly.polyos.camera.Camera;

import rpc.JsonCodec;
import rpc.JsonCodec.JsonObjectBuilder;
import rpc.RpcError;
import rpc.RpcError.RpcErrorType;
import rpc.RpcHandler;
import rpc.RpcProxy;
import rpc.RpcRequest;
import rpc.RpcRequest.ProxyCallException;
import rpc.json.DefaultJsonCodec;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IPolyInternalExtensionsListener_JsonRpcProxy implements IPolyInternalExtensionsListener, RpcProxy {

    /**
     * Builds every outgoing request and params object, encodes arguments with toJson, and parses
     * error results in onRPCOneWayResult.
     */
    private JsonCodec jsonCodec;
    private RpcHandler rpcHandler;
    /**
     * When non-null it is sent as remote_id on every request and replaces the identity hash in
     * hashCode, and so also in equals.
     */
    private Integer remoteID;
    /**
     * Sent as r_handler_id only when non-null; otherwise the key is left out of the request
     * entirely rather than sent as null.
     */
    private Integer remoteHandlerID;
    /**
     * Per-proxy request counter. incrementAndGet makes the first id 1, and the atomic increment
     * gives callbacks on different threads distinct ids.
     */
    private AtomicInteger idGenerator = new AtomicInteger(0);
    /**
     * Optional map set through setRPCfyCustomExtras; its entries are put at the top level of each
     * request after the handler's extras, so on a shared key it is the later put.
     */
    private Map<String, String> customExtras;
    /**
     * Receives one-way error reports; while it is null, onRPCOneWayResult ignores every result.
     */
    private RpcProxy.RemoteListener remoteListener;

    /**
     * Uses a DefaultJsonCodec; remoteID and remoteHandlerID stay null, so neither remote_id nor
     * r_handler_id is sent.
     */
    public IPolyInternalExtensionsListener_JsonRpcProxy(RpcHandler rpcHandler) {
        this(rpcHandler, new DefaultJsonCodec());
    }

    public IPolyInternalExtensionsListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonCodec) {
        this(rpcHandler, jsonCodec, null);
    }

    /**
     * Leaves remoteHandlerID null, so r_handler_id is omitted and toString shows null for it.
     */
    public IPolyInternalExtensionsListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonCodec, Integer remoteID) {
        this(rpcHandler, jsonCodec, remoteID, null);
    }

    public IPolyInternalExtensionsListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonCodec, Integer remoteID, Integer remoteHandlerID) {
        this.rpcHandler = rpcHandler;
        this.jsonCodec = jsonCodec;
        this.remoteID = remoteID;
        this.remoteHandlerID = remoteHandlerID;
    }
    /**
     * Method ids 0 to 5 are used three ways: as the lookup key for findLocal, as method_id in the
     * request, and as an argument to callOneWay. onRPCOneWayResult reads method_id back to say
     * which callback failed.
     */
    public static final int METHOD_onAppUpdateStatus_0 = 0;

    @Override
    public void onAppUpdateStatus(String deviceId, String packageName, String status, int percentage) {
        // The third RpcRequest argument is null because only the interface and method id are
        // needed to find a local implementation.
        IPolyInternalExtensionsListener target = (IPolyInternalExtensionsListener) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensionsListener.class, METHOD_onAppUpdateStatus_0, null));
        if (target != null) {
            try {
                target.onAppUpdateStatus(deviceId, packageName, status, percentage);
                // Returning here skips serialization, so a locally handled call is never also sent
                // remotely.
                return;
            } catch (ProxyCallException e) {
            }
        }
        // Reached when there is no local target, or when the local call threw ProxyCallException;
        // that exception is swallowed and the call falls back to the remote path.
        JsonObjectBuilder request = this.jsonCodec.newObject();
        int reqId = this.idGenerator.incrementAndGet();
        // Object's identity hash, not the overridden hashCode, so ins_id names this proxy object
        // even when remoteID is set and two proxies share it.
        int thisHashCode = super.hashCode();
        request.putString("jsonrpc", "2.0");
        request.putString("method", "onAppUpdateStatus");
        request.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensionsListener");
        request.put("method_id", METHOD_onAppUpdateStatus_0);
        request.put("ins_id", thisHashCode);
        // Tells the receiver which handler sent the request; it is the handler's own hashCode.
        request.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            request.put("r_handler_id", this.remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }
        JsonObjectBuilder params = this.jsonCodec.newObject();
        // Every argument goes through the codec's toJson and is stored under its parameter name
        // inside params, not at the top level.
        params.put("deviceId", this.jsonCodec.toJson((Object) deviceId));
        params.put("packageName", this.jsonCodec.toJson((Object) packageName));
        params.put("status", this.jsonCodec.toJson((Object) status));
        // The int is boxed so it goes through the same Object-based toJson call as the strings.
        params.put("percentage", this.jsonCodec.toJson(Integer.valueOf(percentage)));
        request.put("params", params);
        // The same reqId is passed to callOneWay below, so the id in the JSON and the id given to
        // the handler always match.
        request.put("id", reqId);
        // Handler-wide extras are read fresh on every call and copied as top-level keys after the
        // protocol fields. A null map adds nothing.
        Map<String, String> extras = this.rpcHandler.getExtras();
        if (extras != null) {
            for (String k : extras.keySet()) {
                request.put(k, extras.get(k));
            }
        }
        if (this.customExtras != null) {
            for (String k2 : this.customExtras.keySet()) {
                request.put(k2, this.customExtras.get(k2));
            }
        }
        // Passes the interface name, method id, request id, identity hash and this proxy alongside
        // the built request. No reply value is returned, since the callback is void.
        this.rpcHandler.callOneWay(request.build(), "com.poly.polyos.internal.IPolyInternalExtensionsListener", METHOD_onAppUpdateStatus_0, reqId, thisHashCode, this);
    }

    public static final int METHOD_onSystemUpdateStatus_1 = 1;

    @Override
    public void onSystemUpdateStatus(String deviceId, String deviecType, String status, int percentage) {
        // Same local-first flow as onAppUpdateStatus, keyed by method id 1.
        IPolyInternalExtensionsListener target = (IPolyInternalExtensionsListener) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensionsListener.class, METHOD_onSystemUpdateStatus_1, null));
        if (target != null) {
            try {
                target.onSystemUpdateStatus(deviceId, deviecType, status, percentage);
                return;
            } catch (ProxyCallException e) {
            }
        }
        JsonObjectBuilder request = this.jsonCodec.newObject();
        int reqId = this.idGenerator.incrementAndGet();
        int thisHashCode = super.hashCode();
        request.putString("jsonrpc", "2.0");
        request.putString("method", "onSystemUpdateStatus");
        request.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensionsListener");
        request.put("method_id", METHOD_onSystemUpdateStatus_1);
        request.put("ins_id", thisHashCode);
        request.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            request.put("r_handler_id", this.remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }
        JsonObjectBuilder params = this.jsonCodec.newObject();
        params.put("deviceId", this.jsonCodec.toJson((Object) deviceId));
        // The params key is the parameter name exactly as spelled, so a receiver must look up
        // deviecType.
        params.put("deviecType", this.jsonCodec.toJson((Object) deviecType));
        params.put("status", this.jsonCodec.toJson((Object) status));
        params.put("percentage", this.jsonCodec.toJson(Integer.valueOf(percentage)));
        request.put("params", params);
        request.put("id", reqId);
        Map<String, String> extras = this.rpcHandler.getExtras();
        if (extras != null) {
            for (String k : extras.keySet()) {
                request.put(k, extras.get(k));
            }
        }
        if (this.customExtras != null) {
            for (String k2 : this.customExtras.keySet()) {
                request.put(k2, this.customExtras.get(k2));
            }
        }
        this.rpcHandler.callOneWay(request.build(), "com.poly.polyos.internal.IPolyInternalExtensionsListener", METHOD_onSystemUpdateStatus_1, reqId, thisHashCode, this);
    }

    public static final int METHOD_onFarCameraListChanged_2 = 2;

    @Override
    public void onFarCameraListChanged(List<Camera> cameras) {
        // Same local-first flow, keyed by method id 2.
        IPolyInternalExtensionsListener target = (IPolyInternalExtensionsListener) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensionsListener.class, METHOD_onFarCameraListChanged_2, null));
        if (target != null) {
            try {
                target.onFarCameraListChanged(cameras);
                return;
            } catch (ProxyCallException e) {
            }
        }
        JsonObjectBuilder request = this.jsonCodec.newObject();
        int reqId = this.idGenerator.incrementAndGet();
        int thisHashCode = super.hashCode();
        request.putString("jsonrpc", "2.0");
        request.putString("method", "onFarCameraListChanged");
        request.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensionsListener");
        request.put("method_id", METHOD_onFarCameraListChanged_2);
        request.put("ins_id", thisHashCode);
        request.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            request.put("r_handler_id", this.remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }
        JsonObjectBuilder params = this.jsonCodec.newObject();
        // The whole list is encoded by the codec in one toJson call. How each Camera and a null
        // list are encoded is left to the codec.
        params.put("cameras", this.jsonCodec.toJson(cameras));
        request.put("params", params);
        request.put("id", reqId);
        Map<String, String> extras = this.rpcHandler.getExtras();
        if (extras != null) {
            for (String k : extras.keySet()) {
                request.put(k, extras.get(k));
            }
        }
        if (this.customExtras != null) {
            for (String k2 : this.customExtras.keySet()) {
                request.put(k2, this.customExtras.get(k2));
            }
        }
        this.rpcHandler.callOneWay(request.build(), "com.poly.polyos.internal.IPolyInternalExtensionsListener", METHOD_onFarCameraListChanged_2, reqId, thisHashCode, this);
    }

    public static final int METHOD_onVideoMuteChanged_3 = 3;

    @Override
    public void onVideoMuteChanged(boolean muted) {
        // Same local-first flow, keyed by method id 3.
        IPolyInternalExtensionsListener target = (IPolyInternalExtensionsListener) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensionsListener.class, METHOD_onVideoMuteChanged_3, null));
        if (target != null) {
            try {
                target.onVideoMuteChanged(muted);
                return;
            } catch (ProxyCallException e) {
            }
        }
        JsonObjectBuilder request = this.jsonCodec.newObject();
        int reqId = this.idGenerator.incrementAndGet();
        int thisHashCode = super.hashCode();
        request.putString("jsonrpc", "2.0");
        request.putString("method", "onVideoMuteChanged");
        request.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensionsListener");
        request.put("method_id", METHOD_onVideoMuteChanged_3);
        request.put("ins_id", thisHashCode);
        request.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            request.put("r_handler_id", this.remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }
        JsonObjectBuilder params = this.jsonCodec.newObject();
        // The boolean is boxed to Boolean so toJson receives an object.
        params.put("muted", this.jsonCodec.toJson(Boolean.valueOf(muted)));
        request.put("params", params);
        request.put("id", reqId);
        Map<String, String> extras = this.rpcHandler.getExtras();
        if (extras != null) {
            for (String k : extras.keySet()) {
                request.put(k, extras.get(k));
            }
        }
        if (this.customExtras != null) {
            for (String k2 : this.customExtras.keySet()) {
                request.put(k2, this.customExtras.get(k2));
            }
        }
        this.rpcHandler.callOneWay(request.build(), "com.poly.polyos.internal.IPolyInternalExtensionsListener", METHOD_onVideoMuteChanged_3, reqId, thisHashCode, this);
    }

    public static final int METHOD_onTouchConfigurationEnter_4 = 4;

    @Override
    public void onTouchConfigurationEnter() {
        // Same local-first flow, keyed by method id 4, with no arguments.
        IPolyInternalExtensionsListener target = (IPolyInternalExtensionsListener) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensionsListener.class, METHOD_onTouchConfigurationEnter_4, null));
        if (target != null) {
            try {
                target.onTouchConfigurationEnter();
                return;
            } catch (ProxyCallException e) {
            }
        }
        JsonObjectBuilder request = this.jsonCodec.newObject();
        int reqId = this.idGenerator.incrementAndGet();
        int thisHashCode = super.hashCode();
        request.putString("jsonrpc", "2.0");
        request.putString("method", "onTouchConfigurationEnter");
        request.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensionsListener");
        request.put("method_id", METHOD_onTouchConfigurationEnter_4);
        request.put("ins_id", thisHashCode);
        request.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            request.put("r_handler_id", this.remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }
        // With no arguments, params is still sent, as an empty object.
        JsonObjectBuilder params = this.jsonCodec.newObject();
        request.put("params", params);
        request.put("id", reqId);
        Map<String, String> extras = this.rpcHandler.getExtras();
        if (extras != null) {
            for (String k : extras.keySet()) {
                request.put(k, extras.get(k));
            }
        }
        if (this.customExtras != null) {
            for (String k2 : this.customExtras.keySet()) {
                request.put(k2, this.customExtras.get(k2));
            }
        }
        this.rpcHandler.callOneWay(request.build(), "com.poly.polyos.internal.IPolyInternalExtensionsListener", METHOD_onTouchConfigurationEnter_4, reqId, thisHashCode, this);
    }

    public static final int METHOD_onTouchConfigurationExit_5 = 5;

    @Override
    public void onTouchConfigurationExit(boolean configured) {
        // Same local-first flow, keyed by method id 5.
        IPolyInternalExtensionsListener target = (IPolyInternalExtensionsListener) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensionsListener.class, METHOD_onTouchConfigurationExit_5, null));
        if (target != null) {
            try {
                target.onTouchConfigurationExit(configured);
                return;
            } catch (ProxyCallException e) {
            }
        }
        JsonObjectBuilder request = this.jsonCodec.newObject();
        int reqId = this.idGenerator.incrementAndGet();
        int thisHashCode = super.hashCode();
        request.putString("jsonrpc", "2.0");
        request.putString("method", "onTouchConfigurationExit");
        request.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensionsListener");
        request.put("method_id", METHOD_onTouchConfigurationExit_5);
        request.put("ins_id", thisHashCode);
        request.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            request.put("r_handler_id", this.remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }
        JsonObjectBuilder params = this.jsonCodec.newObject();
        params.put("configured", this.jsonCodec.toJson(Boolean.valueOf(configured)));
        request.put("params", params);
        request.put("id", reqId);
        Map<String, String> extras = this.rpcHandler.getExtras();
        if (extras != null) {
            for (String k : extras.keySet()) {
                request.put(k, extras.get(k));
            }
        }
        if (this.customExtras != null) {
            for (String k2 : this.customExtras.keySet()) {
                request.put(k2, this.customExtras.get(k2));
            }
        }
        this.rpcHandler.callOneWay(request.build(), "com.poly.polyos.internal.IPolyInternalExtensionsListener", METHOD_onTouchConfigurationExit_5, reqId, thisHashCode, this);
    }

    /**
     * With remoteID set to 7, every proxy holding remoteID 7 hashes to 7. Without remoteID the
     * result is the identity hash.
     */
    @Override
    public int hashCode() {
        if (this.remoteID != null) {
            return this.remoteID.intValue();
        }
        return super.hashCode();
    }

    /**
     * Compares hashCode only. For example, two proxies both built with remoteID 7 are equal even
     * if their handlers or remoteHandlerIDs differ.
     */
    @Override
    public boolean equals(Object obj) {
        if ((obj instanceof IPolyInternalExtensionsListener_JsonRpcProxy) && obj.hashCode() == hashCode()) {
            return true;
        }
        return false;
    }

    /**
     * Stores the given map itself, so later changes to that map show up in requests built
     * afterwards. Passing null turns custom extras off.
     */
    public void setRPCfyCustomExtras(Map<String, String> extras) {
        this.customExtras = extras;
    }

    /**
     * Passing null turns error reporting off.
     */
    public void setRPCRemoteListener(RpcProxy.RemoteListener listener) {
        this.remoteListener = listener;
    }

    /**
     * Does nothing unless a listener is set and the result has an error field. The error's code
     * chooses both the message and the error type: -32000 gives REMOTE_EXCEPTION, and any other
     * code gives REMOTE_STUB_NOT_FOUND. For example, code -32000 with exception
     * IllegalStateException and message busy yields "IllegalStateException busy". Code -32001
     * yields the fixed text "Remote stub not found".
     */
    @Override
    public void onRPCOneWayResult(String jsonrpc) {
        if (this.remoteListener != null) {
            String error = this.jsonCodec.getField(jsonrpc, "error");
            if (error != null) {
                // The code field is read as an int, so the error object must carry one for this
                // unboxing to succeed.
                int errorCode = this.jsonCodec.getValue(error, "code", Integer.TYPE).intValue();
                String erroMsg = null;
                // -32001: remote stub not found, -32000: exception thrown remotely
                if (errorCode != -32001) {
                    // The text is built for any code other than -32001, including codes other than
                    // -32000, which still get REMOTE_STUB_NOT_FOUND below.
                    erroMsg = ((String) this.jsonCodec.getValue(error, "exception", String.class)) + " " + ((String) this.jsonCodec.getValue(error, "message", String.class));
                } else {
                    erroMsg = "Remote stub not found";
                }
                // method_id is read from the top level of the result, not from the error object,
                // and passed on to tell which of the six callbacks failed.
                this.remoteListener.onError(this, this.jsonCodec.getValue(jsonrpc, "method_id", Integer.TYPE).intValue(), new RpcError(errorCode == -32000 ? RpcErrorType.REMOTE_EXCEPTION : RpcErrorType.REMOTE_STUB_NOT_FOUND, erroMsg));
            }
        }
    }

    @Override
    public String toString() {
        // Shows the identity hash, remoteHandlerID and remoteID; an unset id prints as null. The
        // label says RpcProxy rather than the class's own name.
        return "IPolyInternalExtensionsListener_RpcProxy [" + super.hashCode() + ":" + this.remoteHandlerID + ":" + this.remoteID + "]";
    }
}
