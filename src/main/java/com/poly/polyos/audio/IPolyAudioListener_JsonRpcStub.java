/*
 * Receives JSON-RPC calls for the audio listener, runs them on a local implementation and returns
 * the JSON response string. The constructor fixes the stub id from the listener's hash and
 * registers the stub with the handler, so it can be found as soon as it is built. onRPCCall copies
 * addressing fields from the request and publishes the request's fields to the handler as extras.
 * It then decodes arguments by method number, calls the service the handler resolves (or the
 * wrapped one), and keeps the request marked as current while that call runs. Any thrown exception
 * becomes a -32000 error object in the response.
 */
package com.poly.polyos.audio;

import rpc.JsonCodec;
import rpc.JsonCodec.JsonObjectBuilder;
import rpc.JsonCodec.JsonObjectReader;
import rpc.JsonRpcStub;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.util.HashMap;
import java.util.Map;

public class IPolyAudioListener_JsonRpcStub implements JsonRpcStub {

	/**
	 * Same numbers as the proxy's constants; onRPCCall switches on them.
	 */
	public static final int METHOD_onMicrophoneNotReady_2 = 2;

	public static final int METHOD_onMicrophoneReady_1 = 1;

	public static final int METHOD_onMuteChanged_0 = 0;

	public static final int METHOD_onVolumeChanged_3 = 3;

	/**
	 * Protected so subclasses can reach it; also the fallback when the handler resolves no
	 * service.
	 */
	protected IPolyAudioListener service;
	private JsonCodec jsonify;
	private Integer remoteID;
	private RpcHandler rpcHandler;

	public IPolyAudioListener_JsonRpcStub(RpcHandler rpcHandler,
			IPolyAudioListener service) {
		this(rpcHandler, service, new DefaultJsonCodec());
	}

	public IPolyAudioListener_JsonRpcStub(RpcHandler handler,
			IPolyAudioListener listener, JsonCodec jsonify) {

		this.rpcHandler = handler;
		this.jsonify = jsonify;
		this.service = listener;
		// getStubId reports this value, fixed at construction from the listener's hashCode.
		this.remoteID = listener.hashCode();

		// Called after all fields are set, so the handler sees a fully populated stub even though
		// the constructor has not returned.
		handler.registerStub(this);
	}

