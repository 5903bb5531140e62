/*
 * Receives JSON-RPC requests for IPolyAnalyticsListener and dispatches them to a listener. The
 * constructor takes the wrapped service's hashCode as the stub id and registers the stub with
 * rpcHandler. onRPCCall builds a response that mirrors the request's id, ins_id and handler_id,
 * and it copies every top-level request field into the handler's extras. It then decodes params,
 * picks a listener that findLocal returns ahead of the wrapped service, and calls it. The
 * handler's current request is set for the length of the call and cleared afterwards. A thrown
 * error becomes an error object with code -32000; otherwise the result is an empty string.
 */
package com.poly.polyos.analytics;

import com.google.gson.reflect.TypeToken;

import rpc.JsonCodec;
import rpc.JsonCodec.JsonObjectBuilder;
import rpc.JsonCodec.JsonObjectReader;
import rpc.JsonRpcStub;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class IPolyAnalyticsListener_JsonRpcStub implements JsonRpcStub {
        /**
         * This must equal the proxy's method id, since the switch below matches on it.
         */
        public final static int METHOD_onAnalyticsData_0 = 0;
        private RpcHandler rpcHandler;
        private JsonCodec jsonify;
        protected com.poly.polyos.analytics.IPolyAnalyticsListener service;
        private Integer remoteID;

        public IPolyAnalyticsListener_JsonRpcStub(RpcHandler rpcHandler, com.poly.polyos.analytics.IPolyAnalyticsListener service) {
            this(rpcHandler, service, new DefaultJsonCodec());
        }

        public IPolyAnalyticsListener_JsonRpcStub(RpcHandler rpcHandler, com.poly.polyos.analytics.IPolyAnalyticsListener service, JsonCodec jsonify) {
            super();
            this.rpcHandler = rpcHandler;
            this.jsonify = jsonify;
            this.service = service;
            // The service's hashCode is captured once, here, as the id that getStubId reports.
            remoteID = service.hashCode();
            // Registration comes last, after every field is set.
            rpcHandler.registerStub(this);
        }

        /**
         * Called just before each dispatch with the built request; it does nothing here, and
         * subclasses can override it.
         */
        public void onDispatchTransaction(RpcRequest req){
        }

        public String getStubInterfaceName(){
            return com.poly.polyos.analytics.IPolyAnalyticsListener.class.getName();
        }

        public int getStubId(){
            return remoteID;
        }

        public Object getService(){
            return service;
        }

        public java.lang.String onRPCCall(int method_id, String rpc) {
            Integer xhandlerID = null;
            JsonObjectBuilder responseBuilder = jsonify.newObject();
            responseBuilder.put("jsonrpc", "2.0");
            responseBuilder.put("interface", getStubInterfaceName());
            responseBuilder.put("method_id", method_id);
            // The request's id is read as an int and copied, so the caller can match the response
            // to its call.
            responseBuilder.put("id", jsonify.getValue(rpc,"id", int.class));
            if(jsonify.getField(rpc,"ins_id") != null ) responseBuilder.put("ins_id", jsonify.getValue(rpc,"ins_id", int.class));
            // The caller's handler_id is returned as r_handler_id, while this side's own handler
            // id goes out as handler_id.
            if(jsonify.getField(rpc,"handler_id") != null ){
                 xhandlerID = jsonify.getValue(rpc,"handler_id", int.class);
                 responseBuilder.put("r_handler_id", jsonify.getValue(rpc,"handler_id", int.class));
            }
            responseBuilder.put("handler_id", rpcHandler.hashCode());
            Map<String, String> extras = null;
            Map<String, String> customExtras  = null;
            JsonObjectReader received = jsonify.newObjectReader(rpc);
            // Every top-level request field, including jsonrpc, method and params, goes into the
            // extras passed to setExtras. Keys starting with "custom_" are also copied into the
            // response; for example, a request with "custom_trace":"x" yields a response carrying
            // "custom_trace":"x".
            if( received.keys() != null){
                extras = new HashMap<String, String>();
                for(String key: received.keys()){
                    String value = received.getValue(key);
                    extras.put(key, value);
                    if(key.startsWith("custom_")){
                        if(customExtras == null){
                            customExtras = new HashMap<String, String>();
                        }
                        responseBuilder.put(key,value);
                        customExtras.put(key,value);
                    }
                } 
                rpcHandler.setExtras(extras);              
            }
            RpcRequest request = null;
            // A method_id with no case leaves the response with neither result nor error, and
            // request stays null.
            switch(method_id){ 
                 case METHOD_onAnalyticsData_0:{
                     try{
                         String sub_rpc = jsonify.getField(rpc, "params");
                         // The TypeToken gives the codec the full target type for decoding the
                         // analyticsData field.
                         Type valueType = new TypeToken<com.poly.polyos.analytics.AnalyticsData>(){}.getType();
                         com.poly.polyos.analytics.AnalyticsData analyticsData = jsonify.getValueOfType(sub_rpc, "analyticsData", valueType);
                         com.poly.polyos.analytics.IPolyAnalyticsListener listenerService = service;
                         request = new RpcRequest<>(com.poly.polyos.analytics.IPolyAnalyticsListener.class, METHOD_onAnalyticsData_0, null);
                         // A local listener registered with the handler takes precedence over the
                         // service this stub wraps.
                         com.poly.polyos.analytics.IPolyAnalyticsListener lis = (com.poly.polyos.analytics.IPolyAnalyticsListener)rpcHandler.findLocal(request);
                         if(lis != null){
                            listenerService = lis;
                         }
                         // The instance id comes from whichever listener was chosen.
                         request.setInstanceId(listenerService.hashCode());
                         onDispatchTransaction(request);
                         // The raw request JSON stays available from the handler while the
                         // listener runs.
                         rpcHandler.setCurrentRequest(request, rpc);
                         listenerService.onAnalyticsData((analyticsData));
                         responseBuilder.put("result", "");
                     }catch (Throwable e) {
                         JsonObjectBuilder err = jsonify.newObject();
                         err.put("code", -32000);
                         err.put("message", e.getMessage());
                         err.put("exception", e.getClass().getName());
                         responseBuilder.put("error", err);
                     }
                     break;
                 }
             } 
             // The current request is cleared after both success and failure. If parsing failed
             // before request was created, it was never set, so nothing needs clearing.
             if(request != null) rpcHandler.setCurrentRequest(request, null);
             return responseBuilder.build();
        }
        
        @Override public String toString() {
            return  "IPolyAnalyticsListener_JsonRpcStub [" + remoteID + ":"+rpcHandler.hashCode()+"]";
        }

}
