/*
 * Routes each IPolyZoomExtensions call either to an in-process implementation or to a remote peer
 * as a JSON-RPC 2.0 request. Every method first asks the RpcHandler for a local target through
 * findLocal and returns that target's result when one is found and it does not throw
 * ProxyCallException. Otherwise the method builds a request object holding the method name,
 * interface name, numeric method id, this proxy's identity hash, the handler's hash, optional
 * remote ids, the named params, a per-proxy invocation id and any extra string pairs. Void methods
 * are sent with callOneWay and report later failures through onRPCOneWayResult to the
 * RemoteListener. Value-returning methods block on call and either read "result" or throw a
 * RuntimeException built from the "error" field.
 */
package com.poly.polyos.zoom;

import com.google.gson.reflect.TypeToken;

import rpc.json.DefaultJsonCodec;
import rpc.JsonCodec;
import rpc.RpcError;
import rpc.RpcHandler;
import rpc.RpcProxy;
import rpc.RpcRequest;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IPolyZoomExtensions_JsonRpcProxy implements IPolyZoomExtensions, RpcProxy {

    /**
     * Codec used both to build outgoing request objects and to read fields out of the response
     * strings returned by the handler.
     */
    private JsonCodec jsonify;
    private RpcHandler rpcHandler;
    /**
     * Id of the remote object this proxy stands for; when set it is sent as "remote_id" and also
     * becomes this proxy's hashCode.
     */
    private Integer remoteID;
    /**
     * Id of the handler on the remote side, sent as "r_handler_id" when non-null; targetLocal
     * fills it from the response's "handler_id".
     */
    private Integer remoteHandlerID;
    /**
     * Extra string pairs put into every request after the handler's own extras; null means none
     * are added.
     */
    private Map<String, String> customExtras;
    /**
     * Receives RpcError reports for one-way calls whose asynchronous result carries an "error";
     * with no listener, such errors are dropped.
     */
    private RemoteListener remoteListener;
    /**
     * Source of the request "id"; incrementAndGet makes the first call 1, then 2, and so on, and
     * concurrent calls on one proxy still get distinct ids.
     */
    private AtomicInteger idGenerator = new AtomicInteger(0);


    /**
     * Uses DefaultJsonCodec and no remote ids, so hashCode falls back to the identity hash.
     */
    public IPolyZoomExtensions_JsonRpcProxy(RpcHandler rpcHandler) {
        this(rpcHandler, new DefaultJsonCodec());
    }

    public IPolyZoomExtensions_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify) {
        this(rpcHandler, jsonify, null);
    }


    public IPolyZoomExtensions_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteId) {
        this(rpcHandler, jsonify, remoteId, null);
    }


    /**
     * Full constructor; targetLocal uses it to build a proxy bound to a remote object id returned
     * by the peer.
     */
    public IPolyZoomExtensions_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteId, Integer remoteHandlerId) {
        this.rpcHandler = rpcHandler;
        this.jsonify = jsonify;
        this.remoteID = remoteId;
        this.remoteHandlerID = remoteHandlerId;
    }

@Override
public void setZoomCloudURL(String url)
{
        // The lookup key is the interface plus the numeric method id, with no arguments; a
        // non-null result means the call can be served in-process.
        IPolyZoomExtensions o = (IPolyZoomExtensions) rpcHandler.findLocal(new RpcRequest(IPolyZoomExtensions.class, METHOD_setZoomCloudURL_0, null));
        if (o != null) {
            // A ProxyCallException from the local target is swallowed so that control falls
            // through and the same call is sent remotely instead.
            try {
                o.setZoomCloudURL(url);
                return;
            } catch (RpcRequest.ProxyCallException e) {
            }
        }
       JsonCodec.JsonObjectBuilder jsonrpcb = jsonify.newObject();
       // Drawn before the request is sent so that the same value goes into "id" and is handed to
       // callOneWay for matching the result.
       int invocationID = idGenerator.incrementAndGet();
       // super.hashCode() is Object's identity hash, not the overridden hashCode that returns
       // remoteID, so "ins_id" names this proxy object itself.
       int insID = super.hashCode();
       jsonrpcb.putString("jsonrpc", "2.0");
       jsonrpcb.putString("method", "setZoomCloudURL");
       jsonrpcb.putString("interface", "com.poly.polyos.zoom.IPolyZoomExtensions");
       jsonrpcb.put("method_id", METHOD_setZoomCloudURL_0);
       jsonrpcb.put("ins_id",  insID);
       jsonrpcb.put("handler_id", rpcHandler.hashCode());
        // The remote ids are only written when known; a proxy built with the short constructors
        // sends neither key.
        if (remoteHandlerID != null) jsonrpcb.put("r_handler_id", remoteHandlerID);
        if (remoteID != null) jsonrpcb.put("remote_id", remoteID);
       JsonCodec.JsonObjectBuilder jsonparb = jsonify.newObject();
        // Each argument is serialized on its own with toJson and stored under its parameter name
        // inside "params".
        jsonparb.put("url", jsonify.toJson(url));
       jsonrpcb.put("params", jsonparb);
       jsonrpcb.put("id", invocationID);
        // Handler extras are read anew on every call, so changes to them take effect on the next
        // request.
        Map<String, String> rpcHandlerExtras = rpcHandler.getExtras();
        if (rpcHandlerExtras != null) {
            for (String key : rpcHandlerExtras.keySet()) {
                    jsonrpcb.put(key, rpcHandlerExtras.get(key));
            }
        }
        if (customExtras != null) {
            for (String key : customExtras.keySet()) {
                    jsonrpcb.put(key, customExtras.get(key));
            }
        }
        // Passing this lets the handler deliver the asynchronous reply to onRPCOneWayResult; the
        // method itself returns without waiting.
        rpcHandler.callOneWay(jsonrpcb.build(), "com.poly.polyos.zoom.IPolyZoomExtensions", METHOD_setZoomCloudURL_0, invocationID, insID, this);
        return;
}

