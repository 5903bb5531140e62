/*
 * Acts as the client-side proxy for IPolyService, sending each interface call either to a local
 * implementation or, as a JSON-RPC 2.0 message, to a remote one through the shared RpcHandler.
 * Every method first asks the handler for a local target and falls back to building a request
 * object, adding handler-wide and per-proxy extras, and sending it. Getter methods block on a
 * response and wrap the returned remote instance number in a new child proxy that reuses this
 * proxy's handler and codec. Void methods are sent one-way, and their errors come back later
 * through onRPCOneWayResult to an optional RemoteListener.
 */
package com.poly.polyos;

import com.google.gson.reflect.TypeToken;
import com.poly.polyos.analytics.IPolyAnalyticsService_JsonRpcProxy;
import com.poly.polyos.app.IPolyAppCallBacks_JsonRpcStub;
import com.poly.polyos.audio.IPolyAudioService_JsonRpcProxy;
import com.poly.polyos.camera.IPolyCameraService_JsonRpcProxy;
import com.poly.polyos.internal.IPolyInternalExtensions_JsonRpcProxy;
import com.poly.polyos.room.IPolyRoomService_JsonRpcProxy;
import com.poly.polyos.settings.IPolySettingsService_JsonRpcProxy;
import com.poly.polyos.system.IPolySystemService_JsonRpcProxy;
import com.poly.polyos.zoom.IPolyZoomExtensions_JsonRpcProxy;

