/*
 * Implements the extensions interface on the calling side of a JSON-RPC 2.0 link. Each method
 * first asks the RpcHandler for a local implementation; if none answers, it builds a request
 * envelope and sends it through the same handler. Methods with a result use the blocking call,
 * check the reply for an "error" member and decode "result". Void methods use callOneWay and pass
 * this proxy along, so failures come back later through onRPCOneWayResult to an optional
 * RemoteListener. Callback arguments are registered as stubs and sent by hash code, and returned
 * service objects arrive as numeric ids that are wrapped in new proxies on the same handler and
 * codec.
 */
package com.poly.polyos.internal;

import com.google.gson.reflect.TypeToken;
import com.poly.polyos.ResponseStatus;
import com.poly.polyos.camera.Camera;
import com.poly.polyos.camera.CameraType;
import com.poly.polyos.system.IPolySystemService;
import com.poly.polyos.system.IPolySystemService_JsonRpcProxy;

import rpc.JsonCodec;
import rpc.RpcError;
import rpc.RpcHandler;
import rpc.RpcProxy;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A proxy is identified by its remoteID when one was given, otherwise by the JVM identity hash.
 * The "ins_id" sent in requests always uses the identity hash, even when remoteID is set.
 */
public class IPolyInternalExtensions_JsonRpcProxy implements IPolyInternalExtensions, RpcProxy {
    /**
     * Handler that does local lookup, stub registration and transport; every request, and every
     * proxy this class returns, goes through this one instance.
     */
    private RpcHandler rpcHandler;
    /**
     * Codec used both to build request envelopes and to read replies; proxies returned by this
     * class receive the same codec.
     */
    private JsonCodec jsonify;
    /**
     * Id of the remote object this proxy targets. When non-null it is sent as "remote_id" and
     * becomes this proxy's hash code; when null, neither happens.
     */
    private Integer remoteID;
    /**
     * Id of the far-side handler that owns the target object, sent as "r_handler_id" when
     * non-null. For wrapped return values it comes from the reply's "handler_id".
     */
    private Integer remoteHandlerID;
    /**
     * Extra top-level envelope members set through setRPCfyCustomExtras. They are read on every
     * request, after the handler's own extras.
     */
    private Map<String, String> customExtras;
    /**
     * Receives errors from one-way calls; while it is null, onRPCOneWayResult reports nothing.
     */
    private RpcProxy.RemoteListener remoteListener;

    /**
     * Numeric method ids, sent as "method_id" and also passed to findLocal and to the handler's
     * call methods. onRPCOneWayResult reads the same numbers back from error replies, so
     * renumbering one changes what every side sees for that method.
     */
    public static final int METHOD_updateApp_0 = 0;
    public static final int METHOD_updateSystem_1 = 1;
    public static final int METHOD_getAppVersion_2 = 2;
    public static final int METHOD_registerRemoteExtension_3 = 3;
    public static final int METHOD_registerListener_4 = 4;
    public static final int METHOD_unRegisterListener_5 = 5;
    public static final int METHOD_getPolyAppService_6 = 6;
    public static final int METHOD_injectKeyCode_7 = 7;
    public static final int METHOD_getSystemService_8 = 8;
    public static final int METHOD_isVideoMuted_9 = 9;
    public static final int METHOD_setVideoMute_10 = 10;
    public static final int METHOD_getFarCameras_11 = 11;
    public static final int METHOD_targetLocal_12 = 12;
    public static final int METHOD_isTouchConfigurationRequired_13 = 13;
    public static final int METHOD_triggerTouchConfiguration_14 = 14;
    public static final int METHOD_exitTouchConfiguration_15 = 15;

    /**
     * Source of JSON-RPC request ids. incrementAndGet makes the first id 1 and the next 2, and
     * keeps them distinct when several threads call the same proxy. Ids are per proxy instance, so
     * two proxies can each send id 1.
     */
    private AtomicInteger idGenerator = new AtomicInteger(0);

    /**
     * Full constructor, used when wrapping a returned remote object; remoteID and remoteHandlerID
     * come from the reply and either may be null.
     */
    public IPolyInternalExtensions_JsonRpcProxy(RpcHandler r, JsonCodec jsonify, Integer remoteID, Integer remoteHandlerID) {
        this.rpcHandler = r;
        this.jsonify = jsonify;
        this.remoteID = remoteID;
        this.remoteHandlerID = remoteHandlerID;
    }

    /**
     * Supplies a DefaultJsonCodec and leaves both remote ids null, so requests carry neither
     * "remote_id" nor "r_handler_id" and hashCode falls back to the identity hash.
     */
    public IPolyInternalExtensions_JsonRpcProxy(RpcHandler r) {
        this(r, new DefaultJsonCodec());
    }

    /**
     * Chains to the four-argument constructor with both remote ids null.
     */
    public IPolyInternalExtensions_JsonRpcProxy(RpcHandler r, JsonCodec jsonify) {
        this(r, jsonify, null);
    }

    /**
     * Targets a known remote object id without naming the handler that owns it.
     */
    public IPolyInternalExtensions_JsonRpcProxy(RpcHandler r, JsonCodec jsonify, Integer remoteID) {
        this(r, jsonify, remoteID, null);
    }

