/*
 * Dispatches JSON-RPC 2.0 calls on IPolyRoomService. onRPCCall takes a numeric method id and the
 * raw JSON request, then copies routing fields (id, ins_id, handler_id and any "custom_" keys)
 * into a response object. It decodes the params, invokes the matching service method and encodes
 * the return value as "result". The constructor registers the stub with the RpcHandler, which then
 * supplies the service instance, the current-request context and the request extras during each
 * call. Any Throwable from decoding or from the call becomes an "error" object instead of
 * propagating, and the handler's current request is cleared in finally.
 */
package com.poly.polyos.room;

import com.poly.polyos.ResponseStatus;

import rpc.JsonCodec;
import rpc.JsonRpcStub;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simple RPC JSON Stub
 * 
 */
public class IPolyRoomService_JsonRpcStub implements JsonRpcStub {
	
	
	
	
	
	

	/**
	 * Default target for every call; it is used only when the handler's resolveService returns
	 * null for the request.
	 */
	protected IPolyRoomService service;
    private RpcHandler rpcHandler;
    /**
     * Stub id returned by getStubId, fixed at construction from the service's hashCode.
     */
    private Integer remoteID;
    private JsonCodec jsonify;
    
	/**
	 * Method ids that callers send as method_id; each one selects one case in onRPCCall, so the
	 * values must match what callers use.
	 */
	public static final int METHOD_getDeviceType_0 = 0;

	public static final int METHOD_sendMessage_1 = 1;

	public static final int METHOD_registerRoomListener_2 = 2;

	public static final int METHOD_unRegisterRoomListener_3 = 3;

	public static final int METHOD_getPairedDevices_4 = 4;

	public static final int METHOD_getLocalDevice_5 = 5;

    public IPolyRoomService_JsonRpcStub(RpcHandler rpcHandler, IPolyRoomService service) {
    	// Delegates with a DefaultJsonCodec, so both constructors end up registering the stub.
    	this(rpcHandler,service,new DefaultJsonCodec());
    }
    
    public IPolyRoomService_JsonRpcStub(RpcHandler rpcHandler, IPolyRoomService service_,JsonCodec codec) {
    	
        this.rpcHandler = rpcHandler;
        this.jsonify=codec;
        service=service_;
        // service_ must not be null, since its hashCode becomes the stub id.
        remoteID= service_.hashCode();
        // Registration is the last step, so the handler receives a stub whose fields are already
        // set.
        rpcHandler.registerStub(this);
    }
	
