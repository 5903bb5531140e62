/*
 * Serves JSON-RPC calls on the IPolyZoomExtensions interface by turning each incoming JSON request
 * into a call on a service object and each result into a JSON response string. The constructor
 * registers the stub with an RpcHandler, and the handler then passes requests to onRPCCall with an
 * integer method ID. Every call runs the same sequence: echo the routing fields, gather extras,
 * decode "params", let the handler pick the target service, record the current request, invoke the
 * method, and then clear the current request. Listener arguments arrive as integer IDs and are
 * wrapped in IZoomExtensionsListener_JsonRpcProxy objects. A service returned by targetLocal is
 * sent back as its hashCode, after a stub exists for it.
 */
package com.poly.polyos.zoom;

import com.google.gson.reflect.TypeToken;

import rpc.JsonCodec;
import rpc.JsonRpcStub;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance wraps one IPolyZoomExtensions object, and the handler identifies the stub by that
 * object's hashCode.
 */
public class IPolyZoomExtensions_JsonRpcStub implements JsonRpcStub {

    /**
     * The method IDs onRPCCall switches on; callers must send the same numbers as "method_id".
     * Each overload has its own ID, so setZoomCloudURL(url) is 0 while setZoomCloudURL(url,
     * deviceID) is 8.
     */
    public static final int METHOD_setZoomCloudURL_0 = 0;
    public static final int METHOD_getActivationCode_1 = 1;
    public static final int METHOD_setPairingCode_2 = 2;
    public static final int METHOD_getPairingCode_3 = 3;
    public static final int METHOD_registerListener_4 = 4;
    public static final int METHOD_unRegisterListener_5 = 5;
    public static final int METHOD_getActivationCode_6 = 6;
    public static final int METHOD_getWorkMode_7 = 7;
    public static final int METHOD_setZoomCloudURL_8 = 8;
    public static final int METHOD_restartAll_9 = 9;
    public static final int METHOD_getZoomIdleTime_10 = 10;
    public static final int METHOD_targetLocal_11 = 11;

    // Local framework members
    private JsonCodec jsonify;
    /**
     * Used for stub registration, service resolution, per-call extras, the current request, and
     * building listener proxies.
     */
    private RpcHandler rpcHandler;

    // Wrapped service object
    protected IPolyZoomExtensions service;

    // Stub identity
    private Integer remoteID;

    /**
     * Uses DefaultJsonCodec when the caller supplies no codec.
     */
    public IPolyZoomExtensions_JsonRpcStub( RpcHandler handler, IPolyZoomExtensions service) {
        this(handler, service, new DefaultJsonCodec());
    }

    /**
     * All fields are assigned before registerStub receives this, so getStubId and getService
     * already return their values at registration time.
     */
    public IPolyZoomExtensions_JsonRpcStub( RpcHandler handler, IPolyZoomExtensions service, JsonCodec codec) {
        // Store codec for future
        this.rpcHandler = handler;
        this.jsonify = codec;
        this.service = service;
        // Register ourselves as a new stub
        this.remoteID = service.hashCode();
        // The stub ID is service.hashCode(), so two stubs built over the same service object get
        // the same ID.
        rpcHandler.registerStub(this);
    }

    /**
     * Empty hook that every case calls after the request's instance ID is set and before the
     * handler records the request; a subclass can override it to see each dispatched RpcRequest.
     */
    public void onDispatchTransaction(RpcRequest request) {

    }

