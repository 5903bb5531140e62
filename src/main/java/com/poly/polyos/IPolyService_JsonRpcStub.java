/*
 * Serves IPolyService over JSON-RPC: onRPCCall receives a method id and the request JSON, starts a
 * response that echoes the request's id, ins_id and custom_ keys, picks the target service
 * instance, calls the matching method and stores either "result" or "error". Getter methods do not
 * serialize the returned service. Instead they make sure a stub for it is registered with the
 * shared RpcHandler and send its hashCode, which is the id that stub reports. Callback arguments
 * arrive as integer ids and are wrapped in IPolyAppCallBacks_JsonRpcProxy objects bound to the
 * same handler. The handler also receives the request's keys and, around each call, the current
 * request, so service code can read them while it runs.
 */
package com.poly.polyos;

import com.google.gson.reflect.TypeToken;
import com.poly.polyos.analytics.IPolyAnalyticsService;
import com.poly.polyos.analytics.IPolyAnalyticsService_JsonRpcStub;
import com.poly.polyos.app.IPolyAppCallBacks;
import com.poly.polyos.app.IPolyAppCallBacks_JsonRpcProxy;
import com.poly.polyos.audio.IPolyAudioService;
import com.poly.polyos.audio.IPolyAudioService_JsonRpcStub;
import com.poly.polyos.camera.IPolyCameraService;
import com.poly.polyos.camera.IPolyCameraService_JsonRpcStub;
import com.poly.polyos.internal.IPolyInternalExtensions;
import com.poly.polyos.internal.IPolyInternalExtensions_JsonRpcStub;
import com.poly.polyos.room.IPolyRoomService;
import com.poly.polyos.room.IPolyRoomService_JsonRpcStub;
import com.poly.polyos.settings.IPolySettingsService;
import com.poly.polyos.settings.IPolySettingsService_JsonRpcStub;
import com.poly.polyos.system.IPolySystemService;
import com.poly.polyos.system.IPolySystemService_JsonRpcStub;
import com.poly.polyos.zoom.IPolyZoomExtensions;
import com.poly.polyos.zoom.IPolyZoomExtensions_JsonRpcStub;

import rpc.json.DefaultJsonCodec;
import rpc.JsonCodec;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.JsonRpcStub;

import java.util.HashMap;
import java.util.Map;

/**
 * The stub id is the wrapped service's hashCode, the same number the getter cases put in "result"
 * for the objects they return, so an id a client receives matches the stub registered for that
 * object.
 */
public class IPolyService_JsonRpcStub implements JsonRpcStub
{
	private RpcHandler rpcHandler;
	private JsonCodec jsonify;
	/**
	 * Taken from service.hashCode() once in the constructor and reported by getStubId and
	 * toString.
	 */
	private Integer remoteID;
	/**
	 * Default target of every call. rpcHandler.resolveService may supply a different instance per
	 * request.
	 */
	protected IPolyService service;
	
	public IPolyService_JsonRpcStub(RpcHandler rpcHandler, IPolyService service) 
	{
		this(rpcHandler, service, new DefaultJsonCodec());
	}
	
	/**
	 * All fields are assigned before registerStub, so the handler sees a fully initialized stub.
	 * Constructing the object is enough to make it reachable through the handler.
	 */
	public IPolyService_JsonRpcStub(RpcHandler rpcHandler, IPolyService service, JsonCodec jsonify) {
		this.rpcHandler = rpcHandler;
		this.jsonify = jsonify;
		this.service = service;
		
		// A null service throws NullPointerException here, before the stub is registered.
		remoteID = service.hashCode();
		rpcHandler.registerStub(this);
	}

