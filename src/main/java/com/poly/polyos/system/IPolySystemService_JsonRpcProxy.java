/*
 * Implements IPolySystemService as a client-side proxy that turns each interface call into a
 * JSON-RPC 2.0 request and hands it to an RpcHandler. Every supported method first asks the
 * handler for a local implementation through findLocal and calls it directly when one is returned.
 * Otherwise it builds a request envelope with jsonify and either sends it with call and decodes
 * the reply's "result" field, or, for void methods, sends it with callOneWay, whose failures come
 * back later through onRPCOneWayResult to a registered RemoteListener. Four methods refuse RPC
 * outright. All calls share the handler, the codec, the optional remote ids, the custom extras map
 * and a per-proxy request counter, and targetLocal can produce further proxies bound to a remote
 * instance id.
 */
package com.poly.polyos.system;

import com.google.gson.reflect.TypeToken;

import rpc.JsonCodec;
import rpc.JsonCodec.JsonObjectBuilder;
import rpc.RpcError;
import rpc.RpcError.RpcErrorType;
import rpc.RpcHandler;
import rpc.RpcProxy;
import rpc.RpcRequest;
import rpc.RpcUnsupportedException;
import rpc.json.DefaultJsonCodec;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each public interface method below takes one of three shapes. Most try the local implementation
 * first, then make a blocking remote call with a decoded result. Void methods try the local
 * implementation first, then make a fire-and-forget remote call. The rest throw
 * RpcUnsupportedException at once. An instance stays tied to one RpcHandler for its whole life,
 * because rpcHandler is assigned only in the constructor.
 */
public class IPolySystemService_JsonRpcProxy implements com.poly.polyos.system.IPolySystemService, RpcProxy{
	/**
	 * Method indexes, one per interface method in declaration order from 0 to 34. Each is passed
	 * to findLocal and to call or callOneWay, while the same number is also written as a literal
	 * into the request's "method_id" field. Renumbering one therefore means changing both places
	 * in the matching method.
	 */
	public static final int  METHOD_getDeviceId_0 = 0;
	public static final int  METHOD_restartSystem_1 = 1;
	public static final int  METHOD_shutdownSystem_2 = 2;
	public static final int  METHOD_sleep_3 = 3;
	public static final int  METHOD_wakeup_4 = 4;
	public static final int  METHOD_getSystemState_5 = 5;
	public static final int  METHOD_setSleepTimeOut_6 = 6;
	public static final int  METHOD_getSleepTimeOut_7 = 7;
	public static final int  METHOD_getFirmwareVersion_8 = 8;
	public static final int  METHOD_launchSystemSettings_9 = 9;
	/**
	 * Indexes 10, 11, 23 and 25 belong to methods that throw RpcUnsupportedException, so no
	 * request is ever built with them in this class.
	 */
	public static final int  METHOD_updateApp_10 = 10;
	public static final int  METHOD_collateLogPackage_11 = 11;
	public static final int  METHOD_registerSystemListener_12 = 12;
	public static final int  METHOD_unRegisterSystemListener_13 = 13;
	/**
	 * Index for targetLocal, whose remote result is not a plain value but an instance id that
	 * becomes a new proxy.
	 */
	public static final int  METHOD_targetLocal_14 = 14;
	public static final int  METHOD_getDeviceCertificates_15 = 15;
	public static final int  METHOD_signData_16 = 16;
	public static final int  METHOD_decryptData_17 = 17;
	public static final int  METHOD_isDeviceModeEnabled_18 = 18;
	public static final int  METHOD_setDeviceModeEnabled_19 = 19;
	public static final int  METHOD_isInDeviceMode_20 = 20;
	public static final int  METHOD_startDeviceMode_21 = 21;
	public static final int  METHOD_endDeviceMode_22 = 22;
	public static final int  METHOD_prepareSystemLogs_23 = 23;
	public static final int  METHOD_updateFirmware_24 = 24;
	public static final int  METHOD_updateApplication_25 = 25;
	public static final int  METHOD_resetSystem_26 = 26;
	public static final int  METHOD_getDevicePluginState_27 = 27;
	public static final int  METHOD_startActivity_28 = 28;
	public static final int  METHOD_getCurrentActivity_29 = 29;
	public static final int  METHOD_getPackageInfo_30 = 30;
	public static final int  METHOD_isDigitalSigangeEnabled_31 = 31;
	public static final int  METHOD_isInDigitalSignage_32 = 32;
	public static final int  METHOD_startDigitalSignage_33 = 33;
	public static final int  METHOD_endDigitalSignage_34 = 34;