	@Override
	public String onRPCCall(int methodId, String param) {
		JsonObjectBuilder builder = jsonify.newObject();
		Map<String, String> customParams = null;

		builder.putString("jsonrpc", "2.0");
		builder.putString("interface", getStubInterfaceName());
		builder.put("method_id", methodId);
		// Echoes the request's id into the response.
		builder.put("id", jsonify.getValue(param, "id", int.class));

		if (jsonify.getField(param, "ins_id") != null) {
			builder.put("ins_id", jsonify.getValue(
							param, "ins_id", int.class));
		}
		// The caller's handler_id comes back as r_handler_id and this handler's hash becomes
		// handler_id, the reverse of the fields the proxy sends.
		if (jsonify.getField(param, "handler_id") != null) {
			builder.put(
					"r_handler_id",
					jsonify.getValue(
							param, "handler_id", int.class));
		}

		builder.put("handler_id", rpcHandler.hashCode());

		{
			// custom_ extras are echoed back in the response
			JsonObjectReader reader = jsonify.newObjectReader(param);
			// Every request field, protocol fields included, is stored on the handler as extras,
			// but only keys starting with custom_ are echoed into the response; e.g. a request
			// with custom_trace set to abc returns custom_trace set to abc.
			if (reader.keys() != null) {
				Map<String, String> extras = new HashMap<String, String>();
				for (String key : reader.keys()) {
					String extra = reader.getValue(key);
					extras.put(key, extra);
					if (key.startsWith("custom_")) {
						if (customParams == null) {
							customParams = new HashMap<String, String>();
						}
						builder.put(key, extra);
						customParams.put(key, extra);
					}
				}
				rpcHandler.setExtras(extras);
			}
		}

		RpcRequest<IPolyAudioListener> request = null;

		try {
			// Unknown method numbers reach default and yield a response with neither result nor
			// error.
			switch (methodId) {

			case METHOD_onMuteChanged_0: {
				String params = jsonify.getField(param, "params");

				// Reads params.mute, the key the proxy writes.
				boolean muted = jsonify.getValue(params, "mute", boolean.class);

				IPolyAudioListener service = this.service;
				request = new RpcRequest<IPolyAudioListener>(
						IPolyAudioListener.class, METHOD_onMuteChanged_0, null);
				{
					service = (IPolyAudioListener) rpcHandler
							.resolveService(request);
					// The handler may resolve a different instance for this request; the wrapped
					// listener is used when it returns null.
					if (null == service) {
						service = this.service;
					}
					// The instance id is the hash of the service actually invoked, not necessarily
					// the wrapped one.
					request.setInstanceId(service.hashCode());

					// The hook runs before the request becomes current and before the service is
					// called.
					onDispatchTransaction(request);
					rpcHandler.setCurrentRequest(request, param);
					service.onMuteChanged(muted);

					// An empty string marks success for these void callbacks.
					builder.putString("result", "");

					// This break sits inside the inner block but still leaves the switch, so cases
					// do not fall through.
					break;
				}
			}

			case METHOD_onMicrophoneReady_1: {
				String params = jsonify.getField(param, "params");

				IPolyAudioListener service = this.service;
				request = new RpcRequest<IPolyAudioListener>(
						IPolyAudioListener.class,
						METHOD_onMicrophoneReady_1, null);
				{
					service = (IPolyAudioListener) rpcHandler
							.resolveService(request);
					if (null == service) {
						service = this.service;
					}
					request.setInstanceId(service.hashCode());

					onDispatchTransaction(request);
					rpcHandler.setCurrentRequest(request, param);
					service.onMicrophoneReady();

					builder.putString("result", "");

					break;
				}
			}

			case METHOD_onMicrophoneNotReady_2: {
				String params = jsonify.getField(param, "params");

				IPolyAudioListener service = this.service;
				request = new RpcRequest<IPolyAudioListener>(
						IPolyAudioListener.class,
						METHOD_onMicrophoneNotReady_2, null);
				{
					service = (IPolyAudioListener) rpcHandler
							.resolveService(request);
					if (null == service) {
						service = this.service;
					}
					request.setInstanceId(service.hashCode());

					onDispatchTransaction(request);
					rpcHandler.setCurrentRequest(request, param);
					service.onMicrophoneNotReady();

					builder.putString("result", "");

					break;
				}
			}

			case METHOD_onVolumeChanged_3: {
				String params = jsonify.getField(param, "params");

				int volume = jsonify.getValue(params, "volume", int.class);

				IPolyAudioListener service = this.service;
				request = new RpcRequest<IPolyAudioListener>(
						IPolyAudioListener.class, METHOD_onVolumeChanged_3, null);
				{
					service = (IPolyAudioListener) rpcHandler
							.resolveService(request);
					if (null == service) {
						service = this.service;
					}
					request.setInstanceId(service.hashCode());

					onDispatchTransaction(request);
					rpcHandler.setCurrentRequest(request, param);
					service.onVolumeChanged(volume);

					builder.putString("result", "");

					break;
				}
			}

			default:
				break;
			}
		} catch (Throwable e) {
			// Any Throwable from parsing or from the callback becomes code -32000, which the proxy
			// maps to REMOTE_EXCEPTION; the message may be null.
			JsonObjectBuilder error = jsonify.newObject();

			error.put("code", -32000);
			error.putString("message", e.getMessage());
			error.putString("exception", e.getClass().getName());

			builder.put("error", error);
		}

		// request is still null for an unknown method number or a failure before it was created;
		// otherwise the current request is cleared, even after an exception.
		if (request != null) {
			rpcHandler.setCurrentRequest(
					request, null);
		}

		return builder.build();
	}

	@Override
	public String getStubInterfaceName() {
		return IPolyAudioListener.class.getName();
	}

	@Override
	public int getStubId() {
		return remoteID;
	}

	@Override
	public Object getService() {
		return service;
	}

	@Override
	public String toString() {
		return "IPolyAudioListener_JsonRpcStub [" + this.remoteID + ":"
				+ rpcHandler.hashCode() + "]";
	}


	/**
	 * Empty hook for subclasses, called with each request just before the service runs.
	 */
	public void onDispatchTransaction(RpcRequest request) {

	}
}
