/*
 * Receives JSON-RPC calls for IPolySystemService by numeric method id, decodes the arguments from
 * the request JSON, runs the matching method on a service instance and returns the reply as a JSON
 * string. onRPCCall first copies routing data (id, ins_id, handler_id and any custom_ fields) into
 * the reply and hands every top-level request field to the RpcHandler as extras. The switch then
 * decodes parameters, resolves the target instance through the handler, marks the request current,
 * invokes the service and encodes the result. Listener arguments arrive as ids and are wrapped in
 * IPolySystemListener_JsonRpcProxy objects built on the same handler, and a service returned by
 * targetLocal gets its own stub. Any Throwable inside the switch becomes an error object, and the
 * current request is cleared before the reply is built.
 */
package com.poly.polyos.system;

import com.google.gson.reflect.TypeToken;
import com.poly.polyos.ResponseStatus;

import rpc.JsonCodec;
import rpc.JsonCodec.JsonObjectBuilder;
import rpc.JsonCodec.JsonObjectReader;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.JsonRpcStub;
import rpc.json.DefaultJsonCodec;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Each instance wraps one default service object, takes its stub id from that object's hashCode
 * and registers itself with the given RpcHandler while it is being constructed.
 */
public class IPolySystemService_JsonRpcStub implements JsonRpcStub {
	
	/**
	 * Method ids are the contiguous values 0 through 34, and each name ends in its own decimal
	 * value, e.g. METHOD_signData_16 is 0x10 = 16. An id outside this set matches no case, so the
	 * reply carries the envelope but neither result nor error.
	 */
	public static final int METHOD_getDeviceId_0                 = 0x00;
	public static final int METHOD_restartSystem_1               = 0x01;
	public static final int METHOD_shutdownSystem_2              = 0x02;
	public static final int METHOD_sleep_3                       = 0x03;
	public static final int METHOD_wakeup_4                      = 0x04;
	public static final int METHOD_getSystemState_5              = 0x05;
	public static final int METHOD_setSleepTimeOut_6             = 0x06;
	public static final int METHOD_getSleepTimeOut_7             = 0x07;
	public static final int METHOD_getFirmwareVersion_8          = 0x08;
	public static final int METHOD_launchSystemSettings_9        = 0x09;
	public static final int METHOD_updateApp_10                  = 0x0a;
	public static final int METHOD_collateLogPackage_11          = 0x0b;
	public static final int METHOD_registerSystemListener_12     = 0x0c;
	public static final int METHOD_unRegisterSystemListener_13   = 0x0d;
	public static final int METHOD_targetLocal_14                = 0x0e;
	public static final int METHOD_getDeviceCertificates_15      = 0x0f;
	public static final int METHOD_signData_16                   = 0x10;
	public static final int METHOD_decryptData_17                = 0x11;
	public static final int METHOD_isDeviceModeEnabled_18        = 0x12;
	public static final int METHOD_setDeviceModeEnabled_19       = 0x13;
	public static final int METHOD_isInDeviceMode_20             = 0x14;
	public static final int METHOD_startDeviceMode_21            = 0x15;
	public static final int METHOD_endDeviceMode_22              = 0x16;
	public static final int METHOD_prepareSystemLogs_23          = 0x17;
	public static final int METHOD_updateFirmware_24             = 0x18;
	public static final int METHOD_updateApplication_25          = 0x19;
	public static final int METHOD_resetSystem_26                = 0x1a;
	public static final int METHOD_getDevicePluginState_27       = 0x1b;
	public static final int METHOD_startActivity_28              = 0x1c;
	public static final int METHOD_getCurrentActivity_29         = 0x1d;
	public static final int METHOD_getPackageInfo_30             = 0x1e;
	public static final int METHOD_isDigitalSigangeEnabled_31    = 0x1f;
	public static final int METHOD_isInDigitalSignage_32         = 0x20;
	public static final int METHOD_startDigitalSignage_33        = 0x21;
	public static final int METHOD_endDigitalSignage_34          = 0x22;
	
	/**
	 * Codec used for every read of the request and every write of the reply; it is also handed to
	 * listener proxies and to stubs created for returned services.
	 */
	private JsonCodec jsonify;
	/**
	 * Stub id reported by getStubId and toString, fixed at construction to the default service's
	 * hashCode, so two stubs over the same service object report the same id.
	 */
	private Integer remoteID;
	/**
	 * Handler that owns this stub: it resolves target instances, receives extras and the current
	 * request, finds and registers stubs, and its hashCode is sent as handler_id in every reply.
	 */
	private RpcHandler rpcHandler;
	/**
	 * Fallback target used whenever rpcHandler.resolveService returns null for a request.
	 */
	protected IPolySystemService service;
	