    /**
     * Asks for an app update from a url and returns the boolean answer. Every method below follows
     * the same order: local lookup, envelope, params, id, extras, then either a blocking call with
     * an error check and decode, or a one-way send.
     */
    @Override
    public boolean updateApp(String packageName, String url){
        // try to find proxy methods
        IPolyInternalExtensions proxy = (IPolyInternalExtensions) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensions.class, METHOD_updateApp_0, null));
        // findLocal gets the interface and method id with no arguments. A non-null answer is an
        // in-process implementation, and the call goes straight to it with no JSON at all. Only
        // ProxyCallException from it falls through to the remote path; any other exception reaches
        // the caller.
        if (proxy != null) {
            try {
                return proxy.updateApp(packageName,url);
            } catch (RpcRequest.ProxyCallException e) {
                // fall back to the remote call
            }
        }

        // The envelope built from here on is a JSON-RPC 2.0 request object plus the routing
        // members this library adds.
        JsonCodec.JsonObjectBuilder ret = jsonify.newObject();

        // The id is taken before the envelope is built so the same number goes into "id" and into
        // the handler call, which lets the reply be matched to this request.
        int rpcID = idGenerator.incrementAndGet();
        // super.hashCode is Object's identity hash, not this.hashCode, which would return
        // remoteID. "ins_id" therefore names this proxy instance, while "remote_id" names the
        // target object.
        int stubID = super.hashCode();

        // Fixed members: protocol version, method name, fully qualified interface name and numeric
        // method id. The interface string is the same one passed to call below.
        ret.putString("jsonrpc", "2.0");
        ret.putString("method", "updateApp");
        ret.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensions");
        ret.put("method_id", METHOD_updateApp_0);
        ret.put("ins_id", stubID);
        // The local handler's hash tells the receiver which handler sent the request.
        ret.put("handler_id", this.rpcHandler.hashCode());
        // The routing ids are optional. A proxy from the one- or two-argument constructor sends
        // neither, and one built with only a remoteID sends just "remote_id".
        if (this.remoteHandlerID != null) {
            ret.put("r_handler_id", remoteHandlerID);
        }
        if (this.remoteID != null) {
            ret.put("remote_id", remoteID);
        }
        // Arguments are keyed by parameter name and each is serialized separately with toJson. A
        // null packageName or url is still passed to toJson, not left out.
        JsonCodec.JsonObjectBuilder params = jsonify.newObject();
        params.put("packageName", jsonify.toJson(packageName));
        params.put("url", jsonify.toJson(url));
        ret.put("params", params);

        // "id" is written after params, but the builder is keyed by name, so the order only
        // matters if a later extra reuses the key.
        ret.put("id", rpcID);

        // Add handler's custom RPCfy extras
        Map<String, String> extras = this.rpcHandler.getExtras();

        // Handler-wide extras are copied onto the top level of the envelope as string members; a
        // null map adds nothing.
        if (extras != null) {
            for (String key : extras.keySet()) {
                ret.put(key, extras.get(key));
            }
        }
        // Per-proxy extras are put after the handler's, so where both maps use the same key the
        // custom value is written last.
        if (this.customExtras != null) {
            for (String key : this.customExtras.keySet()) {
                ret.put(key, this.customExtras.get(key));
            }
        }
        
        // Blocking call. The returned string is the reply object, read below for either an "error"
        // or a "result" member.
        String result = rpcHandler.call(ret.build(), "com.poly.polyos.internal.IPolyInternalExtensions", METHOD_updateApp_0, rpcID, stubID);
        // getField returns the raw "error" member, or null when the reply has none.
        String err = jsonify.getField(result, "error");

        // Any "error" member becomes an unchecked RuntimeException, so remote failures reach
        // callers without a declared exception type.
        if (err != null) {
            String exceptionName = jsonify.getValue(err, "exception", String.class);
            String message = jsonify.getValue(err, "message", String.class);

            // The exception text is the raw "message" member of the error, read with getField.
            String errResultString = jsonify.getField(err, "message");

            throw new RuntimeException(errResultString);
        }

        // Decoded straight into a primitive boolean from "result".
        return this.jsonify.getValue(result, "result", boolean.class);
    }

    /**
     * Same flow as updateApp with a single url argument; the reply decodes into a ResponseStatus
     * object rather than a primitive.
     */
    @Override
    public ResponseStatus updateSystem(String url){
        // try to find proxy methods
        IPolyInternalExtensions proxy = (IPolyInternalExtensions) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensions.class, METHOD_updateSystem_1, null));
        if (proxy != null) {
            try {
                return proxy.updateSystem(url);
            } catch (RpcRequest.ProxyCallException e) {
                // fall back to the remote call
            }
        }

        JsonCodec.JsonObjectBuilder ret = jsonify.newObject();

        // The counter is shared by every method of this proxy, so ids keep rising across methods.
        // For example, updateApp followed by updateSystem sends ids 1 and 2.
        int rpcID = idGenerator.incrementAndGet();
        int stubID = super.hashCode();

        ret.putString("jsonrpc", "2.0");
        ret.putString("method", "updateSystem");
        ret.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensions");
        ret.put("method_id", METHOD_updateSystem_1);
        ret.put("ins_id", stubID);
        ret.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            ret.put("r_handler_id", remoteHandlerID);
        }
        if (this.remoteID != null) {
            ret.put("remote_id", remoteID);
        }
        JsonCodec.JsonObjectBuilder params = jsonify.newObject();
        // The url is the only parameter and is serialized with toJson under the key "url".
        params.put("url", jsonify.toJson(url));
        ret.put("params", params);

        ret.put("id", rpcID);

        // Add handler's custom RPCfy extras
        Map<String, String> extras = this.rpcHandler.getExtras();

        if (extras != null) {
            for (String key : extras.keySet()) {
                ret.put(key, extras.get(key));
            }
        }
        if (this.customExtras != null) {
            for (String key : this.customExtras.keySet()) {
                ret.put(key, this.customExtras.get(key));
            }
        }
        
        // Same blocking call as updateApp, with this method's id and the shared request id.
        String result = rpcHandler.call(ret.build(), "com.poly.polyos.internal.IPolyInternalExtensions", METHOD_updateSystem_1, rpcID, stubID);
        String err = jsonify.getField(result, "error");

        if (err != null) {
            String exceptionName = jsonify.getValue(err, "exception", String.class);
            String message = jsonify.getValue(err, "message", String.class);

            String errResultString = jsonify.getField(err, "message");

            throw new RuntimeException(errResultString);
        }

        // Gson's TypeToken captures the target type, so getValueOfType can rebuild a
        // ResponseStatus from the "result" member.
        java.lang.reflect.Type t = new TypeToken<ResponseStatus>() {}.getType();
        return (ResponseStatus) this.jsonify.getValueOfType(result, "result", t);
    }

    /**
     * Fetches one app's version string by package name, remotely unless a local implementation
     * answers.
     */
    @Override
    public String getAppVersion(String packageName){
        // try to find proxy methods
        IPolyInternalExtensions proxy = (IPolyInternalExtensions) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensions.class, METHOD_getAppVersion_2, null));
        if (proxy != null) {
            try {
                return proxy.getAppVersion(packageName);
            } catch (RpcRequest.ProxyCallException e) {
                // fall back to the remote call
            }
        }

        JsonCodec.JsonObjectBuilder ret = jsonify.newObject();

        int rpcID = idGenerator.incrementAndGet();
        int stubID = super.hashCode();

        ret.putString("jsonrpc", "2.0");
        ret.putString("method", "getAppVersion");
        ret.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensions");
        ret.put("method_id", METHOD_getAppVersion_2);
        ret.put("ins_id", stubID);
        ret.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            ret.put("r_handler_id", remoteHandlerID);
        }
        if (this.remoteID != null) {
            ret.put("remote_id", remoteID);
        }
        JsonCodec.JsonObjectBuilder params = jsonify.newObject();
        params.put("packageName", jsonify.toJson(packageName));
        ret.put("params", params);

        ret.put("id", rpcID);

        // Add handler's custom RPCfy extras
        Map<String, String> extras = this.rpcHandler.getExtras();

        if (extras != null) {
            for (String key : extras.keySet()) {
                ret.put(key, extras.get(key));
            }
        }
        if (this.customExtras != null) {
            for (String key : this.customExtras.keySet()) {
                ret.put(key, this.customExtras.get(key));
            }
        }
        
        // The blocking reply is checked for "error" before "result" is read, as in every method
        // with a return value.
        String result = rpcHandler.call(ret.build(), "com.poly.polyos.internal.IPolyInternalExtensions", METHOD_getAppVersion_2, rpcID, stubID);
        String err = jsonify.getField(result, "error");

        if (err != null) {
            String exceptionName = jsonify.getValue(err, "exception", String.class);
            String message = jsonify.getValue(err, "message", String.class);

            String errResultString = jsonify.getField(err, "message");

            throw new RuntimeException(errResultString);
        }

        // A plain String is still decoded through a TypeToken and getValueOfType, the same path
        // used for object results.
        java.lang.reflect.Type t = new TypeToken<String>() {}.getType();
        return (String) this.jsonify.getValueOfType(result, "result", t);
    }

    /**
     * Passes a callback object to the far side. The method is void and one-way, so it returns
     * nothing and remote errors reach only the RemoteListener.
     */
    @Override
    public void registerRemoteExtension(String deviceID, IPolyInternalExtensions clientExtension){
        // try to find proxy methods
        IPolyInternalExtensions proxy = (IPolyInternalExtensions) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensions.class, METHOD_registerRemoteExtension_3, null));
        if (proxy != null) {
            try {
                proxy.registerRemoteExtension(deviceID,clientExtension);
                // This return keeps a successful local call from also sending a remote request;
                // without it the fallback below would run too.
                return;
            } catch (RpcRequest.ProxyCallException e) {
                // fall back to the remote call
            }
        }

        JsonCodec.JsonObjectBuilder ret = jsonify.newObject();

        int rpcID = idGenerator.incrementAndGet();
        // The identity hash is sent as "ins_id" and also handed to callOneWay as the stub id.
        int stubID = super.hashCode();

        ret.putString("jsonrpc", "2.0");
        ret.putString("method", "registerRemoteExtension");
        ret.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensions");
        ret.put("method_id", METHOD_registerRemoteExtension_3);
        ret.put("ins_id", stubID);
        ret.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            ret.put("r_handler_id", remoteHandlerID);
        }
        if (this.remoteID != null) {
            ret.put("remote_id", remoteID);
        }
        JsonCodec.JsonObjectBuilder params = jsonify.newObject();
        params.put("deviceID", jsonify.toJson(deviceID));
        // Object arguments are never serialized. The object is exposed as a stub on this handler
        // and only its hashCode travels under the parameter name. findStub prevents a second stub
        // when the same object is passed again, and a null argument leaves "clientExtension" out
        // of params.
        if(clientExtension != null) {
            if (this.rpcHandler.findStub(clientExtension) == null) {
                IPolyInternalExtensions_JsonRpcStub stub = new IPolyInternalExtensions_JsonRpcStub(rpcHandler, clientExtension, jsonify);
                // The stub is registered before the request naming it is sent, so the object can
                // already be reached by the id the far side receives.
                this.rpcHandler.registerStub(stub);
            }
            // This hash code is the reference sent for the object. If clientExtension is itself a
            // proxy of this class with a remoteID, that remoteID is what gets sent.
            params.put("clientExtension", clientExtension.hashCode());
        }
        ret.put("params", params);

        ret.put("id", rpcID);

        // Add handler's custom RPCfy extras
        Map<String, String> extras = this.rpcHandler.getExtras();

        if (extras != null) {
            for (String key : extras.keySet()) {
                ret.put(key, extras.get(key));
            }
        }
        if (this.customExtras != null) {
            for (String key : this.customExtras.keySet()) {
                ret.put(key, this.customExtras.get(key));
            }
        }
        

        // One-way send. This proxy is passed as the receiver of the outcome, which arrives later
        // in onRPCOneWayResult instead of as a return value.
        this.rpcHandler.callOneWay(ret.build(), "com.poly.polyos.internal.IPolyInternalExtensions", METHOD_registerRemoteExtension_3, rpcID, stubID, this);
    }

    /**
     * Sends a listener by reference, as clientExtension is sent above, wrapping it in a listener
     * stub the first time it is seen.
     */
    @Override
    public void registerListener(IPolyInternalExtensionsListener listener){
        // try to find proxy methods
        IPolyInternalExtensions proxy = (IPolyInternalExtensions) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensions.class, METHOD_registerListener_4, null));
        if (proxy != null) {
            try {
                proxy.registerListener(listener);
                return;
            } catch (RpcRequest.ProxyCallException e) {
                // fall back to the remote call
            }
        }

        JsonCodec.JsonObjectBuilder ret = jsonify.newObject();

        int rpcID = idGenerator.incrementAndGet();
        int stubID = super.hashCode();

        ret.putString("jsonrpc", "2.0");
        ret.putString("method", "registerListener");
        ret.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensions");
        ret.put("method_id", METHOD_registerListener_4);
        ret.put("ins_id", stubID);
        ret.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            ret.put("r_handler_id", remoteHandlerID);
        }
        if (this.remoteID != null) {
            ret.put("remote_id", remoteID);
        }
        JsonCodec.JsonObjectBuilder params = jsonify.newObject();
        if(listener != null) {
            // The lookup is by object, so a listener registered earlier reuses its existing stub
            // rather than getting a new one.
            if (this.rpcHandler.findStub(listener) == null) {
                IPolyInternalExtensionsListener_JsonRpcStub stub = new IPolyInternalExtensionsListener_JsonRpcStub(rpcHandler, listener, jsonify);
                this.rpcHandler.registerStub(stub);
            }
            // The listener's hashCode is the id the far side receives for it.
            params.put("listener", listener.hashCode());
        }
        ret.put("params", params);

        ret.put("id", rpcID);

        // Add handler's custom RPCfy extras
        Map<String, String> extras = this.rpcHandler.getExtras();

        if (extras != null) {
            for (String key : extras.keySet()) {
                ret.put(key, extras.get(key));
            }
        }
        if (this.customExtras != null) {
            for (String key : this.customExtras.keySet()) {
                ret.put(key, this.customExtras.get(key));
            }
        }
        

        // No reply is read; a failure is reported only if a RemoteListener is set.
        this.rpcHandler.callOneWay(ret.build(), "com.poly.polyos.internal.IPolyInternalExtensions", METHOD_registerListener_4, rpcID, stubID, this);
    }

    /**
     * Sends a listener reference exactly as registerListener does. For the same object, the number
     * under "listener" matches the one sent at registration.
     */
    @Override
    public void unRegisterListener(IPolyInternalExtensionsListener listener){
        // try to find proxy methods
        IPolyInternalExtensions proxy = (IPolyInternalExtensions) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensions.class, METHOD_unRegisterListener_5, null));
        if (proxy != null) {
            try {
                proxy.unRegisterListener(listener);
                return;
            } catch (RpcRequest.ProxyCallException e) {
                // fall back to the remote call
            }
        }

        JsonCodec.JsonObjectBuilder ret = jsonify.newObject();

        int rpcID = idGenerator.incrementAndGet();
        int stubID = super.hashCode();

        ret.putString("jsonrpc", "2.0");
        ret.putString("method", "unRegisterListener");
        ret.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensions");
        ret.put("method_id", METHOD_unRegisterListener_5);
        ret.put("ins_id", stubID);
        ret.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            ret.put("r_handler_id", remoteHandlerID);
        }
        if (this.remoteID != null) {
            ret.put("remote_id", remoteID);
        }
        JsonCodec.JsonObjectBuilder params = jsonify.newObject();
        if(listener != null) {
            // The stub check matches registerListener, so an object never seen before still gets a
            // stub before its hash code is sent.
            if (this.rpcHandler.findStub(listener) == null) {
                IPolyInternalExtensionsListener_JsonRpcStub stub = new IPolyInternalExtensionsListener_JsonRpcStub(rpcHandler, listener, jsonify);
                this.rpcHandler.registerStub(stub);
            }
            params.put("listener", listener.hashCode());
        }
        ret.put("params", params);

        ret.put("id", rpcID);

        // Add handler's custom RPCfy extras
        Map<String, String> extras = this.rpcHandler.getExtras();

        if (extras != null) {
            for (String key : extras.keySet()) {
                ret.put(key, extras.get(key));
            }
        }
        if (this.customExtras != null) {
            for (String key : this.customExtras.keySet()) {
                ret.put(key, this.customExtras.get(key));
            }
        }
        

        // Also one-way, with the same error path through onRPCOneWayResult.
        this.rpcHandler.callOneWay(ret.build(), "com.poly.polyos.internal.IPolyInternalExtensions", METHOD_unRegisterListener_5, rpcID, stubID, this);
    }

    /**
     * Returns a proxy for a remote app service instead of a decoded value.
     */
    @Override
    public IPolyAppService getPolyAppService(){
        // try to find proxy methods
        IPolyInternalExtensions proxy = (IPolyInternalExtensions) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensions.class, METHOD_getPolyAppService_6, null));
        if (proxy != null) {
            try {
                return proxy.getPolyAppService();
            } catch (RpcRequest.ProxyCallException e) {
                // fall back to the remote call
            }
        }

        JsonCodec.JsonObjectBuilder ret = jsonify.newObject();

        int rpcID = idGenerator.incrementAndGet();
        int stubID = super.hashCode();

        ret.putString("jsonrpc", "2.0");
        ret.putString("method", "getPolyAppService");
        ret.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensions");
        ret.put("method_id", METHOD_getPolyAppService_6);
        ret.put("ins_id", stubID);
        ret.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            ret.put("r_handler_id", remoteHandlerID);
        }
        if (this.remoteID != null) {
            ret.put("remote_id", remoteID);
        }
        // Methods without arguments still send an empty "params" object.
        ret.put("params", jsonify.newObject());

        ret.put("id", rpcID);

        // Add handler's custom RPCfy extras
        Map<String, String> extras = this.rpcHandler.getExtras();

        if (extras != null) {
            for (String key : extras.keySet()) {
                ret.put(key, extras.get(key));
            }
        }
        if (this.customExtras != null) {
            for (String key : this.customExtras.keySet()) {
                ret.put(key, this.customExtras.get(key));
            }
        }
        
        // Blocking call; its "result" is an object id, not serialized data.
        String result = this.rpcHandler.call(ret.build(), "com.poly.polyos.internal.IPolyInternalExtensions", METHOD_getPolyAppService_6, rpcID, stubID);
        String err = jsonify.getField(result, "error");

        if (err != null) {
            String exceptionName = jsonify.getValue(err, "exception", String.class);
            String message = jsonify.getValue(err, "message", String.class);

            String errResultString = jsonify.getField(err, "message");

            throw new RuntimeException(errResultString);
        }

        java.lang.reflect.Type t = new TypeToken<IPolyAppService>() {}.getType();
        // "result" holds the remote object's id. A missing or empty value means there is no
        // object, and the method returns null.
        String objIDString = jsonify.getField(result, "result");
        if (objIDString == null || objIDString.isEmpty()) return null;

        // For example, a reply with result 42 and handler_id 7 yields a new
        // IPolyAppService_JsonRpcProxy targeting remote id 42 under handler 7.
        int objID = jsonify.fromJson(objIDString, int.class);
        // "handler_id" is optional in the reply. When it is absent, the new proxy gets a null
        // handler id.
        String objHandlerIDString = jsonify.getField(result, "handler_id");
        Integer objHandlerID = null;
        if (objHandlerIDString != null) {
            objHandlerID = jsonify.getValue(result, "handler_id", int.class);
        }
        // The new proxy shares this handler and codec, so its requests use the same transport;
        // each call creates a fresh instance.
        return new IPolyAppService_JsonRpcProxy(this.rpcHandler, jsonify, objID, objHandlerID);
    }

    /**
     * Sends a key code one-way; the int goes through toJson like any other argument.
     */
    @Override
    public void injectKeyCode(int keyCode){
        // try to find proxy methods
        IPolyInternalExtensions proxy = (IPolyInternalExtensions) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensions.class, METHOD_injectKeyCode_7, null));
        if (proxy != null) {
            try {
                proxy.injectKeyCode(keyCode);
                return;
            } catch (RpcRequest.ProxyCallException e) {
                // fall back to the remote call
            }
        }

        JsonCodec.JsonObjectBuilder ret = jsonify.newObject();

        int rpcID = idGenerator.incrementAndGet();
        int stubID = super.hashCode();

        ret.putString("jsonrpc", "2.0");
        ret.putString("method", "injectKeyCode");
        ret.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensions");
        ret.put("method_id", METHOD_injectKeyCode_7);
        ret.put("ins_id", stubID);
        ret.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            ret.put("r_handler_id", remoteHandlerID);
        }
        if (this.remoteID != null) {
            ret.put("remote_id", remoteID);
        }
        JsonCodec.JsonObjectBuilder params = jsonify.newObject();
        // The primitive keyCode is boxed for toJson and stored under "keyCode".
        params.put("keyCode", jsonify.toJson(keyCode));
        ret.put("params", params);

        ret.put("id", rpcID);

        // Add handler's custom RPCfy extras
        Map<String, String> extras = this.rpcHandler.getExtras();

        if (extras != null) {
            for (String key : extras.keySet()) {
                ret.put(key, extras.get(key));
            }
        }
        if (this.customExtras != null) {
            for (String key : this.customExtras.keySet()) {
                ret.put(key, this.customExtras.get(key));
            }
        }
        

        this.rpcHandler.callOneWay(ret.build(), "com.poly.polyos.internal.IPolyInternalExtensions", METHOD_injectKeyCode_7, rpcID, stubID, this);
    }

    /**
     * Same shape as getPolyAppService, but the returned id is wrapped in an
     * IPolySystemService_JsonRpcProxy.
     */
    @Override
    public IPolySystemService getSystemService(){
        // try to find proxy methods
        IPolyInternalExtensions proxy = (IPolyInternalExtensions) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensions.class, METHOD_getSystemService_8, null));
        if (proxy != null) {
            try {
                return proxy.getSystemService();
            } catch (RpcRequest.ProxyCallException e) {
                // fall back to the remote call
            }
        }

        JsonCodec.JsonObjectBuilder ret = jsonify.newObject();

        int rpcID = idGenerator.incrementAndGet();
        int stubID = super.hashCode();

        ret.putString("jsonrpc", "2.0");
        ret.putString("method", "getSystemService");
        ret.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensions");
        ret.put("method_id", METHOD_getSystemService_8);
        ret.put("ins_id", stubID);
        ret.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            ret.put("r_handler_id", remoteHandlerID);
        }
        if (this.remoteID != null) {
            ret.put("remote_id", remoteID);
        }
        ret.put("params", jsonify.newObject());

        ret.put("id", rpcID);

        // Add handler's custom RPCfy extras
        Map<String, String> extras = this.rpcHandler.getExtras();

        if (extras != null) {
            for (String key : extras.keySet()) {
                ret.put(key, extras.get(key));
            }
        }
        if (this.customExtras != null) {
            for (String key : this.customExtras.keySet()) {
                ret.put(key, this.customExtras.get(key));
            }
        }
        
        String result = this.rpcHandler.call(ret.build(), "com.poly.polyos.internal.IPolyInternalExtensions", METHOD_getSystemService_8, rpcID, stubID);
        String err = jsonify.getField(result, "error");

        if (err != null) {
            String exceptionName = jsonify.getValue(err, "exception", String.class);
            String message = jsonify.getValue(err, "message", String.class);

            String errResultString = jsonify.getField(err, "message");

            throw new RuntimeException(errResultString);
        }

        java.lang.reflect.Type t = new TypeToken<IPolySystemService>() {}.getType();
        String objIDString = jsonify.getField(result, "result");
        // A null or empty id yields null rather than a proxy.
        if (objIDString == null || objIDString.isEmpty()) return null;

        int objID = jsonify.fromJson(objIDString, int.class);
        String objHandlerIDString = jsonify.getField(result, "handler_id");
        Integer objHandlerID = null;
        if (objHandlerIDString != null) {
            // The handler id is read only after getField confirms "handler_id" is present;
            // otherwise it stays null.
            objHandlerID = jsonify.getValue(result, "handler_id", int.class);
        }
        return new IPolySystemService_JsonRpcProxy(this.rpcHandler, jsonify, objID, objHandlerID);
    }

    /**
     * Returns a boxed Boolean decoded through a TypeToken, unlike the primitive boolean returned
     * by updateApp and the touch-configuration methods.
     */
    @Override
    public Boolean isVideoMuted(){
        // try to find proxy methods
        IPolyInternalExtensions proxy = (IPolyInternalExtensions) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensions.class, METHOD_isVideoMuted_9, null));
        if (proxy != null) {
            try {
                return proxy.isVideoMuted();
            } catch (RpcRequest.ProxyCallException e) {
                // fall back to the remote call
            }
        }

        JsonCodec.JsonObjectBuilder ret = jsonify.newObject();

        int rpcID = idGenerator.incrementAndGet();
        int stubID = super.hashCode();

        ret.putString("jsonrpc", "2.0");
        ret.putString("method", "isVideoMuted");
        ret.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensions");
        ret.put("method_id", METHOD_isVideoMuted_9);
        ret.put("ins_id", stubID);
        ret.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            ret.put("r_handler_id", remoteHandlerID);
        }
        if (this.remoteID != null) {
            ret.put("remote_id", remoteID);
        }
        ret.put("params", jsonify.newObject());

        ret.put("id", rpcID);

        // Add handler's custom RPCfy extras
        Map<String, String> extras = this.rpcHandler.getExtras();

        if (extras != null) {
            for (String key : extras.keySet()) {
                ret.put(key, extras.get(key));
            }
        }
        if (this.customExtras != null) {
            for (String key : this.customExtras.keySet()) {
                ret.put(key, this.customExtras.get(key));
            }
        }
        
        // Blocking call; errors throw before the Boolean is decoded.
        String result = rpcHandler.call(ret.build(), "com.poly.polyos.internal.IPolyInternalExtensions", METHOD_isVideoMuted_9, rpcID, stubID);
        String err = jsonify.getField(result, "error");

        if (err != null) {
            String exceptionName = jsonify.getValue(err, "exception", String.class);
            String message = jsonify.getValue(err, "message", String.class);

            String errResultString = jsonify.getField(err, "message");

            throw new RuntimeException(errResultString);
        }

        java.lang.reflect.Type t = new TypeToken<Boolean>() {}.getType();
        return (Boolean) this.jsonify.getValueOfType(result, "result", t);
    }

    /**
     * Sends the requested mute state and returns the far side's Boolean reply.
     */
    @Override
    public Boolean setVideoMute(boolean muted){
        // try to find proxy methods
        IPolyInternalExtensions proxy = (IPolyInternalExtensions) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensions.class, METHOD_setVideoMute_10, null));
        if (proxy != null) {
            try {
                return proxy.setVideoMute(muted);
            } catch (RpcRequest.ProxyCallException e) {
                // fall back to the remote call
            }
        }

        JsonCodec.JsonObjectBuilder ret = jsonify.newObject();

        int rpcID = idGenerator.incrementAndGet();
        int stubID = super.hashCode();

        ret.putString("jsonrpc", "2.0");
        ret.putString("method", "setVideoMute");
        ret.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensions");
        ret.put("method_id", METHOD_setVideoMute_10);
        ret.put("ins_id", stubID);
        ret.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            ret.put("r_handler_id", remoteHandlerID);
        }
        if (this.remoteID != null) {
            ret.put("remote_id", remoteID);
        }
        JsonCodec.JsonObjectBuilder params = jsonify.newObject();
        // The primitive muted is boxed for toJson and sent under "muted".
        params.put("muted", jsonify.toJson(muted));
        ret.put("params", params);

        ret.put("id", rpcID);

        // Add handler's custom RPCfy extras
        Map<String, String> extras = this.rpcHandler.getExtras();

        if (extras != null) {
            for (String key : extras.keySet()) {
                ret.put(key, extras.get(key));
            }
        }
        if (this.customExtras != null) {
            for (String key : this.customExtras.keySet()) {
                ret.put(key, this.customExtras.get(key));
            }
        }
        
        String result = rpcHandler.call(ret.build(), "com.poly.polyos.internal.IPolyInternalExtensions", METHOD_setVideoMute_10, rpcID, stubID);
        String err = jsonify.getField(result, "error");

        if (err != null) {
            String exceptionName = jsonify.getValue(err, "exception", String.class);
            String message = jsonify.getValue(err, "message", String.class);

            String errResultString = jsonify.getField(err, "message");

            throw new RuntimeException(errResultString);
        }

        java.lang.reflect.Type t = new TypeToken<Boolean>() {}.getType();
        return (Boolean) this.jsonify.getValueOfType(result, "result", t);
    }

    /**
     * Fetches far-end cameras that match a CameraType filter.
     */
    @Override
    public java.util.List<Camera> getFarCameras(CameraType filter){
        // try to find proxy methods
        IPolyInternalExtensions proxy = (IPolyInternalExtensions) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensions.class, METHOD_getFarCameras_11, null));
        if (proxy != null) {
            try {
                return proxy.getFarCameras(filter);
            } catch (RpcRequest.ProxyCallException e) {
                // fall back to the remote call
            }
        }

        JsonCodec.JsonObjectBuilder ret = jsonify.newObject();

        int rpcID = idGenerator.incrementAndGet();
        int stubID = super.hashCode();

        ret.putString("jsonrpc", "2.0");
        ret.putString("method", "getFarCameras");
        ret.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensions");
        ret.put("method_id", METHOD_getFarCameras_11);
        ret.put("ins_id", stubID);
        ret.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            ret.put("r_handler_id", remoteHandlerID);
        }
        if (this.remoteID != null) {
            ret.put("remote_id", remoteID);
        }
        JsonCodec.JsonObjectBuilder params = jsonify.newObject();
        // The filter is serialized by the codec; a null filter is still passed to toJson.
        params.put("filter", jsonify.toJson(filter));
        ret.put("params", params);

        ret.put("id", rpcID);

        // Add handler's custom RPCfy extras
        Map<String, String> extras = this.rpcHandler.getExtras();

        if (extras != null) {
            for (String key : extras.keySet()) {
                ret.put(key, extras.get(key));
            }
        }
        if (this.customExtras != null) {
            for (String key : this.customExtras.keySet()) {
                ret.put(key, this.customExtras.get(key));
            }
        }
        
        String result = rpcHandler.call(ret.build(), "com.poly.polyos.internal.IPolyInternalExtensions", METHOD_getFarCameras_11, rpcID, stubID);
        String err = jsonify.getField(result, "error");

        if (err != null) {
            String exceptionName = jsonify.getValue(err, "exception", String.class);
            String message = jsonify.getValue(err, "message", String.class);

            String errResultString = jsonify.getField(err, "message");

            throw new RuntimeException(errResultString);
        }

        // The generic TypeToken keeps Camera as the element type for getValueOfType; the cast to
        // List<Camera> is unchecked.
        java.lang.reflect.Type t = new TypeToken<java.util.List<Camera>>() {}.getType();
        return (List<Camera>) this.jsonify.getValueOfType(result, "result", t);
    }

    /**
     * Asks the far side for its extensions object and returns a proxy of this same class aimed at
     * the id it reports.
     */
    @Override
    public IPolyInternalExtensions targetLocal(){
        // try to find proxy methods
        IPolyInternalExtensions proxy = (IPolyInternalExtensions) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensions.class, METHOD_targetLocal_12, null));
        if (proxy != null) {
            try {
                return proxy.targetLocal();
            } catch (RpcRequest.ProxyCallException e) {
                // fall back to the remote call
            }
        }

        JsonCodec.JsonObjectBuilder ret = jsonify.newObject();

        int rpcID = idGenerator.incrementAndGet();
        int stubID = super.hashCode();

        ret.putString("jsonrpc", "2.0");
        ret.putString("method", "targetLocal");
        ret.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensions");
        ret.put("method_id", METHOD_targetLocal_12);
        ret.put("ins_id", stubID);
        ret.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            ret.put("r_handler_id", remoteHandlerID);
        }
        if (this.remoteID != null) {
            ret.put("remote_id", remoteID);
        }
        ret.put("params", jsonify.newObject());

        ret.put("id", rpcID);

        // Add handler's custom RPCfy extras
        Map<String, String> extras = this.rpcHandler.getExtras();

        if (extras != null) {
            for (String key : extras.keySet()) {
                ret.put(key, extras.get(key));
            }
        }
        if (this.customExtras != null) {
            for (String key : this.customExtras.keySet()) {
                ret.put(key, this.customExtras.get(key));
            }
        }
        
        String result = this.rpcHandler.call(ret.build(), "com.poly.polyos.internal.IPolyInternalExtensions", METHOD_targetLocal_12, rpcID, stubID);
        String err = jsonify.getField(result, "error");

        if (err != null) {
            String exceptionName = jsonify.getValue(err, "exception", String.class);
            String message = jsonify.getValue(err, "message", String.class);

            String errResultString = jsonify.getField(err, "message");

            throw new RuntimeException(errResultString);
        }

        java.lang.reflect.Type t = new TypeToken<IPolyInternalExtensions>() {}.getType();
        String objIDString = jsonify.getField(result, "result");
        // Same id handling as getPolyAppService: a null or empty "result" means no object.
        if (objIDString == null || objIDString.isEmpty()) return null;

        int objID = jsonify.fromJson(objIDString, int.class);
        String objHandlerIDString = jsonify.getField(result, "handler_id");
        Integer objHandlerID = null;
        if (objHandlerIDString != null) {
            objHandlerID = jsonify.getValue(result, "handler_id", int.class);
        }
        // For example, result 5 with no handler_id gives a proxy whose remoteID is 5, whose
        // hashCode is 5 and whose remoteHandlerID is null.
        return new IPolyInternalExtensions_JsonRpcProxy(this.rpcHandler, jsonify, objID, objHandlerID);
    }

    /**
     * Argument-free boolean query, decoded as a primitive like updateApp.
     */
    @Override
    public boolean isTouchConfigurationRequired(){
        // try to find proxy methods
        IPolyInternalExtensions proxy = (IPolyInternalExtensions) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensions.class, METHOD_isTouchConfigurationRequired_13, null));
        if (proxy != null) {
            try {
                return proxy.isTouchConfigurationRequired();
            } catch (RpcRequest.ProxyCallException e) {
                // fall back to the remote call
            }
        }

        JsonCodec.JsonObjectBuilder ret = jsonify.newObject();

        int rpcID = idGenerator.incrementAndGet();
        int stubID = super.hashCode();

        ret.putString("jsonrpc", "2.0");
        ret.putString("method", "isTouchConfigurationRequired");
        ret.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensions");
        ret.put("method_id", METHOD_isTouchConfigurationRequired_13);
        ret.put("ins_id", stubID);
        ret.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            ret.put("r_handler_id", remoteHandlerID);
        }
        if (this.remoteID != null) {
            ret.put("remote_id", remoteID);
        }
        ret.put("params", jsonify.newObject());

        ret.put("id", rpcID);

        // Add handler's custom RPCfy extras
        Map<String, String> extras = this.rpcHandler.getExtras();

        if (extras != null) {
            for (String key : extras.keySet()) {
                ret.put(key, extras.get(key));
            }
        }
        if (this.customExtras != null) {
            for (String key : this.customExtras.keySet()) {
                ret.put(key, this.customExtras.get(key));
            }
        }
        
        // Blocking call; an "error" member throws before "result" is read.
        String result = rpcHandler.call(ret.build(), "com.poly.polyos.internal.IPolyInternalExtensions", METHOD_isTouchConfigurationRequired_13, rpcID, stubID);
        String err = jsonify.getField(result, "error");

        if (err != null) {
            String exceptionName = jsonify.getValue(err, "exception", String.class);
            String message = jsonify.getValue(err, "message", String.class);

            String errResultString = jsonify.getField(err, "message");

            throw new RuntimeException(errResultString);
        }

        return this.jsonify.getValue(result, "result", boolean.class);
    }

    /**
     * Starts touch configuration and returns the boolean answer once the handler's call returns a
     * reply.
     */
    @Override
    public boolean triggerTouchConfiguration(){
        // try to find proxy methods
        IPolyInternalExtensions proxy = (IPolyInternalExtensions) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensions.class, METHOD_triggerTouchConfiguration_14, null));
        if (proxy != null) {
            try {
                return proxy.triggerTouchConfiguration();
            } catch (RpcRequest.ProxyCallException e) {
                // fall back to the remote call
            }
        }

        JsonCodec.JsonObjectBuilder ret = jsonify.newObject();

        int rpcID = idGenerator.incrementAndGet();
        int stubID = super.hashCode();

        ret.putString("jsonrpc", "2.0");
        ret.putString("method", "triggerTouchConfiguration");
        ret.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensions");
        ret.put("method_id", METHOD_triggerTouchConfiguration_14);
        ret.put("ins_id", stubID);
        ret.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            ret.put("r_handler_id", remoteHandlerID);
        }
        if (this.remoteID != null) {
            ret.put("remote_id", remoteID);
        }
        ret.put("params", jsonify.newObject());

        ret.put("id", rpcID);

        // Add handler's custom RPCfy extras
        Map<String, String> extras = this.rpcHandler.getExtras();

        if (extras != null) {
            for (String key : extras.keySet()) {
                ret.put(key, extras.get(key));
            }
        }
        if (this.customExtras != null) {
            for (String key : this.customExtras.keySet()) {
                ret.put(key, this.customExtras.get(key));
            }
        }
        
        // As in the other blocking methods, the request id and identity hash are passed alongside
        // the envelope.
        String result = rpcHandler.call(ret.build(), "com.poly.polyos.internal.IPolyInternalExtensions", METHOD_triggerTouchConfiguration_14, rpcID, stubID);
        String err = jsonify.getField(result, "error");

        if (err != null) {
            String exceptionName = jsonify.getValue(err, "exception", String.class);
            String message = jsonify.getValue(err, "message", String.class);

            String errResultString = jsonify.getField(err, "message");

            throw new RuntimeException(errResultString);
        }

        return this.jsonify.getValue(result, "result", boolean.class);
    }

    /**
     * Void and argument-free; sent one-way with an empty params object, so only a RemoteListener
     * can learn of a failure.
     */
    @Override
    public void exitTouchConfiguration(){
        // try to find proxy methods
        IPolyInternalExtensions proxy = (IPolyInternalExtensions) this.rpcHandler.findLocal(new RpcRequest(IPolyInternalExtensions.class, METHOD_exitTouchConfiguration_15, null));
        if (proxy != null) {
            try {
                proxy.exitTouchConfiguration();
                return;
            } catch (RpcRequest.ProxyCallException e) {
                // fall back to the remote call
            }
        }

        JsonCodec.JsonObjectBuilder ret = jsonify.newObject();

        int rpcID = idGenerator.incrementAndGet();
        int stubID = super.hashCode();

        ret.putString("jsonrpc", "2.0");
        ret.putString("method", "exitTouchConfiguration");
        ret.putString("interface", "com.poly.polyos.internal.IPolyInternalExtensions");
        ret.put("method_id", METHOD_exitTouchConfiguration_15);
        ret.put("ins_id", stubID);
        ret.put("handler_id", this.rpcHandler.hashCode());
        if (this.remoteHandlerID != null) {
            ret.put("r_handler_id", remoteHandlerID);
        }
        if (this.remoteID != null) {
            ret.put("remote_id", remoteID);
        }
        ret.put("params", jsonify.newObject());

        ret.put("id", rpcID);

        // Add handler's custom RPCfy extras
        Map<String, String> extras = this.rpcHandler.getExtras();

        if (extras != null) {
            for (String key : extras.keySet()) {
                ret.put(key, extras.get(key));
            }
        }
        if (this.customExtras != null) {
            for (String key : this.customExtras.keySet()) {
                ret.put(key, this.customExtras.get(key));
            }
        }
        

        // The last one-way method; this proxy again receives the outcome through
        // onRPCOneWayResult.
        this.rpcHandler.callOneWay(ret.build(), "com.poly.polyos.internal.IPolyInternalExtensions", METHOD_exitTouchConfiguration_15, rpcID, stubID, this);
    }

    /**
     * A proxy aimed at a remote object hashes as that object's id, so remoteID 42 gives 42 for any
     * proxy instance. A proxy without a remoteID uses the identity hash.
     */
    @Override
    public int hashCode() {
        return this.remoteID != null ? this.remoteID : super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Two proxies are equal when both are of this class and their hash codes match. The
        // handler and remoteHandlerID are not compared, so two proxies with remoteID 42 are equal
        // even under different handlers.
        return (obj instanceof IPolyInternalExtensions_JsonRpcProxy) && (obj.hashCode() == this.hashCode());
    }

    /**
     * The map reference is stored as given, not copied, and is read on each later request, so
     * changes to the map apply from the next call. Passing null turns custom extras off.
     */
    public void setRPCfyCustomExtras(Map<String, String> customExtras) {
        this.customExtras = customExtras;
    }

    /**
     * Only onRPCOneWayResult uses this listener; blocking calls throw their errors instead.
     */
    public void setRPCRemoteListener(RpcProxy.RemoteListener remoteListener) {
        this.remoteListener = remoteListener;
    }

    /**
     * Called with the reply to a one-way request. It acts only when a listener is set and the
     * reply has an "error" member; successful replies are ignored.
     */
    @Override
    public void onRPCOneWayResult(String result){
        if (this.remoteListener != null) {
            String err = this.jsonify.getField(result, "error");
            if (err != null) {
                int code = this.jsonify.getValue(err, "code", int.class);
                String exception;
                // Code -32001 gets a fixed message. Any other code uses the remote exception name
                // and the message, joined by a single space.
                if (code == -32001)
                    exception = "Remote stub not found";
                else exception = this.jsonify.getValue(err, "exception", String.class) + " " + this.jsonify.getValue(err, "message", String.class);
                // The reply's method id tells the listener which one-way method failed, for
                // example 4 for registerListener.
                int methodID = this.jsonify.getValue(result, "method_id", int.class);
                // The error type is chosen by code alone: -32000 maps to REMOTE_EXCEPTION, and
                // every other code, -32001 included, maps to REMOTE_STUB_NOT_FOUND.
                this.remoteListener.onError(this, methodID, new RpcError(code == -32000 ? RpcError.RpcErrorType.REMOTE_EXCEPTION : RpcError.RpcErrorType.REMOTE_STUB_NOT_FOUND, exception));
            }
        }
    }

    @Override
    public String toString() {
        // Shows the identity hash, then the remote handler id, then the remote id. A proxy built
        // with only a handler prints null for both ids.
        return "IPolyInternalExtensions_RpcProxy [" + super.hashCode() + ":" + remoteHandlerID + ":" + remoteID + "]";
    }
}