	/**
	 * Transport and registry used by every supported call. It provides findLocal for the local
	 * shortcut, call and callOneWay for sending, getExtras for per-handler extra fields, and
	 * findStub/registerStub for listener callbacks. Its hashCode is sent as "handler_id" in each
	 * request.
	 */
	private RpcHandler rpcHandler;
	/**
	 * Codec that builds request objects, encodes parameters and reads fields out of reply strings.
	 * targetLocal passes this same instance to any proxy it creates, and listener stubs are built
	 * with it too.
	 */
	private JsonCodec jsonify;
	/**
	 * Instance id on the remote side. It is null for a proxy made with the one- or two-argument
	 * constructors, in which case no "remote_id" field is sent. When set, it also becomes this
	 * proxy's hashCode.
	 */
	private Integer remoteID;
	/**
	 * Handler id on the remote side, sent as "r_handler_id" only when non-null. targetLocal fills
	 * it from the reply's "handler_id" field.
	 */
	private Integer remoteHandlerID;
	/**
	 * Per-proxy request counter. incrementAndGet makes the first request id 1 and the next 2. It
	 * only advances on the remote path, and after Integer.MAX_VALUE requests it wraps to
	 * Integer.MIN_VALUE, as AtomicInteger arithmetic does.
	 */
	private AtomicInteger idGenerator = new AtomicInteger(0);
	/**
	 * Extra top-level request fields set through setRPCfyCustomExtras. The field is null until
	 * then, and null skips that step. In every request these are added after the handler's extras.
	 */
	private Map<String,String>customExtras;

	/**
	 * Uses a new DefaultJsonCodec and leaves both remote ids null, so requests carry neither
	 * "remote_id" nor "r_handler_id".
	 */
	public IPolySystemService_JsonRpcProxy(RpcHandler rpcHandler){
		this(rpcHandler, new DefaultJsonCodec());
	}

