/*
 * Implements IPolyRoomService over JSON-RPC through an RpcHandler. Each method first asks the
 * handler for an in-process implementation and calls it directly when one exists; otherwise it
 * builds a JSON-RPC 2.0 request carrying routing ids, parameters and extras and sends it.
 * Value-returning methods block on call and decode the result field or throw on an error field,
 * while listener registration goes through callOneWay, and one-way error responses are reported to
 * the remote listener from onRPCOneWayResult. Listener arguments travel as hash codes, backed by a
 * stub registered with the handler.
 */
package com.poly.polyos.room;

import com.google.gson.reflect.TypeToken;
import com.poly.polyos.ResponseStatus;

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

public class IPolyRoomService_JsonRpcProxy implements IPolyRoomService, RpcProxy {
	
	/**
	 * Method ids number the interface methods from 0 in declaration order; each is sent as
	 * method_id and passed to the handler with the request.
	 */
	public static final int METHOD_getDeviceType_0 = 0;
	public static final int METHOD_sendMessage_1 = 1;
	public static final int METHOD_registerRoomListener_2 = 2;
	public static final int METHOD_unRegisterRoomListener_3 = 3;
	public static final int METHOD_getPairedDevices_4 = 4;
	public static final int METHOD_getLocalDevice_5 = 5;
	

	private RpcHandler rpcHandler;
	private JsonCodec jsonify;
	/**
	 * Per-proxy request counter; incrementAndGet makes the first id 1 and keeps ids distinct when
	 * several threads call at once.
	 */
	private AtomicInteger idGenerator;
	/**
	 * Set by setRPCfyCustomExtras; its entries are added to each request after the handler's own
	 * extras.
	 */
	private Map<String, String> customExtras;
	private RpcProxy.RemoteListener remoteListener;
	/**
	 * When set, also becomes this proxy's hashCode, so proxies built with the same remoteID
	 * compare equal.
	 */
	private Integer remoteID;
	private Integer remoteHandlerID;
	
	/**
	 * The shorter constructors chain here with a null remoteID and remoteHandlerID, and the
	 * one-argument form supplies a DefaultJsonCodec.
	 */
	public IPolyRoomService_JsonRpcProxy(RpcHandler rpcHandler,
																	JsonCodec jsonRpcInstance,
																	Integer remoteID,
																	Integer remoteHandlerID) {
		super();
		idGenerator = new AtomicInteger(0);
		this.rpcHandler = rpcHandler;
		this.jsonify = jsonRpcInstance;
		this.remoteID = remoteID;
		this.remoteHandlerID = remoteHandlerID;
	}
	
