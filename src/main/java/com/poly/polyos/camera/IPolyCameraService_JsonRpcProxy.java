/*
 * Implements the camera service interface as a client-side proxy over a JSON-RPC 2.0 transport.
 * Each method first asks the RpcHandler for an in-process implementation and returns its answer
 * directly, unless that implementation throws ProxyCallException. Otherwise the method builds a
 * request object with the method name, interface name, method number, instance and handler hashes,
 * optional remote ids, named params and a request id, then merges the handler's extras and any
 * custom extras. Methods with a result send it with the blocking call, check the reply for an
 * error field and decode result; void methods use callOneWay, and onRPCOneWayResult turns one-way
 * error replies into RemoteListener callbacks. One codec, one id counter, one extras map and one
 * pair of remote ids serve every call made on an instance.
 */
package com.poly.polyos.camera;

import com.google.gson.reflect.TypeToken;

import rpc.JsonCodec;
import rpc.JsonCodec.JsonObjectBuilder;
import rpc.RpcError;
import rpc.RpcError.RpcErrorType;
import rpc.RpcHandler;
import rpc.RpcProxy;
import rpc.RpcProxy.RemoteListener;
import rpc.RpcRequest;
import rpc.RpcRequest.ProxyCallException;
import rpc.json.DefaultJsonCodec;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as both the camera service and an RpcProxy. Hashing and equality follow remoteID when it is
 * set, so two proxies built with the same remote id compare equal. Two proxies with the same
 * remote id can therefore replace each other as keys in a hash-based collection.
 */
public class IPolyCameraService_JsonRpcProxy implements IPolyCameraService, RpcProxy {

	/**
	 * Method numbers, listed by name but numbered in interface order from 0 to 25. Each method
	 * uses its constant twice: in the RpcRequest given to findLocal and in the call or callOneWay
	 * arguments. That constant must also equal the literal written under method_id. For example,
	 * deletePreset uses 18 in all three places, and changing only one of them makes them disagree.
	 */
	public static final int METHOD_deletePreset_18 = 18;
	public static final int METHOD_getCameraCapability_9 = 9;
	public static final int METHOD_getCameraDeviceType_10 = 10;
	public static final int METHOD_getCameraImageDataFormat_11 = 11;
	public static final int METHOD_getCamera_1 = 1;
	public static final int METHOD_getCameras_0 = 0;
	public static final int METHOD_getMaxVirtualCameras_25 = 25;
	public static final int METHOD_getNumberOfPresets_4 = 4;
	public static final int METHOD_getPresetImageURL_19 = 19;
	public static final int METHOD_getTrackingMode_20 = 20;
	public static final int METHOD_goToPreset_6 = 6;
	public static final int METHOD_isAutoFramingOn_8 = 8;
	public static final int METHOD_isCameraShutterOpen_12 = 12;
	public static final int METHOD_isPresetSaved_17 = 17;
	public static final int METHOD_isVirtualCamerasEnabled_23 = 23;
	public static final int METHOD_moveToHomePosition_15 = 15;
	public static final int METHOD_registerCameraListener_13 = 13;
	public static final int METHOD_selectCamera_16 = 16;
	public static final int METHOD_setAutoFraming_7 = 7;
	public static final int METHOD_setMaxVirtualCameras_24 = 24;
	public static final int METHOD_setPreset_5 = 5;
	public static final int METHOD_setTrackingMode_21 = 21;
	public static final int METHOD_setVirtualCamerasEnabled_22 = 22;
	public static final int METHOD_startMoving_2 = 2;
	public static final int METHOD_stopMoving_3 = 3;
	public static final int METHOD_unRegisterCameraListener_14 = 14;
	/**
	 * Optional pairs set by setRPCfyCustomExtras and put as top-level request fields after the
	 * handler's extras; null means none. The setter stores the caller's map reference, so later
	 * changes the caller makes to that map show up in later requests.
	 */
	private Map<String, String> customExtras;
	/**
	 * Builds request objects, encodes each argument and reads the error and result fields out of
	 * reply strings. It is also handed to every listener stub this proxy creates.
	 */
	private JsonCodec jsonCodec;
	/**
	 * Request id source, shared by all methods of this instance. incrementAndGet makes the first
	 * id 1 and gives concurrent calls distinct ids. After Integer.MAX_VALUE calls it wraps to
	 * Integer.MIN_VALUE, as AtomicInteger arithmetic does.
	 */
	private AtomicInteger idGenerator = new AtomicInteger(0);
	/**
	 * Receives one-way call errors in onRPCOneWayResult; while it is null those errors are not
	 * reported anywhere.
	 */
	private RemoteListener remoteListener;
	/**
	 * When non-null, sent as r_handler_id in every request and printed by toString.
	 */
	private Integer remoteHandlerID;
	/**
	 * When non-null, sent as remote_id and returned by hashCode, which in turn decides equals.
	 */
	private Integer remoteID;
	/**
	 * Carries out local lookup, supplies extras, performs blocking and one-way calls, and keeps
	 * the listener stub registry. Its own hashCode is sent in every request as handler_id.
	 */
	private RpcHandler rpcHandler;