@Override
public String getActivationCode()
{
        // Method id 1 is the no-argument overload; the two-argument getActivationCode uses id 6
        // though both send the name "getActivationCode".
        IPolyZoomExtensions o = (IPolyZoomExtensions) rpcHandler.findLocal(new RpcRequest(IPolyZoomExtensions.class, METHOD_getActivationCode_1, null));
        if (o != null) {
            try {
                return o.getActivationCode();
            } catch (RpcRequest.ProxyCallException e) {
            }
        }
       JsonCodec.JsonObjectBuilder jsonrpcb = jsonify.newObject();
       int invocationID = idGenerator.incrementAndGet();
       int insID = super.hashCode();
       jsonrpcb.putString("jsonrpc", "2.0");
       jsonrpcb.putString("method", "getActivationCode");
       jsonrpcb.putString("interface", "com.poly.polyos.zoom.IPolyZoomExtensions");
       jsonrpcb.put("method_id", METHOD_getActivationCode_1);
       jsonrpcb.put("ins_id",  insID);
       jsonrpcb.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null) jsonrpcb.put("r_handler_id", remoteHandlerID);
        if (remoteID != null) jsonrpcb.put("remote_id", remoteID);
       // No arguments, so an empty object is still put under "params".
       JsonCodec.JsonObjectBuilder jsonparb = jsonify.newObject();
       jsonrpcb.put("params", jsonparb);
       jsonrpcb.put("id", invocationID);
        Map<String, String> rpcHandlerExtras = rpcHandler.getExtras();
        if (rpcHandlerExtras != null) {
            for (String key : rpcHandlerExtras.keySet()) {
                    jsonrpcb.put(key, rpcHandlerExtras.get(key));
            }
        }
        if (customExtras != null) {
            for (String key : customExtras.keySet()) {
                    jsonrpcb.put(key, customExtras.get(key));
            }
        }
       // Synchronous call; the returned string is the whole response object, from which "error"
       // and "result" are read.
       String rpcb = rpcHandler.call(jsonrpcb.build(), "com.poly.polyos.zoom.IPolyZoomExtensions", METHOD_getActivationCode_1, invocationID, insID );
        String error = jsonify.getField(rpcb, "error");
        // A present "error" field aborts the call; the thrown RuntimeException carries the raw
        // "message" field of that error.
        if (error != null) {
            String exception = jsonify.getValue(error, "exception", String.class);
            String message = jsonify.getValue(error, "message", String.class);
            throw new RuntimeException(jsonify.getField(error, "message"));
        }
        // The TypeToken supplies the String type to getValueOfType for decoding the "result"
        // field.
        Type fieldType = new TypeToken< String >(){}.getType();
        return (String) jsonify.getValueOfType(rpcb, "result", fieldType);
}