	/**
	 * Same as the four-argument constructor with both remote ids null.
	 */
	public IPolySystemService_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify){
		this(rpcHandler, jsonify, null);
	}

	/**
	 * Targets a remote instance without a remote handler id; hashCode then returns remoteID.
	 */
	public IPolySystemService_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteID){
		this(rpcHandler, jsonify, remoteID, null);
	}

	/**
	 * Stores the arguments with no null checks. rpcHandler and jsonify have to be non-null before
	 * any supported method runs, since each of those methods dereferences both without checking.
	 */
	public IPolySystemService_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteID, Integer remoteHandlerID){
		this.rpcHandler = rpcHandler;
		this.jsonify = jsonify;
		this.remoteID = remoteID;
		this.remoteHandlerID = remoteHandlerID;
	}

	/**
	 * Returns the device id string, either from a local implementation or from the reply's
	 * "result" field decoded as String. The steps in this method are the template the other remote
	 * methods repeat. Only the method name, index, params and result decoding change between them.
	 */
	public String getDeviceId() {
		// Asks the handler for an in-process IPolySystemService for this method index. The
		// RpcRequest carries the interface, the index and a null third argument. A non-null answer
		// means no JSON is built and no request id is consumed.
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_getDeviceId_0, null));
		if(local!=null) {
			// A ProxyCallException from the local call is caught and ignored, so control drops
			// through to the remote path below instead of reaching the caller. Any other exception
			// from the local call propagates unchanged.
			try{
				return local.getDeviceId();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		// Top-level request object. Fields are put in a fixed order, and the object is turned into
		// its built form only when handed to rpcHandler.call.
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		// The same value goes into the "id" field and to rpcHandler.call as a separate argument.
 		int requestID = idGenerator.incrementAndGet();
 		// super.hashCode() is Object's identity hash, not the overridden hashCode, so "ins_id"
 		// names this proxy object even when remoteID is set. For a proxy built with remoteID 42,
 		// hashCode() returns 42, but ins_id is still the identity hash.
 		int instanceID = super.hashCode();
		// The envelope starts with the protocol version, the method name and the fully qualified
		// interface name as strings, followed by the numeric routing fields.
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "getDeviceId");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		// Literal copy of METHOD_getDeviceId_0; the two have to change together.
		paramsWrapper.put("method_id", 0);
		paramsWrapper.put("ins_id", instanceID);
		// Identifies the local handler by its hashCode, so the receiving side gets a number rather
		// than an object.
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		// The optional routing fields are present only when the proxy was built with them; a proxy
		// from the one-argument constructor sends neither key.
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		// Methods without parameters still send an empty params object rather than omitting the
		// key.
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		// Handler extras are read fresh on every call, so changes the handler makes between calls
		// show up in the next request; a null map adds nothing. Each entry becomes a top-level
		// field beside the routing fields.
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		// Custom extras are put after the handler's extras, so for a key present in both maps,
		// this proxy's put is the later one.
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		// Synchronous send: the reply comes back as the return value of call. The interface name,
		// method index, request id and instance id are passed alongside the built envelope.
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_getDeviceId_0, requestID, instanceID);
   		// A reply with an "error" field becomes a RuntimeException whose message is the text
   		// jsonify.getField returns for that error's "message" field. The result field is not read
   		// in that case.
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
 		// A TypeToken carries the full target type to getValueOfType. The same pattern decodes the
 		// object results of getSystemState, getFirmwareVersion, getDeviceCertificates,
 		// getDevicePluginState, getCurrentActivity and getPackageInfo.
 		java.lang.reflect.Type routput = new TypeToken<java.lang.String>(){}.getType();
		java.lang.String output = jsonify.getValueOfType(rs, "result", routput);
		return output;
	}

	/**
	 * Boolean remote call with no parameters. A local implementation, when found, decides the
	 * result; otherwise the reply's "result" field is read as a primitive boolean.
	 */
	public boolean restartSystem() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_restartSystem_1, null));
		if(local!=null) {
			try{
				return local.restartSystem();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "restartSystem");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 1);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_restartSystem_1, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		// Boolean.TYPE asks the codec for a primitive boolean. Because the value is assigned to a
		// primitive local, a null from getValue would throw NullPointerException on unboxing.
		boolean output = jsonify.getValue(rs, "result", Boolean.TYPE);
		return output;
	}

	/**
	 * Index 2, with the same request shape as restartSystem: an empty params object and a boolean
	 * result. A reply carrying "error" throws rather than returning false, so false here only ever
	 * comes from the result field or the local service.
	 */
	public boolean shutdownSystem() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_shutdownSystem_2, null));
		if(local!=null) {
			try{
				return local.shutdownSystem();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "shutdownSystem");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 2);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_shutdownSystem_2, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		boolean output = jsonify.getValue(rs, "result", Boolean.TYPE);
		return output;
	}

	/**
	 * Index 3, no parameters, boolean result. When findLocal answers, the handler's call method is
	 * never reached.
	 */
	public boolean sleep() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_sleep_3, null));
		if(local!=null) {
			try{
				return local.sleep();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "sleep");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 3);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_sleep_3, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		boolean output = jsonify.getValue(rs, "result", Boolean.TYPE);
		return output;
	}

	/**
	 * Index 4. It uses the same envelope and decoding as sleep, with only the method name and
	 * index differing.
	 */
	public boolean wakeup() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_wakeup_4, null));
		if(local!=null) {
			try{
				return local.wakeup();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "wakeup");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 4);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_wakeup_4, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		boolean output = jsonify.getValue(rs, "result", Boolean.TYPE);
		return output;
	}

	/**
	 * Returns a SystemState decoded from the reply's result with getValueOfType, so the codec has
	 * to be able to build that type from its JSON form.
	 */
	public com.poly.polyos.system.SystemState getSystemState() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_getSystemState_5, null));
		if(local!=null) {
			try{
				return local.getSystemState();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "getSystemState");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 5);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_getSystemState_5, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
 		java.lang.reflect.Type routput = new TypeToken<com.poly.polyos.system.SystemState>(){}.getType();
		com.poly.polyos.system.SystemState output = jsonify.getValueOfType(rs, "result", routput);
		return output;
	}

	/**
	 * The only method with an int parameter; it is sent as "timeout" inside params after encoding
	 * with jsonify.toJson. Neither path applies a range check in this class, so zero or a negative
	 * value is forwarded as given.
	 */
	public boolean setSleepTimeOut(int timeout) {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_setSleepTimeOut_6, null));
		if(local!=null) {
			try{
				return local.setSleepTimeOut(timeout);
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "setSleepTimeOut");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 6);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		// Parameters go into their own object keyed by the Java parameter name. For example, a
		// timeout of 300 becomes params with a "timeout" field holding jsonify.toJson(300).
		JsonObjectBuilder params = jsonify.newObject();
		params.put("timeout", jsonify.toJson(timeout));
		paramsWrapper.put("params", params);
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_setSleepTimeOut_6, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		boolean output = jsonify.getValue(rs, "result", Boolean.TYPE);
		return output;
	}

	/**
	 * Reads the result as a primitive int through Integer.TYPE. The proxy keeps no copy of the
	 * value set by setSleepTimeOut, so every call goes to the local service or the remote side.
	 */
	public int getSleepTimeOut() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_getSleepTimeOut_7, null));
		if(local!=null) {
			try{
				return local.getSleepTimeOut();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "getSleepTimeOut");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 7);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_getSleepTimeOut_7, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		// Same unboxing rule as the boolean results: the int comes straight from getValue with
		// Integer.TYPE.
		int output = jsonify.getValue(rs, "result", Integer.TYPE);
		return output;
	}

	/**
	 * Index 8. Its String result is decoded with a TypeToken, the same way as getDeviceId.
	 */
	public java.lang.String getFirmwareVersion() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_getFirmwareVersion_8, null));
		if(local!=null) {
			try{
				return local.getFirmwareVersion();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "getFirmwareVersion");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 8);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_getFirmwareVersion_8, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
 		java.lang.reflect.Type routput = new TypeToken<java.lang.String>(){}.getType();
		java.lang.String output = jsonify.getValueOfType(rs, "result", routput);
		return output;
	}

	/**
	 * First void method. On the local path it calls the implementation and returns. On the remote
	 * path it sends with callOneWay and returns without waiting for any reply.
	 */
	public void launchSystemSettings() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_launchSystemSettings_9, null));
		if(local!=null) {
			try{
				local.launchSystemSettings();
				// The explicit return stops the void method from also sending the remote request
				// after a successful local call.
				return;
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "launchSystemSettings");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 9);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		// Passing this lets the handler report the outcome to onRPCOneWayResult. The caller never
		// sees a remote error from this call; only the RemoteListener does, and only if one is
		// set.
		rpcHandler.callOneWay(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_launchSystemSettings_9, requestID, instanceID, this);
		return;
 	}

	/**
	 * Throws RpcUnsupportedException on every call without consulting findLocal, so even an
	 * in-process service is not reached through this proxy for this method.
	 */
	public boolean updateApp(java.lang.String path) {
		throw new RpcUnsupportedException("Method 'updateApp' does not support RPC call");
	}

	/**
	 * Also refuses RPC immediately, so no request id is consumed and nothing is sent.
	 */
	public java.lang.String collateLogPackage() {
		throw new RpcUnsupportedException("Method 'collateLogPackage' does not support RPC call");
	}

	/**
	 * Sends a listener registration as a one-way call. On the local path the listener object is
	 * handed over as is. On the remote path a stub wrapping it is registered with the handler, and
	 * only listener.hashCode() goes into params as "listener".
	 */
	public void registerSystemListener(com.poly.polyos.system.IPolySystemListener listener) {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_registerSystemListener_12, null));
		if(local!=null) {
			try{
				local.registerSystemListener(listener);
				return;
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "registerSystemListener");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 12);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		JsonObjectBuilder params = jsonify.newObject();
		// A null listener sends a params object without a "listener" key and registers no stub.
		if(listener!=null) {
			// register a stub for the listener so the remote side can call back into it
			if(rpcHandler.findStub(listener)==null) {
			// A stub is created only when findStub finds none for this listener, so registering
			// the same listener twice reuses the first stub instead of adding another.
			final IPolySystemListener_JsonRpcStub _stub = new IPolySystemListener_JsonRpcStub(rpcHandler, listener, jsonify);
			rpcHandler.registerStub(_stub);
			}
			// The wire value is just the listener's hashCode, so two listeners with equal
			// hashCodes are sent as the same number.
			params.put("listener", listener.hashCode());
		}
		paramsWrapper.put("params", params);
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		// One-way, like launchSystemSettings; a remote failure reaches only the RemoteListener.
		rpcHandler.callOneWay(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_registerSystemListener_12, requestID, instanceID, this);
		return;
 	}

	/**
	 * Mirrors registerSystemListener. The listener is identified on the wire by its hashCode, so
	 * the value sent here matches the one sent at registration only when hashCode returns the same
	 * number.
	 */
	public void unRegisterSystemListener(com.poly.polyos.system.IPolySystemListener listener) {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_unRegisterSystemListener_13, null));
		if(local!=null) {
			try{
				local.unRegisterSystemListener(listener);
				return;
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "unRegisterSystemListener");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 13);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		JsonObjectBuilder params = jsonify.newObject();
		if(listener!=null) {
			// Uses the same stub lookup as registration: a stub is registered first whenever
			// findStub returns null.
			if(rpcHandler.findStub(listener)==null) {
			final IPolySystemListener_JsonRpcStub _stub = new IPolySystemListener_JsonRpcStub(rpcHandler, listener, jsonify);
			rpcHandler.registerStub(_stub);
			}
			params.put("listener", listener.hashCode());
		}
		paramsWrapper.put("params", params);
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		rpcHandler.callOneWay(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_unRegisterSystemListener_13, requestID, instanceID, this);
		return;
 	}

	/**
	 * Returns an IPolySystemService for a specific instance. That is the local implementation's
	 * own answer when one is found; otherwise it is a new proxy built from the remote reply, or
	 * null when the reply has no usable result.
	 */
	public com.poly.polyos.system.IPolySystemService targetLocal() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_targetLocal_14, null));
		if(local!=null) {
			try{
				return local.targetLocal();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "targetLocal");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 14);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_targetLocal_14, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
 		java.lang.reflect.Type routput = new TypeToken<com.poly.polyos.system.IPolySystemService>(){}.getType();
		// Read with getField instead of getValueOfType. A null or empty string skips the block
		// below and leaves output null.
		String strOutput = jsonify.getField(rs, "result");
		IPolySystemService output = null;
		// the result is the remote instance id; wrap it in a new proxy
		if (strOutput != null && !strOutput.isEmpty()) {
			// Parsed as a primitive int; a result of 17 gives ins_id 17.
			int ins_id = jsonify.fromJson(strOutput, Integer.TYPE);
 			// The reply's top-level "handler_id", if present, becomes the new proxy's remote
 			// handler id. A reply without it yields null, and the new proxy then omits
 			// "r_handler_id".
 			Integer r_handler_id = jsonify.getField(rs, "handler_id")!=null?jsonify.getValue(rs, "handler_id", Integer.TYPE):null;;
			// The new proxy shares this proxy's handler and codec but has its own counter starting
			// at 0, and no custom extras or RemoteListener. With ins_id 17 and handler_id 5, it
			// sends remote_id 17 and r_handler_id 5, and its hashCode is 17.
			output = new IPolySystemService_JsonRpcProxy(rpcHandler, jsonify, ins_id, r_handler_id);
		}
		return output;
	}

	/**
	 * Sends the boolean flag as "includeCAChain" and returns the result decoded as a String. On
	 * the local path the flag is passed through unchanged.
	 */
	public java.lang.String getDeviceCertificates(boolean includeCAChain) {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_getDeviceCertificates_15, null));
		if(local!=null) {
			try{
				return local.getDeviceCertificates(includeCAChain);
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "getDeviceCertificates");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 15);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		JsonObjectBuilder params = jsonify.newObject();
		params.put("includeCAChain", jsonify.toJson(includeCAChain));
		paramsWrapper.put("params", params);
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_getDeviceCertificates_15, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
 		java.lang.reflect.Type routput = new TypeToken<java.lang.String>(){}.getType();
		java.lang.String output = jsonify.getValueOfType(rs, "result", routput);
		return output;
	}

	/**
	 * Sends the byte array as the "data" param and reads the result back as a byte array. The
	 * local path hands the implementation the caller's array reference, while the remote path
	 * sends jsonify.toJson(data).
	 */
	public byte[] signData(byte[] data) {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_signData_16, null));
		if(local!=null) {
			try{
				return local.signData(data);
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "signData");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 16);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		JsonObjectBuilder params = jsonify.newObject();
		params.put("data", jsonify.toJson(data));
		paramsWrapper.put("params", params);
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_signData_16, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		// A plain Class is enough here, because an array type carries no generic parameters that a
		// TypeToken would need to preserve.
		byte[] output = jsonify.getValue(rs, "result", byte[].class);
		return output;
	}

	/**
	 * Same shape as signData under index 17: a byte array goes out as "data" and a byte array
	 * comes back from "result".
	 */
	public byte[] decryptData(byte[] data) {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_decryptData_17, null));
		if(local!=null) {
			try{
				return local.decryptData(data);
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "decryptData");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 17);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		JsonObjectBuilder params = jsonify.newObject();
		params.put("data", jsonify.toJson(data));
		paramsWrapper.put("params", params);
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_decryptData_17, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		byte[] output = jsonify.getValue(rs, "result", byte[].class);
		return output;
	}

	/**
	 * Index 18; a boolean query with no parameters, read through Boolean.TYPE.
	 */
	public boolean isDeviceModeEnabled() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_isDeviceModeEnabled_18, null));
		if(local!=null) {
			try{
				return local.isDeviceModeEnabled();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "isDeviceModeEnabled");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 18);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_isDeviceModeEnabled_18, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		boolean output = jsonify.getValue(rs, "result", Boolean.TYPE);
		return output;
	}

	/**
	 * Void setter sent one-way, so the caller gets no confirmation. Reading the value back takes a
	 * separate synchronous isDeviceModeEnabled request.
	 */
	public void setDeviceModeEnabled(boolean enabled) {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_setDeviceModeEnabled_19, null));
		if(local!=null) {
			try{
				local.setDeviceModeEnabled(enabled);
				return;
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "setDeviceModeEnabled");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 19);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		JsonObjectBuilder params = jsonify.newObject();
		// The flag travels as "enabled", encoded with toJson like every other parameter.
		params.put("enabled", jsonify.toJson(enabled));
		paramsWrapper.put("params", params);
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		// No reply is awaited here; error replies are handled only in onRPCOneWayResult.
		rpcHandler.callOneWay(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_setDeviceModeEnabled_19, requestID, instanceID, this);
		return;
 	}

	/**
	 * Index 20. It is separate from isDeviceModeEnabled, with its own method name and index,
	 * although the envelope and decoding are identical.
	 */
	public boolean isInDeviceMode() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_isInDeviceMode_20, null));
		if(local!=null) {
			try{
				return local.isInDeviceMode();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "isInDeviceMode");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 20);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_isInDeviceMode_20, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		boolean output = jsonify.getValue(rs, "result", Boolean.TYPE);
		return output;
	}

	/**
	 * Index 21. It has a boolean result rather than being void, so unlike setDeviceModeEnabled it
	 * waits for the reply and throws on an "error" field.
	 */
	public boolean startDeviceMode() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_startDeviceMode_21, null));
		if(local!=null) {
			try{
				return local.startDeviceMode();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "startDeviceMode");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 21);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_startDeviceMode_21, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		boolean output = jsonify.getValue(rs, "result", Boolean.TYPE);
		return output;
	}

	/**
	 * Index 22, the synchronous boolean call paired by name with startDeviceMode.
	 */
	public boolean endDeviceMode() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_endDeviceMode_22, null));
		if(local!=null) {
			try{
				return local.endDeviceMode();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "endDeviceMode");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 22);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_endDeviceMode_22, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		boolean output = jsonify.getValue(rs, "result", Boolean.TYPE);
		return output;
	}

	/**
	 * Throws immediately for any arguments, including a null path or a zero time.
	 */
	public boolean prepareSystemLogs(java.lang.String path, long time, boolean flag) {
		throw new RpcUnsupportedException("Method 'prepareSystemLogs' does not support RPC call");
	}

	/**
	 * Sends the url string as "url" and returns the boolean result; the local path receives url
	 * unchanged.
	 */
	public boolean updateFirmware(java.lang.String url) {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_updateFirmware_24, null));
		if(local!=null) {
			try{
				return local.updateFirmware(url);
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "updateFirmware");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 24);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		JsonObjectBuilder params = jsonify.newObject();
		// The cast to Object fixes the argument's compile-time type, so the call binds to the
		// toJson overload that accepts Object. The same cast is applied to every String parameter
		// in this class.
		params.put("url", jsonify.toJson((Object) url));
		paramsWrapper.put("params", params);
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_updateFirmware_24, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		boolean output = jsonify.getValue(rs, "result", Boolean.TYPE);
		return output;
	}

	/**
	 * Refuses RPC, so this proxy never produces a ResponseStatus.
	 */
	public com.poly.polyos.ResponseStatus updateApplication(java.lang.String path) {
		throw new RpcUnsupportedException("Method 'updateApplication' does not support RPC call");
	}

	/**
	 * Sends the ResetOptions object under "resetOptions", serialized through jsonify.toJson
	 * without a cast, and returns the boolean result from the reply.
	 */
	public boolean resetSystem(com.poly.polyos.system.ResetOptions resetOptions) {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_resetSystem_26, null));
		if(local!=null) {
			try{
				return local.resetSystem(resetOptions);
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "resetSystem");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 26);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		JsonObjectBuilder params = jsonify.newObject();
		params.put("resetOptions", jsonify.toJson(resetOptions));
		paramsWrapper.put("params", params);
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_resetSystem_26, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		boolean output = jsonify.getValue(rs, "result", Boolean.TYPE);
		return output;
	}

	/**
	 * Returns a DevicePluginState decoded through a TypeToken. A local implementation's return
	 * value is passed back without any JSON round trip.
	 */
	public com.poly.polyos.system.DevicePluginState getDevicePluginState() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_getDevicePluginState_27, null));
		if(local!=null) {
			try{
				return local.getDevicePluginState();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "getDevicePluginState");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 27);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_getDevicePluginState_27, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
 		java.lang.reflect.Type routput = new TypeToken<com.poly.polyos.system.DevicePluginState>(){}.getType();
		com.poly.polyos.system.DevicePluginState output = jsonify.getValueOfType(rs, "result", routput);
		return output;
	}

	/**
	 * Two String parameters, put into params as "packageName" and then "activityName"; returns the
	 * boolean result.
	 */
	public boolean startActivity(java.lang.String packageName, java.lang.String activityName) {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_startActivity_28, null));
		if(local!=null) {
			try{
				return local.startActivity(packageName, activityName);
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "startActivity");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 28);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		JsonObjectBuilder params = jsonify.newObject();
		params.put("packageName", jsonify.toJson((Object) packageName));
		params.put("activityName", jsonify.toJson((Object) activityName));
		paramsWrapper.put("params", params);
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_startActivity_28, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		boolean output = jsonify.getValue(rs, "result", Boolean.TYPE);
		return output;
	}

	/**
	 * Index 29; no parameters, with the ActivityPath result decoded through getValueOfType.
	 */
	public com.poly.polyos.system.ActivityPath getCurrentActivity() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_getCurrentActivity_29, null));
		if(local!=null) {
			try{
				return local.getCurrentActivity();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "getCurrentActivity");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 29);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_getCurrentActivity_29, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
 		java.lang.reflect.Type routput = new TypeToken<com.poly.polyos.system.ActivityPath>(){}.getType();
		com.poly.polyos.system.ActivityPath output = jsonify.getValueOfType(rs, "result", routput);
		return output;
	}

	/**
	 * Looks up one package by name: packageName goes out as the only param, and the result is
	 * decoded as PackageInfo.
	 */
	public com.poly.polyos.system.PackageInfo getPackageInfo(java.lang.String packageName) {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_getPackageInfo_30, null));
		if(local!=null) {
			try{
				return local.getPackageInfo(packageName);
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "getPackageInfo");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 30);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		JsonObjectBuilder params = jsonify.newObject();
		params.put("packageName", jsonify.toJson((Object) packageName));
		paramsWrapper.put("params", params);
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_getPackageInfo_30, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
 		java.lang.reflect.Type routput = new TypeToken<com.poly.polyos.system.PackageInfo>(){}.getType();
		com.poly.polyos.system.PackageInfo output = jsonify.getValueOfType(rs, "result", routput);
		return output;
	}

	/**
	 * Index 31. The "method" field repeats the name exactly as the interface declares it.
	 */
	public boolean isDigitalSigangeEnabled() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_isDigitalSigangeEnabled_31, null));
		if(local!=null) {
			try{
				return local.isDigitalSigangeEnabled();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "isDigitalSigangeEnabled");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 31);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_isDigitalSigangeEnabled_31, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		boolean output = jsonify.getValue(rs, "result", Boolean.TYPE);
		return output;
	}

	/**
	 * Index 32; a boolean query that sends an empty params object.
	 */
	public boolean isInDigitalSignage() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_isInDigitalSignage_32, null));
		if(local!=null) {
			try{
				return local.isInDigitalSignage();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "isInDigitalSignage");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 32);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_isInDigitalSignage_32, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		boolean output = jsonify.getValue(rs, "result", Boolean.TYPE);
		return output;
	}

	/**
	 * Index 33. It is a synchronous boolean call, so the caller either gets the result or a
	 * RuntimeException from an error reply.
	 */
	public boolean startDigitalSignage() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_startDigitalSignage_33, null));
		if(local!=null) {
			try{
				return local.startDigitalSignage();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "startDigitalSignage");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 33);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_startDigitalSignage_33, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		boolean output = jsonify.getValue(rs, "result", Boolean.TYPE);
		return output;
	}

	/**
	 * Index 34, the highest method index in the class.
	 */
	public boolean endDigitalSignage() {
		IPolySystemService local = (IPolySystemService)rpcHandler.findLocal(new RpcRequest(IPolySystemService.class, METHOD_endDigitalSignage_34, null));
		if(local!=null) {
			try{
				return local.endDigitalSignage();
			}catch(RpcRequest.ProxyCallException ex){

			}
		}
		JsonObjectBuilder paramsWrapper = jsonify.newObject();
 		int requestID = idGenerator.incrementAndGet();
 		int instanceID = super.hashCode();
		paramsWrapper.putString("jsonrpc", "2.0");
		paramsWrapper.putString("method", "endDigitalSignage");
		paramsWrapper.putString("interface", "com.poly.polyos.system.IPolySystemService");
		paramsWrapper.put("method_id", 34);
		paramsWrapper.put("ins_id", instanceID);
		paramsWrapper.put("handler_id", rpcHandler.hashCode());
		if(remoteHandlerID!=null)
			paramsWrapper.put("r_handler_id", remoteHandlerID);
		if(remoteID!=null)
			paramsWrapper.put("remote_id", remoteID);
		paramsWrapper.put("params", jsonify.newObject());
		paramsWrapper.put("id", requestID);
		Map<String,String>__handlerExtras = rpcHandler.getExtras();
		if(__handlerExtras!=null) {
			for(String key:__handlerExtras.keySet()) {
				paramsWrapper.put(key, __handlerExtras.get(key));
			}
		}
		if(customExtras!=null) {
			for(String key:customExtras.keySet()) {
				paramsWrapper.put(key, customExtras.get(key));
			}
		}
		String rs = rpcHandler.call(paramsWrapper.build(), "com.poly.polyos.system.IPolySystemService", METHOD_endDigitalSignage_34, requestID, instanceID);
   		String error = jsonify.getField(rs, "error");
		if (error!=null) {
			String exception = jsonify.getValue(error, "exception", String.class);
			String message = jsonify.getValue(error, "message", String.class);
			throw new RuntimeException(jsonify.getField(error, "message") );
		}
		boolean output = jsonify.getValue(rs, "result", Boolean.TYPE);
		return output;
	}

 	/**
 	 * Returns remoteID when set, so every proxy for the same remote instance shares a hash,
 	 * whichever object it is. Otherwise it returns the identity hash, the same value sent as
 	 * "ins_id".
 	 */
 	@Override
	public int hashCode(){
		if(remoteID!=null)
			return remoteID;
		return super.hashCode();
	}

	/**
	 * Two proxies are equal when the other is also of this class and the hashCodes match. Two
	 * proxies made by targetLocal for remote id 17 are therefore equal, even if their remote
	 * handler ids differ. A null argument fails the instanceof test and yields false.
	 */
	@Override
	public boolean equals(Object another) {
		if(another instanceof IPolySystemService_JsonRpcProxy && another.hashCode()==hashCode()) {
			return true;
		}
		return false;
	}

	/**
	 * Keeps the caller's map itself, so later changes to that map show up in later requests.
	 * Passing null turns the custom extras step off.
	 */
	public void setRPCfyCustomExtras(java.util.Map<java.lang.String,java.lang.String> extras) {
		customExtras = extras;
	}

	/**
	 * Receiver for one-way call failures. It is null by default, and while it stays null,
	 * onRPCOneWayResult ignores every message.
	 */
	private RpcProxy.RemoteListener remoteListener;

	/**
	 * Replaces any earlier listener, since only one is held.
	 */
	public void setRPCRemoteListener(RpcProxy.RemoteListener listener) {
		this.remoteListener = listener;
	}

	/**
	 * Handles the reply to a one-way request sent with this proxy as the callback target. Only
	 * replies with an "error" field lead to a listener callback; successful replies are ignored.
	 */
	public void onRPCOneWayResult(String message) {
		if(remoteListener!=null) {
			String error = jsonify.getField(message, "error");
			if(error!=null) {
				// The error code is read as a primitive int from the error object.
				int code = jsonify.getValue(error, "code", Integer.TYPE);
				String remoteMsg = "";
				// -32001: no stub on the remote side, -32000: the remote call threw
				if(code==-32001) {
					remoteMsg = "Remote stub not found";
				}else {
					// For any code other than -32001, the text is the exception and message fields
					// joined by a space. For example, "IllegalStateException" and "busy" give
					// "IllegalStateException busy", and a null field appears as "null" through
					// string concatenation.
					String exception = jsonify.getValue(error, "exception", String.class);
					String messageStr = jsonify.getValue(error, "message", String.class);
					remoteMsg = exception+" "+messageStr;
				}

				// The method index comes from the reply rather than from this proxy, telling the
				// listener which call failed, for example 12 for registerSystemListener.
				int methodID = jsonify.getValue(message, "method_id", Integer.TYPE);
				// The error type is REMOTE_EXCEPTION only for code -32000. Every other code,
				// -32001 and any unlisted one alike, is reported as REMOTE_STUB_NOT_FOUND.
				remoteListener.onError(this, methodID, new RpcError(
					code==-32000?RpcErrorType.REMOTE_EXCEPTION:RpcErrorType.REMOTE_STUB_NOT_FOUND,
					remoteMsg));
			}
		}
	}

	/**
	 * Formats the identity hash, the remote handler id and the remote id after the
	 * "IPolySystemService_RpcProxy" prefix. A proxy from the one-argument constructor prints its
	 * identity hash followed by ":null:null".
	 */
	@Override
	public String toString() {
		return "IPolySystemService_RpcProxy ["+ super.hashCode() +":"+remoteHandlerID+":"+remoteID+"]";
	}	
}