	/**
	 * Uses a DefaultJsonCodec and leaves both remote ids null. As a result hashCode falls back to
	 * the identity hash, and neither r_handler_id nor remote_id is sent.
	 */
	public IPolyCameraService_JsonRpcProxy(RpcHandler rpcHandler) {
		this(rpcHandler, new DefaultJsonCodec());
	}

	/**
	 * Keeps the given codec and leaves remoteID and remoteHandlerID null.
	 */
	public IPolyCameraService_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonCodec) {
		this(rpcHandler, jsonCodec, null);
	}

	/**
	 * Sets remoteID but leaves remoteHandlerID null, so requests carry remote_id without
	 * r_handler_id.
	 */
	public IPolyCameraService_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonCodec, Integer remoteID) {
		this(rpcHandler, jsonCodec, remoteID, null);
	}

	/**
	 * Every other constructor ends here. No argument is checked, so a null rpcHandler fails with
	 * NullPointerException at the first service call, not here.
	 */
	public IPolyCameraService_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonCodec, Integer remoteID,
			Integer remoteHandlerID) {
		this.rpcHandler = rpcHandler;
		this.jsonCodec = jsonCodec;
		this.remoteID = remoteID;
		this.remoteHandlerID = remoteHandlerID;
	}

	/**
	 * Returns the cameras that match filter. The remote path sends filter as params.filter and
	 * decodes result as List<Camera>. This method declares no checked exception, so every error
	 * reply becomes a RuntimeException.
	 */
	@Override
	public List<Camera> getCameras(CameraType filter) {
		// The lookup request names only the interface and the method number; its argument list is
		// null, so the call's arguments play no part in finding a local service.
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_getCameras_0, null));
		if (localService != null) {
			// A ProxyCallException from the local service is caught and the call carries on over
			// JSON-RPC. Any other exception from the local service goes straight to the caller.
			try {
				List<Camera> result = localService.getCameras(filter);
				// A local result is returned exactly as the service gave it, including null;
				// nothing is encoded on this path.
				return result;
			} catch (ProxyCallException e) {
			}
		}
		// Each call starts a fresh builder, so nothing from an earlier request carries into this
		// one.
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		// Drawn once, before the request is built, so the same number is written to the id field
		// and passed to call alongside the JSON.
		int id = idGenerator.incrementAndGet();
		// super.hashCode() bypasses this class's override, so ins_id is the identity hash even
		// when remoteID is set. For example, a proxy with remoteID 7 still sends its identity hash
		// here, not 7. toString prints the same value.
		int anInt = super.hashCode();
		// Protocol tag, written with putString like method and interface; numbers and nested
		// objects go in with put.
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		// The method and interface strings name the remote target as text, while method_id names
		// the same target by number.
		jsonRPCBuilder.putString("method", "getCameras");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		// Must match METHOD_getCameras_0, which is passed to call below.
		jsonRPCBuilder.put("method_id", 0);
		jsonRPCBuilder.put("ins_id", anInt);
		// r_handler_id and remote_id are left out entirely, not sent as null, when their fields
		// are null.
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		// Arguments go into their own object, keyed by name rather than by position, which then
		// becomes params.
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		// filter is encoded by the codec even when it is null, and the encoded value is nested
		// under params.
		paramsBuilder.put("filter", jsonCodec.toJson(filter));
		jsonRPCBuilder.put("params", paramsBuilder);
		// id is written after params; the same value also goes to call as a separate argument.
		jsonRPCBuilder.put("id", id);
		// Handler-wide extras are put at the top level of the request, next to jsonrpc and id, not
		// inside params.
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			// Each key's value is fetched again with get, so a key mapped to null is still put.
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		// Custom extras come last, so a custom key that repeats an earlier key is written a second
		// time after it.
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		// Blocking call. The reply string is checked for an error field first, and result is read
		// only if there is no error.
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_getCameras_0, id, anInt);
		// Any non-null error field aborts the call, whatever it contains.
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			// The RuntimeException carries the error object's message field exactly as getField
			// returns it.
			throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		// The anonymous TypeToken subclass keeps the full List<Camera> type, which a class literal
		// would lose to erasure. That lets the codec build Camera elements instead of generic
		// maps.
		java.lang.reflect.Type returnGenericType = new TypeToken<java.util.List<Camera>>() {
		}.getType();
		return (java.util.List<Camera>) jsonCodec.getValueOfType(result, "result", returnGenericType);
	}

	/**
	 * Fetches one camera by id. The id is sent as params.cameraId and result is decoded through a
	 * TypeToken for Camera. Because no checked exception is declared, error replies always end as
	 * RuntimeException.
	 */
	@Override
	public Camera getCamera(String cameraId) {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_getCamera_1, null));
		if (localService != null) {
			try {
				Camera result = localService.getCamera(cameraId);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "getCamera");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 1);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		// The Object cast makes the compiler choose the toJson overload that takes Object. Every
		// String argument in this class is encoded this way.
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_getCamera_1, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		java.lang.reflect.Type returnGenericType = new TypeToken<Camera>() {
		}.getType();
		return (Camera) jsonCodec.getValueOfType(result, "result", returnGenericType);
	}

	/**
	 * Starts camera motion. The remote path sends cameraId, and sends moveDirection under the key
	 * direction, through callOneWay, and reads no reply here. So this method never throws a
	 * CameraException from the remote side. Only the local path can throw one.
	 */
	@Override
	public void startMoving(String cameraId, CameraMoveDirection moveDirection) throws CameraException {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_startMoving_2, null));
		if (localService != null) {
			try {
				// On the local path the service runs directly on the caller's thread, and any
				// CameraException it throws goes straight to the caller.
				localService.startMoving(cameraId, moveDirection);
				return;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "startMoving");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 2);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		// The request carries the key direction, not the Java parameter name, so the parameter can
		// be renamed freely but the key cannot.
		paramsBuilder.put("direction", jsonCodec.toJson(moveDirection));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		// Passes this proxy along with the request. onRPCOneWayResult is the method of this class
		// that handles a one-way reply.
		rpcHandler.callOneWay(jsonRPCBuilder.build(), "com.poly.polyos.camera.IPolyCameraService",
				METHOD_startMoving_2, id, anInt, this);
	}

	/**
	 * Uses the same one-way pattern as startMoving, with only cameraId in params. The caller gets
	 * no result confirming that motion stopped.
	 */
	@Override
	public void stopMoving(String cameraId) throws CameraException {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_stopMoving_3, null));
		if (localService != null) {
			try {
				localService.stopMoving(cameraId);
				return;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "stopMoving");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 3);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		rpcHandler.callOneWay(jsonRPCBuilder.build(), "com.poly.polyos.camera.IPolyCameraService", METHOD_stopMoving_3,
				id, anInt, this);
	}

	/**
	 * Returns the preset count for a camera. The result field is read as a primitive int with
	 * getValue, not through a TypeToken. Every error reply becomes a RuntimeException.
	 */
	@Override
	public int getNumberOfPresets(String cameraId) {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_getNumberOfPresets_4, null));
		if (localService != null) {
			try {
				int result = localService.getNumberOfPresets(cameraId);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "getNumberOfPresets");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 4);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_getNumberOfPresets_4, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		// The cast unboxes the value getValue returns. If that value were null, the unboxing would
		// throw NullPointerException.
		return (int) jsonCodec.getValue(result, "result", int.class);

	}

	/**
	 * Saves a preset slot on a camera and returns the remote boolean. An error reply is first
	 * passed to RpcHandler.exceptionFrom with the exception name and message; the resulting
	 * CameraException is thrown when one is built. Otherwise a RuntimeException with the message
	 * field is thrown.
	 */
	@Override
	public boolean setPreset(String cameraId, int presetId) throws CameraException {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_setPreset_5, null));
		if (localService != null) {
			try {
				boolean result = localService.setPreset(cameraId, presetId);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "setPreset");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 5);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		// presetId is sent under the key preset. goToPreset, isPresetSaved, deletePreset and
		// getPresetImageURL use the same key.
		paramsBuilder.put("preset", jsonCodec.toJson(presetId));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_setPreset_5, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			// The exception field and the message field are the two inputs exceptionFrom uses to
			// rebuild a local CameraException.
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			// A null from exceptionFrom means no CameraException could be built, and the else
			// branch throws a RuntimeException instead.
			CameraException exeptionFrom = (CameraException) RpcHandler.exceptionFrom(strException, msg,
					CameraException.class);
			if (exeptionFrom != null)
				throw exeptionFrom;
			else
				throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		// A boolean result is read with boolean.class and unboxed by the cast. Every boolean
		// method in this class ends the same way.
		return (boolean) jsonCodec.getValue(result, "result", boolean.class);

	}

	/**
	 * Moves the camera to a saved preset. Its params (cameraId, preset) match setPreset, and so
	 * does the CameraException recovery for error replies.
	 */
	@Override
	public boolean goToPreset(String cameraId, int presetId) throws CameraException {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_goToPreset_6, null));
		if (localService != null) {
			try {
				boolean result = localService.goToPreset(cameraId, presetId);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "goToPreset");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 6);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		paramsBuilder.put("preset", jsonCodec.toJson(presetId));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_goToPreset_6, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			CameraException exeptionFrom = (CameraException) RpcHandler.exceptionFrom(strException, msg,
					CameraException.class);
			if (exeptionFrom != null)
				throw exeptionFrom;
			else
				throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		return (boolean) jsonCodec.getValue(result, "result", boolean.class);

	}

	/**
	 * Switches auto framing for a camera and returns the remote boolean. The flag is sent under
	 * the key on. No CameraException is declared, so every error reply becomes a RuntimeException.
	 */
	@Override
	public boolean setAutoFraming(String cameraId, boolean on) {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_setAutoFraming_7, null));
		if (localService != null) {
			try {
				boolean result = localService.setAutoFraming(cameraId, on);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "setAutoFraming");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 7);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		// The boolean goes through toJson like any other argument before it is nested as
		// params.on.
		paramsBuilder.put("on", jsonCodec.toJson(on));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_setAutoFraming_7, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		return (boolean) jsonCodec.getValue(result, "result", boolean.class);

	}

	/**
	 * Reads the auto framing state with a blocking call and unboxes the boolean result. Every
	 * error reply becomes a RuntimeException.
	 */
	@Override
	public boolean isAutoFramingOn(String cameraId) {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_isAutoFramingOn_8, null));
		if (localService != null) {
			try {
				boolean result = localService.isAutoFramingOn(cameraId);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "isAutoFramingOn");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 8);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_isAutoFramingOn_8, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		return (boolean) jsonCodec.getValue(result, "result", boolean.class);

	}

	/**
	 * Returns the capability description for one camera, decoded from result. Only
	 * RuntimeException is thrown on an error reply.
	 */
	@Override
	public CameraCapability getCameraCapability(String cameraId) {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_getCameraCapability_9, null));
		if (localService != null) {
			try {
				CameraCapability result = localService.getCameraCapability(cameraId);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "getCameraCapability");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 9);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_getCameraCapability_9, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		// A TypeToken for a plain class gives the same Type as the class literal would. This class
		// still uses a TypeToken for every object return and getValue for every primitive return.
		java.lang.reflect.Type returnGenericType = new TypeToken<CameraCapability>() {
		}.getType();
		return (CameraCapability) jsonCodec.getValueOfType(result, "result", returnGenericType);
	}

	/**
	 * Returns the device type as the plain int read from result. This proxy gives that number no
	 * meaning of its own.
	 */
	@Override
	public int getCameraDeviceType(String cameraId) {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_getCameraDeviceType_10, null));
		if (localService != null) {
			try {
				int result = localService.getCameraDeviceType(cameraId);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "getCameraDeviceType");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 10);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_getCameraDeviceType_10, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		return (int) jsonCodec.getValue(result, "result", int.class);

	}

	/**
	 * Returns an int format code from result, read the same way as getCameraDeviceType.
	 */
	@Override
	public int getCameraImageDataFormat(String cameraId) {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_getCameraImageDataFormat_11, null));
		if (localService != null) {
			try {
				int result = localService.getCameraImageDataFormat(cameraId);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "getCameraImageDataFormat");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 11);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_getCameraImageDataFormat_11, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		return (int) jsonCodec.getValue(result, "result", int.class);

	}

	/**
	 * Asks whether the camera's shutter is open, using a blocking call; error replies always
	 * become RuntimeException.
	 */
	@Override
	public boolean isCameraShutterOpen(String cameraId) {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_isCameraShutterOpen_12, null));
		if (localService != null) {
			try {
				boolean result = localService.isCameraShutterOpen(cameraId);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "isCameraShutterOpen");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 12);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_isCameraShutterOpen_12, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		return (boolean) jsonCodec.getValue(result, "result", boolean.class);

	}

	/**
	 * Registers a listener with the service. On the remote path the listener object is not
	 * encoded. Instead, a listener stub wrapping it is registered with the handler when findStub
	 * returns none. params.cameraListener then carries only listener.hashCode(), so that number,
	 * not the object, identifies the listener in the request.
	 */
	@Override
	public void registerCameraListener(IPolyCameraListener listener) {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_registerCameraListener_13, null));
		if (localService != null) {
			try {
				localService.registerCameraListener(listener);
				return;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "registerCameraListener");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 13);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		// A null listener leaves params empty, and the request is still sent.
		if (listener != null) {
			// When findStub already returns a stub for this listener, no new stub is built or
			// registered.
			if (rpcHandler.findStub(listener) == null) {
				// The stub is given the same handler and codec this proxy uses.
				IPolyCameraListener_JsonRpcStub IPolyCameraListener_JsonRpcStub = new IPolyCameraListener_JsonRpcStub(
						this.rpcHandler, listener, jsonCodec);
				// The stub is registered before the request is sent, so it is already in the
				// handler's registry when the request naming it goes out.
				rpcHandler.registerStub(IPolyCameraListener_JsonRpcStub);
			}
			// Only the hash goes into the request; the listener object itself stays in this
			// process.
			paramsBuilder.put("cameraListener", listener.hashCode());
		}
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		rpcHandler.callOneWay(jsonRPCBuilder.build(), "com.poly.polyos.camera.IPolyCameraService",
				METHOD_registerCameraListener_13, id, anInt, this);
	}

	/**
	 * Mirrors registerCameraListener: same params shape, one-way call, and no result. It also
	 * builds and registers a stub when findStub returns none, before sending the listener's
	 * hashCode.
	 */
	@Override
	public void unRegisterCameraListener(IPolyCameraListener listener) {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_unRegisterCameraListener_14, null));
		if (localService != null) {
			try {
				localService.unRegisterCameraListener(listener);
				return;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "unRegisterCameraListener");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 14);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		if (listener != null) {
			if (rpcHandler.findStub(listener) == null) {
				IPolyCameraListener_JsonRpcStub IPolyCameraListener_JsonRpcStub = new IPolyCameraListener_JsonRpcStub(
						this.rpcHandler, listener, jsonCodec);
				rpcHandler.registerStub(IPolyCameraListener_JsonRpcStub);
			}
			// Sends the same number that registerCameraListener sent for this listener, provided
			// the listener's hashCode has not changed in between.
			paramsBuilder.put("cameraListener", listener.hashCode());
		}
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		rpcHandler.callOneWay(jsonRPCBuilder.build(), "com.poly.polyos.camera.IPolyCameraService",
				METHOD_unRegisterCameraListener_14, id, anInt, this);
	}

	/**
	 * Sends the camera to its home position and returns the remote boolean. The call blocks, and
	 * any error reply becomes a RuntimeException.
	 */
	@Override
	public boolean moveToHomePosition(String cameraId) {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_moveToHomePosition_15, null));
		if (localService != null) {
			try {
				boolean result = localService.moveToHomePosition(cameraId);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "moveToHomePosition");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 15);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_moveToHomePosition_15, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		return (boolean) jsonCodec.getValue(result, "result", boolean.class);

	}

	/**
	 * Selects a camera by id through callOneWay, so it returns nothing and reads no reply.
	 * CameraException is declared, but only the local path can throw it.
	 */
	@Override
	public void selectCamera(String cameraId) throws CameraException {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_selectCamera_16, null));
		if (localService != null) {
			try {
				localService.selectCamera(cameraId);
				return;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "selectCamera");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 16);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		rpcHandler.callOneWay(jsonRPCBuilder.build(), "com.poly.polyos.camera.IPolyCameraService",
				METHOD_selectCamera_16, id, anInt, this);
	}

	/**
	 * Checks whether a preset slot is saved. presetID is sent under the key preset, and error
	 * replies get the same CameraException recovery as setPreset.
	 */
	@Override
	public boolean isPresetSaved(String cameraId, int presetID) throws CameraException {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_isPresetSaved_17, null));
		if (localService != null) {
			try {
				boolean result = localService.isPresetSaved(cameraId, presetID);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "isPresetSaved");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 17);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		paramsBuilder.put("preset", jsonCodec.toJson(presetID));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_isPresetSaved_17, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			CameraException exeptionFrom = (CameraException) RpcHandler.exceptionFrom(strException, msg,
					CameraException.class);
			if (exeptionFrom != null)
				throw exeptionFrom;
			else
				throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		return (boolean) jsonCodec.getValue(result, "result", boolean.class);

	}

	/**
	 * Deletes a preset and returns the remote boolean. Params and error handling are the same as
	 * setPreset.
	 */
	@Override
	public boolean deletePreset(String cameraId, int presetId) throws CameraException {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_deletePreset_18, null));
		if (localService != null) {
			try {
				boolean result = localService.deletePreset(cameraId, presetId);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "deletePreset");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 18);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		paramsBuilder.put("preset", jsonCodec.toJson(presetId));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_deletePreset_18, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			CameraException exeptionFrom = (CameraException) RpcHandler.exceptionFrom(strException, msg,
					CameraException.class);
			if (exeptionFrom != null)
				throw exeptionFrom;
			else
				throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		return (boolean) jsonCodec.getValue(result, "result", boolean.class);

	}

	/**
	 * Returns the preset image location as a String. Error replies are tried as CameraException
	 * first, then fall back to RuntimeException.
	 */
	@Override
	public String getPresetImageURL(String cameraId, int preset) throws CameraException {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_getPresetImageURL_19, null));
		if (localService != null) {
			try {
				String result = localService.getPresetImageURL(cameraId, preset);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "getPresetImageURL");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 19);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		paramsBuilder.put("preset", jsonCodec.toJson(preset));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_getPresetImageURL_19, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			CameraException exeptionFrom = (CameraException) RpcHandler.exceptionFrom(strException, msg,
					CameraException.class);
			if (exeptionFrom != null)
				throw exeptionFrom;
			else
				throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		// Decoded through a TypeToken even though String is not generic, following how this class
		// handles every object return.
		java.lang.reflect.Type returnGenericType = new TypeToken<String>() {
		}.getType();
		return (String) jsonCodec.getValueOfType(result, "result", returnGenericType);
	}

	/**
	 * Returns the tracking mode, decoded from result as a CameraTrackingMode. setTrackingMode, by
	 * contrast, takes the mode as a String. Error replies get the CameraException recovery.
	 */
	@Override
	public CameraTrackingMode getTrackingMode(String cameraId) throws CameraException {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_getTrackingMode_20, null));
		if (localService != null) {
			try {
				CameraTrackingMode result = localService.getTrackingMode(cameraId);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "getTrackingMode");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 20);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_getTrackingMode_20, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			CameraException exeptionFrom = (CameraException) RpcHandler.exceptionFrom(strException, msg,
					CameraException.class);
			if (exeptionFrom != null)
				throw exeptionFrom;
			else
				throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		java.lang.reflect.Type returnGenericType = new TypeToken<CameraTrackingMode>() {
		}.getType();
		return (CameraTrackingMode) jsonCodec.getValueOfType(result, "result", returnGenericType);
	}

	/**
	 * Sets the tracking mode from a String sent under the key trackingMode. This proxy does not
	 * check the string against CameraTrackingMode before sending it. It returns the remote
	 * boolean, with CameraException recovery on error replies.
	 */
	@Override
	public boolean setTrackingMode(String cameraId, String trackingMode) throws CameraException {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_setTrackingMode_21, null));
		if (localService != null) {
			try {
				boolean result = localService.setTrackingMode(cameraId, trackingMode);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "setTrackingMode");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 21);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		// trackingMode is encoded as a String through the Object overload, exactly like cameraId.
		paramsBuilder.put("trackingMode", jsonCodec.toJson((Object) trackingMode));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_setTrackingMode_21, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			CameraException exeptionFrom = (CameraException) RpcHandler.exceptionFrom(strException, msg,
					CameraException.class);
			if (exeptionFrom != null)
				throw exeptionFrom;
			else
				throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		return (boolean) jsonCodec.getValue(result, "result", boolean.class);

	}

	/**
	 * Turns virtual cameras on or off for a camera and returns the remote boolean. Error replies
	 * get the CameraException recovery.
	 */
	@Override
	public boolean setVirtualCamerasEnabled(String cameraId, boolean on) throws CameraException {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_setVirtualCamerasEnabled_22, null));
		if (localService != null) {
			try {
				boolean result = localService.setVirtualCamerasEnabled(cameraId, on);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "setVirtualCamerasEnabled");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 22);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		// The Java parameter on is sent under the key enabled, whereas setAutoFraming sends its
		// flag under on.
		paramsBuilder.put("enabled", jsonCodec.toJson(on));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_setVirtualCamerasEnabled_22, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			CameraException exeptionFrom = (CameraException) RpcHandler.exceptionFrom(strException, msg,
					CameraException.class);
			if (exeptionFrom != null)
				throw exeptionFrom;
			else
				throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		return (boolean) jsonCodec.getValue(result, "result", boolean.class);

	}

	/**
	 * Reads the virtual camera flag for a camera with a blocking call; error replies are tried as
	 * CameraException first.
	 */
	@Override
	public boolean isVirtualCamerasEnabled(String cameraId) throws CameraException {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_isVirtualCamerasEnabled_23, null));
		if (localService != null) {
			try {
				boolean result = localService.isVirtualCamerasEnabled(cameraId);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "isVirtualCamerasEnabled");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 23);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("cameraId", jsonCodec.toJson((Object) cameraId));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_isVirtualCamerasEnabled_23, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			CameraException exeptionFrom = (CameraException) RpcHandler.exceptionFrom(strException, msg,
					CameraException.class);
			if (exeptionFrom != null)
				throw exeptionFrom;
			else
				throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		return (boolean) jsonCodec.getValue(result, "result", boolean.class);

	}

	/**
	 * Sets a limit that takes no cameraId, only max under params.max. It returns the remote
	 * boolean, and every error reply becomes a RuntimeException.
	 */
	@Override
	public boolean setMaxVirtualCameras(int max) {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_setMaxVirtualCameras_24, null));
		if (localService != null) {
			try {
				boolean result = localService.setMaxVirtualCameras(max);
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "setMaxVirtualCameras");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 24);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		paramsBuilder.put("max", jsonCodec.toJson(max));
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_setMaxVirtualCameras_24, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		return (boolean) jsonCodec.getValue(result, "result", boolean.class);

	}

	/**
	 * Reads the virtual camera limit as an int. It is the only method here with no arguments.
	 */
	@Override
	public int getMaxVirtualCameras() {
		IPolyCameraService localService = (IPolyCameraService) rpcHandler
				.findLocal(new RpcRequest(IPolyCameraService.class, METHOD_getMaxVirtualCameras_25, null));
		if (localService != null) {
			try {
				int result = localService.getMaxVirtualCameras();
				return result;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder jsonRPCBuilder = jsonCodec.newObject();
		int id = idGenerator.incrementAndGet();
		int anInt = super.hashCode();
		jsonRPCBuilder.putString("jsonrpc", "2.0");
		jsonRPCBuilder.putString("method", "getMaxVirtualCameras");
		jsonRPCBuilder.putString("interface", "com.poly.polyos.camera.IPolyCameraService");
		jsonRPCBuilder.put("method_id", 25);
		jsonRPCBuilder.put("ins_id", anInt);
		jsonRPCBuilder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null)
			jsonRPCBuilder.put("r_handler_id", remoteHandlerID);
		if (remoteID != null) {
			jsonRPCBuilder.put("remote_id", this.remoteID);
		}
		JsonObjectBuilder paramsBuilder = jsonCodec.newObject();
		// An empty params object is still attached, so this request has the same shape as every
		// other request.
		jsonRPCBuilder.put("params", paramsBuilder);
		jsonRPCBuilder.put("id", id);
		Map<String, String> extraParams = rpcHandler.getExtras();
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				jsonRPCBuilder.put(key, extraParams.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				jsonRPCBuilder.put(key, customExtras.get(key));
			}
		}
		String result = rpcHandler.call(jsonRPCBuilder.build(),
				"com.poly.polyos.camera.IPolyCameraService", METHOD_getMaxVirtualCameras_25, id, anInt);
		String error = jsonCodec.getField(result, "error");
		if (error != null) {
			String strException = jsonCodec.getValue(error, "exception", String.class);
			String msg = jsonCodec.getValue(error, "message", String.class);
			throw new RuntimeException(jsonCodec.getField(error, "message"));
		}
		return (int) jsonCodec.getValue(result, "result", int.class);

	}

	/**
	 * Returns remoteID when it is set, else the identity hash. For example, two proxies built with
	 * remoteID 7 both return 7 here, while the ins_id they send still differs because requests use
	 * super.hashCode().
	 */
	@Override
	public int hashCode() {
		if (remoteID != null) {
			return remoteID;
		}
		return super.hashCode();
	}

	/**
	 * Two proxies are equal when their hashCode values match. Proxies with the same remoteID are
	 * equal, and without a remoteID the result depends on identity hashes. Any object that is not
	 * of this proxy class is never equal.
	 */
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof IPolyCameraService_JsonRpcProxy && obj.hashCode() == hashCode());
	}

	/**
	 * Replaces the whole custom extras map for all later calls; passing null stops custom extras
	 * from being sent.
	 */
	public void setRPCfyCustomExtras(Map<String, String> customExtras) {
		this.customExtras = customExtras;
	}

	/**
	 * Sets the receiver for one-way errors; passing null turns that reporting off.
	 */
	public void setRPCRemoteListener(RemoteListener remoteListener) {
		this.remoteListener = remoteListener;
	}

	/**
	 * Handles the reply to a one-way call. It does nothing when there is no remoteListener or when
	 * the reply has no error field. Otherwise it builds an RpcError and hands it to
	 * remoteListener.onError, together with this proxy and the reply's method_id.
	 */
	@Override
	public void onRPCOneWayResult(String result) {
		if (remoteListener != null) {
			// Only the error field is inspected; a one-way reply without one is ignored.
			String error = jsonCodec.getField(result, "error");
			if (error != null) {
				int code = jsonCodec.getValue(error, "code", int.class);
				String message = null;
				// Code -32001 gets a fixed message. Any other code gets the exception and message
				// fields joined by a space: exception X and message Y give "X Y", and a null field
				// prints as null.
				if (code == -32001) {
					message = "Remote stub not found";
				} else {
					String strException = jsonCodec.getValue(error, "exception", String.class);
					String msg = jsonCodec.getValue(error, "message", String.class);
					message = strException + " " + msg;
				}
				// method_id is read from the top level of the reply, not from the error object,
				// and tells the listener which call failed.
				int method_id = jsonCodec.getValue(result, "method_id", int.class);
				// Only -32000 maps to REMOTE_EXCEPTION. Every other code, -32001 included, maps to
				// REMOTE_STUB_NOT_FOUND, so a code of -1 would also be reported as
				// REMOTE_STUB_NOT_FOUND.
				RpcError rpcError = new RpcError(
						code == -32000 ? RpcErrorType.REMOTE_EXCEPTION : RpcErrorType.REMOTE_STUB_NOT_FOUND,
						message);
				// The listener receives this proxy, so one listener shared by several proxies can
				// tell which proxy the error came from.
				remoteListener.onError(this, method_id, rpcError);
			}
		}
	}

	/**
	 * Prints the identity hash, remoteHandlerID and remoteID separated by colons, for example
	 * IPolyCameraService_RpcProxy [12345:null:7]. The printed name is shorter than the class name.
	 */
	@Override
	public String toString() {
		return "IPolyCameraService_RpcProxy [" + super.hashCode() + ":" + remoteHandlerID + ":" + remoteID + "]";
	}

}
