/*
 * Implements IPolyAppService on the calling side by turning each call into a JSON-RPC 2.0 message
 * sent through the RpcHandler. Each call first asks the handler for an in-process implementation
 * and uses it unless it throws RpcRequest.ProxyCallException. Otherwise it builds a payload with
 * routing fields, params and a per-proxy id, then adds the handler's extras and the custom extras.
 * getApplicationStates reads its reply from call. The listener methods go through callOneWay, and
 * errors they produce are reported to the RemoteListener through onRPCOneWayResult.
 */
package com.poly.polyos.internal;

import com.google.gson.reflect.TypeToken;

import rpc.JsonCodec;
import rpc.RpcError;
import rpc.RpcHandler;
import rpc.RpcProxy;
import rpc.RpcRequest;
import rpc.RpcUnsupportedException;
import rpc.json.DefaultJsonCodec;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IPolyAppService_JsonRpcProxy implements IPolyAppService, RpcProxy {        

    private RpcHandler rpcHandler;
    private RemoteListener remoteListener;    
    private JsonCodec jsonify;
    /**
     * Shared by every method of this proxy, so request ids start at 1 and count up across all
     * calls; the atomic increment gives concurrent calls distinct ids.
     */
    private AtomicInteger idGenerator = new AtomicInteger(0);
    /**
     * When set, it replaces the identity hash in hashCode and equals and is sent as remote_id; a
     * null value leaves remote_id out of the payload.
     */
    private Integer remoteID;
    /**
     * Sent as r_handler_id when non-null.
     */
    private Integer remoteHandlerID;

    /**
     * Added to every payload after the handler's extras; null adds nothing.
     */
    private Map<String, String> customExtras;    
    
    /**
     * The stub switches on these same numbers, so the two classes must keep them equal.
     */
    public static final int METHOD_getApplicationStates_0 = 0;    
    public static final int METHOD_registerListener_1 = 1;    
    public static final int METHOD_unRegisterListener_2 = 2;
    
    public static final int METHOD_onActivityChanged_3 = 3;
    public static final int METHOD_onFragmentChanged_4 = 4;
    
        
    
    

    
    /**
     * Uses DefaultJsonCodec and leaves both remote ids null.
     */
    public IPolyAppService_JsonRpcProxy(RpcHandler baseService) {
        this(baseService, new DefaultJsonCodec());
    }
    
    public IPolyAppService_JsonRpcProxy(RpcHandler baseService, JsonCodec jsonify) {            
        this(baseService, jsonify, null);
    }

    
    public IPolyAppService_JsonRpcProxy(RpcHandler baseService, JsonCodec jsonify, Integer remoteID) {            
        this(baseService, jsonify, remoteID, null);
    }
    
    /**
     * Every other constructor ends here.
     */
    public IPolyAppService_JsonRpcProxy(RpcHandler baseService, JsonCodec jsonify, Integer remoteID, Integer remoteHandlerID) {            
        this.rpcHandler = baseService;
        this.jsonify = jsonify;
        this.remoteID = remoteID;
        this.remoteHandlerID = remoteHandlerID;        
    } 


    
        
    
    @Override
    public List<PolyAppState> getApplicationStates() {
        // A non-null result means an implementation is reachable in-process, and it is called
        // directly with no JSON at all.
        IPolyAppService local = (IPolyAppService)rpcHandler.findLocal(new RpcRequest<IPolyAppService>(IPolyAppService.class, METHOD_getApplicationStates_0, null));
        // Only ProxyCallException drops through to the remote path; any other exception from the
        // local call reaches the caller.
        if(local != null)
            try {
                List<PolyAppState> result = local.getApplicationStates();
                return result;
            }catch(RpcRequest.ProxyCallException e){}
        
        
            JsonCodec.JsonObjectBuilder payload = jsonify.newObject();
            
            int id = idGenerator.incrementAndGet();
            // super.hashCode() bypasses the override below, so ins_id stays this object's own
            // identity hash even when remoteID is set.
            int insID = super.hashCode();                          
            
            payload.putString("jsonrpc", "2.0");   
            payload.putString("method", "getApplicationStates");             
            
            payload.putString("interface", "com.poly.polyos.internal.IPolyAppService");    
            
            payload.put("method_id", METHOD_getApplicationStates_0);
            payload.put("ins_id", insID);
            // The stub copies this value back as r_handler_id and uses it to address callbacks.
            payload.put("handler_id", rpcHandler.hashCode());
            if(remoteHandlerID != null)
                payload.put("r_handler_id", remoteHandlerID);
            if(remoteID != null)
                payload.put("remote_id", remoteID);    
            
            // The method takes no arguments, so params is an empty object.
            payload.put("params", jsonify.newObject());
            payload.put("id", id);
        
            
            // Handler extras are added after the fixed fields; a null map is skipped.
            Map<String, String> extra = rpcHandler.getExtras();
            if(extra != null) {
                Iterator<String> iter = extra.keySet().iterator();
                while(iter.hasNext()) {
                    String key = iter.next();
                    payload.put(key, extra.get(key));
                }
            }            
            
            if(customExtras != null) {
                Iterator<String> iter = customExtras.keySet().iterator();
                while(iter.hasNext()) {
                    String key = iter.next();
                    payload.put(key, customExtras.get(key));
                }                    
            }
            
            // The reply comes back as a JSON string that is checked for an error before its result
            // is read.
            String back = rpcHandler.call(payload.build(), "com.poly.polyos.internal.IPolyAppService", METHOD_getApplicationStates_0, id, insID);
        
        
            String error = jsonify.getField(back, "error");
            // An error field makes the call fail with a RuntimeException carrying the remote
            // message; the result is then not read.
            if(error != null) {
                String exception = jsonify.getValue(error, "exception", String.class);
                String message = jsonify.getValue(error, "message", String.class);
                throw new RuntimeException(jsonify.getField(error, "message"));
            }
            
            // The full generic type is built with TypeToken because List<PolyAppState>.class
            // cannot express the element type, and the codec needs it to build PolyAppState
            // elements.
            java.lang.reflect.Type resultType = new TypeToken<List<PolyAppState>>(){}.getType();
            List<PolyAppState> value = (List<PolyAppState>) jsonify.getValueOfType(back, "result", resultType);
            return value;
        
    }

    @Override
    public void registerListener(IPolyAppServiceListener listener) {
        IPolyAppService local = (IPolyAppService)rpcHandler.findLocal(new RpcRequest<IPolyAppService>(IPolyAppService.class, METHOD_registerListener_1, null));
        if(local != null)
            try {
                local.registerListener(listener);
                return;
            }catch(RpcRequest.ProxyCallException e){}
        
        
            JsonCodec.JsonObjectBuilder payload = jsonify.newObject();
            
            int id = idGenerator.incrementAndGet();
            int insID = super.hashCode();                          
            
            payload.putString("jsonrpc", "2.0");   
            payload.putString("method", "registerListener");             
            
            payload.putString("interface", "com.poly.polyos.internal.IPolyAppService");    
            
            payload.put("method_id", METHOD_registerListener_1);
            payload.put("ins_id", insID);
            payload.put("handler_id", rpcHandler.hashCode());
            if(remoteHandlerID != null)
                payload.put("r_handler_id", remoteHandlerID);
            if(remoteID != null)
                payload.put("remote_id", remoteID);    
            
            JsonCodec.JsonObjectBuilder params = jsonify.newObject();
            
            // A null listener leaves params empty; the stub then finds no listener key and passes
            // null on.
            if(listener != null) {
                // A stub is made for the listener only if the handler has none for it yet, so
                // registering the same listener twice does not add a second stub. The stub is what
                // receives callbacks for it.
                if(rpcHandler.findStub(listener) == null) {
                    IPolyAppServiceListener_JsonRpcStub drpc = new IPolyAppServiceListener_JsonRpcStub(rpcHandler, listener, jsonify);
                    rpcHandler.registerStub(drpc);
                }
                    
                // Only the listener's hash crosses the wire; the stub side builds a listener proxy
                // with this number as its remoteID.
                params.put("listener", listener.hashCode());
            } 
            payload.put("params", params);
            payload.put("id", id);
        
            
            Map<String, String> extra = rpcHandler.getExtras();
            if(extra != null) {
                Iterator<String> iter = extra.keySet().iterator();
                while(iter.hasNext()) {
                    String key = iter.next();
                    payload.put(key, extra.get(key));
                }
            }            
            
            if(customExtras != null) {
                Iterator<String> iter = customExtras.keySet().iterator();
                while(iter.hasNext()) {
                    String key = iter.next();
                    payload.put(key, customExtras.get(key));
                }                    
            }
            
            // No reply is awaited here; the proxy itself is passed to the handler, and
            // onRPCOneWayResult is the hook through which any error reply reaches remoteListener.
            rpcHandler.callOneWay(payload.build(), "com.poly.polyos.internal.IPolyAppService", METHOD_registerListener_1, id, insID, this);
        
        
        
    }

    @Override
    public void unRegisterListener(IPolyAppServiceListener listener) {
        IPolyAppService local = (IPolyAppService)rpcHandler.findLocal(new RpcRequest<IPolyAppService>(IPolyAppService.class, METHOD_unRegisterListener_2, null));
        if(local != null)
            try {
                local.unRegisterListener(listener);
                return;
            }catch(RpcRequest.ProxyCallException e){}
        
        
            JsonCodec.JsonObjectBuilder payload = jsonify.newObject();
            
            int id = idGenerator.incrementAndGet();
            int insID = super.hashCode();                          
            
            payload.putString("jsonrpc", "2.0");   
            payload.putString("method", "unRegisterListener");             
            
            payload.putString("interface", "com.poly.polyos.internal.IPolyAppService");    
            
            payload.put("method_id", METHOD_unRegisterListener_2);
            payload.put("ins_id", insID);
            payload.put("handler_id", rpcHandler.hashCode());
            if(remoteHandlerID != null)
                payload.put("r_handler_id", remoteHandlerID);
            if(remoteID != null)
                payload.put("remote_id", remoteID);    
            
            JsonCodec.JsonObjectBuilder params = jsonify.newObject();
            
            if(listener != null) {
                // The same stub lookup runs here, so unregistering a listener that has no stub yet
                // creates and registers one.
                if(rpcHandler.findStub(listener) == null) {
                    IPolyAppServiceListener_JsonRpcStub drpc = new IPolyAppServiceListener_JsonRpcStub(rpcHandler, listener, jsonify);
                    rpcHandler.registerStub(drpc);
                }
                    
                params.put("listener", listener.hashCode());
            } 
            payload.put("params", params);
            payload.put("id", id);
        
            
            Map<String, String> extra = rpcHandler.getExtras();
            if(extra != null) {
                Iterator<String> iter = extra.keySet().iterator();
                while(iter.hasNext()) {
                    String key = iter.next();
                    payload.put(key, extra.get(key));
                }
            }            
            
            if(customExtras != null) {
                Iterator<String> iter = customExtras.keySet().iterator();
                while(iter.hasNext()) {
                    String key = iter.next();
                    payload.put(key, customExtras.get(key));
                }                    
            }
            
            // This is one-way like registerListener, so failures only show up through
            // remoteListener.
            rpcHandler.callOneWay(payload.build(), "com.poly.polyos.internal.IPolyAppService", METHOD_unRegisterListener_2, id, insID, this);
        
        
        
    }
    
    /**
     * Never dispatched remotely; this always throws RpcUnsupportedException.
     */
    @Override
    public void onActivityChanged(String packageName, String activityName) {
        throw new RpcUnsupportedException("Method 'onActivityChanged' does not support RPC call");
    }

    @Override
    public void onFragmentChanged(String packageName, String fragmentName) {
        // onFragmentChanged behaves the same way, with no local lookup and no payload.
        throw new RpcUnsupportedException("Method 'onFragmentChanged' does not support RPC call");
    }
    
    @Override
    public int hashCode() {
        // With remoteID 42, this returns 42 no matter which object it is; without a remoteID it
        // falls back to the identity hash.
        return remoteID != null ? remoteID : super.hashCode();
    }
    
    @Override
    public boolean equals(Object o) {
        if(! (o instanceof IPolyAppService_JsonRpcProxy))
            return false;
        
        // Two proxies built with the same remoteID compare equal, even if they are different
        // objects with different handlers.
        return o.hashCode() == this.hashCode();
    }

    
    /* RPC proxy specific features */
    public void setRPCfyCustomExtras(Map<String, String> extras) {
        // The map is stored as given, not copied, so later changes to it show up in later calls;
        // null stops the extras.
        this.customExtras = extras;
    }
    
    public void setRPCRemoteListener(RemoteListener listener) {
        // Until this is set, one-way replies are ignored.
        this.remoteListener =listener;
    }
    
    @Override
    public void onRPCOneWayResult(String response) {
        
        if(remoteListener != null) {
            // Replies with no error field produce no callback.
            String error = jsonify.getField(response, "error");
            
            if(error != null) {
                int code = jsonify.getValue(error, "code", int.class);
                String msg = null;
                
                // Code -32001 gets a fixed message. Other codes join exception and message, so a
                // remote IllegalStateException("busy") reads "java.lang.IllegalStateException
                // busy".
                if(code == -32001)
                    msg = "Remote stub not found";
                else {
                    String exception = jsonify.getValue(error, "exception", String.class);
                    String message = jsonify.getValue(error, "message", String.class);
                    msg = exception +" "+message;                    
                }
                
                int methodID = jsonify.getValue(response, "method_id", int.class);
                
                // Only -32000 maps to REMOTE_EXCEPTION; every other code, -32001 included, is
                // reported as REMOTE_STUB_NOT_FOUND.
                remoteListener.onError(this, methodID, new RpcError(code == -32000 ? RpcError.RpcErrorType.REMOTE_EXCEPTION : RpcError.RpcErrorType.REMOTE_STUB_NOT_FOUND, msg));                                
            }
            
        }                
    }
    
    
    @Override
    public String toString() {
        // Shows the identity hash, then the remote handler id, then the remote id; the last two
        // print as "null" when unset.
        return "IPolyAppService_RpcProxy [" +super.hashCode() +":" +remoteHandlerID +":" +remoteID +"]";
    }
}