import rpc.JsonCodec;
import rpc.RpcError;
import rpc.RpcHandler;
import rpc.RpcProxy;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IPolyService_JsonRpcProxy implements IPolyService, RpcProxy {
    /**
     * Handler number from the response that produced this proxy; when set, each request carries it
     * as "r_handler_id". A null leaves the field out.
     */
    private Integer remoteHandlerID = null;
    /**
     * Remote instance number this proxy addresses, sent as "remote_id" when non-null. It also
     * becomes this proxy's hashCode, so two proxies for the same remote instance compare equal.
     */
    private Integer remoteID = null;
    /**
     * Transport shared with every child proxy created by the getters; it supplies local lookup,
     * stub registration, extras and both the blocking and one-way send paths.
     */
    private RpcHandler rpcHandler;
    private JsonCodec jsonify;
    /**
     * Per-proxy request counter: incrementAndGet runs before the first use, so the first request
     * from a new proxy gets id 1, the next 2, and so on. Being atomic, concurrent calls on one
     * proxy never share an id.
     */
    private AtomicInteger idGenerator = new AtomicInteger(0);
    /**
     * Optional user-supplied fields added to the top level of every outgoing request after the
     * handler's extras; null means none.
     */
    private Map<String, String> customExtras;
    /**
     * Receives errors from one-way calls; stays null until setRPCRemoteListener is called, and
     * one-way results are ignored while it is null.
     */
    private RpcProxy.RemoteListener remoteListener;

    /**
     * Full constructor that all shorter ones chain into. Passing null for remoteID or
     * remoteHandlerID omits "remote_id" or "r_handler_id" from requests and makes hashCode fall
     * back to the object's identity hash.
     */
    public IPolyService_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteID, Integer remoteHandlerID) {
        this.rpcHandler = rpcHandler;
        this.jsonify = jsonify;
        this.remoteID = remoteID;
        this.remoteHandlerID = remoteHandlerID;
    }

    /**
     * Uses a new DefaultJsonCodec and leaves both remote numbers null, which suits a proxy for the
     * root service rather than for an instance returned by a getter.
     */
    public IPolyService_JsonRpcProxy(RpcHandler rpcHandler) {
        this(rpcHandler, new DefaultJsonCodec());
    }

    public IPolyService_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify) {
        this(rpcHandler, jsonify, null);
    }

    /**
     * Sets the remote instance but no remote handler, so requests carry "remote_id" without
     * "r_handler_id".
     */
    public IPolyService_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteID) {
        this(rpcHandler, jsonify, remoteID, null);
    }

    /**
     * Method numbers run 0 to 10 in declaration order; each is used for the local lookup, sent as
     * "method_id" and passed to the handler, so the remote side must use the same numbering.
     */
    public static final int METHOD_getAudioService_0 = 0;
    @Override
    public com.poly.polyos.audio.IPolyAudioService getAudioService() {
        // The request built here has no arguments and is only a lookup key; a non-null result
        // means an IPolyService implementation is reachable in this process.
        final Object localTarget = rpcHandler.findLocal(new RpcRequest(IPolyService.class, METHOD_getAudioService_0, null));

        // A local call that throws RpcRequest.ProxyCallException is not treated as a failure: the
        // catch swallows it and the method carries on with the remote path below. Any other
        // exception from the local target propagates to the caller.
        if (localTarget != null) {
            try {
                return ((IPolyService) localTarget).getAudioService();
            } catch (RpcRequest.ProxyCallException pce) {
                // continue with remote call
            }
        }

        JsonCodec.JsonObjectBuilder request = jsonify.newObject();
        // Drawn only once the remote path is taken, so purely local calls do not consume ids.
        final int id = idGenerator.incrementAndGet();
        // super.hashCode() resolves to Object's identity hash because this class only implements
        // interfaces; it bypasses the override below, so "ins_id" names this proxy object even
        // when remoteID is set.
        final int insID = super.hashCode();

        request.putString("jsonrpc", "2.0");
        request.putString("method", "getAudioService");
        request.putString("interface", "com.poly.polyos.IPolyService");
        request.put("method_id", METHOD_getAudioService_0);
        request.put("ins_id", insID);
        // Tells the remote side which handler sent the request, using the handler's hashCode as
        // its number.
        request.put("handler_id", rpcHandler.hashCode());

        // Both optional routing fields are added only when known, so a root proxy sends neither.
        if (remoteHandlerID != null) {
            request.put("r_handler_id", remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }

        // getAudioService takes no arguments, so "params" is an empty object rather than being
        // absent.
        request.put("params", jsonify.newObject());
        request.put("id", id);

        // Add extra params from handler
        Map<String, String> values = rpcHandler.getExtras();
        // Handler-wide extras go in as top-level string fields next to "jsonrpc", "method" and the
        // rest, not inside "params".
        if (values != null) {
            for (String name : values.keySet()) {
                request.put(name, values.get(name));
            }
        }

        // Add custom extra params by user
        if (customExtras != null) {
            // Per-proxy extras are written after the handler's extras, so both sets travel with
            // every request of this proxy until setRPCfyCustomExtras changes them.
            for (String name : customExtras.keySet()) {
                request.put(name, customExtras.get(name));
            }
        }

        // exception on api throws
        String rsp = rpcHandler.call(request.build(), "com.poly.polyos.IPolyService", METHOD_getAudioService_0, id, insID);

        // exception on infra throws
        String error = jsonify.getField(rsp, "error");
        // A non-null "error" field in the response aborts the call; the result field is not
        // examined in that case.
        if (error != null) {
            String errorType = jsonify.getValue(error, "exception", String.class);
            String errorMessage = jsonify.getValue(error, "message", String.class);

            // The exception text is the raw JSON of the error's "message" field as returned by
            // getField, so a string message may appear with its quotes.
            throw new RuntimeException(jsonify.getField(error, "message"));
        }

        final Type returnType = new TypeToken<com.poly.polyos.audio.IPolyAudioService>(){}.getType();
        String result = jsonify.getField(rsp, "result");

        // A null or empty result means no remote instance was returned, and the method then
        // returns null instead of a proxy.
        if ((result != null && !result.isEmpty())) {
            // The result is a single JSON number naming the remote service instance; for example a
            // result of 42 yields a child proxy with remoteID 42, whose hashCode is then 42.
            final int retInstanceID = jsonify.fromJson(result, int.class);
            // The response's own "handler_id" is read only if present; it becomes the child's
            // remoteHandlerID, so the child's later requests carry it as "r_handler_id".
            final Integer handlerID = (jsonify.getField(rsp, "handler_id") != null) ? jsonify.getValue(rsp, "handler_id", int.class) : null;
            // The child shares this proxy's handler and codec but starts its own id counter and
            // has no custom extras or listener of its own.
            return new IPolyAudioService_JsonRpcProxy(rpcHandler, jsonify, retInstanceID, handlerID);
        }

        // Reached when the remote side answers without a usable result.
        return null;
    }

    /**
     * Same local-then-remote flow as getAudioService; only the method name, number and the proxy
     * type built from the result differ.
     */
    public static final int METHOD_getCameraService_1 = 1;
    @Override
    public com.poly.polyos.camera.IPolyCameraService getCameraService() {
        final Object localTarget = rpcHandler.findLocal(new RpcRequest(IPolyService.class, METHOD_getCameraService_1, null));

        if (localTarget != null) {
            try {
                return ((IPolyService) localTarget).getCameraService();
            } catch (RpcRequest.ProxyCallException pce) {
                // continue with remote call
            }
        }

        JsonCodec.JsonObjectBuilder request = jsonify.newObject();
        final int id = idGenerator.incrementAndGet();
        final int insID = super.hashCode();

        request.putString("jsonrpc", "2.0");
        request.putString("method", "getCameraService");
        request.putString("interface", "com.poly.polyos.IPolyService");
        request.put("method_id", METHOD_getCameraService_1);
        request.put("ins_id", insID);
        request.put("handler_id", rpcHandler.hashCode());

        if (remoteHandlerID != null) {
            request.put("r_handler_id", remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }

        request.put("params", jsonify.newObject());
        request.put("id", id);

        // Add extra params from handler
        Map<String, String> values = rpcHandler.getExtras();
        if (values != null) {
            for (String name : values.keySet()) {
                request.put(name, values.get(name));
            }
        }

        // Add custom extra params by user
        if (customExtras != null) {
            for (String name : customExtras.keySet()) {
                request.put(name, customExtras.get(name));
            }
        }

        // exception on api throws
        String rsp = rpcHandler.call(request.build(), "com.poly.polyos.IPolyService", METHOD_getCameraService_1, id, insID);

        // exception on infra throws
        String error = jsonify.getField(rsp, "error");
        if (error != null) {
            String errorType = jsonify.getValue(error, "exception", String.class);
            String errorMessage = jsonify.getValue(error, "message", String.class);

            throw new RuntimeException(jsonify.getField(error, "message"));
        }

        final Type returnType = new TypeToken<com.poly.polyos.camera.IPolyCameraService>(){}.getType();
        String result = jsonify.getField(rsp, "result");

        if ((result != null && !result.isEmpty())) {
            final int retInstanceID = jsonify.fromJson(result, int.class);
            final Integer handlerID = (jsonify.getField(rsp, "handler_id") != null) ? jsonify.getValue(rsp, "handler_id", int.class) : null;
            // The camera proxy is addressed by the instance number in the result, so calls on it
            // reach that specific remote object rather than the root service.
            return new IPolyCameraService_JsonRpcProxy(rpcHandler, jsonify, retInstanceID, handlerID);
        }

        return null;
    }

    /**
     * Same shape as the other getters, using method number 2 and wrapping the result in a
     * system-service proxy.
     */
    public static final int METHOD_getSystemService_2 = 2;
    @Override
    public com.poly.polyos.system.IPolySystemService getSystemService() {
        final Object localTarget = rpcHandler.findLocal(new RpcRequest(IPolyService.class, METHOD_getSystemService_2, null));

        if (localTarget != null) {
            try {
                return ((IPolyService) localTarget).getSystemService();
            } catch (RpcRequest.ProxyCallException pce) {
                // continue with remote call
            }
        }

        JsonCodec.JsonObjectBuilder request = jsonify.newObject();
        final int id = idGenerator.incrementAndGet();
        final int insID = super.hashCode();

        request.putString("jsonrpc", "2.0");
        request.putString("method", "getSystemService");
        request.putString("interface", "com.poly.polyos.IPolyService");
        request.put("method_id", METHOD_getSystemService_2);
        request.put("ins_id", insID);
        request.put("handler_id", rpcHandler.hashCode());

        if (remoteHandlerID != null) {
            request.put("r_handler_id", remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }

        request.put("params", jsonify.newObject());
        request.put("id", id);

        // Add extra params from handler
        Map<String, String> values = rpcHandler.getExtras();
        if (values != null) {
            for (String name : values.keySet()) {
                request.put(name, values.get(name));
            }
        }

        // Add custom extra params by user
        if (customExtras != null) {
            for (String name : customExtras.keySet()) {
                request.put(name, customExtras.get(name));
            }
        }

        // exception on api throws
        String rsp = rpcHandler.call(request.build(), "com.poly.polyos.IPolyService", METHOD_getSystemService_2, id, insID);

        // exception on infra throws
        String error = jsonify.getField(rsp, "error");
        if (error != null) {
            String errorType = jsonify.getValue(error, "exception", String.class);
            String errorMessage = jsonify.getValue(error, "message", String.class);

            throw new RuntimeException(jsonify.getField(error, "message"));
        }

        final Type returnType = new TypeToken<com.poly.polyos.system.IPolySystemService>(){}.getType();
        String result = jsonify.getField(rsp, "result");

        if ((result != null && !result.isEmpty())) {
            final int retInstanceID = jsonify.fromJson(result, int.class);
            final Integer handlerID = (jsonify.getField(rsp, "handler_id") != null) ? jsonify.getValue(rsp, "handler_id", int.class) : null;
            return new IPolySystemService_JsonRpcProxy(rpcHandler, jsonify, retInstanceID, handlerID);
        }

        return null;
    }

    /**
     * Same shape as the other getters, using method number 3; an error response throws before any
     * settings proxy is created.
     */
    public static final int METHOD_getSettingsService_3 = 3;
    @Override
    public com.poly.polyos.settings.IPolySettingsService getSettingsService() {
        final Object localTarget = rpcHandler.findLocal(new RpcRequest(IPolyService.class, METHOD_getSettingsService_3, null));

        if (localTarget != null) {
            try {
                return ((IPolyService) localTarget).getSettingsService();
            } catch (RpcRequest.ProxyCallException pce) {
                // continue with remote call
            }
        }

        JsonCodec.JsonObjectBuilder request = jsonify.newObject();
        final int id = idGenerator.incrementAndGet();
        final int insID = super.hashCode();

        request.putString("jsonrpc", "2.0");
        request.putString("method", "getSettingsService");
        request.putString("interface", "com.poly.polyos.IPolyService");
        request.put("method_id", METHOD_getSettingsService_3);
        request.put("ins_id", insID);
        request.put("handler_id", rpcHandler.hashCode());

        if (remoteHandlerID != null) {
            request.put("r_handler_id", remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }

        request.put("params", jsonify.newObject());
        request.put("id", id);

        // Add extra params from handler
        Map<String, String> values = rpcHandler.getExtras();
        if (values != null) {
            for (String name : values.keySet()) {
                request.put(name, values.get(name));
            }
        }

        // Add custom extra params by user
        if (customExtras != null) {
            for (String name : customExtras.keySet()) {
                request.put(name, customExtras.get(name));
            }
        }

        // exception on api throws
        String rsp = rpcHandler.call(request.build(), "com.poly.polyos.IPolyService", METHOD_getSettingsService_3, id, insID);

        // exception on infra throws
        String error = jsonify.getField(rsp, "error");
        if (error != null) {
            String errorType = jsonify.getValue(error, "exception", String.class);
            String errorMessage = jsonify.getValue(error, "message", String.class);

            throw new RuntimeException(jsonify.getField(error, "message"));
        }

        final Type returnType = new TypeToken<com.poly.polyos.settings.IPolySettingsService>(){}.getType();
        String result = jsonify.getField(rsp, "result");

        if ((result != null && !result.isEmpty())) {
            final int retInstanceID = jsonify.fromJson(result, int.class);
            final Integer handlerID = (jsonify.getField(rsp, "handler_id") != null) ? jsonify.getValue(rsp, "handler_id", int.class) : null;
            return new IPolySettingsService_JsonRpcProxy(rpcHandler, jsonify, retInstanceID, handlerID);
        }

        return null;
    }

    /**
     * Same shape as the other getters, using method number 4 and wrapping the result in a
     * room-service proxy.
     */
    public static final int METHOD_getRoomService_4 = 4;
    @Override
    public com.poly.polyos.room.IPolyRoomService getRoomService() {
        final Object localTarget = rpcHandler.findLocal(new RpcRequest(IPolyService.class, METHOD_getRoomService_4, null));

        if (localTarget != null) {
            try {
                return ((IPolyService) localTarget).getRoomService();
            } catch (RpcRequest.ProxyCallException pce) {
                // continue with remote call
            }
        }

        JsonCodec.JsonObjectBuilder request = jsonify.newObject();
        final int id = idGenerator.incrementAndGet();
        final int insID = super.hashCode();

        request.putString("jsonrpc", "2.0");
        request.putString("method", "getRoomService");
        request.putString("interface", "com.poly.polyos.IPolyService");
        request.put("method_id", METHOD_getRoomService_4);
        request.put("ins_id", insID);
        request.put("handler_id", rpcHandler.hashCode());

        if (remoteHandlerID != null) {
            request.put("r_handler_id", remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }

        request.put("params", jsonify.newObject());
        request.put("id", id);

        // Add extra params from handler
        Map<String, String> values = rpcHandler.getExtras();
        if (values != null) {
            for (String name : values.keySet()) {
                request.put(name, values.get(name));
            }
        }

        // Add custom extra params by user
        if (customExtras != null) {
            for (String name : customExtras.keySet()) {
                request.put(name, customExtras.get(name));
            }
        }

        // exception on api throws
        String rsp = rpcHandler.call(request.build(), "com.poly.polyos.IPolyService", METHOD_getRoomService_4, id, insID);

        // exception on infra throws
        String error = jsonify.getField(rsp, "error");
        if (error != null) {
            String errorType = jsonify.getValue(error, "exception", String.class);
            String errorMessage = jsonify.getValue(error, "message", String.class);

            throw new RuntimeException(jsonify.getField(error, "message"));
        }

        final Type returnType = new TypeToken<com.poly.polyos.room.IPolyRoomService>(){}.getType();
        String result = jsonify.getField(rsp, "result");

        if ((result != null && !result.isEmpty())) {
            final int retInstanceID = jsonify.fromJson(result, int.class);
            final Integer handlerID = (jsonify.getField(rsp, "handler_id") != null) ? jsonify.getValue(rsp, "handler_id", int.class) : null;
            return new IPolyRoomService_JsonRpcProxy(rpcHandler, jsonify, retInstanceID, handlerID);
        }

        return null;
    }

    /**
     * Same shape as the other getters, using method number 5 and wrapping the result in an
     * analytics-service proxy.
     */
    public static final int METHOD_getAnalyticsService_5 = 5;
    @Override
    public com.poly.polyos.analytics.IPolyAnalyticsService getAnalyticsService() {
        final Object localTarget = rpcHandler.findLocal(new RpcRequest(IPolyService.class, METHOD_getAnalyticsService_5, null));

        if (localTarget != null) {
            try {
                return ((IPolyService) localTarget).getAnalyticsService();
            } catch (RpcRequest.ProxyCallException pce) {
                // continue with remote call
            }
        }

        JsonCodec.JsonObjectBuilder request = jsonify.newObject();
        final int id = idGenerator.incrementAndGet();
        final int insID = super.hashCode();

        request.putString("jsonrpc", "2.0");
        request.putString("method", "getAnalyticsService");
        request.putString("interface", "com.poly.polyos.IPolyService");
        request.put("method_id", METHOD_getAnalyticsService_5);
        request.put("ins_id", insID);
        request.put("handler_id", rpcHandler.hashCode());

        if (remoteHandlerID != null) {
            request.put("r_handler_id", remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }

        request.put("params", jsonify.newObject());
        request.put("id", id);

        // Add extra params from handler
        Map<String, String> values = rpcHandler.getExtras();
        if (values != null) {
            for (String name : values.keySet()) {
                request.put(name, values.get(name));
            }
        }

        // Add custom extra params by user
        if (customExtras != null) {
            for (String name : customExtras.keySet()) {
                request.put(name, customExtras.get(name));
            }
        }

        // exception on api throws
        String rsp = rpcHandler.call(request.build(), "com.poly.polyos.IPolyService", METHOD_getAnalyticsService_5, id, insID);

        // exception on infra throws
        String error = jsonify.getField(rsp, "error");
        if (error != null) {
            String errorType = jsonify.getValue(error, "exception", String.class);
            String errorMessage = jsonify.getValue(error, "message", String.class);

            throw new RuntimeException(jsonify.getField(error, "message"));
        }

        final Type returnType = new TypeToken<com.poly.polyos.analytics.IPolyAnalyticsService>(){}.getType();
        String result = jsonify.getField(rsp, "result");

        if ((result != null && !result.isEmpty())) {
            final int retInstanceID = jsonify.fromJson(result, int.class);
            final Integer handlerID = (jsonify.getField(rsp, "handler_id") != null) ? jsonify.getValue(rsp, "handler_id", int.class) : null;
            return new IPolyAnalyticsService_JsonRpcProxy(rpcHandler, jsonify, retInstanceID, handlerID);
        }

        return null;
    }

    /**
     * Passes a callback object to the remote side. The local path returns right after the direct
     * call; the remote path sends one-way and returns without waiting for an answer.
     */
    public static final int METHOD_registerApp_6 = 6;
    @Override
    public void registerApp(com.poly.polyos.app.IPolyAppCallBacks callBacks) {
        final Object localTarget = rpcHandler.findLocal(new RpcRequest(IPolyService.class, METHOD_registerApp_6, null));

        if (localTarget != null) {
            try {
                ((IPolyService)localTarget).registerApp(callBacks);
                return;
            } catch (RpcRequest.ProxyCallException pce) {
                // continue with remote call
            }
        }

        JsonCodec.JsonObjectBuilder request = jsonify.newObject();
        final int id = idGenerator.incrementAndGet();
        final int insID = super.hashCode();

        request.putString("jsonrpc", "2.0");
        request.putString("method", "registerApp");
        request.putString("interface", "com.poly.polyos.IPolyService");
        request.put("method_id", METHOD_registerApp_6);
        request.put("ins_id", insID);
        request.put("handler_id", rpcHandler.hashCode());

        if (remoteHandlerID != null) {
            request.put("r_handler_id", remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }

        // Unlike the getters, "params" is filled in here because this method has an argument.
        final JsonCodec.JsonObjectBuilder parameters = jsonify.newObject();

        // With null callbacks, "params" is still sent, but as an empty object with no "callBacks"
        // key.
        if (callBacks != null) {
            // A stub is created and registered only when the handler has none for this object yet,
            // so repeated registration of the same callbacks does not create a second stub.
            if (rpcHandler.findStub(callBacks) == null) {
                final IPolyAppCallBacks_JsonRpcStub stub = new IPolyAppCallBacks_JsonRpcStub(rpcHandler, callBacks, jsonify);
                rpcHandler.registerStub(stub);
            }

            // The callback object is sent by its hashCode rather than by value; the remote side
            // can refer back to it by that number, which the stub registered above is there to
            // serve.
            parameters.put("callBacks", callBacks.hashCode());
        }
        request.put("params", parameters);

        request.put("id", id);

        // Add extra params from handler
        Map<String, String> values = rpcHandler.getExtras();
        if (values != null) {
            for (String name : values.keySet()) {
                request.put(name, values.get(name));
            }
        }

        // Add custom extra params by user
        if (customExtras != null) {
            for (String name : customExtras.keySet()) {
                request.put(name, customExtras.get(name));
            }
        }

        // Sent one-way with this proxy as the last argument; onRPCOneWayResult below is the
        // RpcProxy method that handles such responses, so failures reach the caller only through a
        // RemoteListener.
        rpcHandler.callOneWay(request.build(), "com.poly.polyos.IPolyService", METHOD_registerApp_6, id, insID, this);
    }

    /**
     * Mirrors registerApp, including one-way delivery and sending the callbacks by hashCode.
     */
    public static final int METHOD_unRegisterApp_7 = 7;
    @Override
    public void unRegisterApp(com.poly.polyos.app.IPolyAppCallBacks callBacks) {
        final Object localTarget = rpcHandler.findLocal(new RpcRequest(IPolyService.class, METHOD_unRegisterApp_7, null));

        if (localTarget != null) {
            try {
                ((IPolyService)localTarget).unRegisterApp(callBacks);
                return;
            } catch (RpcRequest.ProxyCallException pce) {
                // continue with remote call
            }
        }

        JsonCodec.JsonObjectBuilder request = jsonify.newObject();
        final int id = idGenerator.incrementAndGet();
        final int insID = super.hashCode();

        request.putString("jsonrpc", "2.0");
        request.putString("method", "unRegisterApp");
        request.putString("interface", "com.poly.polyos.IPolyService");
        request.put("method_id", METHOD_unRegisterApp_7);
        request.put("ins_id", insID);
        request.put("handler_id", rpcHandler.hashCode());

        if (remoteHandlerID != null) {
            request.put("r_handler_id", remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }

        final JsonCodec.JsonObjectBuilder parameters = jsonify.newObject();

        if (callBacks != null) {
            // Even when unregistering, a stub is created and registered if the handler does not
            // yet know this callback object.
            if (rpcHandler.findStub(callBacks) == null) {
                final IPolyAppCallBacks_JsonRpcStub stub = new IPolyAppCallBacks_JsonRpcStub(rpcHandler, callBacks, jsonify);
                rpcHandler.registerStub(stub);
            }

            parameters.put("callBacks", callBacks.hashCode());
        }
        request.put("params", parameters);

        request.put("id", id);

        // Add extra params from handler
        Map<String, String> values = rpcHandler.getExtras();
        if (values != null) {
            for (String name : values.keySet()) {
                request.put(name, values.get(name));
            }
        }

        // Add custom extra params by user
        if (customExtras != null) {
            for (String name : customExtras.keySet()) {
                request.put(name, customExtras.get(name));
            }
        }

        rpcHandler.callOneWay(request.build(), "com.poly.polyos.IPolyService", METHOD_unRegisterApp_7, id, insID, this);
    }

    /**
     * Same shape as the other getters, using method number 8 and wrapping the result in a
     * Zoom-extensions proxy.
     */
    public static final int METHOD_getZoomExtensions_8 = 8;
    @Override
    public com.poly.polyos.zoom.IPolyZoomExtensions getZoomExtensions() {
        final Object localTarget = rpcHandler.findLocal(new RpcRequest(IPolyService.class, METHOD_getZoomExtensions_8, null));

        if (localTarget != null) {
            try {
                return ((IPolyService) localTarget).getZoomExtensions();
            } catch (RpcRequest.ProxyCallException pce) {
                // continue with remote call
            }
        }

        JsonCodec.JsonObjectBuilder request = jsonify.newObject();
        final int id = idGenerator.incrementAndGet();
        final int insID = super.hashCode();

        request.putString("jsonrpc", "2.0");
        request.putString("method", "getZoomExtensions");
        request.putString("interface", "com.poly.polyos.IPolyService");
        request.put("method_id", METHOD_getZoomExtensions_8);
        request.put("ins_id", insID);
        request.put("handler_id", rpcHandler.hashCode());

        if (remoteHandlerID != null) {
            request.put("r_handler_id", remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }

        request.put("params", jsonify.newObject());
        request.put("id", id);

        // Add extra params from handler
        Map<String, String> values = rpcHandler.getExtras();
        if (values != null) {
            for (String name : values.keySet()) {
                request.put(name, values.get(name));
            }
        }

        // Add custom extra params by user
        if (customExtras != null) {
            for (String name : customExtras.keySet()) {
                request.put(name, customExtras.get(name));
            }
        }

        // exception on api throws
        String rsp = rpcHandler.call(request.build(), "com.poly.polyos.IPolyService", METHOD_getZoomExtensions_8, id, insID);

        // exception on infra throws
        String error = jsonify.getField(rsp, "error");
        if (error != null) {
            String errorType = jsonify.getValue(error, "exception", String.class);
            String errorMessage = jsonify.getValue(error, "message", String.class);

            throw new RuntimeException(jsonify.getField(error, "message"));
        }

        final Type returnType = new TypeToken<com.poly.polyos.zoom.IPolyZoomExtensions>(){}.getType();
        String result = jsonify.getField(rsp, "result");

        if ((result != null && !result.isEmpty())) {
            final int retInstanceID = jsonify.fromJson(result, int.class);
            final Integer handlerID = (jsonify.getField(rsp, "handler_id") != null) ? jsonify.getValue(rsp, "handler_id", int.class) : null;
            return new IPolyZoomExtensions_JsonRpcProxy(rpcHandler, jsonify, retInstanceID, handlerID);
        }

        return null;
    }

    /**
     * Same shape as the other getters, using method number 9 and wrapping the result in an
     * internal-extensions proxy.
     */
    public static final int METHOD_getPolyInternalExtensions_9 = 9;
    @Override
    public com.poly.polyos.internal.IPolyInternalExtensions getPolyInternalExtensions() {
        final Object localTarget = rpcHandler.findLocal(new RpcRequest(IPolyService.class, METHOD_getPolyInternalExtensions_9, null));

        if (localTarget != null) {
            try {
                return ((IPolyService) localTarget).getPolyInternalExtensions();
            } catch (RpcRequest.ProxyCallException pce) {
                // continue with remote call
            }
        }

        JsonCodec.JsonObjectBuilder request = jsonify.newObject();
        final int id = idGenerator.incrementAndGet();
        final int insID = super.hashCode();

        request.putString("jsonrpc", "2.0");
        request.putString("method", "getPolyInternalExtensions");
        request.putString("interface", "com.poly.polyos.IPolyService");
        request.put("method_id", METHOD_getPolyInternalExtensions_9);
        request.put("ins_id", insID);
        request.put("handler_id", rpcHandler.hashCode());

        if (remoteHandlerID != null) {
            request.put("r_handler_id", remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }

        request.put("params", jsonify.newObject());
        request.put("id", id);

        // Add extra params from handler
        Map<String, String> values = rpcHandler.getExtras();
        if (values != null) {
            for (String name : values.keySet()) {
                request.put(name, values.get(name));
            }
        }

        // Add custom extra params by user
        if (customExtras != null) {
            for (String name : customExtras.keySet()) {
                request.put(name, customExtras.get(name));
            }
        }

        // exception on api throws
        String rsp = rpcHandler.call(request.build(), "com.poly.polyos.IPolyService", METHOD_getPolyInternalExtensions_9, id, insID);

        // exception on infra throws
        String error = jsonify.getField(rsp, "error");
        if (error != null) {
            String errorType = jsonify.getValue(error, "exception", String.class);
            String errorMessage = jsonify.getValue(error, "message", String.class);

            throw new RuntimeException(jsonify.getField(error, "message"));
        }

        final Type returnType = new TypeToken<com.poly.polyos.internal.IPolyInternalExtensions>(){}.getType();
        String result = jsonify.getField(rsp, "result");

        if ((result != null && !result.isEmpty())) {
            final int retInstanceID = jsonify.fromJson(result, int.class);
            final Integer handlerID = (jsonify.getField(rsp, "handler_id") != null) ? jsonify.getValue(rsp, "handler_id", int.class) : null;
            return new IPolyInternalExtensions_JsonRpcProxy(rpcHandler, jsonify, retInstanceID, handlerID);
        }

        return null;
    }

    /**
     * One-way call with a single string argument; returns once the request is handed to the
     * handler.
     */
    public static final int METHOD_registerController_10 = 10;
    @Override
    public void registerController(java.lang.String packageName) {
        final Object localTarget = rpcHandler.findLocal(new RpcRequest(IPolyService.class, METHOD_registerController_10, null));

        if (localTarget != null) {
            try {
                ((IPolyService)localTarget).registerController(packageName);
                return;
            } catch (RpcRequest.ProxyCallException pce) {
                // continue with remote call
            }
        }

        JsonCodec.JsonObjectBuilder request = jsonify.newObject();
        final int id = idGenerator.incrementAndGet();
        final int insID = super.hashCode();

        request.putString("jsonrpc", "2.0");
        request.putString("method", "registerController");
        request.putString("interface", "com.poly.polyos.IPolyService");
        request.put("method_id", METHOD_registerController_10);
        request.put("ins_id", insID);
        request.put("handler_id", rpcHandler.hashCode());

        if (remoteHandlerID != null) {
            request.put("r_handler_id", remoteHandlerID.intValue());
        }
        if (this.remoteID != null) {
            request.put("remote_id", this.remoteID.intValue());
        }

        final JsonCodec.JsonObjectBuilder parameters = jsonify.newObject();

        // The name is encoded through the codec's toJson, so "params" carries it as a JSON value
        // rather than as a plain field set with putString.
        parameters.put("packageName", jsonify.toJson((Object) packageName));

        request.put("params", parameters);

        request.put("id", id);

        // Add extra params from handler
        Map<String, String> values = rpcHandler.getExtras();
        if (values != null) {
            for (String name : values.keySet()) {
                request.put(name, values.get(name));
            }
        }

        // Add custom extra params by user
        if (customExtras != null) {
            for (String name : customExtras.keySet()) {
                request.put(name, customExtras.get(name));
            }
        }

        // Any failure is reported later through onRPCOneWayResult and the RemoteListener, not
        // thrown here.
        rpcHandler.callOneWay(request.build(), "com.poly.polyos.IPolyService", METHOD_registerController_10, id, insID, this);
    }

    /**
     * A proxy bound to remote instance 7 hashes to 7; one without a remoteID hashes by its object
     * identity.
     */
    @Override
    public int hashCode() {
        return (this.remoteID != null) ? this.remoteID : super.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        // Equality is decided only by hashCode: two proxies with remoteID 7 are equal even if they
        // use different handlers, while two proxies without a remoteID are normally equal only
        // when they are the same object.
        return (object instanceof IPolyService_JsonRpcProxy) && (object.hashCode() == this.hashCode());
    }

    /**
     * Stores the given map itself, so later changes to it show up in later requests; passing null
     * stops adding custom fields.
     */
    public void setRPCfyCustomExtras(Map<String, String> values) {
    this.customExtras = values;
    }

    /**
     * Replaces any earlier listener; passing null turns off reporting of one-way errors.
     */
    public void setRPCRemoteListener(RemoteListener listener) {
        this.remoteListener = listener;
    }

    @Override
    public void onRPCOneWayResult(String rsp) {
        // Without a listener the response is dropped, so one-way errors are silently lost.
        if (remoteListener == null) {
            return;
        }

        // Only error responses are acted on; a response without an "error" field causes no
        // callback.
        String error = jsonify.getField(rsp, "error");
        if (error != null) {
            // Error found.
            final int errorCode = jsonify.getValue(error, "code", int.class);
            String errorMessage;

            // Code -32001 gets a fixed message; any other code is described as "exception
            // message", for example an exception "IllegalStateException" with message "busy" gives
            // "IllegalStateException busy".
            if (errorCode == -32001) {
                errorMessage = "Remote stub not found";
            } else {
                errorMessage = jsonify.getValue(error, "exception", String.class) + " " + jsonify.getValue(error, "message", String.class);
            }

            // The method number comes from the response, so the listener learns which one-way call
            // failed, such as 6 for registerApp.
            final int methodID = jsonify.getValue(rsp, "method_id", int.class);
            RpcError.RpcErrorType errorType;

            // Only -32000 maps to REMOTE_EXCEPTION; every other code, -32001 included, maps to
            // REMOTE_STUB_NOT_FOUND. A code such as -32601 would therefore be reported as
            // REMOTE_STUB_NOT_FOUND with the exception-and-message text built above.
            if (errorCode == -32000) {
                errorType = RpcError.RpcErrorType.REMOTE_EXCEPTION;
            } else {
                errorType = RpcError.RpcErrorType.REMOTE_STUB_NOT_FOUND;
            }

            // Passes this proxy as the source, so one listener shared by several proxies can tell
            // them apart.
            remoteListener.onError(this, methodID, new RpcError(errorType, errorMessage));
        }
    }

    @Override
    public String toString() {
        // Prints the identity hash, then the remote handler number and remote instance number;
        // unset values appear as "null", for example "IPolyService_RpcProxy [12345:null:null]" for
        // a root proxy.
        return "IPolyService_RpcProxy ["+super.hashCode() + ":" +remoteHandlerID+":"+remoteID+"]";
    }
}