@Override
public void setPairingCode(String pairingCode)
{
        // Same local-first dispatch as the other setters, keyed by method id 2.
        IPolyZoomExtensions o = (IPolyZoomExtensions) rpcHandler.findLocal(new RpcRequest(IPolyZoomExtensions.class, METHOD_setPairingCode_2, null));
        if (o != null) {
            try {
                o.setPairingCode(pairingCode);
                return;
            } catch (RpcRequest.ProxyCallException e) {
            }
        }
       JsonCodec.JsonObjectBuilder jsonrpcb = jsonify.newObject();
       int invocationID = idGenerator.incrementAndGet();
       int insID = super.hashCode();
       jsonrpcb.putString("jsonrpc", "2.0");
       jsonrpcb.putString("method", "setPairingCode");
       jsonrpcb.putString("interface", "com.poly.polyos.zoom.IPolyZoomExtensions");
       jsonrpcb.put("method_id", METHOD_setPairingCode_2);
       jsonrpcb.put("ins_id",  insID);
       jsonrpcb.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null) jsonrpcb.put("r_handler_id", remoteHandlerID);
        if (remoteID != null) jsonrpcb.put("remote_id", remoteID);
       JsonCodec.JsonObjectBuilder jsonparb = jsonify.newObject();
        // The value goes under the key "pairingCode", which must match the name the remote side
        // reads.
        jsonparb.put("pairingCode", jsonify.toJson(pairingCode));
       jsonrpcb.put("params", jsonparb);
       jsonrpcb.put("id", invocationID);
        Map<String, String> rpcHandlerExtras = rpcHandler.getExtras();
        if (rpcHandlerExtras != null) {
            for (String key : rpcHandlerExtras.keySet()) {
                    jsonrpcb.put(key, rpcHandlerExtras.get(key));
            }
        }
        if (customExtras != null) {
            for (String key : customExtras.keySet()) {
                    jsonrpcb.put(key, customExtras.get(key));
            }
        }
        // One-way: no value comes back, and failures surface only through onRPCOneWayResult.
        rpcHandler.callOneWay(jsonrpcb.build(), "com.poly.polyos.zoom.IPolyZoomExtensions", METHOD_setPairingCode_2, invocationID, insID, this);
        return;
}

@Override
public String getPairingCode()
{
        // Local-first lookup for method id 3; a local target returns the pairing code without any
        // JSON encoding.
        IPolyZoomExtensions o = (IPolyZoomExtensions) rpcHandler.findLocal(new RpcRequest(IPolyZoomExtensions.class, METHOD_getPairingCode_3, null));
        if (o != null) {
            try {
                return o.getPairingCode();
            } catch (RpcRequest.ProxyCallException e) {
            }
        }
       JsonCodec.JsonObjectBuilder jsonrpcb = jsonify.newObject();
       int invocationID = idGenerator.incrementAndGet();
       int insID = super.hashCode();
       jsonrpcb.putString("jsonrpc", "2.0");
       jsonrpcb.putString("method", "getPairingCode");
       jsonrpcb.putString("interface", "com.poly.polyos.zoom.IPolyZoomExtensions");
       jsonrpcb.put("method_id", METHOD_getPairingCode_3);
       jsonrpcb.put("ins_id",  insID);
       jsonrpcb.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null) jsonrpcb.put("r_handler_id", remoteHandlerID);
        if (remoteID != null) jsonrpcb.put("remote_id", remoteID);
       JsonCodec.JsonObjectBuilder jsonparb = jsonify.newObject();
       jsonrpcb.put("params", jsonparb);
       jsonrpcb.put("id", invocationID);
        Map<String, String> rpcHandlerExtras = rpcHandler.getExtras();
        if (rpcHandlerExtras != null) {
            for (String key : rpcHandlerExtras.keySet()) {
                    jsonrpcb.put(key, rpcHandlerExtras.get(key));
            }
        }
        if (customExtras != null) {
            for (String key : customExtras.keySet()) {
                    jsonrpcb.put(key, customExtras.get(key));
            }
        }
       // Blocks until the handler returns the response string for invocation id and method id 3.
       String rpcb = rpcHandler.call(jsonrpcb.build(), "com.poly.polyos.zoom.IPolyZoomExtensions", METHOD_getPairingCode_3, invocationID, insID );
        String error = jsonify.getField(rpcb, "error");
        if (error != null) {
            String exception = jsonify.getValue(error, "exception", String.class);
            String message = jsonify.getValue(error, "message", String.class);
            throw new RuntimeException(jsonify.getField(error, "message"));
        }
        // "result" is decoded as a String; if the field is absent, the outcome depends on the
        // codec.
        Type fieldType = new TypeToken< String >(){}.getType();
        return (String) jsonify.getValueOfType(rpcb, "result", fieldType);
}