    /**
     * Returns the response as a JSON string. An exception thrown while decoding or invoking
     * becomes an "error" member rather than propagating, except for the steps that run before the
     * try block.
     */
    @Override
    public String onRPCCall(int methodID, String msg) {
        RpcRequest req = null;
        JsonCodec.JsonObjectBuilder retval = jsonify.newObject();
        // Every response carries these header fields, plus method_id copied from the argument.
        retval.putString("jsonrpc", "2.0");
        retval.putString("interface", getStubInterfaceName());
        retval.put("method_id", methodID);

        // Embed ID
        int cid = jsonify.getValue(msg, "id", int.class);
        // The "id" is read outside the try block, so any exception from decoding it propagates to
        // the caller instead of becoming an error response. The value is echoed so the caller can
        // match the response to its request.
        retval.put("id", cid);

        // Target ID
        if (jsonify.getField(msg, "ins_id") != null) {
            // ins_id is echoed only when the request carries one; this stub's own identity is not
            // added here.
            retval.put("ins_id", jsonify.getValue(msg, "ins_id", int.class));
        }

        // The requester's handler ID stays null when absent; it is echoed back as "r_handler_id"
        // and passed to every listener proxy built in this call.
        Integer callerID = null;
        if (jsonify.getField(msg, "handler_id") != null) {
            callerID = jsonify.getValue(msg, "handler_id", int.class);
            retval.put("r_handler_id", jsonify.getValue(msg, "handler_id", int.class));
        }

        // Our handler ID
        retval.put("handler_id", rpcHandler.hashCode());

        // Holds only the keys that start with "custom_", and stays null when the request has none;
        // it is handed to listener proxies.
        Map<String, String> callerProps = null;
        // Embed custom data
        JsonCodec.JsonObjectReader extras = jsonify.newObjectReader(msg);
        // Every top-level key of the request goes into allProps for rpcHandler.setExtras,
        // including the "jsonrpc", "id" and "params" keys. Keys starting with "custom_" are also
        // copied into the response. For example, a request carrying "custom_trace":"abc" gets
        // "custom_trace":"abc" in its response, and callerProps becomes {custom_trace=abc}.
        // setExtras is not called when keys() returns null.
        if (extras.keys() != null) {
            Map<String, String> allProps = new HashMap<String, String>();
            for (String key : extras.keys()) {
                String value = extras.getValue(key);
                allProps.put(key, value);

                // Embed it in the response !
                if (key.startsWith("custom_")) {
                    retval.put(key, value);
                    if (callerProps == null) {
                        callerProps = new HashMap<String, String>();
                    }
                    callerProps.put(key, value);
                }
            }
            rpcHandler.setExtras(allProps);
        }
        // The service that actually runs the call: whatever rpcHandler.resolveService returns for
        // the request, or the wrapped service when that is null.
        IPolyZoomExtensions callerService;
        try {
            // Each case decodes its arguments from the "params" string by name, so a missing or
            // renamed key affects only that argument's decoding.
            switch(methodID) {
                case METHOD_setZoomCloudURL_0:
                {
                    java.lang.String params = jsonify.getField(msg, "params");
                    java.lang.String url = (java.lang.String) jsonify.getValueOfType(params, "url", new TypeToken<String>() {}.getType());
                    callerService = service;
                    req = new RpcRequest(IPolyZoomExtensions.class, METHOD_setZoomCloudURL_0, null);
                    // The RpcRequest names the interface and method ID; the handler may route it
                    // to a different instance than the wrapped one.
                    callerService = (IPolyZoomExtensions)rpcHandler.resolveService(req);
                    if (callerService == null) {
                        callerService = service;
                    }
                    // The instance ID is the hashCode of the service that will actually run, which
                    // may differ from this stub's own ID.
                    req.setInstanceId(callerService.hashCode());
                    onDispatchTransaction(req);
                    // register the transaction with the handler
                    rpcHandler.setCurrentRequest(req, msg);
                    {
                        // Void methods answer with an empty-string result so the response still
                        // has a "result" member.
                        callerService.setZoomCloudURL(url);
                        retval.putString("result", "");
                    }
                    break;
                }
                case METHOD_getActivationCode_1:
                {
                    jsonify.getField(msg, "params");
                    callerService = service;
                    req = new RpcRequest(IPolyZoomExtensions.class, METHOD_getActivationCode_1, null);
                    callerService = (IPolyZoomExtensions)rpcHandler.resolveService(req);
                    if (callerService == null) {
                        callerService = service;
                    }
                    req.setInstanceId(callerService.hashCode());
                    onDispatchTransaction(req);
                    // register the transaction with the handler
                    rpcHandler.setCurrentRequest(req, msg);
                    {
                        java.lang.String res = callerService.getActivationCode();
                        // String results go through jsonify.toJson before being stored as
                        // "result".
                        retval.put("result", jsonify.toJson((Object) res));
                    }
                    break;
                }
                case METHOD_setPairingCode_2:
                {
                    java.lang.String params = jsonify.getField(msg, "params");
                    java.lang.String pairingCode = (java.lang.String) jsonify.getValueOfType(params, "pairingCode", new TypeToken<String>() {}.getType());
                    callerService = service;
                    req = new RpcRequest(IPolyZoomExtensions.class, METHOD_setPairingCode_2, null);
                    callerService = (IPolyZoomExtensions)rpcHandler.resolveService(req);
                    if (callerService == null) {
                        callerService = service;
                    }
                    req.setInstanceId(callerService.hashCode());
                    onDispatchTransaction(req);
                    // register the transaction with the handler
                    rpcHandler.setCurrentRequest(req, msg);
                    {
                        callerService.setPairingCode(pairingCode);
                        retval.putString("result", "");
                    }
                    break;
                }
                case METHOD_getPairingCode_3:
                {
                    jsonify.getField(msg, "params");
                    callerService = service;
                    req = new RpcRequest(IPolyZoomExtensions.class, METHOD_getPairingCode_3, null);
                    callerService = (IPolyZoomExtensions)rpcHandler.resolveService(req);
                    if (callerService == null) {
                        callerService = service;
                    }
                    req.setInstanceId(callerService.hashCode());
                    onDispatchTransaction(req);
                    // register the transaction with the handler
                    rpcHandler.setCurrentRequest(req, msg);
                    {
                        java.lang.String res = callerService.getPairingCode();
                        retval.put("result", jsonify.toJson((Object) res));
                    }
                    break;
                }
                case METHOD_registerListener_4:
                {
                    com.poly.polyos.zoom.IZoomExtensionsListener listener;
                    java.lang.String params = jsonify.getField(msg, "params");
                    // The listener arrives as an integer ID. When it is present, a proxy is built
                    // from that ID, the requester's handler ID and the custom extras; when the key
                    // is absent, null is passed to the service.
                    if (jsonify.getField(params, "listener") != null) {
                        int listenerId = jsonify.getValue(params, "listener", int.class);
                        listener = new IZoomExtensionsListener_JsonRpcProxy(rpcHandler, jsonify, listenerId, callerID);
                        ((IZoomExtensionsListener_JsonRpcProxy)listener).setRPCfyCustomExtras(callerProps);
                    }
                    else
                        listener = null;
                    callerService = service;
                    req = new RpcRequest(IPolyZoomExtensions.class, METHOD_registerListener_4, null);
                    callerService = (IPolyZoomExtensions)rpcHandler.resolveService(req);
                    if (callerService == null) {
                        callerService = service;
                    }
                    req.setInstanceId(callerService.hashCode());
                    onDispatchTransaction(req);
                    // register the transaction with the handler
                    rpcHandler.setCurrentRequest(req, msg);
                    {
                        callerService.registerListener(listener);
                        retval.putString("result", "");
                    }
                    break;
                }
                case METHOD_unRegisterListener_5:
                {
                    com.poly.polyos.zoom.IZoomExtensionsListener listener;
                    java.lang.String params = jsonify.getField(msg, "params");
                    if (jsonify.getField(params, "listener") != null) {
                        int listenerId = jsonify.getValue(params, "listener", int.class);
                        // A fresh proxy is built on each call, so the object passed to
                        // unRegisterListener is a different instance from the one registerListener
                        // received for the same ID.
                        listener = new IZoomExtensionsListener_JsonRpcProxy(rpcHandler, jsonify, listenerId, callerID);
                        ((IZoomExtensionsListener_JsonRpcProxy)listener).setRPCfyCustomExtras(callerProps);
                    }
                    else
                        listener = null;
                    callerService = service;
                    req = new RpcRequest(IPolyZoomExtensions.class, METHOD_unRegisterListener_5, null);
                    callerService = (IPolyZoomExtensions)rpcHandler.resolveService(req);
                    if (callerService == null) {
                        callerService = service;
                    }
                    req.setInstanceId(callerService.hashCode());
                    onDispatchTransaction(req);
                    // register the transaction with the handler
                    rpcHandler.setCurrentRequest(req, msg);
                    {
                        callerService.unRegisterListener(listener);
                        retval.putString("result", "");
                    }
                    break;
                }
                case METHOD_getActivationCode_6:
                {
                    java.lang.String params = jsonify.getField(msg, "params");
                    java.lang.String deviceID = (java.lang.String) jsonify.getValueOfType(params, "deviceID", new TypeToken<String>() {}.getType());
                    // "clear" is decoded into a primitive boolean, unlike the String arguments,
                    // which go through getValueOfType with a TypeToken.
                    boolean clear = jsonify.getValue(params, "clear", boolean.class);
                    callerService = service;
                    req = new RpcRequest(IPolyZoomExtensions.class, METHOD_getActivationCode_6, null);
                    callerService = (IPolyZoomExtensions)rpcHandler.resolveService(req);
                    if (callerService == null) {
                        callerService = service;
                    }
                    req.setInstanceId(callerService.hashCode());
                    onDispatchTransaction(req);
                    // register the transaction with the handler
                    rpcHandler.setCurrentRequest(req, msg);
                    {
                        java.lang.String res = callerService.getActivationCode(deviceID, clear);
                        retval.put("result", jsonify.toJson((Object) res));
                    }
                    break;
                }
                case METHOD_getWorkMode_7:
                {
                    java.lang.String params = jsonify.getField(msg, "params");
                    java.lang.String deviceID = (java.lang.String) jsonify.getValueOfType(params, "deviceID", new TypeToken<String>() {}.getType());
                    callerService = service;
                    req = new RpcRequest(IPolyZoomExtensions.class, METHOD_getWorkMode_7, null);
                    callerService = (IPolyZoomExtensions)rpcHandler.resolveService(req);
                    if (callerService == null) {
                        callerService = service;
                    }
                    req.setInstanceId(callerService.hashCode());
                    onDispatchTransaction(req);
                    // register the transaction with the handler
                    rpcHandler.setCurrentRequest(req, msg);
                    {
                        java.lang.String res = callerService.getWorkMode(deviceID);
                        retval.put("result", jsonify.toJson((Object) res));
                    }
                    break;
                }
                case METHOD_setZoomCloudURL_8:
                {
                    java.lang.String params = jsonify.getField(msg, "params");
                    java.lang.String url = (java.lang.String) jsonify.getValueOfType(params, "url", new TypeToken<String>() {}.getType());
                    java.lang.String deviceID = (java.lang.String) jsonify.getValueOfType(params, "deviceID", new TypeToken<String>() {}.getType());
                    callerService = service;
                    req = new RpcRequest(IPolyZoomExtensions.class, METHOD_setZoomCloudURL_8, null);
                    callerService = (IPolyZoomExtensions)rpcHandler.resolveService(req);
                    if (callerService == null) {
                        callerService = service;
                    }
                    req.setInstanceId(callerService.hashCode());
                    onDispatchTransaction(req);
                    // register the transaction with the handler
                    rpcHandler.setCurrentRequest(req, msg);
                    {
                        callerService.setZoomCloudURL(url, deviceID);
                        retval.putString("result", "");
                    }
                    break;
                }
                case METHOD_restartAll_9:
                {
                    java.lang.String params = jsonify.getField(msg, "params");
                    java.lang.String deviceID = (java.lang.String) jsonify.getValueOfType(params, "deviceID", new TypeToken<String>() {}.getType());
                    // "includeAllControllers" is decoded the same way as "clear" in the
                    // getActivationCode overload.
                    boolean includeAllControllers = jsonify.getValue(params, "includeAllControllers", boolean.class);
                    callerService = service;
                    req = new RpcRequest(IPolyZoomExtensions.class, METHOD_restartAll_9, null);
                    callerService = (IPolyZoomExtensions)rpcHandler.resolveService(req);
                    if (callerService == null) {
                        callerService = service;
                    }
                    req.setInstanceId(callerService.hashCode());
                    onDispatchTransaction(req);
                    // register the transaction with the handler
                    rpcHandler.setCurrentRequest(req, msg);
                    {
                        boolean res = callerService.restartAll(deviceID, includeAllControllers);
                        // The primitive result is boxed so that toJson receives an Object.
                        retval.put("result", jsonify.toJson(Boolean.valueOf(res)));
                    }
                    break;
                }
                case METHOD_getZoomIdleTime_10:
                {
                    jsonify.getField(msg, "params");
                    callerService = service;
                    req = new RpcRequest(IPolyZoomExtensions.class, METHOD_getZoomIdleTime_10, null);
                    callerService = (IPolyZoomExtensions)rpcHandler.resolveService(req);
                    if (callerService == null) {
                        callerService = service;
                    }
                    req.setInstanceId(callerService.hashCode());
                    onDispatchTransaction(req);
                    // register the transaction with the handler
                    rpcHandler.setCurrentRequest(req, msg);
                    {
                        long res = callerService.getZoomIdleTime();
                        // The idle time is boxed as a Long before serialization.
                        retval.put("result", jsonify.toJson(Long.valueOf(res)));
                    }
                    break;
                }
                case METHOD_targetLocal_11:
                {
                    jsonify.getField(msg, "params");
                    callerService = service;
                    req = new RpcRequest(IPolyZoomExtensions.class, METHOD_targetLocal_11, null);
                    callerService = (IPolyZoomExtensions)rpcHandler.resolveService(req);
                    if (callerService == null) {
                        callerService = service;
                    }
                    req.setInstanceId(callerService.hashCode());
                    onDispatchTransaction(req);
                    // register the transaction with the handler
                    rpcHandler.setCurrentRequest(req, msg);
                    {
                        com.poly.polyos.zoom.IPolyZoomExtensions res = callerService.targetLocal();
                        // A null return from targetLocal leaves the response without a "result"
                        // member.
                        if (res != null) {
                            // The returned service is looked up among the registered stubs. If
                            // none is found, a new stub is created so later calls can reach it by
                            // ID.
                            Object robj = rpcHandler.findStub(res);
                            if (robj == null) {
                                IPolyZoomExtensions_JsonRpcStub resRpcStub = new IPolyZoomExtensions_JsonRpcStub(rpcHandler, res, jsonify);
                                rpcHandler.registerStub(resRpcStub);
                            }
                            // The result is the service's hashCode, which equals the stub ID that
                            // any stub built over it reports through getStubId.
                            retval.put("result", res.hashCode());
                        }
                    }
                    break;
                }
                // An unknown method ID produces a response with neither "result" nor "error". req
                // stays null here, so the clean-up step below is skipped.
                default:
                    break;
            }
        } catch (Throwable t) {
            // fill error message
            JsonCodec.JsonObjectBuilder error = jsonify.newObject();
            // -32000 lies in the JSON-RPC range reserved for implementation-defined server errors.
            // Any Throwable, Errors included, is reported here with its message and class name;
            // the message can be null when the throwable carries none.
            error.put("code", -32000);
            error.putString("message", t.getMessage());
            error.putString("exception", t.getClass().getName());
            // embed it
            retval.put("error", error);
        }
        // Clears the handler's current request whether the call succeeded or threw, but only when
        // a request was created; an exception thrown while decoding params happens before req
        // exists, so nothing is cleared then.
        if (req != null)
            rpcHandler.setCurrentRequest(req, null);
        return retval.build();
    }

    @Override
    public String getStubInterfaceName() {
        // This name is also written as "interface" in every response.
        return IPolyZoomExtensions.class.getName();
    }

    @Override
    public int getStubId() {
        // This is the wrapped service's hashCode captured in the constructor, unboxed from the
        // Integer field.
        return remoteID;
    }

    @Override
    public Object getService() {
        // Returns the wrapped service from the constructor, not the per-call instance chosen by
        // resolveService.
        return service;
    }

    @Override
    public String toString() {
        // Shows the stub ID and the handler's hashCode, the same value onRPCCall sends as
        // "handler_id".
        return "IPolyZoomExtensions_JsonRpcStub [" + remoteID + ":" + rpcHandler.hashCode() + "]";
    }

}
