/*
 * Receives JSON-RPC 2.0 calls aimed at a camera service, turns each into a direct call on an
 * IPolyCameraService, and returns the reply as a JSON string. The constructor stores the handler,
 * codec and service, then registers the stub with the handler, which later calls onRPCCall with a
 * numeric method id and the raw request text. onRPCCall builds the reply envelope first, then
 * copies every top-level request key into an extras map for the handler, then picks a switch
 * branch by method id. Each branch decodes its named parameters from "params" and asks the handler
 * for a service for that request, falling back to the wrapped one. It then runs the
 * onDispatchTransaction hook, marks the request current, invokes the service and serializes the
 * result. A Throwable raised inside the switch becomes an "error" member, and the current request
 * is cleared on the handler before the reply is built.
 */
package com.poly.polyos.camera;

import com.google.gson.reflect.TypeToken;

import rpc.JsonCodec;
import rpc.JsonRpcStub;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.lang.reflect.Type;
import java.util.Map;

/**
 *  JSON-RPC stub that dispatches incoming calls to an IPolyCameraService.
 */

public class IPolyCameraService_JsonRpcStub implements JsonRpcStub {

    /**
     * Default target for calls, used by a branch only when the handler's resolveService returns
     * null for that request. It is protected, so a subclass can read it, and getService returns
     * this same reference rather than any per-call service.
     */
    protected IPolyCameraService service;
    /**
     * Handler that owns this stub. It receives the registration, the per-call extras and the
     * current request, and it resolves the service for each call. Its hashCode is also written
     * into each reply as handler_id.
     */
    private RpcHandler rpcHandler;
    /**
     * Stub identity reported by getStubId and toString. It is fixed at construction from the
     * wrapped service's hashCode, so two stubs over the same service object report the same id.
     */
    private Integer remoteID;
    /**
     * Codec used in both directions: it reads fields and typed values out of the request text and
     * builds the reply and error objects. It is also handed to listener proxies, so callbacks are
     * encoded with the same codec.
     */
    private JsonCodec jsonify;

    /**
     * Convenience form that supplies a new DefaultJsonCodec. Otherwise it is identical to the
     * three-argument constructor, including registering the stub with the handler.
     */
    public IPolyCameraService_JsonRpcStub(RpcHandler rpcHandler, IPolyCameraService service){
        this(rpcHandler, service, new DefaultJsonCodec());
    }

    /**
     * The field assignments must come before registerStub below, because registration hands this
     * object to the handler before the constructor returns. Doing them first means the handler
     * already sees the final id, codec and service.
     */
    public IPolyCameraService_JsonRpcStub(RpcHandler rpcHandler, IPolyCameraService service, JsonCodec jsonify){
        this.rpcHandler = rpcHandler;
        this.jsonify = jsonify;
        this.service = service;
        // service must be non-null here, because hashCode is called on it. A null service makes
        // construction throw NullPointerException before the stub is registered.
        this.remoteID = service.hashCode();
        // Registration happens on every construction, so creating the stub is enough to make it
        // reachable through the handler. This class has no separate publish or unregister call.
        this.rpcHandler.registerStub(this);
    }