	public IPolyRoomService_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonRpcInstance) {
		this(rpcHandler, jsonRpcInstance, null);
	}
	
	public IPolyRoomService_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonRpcInstance, Integer remoteID) {
		this(rpcHandler, jsonRpcInstance, remoteID, null);
	}
	
	public IPolyRoomService_JsonRpcProxy(RpcHandler rpcHandler) {
		this(rpcHandler, new DefaultJsonCodec());
	}

	@Override
	public DeviceType getDeviceType() {
		// A local implementation found by the handler is called directly; a ProxyCallException
		// from it is swallowed and the call falls through to the remote path.
		Object localService = rpcHandler.findLocal(new RpcRequest(IPolyRoomService.class, METHOD_getDeviceType_0, null));
		try {
			if(localService != null) return ((IPolyRoomService)localService).getDeviceType();
		} catch(RpcRequest.ProxyCallException e) {
		}

		JsonCodec.JsonObjectBuilder rpcBuilder = jsonify.newObject();
		int requestID = idGenerator.incrementAndGet();
		// Object's identity hash, not the overridden hashCode, so ins_id names this proxy instance
		// even when remoteID is set.
		int hashCode = super.hashCode();

		rpcBuilder.putString("jsonrpc", "2.0");
		rpcBuilder.putString("method", "getDeviceType");
		rpcBuilder.putString("interface", "com.poly.polyos.room.IPolyRoomService");
		rpcBuilder.put("method_id", METHOD_getDeviceType_0);
		rpcBuilder.put("ins_id", hashCode);
		rpcBuilder.put("handler_id", rpcHandler.hashCode());
		// Routing ids are added only when known; a null field is left out of the request entirely.
		if(remoteHandlerID != null) rpcBuilder.put("r_handler_id", remoteHandlerID.intValue());
		if(remoteID != null) rpcBuilder.put("remote_id", remoteID.intValue());
		// Methods without arguments still send an empty params object.
		rpcBuilder.put("params", jsonify.newObject());
		rpcBuilder.put("id", requestID);
		// Handler-wide extras are copied in first, then this proxy's custom extras, each as a
		// top-level request field.
		Map<String, String> rpcExtras = rpcHandler.getExtras();
		if(rpcExtras != null) {
			for(String key: rpcExtras.keySet()) rpcBuilder.put(key, rpcExtras.get(key));
		}
		if(customExtras != null) {
			for(String key: customExtras.keySet()) rpcBuilder.put(key, customExtras.get(key));
		}
		// Blocks for the response string; the request is identified to the handler by interface
		// name, method id, request id and instance hash.
		String response = rpcHandler.call(rpcBuilder.build(), "com.poly.polyos.room.IPolyRoomService", METHOD_getDeviceType_0, requestID, hashCode);

		String errorBlock = jsonify.getField(response, "error");

		// Any error field becomes a RuntimeException carrying only the error's message field; the
		// exception name is read but not thrown.
		if(errorBlock != null) {
			String expName = jsonify.getValue(errorBlock, "exception", String.class);
			String expMsg = jsonify.getValue(errorBlock, "message", String.class);
			throw new RuntimeException(jsonify.getField(errorBlock, "message"));
		}

		// The anonymous TypeToken keeps the full type at runtime so the codec can decode the
		// result field into it.
		Type genericType = new TypeToken<DeviceType>(){}.getType();
		return (DeviceType)jsonify.getValueOfType(response, "result", genericType);
	}
	@Override
	public ResponseStatus sendMessage(String jsonBody) {
		Object localService = rpcHandler.findLocal(new RpcRequest(IPolyRoomService.class, METHOD_sendMessage_1, null));
		try {
			if(localService != null) return ((IPolyRoomService)localService).sendMessage(jsonBody);
		} catch(RpcRequest.ProxyCallException e) {
		}

		JsonCodec.JsonObjectBuilder rpcBuilder = jsonify.newObject();
		int requestID = idGenerator.incrementAndGet();
		int hashCode = super.hashCode();

		rpcBuilder.putString("jsonrpc", "2.0");
		rpcBuilder.putString("method", "sendMessage");
		rpcBuilder.putString("interface", "com.poly.polyos.room.IPolyRoomService");
		rpcBuilder.put("method_id", METHOD_sendMessage_1);
		rpcBuilder.put("ins_id", hashCode);
		rpcBuilder.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID != null) rpcBuilder.put("r_handler_id", remoteHandlerID.intValue());
		if(remoteID != null) rpcBuilder.put("remote_id", remoteID.intValue());
		JsonCodec.JsonObjectBuilder paramsBuilder = jsonify.newObject();
		// The string is JSON-encoded by the codec and stored under the parameter name message, not
		// jsonBody.
		paramsBuilder.put("message", jsonify.toJson(jsonBody));
		rpcBuilder.put("params", paramsBuilder);
		rpcBuilder.put("id", requestID);
		Map<String, String> rpcExtras = rpcHandler.getExtras();
		if(rpcExtras != null) {
			for(String key: rpcExtras.keySet()) rpcBuilder.put(key, rpcExtras.get(key));
		}
		if(customExtras != null) {
			for(String key: customExtras.keySet()) rpcBuilder.put(key, customExtras.get(key));
		}
		String response = rpcHandler.call(rpcBuilder.build(), "com.poly.polyos.room.IPolyRoomService", METHOD_sendMessage_1, requestID, hashCode);

		String errorBlock = jsonify.getField(response, "error");

		if(errorBlock != null) {
			String expName = jsonify.getValue(errorBlock, "exception", String.class);
			String expMsg = jsonify.getValue(errorBlock, "message", String.class);
			throw new RuntimeException(jsonify.getField(errorBlock, "message"));
		}

		Type genericType = new TypeToken<ResponseStatus>(){}.getType();
		return (ResponseStatus)jsonify.getValueOfType(response, "result", genericType);
	}
	@Override
	public void registerRoomListener(IPolyRoomListener roomListener) {
		Object localService = rpcHandler.findLocal(new RpcRequest(IPolyRoomService.class, METHOD_registerRoomListener_2, null));
		try {
			if(localService != null) {
				((IPolyRoomService)localService).registerRoomListener(roomListener);
				return;
			}
		} catch(RpcRequest.ProxyCallException e) {
		}

		JsonCodec.JsonObjectBuilder rpcBuilder = jsonify.newObject();
		int requestID = idGenerator.incrementAndGet();
		int hashCode = super.hashCode();

		rpcBuilder.putString("jsonrpc", "2.0");
		rpcBuilder.putString("method", "registerRoomListener");
		rpcBuilder.putString("interface", "com.poly.polyos.room.IPolyRoomService");
		rpcBuilder.put("method_id", METHOD_registerRoomListener_2);
		rpcBuilder.put("ins_id", hashCode);
		rpcBuilder.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID != null) rpcBuilder.put("r_handler_id", remoteHandlerID.intValue());
		if(remoteID != null) rpcBuilder.put("remote_id", remoteID.intValue());
		JsonCodec.JsonObjectBuilder paramsBuilder = jsonify.newObject();
		// A null listener leaves params empty. Otherwise, if the handler has no stub for it yet,
		// the listener is wrapped in a JSON-RPC stub and registered; only its hashCode is sent.
		if(roomListener != null) {
			if(rpcHandler.findStub(roomListener) == null) {
				IPolyRoomListener_JsonRpcStub jsonRpcStub = new IPolyRoomListener_JsonRpcStub(rpcHandler, roomListener, jsonify);
				rpcHandler.registerStub(jsonRpcStub);
			}
			paramsBuilder.put("roomListener", roomListener.hashCode());
		}
		rpcBuilder.put("params", paramsBuilder);
		rpcBuilder.put("id", requestID);
		Map<String, String> rpcExtras = rpcHandler.getExtras();
		if(rpcExtras != null) {
			for(String key: rpcExtras.keySet()) rpcBuilder.put(key, rpcExtras.get(key));
		}
		if(customExtras != null) {
			for(String key: customExtras.keySet()) rpcBuilder.put(key, customExtras.get(key));
		}
		// One-way send: no result is read here, and this proxy is passed along as the RpcProxy
		// whose onRPCOneWayResult handles one-way responses.
		rpcHandler.callOneWay(rpcBuilder.build(), "com.poly.polyos.room.IPolyRoomService", METHOD_registerRoomListener_2, requestID, hashCode, this);
	}
	@Override
	public void unRegisterRoomListener(IPolyRoomListener roomListener) {
		Object localService = rpcHandler.findLocal(new RpcRequest(IPolyRoomService.class, METHOD_unRegisterRoomListener_3, null));
		try {
			if(localService != null) {
				((IPolyRoomService)localService).unRegisterRoomListener(roomListener);
				return;
			}
		} catch(RpcRequest.ProxyCallException e) {
		}

		JsonCodec.JsonObjectBuilder rpcBuilder = jsonify.newObject();
		int requestID = idGenerator.incrementAndGet();
		int hashCode = super.hashCode();

		rpcBuilder.putString("jsonrpc", "2.0");
		rpcBuilder.putString("method", "unRegisterRoomListener");
		rpcBuilder.putString("interface", "com.poly.polyos.room.IPolyRoomService");
		rpcBuilder.put("method_id", METHOD_unRegisterRoomListener_3);
		rpcBuilder.put("ins_id", hashCode);
		rpcBuilder.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID != null) rpcBuilder.put("r_handler_id", remoteHandlerID.intValue());
		if(remoteID != null) rpcBuilder.put("remote_id", remoteID.intValue());
		JsonCodec.JsonObjectBuilder paramsBuilder = jsonify.newObject();
		// Same handling as registration, so removal sends the same hash code that was used to add
		// the listener.
		if(roomListener != null) {
			if(rpcHandler.findStub(roomListener) == null) {
				IPolyRoomListener_JsonRpcStub jsonRpcStub = new IPolyRoomListener_JsonRpcStub(rpcHandler, roomListener, jsonify);
				rpcHandler.registerStub(jsonRpcStub);
			}
			paramsBuilder.put("roomListener", roomListener.hashCode());
		}
		rpcBuilder.put("params", paramsBuilder);
		rpcBuilder.put("id", requestID);
		Map<String, String> rpcExtras = rpcHandler.getExtras();
		if(rpcExtras != null) {
			for(String key: rpcExtras.keySet()) rpcBuilder.put(key, rpcExtras.get(key));
		}
		if(customExtras != null) {
			for(String key: customExtras.keySet()) rpcBuilder.put(key, customExtras.get(key));
		}
		rpcHandler.callOneWay(rpcBuilder.build(), "com.poly.polyos.room.IPolyRoomService", METHOD_unRegisterRoomListener_3, requestID, hashCode, this);
	}
	@Override
	public List<DeviceInfo> getPairedDevices() {
		Object localService = rpcHandler.findLocal(new RpcRequest(IPolyRoomService.class, METHOD_getPairedDevices_4, null));
		try {
			if(localService != null) return ((IPolyRoomService)localService).getPairedDevices();
		} catch(RpcRequest.ProxyCallException e) {
		}

		JsonCodec.JsonObjectBuilder rpcBuilder = jsonify.newObject();
		int requestID = idGenerator.incrementAndGet();
		int hashCode = super.hashCode();

		rpcBuilder.putString("jsonrpc", "2.0");
		rpcBuilder.putString("method", "getPairedDevices");
		rpcBuilder.putString("interface", "com.poly.polyos.room.IPolyRoomService");
		rpcBuilder.put("method_id", METHOD_getPairedDevices_4);
		rpcBuilder.put("ins_id", hashCode);
		rpcBuilder.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID != null) rpcBuilder.put("r_handler_id", remoteHandlerID.intValue());
		if(remoteID != null) rpcBuilder.put("remote_id", remoteID.intValue());
		rpcBuilder.put("params", jsonify.newObject());
		rpcBuilder.put("id", requestID);
		Map<String, String> rpcExtras = rpcHandler.getExtras();
		if(rpcExtras != null) {
			for(String key: rpcExtras.keySet()) rpcBuilder.put(key, rpcExtras.get(key));
		}
		if(customExtras != null) {
			for(String key: customExtras.keySet()) rpcBuilder.put(key, customExtras.get(key));
		}
		String response = rpcHandler.call(rpcBuilder.build(), "com.poly.polyos.room.IPolyRoomService", METHOD_getPairedDevices_4, requestID, hashCode);

		String errorBlock = jsonify.getField(response, "error");

		if(errorBlock != null) {
			String expName = jsonify.getValue(errorBlock, "exception", String.class);
			String expMsg = jsonify.getValue(errorBlock, "message", String.class);
			throw new RuntimeException(jsonify.getField(errorBlock, "message"));
		}

		Type genericType = new TypeToken<List<DeviceInfo>>(){}.getType();
		// Decoded as List<DeviceInfo> through the TypeToken and returned through a raw List cast.
		return (List)jsonify.getValueOfType(response, "result", genericType);
	}
	@Override
	public DeviceInfo getLocalDevice() {
		Object localService = rpcHandler.findLocal(new RpcRequest(IPolyRoomService.class, METHOD_getLocalDevice_5, null));
		try {
			if(localService != null) return ((IPolyRoomService)localService).getLocalDevice();
		} catch(RpcRequest.ProxyCallException e) {
		}

		JsonCodec.JsonObjectBuilder rpcBuilder = jsonify.newObject();
		int requestID = idGenerator.incrementAndGet();
		int hashCode = super.hashCode();

		rpcBuilder.putString("jsonrpc", "2.0");
		rpcBuilder.putString("method", "getLocalDevice");
		rpcBuilder.putString("interface", "com.poly.polyos.room.IPolyRoomService");
		rpcBuilder.put("method_id", METHOD_getLocalDevice_5);
		rpcBuilder.put("ins_id", hashCode);
		rpcBuilder.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID != null) rpcBuilder.put("r_handler_id", remoteHandlerID.intValue());
		if(remoteID != null) rpcBuilder.put("remote_id", remoteID.intValue());
		rpcBuilder.put("params", jsonify.newObject());
		rpcBuilder.put("id", requestID);
		Map<String, String> rpcExtras = rpcHandler.getExtras();
		if(rpcExtras != null) {
			for(String key: rpcExtras.keySet()) rpcBuilder.put(key, rpcExtras.get(key));
		}
		if(customExtras != null) {
			for(String key: customExtras.keySet()) rpcBuilder.put(key, customExtras.get(key));
		}
		String response = rpcHandler.call(rpcBuilder.build(), "com.poly.polyos.room.IPolyRoomService", METHOD_getLocalDevice_5, requestID, hashCode);

		String errorBlock = jsonify.getField(response, "error");

		if(errorBlock != null) {
			String expName = jsonify.getValue(errorBlock, "exception", String.class);
			String expMsg = jsonify.getValue(errorBlock, "message", String.class);
			throw new RuntimeException(jsonify.getField(errorBlock, "message"));
		}

		Type genericType = new TypeToken<DeviceInfo>(){}.getType();
		return (DeviceInfo)jsonify.getValueOfType(response, "result", genericType);
	}

	@Override
	public int hashCode() {
		// Uses remoteID when present so proxies for the same remote object hash alike; otherwise
		// falls back to the identity hash.
		return remoteID != null ? remoteID : super.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality is hash equality between proxies of this class: two proxies with the same
		// remoteID are equal, and without remoteID it follows the identity hash.
		return (obj instanceof IPolyRoomService_JsonRpcProxy && obj.hashCode() == this.hashCode());
	}

	public void setRPCfyCustomExtras(Map<String, String> extras) {
		customExtras = extras;
	}

	public void setRPCRemoteListener(RpcProxy.RemoteListener remoteListener) {
		this.remoteListener = remoteListener;
	}

	@Override
	public void onRPCOneWayResult(String jsonResp) {
		// Responses without an error field are ignored, as is everything when no listener is set.
		// Code -32001 yields the message Remote stub not found, other codes the exception name and
		// message; the error type is REMOTE_EXCEPTION for -32000 and REMOTE_STUB_NOT_FOUND for any
		// other code. The method id comes from the top level of the response.
		if(remoteListener != null) {
			String errorBlock = jsonify.getField(jsonResp, "error");
			if(errorBlock != null) {
				int errorCode = jsonify.getValue(errorBlock, "code", int.class);
				String remoteErrorMsg = (errorCode == -32001) ? "Remote stub not found" :  jsonify.getValue(errorBlock, "exception", String.class) + " " + jsonify.getValue(errorBlock, "message", String.class);
				int methodID = jsonify.getValue(jsonResp, "method_id", int.class);
				remoteListener.onError(this, methodID, new RpcError(errorCode == -32000 ? RpcError.RpcErrorType.REMOTE_EXCEPTION: RpcError.RpcErrorType.REMOTE_STUB_NOT_FOUND, remoteErrorMsg));
			}
		}
	}

	@Override
	public String toString() {
		// Shows the identity hash rather than hashCode, plus the remote handler id and remote id,
		// which print as null when unset.
		return "IPolyRoomService_RpcProxy [" + super.hashCode() + ":" + remoteHandlerID + ":" + remoteID + "]";
	}

}
