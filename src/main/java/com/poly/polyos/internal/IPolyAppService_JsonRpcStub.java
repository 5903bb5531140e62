/*
 * Receives JSON-RPC requests for IPolyAppService and runs them against a service object. The
 * constructor registers the stub with the RpcHandler under the service's hash. onRPCCall builds a
 * reply that echoes the request's id and instance and handler ids, and it hands every top-level
 * request key to the handler as extras. It then decodes the params for the given method id and
 * calls either the handler-resolved service or the wrapped one, marking the request as current
 * while the call runs. Any Throwable is turned into an error object, and the current request is
 * cleared before the reply is returned.
 */
package com.poly.polyos.internal;

import com.google.gson.reflect.TypeToken;

import rpc.JsonCodec;
import rpc.JsonRpcStub;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IPolyAppService_JsonRpcStub implements JsonRpcStub {        

    private RpcHandler rpcHandler;
    private JsonCodec jsonify;
    
    /**
     * Fixed at service.hashCode(); a proxy built with this number as its remoteID addresses this
     * stub.
     */
    private Integer remoteID;
    
    /**
     * The default target; a service from resolveService takes its place for each call.
     */
    protected IPolyAppService service;                     
    
    
    /**
     * These numbers are the methodID values the proxy sends, so both classes must keep them equal.
     */
    public static final int METHOD_getApplicationStates_0 = 0;    
    public static final int METHOD_registerListener_1 = 1;    
    public static final int METHOD_unRegisterListener_2 = 2;
        
    public static final int METHOD_onActivityChanged_3 = 3;
    public static final int METHOD_onFragmentChanged_4 = 4;       
    
    public IPolyAppService_JsonRpcStub(RpcHandler baseService, IPolyAppService service) {
        this(baseService, service, new DefaultJsonCodec());
    }
    
    public IPolyAppService_JsonRpcStub(RpcHandler baseService, IPolyAppService service, JsonCodec jsonify) {            
        this.rpcHandler = baseService;
        this.jsonify = jsonify;          
        
        this.service = service;
        
        // The fields are assigned before registerStub, so the handler sees a fully set stub as
        // soon as it holds it.
        this.remoteID = service.hashCode();
        
        rpcHandler.registerStub(this);
    }
    
    
    @Override
    public String onRPCCall(int methodID, String request) {
        JsonCodec.JsonObjectBuilder builder = jsonify.newObject();
    
        RpcRequest dispatchRequest = null;
    
        builder.putString("jsonrpc", "2.0"); 
        builder.putString("interface", getStubInterfaceName());
        builder.put("method_id", methodID);        
        // The id is echoed back so the caller can match the reply to its request.
        builder.put("id", jsonify.getValue(request, "id", int.class));
        if(jsonify.getField(request, "ins_id") != null)
            builder.put("ins_id", jsonify.getValue(request, "ins_id", int.class));
        
        Integer remoteHandlerID = null;
        
        // The caller's handler_id is returned as r_handler_id. It is also kept so that listener
        // proxies made below send their callbacks to that handler.
        if(jsonify.getField(request, "handler_id") != null) {
            remoteHandlerID = jsonify.getValue(request, "handler_id", int.class);
            builder.put("r_handler_id", jsonify.getValue(request, "handler_id", int.class));
        }        
        builder.put("handler_id", rpcHandler.hashCode());
        
        
        
        JsonCodec.JsonObjectReader ext = jsonify.newObjectReader(request);
        
        HashMap<String, String> _ext = null;
        
        Map<String, String> customs = null;

        // Every top-level key, routing fields included, goes into the handler's extras. Keys
        // starting with "custom_" are also echoed into the reply and kept for listener proxies.
        // For example, "custom_user":"a" comes back in the reply and travels with each callback on
        // a listener made here.
        if(ext.keys() != null) {
            _ext = new HashMap<String, String>();
        
            for(String k : ext.keys()) {
                String val = ext.getValue(k);
                _ext.put(k, val);
                
                
                if(k.startsWith("custom_")) {
                    if(customs == null)
                        customs = new HashMap<String, String>();

                    builder.put(k, val);
                    customs.put(k, val);
                }                    
            }
            
            // The extras are set before dispatch, so service code run below can read them through
            // the handler.
            rpcHandler.setExtras(_ext);
        }
        
        
        try {
            
        // A methodID with no case leaves the reply with neither result nor error and no current
        // request to clear.
        switch(methodID) {            
            case METHOD_getApplicationStates_0: {
           
            String obj = jsonify.getField(request, "params");
            
                
                dispatchRequest = new RpcRequest<IPolyAppService>(IPolyAppService.class, METHOD_getApplicationStates_0, null);
                // A service found by the handler wins over the wrapped one; the same choice is
                // repeated in every case.
                IPolyAppService local = (IPolyAppService)rpcHandler.resolveService(dispatchRequest);
                
                IPolyAppService dispatchTo = service;
            if(local != null)
                dispatchTo = local;
            

                // The instance id is the target's hash. The onDispatchTransaction hook runs before
                // the request is marked current, and the service is called only after both steps.
                dispatchRequest.setInstanceId(dispatchTo.hashCode());        
                onDispatchTransaction(dispatchRequest);
                rpcHandler.setCurrentRequest(dispatchRequest, request);
            List<PolyAppState> __return = dispatchTo.getApplicationStates();        
            
            // The return value is encoded with toJson and stored under result.
            builder.put("result", jsonify.toJson(__return));
            
            break;
        } 
           
            case METHOD_registerListener_1: {
           
            String obj = jsonify.getField(request, "params");
// param begin            
            
            IPolyAppServiceListener_JsonRpcProxy listener = null;
                        
            // With no listener key, null is passed to the service; otherwise a proxy is built from
            // the sent hash and the caller's handler id.
            if(jsonify.getField(obj, "listener") != null) {
                int listenerHash = jsonify.getValue(obj, "listener", int.class);
                
                listener = new IPolyAppServiceListener_JsonRpcProxy(rpcHandler, jsonify, listenerHash, remoteHandlerID);                                
                // The listener proxy carries the custom_ extras, so callbacks send them back; when
                // none came, customs stays null.
                listener.setRPCfyCustomExtras(customs);
            }
             
// param end                
                
                dispatchRequest = new RpcRequest<IPolyAppService>(IPolyAppService.class, METHOD_registerListener_1, null);
                IPolyAppService local = (IPolyAppService)rpcHandler.resolveService(dispatchRequest);
                
                IPolyAppService dispatchTo = service;
            if(local != null)
                dispatchTo = local;
            

                dispatchRequest.setInstanceId(dispatchTo.hashCode());        
                onDispatchTransaction(dispatchRequest);
                rpcHandler.setCurrentRequest(dispatchRequest, request);
            dispatchTo.registerListener(listener);        
            
            // Void methods reply with an empty string as the result.
            builder.putString("result", "");
            
            break;
        } 
           
            case METHOD_unRegisterListener_2: {
           
            String obj = jsonify.getField(request, "params");
// param begin            
            
            IPolyAppServiceListener_JsonRpcProxy listener = null;
                        
            // This follows the same rule as registerListener, building a fresh proxy from the sent
            // hash.
            if(jsonify.getField(obj, "listener") != null) {
                int listenerHash = jsonify.getValue(obj, "listener", int.class);
                
                listener = new IPolyAppServiceListener_JsonRpcProxy(rpcHandler, jsonify, listenerHash, remoteHandlerID);                                
                listener.setRPCfyCustomExtras(customs);
            }
             
// param end                
                
                dispatchRequest = new RpcRequest<IPolyAppService>(IPolyAppService.class, METHOD_unRegisterListener_2, null);
                IPolyAppService local = (IPolyAppService)rpcHandler.resolveService(dispatchRequest);
                
                IPolyAppService dispatchTo = service;
            if(local != null)
                dispatchTo = local;
            

                dispatchRequest.setInstanceId(dispatchTo.hashCode());        
                onDispatchTransaction(dispatchRequest);
                rpcHandler.setCurrentRequest(dispatchRequest, request);
            dispatchTo.unRegisterListener(listener);        
            
            builder.putString("result", "");
            
            break;
        } 
           
            case METHOD_onActivityChanged_3: {
           
            String obj = jsonify.getField(request, "params");
// param begin            
            
            String packageName =(String) jsonify.getValueOfType(obj, "packageName", new TypeToken<java.lang.String>(){}.getType());
            
            
            String activityName =(String) jsonify.getValueOfType(obj, "activityName", new TypeToken<java.lang.String>(){}.getType());
            
             
// param end                
                
                dispatchRequest = new RpcRequest<IPolyAppService>(IPolyAppService.class, METHOD_onActivityChanged_3, null);
                IPolyAppService local = (IPolyAppService)rpcHandler.resolveService(dispatchRequest);
                
                IPolyAppService dispatchTo = service;
            if(local != null)
                dispatchTo = local;
            

                dispatchRequest.setInstanceId(dispatchTo.hashCode());        
                onDispatchTransaction(dispatchRequest);
                rpcHandler.setCurrentRequest(dispatchRequest, request);
            dispatchTo.onActivityChanged(packageName, activityName);        
            
            builder.putString("result", "");
            
            break;
        } 
           
            case METHOD_onFragmentChanged_4: {
           
            String obj = jsonify.getField(request, "params");
// param begin            
            
            String packageName =(String) jsonify.getValueOfType(obj, "packageName", new TypeToken<java.lang.String>(){}.getType());
            
            
            // The same decoding applies here, with fragmentName in place of activityName.
            String fragmentName =(String) jsonify.getValueOfType(obj, "fragmentName", new TypeToken<java.lang.String>(){}.getType());
            
             
// param end                
                
                dispatchRequest = new RpcRequest<IPolyAppService>(IPolyAppService.class, METHOD_onFragmentChanged_4, null);
                IPolyAppService local = (IPolyAppService)rpcHandler.resolveService(dispatchRequest);
                
                IPolyAppService dispatchTo = service;
            if(local != null)
                dispatchTo = local;
            

                dispatchRequest.setInstanceId(dispatchTo.hashCode());        
                onDispatchTransaction(dispatchRequest);
                rpcHandler.setCurrentRequest(dispatchRequest, request);
            dispatchTo.onFragmentChanged(packageName, fragmentName);        
            
            builder.putString("result", "");
            
            break;
        } 
            
        
        }   
        }catch(Throwable e) {                        
            // Any Throwable from decoding or from the service becomes code -32000 with its message
            // and class name; the proxy maps that code to REMOTE_EXCEPTION.
            JsonCodec.JsonObjectBuilder errors = jsonify.newObject();
            errors.put("code", -32000);
            errors.putString("message", e.getMessage());
            errors.putString("exception", e.getClass().getName());
            builder.put("error", errors);
            
        }
   
        // dispatchRequest is non-null only if a case reached it. An exception while decoding
        // params therefore leaves nothing to clear.
        if(dispatchRequest != null)
            rpcHandler.setCurrentRequest(dispatchRequest, null);
    
        
        // The reply is built on every path, so an error is returned as JSON rather than thrown.
        return builder.build();      
    }
    
    @Override
    public String getStubInterfaceName() {
    return IPolyAppService.class.getName();
    }
    
    @Override
    public int getStubId() {
    // The stored hash is unboxed to int.
    return remoteID;
    }
    
    @Override
    public Object getService() {
        return service;
    }
    
    @Override
    public String toString() {
        return "IPolyAppService_JsonRpcStub [" +remoteID +":" +rpcHandler.hashCode() +"]";
    }
    
    /**
     * This is an empty hook run before each dispatched call; subclasses can override it to see
     * each request, with its instance id already set.
     */
    public void onDispatchTransaction(RpcRequest request){}
    
}
