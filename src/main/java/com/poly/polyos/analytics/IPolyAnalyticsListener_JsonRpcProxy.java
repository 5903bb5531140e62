/*
 * Sends IPolyAnalyticsListener calls over JSON-RPC, or passes them straight to an in-process
 * listener when the handler has one. onAnalyticsData first asks rpcHandler.findLocal for a local
 * implementation. Without one, it builds a JSON-RPC 2.0 request holding routing ids, the encoded
 * AnalyticsData, handler extras and this proxy's custom extras. It sends the request one-way and
 * passes itself along, so the handler can report back through onRPCOneWayResult. That method turns
 * an error field into an RpcError for the registered RemoteListener. When a remoteID is set,
 * hashCode and equals go by it, so proxies that share a remoteID count as equal.
 */
package com.poly.polyos.analytics;

import rpc.JsonCodec;
import rpc.JsonCodec.JsonObjectBuilder;
import rpc.RpcError;
import rpc.RpcError.RpcErrorType;
import rpc.RpcHandler;
import rpc.RpcProxy;
import rpc.RpcProxy.RemoteListener;
import rpc.RpcRequest;
import rpc.RpcRequest.ProxyCallException;
import rpc.json.DefaultJsonCodec;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IPolyAnalyticsListener_JsonRpcProxy implements RpcProxy, com.poly.polyos.analytics.IPolyAnalyticsListener {
      /**
       * The stub's switch dispatches on the same method id, 0.
       */
      public final static int METHOD_onAnalyticsData_0 = 0;
      /**
       * Receives errors reported back for one-way calls; without it, onRPCOneWayResult ignores all
       * results.
       */
      private RemoteListener remoteListener;
      private JsonCodec jsonify;
      private RpcHandler rpcHandler;
      /**
       * When non-null, this is sent as remote_id and returned by hashCode.
       */
      private Integer remoteID;
      private Map<String, String> customExtras;
      /**
       * When non-null, this is sent as r_handler_id.
       */
      private Integer remoteHandlerID;

      public IPolyAnalyticsListener_JsonRpcProxy(RpcHandler rpcHandler) {
          this(rpcHandler, new DefaultJsonCodec());
      }

      public IPolyAnalyticsListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify) {
          this(rpcHandler, jsonify, null);
      }

      public IPolyAnalyticsListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteID) {
          this(rpcHandler, jsonify, remoteID, null);      
      }

      public IPolyAnalyticsListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteID, Integer remoteHandlerID) {
          super();
          this.rpcHandler = rpcHandler;
          this.jsonify = jsonify;
          this.remoteID = remoteID;
          this.remoteHandlerID = remoteHandlerID;
      }

      /**
       * Delivers the data to a registered local service if there is one, otherwise sends it as a JSON-RPC request.
       */
      public void onAnalyticsData(com.poly.polyos.analytics.AnalyticsData analyticsData) {
          // try LocalService 
          com.poly.polyos.analytics.IPolyAnalyticsListener lis = (com.poly.polyos.analytics.IPolyAnalyticsListener)rpcHandler.findLocal(new RpcRequest(com.poly.polyos.analytics.IPolyAnalyticsListener.class, METHOD_onAnalyticsData_0,null));
          // A local listener is called directly, with no JSON built. If it throws
          // ProxyCallException, the call falls through to the remote path instead.
          if(lis != null){
              try{ 
                 lis.onAnalyticsData(analyticsData);
                 return; 
              }catch( ProxyCallException pex){
                 // KEEP on with the normal Proxy flow
              }
          }
          // LocalSevice not found go remote
          JsonObjectBuilder jsonFac = jsonify.newObject();
          // Each proxy has its own counter starting at 0, so its first call uses id 1, the next 2,
          // and so on.
          int callID = idGenerator.incrementAndGet();
          // Object's identity hash is used here rather than the overridden hashCode, so ins_id
          // names this proxy object even when a remoteID is set.
          int insID = super.hashCode();
          jsonFac.put("jsonrpc", "2.0");
          jsonFac.put("method", "onAnalyticsData");
          jsonFac.put("interface", "com.poly.polyos.analytics.IPolyAnalyticsListener");
          jsonFac.put("method_id",METHOD_onAnalyticsData_0);
          jsonFac.put("ins_id",insID);
          // The stub echoes this back as r_handler_id in its response.
          jsonFac.put("handler_id",rpcHandler.hashCode());
          if(remoteHandlerID != null) jsonFac.put("r_handler_id",remoteHandlerID.intValue());
          if(remoteID != null) jsonFac.put("remote_id",remoteID.intValue());
          JsonObjectBuilder jsonParams = jsonify.newObject();
          // The key "analyticsData" must match the name the stub reads from params.
          jsonParams.put("analyticsData", jsonify.toJson(analyticsData));
          jsonFac.put("params", jsonParams);
          jsonFac.put("id", callID);
          // add extras
          Map<String, String> extras = rpcHandler.getExtras();
          if(extras != null){
              for(String key:extras.keySet()){
                  jsonFac.put(key, extras.get(key));
              }
          }
          if(this.customExtras != null){
              for(String key:customExtras.keySet()){
                  jsonFac.put(key, customExtras.get(key));
              }
          }
          // The call is one-way; callID, insID and this are passed so the reply can be matched and
          // sent to onRPCOneWayResult.
          rpcHandler.callOneWay(jsonFac.build(), "com.poly.polyos.analytics.IPolyAnalyticsListener", METHOD_onAnalyticsData_0, callID, insID, this);
      }

      @Override public boolean equals(Object obj) {
          // Equality is decided only by hashCode. For example, two proxies built with remoteID 7
          // both hash to 7 and are equal.
          return (obj instanceof IPolyAnalyticsListener_JsonRpcProxy) && (obj.hashCode() == hashCode()) ;
      }

      private AtomicInteger idGenerator = new AtomicInteger(0);

      @Override public String toString() {
          return ("IPolyAnalyticsListener_RpcProxy [" 
          + super.hashCode() + ":"+remoteHandlerID+":"+remoteID
          + "]");
      }

      @Override 
      public int hashCode() {
          if(remoteID != null){
              return remoteID;
          }
          // With no remoteID, the identity hash is used, so each proxy equals only itself.
          return super.hashCode() ;
      }

      /**
       * These pairs are added to every later request, after the handler's extras.
       */
      public void setRPCfyCustomExtras(Map<String, String> customExtras){
          this.customExtras = customExtras;
      }

      public void setRPCRemoteListener(RemoteListener l){
          this.remoteListener = l;
      }

      /**
       * Nothing happens unless a RemoteListener is set and the reply has an error field.
       */
      public void onRPCOneWayResult(String rpcJson){
          if(remoteListener != null){
              String error = jsonify.getField(rpcJson, "error");
              if(error != null){
                  int errCode = jsonify.getValue(error, "code", int.class);
                  String err = "";
                  // Code -32001 gets a fixed message; other codes combine the remote exception
                  // class name with its message.
                  if(errCode == -32001){
                      err = "Remote stub not found";
                  }else{
                      err = jsonify.getValue(error,"exception", String.class)+" "+ jsonify.getValue(error,"message", String.class);
                  }
                  int method_id = jsonify.getValue(rpcJson, "method_id", int.class);
                  // Only code -32000, which the stub writes when the listener throws, maps to
                  // REMOTE_EXCEPTION; every other code is reported as REMOTE_STUB_NOT_FOUND.
                  remoteListener.onError(this, 
                      method_id,
                      new RpcError((errCode==-32000)?RpcErrorType.REMOTE_EXCEPTION : RpcErrorType.REMOTE_STUB_NOT_FOUND, err));
              }
          }
      }
}
