/*
 * Implements the settings service as a JSON-RPC client. Each method first asks the RpcHandler to
 * resolve a local implementation for its method id and calls it directly. If none resolves, or
 * that call throws ProxyCallException, the method builds a JSON-RPC 2.0 request object and sends
 * it through the handler. Two-way calls turn an "error" field into a RuntimeException and
 * otherwise decode "result". unRegisterSettingsListener is sent one-way, and any failure comes
 * back later through onRPCOneWayResult to the listener given to setRPCRemoteListener. targetLocal
 * returns a new proxy bound to the remote id and handler id from its reply.
 */
package com.poly.polyos.settings;

import com.google.gson.reflect.TypeToken;
import com.poly.polyos.ResponseStatus;

import rpc.JsonCodec;
import rpc.JsonCodec.JsonObjectBuilder;
import rpc.RpcError;
import rpc.RpcHandler;
import rpc.RpcProxy;
import rpc.RpcRequest;
import rpc.RpcRequest.ProxyCallException;
import rpc.json.DefaultJsonCodec;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Identity for hashCode and equals comes from remoteID when it is set, otherwise from the object
 * identity hash.
 */
public class IPolySettingsService_JsonRpcProxy implements IPolySettingsService, RpcProxy {

    /**
     * Method ids are sent as "method_id" and passed to resolveService, call and callOneWay, so the
     * receiving side must use the same numbering; unRegisterSettingsListener is 3 and targetLocal
     * is 4.
     */
    public static final int METHOD_getSetting_0 = 0;

    public static final int METHOD_setSetting_1 = 1;

    public static final int METHOD_setSetting_2 = 2;

    public static final int METHOD_targetLocal_4 = 4;

    public static final int METHOD_unRegisterSettingsListener_3 = 3;

    /**
     * Map whose entries are written to the top level of every outgoing request, after the
     * handler's own extras; null means none are added.
     */
    private Map<String, String> customExtras;

    /**
     * Read only by onRPCOneWayResult; while it is null, errors from one-way calls are dropped.
     */
    private RpcProxy.RemoteListener remoteListener;

    /**
     * Supplies the "id" of each remote request, starting at 1; calls answered by a resolved local
     * implementation do not consume an id.
     */
    private AtomicInteger idGenerator = new AtomicInteger(0);

    private RpcHandler rpcHandler;

    private JsonCodec jsonify;

    /**
     * Set only through the four-argument constructor. When present it is sent as "remote_id" and
     * is also returned by hashCode.
     */
    private Integer remoteID;

    /**
     * Sent as "r_handler_id" when present; targetLocal fills it from the reply's "handler_id".
     */
    private Integer remoteHandlerID;