    /**
     * Method ids run from 0 to 25 with no gaps, in the order the switch handles them. Each id also
     * appears as a bare literal in its branch's RpcRequest. Renumbering a constant therefore means
     * changing that literal as well, or resolveService and onDispatchTransaction will see a
     * different index than the one the switch matched.
     */
    public static final int METHOD_getCameras_0 = 0;
    public static final int METHOD_getCamera_1 = 1;
    public static final int METHOD_startMoving_2 = 2;
    public static final int METHOD_stopMoving_3 = 3;
    public static final int METHOD_getNumberOfPresets_4 = 4;
    public static final int METHOD_setPreset_5 = 5;
    public static final int METHOD_goToPreset_6 = 6;
    public static final int METHOD_setAutoFraming_7 = 7;
    public static final int METHOD_isAutoFramingOn_8 = 8;
    public static final int METHOD_getCameraCapability_9 = 9;
    public static final int METHOD_getCameraDeviceType_10 = 10;
    public static final int METHOD_getCameraImageDataFormat_11 = 11;
    public static final int METHOD_isCameraShutterOpen_12 = 12;
    /**
     * 13 and 14 are the only ids whose argument is a reference to a remote listener rather than a
     * plain value.
     */
    public static final int METHOD_registerCameraListener_13 = 13;
    public static final int METHOD_unRegisterCameraListener_14 = 14;
    public static final int METHOD_moveToHomePosition_15 = 15;
    public static final int METHOD_selectCamera_16 = 16;
    public static final int METHOD_isPresetSaved_17 = 17;
    public static final int METHOD_deletePreset_18 = 18;
    public static final int METHOD_getPresetImageURL_19 = 19;
    public static final int METHOD_getTrackingMode_20 = 20;
    public static final int METHOD_setTrackingMode_21 = 21;
    public static final int METHOD_setVirtualCamerasEnabled_22 = 22;
    public static final int METHOD_isVirtualCamerasEnabled_23 = 23;
    public static final int METHOD_setMaxVirtualCameras_24 = 24;
    public static final int METHOD_getMaxVirtualCameras_25 = 25;