	/**
	 * An unknown method_id matches no case and returns a response with the header fields but
	 * neither "result" nor "error".
	 */
	@Override
	public String onRPCCall(int method_id, String request)
	{
		RpcRequest rpcrequest = null;
		JsonCodec.JsonObjectBuilder resp = jsonify.newObject();

		resp.putString("jsonrpc" , "2.0");
		resp.putString("interface", getStubInterfaceName());
		resp.put("method_id", method_id);
		// This runs outside the try block, so a failure reading "id" propagates to the caller
		// instead of becoming an error field.
		resp.put("id", jsonify.getValue(request, "id", int.class).intValue());

		// ins_id is echoed only when the request carries it.
		if(jsonify.getField(request, "ins_id") != null) resp.put("ins_id", jsonify.getValue(request, "ins_id", int.class).intValue());
		
		// Stays null when the request has no handler_id. The callback proxies built in cases 6 and
		// 7 receive it as-is.
		Integer relayId = null;
		if(jsonify.getField(request, "handler_id") != null)
		{
			relayId = jsonify.getValue(request, "handler_id", int.class);
			// The caller's handler id moves to "r_handler_id", because "handler_id" in the
			// response is overwritten with this side's handler.
			resp.put("r_handler_id", jsonify.getValue(request, "handler_id", int.class).intValue());
		}
		resp.put("handler_id", rpcHandler.hashCode());

		JsonCodec.JsonObjectReader reader = jsonify.newObjectReader(request);
		Map<String,String> all = null;
		Map<String,String> customs = null;

		// Example: keys id, params and custom_user give all three entries in all, only custom_user
		// in customs, and custom_user echoed into the response.
		if(reader.keys() != null)
		{
			all = new HashMap<String,String>();

			for(String key: reader.keys())
			{
				String val = reader.getValue(key);
				all.put(key, val);
				
				if(key.startsWith("custom_"))
				{
					// customs is created lazily, so it stays null when no custom_ key exists, and
					// the proxies then get null extras.
					if(customs == null)
						customs = new HashMap<String,String>();
					
					resp.put(key, val);
					customs.put(key, val);
				}
			}
			
			// The handler receives every key of each request, replacing whatever it held from the
			// previous one.
			rpcHandler.setExtras(all);
		}

		// Any Throwable thrown while dispatching, including one from the service method, is turned
		// into an "error" object below.
		try
		{
			switch(method_id)
			{
				
				case METHOD_getAudioService_0:
				{
					jsonify.getField(request, "params");
					IPolyService rpc_obj = service;
	
					// The method index matches method_id, so resolveService can choose an instance
					// based on the method being called.
					rpcrequest = new RpcRequest<IPolyService>(IPolyService.class, 0, null);
	
					//the handler may supply another service instance
					IPolyService tmp = (IPolyService) rpcHandler.resolveService(rpcrequest); 
					// A null from resolveService keeps the service given to the constructor.
					if(tmp != null) rpc_obj = tmp;
	
					rpcrequest.setInstanceId(rpc_obj.hashCode());
	
					// The hook runs first, then the handler is given the current request before
					// the service method executes. The request is cleared again after the switch.
					onDispatchTransaction(rpcrequest);
					rpcHandler.setCurrentRequest(rpcrequest, request);
	
					IPolyAudioService _return = rpc_obj.getAudioService();
	
					// A null return adds no "result" key to the response.
					if(_return != null)
					{
						// The lookup prevents registering a second stub for an object that already
						// has one. The hashCode is sent in either case.
						Object cached = rpcHandler.findStub(_return);
						if(cached == null)
						{
							IPolyAudioService_JsonRpcStub newstub =new com.poly.polyos.audio.IPolyAudioService_JsonRpcStub(rpcHandler, _return, jsonify);
							rpcHandler.registerStub(newstub);
						}
						
						resp.put("result", _return.hashCode());
					}
					break;
				}
				case METHOD_getCameraService_1:
				{
					jsonify.getField(request, "params");
					IPolyService rpc_obj = service;
	
					rpcrequest = new RpcRequest<IPolyService>(IPolyService.class, 1, null);
	
					//the handler may supply another service instance
					IPolyService tmp = (IPolyService) rpcHandler.resolveService(rpcrequest); 
					if(tmp != null) rpc_obj = tmp;
	
					rpcrequest.setInstanceId(rpc_obj.hashCode());
	
					onDispatchTransaction(rpcrequest);
					rpcHandler.setCurrentRequest(rpcrequest, request);
	
					// Same pattern as case 0, applied to the camera service and its stub type.
					IPolyCameraService _return = rpc_obj.getCameraService();
	
					if(_return != null)
					{
						Object cached = rpcHandler.findStub(_return);
						if(cached == null)
						{
							IPolyCameraService_JsonRpcStub newstub =new com.poly.polyos.camera.IPolyCameraService_JsonRpcStub(rpcHandler, _return, jsonify);
							rpcHandler.registerStub(newstub);
						}
						
						resp.put("result", _return.hashCode());
					}
					break;
				}
				case METHOD_getSystemService_2:
				{
					jsonify.getField(request, "params");
					IPolyService rpc_obj = service;
	
					rpcrequest = new RpcRequest<IPolyService>(IPolyService.class, 2, null);
	
					//the handler may supply another service instance
					IPolyService tmp = (IPolyService) rpcHandler.resolveService(rpcrequest); 
					if(tmp != null) rpc_obj = tmp;
	
					rpcrequest.setInstanceId(rpc_obj.hashCode());
	
					onDispatchTransaction(rpcrequest);
					rpcHandler.setCurrentRequest(rpcrequest, request);
	
					// Same pattern as case 0, for the system service.
					IPolySystemService _return = rpc_obj.getSystemService();
	
					if(_return != null)
					{
						Object cached = rpcHandler.findStub(_return);
						if(cached == null)
						{
							IPolySystemService_JsonRpcStub newstub =new com.poly.polyos.system.IPolySystemService_JsonRpcStub(rpcHandler, _return, jsonify);
							rpcHandler.registerStub(newstub);
						}
						
						resp.put("result", _return.hashCode());
					}
					break;
				}
				case METHOD_getSettingsService_3:
				{
					jsonify.getField(request, "params");
					IPolyService rpc_obj = service;
	
					rpcrequest = new RpcRequest<IPolyService>(IPolyService.class, 3, null);
	
					//the handler may supply another service instance
					IPolyService tmp = (IPolyService) rpcHandler.resolveService(rpcrequest); 
					if(tmp != null) rpc_obj = tmp;
	
					rpcrequest.setInstanceId(rpc_obj.hashCode());
	
					onDispatchTransaction(rpcrequest);
					rpcHandler.setCurrentRequest(rpcrequest, request);
	
					// Same pattern as case 0, for the settings service.
					IPolySettingsService _return = rpc_obj.getSettingsService();
	
					if(_return != null)
					{
						Object cached = rpcHandler.findStub(_return);
						if(cached == null)
						{
							IPolySettingsService_JsonRpcStub newstub =new com.poly.polyos.settings.IPolySettingsService_JsonRpcStub(rpcHandler, _return, jsonify);
							rpcHandler.registerStub(newstub);
						}
						
						resp.put("result", _return.hashCode());
					}
					break;
				}
				case METHOD_getRoomService_4:
				{
					jsonify.getField(request, "params");
					IPolyService rpc_obj = service;
	
					rpcrequest = new RpcRequest<IPolyService>(IPolyService.class, 4, null);
	
					//the handler may supply another service instance
					IPolyService tmp = (IPolyService) rpcHandler.resolveService(rpcrequest); 
					if(tmp != null) rpc_obj = tmp;
	
					rpcrequest.setInstanceId(rpc_obj.hashCode());
	
					onDispatchTransaction(rpcrequest);
					rpcHandler.setCurrentRequest(rpcrequest, request);
	
					// Same pattern as case 0, for the room service.
					IPolyRoomService _return = rpc_obj.getRoomService();
	
					if(_return != null)
					{
						Object cached = rpcHandler.findStub(_return);
						if(cached == null)
						{
							IPolyRoomService_JsonRpcStub newstub =new com.poly.polyos.room.IPolyRoomService_JsonRpcStub(rpcHandler, _return, jsonify);
							rpcHandler.registerStub(newstub);
						}
						
						resp.put("result", _return.hashCode());
					}
					break;
				}
				case METHOD_getAnalyticsService_5:
				{
					jsonify.getField(request, "params");
					IPolyService rpc_obj = service;
	
					rpcrequest = new RpcRequest<IPolyService>(IPolyService.class, 5, null);
	
					//the handler may supply another service instance
					IPolyService tmp = (IPolyService) rpcHandler.resolveService(rpcrequest); 
					if(tmp != null) rpc_obj = tmp;
	
					rpcrequest.setInstanceId(rpc_obj.hashCode());
	
					onDispatchTransaction(rpcrequest);
					rpcHandler.setCurrentRequest(rpcrequest, request);
	
					// Same pattern as case 0, for the analytics service.
					IPolyAnalyticsService _return = rpc_obj.getAnalyticsService();
	
					if(_return != null)
					{
						Object cached = rpcHandler.findStub(_return);
						if(cached == null)
						{
							IPolyAnalyticsService_JsonRpcStub newstub =new com.poly.polyos.analytics.IPolyAnalyticsService_JsonRpcStub(rpcHandler, _return, jsonify);
							rpcHandler.registerStub(newstub);
						}
						
						resp.put("result", _return.hashCode());
					}
					break;
				}
				case METHOD_registerApp_6:
				{
					// The callBacks parameter is an integer id naming a callback object on the
					// calling side. If it is absent, registerApp receives null.
					String value = jsonify.getField(request, "params");
					IPolyAppCallBacks ipolyappcallbacks = null;
					if(jsonify.getField(value, "callBacks") != null)
					{
						int appcallbacks = jsonify.getValue(value, "callBacks", int.class);
						// The proxy is bound to this handler, the codec, the callback id and
						// relayId. A new proxy is built for each request.
						IPolyAppCallBacks_JsonRpcProxy app = new IPolyAppCallBacks_JsonRpcProxy(rpcHandler, jsonify, appcallbacks, relayId);
						// The request's custom_ entries are handed to the proxy along with it.
						app.setRPCfyCustomExtras(customs);
						ipolyappcallbacks = app;
					}
					
	
					IPolyService rpc_obj = service;
	
					rpcrequest = new RpcRequest<IPolyService>(IPolyService.class, 6, null);
	
					//the handler may supply another service instance
					IPolyService tmp = (IPolyService) rpcHandler.resolveService(rpcrequest); 
					if(tmp != null) rpc_obj = tmp;
	
					rpcrequest.setInstanceId(rpc_obj.hashCode());
	
					onDispatchTransaction(rpcrequest);
					rpcHandler.setCurrentRequest(rpcrequest, request);
	
					rpc_obj.registerApp(ipolyappcallbacks);
	
					// Void methods reply with an empty-string result, so a successful call always
					// carries a "result" key.
					resp.putString("result", "");
	
					break;
				}
				case METHOD_unRegisterApp_7:
				{
					String value = jsonify.getField(request, "params");
					IPolyAppCallBacks ipolyappcallbacks = null;
					if(jsonify.getField(value, "callBacks") != null)
					{
						int appcallbacks = jsonify.getValue(value, "callBacks", int.class);
						// unRegisterApp receives a fresh proxy built in the same way as in
						// registerApp, not the instance passed earlier.
						IPolyAppCallBacks_JsonRpcProxy app = new IPolyAppCallBacks_JsonRpcProxy(rpcHandler, jsonify, appcallbacks, relayId);
						app.setRPCfyCustomExtras(customs);
						ipolyappcallbacks = app;
					}
					
	
					IPolyService rpc_obj = service;
	
					rpcrequest = new RpcRequest<IPolyService>(IPolyService.class, 7, null);
	
					//the handler may supply another service instance
					IPolyService tmp = (IPolyService) rpcHandler.resolveService(rpcrequest); 
					if(tmp != null) rpc_obj = tmp;
	
					rpcrequest.setInstanceId(rpc_obj.hashCode());
	
					onDispatchTransaction(rpcrequest);
					rpcHandler.setCurrentRequest(rpcrequest, request);
	
					rpc_obj.unRegisterApp(ipolyappcallbacks);
	
					resp.putString("result", "");
	
					break;
				}
				case METHOD_getZoomExtensions_8:
				{
					jsonify.getField(request, "params");
					IPolyService rpc_obj = service;
	
					rpcrequest = new RpcRequest<IPolyService>(IPolyService.class, 8, null);
	
					//the handler may supply another service instance
					IPolyService tmp = (IPolyService) rpcHandler.resolveService(rpcrequest); 
					if(tmp != null) rpc_obj = tmp;
	
					rpcrequest.setInstanceId(rpc_obj.hashCode());
	
					onDispatchTransaction(rpcrequest);
					rpcHandler.setCurrentRequest(rpcrequest, request);
	
					IPolyZoomExtensions _return = rpc_obj.getZoomExtensions();
	
					if(_return != null)
					{
						Object cached = rpcHandler.findStub(_return);
						if(cached == null)
						{
							IPolyZoomExtensions_JsonRpcStub newstub =new com.poly.polyos.zoom.IPolyZoomExtensions_JsonRpcStub(rpcHandler, _return, jsonify);
							rpcHandler.registerStub(newstub);
						}
						
						resp.put("result", _return.hashCode());
					}
					break;
				}
				case METHOD_getPolyInternalExtensions_9:
				{
					jsonify.getField(request, "params");
					IPolyService rpc_obj = service;
	
					rpcrequest = new RpcRequest<IPolyService>(IPolyService.class, 9, null);
	
					//the handler may supply another service instance
					IPolyService tmp = (IPolyService) rpcHandler.resolveService(rpcrequest); 
					if(tmp != null) rpc_obj = tmp;
	
					rpcrequest.setInstanceId(rpc_obj.hashCode());
	
					onDispatchTransaction(rpcrequest);
					rpcHandler.setCurrentRequest(rpcrequest, request);
	
					IPolyInternalExtensions _return = rpc_obj.getPolyInternalExtensions();
	
					if(_return != null)
					{
						Object cached = rpcHandler.findStub(_return);
						if(cached == null)
						{
							IPolyInternalExtensions_JsonRpcStub newstub =new com.poly.polyos.internal.IPolyInternalExtensions_JsonRpcStub(rpcHandler, _return, jsonify);
							rpcHandler.registerStub(newstub);
						}
						
						resp.put("result", _return.hashCode());
					}
					break;
				}
				case METHOD_registerController_10:
				{
					String value = jsonify.getField(request, "params");
					// packageName is decoded from params as a String through Gson's TypeToken.
					java.lang.String packageName = (java.lang.String) jsonify.getValueOfType(value, "packageName", new TypeToken<java.lang.String>(){}.getType());

					IPolyService rpc_obj = service;

					rpcrequest = new RpcRequest<IPolyService>(IPolyService.class, 10, null);

					//the handler may supply another service instance
					IPolyService tmp = (IPolyService) rpcHandler.resolveService(rpcrequest);
					if(tmp != null) rpc_obj = tmp;

					rpcrequest.setInstanceId(rpc_obj.hashCode());

					onDispatchTransaction(rpcrequest);
					rpcHandler.setCurrentRequest(rpcrequest, request);

					rpc_obj.registerController(packageName);

					resp.putString("result", "");

					break;
				}

				// No RpcRequest is created here, so the handler's current request is not cleared
				// afterward.
				default:
					break;
			}
		}
		catch(java.lang.Throwable error)
		{
			JsonCodec.JsonObjectBuilder errorbuilder = jsonify.newObject();
			// -32000 falls in the JSON-RPC reserved range for implementation-defined server
			// errors.
			errorbuilder.put("code", -32000);
			// getMessage may return null for exceptions that have no message.
			errorbuilder.putString("message", error.getMessage());
			// For extra information, not part of JSONRPC specification
			errorbuilder.putString("exception", error.getClass().getName());
			resp.put("error", errorbuilder);
		}
		
		// This runs only when a case created rpcrequest, which also covers a service method that
		// threw after setCurrentRequest.
		if(rpcrequest != null) rpcHandler.setCurrentRequest(rpcrequest, null);
		// The response is built and returned even when it carries an error.
		return resp.build();
	}

