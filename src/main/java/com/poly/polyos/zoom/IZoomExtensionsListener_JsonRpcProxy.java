/*
 * Sends IZoomExtensionsListener callbacks as one-way JSON-RPC 2.0 messages through an RpcHandler.
 * Each callback first asks the handler for a local listener and calls it directly, falling back to
 * a remote send if none is found or the local call throws ProxyCallException. The message carries
 * the method name and id, the interface name, this proxy's identity hash, the handler's hash,
 * optional remote ids, named params, a per-proxy sequence id and any handler or custom extras.
 * Error results of those sends reach onRPCOneWayResult, which passes them on to an optional
 * RemoteListener.
 */
package com.poly.polyos.zoom;

import rpc.JsonCodec;

import java.util.Map;

public class IZoomExtensionsListener_JsonRpcProxy implements com.poly.polyos.zoom.IZoomExtensionsListener, rpc.RpcProxy
{
	private rpc.RpcHandler rpcHandler;
	private rpc.JsonCodec jsonify;
	/**
	 * Per-proxy counter for request ids; the first message sent gets id 1.
	 */
	private java.util.concurrent.atomic.AtomicInteger idGenerator;
	/**
	 * When set, also serves as hashCode, so proxies sharing a remoteID compare equal.
	 */
	private java.lang.Integer remoteID;
	/**
	 * Put into each message after the handler's extras, as top-level keys.
	 */
	private Map<String, String> customExtras;
	private java.lang.Integer remoteHandlerID;
	/**
	 * Optional; without it onRPCOneWayResult ignores every result.
	 */
	private rpc.RpcProxy.RemoteListener remoteListener;
	/**
	 * Method ids go into each message as method_id and into the local lookup request.
	 */
	public static final int METHOD_onPairingCodeAvailable_0 = 0;
	public static final int METHOD_onActivationCodeAvailable_1 = 1;
	public static final int METHOD_onActivationCodeAvailable_2 = 2;	

	/**
	 * The shorter constructors chain down to the full one, filling in a DefaultJsonCodec and null
	 * remote ids.
	 */
	public IZoomExtensionsListener_JsonRpcProxy(rpc.RpcHandler rpcHandler) {
		this(rpcHandler, new rpc.json.DefaultJsonCodec());
	}

	public IZoomExtensionsListener_JsonRpcProxy(rpc.RpcHandler rpcHandler, rpc.JsonCodec jsonify) {
		this(rpcHandler, jsonify, null);
	}

	public IZoomExtensionsListener_JsonRpcProxy(rpc.RpcHandler rpcHandler, rpc.JsonCodec jsonify, java.lang.Integer remoteID) {
		this(rpcHandler, jsonify, remoteID, null);
	}

	public IZoomExtensionsListener_JsonRpcProxy(rpc.RpcHandler rpcHandler, rpc.JsonCodec jsonify, java.lang.Integer remoteID, java.lang.Integer remoteHandlerID) {
		idGenerator = new java.util.concurrent.atomic.AtomicInteger(0);
		this.rpcHandler = rpcHandler;
		this.jsonify = jsonify;
		this.remoteID = remoteID;
		this.remoteHandlerID = remoteHandlerID;
	}