    /**
     * Handles one call: methodID selects the branch, and json is the full request object, from
     * which id, ins_id, handler_id, params and any custom_ keys are read. Failures inside the
     * switch come back as an "error" member instead of an exception. Failures while reading the
     * envelope fields happen before the try block and still propagate to the caller.
     */
    @Override
    public String onRPCCall(int methodID, String json){
        // The reply is assembled step by step: envelope fields here, custom extras echoed below,
        // then either result or error. It is serialized by build only at the very end.
        JsonCodec.JsonObjectBuilder rpcResponse = this.jsonify.newObject();
        rpcResponse.putString("jsonrpc", "2.0");
        // interface carries the fully qualified name from getStubInterfaceName and method_id
        // echoes the switch selector, so the reply names both the interface and the method it
        // answers.
        rpcResponse.putString("interface", this.getStubInterfaceName());
        rpcResponse.put("method_id", methodID);
        // id is read unconditionally and copied as an int, unlike ins_id and handler_id below, so
        // a request with "id": 7 gets "id": 7 back. If getValue yields null, the intValue call
        // throws here, outside the try, and no reply is built.
        rpcResponse.put("id", jsonify.getValue(json, "id", int.class).intValue() );
        // request is declared outside the try so that the release step after the catch can still
        // reach it. It stays null when a branch fails before constructing its RpcRequest, or when
        // methodID falls to default.
        JsonCodec.JsonObjectBuilder error = null;
        RpcRequest request = null;
        // Caller's handler id, used only by the two listener branches, where it is handed to each
        // proxy. It stays null when the request has no handler_id member.
        Integer rpc_RemoteID = null;
        // ins_id is optional and echoed unchanged when present: "ins_id": 3 in the request gives
        // "ins_id": 3 in the reply. When it is absent, the reply has no ins_id.
        if(jsonify.getField(json, "ins_id") != null) {
            rpcResponse.put("ins_id", jsonify.getValue(json, "ins_id", int.class).intValue() );
        }
        // The caller's handler_id comes back as r_handler_id, while the reply's own handler_id is
        // set to this side's handler hash. For a request with "handler_id": 42, the reply carries
        // r_handler_id 42 and handler_id equal to rpcHandler.hashCode().
        if (jsonify.getField(json, "handler_id") != null) {
            // The same field is read twice: once boxed, kept for the listener proxies, and once
            // unboxed to an int for the reply.
            rpc_RemoteID = jsonify.getValue(json, "handler_id", int.class) ;
            rpcResponse.put("r_handler_id", jsonify.getValue(json, "handler_id", int.class).intValue()  );
        }
        // This line runs on every request that gets this far, so the caller learns this side's
        // handler hash even when it sent no handler_id.
        rpcResponse.put("handler_id", rpcHandler.hashCode());

        /************ BEGIN PROCESS EXTRAS ************/
        JsonCodec.JsonObjectReader jsonObjectReader = jsonify.newObjectReader(json);
        // extras collects every top-level key of the request, not only the custom ones. It
        // therefore also holds id, params and the other envelope members, each as the String the
        // reader returns.
        Map<String, String> extras = null;
        // customExtras stays null unless at least one key starts with "custom_". It is created on
        // the first such key, and that null is what the listener proxies receive when there are no
        // custom keys.
        Map<String, String> customExtras = null;
        // When the reader exposes no keys, neither map is built and setExtras is not called for
        // this request.
        if (jsonObjectReader.keys() != null) {
            extras = new java.util.HashMap<String, String>();
            // Values are stored in a HashMap keyed by name, so a later lookup does not depend on
            // the reader's key order. A repeated key overwrites the earlier value.
            for (String key : jsonObjectReader.keys() ) {
                String value = jsonObjectReader.getValue(key);
                extras.put(key, value);
                // Keys with the custom_ prefix are handled twice: echoed into the reply under the
                // same name and value, and gathered for the listener proxies. A request carrying
                // "custom_x": "1" therefore gets "custom_x" back with the value "1".
                if (key.startsWith("custom_")) {
                    if (customExtras == null)
                        customExtras = new java.util.HashMap<String, String>();
                    rpcResponse.put(key, value );
                    customExtras.put(key, value);
                }
            }
            // Enable extras on rpcHandler
            rpcHandler.setExtras(extras);
        }

        /************ END PROCESS EXTRAS ************/

        try {
            // An unknown id falls to default, which adds nothing. The reply then carries neither
            // result nor error, only the envelope and any echoed custom keys.
            switch (methodID) {
                // getCameras takes a single filter argument decoded as CameraType. The whole
                // returned list is serialized into result.
                case METHOD_getCameras_0:
                    {
                        
                        // params is pulled out as raw JSON text once per branch, and each argument
                        // is then read from it by name, so the order of arguments inside params
                        // does not matter.
                        String params0 = jsonify.getField(json, "params");
                        
                            // The anonymous TypeToken subclass captures CameraType as a reflective
                            // Type for getValueOfType. The returned Object is then cast, so a
                            // decoded value of another class throws ClassCastException, which the
                            // catch below reports.
                            Type filterType = new TypeToken<CameraType>(){}.getType();
                            CameraType filter = (CameraType) jsonify.getValueOfType(params0, "filter", filterType);
                            
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        // The RpcRequest is built before the service is known. Its index 0 mirrors
                        // METHOD_getCameras_0 and is what resolveService and the hook see.
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 0, null);
                        // The handler may return a service object specific to this request. The
                        // cast expects that object to implement IPolyCameraService, the class
                        // named in the request.
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        // Null means the handler has no specific object for this call, so the
                        // stub's own service is used.
                        if (service == null) {
                            service = this.service;
                        }
                        // The instance id comes from whichever service was picked. It matches
                        // remoteID when the fallback was used; otherwise it reflects the handler's
                        // object.
                        request.setInstanceId(service.hashCode());
                        // The hook runs after the instance id is set and before setCurrentRequest.
                        // An override therefore sees the chosen instance, but this request is not
                        // yet current on the handler.
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        // The service call runs while this request is the handler's current one.
                        // The request is cleared after the switch, whether the call returns or
                        // throws.
                        java.util.List<Camera> result = service.getCameras(filter);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // getCamera decodes one cameraId string and returns a single Camera, which is
                // passed to toJson as is, null included.
                case METHOD_getCamera_1:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 1, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        Camera result = service.getCamera(cameraId);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // startMoving takes a cameraId and a CameraMoveDirection. Like the other void
                // methods, its success reply sets result to the empty string.
                case METHOD_startMoving_2:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                            // direction gets its own TypeToken, so the codec is asked for a
                            // CameraMoveDirection rather than a String.
                            Type directionType = new TypeToken<CameraMoveDirection>(){}.getType();
                            CameraMoveDirection direction = (CameraMoveDirection) jsonify.getValueOfType(params0, "direction", directionType);
                            
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 2, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        // Nothing is returned here; a caller can tell success only because there
                        // is no error member.
                        service.startMoving(cameraId, direction);
                        
                        // send void as result
                        rpcResponse.putString("result", "");
                    }
                    break;
                // stopMoving needs only the cameraId and, like startMoving, answers with an
                // empty-string result.
                case METHOD_stopMoving_3:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 3, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        service.stopMoving(cameraId);
                        
                        // send void as result
                        rpcResponse.putString("result", "");
                    }
                    break;
                // The int result is boxed and passed to toJson. For example, a camera reporting 3
                // presets puts the serialized form of 3 under result.
                case METHOD_getNumberOfPresets_4:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 4, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        int result = service.getNumberOfPresets(cameraId);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // setPreset, goToPreset, isPresetSaved, deletePreset and getPresetImageURL all
                // decode the same cameraId and preset pair.
                case METHOD_setPreset_5:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        // preset is unboxed to a primitive int. If getValue yields null for a
                        // missing preset, the unboxing throws inside the try and the catch turns
                        // it into an error reply.
                        int preset = jsonify.getValue(params0, "preset", int.class).intValue();
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 5, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        boolean result = service.setPreset(cameraId, preset);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // Decodes the same arguments as setPreset and returns the service's boolean under
                // result.
                case METHOD_goToPreset_6:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        int preset = jsonify.getValue(params0, "preset", int.class).intValue();
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 6, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        boolean result = service.goToPreset(cameraId, preset);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // setAutoFraming pairs the cameraId with a boolean flag and returns the service's
                // boolean.
                case METHOD_setAutoFraming_7:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        // on is unboxed from the codec's Boolean, so, as with the int arguments, a
                        // null from getValue throws inside the try and ends up as an error member.
                        boolean on = jsonify.getValue(params0, "on", boolean.class).booleanValue();
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 7, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        boolean result = service.setAutoFraming(cameraId, on);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // Read-only counterpart of setAutoFraming; only the cameraId is decoded.
                case METHOD_isAutoFramingOn_8:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 8, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        boolean result = service.isAutoFramingOn(cameraId);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // getCameraCapability returns a CameraCapability object, which is serialized
                // whole.
                case METHOD_getCameraCapability_9:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 9, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        CameraCapability result = service.getCameraCapability(cameraId);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // The device type comes back from the service as a plain int and is serialized
                // unchanged.
                case METHOD_getCameraDeviceType_10:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 10, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        int result = service.getCameraDeviceType(cameraId);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // The image data format is likewise a plain int from the service, passed through
                // toJson without mapping.
                case METHOD_getCameraImageDataFormat_11:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 11, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        int result = service.getCameraImageDataFormat(cameraId);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // isCameraShutterOpen takes only the cameraId and returns the service's boolean.
                case METHOD_isCameraShutterOpen_12:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 12, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        boolean result = service.isCameraShutterOpen(cameraId);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // Unlike the other branches, the argument here is a remote object: the request
                // carries only an int under cameraListener, and the stub wraps it in a proxy that
                // sends calls back through the same handler.
                case METHOD_registerCameraListener_13:
                    {
                        // Stays null when params has no cameraListener member; that null is then
                        // passed straight to registerCameraListener.
                        IPolyCameraListener cameraListener = null;
                        String params0 = jsonify.getField(json, "params");
                        
                            // Presence is tested before the int read, so an absent listener does
                            // not throw during decoding.
                            if(jsonify.getField(params0, "cameraListener") != null) {
                                int listenerID = 0;
                                // The number sent under cameraListener, for example 5, becomes the
                                // proxy's target id, and rpc_RemoteID, the caller's handler_id or
                                // null, is passed with it. The proxy also receives this call's
                                // custom extras, which are null when the request had no custom_
                                // keys.
                                listenerID = jsonify.getValue(params0, "cameraListener", int.class).intValue();
                                // create a proxy to the remote object
                                IPolyCameraListener listener = new IPolyCameraListener_JsonRpcProxy(rpcHandler, jsonify, listenerID, rpc_RemoteID);
                                // And set the custom extras fetched from the method call
                                ((IPolyCameraListener_JsonRpcProxy)listener).setRPCfyCustomExtras(customExtras);
                                // Only the proxy reaches the service; the stub does not keep the
                                // listener id or the proxy after this call.
                                cameraListener = listener;
                            }
                        
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 13, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        service.registerCameraListener(cameraListener);
                        
                        // send void as result
                        rpcResponse.putString("result", "");
                    }
                    break;
                // Decodes its listener exactly as the register branch does, so each call builds a
                // new proxy object, distinct from the one passed at registration, and the service
                // receives that new proxy.
                case METHOD_unRegisterCameraListener_14:
                    {
                        IPolyCameraListener cameraListener = null;
                        String params0 = jsonify.getField(json, "params");
                        
                            if(jsonify.getField(params0, "cameraListener") != null) {
                                int listenerID = 0;
                                listenerID = jsonify.getValue(params0, "cameraListener", int.class).intValue();
                                // create a proxy to the remote object
                                IPolyCameraListener listener = new IPolyCameraListener_JsonRpcProxy(rpcHandler, jsonify, listenerID, rpc_RemoteID);
                                // And set the custom extras fetched from the method call
                                ((IPolyCameraListener_JsonRpcProxy)listener).setRPCfyCustomExtras(customExtras);
                                cameraListener = listener;
                            }
                        
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 14, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        service.unRegisterCameraListener(cameraListener);
                        
                        // send void as result
                        rpcResponse.putString("result", "");
                    }
                    break;
                // moveToHomePosition takes only the cameraId and reports the service's boolean.
                case METHOD_moveToHomePosition_15:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 15, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        boolean result = service.moveToHomePosition(cameraId);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // selectCamera is void, so a successful reply carries an empty-string result.
                case METHOD_selectCamera_16:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 16, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        service.selectCamera(cameraId);
                        
                        // send void as result
                        rpcResponse.putString("result", "");
                    }
                    break;
                // isPresetSaved decodes cameraId and preset like setPreset and returns the
                // service's boolean.
                case METHOD_isPresetSaved_17:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        int preset = jsonify.getValue(params0, "preset", int.class).intValue();
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 17, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        boolean result = service.isPresetSaved(cameraId, preset);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // deletePreset uses the same cameraId and preset decoding and returns the
                // service's boolean.
                case METHOD_deletePreset_18:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        int preset = jsonify.getValue(params0, "preset", int.class).intValue();
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 18, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        boolean result = service.deletePreset(cameraId, preset);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                case METHOD_getPresetImageURL_19:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        int preset = jsonify.getValue(params0, "preset", int.class).intValue();
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 19, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        // On the next line, the String result is cast to Object before
                        // serializing, which makes overload resolution pick the toJson that
                        // accepts Object, so the URL is encoded like the other results.
                        String result = service.getPresetImageURL(cameraId, preset);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson((Object) result));
                    }
                    break;
                // getTrackingMode returns a CameraTrackingMode object, which toJson serializes
                // whole.
                case METHOD_getTrackingMode_20:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 20, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        CameraTrackingMode result = service.getTrackingMode(cameraId);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                case METHOD_setTrackingMode_21:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                            // The setter receives the mode as a plain String decoded from params,
                            // while getTrackingMode returns a CameraTrackingMode. The request
                            // value is passed to the service without conversion.
                            Type trackingModeType = new TypeToken<String>(){}.getType();
                            String trackingMode = (String) jsonify.getValueOfType(params0, "trackingMode", trackingModeType);
                            
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 21, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        boolean result = service.setTrackingMode(cameraId, trackingMode);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // setVirtualCamerasEnabled pairs the cameraId with a boolean, decoded like the
                // flag in setAutoFraming.
                case METHOD_setVirtualCamerasEnabled_22:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        boolean enabled = jsonify.getValue(params0, "enabled", boolean.class).booleanValue();
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 22, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        boolean result = service.setVirtualCamerasEnabled(cameraId, enabled);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // Read-only counterpart of setVirtualCamerasEnabled, taking only the cameraId.
                case METHOD_isVirtualCamerasEnabled_23:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                            Type cameraIdType = new TypeToken<String>(){}.getType();
                            String cameraId = (String) jsonify.getValueOfType(params0, "cameraId", cameraIdType);
                            
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 23, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        boolean result = service.isVirtualCamerasEnabled(cameraId);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                case METHOD_setMaxVirtualCameras_24:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                        // max is the only argument for this method, with no cameraId, and it is
                        // unboxed like the other int arguments.
                        int max = jsonify.getValue(params0, "max", int.class).intValue();
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 24, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        boolean result = service.setMaxVirtualCameras(max);
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // This is the only branch with no arguments, yet it still builds, resolves and
                // marks a request current like the others.
                case METHOD_getMaxVirtualCameras_25:
                    {
                        
                        String params0 = jsonify.getField(json, "params");
                        
                        // try to fetch a transactional object from the handler
                        // if not found, use the default service
                        IPolyCameraService service = this.service;
                        request = new RpcRequest<IPolyCameraService>(IPolyCameraService.class, 25, null);
                        service = (IPolyCameraService) rpcHandler.resolveService(request);
                        if (service == null) {
                            service = this.service;
                        }
                        request.setInstanceId(service.hashCode());
                        onDispatchTransaction(request);
                        // hand the request over to the handler
                        rpcHandler.setCurrentRequest(request, json);
                        int result = service.getMaxVirtualCameras();
                        
                        // set result as JSON string
                        rpcResponse.put("result", jsonify.toJson(result));
                    }
                    break;
                // Leaves the reply without a result member; request stays null, so the release
                // step below is skipped.
                default:
                    break;
            }
        } catch ( Throwable t ) {
            // Any Throwable thrown inside the switch lands here, whether from parameter decoding,
            // the service call or serialization, and every such failure uses code -32000.
            error = jsonify.newObject();
            error.put("code", -32000);
            // t.getMessage() is passed through as is, so an exception without a message supplies
            // null. The exception member holds the fully qualified class name, for example
            // java.lang.NullPointerException.
            error.putString("message", t.getMessage());
            error.putString("exception", t.getClass().getName());
            // Result is the last member each branch writes, so a failure earlier in the branch
            // leaves only the error member in the reply.
            rpcResponse.put("error", error);
        }
        // release the request on the handler
        if (request != null) {
            // Passing null as the text clears this request as the handler's current one. The call
            // is skipped when request was never built, for example after a cameraId decode failure
            // or for an unknown methodID.
            rpcHandler.setCurrentRequest(request, null);
        }

        // build turns the accumulated members into the reply string that is handed back to the
        // handler.
        return rpcResponse.build();
    }

    /**
     * Returns com.poly.polyos.camera.IPolyCameraService, the value that onRPCCall writes into each
     * reply's interface member.
     */
    @Override
    public String getStubInterfaceName() {
        return IPolyCameraService.class.getName();
    }

    /**
     * Callback before a rpc transaction is dispatched to the service. Override it to hook into the dispatch.
     * @param request The RPC method will serve.
     */
    public void onDispatchTransaction(RpcRequest request) 
    {
    }

    /**
     * Returns the hash captured at construction and unboxes remoteID; the value is not recomputed
     * from the service later.
     */
    @Override
    public int getStubId() { return this.remoteID; }
    /**
     * Exposes the wrapped default service, not whatever resolveService may return for a particular
     * call.
     */
    @Override
    public Object getService() { return this.service; }

    /**
     * Renders as the class name followed by stub id and handler hash, so remoteID 12345 and a
     * handler hash of 678 give "IPolyCameraService_JsonRpcStub [12345:678]".
     */
    @Override
    public String toString() {
        return "IPolyCameraService_JsonRpcStub [" + this.remoteID + ":" + rpcHandler.hashCode() + "]";
    }

}
