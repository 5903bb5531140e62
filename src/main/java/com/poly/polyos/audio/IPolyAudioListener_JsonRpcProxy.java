/*
 * Implements the audio listener callbacks by sending each one either to a local implementation
 * found through the RPC handler or, if there is none, as a one-way JSON-RPC request through that
 * handler. Every callback takes the same path: ask the handler for a local service; otherwise
 * build a request object with protocol, method name and number, this instance's identity hash, the
 * handler's hash, optional remote addressing ids, the arguments, a fresh command id and any extra
 * key/value pairs. The finished string then goes to callOneWay with this proxy as the callback
 * target. Errors reported back for a one-way call arrive in onRPCOneWayResult and are passed to
 * the registered remote listener, if any.
 */
package com.poly.polyos.audio;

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

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IPolyAudioListener_JsonRpcProxy implements IPolyAudioListener, RpcProxy {

	/**
	 * Sent as method_id; the stub switches on the same numbers, so these must stay in step with
	 * its constants.
	 */
	public static final int METHOD_onMicrophoneNotReady_2 = 2;

	public static final int METHOD_onMicrophoneReady_1 = 1;

	public static final int METHOD_onMuteChanged_0 = 0;

	public static final int METHOD_onVolumeChanged_3 = 3;

	/**
	 * Command counter shared by all four callbacks of this proxy; incrementAndGet makes the first
	 * id 1 and keeps ids distinct when calls come from several threads.
	 */
	private AtomicInteger idGenerator = new AtomicInteger(0);
	/**
	 * Extra top-level fields added to every outgoing request after the handler's extras; null
	 * means none are added.
	 */
	private Map<String, String> customExtras;
	private JsonCodec jsonify;
	/**
	 * Receives errors decoded in onRPCOneWayResult; while it is null those results are ignored.
	 */
	private RemoteListener remoteListener;
	private RpcHandler rpcHandler;
	/**
	 * When non-null, sent as remote_id and also returned by hashCode, so two proxies built with
	 * the same remote id compare equal.
	 */
	private Integer remoteID;
	/**
	 * When non-null, sent as r_handler_id on each request; null leaves the field out.
	 */
	private Integer remoteHandlerID;

	/**
	 * The other constructors all delegate here; null ids just omit the matching fields from
	 * requests.
	 */
	public IPolyAudioListener_JsonRpcProxy(RpcHandler rpcHandler,
			JsonCodec jsonify, Integer remoteID, Integer handlerID) {
		this.rpcHandler = rpcHandler;
		this.jsonify = jsonify;
		this.remoteID = remoteID;
		this.remoteHandlerID = handlerID;
	}

	/**
	 * Uses a DefaultJsonCodec and no remote or handler id.
	 */
	public IPolyAudioListener_JsonRpcProxy(RpcHandler rpcHandler) {
		this(rpcHandler, new DefaultJsonCodec());
	}

	public IPolyAudioListener_JsonRpcProxy(RpcHandler rpcHandler,
			JsonCodec jsonify) {
		this(rpcHandler, jsonify, null);
	}

	public IPolyAudioListener_JsonRpcProxy(RpcHandler rpcHandler,
			JsonCodec jsonify, final Integer remoteID) {
		this(rpcHandler, jsonify, remoteID, null);
	}

	@Override
	public void onMuteChanged(boolean muted) {
		// Call the local implementation directly when the handler has one
		IPolyAudioListener service = (IPolyAudioListener) rpcHandler.findLocal(
				new RpcRequest<IPolyAudioListener>(IPolyAudioListener.class,
						METHOD_onMuteChanged_0, null));
		// A non-null result means the callee is reachable locally, so it is called directly and no
		// JSON is built; a ProxyCallException thrown by it is swallowed and the call falls through
		// to the remote path.
		if (service != null) {
			try {
				service.onMuteChanged(muted);
				return;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder builder = jsonify.newObject();
		int cmdId = idGenerator.incrementAndGet();
		// Object's identity hash rather than this.hashCode(), so ins_id and the callOneWay
		// argument name this proxy instance even when remoteID overrides hashCode.
		int hashCode = super.hashCode();

		builder.putString("jsonrpc", "2.0");
		builder.putString("method", "onMuteChanged");
		builder.putString("interface", "com.poly.polyos.audio.IPolyAudioListener");
		builder.put("method_id", METHOD_onMuteChanged_0);
		builder.put("ins_id", hashCode);
		builder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null) {
			builder.put("r_handler_id", remoteHandlerID);
		}
		if (remoteID != null) {
			builder.put("remote_id", remoteID);
		}
		{
			JsonObjectBuilder params = jsonify.newObject();

			// The key is mute, not muted; the stub reads params.mute, so both sides must change
			// together.
			params.put("mute", jsonify.toJson(muted));

			builder.put("params", params);
		}

		// Added after params, so a request carries a new id from idGenerator on every call.
		builder.put("id", cmdId);

		// Handler extras are put first and custom extras after them, each as a top-level field
		// next to the protocol fields.
		Map<String, String> handlerExtras = rpcHandler.getExtras();
		if (handlerExtras != null) {
			for (String key : handlerExtras.keySet()) {
				builder.put(key, handlerExtras.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				builder.put(key, customExtras.get(key));
			}
		}

		String jsonRpcRequest = builder.build();
		// One-way: nothing comes back here, and error responses are routed to onRPCOneWayResult on
		// the proxy passed as the last argument.
		rpcHandler.callOneWay(jsonRpcRequest,
				"com.poly.polyos.audio.IPolyAudioListener",
				METHOD_onMuteChanged_0, cmdId, hashCode, this);
		return;
	}

	@Override
	public void onMicrophoneReady() {
		IPolyAudioListener service = (IPolyAudioListener) rpcHandler.findLocal(
				new RpcRequest<IPolyAudioListener>(IPolyAudioListener.class,
						METHOD_onMicrophoneReady_1, null));
		if (service != null) {
			try {
				service.onMicrophoneReady();
				return;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder builder = jsonify.newObject();
		int cmdId = idGenerator.incrementAndGet();
		int hashCode = super.hashCode();

		builder.putString("jsonrpc", "2.0");
		builder.putString("method", "onMicrophoneReady");
		builder.putString("interface", "com.poly.polyos.audio.IPolyAudioListener");
		builder.put("method_id", METHOD_onMicrophoneReady_1);
		builder.put("ins_id", hashCode);
		builder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null) {
			builder.put("r_handler_id", remoteHandlerID);
		}
		if (remoteID != null) {
			builder.put("remote_id", remoteID);
		}
		{
			// No arguments, yet an empty params object is still sent so the request has the same
			// shape as the others.
			JsonObjectBuilder params = jsonify.newObject();

			builder.put("params", params);
		}

		builder.put("id", cmdId);

		Map<String, String> handlerExtras = rpcHandler.getExtras();
		if (handlerExtras != null) {
			for (String key : handlerExtras.keySet()) {
				builder.put(key, handlerExtras.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				builder.put(key, customExtras.get(key));
			}
		}

		String jsonRpcRequest = builder.build();
		rpcHandler.callOneWay(jsonRpcRequest,
				"com.poly.polyos.audio.IPolyAudioListener",
				METHOD_onMicrophoneReady_1, cmdId, hashCode, this);
		return;
	}

	@Override
	public void onMicrophoneNotReady() {
		IPolyAudioListener service = (IPolyAudioListener) rpcHandler.findLocal(
				new RpcRequest<IPolyAudioListener>(IPolyAudioListener.class,
						METHOD_onMicrophoneNotReady_2, null));
		if (service != null) {
			try {
				service.onMicrophoneNotReady();
				return;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder builder = jsonify.newObject();
		int cmdId = idGenerator.incrementAndGet();
		int hashCode = super.hashCode();

		builder.putString("jsonrpc", "2.0");
		builder.putString("method", "onMicrophoneNotReady");
		builder.putString("interface", "com.poly.polyos.audio.IPolyAudioListener");
		builder.put("method_id", METHOD_onMicrophoneNotReady_2);
		builder.put("ins_id", hashCode);
		builder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null) {
			builder.put("r_handler_id", remoteHandlerID);
		}
		if (remoteID != null) {
			builder.put("remote_id", remoteID);
		}
		{
			JsonObjectBuilder params = jsonify.newObject();

			builder.put("params", params);
		}

		builder.put("id", cmdId);

		Map<String, String> handlerExtras = rpcHandler.getExtras();
		if (handlerExtras != null) {
			for (String key : handlerExtras.keySet()) {
				builder.put(key, handlerExtras.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				builder.put(key, customExtras.get(key));
			}
		}

		String jsonRpcRequest = builder.build();
		rpcHandler.callOneWay(jsonRpcRequest,
				"com.poly.polyos.audio.IPolyAudioListener",
				METHOD_onMicrophoneNotReady_2, cmdId, hashCode, this);
		return;
	}

	@Override
	public void onVolumeChanged(int volume) {
		IPolyAudioListener service = (IPolyAudioListener) rpcHandler.findLocal(
				new RpcRequest<IPolyAudioListener>(IPolyAudioListener.class,
						METHOD_onVolumeChanged_3, null));
		if (service != null) {
			try {
				service.onVolumeChanged(volume);
				return;
			} catch (ProxyCallException e) {
			}
		}
		JsonObjectBuilder builder = jsonify.newObject();
		int cmdId = idGenerator.incrementAndGet();
		int hashCode = super.hashCode();

		builder.putString("jsonrpc", "2.0");
		builder.putString("method", "onVolumeChanged");
		builder.putString("interface", "com.poly.polyos.audio.IPolyAudioListener");
		builder.put("method_id", METHOD_onVolumeChanged_3);
		builder.put("ins_id", hashCode);
		builder.put("handler_id", rpcHandler.hashCode());
		if (remoteHandlerID != null) {
			builder.put("r_handler_id", remoteHandlerID);
		}
		if (remoteID != null) {
			builder.put("remote_id", remoteID);
		}
		{
			JsonObjectBuilder params = jsonify.newObject();

			// The volume is sent as given, with no range check on this side.
			params.put("volume", jsonify.toJson(volume));

			builder.put("params", params);
		}

		builder.put("id", cmdId);

		Map<String, String> handlerExtras = rpcHandler.getExtras();
		if (handlerExtras != null) {
			for (String key : handlerExtras.keySet()) {
				builder.put(key, handlerExtras.get(key));
			}
		}
		if (customExtras != null) {
			for (String key : customExtras.keySet()) {
				builder.put(key, customExtras.get(key));
			}
		}

		String jsonRpcRequest = builder.build();
		rpcHandler.callOneWay(jsonRpcRequest,
				"com.poly.polyos.audio.IPolyAudioListener",
				METHOD_onVolumeChanged_3, cmdId, hashCode, this);
		return;
	}

	@Override
	public int hashCode() {
		// Example: remoteID 7 gives 7 for every proxy built with it; without a remoteID the
		// identity hash is used.
		return remoteID != null ? remoteID : super.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		// Equality rests only on hashCode, so proxies sharing a remoteID are equal; without one it
		// follows the identity hash.
		return (o instanceof IPolyAudioListener_JsonRpcProxy)
				&& (o.hashCode() == hashCode());
	}

	/**
	 * Stores the given map itself; it is read on every later call, so later changes to it show up
	 * in later requests.
	 */
	public void setRPCfyCustomExtras(Map<String, String> customExtras) {
		this.customExtras = customExtras;
	}

	public void setRPCRemoteListener(RemoteListener listener) {
		this.remoteListener = listener;
	}

	@Override
	public void onRPCOneWayResult(String result) {
		// Results without an error field, or arriving while no listener is set, are ignored.
		if (remoteListener != null) {
			String error = jsonify.getField(result, "error");
			if (error != null) {
				int code = jsonify.getValue(error, "code", int.class);
				// Code -32001 gets a fixed text; any other code joins the error's exception and
				// message fields, e.g. exception java.lang.IllegalStateException with message busy
				// becomes "java.lang.IllegalStateException busy".
				String exception = code == -32001 ? "Remote stub not found"
						: ((String) jsonify.getValue(error, "exception", String.class)
								+ " " + (String) jsonify.getValue(error, "message",
								String.class));
				// Only -32000 maps to REMOTE_EXCEPTION; every other code, -32001 included, is
				// reported as REMOTE_STUB_NOT_FOUND, with the method number read from the result's
				// method_id.
				remoteListener
						.onError(this, jsonify.getValue(result, "method_id", int.class),
								new RpcError(
										code == -32000 ? RpcErrorType.REMOTE_EXCEPTION
												: RpcErrorType.REMOTE_STUB_NOT_FOUND,
										exception));
			}
		}
	}

	public String toString() {
		// Shows the identity hash, the remote handler id and the remote id, each possibly null for
		// the ids.
		return "IPolyAudioListener_RpcProxy [" + super.hashCode() + ":"
				+ remoteHandlerID + ":" + remoteID + "]";
	}

}