@Override
public void registerListener(com.poly.polyos.zoom.IZoomExtensionsListener callback)
{
        // A local target receives the listener object directly, and no stub is created on that
        // path.
        IPolyZoomExtensions o = (IPolyZoomExtensions) rpcHandler.findLocal(new RpcRequest(IPolyZoomExtensions.class, METHOD_registerListener_4, null));
        if (o != null) {
            try {
                o.registerListener(callback);
                return;
            } catch (RpcRequest.ProxyCallException e) {
            }
        }
       JsonCodec.JsonObjectBuilder jsonrpcb = jsonify.newObject();
       int invocationID = idGenerator.incrementAndGet();
       int insID = super.hashCode();
       jsonrpcb.putString("jsonrpc", "2.0");
       jsonrpcb.putString("method", "registerListener");
       jsonrpcb.putString("interface", "com.poly.polyos.zoom.IPolyZoomExtensions");
       jsonrpcb.put("method_id", METHOD_registerListener_4);
       jsonrpcb.put("ins_id",  insID);
       jsonrpcb.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null) jsonrpcb.put("r_handler_id", remoteHandlerID);
        if (remoteID != null) jsonrpcb.put("remote_id", remoteID);
       JsonCodec.JsonObjectBuilder jsonparb = jsonify.newObject();
        // A null callback leaves "params" empty, so the remote side receives no "listener" key.
        if (callback != null) {
            // The remote side can only call back through a stub registered with the handler, so
            // one is created for this callback if none exists yet; a second registration of the
            // same callback reuses the existing stub.
            if (rpcHandler.findStub(callback) == null) {
                IZoomExtensionsListener_JsonRpcStub stub = new IZoomExtensionsListener_JsonRpcStub(rpcHandler, callback, jsonify);
                rpcHandler.registerStub(stub);
            }
            // The listener is identified on the wire only by its hashCode, and that value is what
            // the remote side uses to address callbacks to the stub.
            jsonparb.put("listener", callback.hashCode());
        }
       jsonrpcb.put("params", jsonparb);
       jsonrpcb.put("id", invocationID);
        Map<String, String> rpcHandlerExtras = rpcHandler.getExtras();
        if (rpcHandlerExtras != null) {
            for (String key : rpcHandlerExtras.keySet()) {
                    jsonrpcb.put(key, rpcHandlerExtras.get(key));
            }
        }
        if (customExtras != null) {
            for (String key : customExtras.keySet()) {
                    jsonrpcb.put(key, customExtras.get(key));
            }
        }
        rpcHandler.callOneWay(jsonrpcb.build(), "com.poly.polyos.zoom.IPolyZoomExtensions", METHOD_registerListener_4, invocationID, insID, this);
        return;
}

@Override
public void unRegisterListener(com.poly.polyos.zoom.IZoomExtensionsListener callback)
{
        // Method id 5; the local path hands the listener object straight to the local target.
        IPolyZoomExtensions o = (IPolyZoomExtensions) rpcHandler.findLocal(new RpcRequest(IPolyZoomExtensions.class, METHOD_unRegisterListener_5, null));
        if (o != null) {
            try {
                o.unRegisterListener(callback);
                return;
            } catch (RpcRequest.ProxyCallException e) {
            }
        }
       JsonCodec.JsonObjectBuilder jsonrpcb = jsonify.newObject();
       int invocationID = idGenerator.incrementAndGet();
       int insID = super.hashCode();
       jsonrpcb.putString("jsonrpc", "2.0");
       jsonrpcb.putString("method", "unRegisterListener");
       jsonrpcb.putString("interface", "com.poly.polyos.zoom.IPolyZoomExtensions");
       jsonrpcb.put("method_id", METHOD_unRegisterListener_5);
       jsonrpcb.put("ins_id",  insID);
       jsonrpcb.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null) jsonrpcb.put("r_handler_id", remoteHandlerID);
        if (remoteID != null) jsonrpcb.put("remote_id", remoteID);
       JsonCodec.JsonObjectBuilder jsonparb = jsonify.newObject();
        // Same stub handling as registerListener, so unregistering a callback that has no stub
        // still creates and registers one before sending its hash.
        if (callback != null) {
            if (rpcHandler.findStub(callback) == null) {
                IZoomExtensionsListener_JsonRpcStub stub = new IZoomExtensionsListener_JsonRpcStub(rpcHandler, callback, jsonify);
                rpcHandler.registerStub(stub);
            }
            // The hashCode sent here has to equal the one sent at registration for the remote side
            // to match the two.
            jsonparb.put("listener", callback.hashCode());
        }
       jsonrpcb.put("params", jsonparb);
       jsonrpcb.put("id", invocationID);
        Map<String, String> rpcHandlerExtras = rpcHandler.getExtras();
        if (rpcHandlerExtras != null) {
            for (String key : rpcHandlerExtras.keySet()) {
                    jsonrpcb.put(key, rpcHandlerExtras.get(key));
            }
        }
        if (customExtras != null) {
            for (String key : customExtras.keySet()) {
                    jsonrpcb.put(key, customExtras.get(key));
            }
        }
        rpcHandler.callOneWay(jsonrpcb.build(), "com.poly.polyos.zoom.IPolyZoomExtensions", METHOD_unRegisterListener_5, invocationID, insID, this);
        return;
}