    /**
     * The shorter constructors end here with null ids; targetLocal uses this constructor with both
     * ids from a reply.
     */
    public IPolySettingsService_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer r_id, Integer h_id) {
        this.rpcHandler = rpcHandler;
        this.jsonify = jsonify;
        this.remoteID = r_id;
        this.remoteHandlerID = h_id;
    }

    /**
     * Uses DefaultJsonCodec for encoding requests and decoding replies.
     */
    public IPolySettingsService_JsonRpcProxy(RpcHandler rpcHandler) {
        this(rpcHandler, new DefaultJsonCodec());
    }

    public IPolySettingsService_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify) {
        this(rpcHandler, jsonify, null);
    }

    public IPolySettingsService_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer r_id) {
        this(rpcHandler, jsonify, r_id, null);
    }

    @Override
    public List<Setting> getSetting(com.poly.polyos.settings.IPolySettingsListener listener,
            com.poly.polyos.settings.Setting.KEY[] key) {
        // A non-null service from resolveService short-circuits the network path; a
        // ProxyCallException from it is swallowed so the remote request is tried instead.
        IPolySettingsService loc_proxy = null;
        // check resolve point
        loc_proxy = (IPolySettingsService) rpcHandler.resolveService(new RpcRequest(IPolySettingsService.class,
                METHOD_getSetting_0, null));
        if (loc_proxy != null) {
            try {
                return loc_proxy.getSetting(listener, key);
            } catch (ProxyCallException e) {
            }
        }
        JsonObjectBuilder jsonObjectBuilder = jsonify.newObject();
        // Atomic increment keeps ids unique even when several threads share this proxy.
        int methodID = idGenerator.incrementAndGet();

        // super.hashCode is Object's identity hash, not the overridden hashCode that returns
        // remoteID, so "ins_id" names this proxy object itself.
        int instanceID = super.hashCode();

        jsonObjectBuilder.putString("jsonrpc", "2.0");
        jsonObjectBuilder.putString("method", "getSetting");
        jsonObjectBuilder.putString("interface",
                "com.poly.polyos.settings" + '.' + "IPolySettingsService");
        jsonObjectBuilder.put("method_id", METHOD_getSetting_0);
        jsonObjectBuilder.put("ins_id", instanceID);
        jsonObjectBuilder.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null)
            jsonObjectBuilder.put("r_handler_id", remoteHandlerID.intValue());
        if (remoteID != null)
            jsonObjectBuilder.put("remote_id", remoteID.intValue());
        JsonObjectBuilder event_params = jsonify.newObject();
        // A listener is not serialized. A stub wrapping it is found or created and registered with
        // the handler, and only listener.hashCode is sent so the remote side can address callbacks
        // to that stub. A null listener leaves "listener" out of params.
        if (listener != null) {
            Object handler = rpcHandler.findStub(listener);
            if (handler == null) {
                handler = new IPolySettingsListener_JsonRpcStub(rpcHandler, listener, jsonify);
                rpcHandler.registerStub((IPolySettingsListener_JsonRpcStub) handler);
            }
            event_params.put("listener", listener.hashCode());
        }

        // The KEY varargs array is encoded by the codec as the "keys" value.
        event_params.put("keys", jsonify.toJson(key));

        jsonObjectBuilder.put("params", event_params);
        jsonObjectBuilder.put("id", methodID);

        // Extras go beside "params" at the top level of the request, not inside it.
        Map<String, String> extras = rpcHandler.getExtras();
        if (extras != null) {
            for (String key_ : extras.keySet()) {
                jsonObjectBuilder.put(key_, extras.get(key_));
            }
        }
        if (customExtras != null) {
            for (String key_ : customExtras.keySet()) {
                jsonObjectBuilder.put(key_, customExtras.get(key_));
            }
        }

        // The reply comes back as a JSON string, and the method id, request id and instance id are
        // passed along with the request.
        String res = rpcHandler.call(jsonObjectBuilder.build(), "com.poly.polyos.settings" + '.'
                + "IPolySettingsService", METHOD_getSetting_0, methodID, instanceID);
        // A present "error" object ends the call; its raw "message" field becomes the
        // RuntimeException text and no result is decoded.
        String err = jsonify.getField(res, "error");
        if (err != null) {
            String exception = jsonify.getValue(err, "exception", String.class);
            String message = jsonify.getValue(err, "message", String.class);
            throw new RuntimeException(jsonify.getField(err, "message"));
        }
        // The TypeToken keeps the generic List<Setting> type so the codec can build Setting
        // elements rather than untyped maps.
        java.lang.reflect.Type retType = new TypeToken<List<Setting>>() {
        }.getType();
        return (List<Setting>) jsonify.getValueOfType(res, "result", retType);
    }

    @Override
    public ResponseStatus.Status setSetting(com.poly.polyos.settings.Setting settingsinfo) {
        IPolySettingsService loc_proxy = null;
        // check resolve point
        loc_proxy = (IPolySettingsService) rpcHandler.resolveService(new RpcRequest(IPolySettingsService.class,
                METHOD_setSetting_1, null));
        if (loc_proxy != null) {
            try {
                return loc_proxy.setSetting(settingsinfo);
            } catch (ProxyCallException e) {
            }
        }
        JsonObjectBuilder jsonObjectBuilder = jsonify.newObject();
        int methodID = idGenerator.incrementAndGet();

        int instanceID = super.hashCode();

        jsonObjectBuilder.putString("jsonrpc", "2.0");
        jsonObjectBuilder.putString("method", "setSetting");
        jsonObjectBuilder.putString("interface",
                "com.poly.polyos.settings" + '.' + "IPolySettingsService");
        jsonObjectBuilder.put("method_id", METHOD_setSetting_1);
        jsonObjectBuilder.put("ins_id", instanceID);
        jsonObjectBuilder.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null)
            jsonObjectBuilder.put("r_handler_id", remoteHandlerID.intValue());
        if (remoteID != null)
            jsonObjectBuilder.put("remote_id", remoteID.intValue());
        JsonObjectBuilder event_params = jsonify.newObject();
        // The single setting is encoded whole under "setting".
        event_params.put("setting", jsonify.toJson(settingsinfo));
        jsonObjectBuilder.put("params", event_params);
        jsonObjectBuilder.put("id", methodID);

        Map<String, String> extras = rpcHandler.getExtras();
        if (extras != null) {
            for (String key_ : extras.keySet()) {
                jsonObjectBuilder.put(key_, extras.get(key_));
            }
        }
        if (customExtras != null) {
            for (String key_ : customExtras.keySet()) {
                jsonObjectBuilder.put(key_, customExtras.get(key_));
            }
        }

        // Same request flow as getSetting, decoding the result as a ResponseStatus.Status.
        String res = rpcHandler.call(jsonObjectBuilder.build(), "com.poly.polyos.settings" + '.'
                + "IPolySettingsService", METHOD_setSetting_1, methodID, instanceID);
        String err = jsonify.getField(res, "error");
        if (err != null) {
            String exception = jsonify.getValue(err, "exception", String.class);
            String message = jsonify.getValue(err, "message", String.class);
            throw new RuntimeException(jsonify.getField(err, "message"));
        }
        java.lang.reflect.Type retType = new TypeToken<ResponseStatus.Status>() {
        }.getType();
        return (ResponseStatus.Status) jsonify.getValueOfType(res, "result", retType);
    }

    @Override
    public ResponseStatus.Status setSetting(java.lang.String BatchKey, com.poly.polyos.settings.Setting[] settingsinfo) {
        IPolySettingsService loc_proxy = null;
        // check resolve point
        loc_proxy = (IPolySettingsService) rpcHandler.resolveService(new RpcRequest(IPolySettingsService.class,
                METHOD_setSetting_2, null));
        if (loc_proxy != null) {
            try {
                return loc_proxy.setSetting(BatchKey, settingsinfo);
            } catch (ProxyCallException e) {
            }
        }
        JsonObjectBuilder jsonObjectBuilder = jsonify.newObject();
        int methodID = idGenerator.incrementAndGet();

        int instanceID = super.hashCode();

        jsonObjectBuilder.putString("jsonrpc", "2.0");
        jsonObjectBuilder.putString("method", "setSetting");
        jsonObjectBuilder.putString("interface",
                "com.poly.polyos.settings" + '.' + "IPolySettingsService");
        jsonObjectBuilder.put("method_id", METHOD_setSetting_2);
        jsonObjectBuilder.put("ins_id", instanceID);
        jsonObjectBuilder.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null)
            jsonObjectBuilder.put("r_handler_id", remoteHandlerID.intValue());
        if (remoteID != null)
            jsonObjectBuilder.put("remote_id", remoteID.intValue());
        JsonObjectBuilder event_params = jsonify.newObject();
        // The cast selects the Object overload of toJson for the batch key.
        event_params.put("batchKey", jsonify.toJson((Object) BatchKey));
        // The settings array is sent alongside the batch key under "settings".
        event_params.put("settings", jsonify.toJson(settingsinfo));
        jsonObjectBuilder.put("params", event_params);
        jsonObjectBuilder.put("id", methodID);

        Map<String, String> extras = rpcHandler.getExtras();
        if (extras != null) {
            for (String key_ : extras.keySet()) {
                jsonObjectBuilder.put(key_, extras.get(key_));
            }
        }
        if (customExtras != null) {
            for (String key_ : customExtras.keySet()) {
                jsonObjectBuilder.put(key_, customExtras.get(key_));
            }
        }

        String res = rpcHandler.call(jsonObjectBuilder.build(), "com.poly.polyos.settings" + '.'
                + "IPolySettingsService", METHOD_setSetting_2, methodID, instanceID);
        String err = jsonify.getField(res, "error");
        if (err != null) {
            String exception = jsonify.getValue(err, "exception", String.class);
            String message = jsonify.getValue(err, "message", String.class);
            throw new RuntimeException(jsonify.getField(err, "message"));
        }
        java.lang.reflect.Type retType = new TypeToken<ResponseStatus.Status>() {
        }.getType();
        return (ResponseStatus.Status) jsonify.getValueOfType(res, "result", retType);
    }

    @Override
    public void unRegisterSettingsListener(com.poly.polyos.settings.IPolySettingsListener listener) {
        IPolySettingsService loc_proxy = null;
        // check resolve point
        loc_proxy = (IPolySettingsService) rpcHandler.resolveService(new RpcRequest(IPolySettingsService.class,
                METHOD_unRegisterSettingsListener_3, null));
        // The method returns nothing, so the local path simply returns after a successful call.
        if (loc_proxy != null) {
            try {
                loc_proxy.unRegisterSettingsListener(listener);
                return;
            } catch (ProxyCallException e) {
            }
        }
        JsonObjectBuilder jsonObjectBuilder = jsonify.newObject();
        int methodID = idGenerator.incrementAndGet();

        int instanceID = super.hashCode();

        jsonObjectBuilder.putString("jsonrpc", "2.0");
        jsonObjectBuilder.putString("method", "unRegisterSettingsListener");
        jsonObjectBuilder.putString("interface",
                "com.poly.polyos.settings" + '.' + "IPolySettingsService");
        jsonObjectBuilder.put("method_id", METHOD_unRegisterSettingsListener_3);
        jsonObjectBuilder.put("ins_id", instanceID);
        jsonObjectBuilder.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null)
            jsonObjectBuilder.put("r_handler_id", remoteHandlerID.intValue());
        if (remoteID != null)
            jsonObjectBuilder.put("remote_id", remoteID.intValue());
        JsonObjectBuilder event_params = jsonify.newObject();
        // The stub is registered here too, so the remote side receives the same listener hashCode
        // that getSetting sent.
        if (listener != null) {
            Object handler = rpcHandler.findStub(listener);
            if (handler == null) {
                handler = new IPolySettingsListener_JsonRpcStub(rpcHandler, listener, jsonify);
                rpcHandler.registerStub((IPolySettingsListener_JsonRpcStub) handler);
            }
            event_params.put("listener", listener.hashCode());
        }
        jsonObjectBuilder.put("params", event_params);
        jsonObjectBuilder.put("id", methodID);

        Map<String, String> extras = rpcHandler.getExtras();
        if (extras != null) {
            for (String key_ : extras.keySet()) {
                jsonObjectBuilder.put(key_, extras.get(key_));
            }
        }
        if (customExtras != null) {
            for (String key_ : customExtras.keySet()) {
                jsonObjectBuilder.put(key_, customExtras.get(key_));
            }
        }

        // No reply is awaited. Passing this lets the handler later deliver the outcome to
        // onRPCOneWayResult.
        rpcHandler.callOneWay(jsonObjectBuilder.build(), "com.poly.polyos.settings" + '.' + "IPolySettingsService",
                METHOD_unRegisterSettingsListener_3, methodID, instanceID, this);
    }

    @Override
    public IPolySettingsService targetLocal() {
        IPolySettingsService loc_proxy = null;
        // check resolve point
        loc_proxy = (IPolySettingsService) rpcHandler.resolveService(new RpcRequest(IPolySettingsService.class,
                METHOD_targetLocal_4, null));
        if (loc_proxy != null) {
            try {
                return loc_proxy.targetLocal();
            } catch (ProxyCallException e) {
            }
        }
        JsonObjectBuilder jsonObjectBuilder = jsonify.newObject();
        int methodID = idGenerator.incrementAndGet();

        int instanceID = super.hashCode();

        jsonObjectBuilder.putString("jsonrpc", "2.0");
        jsonObjectBuilder.putString("method", "targetLocal");
        jsonObjectBuilder.putString("interface",
                "com.poly.polyos.settings" + '.' + "IPolySettingsService");
        jsonObjectBuilder.put("method_id", METHOD_targetLocal_4);
        jsonObjectBuilder.put("ins_id", instanceID);
        jsonObjectBuilder.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null)
            jsonObjectBuilder.put("r_handler_id", remoteHandlerID.intValue());
        if (remoteID != null)
            jsonObjectBuilder.put("remote_id", remoteID.intValue());
        // An empty params object is still sent so the request shape matches the other methods.
        JsonObjectBuilder event_params = jsonify.newObject();
        jsonObjectBuilder.put("params", event_params);
        jsonObjectBuilder.put("id", methodID);

        Map<String, String> extras = rpcHandler.getExtras();
        if (extras != null) {
            for (String key_ : extras.keySet()) {
                jsonObjectBuilder.put(key_, extras.get(key_));
            }
        }
        if (customExtras != null) {
            for (String key_ : customExtras.keySet()) {
                jsonObjectBuilder.put(key_, customExtras.get(key_));
            }
        }

        String res = rpcHandler.call(jsonObjectBuilder.build(), "com.poly.polyos.settings" + '.'
                + "IPolySettingsService", METHOD_targetLocal_4, methodID, instanceID);
        String err = jsonify.getField(res, "error");
        if (err != null) {
            String exception = jsonify.getValue(err, "exception", String.class);
            String message = jsonify.getValue(err, "message", String.class);
            throw new RuntimeException(jsonify.getField(err, "message"));
        }
        // This type token is built but not used in decoding; the result is read as a plain id
        // instead.
        java.lang.reflect.Type retType = new TypeToken<IPolySettingsService>() {
        }.getType();
        // The result carries the remote object's integer id; a missing or empty result yields null
        // instead of a proxy.
        String result = jsonify.getField(res, "result");
        if (result == null || result.isEmpty())
            return null;
        // For example, a result of "7" gives r_id 7, and the new proxy then reports hashCode 7.
        int r_id = jsonify.fromJson(result, int.class).intValue();
        Integer r_h_id = null;
        // "handler_id" is optional in the reply; when it is absent the new proxy sends no
        // "r_handler_id".
        if (jsonify.getField(res, "handler_id") != null)
            r_h_id = jsonify.getValue(res, "handler_id", int.class);
        // The new proxy shares this handler and codec, but its customExtras and remoteListener
        // start as null.
        IPolySettingsService_JsonRpcProxy proxy = new IPolySettingsService_JsonRpcProxy(rpcHandler, jsonify, r_id, r_h_id);
        return proxy;
    }

    @Override
    public int hashCode() {
        // Unboxes remoteID, so two proxies bound to the same remote id share a hash code.
        if (remoteID != null)
            return remoteID;
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests only on hashCode. Two proxies with remoteID 7 are equal, while unbound
        // proxies match only when their identity hashes coincide.
        return (obj instanceof IPolySettingsService_JsonRpcProxy) && (obj.hashCode() == hashCode());
    }

    /**
     * Stores the map reference itself, so later changes to that map show up in subsequent
     * requests.
     */
    public void setRPCfyCustomExtras(Map<String, String> extras) {
        this.customExtras = extras;
    }

    /**
     * Needed to observe failures of one-way calls such as unRegisterSettingsListener.
     */
    public void setRPCRemoteListener(RemoteListener remoteListener) {
        this.remoteListener = remoteListener;
    }

    /**
     * Acts only when a remote listener is set and the message has an "error" field; a successful
     * one-way result is ignored.
     */
    @Override
    public void onRPCOneWayResult(String message) {
        if (remoteListener != null) {
            String err = jsonify.getField(message, "error");
            if (err != null) {
                // -32001: remote stub not found, -32000: remote exception
                int code = jsonify.getValue(err, "code", int.class);
                // Code -32001 gets a fixed text. Any other code joins the error's exception and
                // message fields with a space, e.g. "IllegalStateException bad key".
                String exceptionMessage = (code == -32001) ? "Remote stub not found"
                        : (jsonify.getValue(err, "exception", String.class) + " " + jsonify
                                .getValue(err, "message", String.class));
                // The "method_id" from the reply tells the listener which method failed, e.g. 3
                // for unRegisterSettingsListener.
                int methodId = jsonify.getValue(message, "method_id", int.class);
                // Only -32000 maps to REMOTE_EXCEPTION; every other code, -32001 included, is
                // reported as REMOTE_STUB_NOT_FOUND.
                remoteListener
                        .onError(
                                this,
                                methodId,
                                new RpcError(
                                        (code == -32000) ? RpcError.RpcErrorType.REMOTE_EXCEPTION
                                                : RpcError.RpcErrorType.REMOTE_STUB_NOT_FOUND, exceptionMessage));

            }
        }
    }

    @Override
    public String toString() {
        // Shows the identity hash, remote handler id and remote id; unset ids print as "null".
        return "IPolySettingsService_RpcProxy [" + super.hashCode() + ':' + remoteHandlerID + ':' + remoteID + ']';
    }
}
