/*
 * Receives JSON-RPC calls for IPolyAnalyticsService, runs the matching service method and returns
 * the JSON response as a string. onRPCCall builds the response envelope first, then copies every
 * payload key into extras for the handler. It then dispatches on the numeric method id. Each case
 * resolves a service instance through the handler, falling back to the constructor's service, and
 * marks the request as current while the method runs. Listener arguments arrive as integer ids and
 * are wrapped in IPolyAnalyticsListener_JsonRpcProxy objects that share this handler and codec.
 */
package com.poly.polyos.analytics;

import rpc.JsonCodec;
import rpc.JsonRpcStub;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.util.HashMap;
import java.util.Map;

public class IPolyAnalyticsService_JsonRpcStub implements JsonRpcStub {

	/**
	 * These are the values of the method argument that onRPCCall switches on, so they must match
	 * the ids used by the calling side.
	 */
	public static final int METHOD_getCapability_0=0;
	public static final int METHOD_getAnalyticsData_1=1;
	public static final int METHOD_registerAnalyticsListener_2=2;
	public static final int METHOD_unRegisterAnalyticsListener_3=3;
			
	private Integer remoteID;
	protected IPolyAnalyticsService service;
	private JsonCodec jsonify;
	private RpcHandler rpcHandler;

	public IPolyAnalyticsService_JsonRpcStub(RpcHandler rpcHandler,IPolyAnalyticsService service){
		this(rpcHandler,service,new DefaultJsonCodec());
	}
	/**
	 * construct the object
	 * 
	 * @param rpcHandler the rpc handler
	 * @param service    the service
	 * @param codec      the codec
	 */
	public IPolyAnalyticsService_JsonRpcStub(RpcHandler rpcHandler,IPolyAnalyticsService service,JsonCodec codec){
		this.rpcHandler = rpcHandler;
		this.jsonify = codec;
		this.service = service;
		// The stub id is taken from the service's hashCode once, here. registerStub is the last
		// step, so every field is already set when the handler receives this stub.
		int sId = service.hashCode();
		remoteID = Integer.valueOf(sId);
		rpcHandler.registerStub(this);
	}
	@Override
	public String onRPCCall(int method, String payload) {

		// Stays null when the payload has no handler_id; otherwise it is passed to every listener
		// proxy built below.
		Integer rHandlerID = null; 

		JsonCodec.JsonObjectBuilder resultBuilder = jsonify.newObject();
		resultBuilder.putString("jsonrpc","2.0");
		resultBuilder.putString("interface",getStubInterfaceName());
		resultBuilder.put("method_id",method);
		// Echoing the request id lets the caller match this response to its request; ins_id is
		// echoed only when present.
		resultBuilder.put("id", jsonify.getValue(payload,"id", int.class).intValue());

		if(jsonify.getField(payload,"ins_id")!=null){
			resultBuilder.put("ins_id", jsonify.getValue(payload,"ins_id", int.class).intValue());
		}
		if(jsonify.getField(payload,"handler_id")!=null){
			rHandlerID = jsonify.getValue(payload,"handler_id", int.class);
			// The caller's handler_id comes back as r_handler_id, while the response's own
			// handler_id is this side's handler hashCode.
			resultBuilder.put("r_handler_id",jsonify.getValue(payload,"handler_id", int.class).intValue());
		}
		resultBuilder.put("handler_id", rpcHandler.hashCode());

		JsonCodec.JsonObjectReader json = jsonify.newObjectReader(payload);
		Map<String,String> customExtrasMap = null; 
		Map<String,String> extras = null;
		// Every top-level key goes into extras, which is passed to the handler. Keys prefixed
		// "custom_" are also echoed into the response and collected for listener proxies; for
		// example, a key custom_x reappears in the response with the same value. customExtrasMap
		// stays null when no key has the prefix.
		if(json.keys()!=null){
			extras = new HashMap<String,String>();
			for(String key :json.keys()){
				String value = json.getValue(key);
				extras.put(key,value);

				if(key.startsWith("custom_")){
					if(customExtrasMap ==null){
						customExtrasMap = new HashMap<String,String>(); 
					}
					resultBuilder.put(key, value);
					customExtrasMap.put(key, value);
				}
			}
			rpcHandler.setExtras(extras);
		}

		RpcRequest request = null;
		try{
			switch(method){
			case METHOD_getCapability_0:
			{
				String params = jsonify.getField(payload,"params"); 
				request =  new RpcRequest(IPolyAnalyticsService.class,METHOD_getCapability_0 , null);
				// resolveService may pick an instance other than the constructor's service; null
				// means use service. The request's instance id is the hashCode of whichever
				// instance runs.
				IPolyAnalyticsService s = (IPolyAnalyticsService)rpcHandler.resolveService(request);
				if(s == null) {
					s = service;
				}	
				request.setInstanceId( s.hashCode());
				// The hook runs after the instance is chosen and before the current request is set
				// and the method runs.
				onDispatchTransaction(request);
				rpcHandler.setCurrentRequest(request,payload);
				long _result = s.getCapability();
				resultBuilder.put("result", jsonify.toJson(_result));
			}
			break;
			case METHOD_getAnalyticsData_1:
			{
				String params = jsonify.getField(payload,"params"); 
				request =  new RpcRequest(IPolyAnalyticsService.class,METHOD_getAnalyticsData_1 , null);
				IPolyAnalyticsService s = (IPolyAnalyticsService)rpcHandler.resolveService(request);
				if(s == null) {
					s = service;
				}	
				request.setInstanceId( s.hashCode());
				onDispatchTransaction(request);
				rpcHandler.setCurrentRequest(request,payload);
				AnalyticsData _result = s.getAnalyticsData();
				resultBuilder.put("result", jsonify.toJson(_result));
			}
			break;
			case METHOD_registerAnalyticsListener_2:
			{
				String params = jsonify.getField(payload,"params"); 
				IPolyAnalyticsListener_JsonRpcProxy _listener = null; 
				// With no "listener" field the service receives null; otherwise the integer id
				// becomes a proxy carrying the caller's handler id and the custom_ extras.
				if(jsonify.getField(params,"listener") != null){
					int  _listenerInt = jsonify.getValue(params,"listener", int.class);
					_listener = new IPolyAnalyticsListener_JsonRpcProxy(rpcHandler,jsonify,_listenerInt, rHandlerID);
					_listener.setRPCfyCustomExtras(customExtrasMap);
				}
				request =  new RpcRequest(IPolyAnalyticsService.class,METHOD_registerAnalyticsListener_2 , null);
				IPolyAnalyticsService s = (IPolyAnalyticsService)rpcHandler.resolveService(request);
				if(s == null) {
					s = service;
				}	
				request.setInstanceId( s.hashCode());
				onDispatchTransaction(request);
				rpcHandler.setCurrentRequest(request,payload);
				s.registerAnalyticsListener(_listener);
				// Void methods report an empty string as "result".
				resultBuilder.putString("result", "");
			}
			break;
			case METHOD_unRegisterAnalyticsListener_3:
			{
				String params = jsonify.getField(payload,"params"); 
				IPolyAnalyticsListener_JsonRpcProxy _listener = null;
				if(jsonify.getField(params,"listener") != null){
					int _listenerInt = jsonify.getValue(params,"listener", int.class);
					// A fresh proxy is built on every call, so unregister passes a different
					// object from the one registered; matching them depends on how the service
					// compares proxies.
					_listener = new IPolyAnalyticsListener_JsonRpcProxy(rpcHandler,jsonify,_listenerInt,rHandlerID);
					_listener.setRPCfyCustomExtras(customExtrasMap);
				}
				request =  new RpcRequest(IPolyAnalyticsService.class,METHOD_unRegisterAnalyticsListener_3 , null);
				IPolyAnalyticsService s = (IPolyAnalyticsService)rpcHandler.resolveService(request);
				if(s == null) {
					s = service;
				}	
				request.setInstanceId( s.hashCode());
				onDispatchTransaction(request);
				rpcHandler.setCurrentRequest(request,payload);
				s.unRegisterAnalyticsListener(_listener);
				resultBuilder.putString("result", "");
			}
			break;
			}
		}catch(Throwable t){
			JsonCodec.JsonObjectBuilder errorBuilder = jsonify.newObject();
			errorBuilder.put("code", -32000);
			errorBuilder.putString("message", t.getMessage());
			errorBuilder.putString("exception", t.getClass().getName());
			resultBuilder.put("error", errorBuilder);
		}
		// The current request is cleared even after an exception. request stays null for an
		// unknown method id, and such a response has neither "result" nor "error".
		if(request!=null)
			rpcHandler.setCurrentRequest(request,null );

		return resultBuilder.build();

	}

	/**
	 * Empty hook that subclasses can override to inspect each request before dispatch.
	 */
	public void onDispatchTransaction(RpcRequest request){

	}

	@Override
	public String getStubInterfaceName() {
		return  IPolyAnalyticsService.class.getName();
	}


	@Override
	public int getStubId() {
		return remoteID;
	}

	@Override
	public Object getService() {
		return service;
	}

	public String toString(){
		return "IPolyAnalyticsService_JsonRpcStub ["+remoteID +":"+rpcHandler.hashCode()+"]";
	}

}