	@Override
	public void onPairingCodeAvailable(String p1) {
		// A local listener, when the handler has one, is called in-process and no message is sent.
		com.poly.polyos.zoom.IZoomExtensionsListener localService = (com.poly.polyos.zoom.IZoomExtensionsListener)
			rpcHandler.findLocal(new rpc.RpcRequest(com.poly.polyos.zoom.IZoomExtensionsListener.class, 
				METHOD_onPairingCodeAvailable_0, null));
		if(localService != null) {
			try {
				localService.onPairingCodeAvailable(p1);
				return;
			} catch (rpc.RpcRequest.ProxyCallException pce) {
			}
		}
		java.lang.String methodName = "onPairingCodeAvailable";
		int method_Id = METHOD_onPairingCodeAvailable_0;
		java.lang.String __interfaceDescriptor = "com.poly.polyos.zoom.IZoomExtensionsListener";
		JsonCodec.JsonObjectBuilder jBuilder = jsonify.newObject();
		int id = idGenerator.incrementAndGet();
		// super.hashCode is Object's identity hash, not the overridden hashCode, so ins_id names
		// this proxy object even when remoteID is set.
		int localProxyID = super.hashCode();
		jBuilder.putString("jsonrpc", "2.0");
		jBuilder.putString("method", methodName);
		jBuilder.putString("interface", __interfaceDescriptor);
		jBuilder.put("method_id", method_Id);
		jBuilder.put("ins_id", localProxyID);
		jBuilder.put("handler_id", rpcHandler.hashCode());
		// r_handler_id and remote_id are only added when set, so a proxy built without them sends
		// neither key.
		if(remoteHandlerID != null) {
			jBuilder.put("r_handler_id", remoteHandlerID);
		}
		if(remoteID != null) {
			jBuilder.put("remote_id", remoteID);
		}
		JsonCodec.JsonObjectBuilder params = jsonify.newObject();
		// Params are named rather than positional; this callback's single argument goes under
		// pairingCode.
		params.put("pairingCode", jsonify.toJson((Object) p1));
		jBuilder.put("params", params);
		jBuilder.put("id", id);
		// Handler extras are read afresh on each call, so changes to them show up in the next
		// message.
		Map<String, String> extras = rpcHandler.getExtras();
		if(extras != null) {
			for(String entry : extras.keySet()) {
				jBuilder.put(entry, extras.get(entry));
			}
		}
		if(customExtras != null) {
			for(String entry : customExtras.keySet()) {
				jBuilder.put(entry, customExtras.get(entry));
			}
		}
		// The proxy passes itself along, and it is the object that implements onRPCOneWayResult.
		rpcHandler.callOneWay(jBuilder.build(), __interfaceDescriptor, method_Id, id, localProxyID, this);
	}