	@Override
	public String getStubInterfaceName() {
		// The fully qualified interface name is placed in the "interface" field of every response.
		return IPolyService.class.getName();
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
		// Shows the stub id together with the handler's hashCode.
		return "IPolyService_JsonRpcStub ["+remoteID+":"+rpcHandler.hashCode()+"]"; 
	}

	//Callback to the upstream class when a request has been dispatched for user to override.
	public void onDispatchTransaction(RpcRequest rpcrequest)
	{
		
	} 
	
	
	/**
	 * Each constant equals the number in its name and the method index passed to RpcRequest in its
	 * case. The case labels and those indexes must change together.
	 */
	public static final int METHOD_getAudioService_0 = 0;
	public static final int METHOD_getCameraService_1 = 1;
	public static final int METHOD_getSystemService_2 = 2;
	public static final int METHOD_getSettingsService_3 = 3;
	public static final int METHOD_getRoomService_4 = 4;
	public static final int METHOD_getAnalyticsService_5 = 5;
	public static final int METHOD_registerApp_6 = 6;
	public static final int METHOD_unRegisterApp_7 = 7;
	public static final int METHOD_getZoomExtensions_8 = 8;
	public static final int METHOD_getPolyInternalExtensions_9 = 9;
	public static final int METHOD_registerController_10 = 10;
}