    @Override
    public String onRPCCall(int method_id, String jsonRequest) {

	 
        // The response is built before dispatch so that the header fields are present in both
        // result and error replies.
        JsonCodec.JsonObjectBuilder response=jsonify.newObject();
        response.putString("jsonrpc", "2.0");
        response.putString("interface", getStubInterfaceName());
        response.put("method_id",method_id);
        
        
        // The caller's "id" is echoed so that it can pair this reply with its request.
        response.put("id",jsonify.getValue(jsonRequest, "id", int.class));
		if (jsonify.getField(jsonRequest,"ins_id") != null) response.put("ins_id",jsonify.getValue(jsonRequest,"ins_id", int.class));
		
        Integer rHandlerID=null;
        // The caller's handler_id is echoed back as r_handler_id and kept in rHandlerID, so
        // listener proxies built below call back to that handler; this stub's own handler hashCode
        // is then sent as handler_id.
        if (jsonify.getField(jsonRequest,"handler_id") != null) {
        	rHandlerID= jsonify.getValue(jsonRequest,"handler_id", int.class);
        	response.put("r_handler_id",jsonify.getValue(jsonRequest,"handler_id", int.class));
    	}
        response.put("handler_id", rpcHandler.hashCode());
        
        
        
    	
    	// Every top-level key goes into extMap for rpcHandler.setExtras, while "custom_" keys are
    	// also echoed in the response and collected in extras. For example,
    	// {"id":3,"custom_user":"a"} gives extMap both keys, extras only custom_user, and a
    	// response that also carries custom_user. extras stays null when there is no custom key.
    	JsonCodec.JsonObjectReader jsonReader=jsonify.newObjectReader(jsonRequest);
        Map<String, String>extras=null;
        if (jsonReader.keys()!=null) {
        	
        	Map<String, String>extMap= new HashMap<String, String>();
        	for (String key: jsonReader.keys()) {
        		String tmp=jsonReader.getValue(key);
        		extMap.put(key,tmp);
        		if (key.startsWith("custom_")) {
        			if (extras==null) extras=new HashMap<String, String>();
        			response.put(key,tmp);
        			extras.put(key, tmp);
        		}
        	}
        	
        	
        	rpcHandler.setExtras(extMap);
        } 
       
        
        // request_data stays null until a case builds it, so finally clears the handler's current
        // request only after one was set.
        RpcRequest request_data=null;
        try{String params;
		
			switch(method_id) {
			 

            case METHOD_getDeviceType_0: {
				 
				 
				params = jsonify.getField(jsonRequest,"params");
				
				
				IPolyRoomService targetObject=service;
		         
		        request_data=new RpcRequest(IPolyRoomService.class, METHOD_getDeviceType_0,null);
		        
		        // The handler may supply a different service instance for this request; if it
		        // does, that instance replaces the default target and its hashCode becomes the
		        // request's instance id.
		        IPolyRoomService m_obj=(IPolyRoomService) rpcHandler.resolveService(request_data);
		        if (m_obj==null) { m_obj=targetObject; } else { targetObject=m_obj;}
		        request_data.setInstanceId(targetObject.hashCode());
		        
		        
		        
		        
		        // The subclass hook runs before the handler records the request and before the
		        // service is called.
		        onDispatchTransaction(request_data);
		        // Recording the request and its raw JSON lets code running inside the service call
		        // see which request it is serving.
		        rpcHandler.setCurrentRequest(request_data,jsonRequest);
		        	 
		        DeviceType returnedValue=targetObject.getDeviceType();
		        // The return value is encoded to a JSON string and stored under "result", so a
		        // null return is encoded by the codec rather than omitted.
		        String encodedValue=jsonify.toJson(returnedValue);
		        response.put("result", encodedValue);
				
				break;
            }

            case METHOD_sendMessage_1: {
				 
				 
				params = jsonify.getField(jsonRequest,"params");
				
					// The String argument is read from params by name through a Gson TypeToken
					// type.
					java.lang.String message=(java.lang.String) jsonify.getValueOfType(params,"message", new com.google.gson.reflect.TypeToken<java.lang.String>() {}.getType());
				
				
				IPolyRoomService targetObject=service;
		        request_data=new RpcRequest(IPolyRoomService.class, METHOD_sendMessage_1,null);
		        
		        IPolyRoomService m_obj=(IPolyRoomService) rpcHandler.resolveService(request_data);
		        if (m_obj==null) { m_obj=targetObject; } else { targetObject=m_obj;}
		        request_data.setInstanceId(targetObject.hashCode());
		        
		        
		        
		        
		        onDispatchTransaction(request_data);
		        rpcHandler.setCurrentRequest(request_data,jsonRequest);
		        	 
		        ResponseStatus returnedValue=targetObject.sendMessage(message);
		        String encodedValue=jsonify.toJson(returnedValue);
		        response.put("result", encodedValue);
				
				break;
            }

            case METHOD_registerRoomListener_2: {
				 
				 
				params = jsonify.getField(jsonRequest,"params");
				
					// The params carry an integer object id for the caller's listener. It is
					// wrapped in a proxy that sends callbacks through rpcHandler to the caller's
					// handler (rHandlerID), together with this request's custom extras. If the
					// field is absent, null is passed to the service.
					com.poly.polyos.room.IPolyRoomListener_JsonRpcProxy roomListener=null;
					if (jsonify.getField(params,"roomListener")!=null) {
			        	int xxx=jsonify.getValue(params,"roomListener", int.class);
			        	roomListener = new com.poly.polyos.room.IPolyRoomListener_JsonRpcProxy(rpcHandler,jsonify,xxx,rHandlerID);
			        	roomListener.setRPCfyCustomExtras(extras);
			        }
				
				
				IPolyRoomService targetObject=service;
		         
		        request_data=new RpcRequest(IPolyRoomService.class, METHOD_registerRoomListener_2,null);
		        
		        IPolyRoomService m_obj=(IPolyRoomService) rpcHandler.resolveService(request_data);
		        if (m_obj==null) { m_obj=targetObject; } else { targetObject=m_obj;}
		        request_data.setInstanceId(targetObject.hashCode());
		        
		        
		        
		        
		        onDispatchTransaction(request_data);
		        rpcHandler.setCurrentRequest(request_data,jsonRequest);
		        	 
		        targetObject.registerRoomListener(roomListener);
		        // Void methods answer with an empty-string result, so the caller still gets a
		        // result field.
		        response.putString("result", "");
				
				break;
            }

            case METHOD_unRegisterRoomListener_3: {
				 
				 
				params = jsonify.getField(jsonRequest,"params");
				
					// Same decoding as registration: a new proxy is built from the listener id for
					// this call.
					com.poly.polyos.room.IPolyRoomListener_JsonRpcProxy roomListener=null;
					if (jsonify.getField(params,"roomListener")!=null) {
			        	int xxx=jsonify.getValue(params,"roomListener", int.class);
			        	roomListener = new com.poly.polyos.room.IPolyRoomListener_JsonRpcProxy(rpcHandler,jsonify,xxx,rHandlerID);
			        	roomListener.setRPCfyCustomExtras(extras);
			        }
				
				
				IPolyRoomService targetObject=service;
		         
		        request_data=new RpcRequest(IPolyRoomService.class, METHOD_unRegisterRoomListener_3,null);
		        
		        IPolyRoomService m_obj=(IPolyRoomService) rpcHandler.resolveService(request_data);
		        if (m_obj==null) { m_obj=targetObject; } else { targetObject=m_obj;}
		        request_data.setInstanceId(targetObject.hashCode());
		        
		        
		        
		        
		        onDispatchTransaction(request_data);
		        rpcHandler.setCurrentRequest(request_data,jsonRequest);
		        	 
		        targetObject.unRegisterRoomListener(roomListener);
		        response.putString("result", "");
				
				break;
            }

            case METHOD_getPairedDevices_4: {
				 
				 
				params = jsonify.getField(jsonRequest,"params");
				
				
				IPolyRoomService targetObject=service;
		         
		        request_data=new RpcRequest(IPolyRoomService.class, METHOD_getPairedDevices_4,null);
		        
		        IPolyRoomService m_obj=(IPolyRoomService) rpcHandler.resolveService(request_data);
		        if (m_obj==null) { m_obj=targetObject; } else { targetObject=m_obj;}
		        request_data.setInstanceId(targetObject.hashCode());
		        
		        
		        
		        
		        onDispatchTransaction(request_data);
		        rpcHandler.setCurrentRequest(request_data,jsonRequest);
		        	 
		        List<DeviceInfo> returnedValue=targetObject.getPairedDevices();
		        String encodedValue=jsonify.toJson(returnedValue);
		        response.put("result", encodedValue);
				
				break;
            }

            case METHOD_getLocalDevice_5: {
				 
				 
				params = jsonify.getField(jsonRequest,"params");
				
				
				IPolyRoomService targetObject=service;
		         
		        request_data=new RpcRequest(IPolyRoomService.class, METHOD_getLocalDevice_5,null);
		        
		        IPolyRoomService m_obj=(IPolyRoomService) rpcHandler.resolveService(request_data);
		        if (m_obj==null) { m_obj=targetObject; } else { targetObject=m_obj;}
		        request_data.setInstanceId(targetObject.hashCode());
		        
		        
		        
		        
		        onDispatchTransaction(request_data);
		        rpcHandler.setCurrentRequest(request_data,jsonRequest);
		        	 
		        DeviceInfo returnedValue=targetObject.getLocalDevice();
		        String encodedValue=jsonify.toJson(returnedValue);
		        response.put("result", encodedValue);
				
				break;
            }

			// An unknown method id leaves request_data null, so the reply carries only the header
			// fields, with neither result nor error.
			default:
				request_data=null;
			}
		} 
		catch (Throwable throwable) {
			// Errors use JSON-RPC code -32000 with the throwable's message and class name. The
			// response keeps id and the routing fields, so the caller can still match it.
			JsonCodec.JsonObjectBuilder error_constr=jsonify.newObject();
			error_constr.put("code", -32000);
			error_constr.putString("message", throwable.getMessage());
			error_constr.putString("exception", throwable.getClass().getName());
			response.put("error",error_constr);
		}
		finally{
			// Passing null JSON clears the recorded request so that its context is not seen
			// outside this call.
			if (request_data!=null) rpcHandler.setCurrentRequest(request_data, null);
		}
		String retvalStr= response.build();
		return retvalStr;
	}

                                                                   	@Override
	public String getStubInterfaceName() {
		return IPolyRoomService.class.getName();
	}

                                                                                                            @Override
	public int getStubId() {
		return remoteID;
	}

	// Hook for subclasses, called before each call is handed to the service.
	public void onDispatchTransaction(RpcRequest request) {
			                                                                    
	                                                                 }
	@Override
	public Object getService() {
		return service;
	}

	@Override
	public String toString() {
		// Shows the stub id and the handler's hashCode, the same values this stub sends as
		// handler_id.
		return "IPolyRoomService_JsonRpcStub [" + remoteID + ":" + rpcHandler.hashCode() + "]";
	}
	

}