@Override
public String getActivationCode(String deviceID, boolean clear)
{
        // Method id 6 selects the overload that takes a device id and a clear flag.
        IPolyZoomExtensions o = (IPolyZoomExtensions) rpcHandler.findLocal(new RpcRequest(IPolyZoomExtensions.class, METHOD_getActivationCode_6, null));
        if (o != null) {
            try {
                return o.getActivationCode(deviceID, clear);
            } catch (RpcRequest.ProxyCallException e) {
            }
        }
       JsonCodec.JsonObjectBuilder jsonrpcb = jsonify.newObject();
       int invocationID = idGenerator.incrementAndGet();
       int insID = super.hashCode();
       jsonrpcb.putString("jsonrpc", "2.0");
       jsonrpcb.putString("method", "getActivationCode");
       jsonrpcb.putString("interface", "com.poly.polyos.zoom.IPolyZoomExtensions");
       jsonrpcb.put("method_id", METHOD_getActivationCode_6);
       jsonrpcb.put("ins_id",  insID);
       jsonrpcb.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null) jsonrpcb.put("r_handler_id", remoteHandlerID);
        if (remoteID != null) jsonrpcb.put("remote_id", remoteID);
       JsonCodec.JsonObjectBuilder jsonparb = jsonify.newObject();
        jsonparb.put("deviceID", jsonify.toJson(deviceID));
        // The primitive flag is boxed before toJson; for example, clear == true is sent as the
        // JSON value true under "clear".
        jsonparb.put("clear", jsonify.toJson(Boolean.valueOf(clear)));
       jsonrpcb.put("params", jsonparb);
       jsonrpcb.put("id", invocationID);
        Map<String, String> rpcHandlerExtras = rpcHandler.getExtras();
        if (rpcHandlerExtras != null) {
            for (String key : rpcHandlerExtras.keySet()) {
                    jsonrpcb.put(key, rpcHandlerExtras.get(key));
            }
        }
        if (customExtras != null) {
            for (String key : customExtras.keySet()) {
                    jsonrpcb.put(key, customExtras.get(key));
            }
        }
       // Response for method id 6; error handling and String decoding follow the no-argument
       // overload.
       String rpcb = rpcHandler.call(jsonrpcb.build(), "com.poly.polyos.zoom.IPolyZoomExtensions", METHOD_getActivationCode_6, invocationID, insID );
        String error = jsonify.getField(rpcb, "error");
        if (error != null) {
            String exception = jsonify.getValue(error, "exception", String.class);
            String message = jsonify.getValue(error, "message", String.class);
            throw new RuntimeException(jsonify.getField(error, "message"));
        }
        Type fieldType = new TypeToken< String >(){}.getType();
        return (String) jsonify.getValueOfType(rpcb, "result", fieldType);
}

@Override
public String getWorkMode(String deviceID)
{
        // Method id 7; the device id is passed unchanged to a local target.
        IPolyZoomExtensions o = (IPolyZoomExtensions) rpcHandler.findLocal(new RpcRequest(IPolyZoomExtensions.class, METHOD_getWorkMode_7, null));
        if (o != null) {
            try {
                return o.getWorkMode(deviceID);
            } catch (RpcRequest.ProxyCallException e) {
            }
        }
       JsonCodec.JsonObjectBuilder jsonrpcb = jsonify.newObject();
       int invocationID = idGenerator.incrementAndGet();
       int insID = super.hashCode();
       jsonrpcb.putString("jsonrpc", "2.0");
       jsonrpcb.putString("method", "getWorkMode");
       jsonrpcb.putString("interface", "com.poly.polyos.zoom.IPolyZoomExtensions");
       jsonrpcb.put("method_id", METHOD_getWorkMode_7);
       jsonrpcb.put("ins_id",  insID);
       jsonrpcb.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null) jsonrpcb.put("r_handler_id", remoteHandlerID);
        if (remoteID != null) jsonrpcb.put("remote_id", remoteID);
       JsonCodec.JsonObjectBuilder jsonparb = jsonify.newObject();
        // Only "deviceID" is sent; a null deviceID goes through toJson like any other value.
        jsonparb.put("deviceID", jsonify.toJson(deviceID));
       jsonrpcb.put("params", jsonparb);
       jsonrpcb.put("id", invocationID);
        Map<String, String> rpcHandlerExtras = rpcHandler.getExtras();
        if (rpcHandlerExtras != null) {
            for (String key : rpcHandlerExtras.keySet()) {
                    jsonrpcb.put(key, rpcHandlerExtras.get(key));
            }
        }
        if (customExtras != null) {
            for (String key : customExtras.keySet()) {
                    jsonrpcb.put(key, customExtras.get(key));
            }
        }
       // Blocks for the work-mode reply; a reply with "error" throws instead of returning.
       String rpcb = rpcHandler.call(jsonrpcb.build(), "com.poly.polyos.zoom.IPolyZoomExtensions", METHOD_getWorkMode_7, invocationID, insID );
        String error = jsonify.getField(rpcb, "error");
        if (error != null) {
            String exception = jsonify.getValue(error, "exception", String.class);
            String message = jsonify.getValue(error, "message", String.class);
            throw new RuntimeException(jsonify.getField(error, "message"));
        }
        Type fieldType = new TypeToken< String >(){}.getType();
        return (String) jsonify.getValueOfType(rpcb, "result", fieldType);
}