	/**
	 * Delegates with a new DefaultJsonCodec, so argument decoding and reply encoding follow that
	 * codec's rules.
	 */
	public IPolySystemService_JsonRpcStub(RpcHandler rpcHandler, IPolySystemService service) {
		this(rpcHandler, service, new DefaultJsonCodec());
	}
	
	/**
	 * service.hashCode() is called during construction, so a null service throws
	 * NullPointerException before registration; registerStub runs last, after every field is
	 * assigned.
	 */
	public IPolySystemService_JsonRpcStub(RpcHandler rpcHandler, IPolySystemService service, JsonCodec jsonify) {
		super();

		this.rpcHandler = rpcHandler;
		this.jsonify = jsonify;
		this.service = service;
		this.remoteID = service.hashCode();
		
		rpcHandler.registerStub(this);
	}
	
	/**
	 * Does nothing here; every case calls it after the instance id is set and before
	 * setCurrentRequest and the service call, so an override sees the resolved request first.
	 */
	public void onDispatchTransaction(RpcRequest req) {
	}
	/**
	 * Example: for method 1 with params {"id":7,"handler_id":42,"custom_a":"x"} the reply holds
	 * jsonrpc 2.0, the interface name, method_id 1, id 7, r_handler_id 42, handler_id set to this
	 * handler's hashCode, custom_a x, and the result of restartSystem. Everything before the try
	 * block runs unguarded, so a failure while reading id or the transport fields escapes to the
	 * caller instead of becoming an error reply.
	 */
	@Override
	public String onRPCCall(int method, String params) {
		
		JsonObjectBuilder builder = jsonify.newObject();
		builder.putString("jsonrpc", "2.0");
		builder.putString("interface", getStubInterfaceName());
		builder.put("method_id", method);
		
		// Stays null until a case creates its RpcRequest; it decides whether the current request
		// is cleared after dispatch.
		RpcRequest req = null;
		
		// Read unconditionally, unlike ins_id and handler_id, and echoed unchanged into the reply.
		int id = jsonify.getValue(params,"id",int.class);
		builder.put("id",id);
		
		// ins_id is copied only when present and is echoed as-is; it is not read again in this
		// method.
		if (jsonify.getField(params,"ins_id") != null){
			int ins_id = jsonify.getValue(params,"ins_id",int.class);
			builder.put("ins_id",ins_id);
		}
		
		// Caller's handler id, passed to every listener proxy built in this call; it stays null
		// when the request has no handler_id, and the proxies then receive null.
		Integer callback__id = null;
		
		if (jsonify.getField(params,"handler_id") != null){
			 callback__id = jsonify.getValue(params,"handler_id",int.class);
			// Echoed under r_handler_id because the reply's handler_id key carries this side's own
			// handler hashCode.
			builder.put("r_handler_id",callback__id);
		}
		
		// Created lazily on the first custom_ key, so it stays null when the request has none; the
		// same map instance is handed to every listener proxy built in this call.
		Map<String, String> custom = null;
		
		builder.put("handler_id",rpcHandler.hashCode());
		
		//Custom 필드 처리
		JsonObjectReader transport_info= jsonify.newObjectReader(params);
		
		// When keys() returns null, setExtras is not called at all, so this call leaves the
		// handler's extras as they were.
		if (transport_info.keys() != null){
			
			// every transport field goes to the handler, only "custom_" ones are echoed and passed to proxies
			Map<String, String> transport_fields = new HashMap<String, String>();
			
			for (String key : transport_info.keys()){
				String value= transport_info.getValue(key);
				transport_fields.put(key, value);
		        // Matching is a case-sensitive prefix test: custom_ and custom_x both match,
		        // Custom_x does not; matched keys go into the reply, the custom map and the extras
		        // alike.
		        if (key.startsWith("custom_")){
		        	if (custom == null) { custom = new HashMap<String, String>(); }
		        	builder.put(key, value);
		        	custom.put(key, value);
		        }
			}
			
			// Called before the switch, so the handler holds this request's fields while the
			// service method runs.
			rpcHandler.setExtras(transport_fields);
		}
		
		// Only the switch is guarded: decoding failures, resolution failures and exceptions from
		// the service all end in the catch below.
		try {
				
				switch (method) {
				
				// Pattern shared by every case: read params, build an RpcRequest with the method
				// id and no arguments, let the handler pick the instance, fall back to the default
				// service, stamp the instance id, call the hook and mark the request current, then
				// invoke the service and store the result.
				case METHOD_getDeviceId_0: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_getDeviceId_0, null);
					 
					// The handler may pick a different implementation per request; a returned
					// object that is not an IPolySystemService throws ClassCastException, which
					// becomes an error reply.
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					// The instance id is the chosen service's hashCode, so it equals remoteID when
					// the default service is used.
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					// Set just before the service call and reset to null after the switch, so the
					// handler holds this request and the raw params only while the call is in
					// progress.
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					String ret = service.getDeviceId();
					 
					 // The value is first serialized by the codec and that JSON is stored as
					 // result, the same way for strings, booleans, ints, byte arrays and data
					 // objects.
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_restartSystem_1: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_restartSystem_1, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.restartSystem();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_shutdownSystem_2: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_shutdownSystem_2, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.shutdownSystem();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_sleep_3: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_sleep_3, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.sleep();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_wakeup_4: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_wakeup_4, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.wakeup();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_getSystemState_5: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_getSystemState_5, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					// Object results such as SystemState, DevicePluginState, ActivityPath and
					// PackageInfo go through the same toJson call, so their JSON shape is whatever
					// the codec produces for those classes.
					SystemState ret = service.getSystemState();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_setSleepTimeOut_6: {
					
					String param_val = jsonify.getField(params, "params");
					
					// Arguments come from the nested params object, not the top level, and are
					// decoded before the instance is resolved, so a bad value fails while req is
					// still null and no current request is set or cleared.
					int param_timeout = jsonify.getValue(param_val,"timeout", int.class); 
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_setSleepTimeOut_6, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.setSleepTimeOut(param_timeout);
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_getSleepTimeOut_7: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_getSleepTimeOut_7, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					int ret = service.getSleepTimeOut();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_getFirmwareVersion_8: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_getFirmwareVersion_8, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					String ret = service.getFirmwareVersion();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_launchSystemSettings_9: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_launchSystemSettings_9, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					service.launchSystemSettings();
					
					 // Void methods reply with an empty string result, so a successful reply still
					 // has a result key.
					 builder.putString("result", "");
					
					
					break;
				}
				case METHOD_updateApp_10: {
					
					String param_val = jsonify.getField(params, "params");
					
					// A TypeToken carries the full type to getValueOfType; String and object
					// arguments use this path, while primitives and byte[] go through getValue
					// with a Class.
					Type type_param_url = new TypeToken<String>(){}.getType();
					
					String param_url =  (String) jsonify.getValueOfType(param_val,"url", type_param_url);
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_updateApp_10, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.updateApp(param_url);
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_collateLogPackage_11: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_collateLogPackage_11, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					String ret = service.collateLogPackage();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_registerSystemListener_12: {
					
					String param_val = jsonify.getField(params, "params");
					
					
					// Stays null when params has no listener field, and the service is then called
					// with null.
					IPolySystemListener    param_listener = null;
					
					if (jsonify.getField(param_val,"listener") != null){
						// The listener arrives as an int id, not an object; the proxy is built
						// from that id, the caller's handler id and this call's custom_ fields.
						int param_listener_id =  jsonify.getValue(param_val,"listener",int.class);
						
						
						
						param_listener = new IPolySystemListener_JsonRpcProxy(rpcHandler, jsonify,param_listener_id, callback__id);
						((IPolySystemListener_JsonRpcProxy)param_listener).setRPCfyCustomExtras(custom);
					
					}
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_registerSystemListener_12, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					service.registerSystemListener(param_listener);
					
					 builder.putString("result", "");
					
					
					break;
				}
				case METHOD_unRegisterSystemListener_13: {
					
					String param_val = jsonify.getField(params, "params");
					
					
					IPolySystemListener    param_listener = null;
					
					if (jsonify.getField(param_val,"listener") != null){
						int param_listener_id =  jsonify.getValue(param_val,"listener",int.class);
						
						
						
						// A new proxy is built here just as in registration, so the service
						// receives a different proxy object from the one it got when the listener
						// was registered.
						param_listener = new IPolySystemListener_JsonRpcProxy(rpcHandler, jsonify,param_listener_id, callback__id);
						((IPolySystemListener_JsonRpcProxy)param_listener).setRPCfyCustomExtras(custom);
					
					}
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_unRegisterSystemListener_13, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					service.unRegisterSystemListener(param_listener);
					
					 builder.putString("result", "");
					
					
					break;
				}
				case METHOD_targetLocal_14: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_targetLocal_14, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					// targetLocal returns another service object, which is exposed to the caller
					// as a reference rather than serialized.
					IPolySystemService ret = service.targetLocal();
					 
					 // A null return puts no result key at all, so the reply then has neither
					 // result nor error.
					 if(ret != null){
						 
						IPolySystemService_JsonRpcStub ret_stub = null;
						
						// register a stub for the returned service unless one already exists
						if (rpcHandler.findStub(ret) == null)
						{
							// The new stub shares this handler and codec, and its stub id is
							// ret.hashCode(), taken in its constructor.
							ret_stub = new IPolySystemService_JsonRpcStub(rpcHandler, ret, jsonify);
							rpcHandler.registerStub(ret_stub);
						}
					 
						// The result is the returned service's hashCode as a plain number rather
						// than codec JSON, and it equals getStubId of the stub created for that
						// object.
						builder.put("result", ret.hashCode());
					}
					 
					
					break;
				}
				case METHOD_getDeviceCertificates_15: {
					
					String param_val = jsonify.getField(params, "params");
					
					// Booleans and numbers are read as primitives with getValue and passed
					// straight to the service.
					boolean param_includeCAChain = jsonify.getValue(param_val,"includeCAChain", boolean.class); 
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_getDeviceCertificates_15, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					String ret = service.getDeviceCertificates(param_includeCAChain);
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_signData_16: {
					
					String param_val = jsonify.getField(params, "params");
					
					Class type_param_data = byte[].class;
					
					// The byte[] argument, and the byte[] returned by signData, are converted by
					// the codec, so both sides must use its byte array format.
					byte[] param_data =  (byte[]) jsonify.getValue(param_val,"data", type_param_data);
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_signData_16, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					byte[] ret = service.signData(param_data);
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_decryptData_17: {
					
					String param_val = jsonify.getField(params, "params");
					
					Class type_param_data = byte[].class;
					
					byte[] param_data =  (byte[]) jsonify.getValue(param_val,"data", type_param_data);
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_decryptData_17, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					// Same decoding and encoding path as signData, with decryptData as the service
					// call.
					byte[] ret = service.decryptData(param_data);
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_isDeviceModeEnabled_18: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_isDeviceModeEnabled_18, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.isDeviceModeEnabled();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_setDeviceModeEnabled_19: {
					
					String param_val = jsonify.getField(params, "params");
					
					boolean param_enabled = jsonify.getValue(param_val,"enabled", boolean.class); 
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_setDeviceModeEnabled_19, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					service.setDeviceModeEnabled(param_enabled);
					
					 builder.putString("result", "");
					
					
					break;
				}
				case METHOD_isInDeviceMode_20: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_isInDeviceMode_20, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.isInDeviceMode();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_startDeviceMode_21: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_startDeviceMode_21, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.startDeviceMode();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_endDeviceMode_22: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_endDeviceMode_22, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.endDeviceMode();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_prepareSystemLogs_23: {
					
					String param_val = jsonify.getField(params, "params");
					
					Type type_param_destPath = new TypeToken<String>(){}.getType();
					
					// Three arguments are decoded in the order the service method takes them;
					// maxSize is read as long, so values beyond int range are kept.
					String param_destPath =  (String) jsonify.getValueOfType(param_val,"destPath", type_param_destPath);
					
					long param_maxSize = jsonify.getValue(param_val,"maxSize", long.class); 
					
					boolean param_includeAppLogs = jsonify.getValue(param_val,"includeAppLogs", boolean.class); 
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_prepareSystemLogs_23, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.prepareSystemLogs(param_destPath, param_maxSize, param_includeAppLogs);
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_updateFirmware_24: {
					
					String param_val = jsonify.getField(params, "params");
					
					Type type_param_url = new TypeToken<String>(){}.getType();
					
					String param_url =  (String) jsonify.getValueOfType(param_val,"url", type_param_url);
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_updateFirmware_24, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.updateFirmware(param_url);
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_updateApplication_25: {
					
					String param_val = jsonify.getField(params, "params");
					
					Type type_param_url = new TypeToken<String>(){}.getType();
					
					String param_url =  (String) jsonify.getValueOfType(param_val,"url", type_param_url);
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_updateApplication_25, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					// updateApplication returns a ResponseStatus rather than the boolean of
					// updateApp and updateFirmware, and it is encoded with toJson like the other
					// objects.
					ResponseStatus ret = service.updateApplication(param_url);
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_resetSystem_26: {
					
					String param_val = jsonify.getField(params, "params");
					
					Type type_param_resetOptions = new TypeToken<ResetOptions>(){}.getType();
					
					// ResetOptions is decoded as a whole object from the nested resetOptions field
					// and passed straight to resetSystem.
					ResetOptions param_resetOptions =  (ResetOptions) jsonify.getValueOfType(param_val,"resetOptions", type_param_resetOptions);
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_resetSystem_26, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.resetSystem(param_resetOptions);
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_getDevicePluginState_27: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_getDevicePluginState_27, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					DevicePluginState ret = service.getDevicePluginState();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_startActivity_28: {
					
					String param_val = jsonify.getField(params, "params");
					
					Type type_param_packageName = new TypeToken<String>(){}.getType();
					
					String param_packageName =  (String) jsonify.getValueOfType(param_val,"packageName", type_param_packageName);
					
					Type type_param_activityName = new TypeToken<String>(){}.getType();
					
					// packageName and activityName are read separately from params and reach
					// startActivity without a null check.
					String param_activityName =  (String) jsonify.getValueOfType(param_val,"activityName", type_param_activityName);
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_startActivity_28, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.startActivity(param_packageName, param_activityName);
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_getCurrentActivity_29: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_getCurrentActivity_29, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					ActivityPath ret = service.getCurrentActivity();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_getPackageInfo_30: {
					
					String param_val = jsonify.getField(params, "params");
					
					Type type_param_packageName = new TypeToken<String>(){}.getType();
					
					String param_packageName =  (String) jsonify.getValueOfType(param_val,"packageName", type_param_packageName);
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_getPackageInfo_30, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					PackageInfo ret = service.getPackageInfo(param_packageName);
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_isDigitalSigangeEnabled_31: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_isDigitalSigangeEnabled_31, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.isDigitalSigangeEnabled();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_isInDigitalSignage_32: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_isInDigitalSignage_32, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.isInDigitalSignage();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				case METHOD_startDigitalSignage_33: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_startDigitalSignage_33, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.startDigitalSignage();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				// Last id handled; a new method needs both a constant above and a case here, or
				// calls with its id get an envelope without a result.
				case METHOD_endDigitalSignage_34: {
					
					jsonify.getField(params, "params");
					
					 req = new RpcRequest(IPolySystemService.class, METHOD_endDigitalSignage_34, null);
					 
					IPolySystemService service = (IPolySystemService) rpcHandler.resolveService(req);
				
					if (service == null)
						service = this.service;
					
					req.setInstanceId(service.hashCode());
					
				
					onDispatchTransaction(req);
					rpcHandler.setCurrentRequest(req,params);
					
					
					
					boolean ret = service.endDigitalSignage();
					 
					 builder.put("result", jsonify.toJson(ret));
					 
					
					break;
				}
				
				}
				
			} catch (Throwable th){
				
				JsonObjectBuilder error_builder = jsonify.newObject();
				// Errors use the JSON-RPC implementation-defined server error code -32000 with the
				// throwable's message and class name; the error object sits beside the envelope
				// keys already written, and no result is present because the case did not reach
				// its final put.
				error_builder.put("code", -32000);
				// getMessage can be null, and it is passed to putString unchanged.
				error_builder.putString("message", th.getMessage());
				error_builder.putString("exception", th.getClass().getName());
				builder.put("error", error_builder);
				
			}
		
		
		// Runs after success and after a caught error alike, so the handler does not keep a
		// finished request; when the failure came before the RpcRequest was created, nothing is
		// cleared.
		if (req != null)
			rpcHandler.setCurrentRequest(req, null);
		
		// A reply is returned for every outcome inside the switch; only failures before the try
		// block propagate as exceptions.
		return builder.build();
	}
	@Override
	public String getStubInterfaceName() {
		// Fully qualified interface name, also sent under interface in every reply.
		return IPolySystemService.class.getName();
	}
	
	
	@Override
	public int getStubId() {
		// Unboxes remoteID, which the constructor always sets.
		return remoteID;
	}
	@Override
	public Object getService() {
		// Returns the default service, not the instance the handler may resolve for a given call.
		return service;
	}
	
	
	@Override
	public String toString() {
		// Combines stub id and handler hashCode, e.g. IPolySystemService_JsonRpcStub [12345:678]
		// for a service hashCode of 12345 and a handler hashCode of 678.
		return "IPolySystemService_JsonRpcStub [" + remoteID + ":" + rpcHandler.hashCode() + "]";
	}
}
