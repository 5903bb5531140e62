/*
 * Sends IPolyAppListener callbacks as one-way JSON-RPC 2.0 messages through an RpcHandler. Each
 * call first asks the handler for a local stub and calls it directly when one exists. Otherwise it
 * builds a request that holds the method, the interface, instance and handler ids, the
 * JSON-encoded argument and any extras, and then sends it without waiting for a result. The
 * handler later hands the response to onRPCOneWayResult, which reports errors to an optional
 * RemoteListener. Identity follows remoteID when it is set.
 */
package com.poly.polyos.app;

import rpc.JsonCodec;
import rpc.RpcError;
import rpc.RpcHandler;
import rpc.RpcProxy;
import rpc.RpcRequest;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IPolyAppListener_JsonRpcProxy implements IPolyAppListener,
      RpcProxy{
	  public static final int METHOD_onAppStateChanged_0  = 0;
		private RpcHandler rpcHandler;
		private JsonCodec jsonify;
		/**
		 * Request ids start at 1 for each proxy instance and increase with every remote send.
		 */
		private AtomicInteger idGenerator = new AtomicInteger(0);
		private Integer remoteID;
		private Integer remoteHandlerID;
		private RemoteListener remoteListener;
		private Map<String,String> customExtras;
		

		public IPolyAppListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec ___jsonify, Integer remoteID){
			this(rpcHandler,___jsonify,remoteID,null);
		}
		public IPolyAppListener_JsonRpcProxy(RpcHandler rpcHandler){
			this(rpcHandler, new rpc.json.DefaultJsonCodec());
		}
		public IPolyAppListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec ___jsonify){
			this(rpcHandler,___jsonify,null);
		}
		public IPolyAppListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec ___jsonify, Integer remoteID, Integer remoteHandlerID){
			this.rpcHandler = rpcHandler;
			this.jsonify = ___jsonify;
			this.remoteID = remoteID;
			this.remoteHandlerID = remoteHandlerID;
		}

		@Override
		public void onAppStateChanged( AppState appState)
		{

			RpcRequest rpcRequest = new RpcRequest(IPolyAppListener.class,METHOD_onAppStateChanged_0,null);
			// When the local call throws ProxyCallException, the code falls through to the remote
			// send below.
			IPolyAppListener stub = (IPolyAppListener)rpcHandler.findLocal(rpcRequest);
			if(stub != null){
				try{
					stub.onAppStateChanged(appState);
					return;
				}catch (RpcRequest.ProxyCallException e){
					
				}
			}
			
			JsonCodec.JsonObjectBuilder rpcObject = jsonify.newObject();

			int requestID = idGenerator.incrementAndGet();
			// Uses the Object identity hash, not this class's override, so the instance id stays
			// distinct even when remoteID is set.
			int instanceID = super.hashCode();

			rpcObject.putString("jsonrpc","2.0");
			rpcObject.putString("method","onAppStateChanged");
			rpcObject.putString("interface","com.poly.polyos.app.IPolyAppListener");
			rpcObject.put("method_id",METHOD_onAppStateChanged_0);
			rpcObject.put("ins_id", instanceID);
			rpcObject.put("handler_id",rpcHandler.hashCode());

			if(this.remoteHandlerID != null){
				rpcObject.put("r_handler_id",this.remoteHandlerID.intValue());
			}
			if(this.remoteID != null) {
				rpcObject.put("remote_id", this.remoteID.intValue());
			}

			JsonCodec.JsonObjectBuilder params = jsonify.newObject();

			params.put("appState",jsonify.toJson(appState));

			rpcObject.put("params",params);
			rpcObject.put("id",requestID);

			// Handler extras are added first and custom extras after them, so on a shared key the
			// custom value is written last.
			Map handlerExtras = rpcHandler.getExtras();
			if(handlerExtras != null){
				for(Object __key : handlerExtras.keySet()){
					rpcObject.put((String)__key,(String)handlerExtras.get(__key));
				}
			}
			if(this.customExtras != null) {
				for (Object __key : this.customExtras.keySet()) {
					rpcObject.put((String) __key, this.customExtras.get(__key));
				}
			}
			// Passing this lets the handler deliver the response to onRPCOneWayResult.
			rpcHandler.callOneWay(rpcObject.build(),
				"com.poly.polyos.app.IPolyAppListener",METHOD_onAppStateChanged_0,requestID,instanceID,this);
	
		}


		@Override
	  public int hashCode(){
		  // When remoteID is known, proxies for the same remote object share a hash and compare
		  // equal.
		  return remoteID!= null ? remoteID : super.hashCode();
	  }

	  @Override
	  public boolean equals(Object obj){
		return (obj instanceof IPolyAppListener_JsonRpcProxy && obj.hashCode() == hashCode());
	  }

	public void setRPCfyCustomExtras(Map<String,String> extras){
		this.customExtras = extras;
	}

	public void setRPCRemoteListener(RemoteListener remoteListener){
		this.remoteListener = remoteListener;
	}

	@Override
	public void onRPCOneWayResult(String response){
		if(this.remoteListener != null){
			String errorObject =  jsonify.getField(response,"error");
			if(errorObject != null) {
				int errorCode = jsonify.getValue(errorObject, "code", int.class);
				String errorMessage = ( errorCode == -32001 ) ?  "Remote stub not found" : jsonify.getValue(errorObject, "exception", String.class)+" "+jsonify.getValue(errorObject, "message", String.class);
				int methodID = jsonify.getValue(response,"method_id",int.class);
				this.remoteListener.onError(this,methodID,
					new RpcError((errorCode == -32000 ? RpcError.RpcErrorType.REMOTE_EXCEPTION : RpcError.RpcErrorType.REMOTE_STUB_NOT_FOUND),errorMessage));
			}
		}

	}

	@Override
	public String toString(){
		return "IPolyAppListener_RpcProxy ["+super.hashCode()+":"+this.remoteHandlerID+":"+this.remoteID+"]";
	}

}