@Override
public void setZoomCloudURL(String cloudURL, String deviceID)
{
        // Method id 8 selects the two-argument overload, separate from id 0 even though both send
        // "setZoomCloudURL".
        IPolyZoomExtensions o = (IPolyZoomExtensions) rpcHandler.findLocal(new RpcRequest(IPolyZoomExtensions.class, METHOD_setZoomCloudURL_8, null));
        if (o != null) {
            try {
                o.setZoomCloudURL(cloudURL, deviceID);
                return;
            } catch (RpcRequest.ProxyCallException e) {
            }
        }
       JsonCodec.JsonObjectBuilder jsonrpcb = jsonify.newObject();
       int invocationID = idGenerator.incrementAndGet();
       int insID = super.hashCode();
       jsonrpcb.putString("jsonrpc", "2.0");
       jsonrpcb.putString("method", "setZoomCloudURL");
       jsonrpcb.putString("interface", "com.poly.polyos.zoom.IPolyZoomExtensions");
       jsonrpcb.put("method_id", METHOD_setZoomCloudURL_8);
       jsonrpcb.put("ins_id",  insID);
       jsonrpcb.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null) jsonrpcb.put("r_handler_id", remoteHandlerID);
        if (remoteID != null) jsonrpcb.put("remote_id", remoteID);
       JsonCodec.JsonObjectBuilder jsonparb = jsonify.newObject();
        // The cloudURL argument is sent under the key "url", the same key the one-argument
        // overload uses.
        jsonparb.put("url", jsonify.toJson(cloudURL));
        jsonparb.put("deviceID", jsonify.toJson(deviceID));
       jsonrpcb.put("params", jsonparb);
       jsonrpcb.put("id", invocationID);
        Map<String, String> rpcHandlerExtras = rpcHandler.getExtras();
        if (rpcHandlerExtras != null) {
            for (String key : rpcHandlerExtras.keySet()) {
                    jsonrpcb.put(key, rpcHandlerExtras.get(key));
            }
        }
        if (customExtras != null) {
            for (String key : customExtras.keySet()) {
                    jsonrpcb.put(key, customExtras.get(key));
            }
        }
        rpcHandler.callOneWay(jsonrpcb.build(), "com.poly.polyos.zoom.IPolyZoomExtensions", METHOD_setZoomCloudURL_8, invocationID, insID, this);
        return;
}

@Override
public boolean restartAll(String deviceID, boolean includeAllControllers)
{
        // Method id 9; a local target's boolean result is returned directly.
        IPolyZoomExtensions o = (IPolyZoomExtensions) rpcHandler.findLocal(new RpcRequest(IPolyZoomExtensions.class, METHOD_restartAll_9, null));
        if (o != null) {
            try {
                return o.restartAll(deviceID, includeAllControllers);
            } catch (RpcRequest.ProxyCallException e) {
            }
        }
       JsonCodec.JsonObjectBuilder jsonrpcb = jsonify.newObject();
       int invocationID = idGenerator.incrementAndGet();
       int insID = super.hashCode();
       jsonrpcb.putString("jsonrpc", "2.0");
       jsonrpcb.putString("method", "restartAll");
       jsonrpcb.putString("interface", "com.poly.polyos.zoom.IPolyZoomExtensions");
       jsonrpcb.put("method_id", METHOD_restartAll_9);
       jsonrpcb.put("ins_id",  insID);
       jsonrpcb.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null) jsonrpcb.put("r_handler_id", remoteHandlerID);
        if (remoteID != null) jsonrpcb.put("remote_id", remoteID);
       JsonCodec.JsonObjectBuilder jsonparb = jsonify.newObject();
        jsonparb.put("deviceID", jsonify.toJson(deviceID));
        // The flag is boxed and serialized the same way as the clear flag of getActivationCode.
        jsonparb.put("includeAllControllers", jsonify.toJson(Boolean.valueOf(includeAllControllers)));
       jsonrpcb.put("params", jsonparb);
       jsonrpcb.put("id", invocationID);
        Map<String, String> rpcHandlerExtras = rpcHandler.getExtras();
        if (rpcHandlerExtras != null) {
            for (String key : rpcHandlerExtras.keySet()) {
                    jsonrpcb.put(key, rpcHandlerExtras.get(key));
            }
        }
        if (customExtras != null) {
            for (String key : customExtras.keySet()) {
                    jsonrpcb.put(key, customExtras.get(key));
            }
        }
       String rpcb = rpcHandler.call(jsonrpcb.build(), "com.poly.polyos.zoom.IPolyZoomExtensions", METHOD_restartAll_9, invocationID, insID );
        String error = jsonify.getField(rpcb, "error");
        if (error != null) {
            String exception = jsonify.getValue(error, "exception", String.class);
            String message = jsonify.getValue(error, "message", String.class);
            throw new RuntimeException(jsonify.getField(error, "message"));
        }
        // "result" is read as a boxed boolean and then unboxed, so a response without a usable
        // "result" fails here rather than returning false.
        return jsonify.getValue(rpcb, "result", boolean.class).booleanValue();
}