	@Override
	public void onActivationCodeAvailable(String p1) {
		com.poly.polyos.zoom.IZoomExtensionsListener localService = (com.poly.polyos.zoom.IZoomExtensionsListener)
			rpcHandler.findLocal(new rpc.RpcRequest(com.poly.polyos.zoom.IZoomExtensionsListener.class, 
				METHOD_onActivationCodeAvailable_1, null));
		if(localService != null) {
			try {
				localService.onActivationCodeAvailable(p1);
				return;
			} catch (rpc.RpcRequest.ProxyCallException pce) {
			}
		}
		java.lang.String methodName = "onActivationCodeAvailable";
		int method_Id = METHOD_onActivationCodeAvailable_1;
		java.lang.String __interfaceDescriptor = "com.poly.polyos.zoom.IZoomExtensionsListener";
		JsonCodec.JsonObjectBuilder jBuilder = jsonify.newObject();
		int id = idGenerator.incrementAndGet();
		int localProxyID = super.hashCode();
		jBuilder.putString("jsonrpc", "2.0");
		jBuilder.putString("method", methodName);
		jBuilder.putString("interface", __interfaceDescriptor);
		jBuilder.put("method_id", method_Id);
		jBuilder.put("ins_id", localProxyID);
		jBuilder.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID != null) {
			jBuilder.put("r_handler_id", remoteHandlerID);
		}
		if(remoteID != null) {
			jBuilder.put("remote_id", remoteID);
		}
		JsonCodec.JsonObjectBuilder params = jsonify.newObject();
		// This overload's argument goes under activationCode.
		params.put("activationCode", jsonify.toJson((Object) p1));
		jBuilder.put("params", params);
		jBuilder.put("id", id);
		Map<String, String> extras = rpcHandler.getExtras();
		if(extras != null) {
			for(String entry : extras.keySet()) {
				jBuilder.put(entry, extras.get(entry));
			}
		}
		if(customExtras != null) {
			for(String entry : customExtras.keySet()) {
				jBuilder.put(entry, customExtras.get(entry));
			}
		}
		rpcHandler.callOneWay(jBuilder.build(), __interfaceDescriptor, method_Id, id, localProxyID, this);
	}

	@Override
	public void onActivationCodeAvailable(String p1,String p2) {
		com.poly.polyos.zoom.IZoomExtensionsListener localService = (com.poly.polyos.zoom.IZoomExtensionsListener)
			rpcHandler.findLocal(new rpc.RpcRequest(com.poly.polyos.zoom.IZoomExtensionsListener.class, 
				METHOD_onActivationCodeAvailable_2, null));
		if(localService != null) {
			try {
				localService.onActivationCodeAvailable(p1,p2);
				return;
			} catch (rpc.RpcRequest.ProxyCallException pce) {
			}
		}
		java.lang.String methodName = "onActivationCodeAvailable";
		int method_Id = METHOD_onActivationCodeAvailable_2;
		java.lang.String __interfaceDescriptor = "com.poly.polyos.zoom.IZoomExtensionsListener";
		JsonCodec.JsonObjectBuilder jBuilder = jsonify.newObject();
		int id = idGenerator.incrementAndGet();
		int localProxyID = super.hashCode();
		jBuilder.putString("jsonrpc", "2.0");
		jBuilder.putString("method", methodName);
		jBuilder.putString("interface", __interfaceDescriptor);
		jBuilder.put("method_id", method_Id);
		jBuilder.put("ins_id", localProxyID);
		jBuilder.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID != null) {
			jBuilder.put("r_handler_id", remoteHandlerID);
		}
		if(remoteID != null) {
			jBuilder.put("remote_id", remoteID);
		}
		JsonCodec.JsonObjectBuilder params = jsonify.newObject();
		params.put("activationCode", jsonify.toJson((Object) p1));
		// The second argument of this overload goes under deviceID.
		params.put("deviceID", jsonify.toJson((Object) p2));
		jBuilder.put("params", params);
		jBuilder.put("id", id);
		Map<String, String> extras = rpcHandler.getExtras();
		if(extras != null) {
			for(String entry : extras.keySet()) {
				jBuilder.put(entry, extras.get(entry));
			}
		}
		if(customExtras != null) {
			for(String entry : customExtras.keySet()) {
				jBuilder.put(entry, customExtras.get(entry));
			}
		}
		rpcHandler.callOneWay(jBuilder.build(), __interfaceDescriptor, method_Id, id, localProxyID, this);
	}

	/**
	 * The map is held as given and read at each send, not copied.
	 */
	public void setRPCfyCustomExtras(Map<String, String> extras) {
		customExtras = extras;
	}

	public void setRPCRemoteListener(rpc.RpcProxy.RemoteListener remoteError) {
		this.remoteListener = remoteError;
	}

	/**
	 * Example: error code -32000 gives REMOTE_EXCEPTION with the remote exception name and message
	 * joined by a space; -32001 gives REMOTE_STUB_NOT_FOUND with the text Remote stub not found;
	 * any other code is reported as REMOTE_STUB_NOT_FOUND carrying the exception name and message.
	 */
	@Override
	public void onRPCOneWayResult(String data) {
		if(remoteListener != null) {
			String errorObject = jsonify.getField(data, "error");
			// Results without an error field are dropped without a callback.
			if(errorObject != null) {
				int code = jsonify.getValue(errorObject, "code", int.class);
				String errorMessage = (code == -32001 ? "Remote stub not found": 
					 jsonify.getValue(errorObject, "exception", String.class) + " " + jsonify.getValue(errorObject, "message", String.class));
				int methodId = jsonify.getValue(data, "method_id", int.class);
				remoteListener.onError(this, methodId, new rpc.RpcError((code == -32000 ? 
					rpc.RpcError.RpcErrorType.REMOTE_EXCEPTION: rpc.RpcError.RpcErrorType.REMOTE_STUB_NOT_FOUND), errorMessage));
			}
		}
	}

	@Override
	public int hashCode() {
		// Returns remoteID when set, otherwise the identity hash.
		return remoteID != null? remoteID: super.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		// Two proxies are equal when their hashCodes match, which means the same remoteID, or the
		// same object when neither has one.
		return o instanceof IZoomExtensionsListener_JsonRpcProxy && o.hashCode() == hashCode();
	}

	@Override
	public String toString() {
		// Uses the identity hash, so the text stays the same whether or not remoteID is set.
		return "IZoomExtensionsListener_RpcProxy [" + super.hashCode() + ":" + remoteHandlerID + ":" + remoteID + "]";
	}
}
