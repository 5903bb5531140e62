/*
 * Forwards IPolyCameraListener callbacks either to a local implementation or, as one-way JSON-RPC
 * 2.0 messages, to a remote one. Each callback first asks the RpcHandler for a local listener
 * through findLocal and calls it directly. Only when none is found, or when that call throws
 * RpcRequest.ProxyCallException, does it build a message and pass it to rpcHandler.callOneWay. The
 * message holds the method name and id, the interface name, instance and handler ids, the named
 * params, and any extras. Error replies that arrive in onRPCOneWayResult become an RpcError for
 * the optional RemoteListener. Equality and hashing follow remoteID when one is set.
 */
package com.poly.polyos.camera;

import rpc.JsonCodec;
import rpc.RpcError;
import rpc.RpcHandler;
import rpc.RpcProxy;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IPolyCameraListener_JsonRpcProxy implements IPolyCameraListener, RpcProxy  {

	/**
	 * Extra key/value pairs set by setRPCfyCustomExtras. They are written as top-level message
	 * fields after the handler's own extras. Null means none are added.
	 */
	private Map<String, String> customExtras;
	/**
	 * Receives remote errors from onRPCOneWayResult. While it is null, replies are not examined at
	 * all.
	 */
	private RemoteListener remoteListener;
	/**
	 * These ids go out as "method_id". The stub's switch uses them to pick the method, so the
	 * values here must match the stub's constants.
	 */
	public static final int METHOD_onCameraListChanged_0 = 0;
	public static final int METHOD_onCameraShutterChanged_1 = 1;
	public static final int METHOD_onCameraTrackingChanged_2 = 2;
	public static final int METHOD_onPresetChanged_3 = 3;

	/**
	 * Per-proxy request counter. Because incrementAndGet runs before the value is used, the first
	 * message carries id 1, then 2, and so on.
	 */
	private AtomicInteger idGenerator = new AtomicInteger(0);
	/**
	 * When set, it is sent as "r_handler_id". When null, that field is left out.
	 */
	private Integer remoteHandlerID;
	/**
	 * When set, it is sent as "remote_id" and also becomes this proxy's hashCode. When null, the
	 * field is left out.
	 */
	private Integer remoteID;
	private JsonCodec jsonify;
	private RpcHandler rpcHandler;

    /**
     * Both remote ids may be null; the shorter constructors pass null for them.
     */
    public IPolyCameraListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteID, Integer remoteHandlerID) {
        this.rpcHandler = rpcHandler;
        this.jsonify = jsonify;
        this.remoteID = remoteID;
        this.remoteHandlerID = remoteHandlerID;
    }

    /**
     * Uses DefaultJsonCodec and no remote ids.
     */
    public IPolyCameraListener_JsonRpcProxy(RpcHandler rpcHandler) {
    	this(rpcHandler, new DefaultJsonCodec());
    }

    public IPolyCameraListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify) {
    	this(rpcHandler, jsonify, null);
    }

    public IPolyCameraListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteID) {
    	this(rpcHandler, jsonify, remoteID, null);
    }

    @Override
	public void onCameraListChanged(List<Camera> cameras) {
		// The lookup is keyed by interface and method id only; the instance is null. A non-null
		// result means a listener in this process handles the call.
		IPolyCameraListener service = (IPolyCameraListener) rpcHandler.findLocal(new RpcRequest<IPolyCameraListener>(IPolyCameraListener.class, METHOD_onCameraListChanged_0, null));
    	if (service != null) {
    		try {
                service.onCameraListChanged(cameras);
    		    return;
    		} catch (RpcRequest.ProxyCallException ignored){}
    	}

		JsonCodec.JsonObjectBuilder serializer = jsonify.newObject();
		int id = idGenerator.incrementAndGet();
		// super.hashCode() is Object's identity hash, not the overridden hashCode. So "ins_id"
		// names this proxy object even when remoteID is set.
		int instanceId = super.hashCode();
		serializer.putString("jsonrpc", "2.0");
		serializer.putString("method", "onCameraListChanged");
		serializer.putString("interface", "com.poly.polyos.camera.IPolyCameraListener");
		serializer.put("method_id", METHOD_onCameraListChanged_0);
        serializer.put("ins_id", instanceId);
		// The stub echoes this value back as "r_handler_id" and sends its own handler's hash as
		// "handler_id".
		serializer.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID != null) {
			serializer.put("r_handler_id", remoteHandlerID.intValue());
		}
		if(remoteID != null) {
			serializer.put("remote_id", remoteID.intValue());
		}
		// Params are sent as an object keyed by parameter name, not as a positional array. The
		// stub reads them back by these same names.
		JsonCodec.JsonObjectBuilder jsonObjectSerializerparams0_2 = jsonify.newObject();
		jsonObjectSerializerparams0_2.put("cameras", jsonify.toJson(cameras));
		serializer.put("params", jsonObjectSerializerparams0_2);
		serializer.put("id", id);
		// Handler-wide extras become top-level fields. Custom extras are written after them, so
		// they come later in the message.
		Map<String, String> extras = rpcHandler.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                serializer.put(key, extras.get(key));
            }
        }
        if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				serializer.put(key, customExtras.get(key));
			}
		}
		// Sent one-way: the method is void and nothing is read back here.
		rpcHandler.callOneWay(serializer.build(), "com.poly.polyos.camera.IPolyCameraListener", METHOD_onCameraListChanged_0, id, instanceId, this);
	}

    @Override
	public void onCameraShutterChanged(String cameraId, boolean shutterOpen) {
		IPolyCameraListener service = (IPolyCameraListener) rpcHandler.findLocal(new RpcRequest<IPolyCameraListener>(IPolyCameraListener.class, METHOD_onCameraShutterChanged_1, null));
    	if (service != null) {
    		try {
                service.onCameraShutterChanged(cameraId, shutterOpen);
    		    return;
    		} catch (RpcRequest.ProxyCallException ignored){}
    	}

		JsonCodec.JsonObjectBuilder serializer = jsonify.newObject();
		int id = idGenerator.incrementAndGet();
		int instanceId = super.hashCode();
		serializer.putString("jsonrpc", "2.0");
		serializer.putString("method", "onCameraShutterChanged");
		serializer.putString("interface", "com.poly.polyos.camera.IPolyCameraListener");
		serializer.put("method_id", METHOD_onCameraShutterChanged_1);
        serializer.put("ins_id", instanceId);
		serializer.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID != null) {
			serializer.put("r_handler_id", remoteHandlerID.intValue());
		}
		if(remoteID != null) {
			serializer.put("remote_id", remoteID.intValue());
		}
		JsonCodec.JsonObjectBuilder jsonObjectSerializerparams1_3 = jsonify.newObject();
		// The (Object) cast selects the Object overload of toJson for the String argument.
		jsonObjectSerializerparams1_3.put("cameraId", jsonify.toJson((Object) cameraId));
		jsonObjectSerializerparams1_3.put("shutterOpen", jsonify.toJson(shutterOpen));
		serializer.put("params", jsonObjectSerializerparams1_3);
		serializer.put("id", id);
		Map<String, String> extras = rpcHandler.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                serializer.put(key, extras.get(key));
            }
        }
        if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				serializer.put(key, customExtras.get(key));
			}
		}
		rpcHandler.callOneWay(serializer.build(), "com.poly.polyos.camera.IPolyCameraListener", METHOD_onCameraShutterChanged_1, id, instanceId, this);
	}

    @Override
	public void onCameraTrackingChanged(boolean tracking) {
		IPolyCameraListener service = (IPolyCameraListener) rpcHandler.findLocal(new RpcRequest<IPolyCameraListener>(IPolyCameraListener.class, METHOD_onCameraTrackingChanged_2, null));
    	if (service != null) {
    		try {
                service.onCameraTrackingChanged(tracking);
    		    return;
    		} catch (RpcRequest.ProxyCallException ignored){}
    	}

		JsonCodec.JsonObjectBuilder serializer = jsonify.newObject();
		int id = idGenerator.incrementAndGet();
		int instanceId = super.hashCode();
		serializer.putString("jsonrpc", "2.0");
		serializer.putString("method", "onCameraTrackingChanged");
		serializer.putString("interface", "com.poly.polyos.camera.IPolyCameraListener");
		serializer.put("method_id", METHOD_onCameraTrackingChanged_2);
        serializer.put("ins_id", instanceId);
		serializer.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID != null) {
			serializer.put("r_handler_id", remoteHandlerID.intValue());
		}
		if(remoteID != null) {
			serializer.put("remote_id", remoteID.intValue());
		}
		JsonCodec.JsonObjectBuilder jsonObjectSerializerparams2_4 = jsonify.newObject();
		jsonObjectSerializerparams2_4.put("tracking", jsonify.toJson(tracking));
		serializer.put("params", jsonObjectSerializerparams2_4);
		serializer.put("id", id);
		Map<String, String> extras = rpcHandler.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                serializer.put(key, extras.get(key));
            }
        }
        if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				serializer.put(key, customExtras.get(key));
			}
		}
		rpcHandler.callOneWay(serializer.build(), "com.poly.polyos.camera.IPolyCameraListener", METHOD_onCameraTrackingChanged_2, id, instanceId, this);
	}

    @Override
	public void onPresetChanged(int preset, boolean isSaved) {
		IPolyCameraListener service = (IPolyCameraListener) rpcHandler.findLocal(new RpcRequest<IPolyCameraListener>(IPolyCameraListener.class, METHOD_onPresetChanged_3, null));
    	if (service != null) {
    		try {
                service.onPresetChanged(preset, isSaved);
    		    return;
    		} catch (RpcRequest.ProxyCallException ignored){}
    	}

		JsonCodec.JsonObjectBuilder serializer = jsonify.newObject();
		int id = idGenerator.incrementAndGet();
		int instanceId = super.hashCode();
		serializer.putString("jsonrpc", "2.0");
		serializer.putString("method", "onPresetChanged");
		serializer.putString("interface", "com.poly.polyos.camera.IPolyCameraListener");
		serializer.put("method_id", METHOD_onPresetChanged_3);
        serializer.put("ins_id", instanceId);
		serializer.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID != null) {
			serializer.put("r_handler_id", remoteHandlerID.intValue());
		}
		if(remoteID != null) {
			serializer.put("remote_id", remoteID.intValue());
		}
		JsonCodec.JsonObjectBuilder jsonObjectSerializerparams3_5 = jsonify.newObject();
		jsonObjectSerializerparams3_5.put("preset", jsonify.toJson(preset));
		jsonObjectSerializerparams3_5.put("isSaved", jsonify.toJson(isSaved));
		serializer.put("params", jsonObjectSerializerparams3_5);
		serializer.put("id", id);
		Map<String, String> extras = rpcHandler.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                serializer.put(key, extras.get(key));
            }
        }
        if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				serializer.put(key, customExtras.get(key));
			}
		}
		rpcHandler.callOneWay(serializer.build(), "com.poly.polyos.camera.IPolyCameraListener", METHOD_onPresetChanged_3, id, instanceId, this);
	}

	@Override
	public int hashCode() {
		// With remoteID 42, hashCode is 42 for every proxy built with that id. Without remoteID it
		// falls back to the identity hash.
		return remoteID != null ? remoteID : super.hashCode();
	}

    @Override
    public boolean equals(Object obj) {
        // Two proxies created with the same remoteID are equal. This holds even if their handlers
        // or codecs differ.
        return (obj instanceof IPolyCameraListener_JsonRpcProxy) && (obj.hashCode() == this.hashCode());
    }

    /**
     * The map is stored as given and read on each later call. Passing null stops custom extras
     * from being added.
     */
    public void setRPCfyCustomExtras(Map<String, String> extras) {
        customExtras = extras;
    }

	public void setRPCRemoteListener(RemoteListener remoteListener) {
		this.remoteListener = remoteListener;
	}

	@Override
	public void onRPCOneWayResult(String remoteResponse) {
		if (remoteListener != null) {
			// Only replies that carry an "error" field trigger onError; successful replies are
			// ignored.
			String error = jsonify.getField(remoteResponse, "error");
			if (error != null) {
				int errorCode = jsonify.getValue(error, "code", int.class);
				String errorMessage;
				// Code -32001 gets a fixed message. Any other code joins the "exception" and
				// "message" fields. For example, a stub error with exception
				// "java.lang.IllegalStateException" and message "busy" gives
				// "java.lang.IllegalStateException busy".
				if (errorCode == -32001) {
					errorMessage = "Remote stub not found";
				} else {
					String exception = jsonify.getValue(error, "exception", String.class);
					String message = jsonify.getValue(error, "message", String.class);
					errorMessage = exception + " " + message;
				}
				// The stub echoes "method_id" in its reply, so the listener can tell which
				// callback failed.
				int methodId = jsonify.getValue(remoteResponse, "method_id", int.class);
				// Only -32000 maps to REMOTE_EXCEPTION. Every other code, including -32001, maps
				// to REMOTE_STUB_NOT_FOUND.
				RpcError rpcError = new RpcError(
						errorCode == -32000
								? RpcError.RpcErrorType.REMOTE_EXCEPTION
								: RpcError.RpcErrorType.REMOTE_STUB_NOT_FOUND,
						errorMessage);
				remoteListener.onError(this, methodId, rpcError);
			}
		}
	}

	@Override
	public String toString() {
		return "IPolyCameraListener_RpcProxy [" + super.hashCode() + ":" + remoteHandlerID + ":" + remoteID + "]";
	}

}