@Override
public long getZoomIdleTime()
{
        // Method id 10; a local target answers without a remote round trip.
        IPolyZoomExtensions o = (IPolyZoomExtensions) rpcHandler.findLocal(new RpcRequest(IPolyZoomExtensions.class, METHOD_getZoomIdleTime_10, null));
        if (o != null) {
            try {
                return o.getZoomIdleTime();
            } catch (RpcRequest.ProxyCallException e) {
            }
        }
       JsonCodec.JsonObjectBuilder jsonrpcb = jsonify.newObject();
       int invocationID = idGenerator.incrementAndGet();
       int insID = super.hashCode();
       jsonrpcb.putString("jsonrpc", "2.0");
       jsonrpcb.putString("method", "getZoomIdleTime");
       jsonrpcb.putString("interface", "com.poly.polyos.zoom.IPolyZoomExtensions");
       jsonrpcb.put("method_id", METHOD_getZoomIdleTime_10);
       jsonrpcb.put("ins_id",  insID);
       jsonrpcb.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null) jsonrpcb.put("r_handler_id", remoteHandlerID);
        if (remoteID != null) jsonrpcb.put("remote_id", remoteID);
       JsonCodec.JsonObjectBuilder jsonparb = jsonify.newObject();
       jsonrpcb.put("params", jsonparb);
       jsonrpcb.put("id", invocationID);
        Map<String, String> rpcHandlerExtras = rpcHandler.getExtras();
        if (rpcHandlerExtras != null) {
            for (String key : rpcHandlerExtras.keySet()) {
                    jsonrpcb.put(key, rpcHandlerExtras.get(key));
            }
        }
        if (customExtras != null) {
            for (String key : customExtras.keySet()) {
                    jsonrpcb.put(key, customExtras.get(key));
            }
        }
       String rpcb = rpcHandler.call(jsonrpcb.build(), "com.poly.polyos.zoom.IPolyZoomExtensions", METHOD_getZoomIdleTime_10, invocationID, insID );
        String error = jsonify.getField(rpcb, "error");
        if (error != null) {
            String exception = jsonify.getValue(error, "exception", String.class);
            String message = jsonify.getValue(error, "message", String.class);
            throw new RuntimeException(jsonify.getField(error, "message"));
        }
        // "result" is read as a boxed long and unboxed the same way as restartAll's boolean.
        return jsonify.getValue(rpcb, "result", long.class).longValue();
}

    @Override
    public IPolyZoomExtensions targetLocal() {
        // If a local implementation exists, its own targetLocal answer is returned unchanged.
        IPolyZoomExtensions o = (IPolyZoomExtensions) rpcHandler.findLocal(new RpcRequest(IPolyZoomExtensions.class, METHOD_targetLocal_11, null));
        if (o != null) {
            try {
                return o.targetLocal();
            } catch (RpcRequest.ProxyCallException e) {
            }
        }
       JsonCodec.JsonObjectBuilder jsonrpcb = jsonify.newObject();
       int invocationID = idGenerator.incrementAndGet();
       int insID = super.hashCode();
       jsonrpcb.putString("jsonrpc", "2.0");
       jsonrpcb.putString("method", "targetLocal");
       jsonrpcb.putString("interface", "com.poly.polyos.zoom.IPolyZoomExtensions");
       jsonrpcb.put("method_id", METHOD_targetLocal_11);
       jsonrpcb.put("ins_id",  insID);
       jsonrpcb.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null) jsonrpcb.put("r_handler_id", remoteHandlerID);
        if (remoteID != null) jsonrpcb.put("remote_id", remoteID);
       JsonCodec.JsonObjectBuilder jsonparb = jsonify.newObject();
       jsonrpcb.put("params", jsonparb);
       jsonrpcb.put("id", invocationID);
        Map<String, String> rpcHandlerExtras = rpcHandler.getExtras();
        if (rpcHandlerExtras != null) {
            for (String key : rpcHandlerExtras.keySet()) {
                jsonrpcb.put(key, rpcHandlerExtras.get(key));
            }
        }
        if (customExtras != null) {
            for (String key : customExtras.keySet()) {
                jsonrpcb.put(key, customExtras.get(key));
            }
        }
       String rpcb = rpcHandler.call(jsonrpcb.build(), "com.poly.polyos.zoom.IPolyZoomExtensions", METHOD_targetLocal_11, invocationID, insID );
        String error = jsonify.getField(rpcb, "error");
        if (error != null) {
            String exception = jsonify.getValue(error, "exception", String.class);
            String message = jsonify.getValue(error, "message", String.class);
            throw new RuntimeException(jsonify.getField(error, "message"));
        }
        Type fieldType = new TypeToken< IPolyZoomExtensions >(){}.getType();
        // The raw "result" text is taken, not a decoded object; the remote side answers with the
        // id of the object it picked, not the object itself.
        String proxy = jsonify.getField(rpcb, "result");
        // A null or empty result means no target, and the method returns null.
        if (proxy != null && !proxy.isEmpty()) {
            // The result is parsed as an int remote id; for example, a result of 42 yields a proxy
            // whose remoteID and hashCode are both 42.
            int pendingRemoteId = jsonify.fromJson(proxy, int.class);
            Integer pendingRemoteHandlerId = null;
            // "handler_id" is read from the top level of the response and stays null when absent,
            // so the new proxy then sends no "r_handler_id".
            if(jsonify.getField(rpcb, "handler_id") != null) {
                pendingRemoteHandlerId = jsonify.getValue(rpcb, "handler_id", int.class);
            }
            // The new proxy shares this handler and codec but starts with its own id counter, no
            // custom extras and no RemoteListener.
            return new IPolyZoomExtensions_JsonRpcProxy(rpcHandler, jsonify, pendingRemoteId, pendingRemoteHandlerId);
        }
        return null;
    }

    @Override
    public int hashCode() {
        // Proxies bound to the same remote object share a hash; for example, two proxies built
        // with remoteId 7 both hash to 7.
        return remoteID != null ? remoteID : super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Equality is decided by hashCode alone, so proxies with the same remoteID are equal,
        // while proxies without one are compared by identity hash.
        return (o instanceof com.poly.polyos.zoom.IPolyZoomExtensions_JsonRpcProxy) && (o.hashCode() == hashCode());
    }

    public void setRPCfyCustomExtras(Map<String, String> rpcfyCustomExtra) {
        // The map is stored as given, not copied, and is read on every later call, so changing it
        // later changes future requests.
        customExtras = rpcfyCustomExtra;
    }

    public void setRPCRemoteListener(RemoteListener listener) {
        // Only one listener is kept; setting another replaces it, and null turns error reporting
        // off.
        remoteListener = listener;
    }

    @Override
    public void onRPCOneWayResult(String result) {
        // Results are only examined when a listener exists; a reply without an "error" field
        // produces no callback.
        if(remoteListener != null) {
            String error = jsonify.getField(result, "error");
            if (error != null) {
                int code = jsonify.getValue(error, "code", int.class);
                // -32001: remote stub not found, -32000: remote exception
                String errorMessage = (code == -32001) ? "Remote stub not found" : jsonify.getValue(error, "exception", String.class) + " " + jsonify.getValue(error, "message", String.class);
                // "method_id" is read from the response, so the listener learns which one-way
                // method failed, for example 4 for registerListener.
                int remoteMethodId = jsonify.getValue(result, "method_id", int.class);
                // Only -32000 maps to REMOTE_EXCEPTION; every other code, including unknown ones,
                // is reported as REMOTE_STUB_NOT_FOUND. For example, code -32000 with exception
                // "E" and message "m" gives the text "E m".
                RpcError.RpcErrorType errorType = (code == -32000) ? RpcError.RpcErrorType.REMOTE_EXCEPTION : RpcError.RpcErrorType.REMOTE_STUB_NOT_FOUND;
                remoteListener.onError(this, remoteMethodId, new RpcError(errorType, errorMessage));
            }
        }
    }

    @Override
    public String toString() {
        // Shows the identity hash, the remote handler id and the remote id; unset remote ids print
        // as "null".
        return "IPolyZoomExtensions_RpcProxy " + "["+ super.hashCode()+ ":" + remoteHandlerID + ":" + remoteID + "]";
    }

    /**
     * Method ids sent as "method_id" and used as the findLocal key; the remote side has to assign
     * the same number to each method, including separate numbers for the two overloads of
     * getActivationCode and of setZoomCloudURL.
     */
    public final static int METHOD_setZoomCloudURL_0 = 0;
    public final static int METHOD_getActivationCode_1 = 1;
    public final static int METHOD_setPairingCode_2 = 2;
    public final static int METHOD_getPairingCode_3 = 3;
    public final static int METHOD_registerListener_4 = 4;
    public final static int METHOD_unRegisterListener_5 = 5;
    public final static int METHOD_getActivationCode_6 = 6;
    public final static int METHOD_getWorkMode_7 = 7;
    public final static int METHOD_setZoomCloudURL_8 = 8;
    public final static int METHOD_restartAll_9 = 9;
    public final static int METHOD_getZoomIdleTime_10 = 10;
    public final static int METHOD_targetLocal_11 = 11;
}
