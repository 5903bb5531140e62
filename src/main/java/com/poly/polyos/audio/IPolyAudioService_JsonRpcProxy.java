/*
 * Implements IPolyAudioService as a client proxy that forwards each call through an RpcHandler as
 * a JSON-RPC style message. Every method first asks the handler for a local implementation with
 * findLocal and calls it directly. If there is none, or that call throws ProxyCallException, it
 * builds a message with routing fields, parameters, a per-proxy request id and extra keys, then
 * sends it. Methods that return a value block on call and decode "result". Void methods use
 * callOneWay with this proxy as the callback, so their errors arrive later through
 * onRPCOneWayResult.
 */
package com.poly.polyos.audio;

import rpc.JsonCodec;
import rpc.RpcError;
import rpc.RpcHandler;
import rpc.RpcProxy;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IPolyAudioService_JsonRpcProxy implements IPolyAudioService, RpcProxy{

	/**
	 * Numeric method ids, one per interface method in declaration order. They are sent as
	 * "method_id" and passed to findLocal, call and callOneWay, and onRPCOneWayResult reads the
	 * same id back to report which call failed.
	 */
	public static final int METHOD_muteMicrophone_0 = 0;
	public static final int METHOD_isMicrophoneMuted_1 = 1;
	public static final int METHOD_isMicrophoneReady_2 = 2;
	public static final int METHOD_registerAudioListener_3 = 3;
	public static final int METHOD_unRegisterAudioListener_4 = 4;
	public static final int METHOD_getVolume_5 = 5;
	public static final int METHOD_setVolume_6 = 6;

	/**
	 * Codec used both to build outgoing messages and to read fields out of response strings.
	 */
	private JsonCodec jsonify;
	private RpcHandler rpcHandler;
	/**
	 * When non-null, sent as "remote_id" on every request and returned by hashCode, so it also
	 * decides equality between proxies.
	 */
	private Integer remoteID;
	/**
	 * Sent as "r_handler_id" only when non-null; otherwise the key is left out of the message.
	 */
	private Integer remoteHandlerID;
	/**
	 * Per-proxy request counter starting at 0, so the first request gets id 1. Because it is
	 * atomic, concurrent calls on the same proxy still get distinct ids.
	 */
	private AtomicInteger idGenerator;

	/**
	 * Receives errors reported for one-way calls; while it is null those error responses are
	 * dropped.
	 */
	private RpcProxy.RemoteListener remoteListener;
	/**
	 * Extra top-level keys copied into every message after the handler's extras, so they are
	 * written last.
	 */
	private Map<String, String> customExtras;

	/**
	 * Uses a DefaultJsonCodec with no remote or remote handler id; both fields stay null and their
	 * keys are omitted.
	 */
	public IPolyAudioService_JsonRpcProxy(RpcHandler handler){
		this(handler,new DefaultJsonCodec());
	}

	public IPolyAudioService_JsonRpcProxy(RpcHandler handler, JsonCodec codec){
		this(handler, codec, null);
	}

	public IPolyAudioService_JsonRpcProxy(RpcHandler handler, JsonCodec codec, Integer remoteID){
		this(handler, codec, remoteID, null);
	}

	/**
	 * All shorter constructors end here; none of them checks the handler or codec for null.
	 */
	public IPolyAudioService_JsonRpcProxy(RpcHandler handler, JsonCodec codec, Integer remoteID, Integer remoteHandlerID){
		this.idGenerator = new AtomicInteger(0);
		this.rpcHandler = handler;
		this.jsonify = codec;
		this.remoteID = remoteID;
		this.remoteHandlerID = remoteHandlerID;
	}

	@Override
	public boolean muteMicrophone(boolean mute){

		// A local implementation is preferred over the wire. A ProxyCallException from it is
		// swallowed on purpose, so the call falls through and is sent remotely instead.
		Object stub = this.rpcHandler.findLocal(new RpcRequest(IPolyAudioService.class, METHOD_muteMicrophone_0, null));
		if (stub!=null){
			try{
				return ((IPolyAudioService)stub).muteMicrophone(mute);

			}catch (RpcRequest.ProxyCallException ex){
			}
		}

		// build message
		JsonCodec.JsonObjectBuilder message = this.jsonify.newObject();

		// Fresh id for this request, also passed to call so the handler can pair the response with
		// it.
		int id = idGenerator.incrementAndGet();

		// super.hashCode is Object's identity hash, not the overridden hashCode, so "ins_id"
		// identifies this proxy instance even when remoteID is set.
		final int instance_id = super.hashCode();
		message.putString("jsonrpc", "2.0");
		message.putString("method", "muteMicrophone");
		message.putString("interface", "com.poly.polyos.audio.IPolyAudioService");
		message.put("method_id", METHOD_muteMicrophone_0);
		message.put("ins_id", instance_id);

		// add the exporter handler id
		message.put("handler_id", this.rpcHandler.hashCode());
				// Both routing ids are optional; a null value omits the key rather than writing a
				// null.
				if (remoteHandlerID != null){
			message.put("r_handler_id",remoteHandlerID);
		}

		if (remoteID != null){
			message.put("remote_id",remoteID);
		}

		// add parameters
		JsonCodec.JsonObjectBuilder params = this.jsonify.newObject();

		// Each argument is encoded with the codec and stored under its parameter name inside
		// "params".
		params.put("mute", this.jsonify.toJson(mute));

		message.put("params", params);
		message.put("id", id);

		// add the preserved extras
		Map<String, String> extras = this.rpcHandler.getExtras();
		// Handler-wide extras become top-level keys of the message, not entries inside "params".
		if(extras != null){
			for(String key : extras.keySet()){
				message.put(key, extras.get(key));
			}
		}

		// add extras
		if(this.customExtras != null){
			// Custom extras come after the handler's extras, so they are put later than any key
			// with the same name.
			for(String key : this.customExtras.keySet()){
				message.put(key, this.customExtras.get(key));
			}
		}

		// send message (blocking)
		String json_response = this.rpcHandler.call(message.build(),"com.poly.polyos.audio.IPolyAudioService", METHOD_muteMicrophone_0 , id, instance_id);

		// check for exceptions
		final String exception = this.jsonify.getField(json_response, "error");
		// An "error" member in the response turns into a RuntimeException. Its message is the raw
		// text of the error's "message" field as returned by getField.
		if (exception!=null){
			final String ex_type = this.jsonify.getValue(exception, "exception", String.class);
			final String ex_message = this.jsonify.getValue(exception, "message", String.class);
			throw new RuntimeException(this.jsonify.getField(exception,"message"));
		}

		// get result
		final boolean result = this.jsonify.getValue(json_response,"result", boolean.class);

		// Reached only when the response has no "error" member; the value is "result" decoded as
		// boolean.
		return result;
	}

	@Override
	public boolean isMicrophoneMuted(){

		// Same local-first lookup as muteMicrophone. With no arguments, the "params" object below
		// stays empty.
		Object stub = this.rpcHandler.findLocal(new RpcRequest(IPolyAudioService.class, METHOD_isMicrophoneMuted_1, null));
		if (stub!=null){
			try{
				return ((IPolyAudioService)stub).isMicrophoneMuted();

			}catch (RpcRequest.ProxyCallException ex){
			}
		}

		// build message
		JsonCodec.JsonObjectBuilder message = this.jsonify.newObject();

		int id = idGenerator.incrementAndGet();

		final int instance_id = super.hashCode();
		message.putString("jsonrpc", "2.0");
		message.putString("method", "isMicrophoneMuted");
		message.putString("interface", "com.poly.polyos.audio.IPolyAudioService");
		message.put("method_id", METHOD_isMicrophoneMuted_1);
		message.put("ins_id", instance_id);

		// add the exporter handler id
		message.put("handler_id", this.rpcHandler.hashCode());
				if (remoteHandlerID != null){
			message.put("r_handler_id",remoteHandlerID);
		}

		if (remoteID != null){
			message.put("remote_id",remoteID);
		}

		// add parameters
		JsonCodec.JsonObjectBuilder params = this.jsonify.newObject();

		message.put("params", params);
		message.put("id", id);

		// add the preserved extras
		Map<String, String> extras = this.rpcHandler.getExtras();
		if(extras != null){
			for(String key : extras.keySet()){
				message.put(key, extras.get(key));
			}
		}

		// add extras
		if(this.customExtras != null){
			for(String key : this.customExtras.keySet()){
				message.put(key, this.customExtras.get(key));
			}
		}

		// send message (blocking)
		String json_response = this.rpcHandler.call(message.build(),"com.poly.polyos.audio.IPolyAudioService", METHOD_isMicrophoneMuted_1 , id, instance_id);

		// check for exceptions
		final String exception = this.jsonify.getField(json_response, "error");
		// Remote failures surface here as RuntimeException, the same way as in every blocking
		// method of this class.
		if (exception!=null){
			final String ex_type = this.jsonify.getValue(exception, "exception", String.class);
			final String ex_message = this.jsonify.getValue(exception, "message", String.class);
			throw new RuntimeException(this.jsonify.getField(exception,"message"));
		}

		// get result
		final boolean result = this.jsonify.getValue(json_response,"result", boolean.class);

		return result;
	}

	@Override
	public boolean isMicrophoneReady(){

		// No-argument query; follows the same local-first, then blocking-call path as
		// isMicrophoneMuted.
		Object stub = this.rpcHandler.findLocal(new RpcRequest(IPolyAudioService.class, METHOD_isMicrophoneReady_2, null));
		if (stub!=null){
			try{
				return ((IPolyAudioService)stub).isMicrophoneReady();

			}catch (RpcRequest.ProxyCallException ex){
			}
		}

		// build message
		JsonCodec.JsonObjectBuilder message = this.jsonify.newObject();

		int id = idGenerator.incrementAndGet();

		final int instance_id = super.hashCode();
		message.putString("jsonrpc", "2.0");
		message.putString("method", "isMicrophoneReady");
		message.putString("interface", "com.poly.polyos.audio.IPolyAudioService");
		message.put("method_id", METHOD_isMicrophoneReady_2);
		message.put("ins_id", instance_id);

		// add the exporter handler id
		message.put("handler_id", this.rpcHandler.hashCode());
				if (remoteHandlerID != null){
			message.put("r_handler_id",remoteHandlerID);
		}

		if (remoteID != null){
			message.put("remote_id",remoteID);
		}

		// add parameters
		JsonCodec.JsonObjectBuilder params = this.jsonify.newObject();

		message.put("params", params);
		message.put("id", id);

		// add the preserved extras
		Map<String, String> extras = this.rpcHandler.getExtras();
		if(extras != null){
			for(String key : extras.keySet()){
				message.put(key, extras.get(key));
			}
		}

		// add extras
		if(this.customExtras != null){
			for(String key : this.customExtras.keySet()){
				message.put(key, this.customExtras.get(key));
			}
		}

		// send message (blocking)
		String json_response = this.rpcHandler.call(message.build(),"com.poly.polyos.audio.IPolyAudioService", METHOD_isMicrophoneReady_2 , id, instance_id);

		// check for exceptions
		final String exception = this.jsonify.getField(json_response, "error");
		if (exception!=null){
			final String ex_type = this.jsonify.getValue(exception, "exception", String.class);
			final String ex_message = this.jsonify.getValue(exception, "message", String.class);
			throw new RuntimeException(this.jsonify.getField(exception,"message"));
		}

		// get result
		final boolean result = this.jsonify.getValue(json_response,"result", boolean.class);

		return result;
	}

	@Override
	public void registerAudioListener(final IPolyAudioListener listener){

		// For void methods a successful local call returns at once, and no message is built or
		// sent.
		Object stub = this.rpcHandler.findLocal(new RpcRequest(IPolyAudioService.class, METHOD_registerAudioListener_3, null));
		if (stub!=null){
			try{
				((IPolyAudioService)stub).registerAudioListener(listener);
				return;

			}catch (RpcRequest.ProxyCallException ex){
			}
		}

		// build message
		JsonCodec.JsonObjectBuilder message = this.jsonify.newObject();

		int id = idGenerator.incrementAndGet();

		final int instance_id = super.hashCode();
		message.putString("jsonrpc", "2.0");
		message.putString("method", "registerAudioListener");
		message.putString("interface", "com.poly.polyos.audio.IPolyAudioService");
		message.put("method_id", METHOD_registerAudioListener_3);
		message.put("ins_id", instance_id);

		// add the exporter handler id
		message.put("handler_id", this.rpcHandler.hashCode());
				if (remoteHandlerID != null){
			message.put("r_handler_id",remoteHandlerID);
		}

		if (remoteID != null){
			message.put("remote_id",remoteID);
		}

		// add parameters
		JsonCodec.JsonObjectBuilder params = this.jsonify.newObject();

		// A null listener sends "params" without a "listener" key. A non-null listener is exported
		// by registering an IPolyAudioListener_JsonRpcStub once, only if findStub has none yet. It
		// is then referred to by its hashCode, so later calls with the same listener reuse the
		// existing stub.
		if (listener!=null){
			if (this.rpcHandler.findStub(listener) == null){
				IPolyAudioListener_JsonRpcStub _stub = new IPolyAudioListener_JsonRpcStub(this.rpcHandler, listener, this.jsonify); 
				this.rpcHandler.registerStub(_stub);
			}
			params.put("listener", listener.hashCode());
		}

		message.put("params", params);
		message.put("id", id);

		// add the preserved extras
		Map<String, String> extras = this.rpcHandler.getExtras();
		if(extras != null){
			for(String key : extras.keySet()){
				message.put(key, extras.get(key));
			}
		}

		// add extras
		if(this.customExtras != null){
			for(String key : this.customExtras.keySet()){
				message.put(key, this.customExtras.get(key));
			}
		}

		// send message (non-blocking) -> RemoteListener
		this.rpcHandler.callOneWay(message.build(),"com.poly.polyos.audio.IPolyAudioService", METHOD_registerAudioListener_3 , id, instance_id,this);

		// Returns without waiting for a response; any error goes to onRPCOneWayResult and then to
		// remoteListener.
		return;
	}

	@Override
	public void unRegisterAudioListener(final IPolyAudioListener listener){

		// Unregistering also goes local-first; a ProxyCallException falls back to the remote path
		// below.
		Object stub = this.rpcHandler.findLocal(new RpcRequest(IPolyAudioService.class, METHOD_unRegisterAudioListener_4, null));
		if (stub!=null){
			try{
				((IPolyAudioService)stub).unRegisterAudioListener(listener);
				return;

			}catch (RpcRequest.ProxyCallException ex){
			}
		}

		// build message
		JsonCodec.JsonObjectBuilder message = this.jsonify.newObject();

		int id = idGenerator.incrementAndGet();

		final int instance_id = super.hashCode();
		message.putString("jsonrpc", "2.0");
		message.putString("method", "unRegisterAudioListener");
		message.putString("interface", "com.poly.polyos.audio.IPolyAudioService");
		message.put("method_id", METHOD_unRegisterAudioListener_4);
		message.put("ins_id", instance_id);

		// add the exporter handler id
		message.put("handler_id", this.rpcHandler.hashCode());
				if (remoteHandlerID != null){
			message.put("r_handler_id",remoteHandlerID);
		}

		if (remoteID != null){
			message.put("remote_id",remoteID);
		}

		// add parameters
		JsonCodec.JsonObjectBuilder params = this.jsonify.newObject();

		// The listener is identified by the same hashCode used at registration. If no stub is
		// found for it, one is created and registered here as well before the id is sent.
		if (listener!=null){
			if (this.rpcHandler.findStub(listener) == null){
				IPolyAudioListener_JsonRpcStub _stub = new IPolyAudioListener_JsonRpcStub(this.rpcHandler, listener, this.jsonify); 
				this.rpcHandler.registerStub(_stub);
			}
			params.put("listener", listener.hashCode());
		}

		message.put("params", params);
		message.put("id", id);

		// add the preserved extras
		Map<String, String> extras = this.rpcHandler.getExtras();
		if(extras != null){
			for(String key : extras.keySet()){
				message.put(key, extras.get(key));
			}
		}

		// add extras
		if(this.customExtras != null){
			for(String key : this.customExtras.keySet()){
				message.put(key, this.customExtras.get(key));
			}
		}

		// send message (non-blocking) -> RemoteListener
		this.rpcHandler.callOneWay(message.build(),"com.poly.polyos.audio.IPolyAudioService", METHOD_unRegisterAudioListener_4 , id, instance_id,this);

		// One-way like registerAudioListener, so failures are reported only through the
		// RemoteListener.
		return;
	}

	@Override
	public int getVolume(){

		// The only integer getter; it follows the same local-first, then blocking path as the
		// boolean queries.
		Object stub = this.rpcHandler.findLocal(new RpcRequest(IPolyAudioService.class, METHOD_getVolume_5, null));
		if (stub!=null){
			try{
				return ((IPolyAudioService)stub).getVolume();

			}catch (RpcRequest.ProxyCallException ex){
			}
		}

		// build message
		JsonCodec.JsonObjectBuilder message = this.jsonify.newObject();

		int id = idGenerator.incrementAndGet();

		final int instance_id = super.hashCode();
		message.putString("jsonrpc", "2.0");
		message.putString("method", "getVolume");
		message.putString("interface", "com.poly.polyos.audio.IPolyAudioService");
		message.put("method_id", METHOD_getVolume_5);
		message.put("ins_id", instance_id);

		// add the exporter handler id
		message.put("handler_id", this.rpcHandler.hashCode());
				if (remoteHandlerID != null){
			message.put("r_handler_id",remoteHandlerID);
		}

		if (remoteID != null){
			message.put("remote_id",remoteID);
		}

		// add parameters
		JsonCodec.JsonObjectBuilder params = this.jsonify.newObject();

		message.put("params", params);
		message.put("id", id);

		// add the preserved extras
		Map<String, String> extras = this.rpcHandler.getExtras();
		if(extras != null){
			for(String key : extras.keySet()){
				message.put(key, extras.get(key));
			}
		}

		// add extras
		if(this.customExtras != null){
			for(String key : this.customExtras.keySet()){
				message.put(key, this.customExtras.get(key));
			}
		}

		// send message (blocking)
		String json_response = this.rpcHandler.call(message.build(),"com.poly.polyos.audio.IPolyAudioService", METHOD_getVolume_5 , id, instance_id);

		// check for exceptions
		final String exception = this.jsonify.getField(json_response, "error");
		if (exception!=null){
			final String ex_type = this.jsonify.getValue(exception, "exception", String.class);
			final String ex_message = this.jsonify.getValue(exception, "message", String.class);
			throw new RuntimeException(this.jsonify.getField(exception,"message"));
		}

		// get result
		final int result = this.jsonify.getValue(json_response,"result", int.class);

		// The "result" field is decoded as int; no range check is applied to the value.
		return result;
	}

	@Override
	public void setVolume(int volume){

		// One-way setter: with no local implementation, the value is sent and the method returns
		// without a response.
		Object stub = this.rpcHandler.findLocal(new RpcRequest(IPolyAudioService.class, METHOD_setVolume_6, null));
		if (stub!=null){
			try{
				((IPolyAudioService)stub).setVolume(volume);
				return;

			}catch (RpcRequest.ProxyCallException ex){
			}
		}

		// build message
		JsonCodec.JsonObjectBuilder message = this.jsonify.newObject();

		int id = idGenerator.incrementAndGet();

		final int instance_id = super.hashCode();
		message.putString("jsonrpc", "2.0");
		message.putString("method", "setVolume");
		message.putString("interface", "com.poly.polyos.audio.IPolyAudioService");
		message.put("method_id", METHOD_setVolume_6);
		message.put("ins_id", instance_id);

		// add the exporter handler id
		message.put("handler_id", this.rpcHandler.hashCode());
				if (remoteHandlerID != null){
			message.put("r_handler_id",remoteHandlerID);
		}

		if (remoteID != null){
			message.put("remote_id",remoteID);
		}

		// add parameters
		JsonCodec.JsonObjectBuilder params = this.jsonify.newObject();

		// The int argument is encoded by the codec under "volume"; no range check happens on this
		// side.
		params.put("volume", this.jsonify.toJson(volume));

		message.put("params", params);
		message.put("id", id);

		// add the preserved extras
		Map<String, String> extras = this.rpcHandler.getExtras();
		if(extras != null){
			for(String key : extras.keySet()){
				message.put(key, extras.get(key));
			}
		}

		// add extras
		if(this.customExtras != null){
			for(String key : this.customExtras.keySet()){
				message.put(key, this.customExtras.get(key));
			}
		}

		// send message (non-blocking) -> RemoteListener
		this.rpcHandler.callOneWay(message.build(),"com.poly.polyos.audio.IPolyAudioService", METHOD_setVolume_6 , id, instance_id,this);

		// Errors reported for this call reach remoteListener with method id 6.
		return;
	}


	@Override
	public int hashCode(){
		// With a remoteID the hash is that id. For example, remoteID 7 gives 7, so two proxies for
		// remote 7 hash alike. Without one it falls back to the identity hash.
		if (this.remoteID != null){
			return this.remoteID;
		}
		return super.hashCode();
	}

	@Override
	public boolean equals(Object object) {
		// Equality is only a hash comparison between two proxies of this class. Proxies with the
		// same remoteID are equal, while proxies without one are equal only when their identity
		// hashes match.
		if ((object instanceof IPolyAudioService_JsonRpcProxy)&&(object.hashCode() == this.hashCode())){
			return true;
		}
		return false;
	}

	/**
	 * Replaces the whole map rather than merging. Passing null stops custom extras from being
	 * added to later messages.
	 */
	public void setRPCfyCustomExtras(Map<String, String> extras){
		this.customExtras = extras;
	}

	/**
	 * Set this before making one-way calls to receive their errors; errors that arrive while it is
	 * null are lost.
	 */
	public void setRPCRemoteListener(RpcProxy.RemoteListener listener){
		this.remoteListener = listener;
	}

	/**
	 * Callback used by the handler for the one-way calls above, which pass this proxy to
	 * callOneWay. Only responses carrying an "error" member produce a notification.
	 */
	@Override
	public void onRPCOneWayResult(String json_response){
		// Parsing happens only when someone listens, so responses are ignored entirely without a
		// listener.
		if (this.remoteListener != null){
			final String json_error = this.jsonify.getField(json_response, "error");
			if (null != json_error){
				final int error_code = this.jsonify.getValue(json_error, "code", int.class);
				String error_message;
				// Code -32001 gets a fixed text. Any other code joins the exception type and
				// message with a space, for example "SomeException bad value".
				if (error_code == -32001){
					error_message = "Remote stub not found";
				}else{
					final String ex_type = this.jsonify.getValue(json_error, "exception", String.class);
					final String ex_message = this.jsonify.getValue(json_error, "message", String.class);
					error_message = ex_type + " " + ex_message;
				}
				
				// The failing method is taken from the response's "method_id", not from the
				// request, so it must come back in the error response.
				final int method_id = this.jsonify.getValue(json_response, "method_id", int.class);
				// Only code -32000 maps to REMOTE_EXCEPTION; every other code, -32001 included,
				// maps to REMOTE_STUB_NOT_FOUND. For example, code -32002 gives the stub-not-found
				// type with a message built from the exception fields.
				RpcError error = new RpcError((error_code == -32000 ? RpcError.RpcErrorType.REMOTE_EXCEPTION : RpcError.RpcErrorType.REMOTE_STUB_NOT_FOUND),error_message);
				this.remoteListener.onError(this,method_id, error);
			}
		}
	}

	@Override
	public String toString(){
		// Shows the identity hash, then remoteHandlerID and remoteID; unset ids print as "null".
		return "IPolyAudioService_RpcProxy ["+super.hashCode()+":"+this.remoteHandlerID+":"+this.remoteID+"]"; 
	}
}
