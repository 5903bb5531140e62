/*
 * Implements the analytics service on the caller side by turning each call into a JSON-RPC 2.0
 * request handed to an RpcHandler. Each method first asks the handler for a local implementation
 * and calls it directly. It falls back to the remote path only when there is none or the local
 * call throws RpcRequest.ProxyCallException. The remote path builds a request carrying the method
 * name, numeric method id, instance and handler ids, optional remote routing ids, params, a
 * per-proxy incrementing id and any extras. The getters then wait for a response string, while
 * listener registration and removal are sent one-way, with failures coming back later through
 * onRPCOneWayResult to an optional RemoteListener.
 */
package com.poly.polyos.analytics;

import com.google.gson.reflect.TypeToken;

import rpc.JsonCodec;
import rpc.RpcError;
import rpc.RpcHandler;
import rpc.RpcProxy;
import rpc.RpcProxy.RemoteListener;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IPolyAnalyticsService_JsonRpcProxy implements com.poly.polyos.analytics.IPolyAnalyticsService, RpcProxy {

	/**
	 * Numeric method ids, sent as method_id and passed to the handler, numbered 0 to 3 in the
	 * interface's declaration order.
	 */
	public final static int METHOD_getCapability_0 = 0x00000000;
	public final static int METHOD_getAnalyticsData_1 = 0x00000001;
	public final static int METHOD_registerAnalyticsListener_2 = 0x00000002;
	public final static int METHOD_unRegisterAnalyticsListener_3 = 0x00000003;

	private RpcHandler rpcHandler;
	private JsonCodec jsonify;
	/**
	 * Source of request ids; incrementAndGet makes the first request id 1 and keeps ids distinct
	 * when several threads share this proxy.
	 */
	private AtomicInteger idGenerator = new AtomicInteger(0);
	/**
	 * Optional id of the handler on the far side; a request carries r_handler_id only when this is
	 * set.
	 */
	private java.lang.Integer remoteHandlerID = null;
	/**
	 * Optional id of the remote object; when set it is sent as remote_id and also becomes this
	 * proxy's hashCode.
	 */
	private java.lang.Integer remoteID = null;
	/**
	 * Pairs set through setRPCfyCustomExtras and copied as top-level request fields after the
	 * handler's extras; null means none are added.
	 */
	private java.util.Map<String, String> customExtras = null;

	/**
	 * Uses DefaultJsonCodec and leaves both remote ids unset.
	 */
	public IPolyAnalyticsService_JsonRpcProxy(final RpcHandler rpcHandler) {
		this(rpcHandler, new DefaultJsonCodec());
	}

	public IPolyAnalyticsService_JsonRpcProxy(final RpcHandler rpcHandler, final JsonCodec jsonCodec) {
		this(rpcHandler, jsonCodec, null);
	}

	public IPolyAnalyticsService_JsonRpcProxy(final RpcHandler rpcHandler, final JsonCodec jsonCodec, final java.lang.Integer remoteId) {
		this(rpcHandler, jsonCodec, remoteId, null);
	}

	/**
	 * Every shorter constructor ends here; a null id means the matching r_handler_id or remote_id
	 * field is left out of each request.
	 */
	public IPolyAnalyticsService_JsonRpcProxy(final RpcHandler rpcHandler, final JsonCodec jsonCodec, final java.lang.Integer remoteId, final java.lang.Integer rHandlerId) {
		this.rpcHandler = rpcHandler;
		this.jsonify = jsonCodec;
		this.remoteID = remoteId;
		this.remoteHandlerID = rHandlerId;
	}

	/**
	 * Returns the capability mask, from a local implementation when the handler has one, otherwise
	 * from the result field of a synchronous response.
	 */
	@Override
	public long getCapability() {
		//-- Find targets
		com.poly.polyos.analytics.IPolyAnalyticsService targetObject = (com.poly.polyos.analytics.IPolyAnalyticsService) this.rpcHandler.findLocal(new RpcRequest(com.poly.polyos.analytics.IPolyAnalyticsService.class, METHOD_getCapability_0, null));
		// A local target skips the RPC; ProxyCallException means the local object declined the
		// call, so control falls through to the remote request.
		if (targetObject != null) {
			//-- got targeted service delegate
			try {
				return targetObject.getCapability();
			} catch (RpcRequest.ProxyCallException pe) {
				//-- ignore this exception, should invoke the remote
			}
		}

		//-- create request
		JsonCodec.JsonObjectBuilder jsonRequest = jsonify.newObject();

		// The request id and instance id are also passed to call alongside the built request, not
		// only written into it.
		final int jsonRequestID = idGenerator.incrementAndGet();
		// super.hashCode() is the identity hash rather than the overridden hashCode, so ins_id
		// names this proxy object, not its remoteID.
		final int instanceID = super.hashCode();

		final String DESCRIPTOR = "com.poly.polyos.analytics.IPolyAnalyticsService";

		jsonRequest.putString("jsonrpc", "2.0");
		jsonRequest.putString("method", "getCapability");
		jsonRequest.putString("interface", DESCRIPTOR);
		jsonRequest.put("method_id", METHOD_getCapability_0);
		jsonRequest.put("ins_id", instanceID);
		// handler_id carries the handler's own hashCode.
		jsonRequest.put("handler_id", this.rpcHandler.hashCode());
		if (remoteHandlerID != null) {
			jsonRequest.put("r_handler_id", remoteHandlerID.intValue());
		}
		if (remoteID != null) {
			jsonRequest.put("remote_id", remoteID.intValue());
		}

		// getCapability takes no arguments, so params is an empty object.
		JsonCodec.JsonObjectBuilder jsonParametersAndValues = jsonify.newObject();
		jsonRequest.put("params", jsonParametersAndValues);

		//-- write id to request
		jsonRequest.put("id", jsonRequestID);

		//-- copy extras
		Map<String, String> rpcHandlerExtras = this.rpcHandler.getExtras();
		// Handler extras become top-level request fields next to jsonrpc and method, not entries
		// inside params.
		if (rpcHandlerExtras != null) {
			for (String key : rpcHandlerExtras.keySet()) {
				jsonRequest.put(key, rpcHandlerExtras.get(key));
			}
		}
		//-- copy extras
		if (this.customExtras != null) {
			// Custom extras go in after the handler extras, with the same top-level placement.
			for (String key : this.customExtras.keySet()) {
				jsonRequest.put(key, this.customExtras.get(key));
			}
		}
		// The handler returns the response string directly; it is checked for an error field
		// before result is read.
		String sResponse = this.rpcHandler.call(jsonRequest.build(), DESCRIPTOR, METHOD_getCapability_0, jsonRequestID, instanceID);

		//-- handle exception..
		String jsonError = jsonify.getField(sResponse, "error");

		//-- handle remote exception
		if (jsonError != null) {
			// When the response holds an error, the call ends in a RuntimeException whose message
			// is the error's message field.
			String exception = jsonify.getValue(jsonError, "exception", String.class);
			String msg = jsonify.getValue(jsonError, "message", String.class);
			//-- throw the exception's message with generic runtime exception
			throw new RuntimeException(jsonify.getField(jsonError, "message"));
		}

		// Reads the numeric result as the capability mask; for example a result of 1 means
		// CAPABILITY_PEOPLE_COUNT is set.
		java.lang.Long result = jsonify.getValue(sResponse, "result", java.lang.Long.TYPE);
		return result;
	}

	/**
	 * Same local-first, then synchronous remote flow as getCapability, but the result is decoded
	 * into AnalyticsData.
	 */
	@Override
	public com.poly.polyos.analytics.AnalyticsData getAnalyticsData() {
		//-- Find targets
		com.poly.polyos.analytics.IPolyAnalyticsService targetObject = (com.poly.polyos.analytics.IPolyAnalyticsService) this.rpcHandler.findLocal(new RpcRequest(com.poly.polyos.analytics.IPolyAnalyticsService.class, METHOD_getAnalyticsData_1, null));
		if (targetObject != null) {
			//-- got targeted service delegate
			try {
				return targetObject.getAnalyticsData();
			} catch (RpcRequest.ProxyCallException pe) {
				//-- ignore this exception, should invoke the remote
			}
		}

		//-- create request
		JsonCodec.JsonObjectBuilder jsonRequest = jsonify.newObject();

		final int jsonRequestID = idGenerator.incrementAndGet();
		final int instanceID = super.hashCode();

		final String DESCRIPTOR = "com.poly.polyos.analytics.IPolyAnalyticsService";

		jsonRequest.putString("jsonrpc", "2.0");
		jsonRequest.putString("method", "getAnalyticsData");
		jsonRequest.putString("interface", DESCRIPTOR);
		jsonRequest.put("method_id", METHOD_getAnalyticsData_1);
		jsonRequest.put("ins_id", instanceID);
		jsonRequest.put("handler_id", this.rpcHandler.hashCode());
		if (remoteHandlerID != 	null) {
			jsonRequest.put("r_handler_id", remoteHandlerID.intValue());
		}
		if (remoteID != null) {
			jsonRequest.put("remote_id", remoteID.intValue());
		}

		JsonCodec.JsonObjectBuilder jsonParametersAndValues = jsonify.newObject();
		jsonRequest.put("params", jsonParametersAndValues);

		//-- write id to request
		jsonRequest.put("id", jsonRequestID);

		//-- copy extras
		Map<String, String> rpcHandlerExtras = this.rpcHandler.getExtras();
		if (rpcHandlerExtras != null) {
			for (String key : rpcHandlerExtras.keySet()) {
				jsonRequest.put(key, rpcHandlerExtras.get(key));
			}
		}
		//-- copy extras
		if (this.customExtras != null) {
			for (String key : this.customExtras.keySet()) {
				jsonRequest.put(key, this.customExtras.get(key));
			}
		}
		String sResponse = this.rpcHandler.call(jsonRequest.build(), DESCRIPTOR, METHOD_getAnalyticsData_1, jsonRequestID, instanceID);

		//-- handle exception..
		String jsonError = jsonify.getField(sResponse, "error");

		//-- handle remote exception
		if (jsonError != null) {
			String exception = jsonify.getValue(jsonError, "exception", String.class);
			String msg = jsonify.getValue(jsonError, "message", String.class);
			//-- throw the exception's message with generic runtime exception
			throw new RuntimeException(jsonify.getField(jsonError, "message"));
		}

		// TypeToken supplies the full Type so the codec can rebuild an AnalyticsData object from
		// the result field.
		Type type = new TypeToken<com.poly.polyos.analytics.AnalyticsData>() { }.getType();
		com.poly.polyos.analytics.AnalyticsData result = (com.poly.polyos.analytics.AnalyticsData) jsonify.getValueOfType(sResponse, "result", type);
		return result;
	}

	/**
	 * Registers a listener; the remote form is sent one-way, so this returns without waiting and
	 * any error arrives later in onRPCOneWayResult.
	 */
	@Override
	public void registerAnalyticsListener(com.poly.polyos.analytics.IPolyAnalyticsListener listener) {
		//-- Find targets
		com.poly.polyos.analytics.IPolyAnalyticsService targetObject = (com.poly.polyos.analytics.IPolyAnalyticsService) this.rpcHandler.findLocal(new RpcRequest(com.poly.polyos.analytics.IPolyAnalyticsService.class, METHOD_registerAnalyticsListener_2, null));
		if (targetObject != null) {
			//-- got targeted service delegate
			try {
				// Returning right after the local call keeps the request from also being sent
				// remotely.
				targetObject.registerAnalyticsListener(listener);
				return;
			} catch (RpcRequest.ProxyCallException pe) {
				//-- ignore this exception, should invoke the remote
			}
		}

		//-- create request
		JsonCodec.JsonObjectBuilder jsonRequest = jsonify.newObject();

		final int jsonRequestID = idGenerator.incrementAndGet();
		final int instanceID = super.hashCode();

		final String DESCRIPTOR = "com.poly.polyos.analytics.IPolyAnalyticsService";

		jsonRequest.putString("jsonrpc", "2.0");
		jsonRequest.putString("method", "registerAnalyticsListener");
		jsonRequest.putString("interface", DESCRIPTOR);
		jsonRequest.put("method_id", METHOD_registerAnalyticsListener_2);
		jsonRequest.put("ins_id", instanceID);
		jsonRequest.put("handler_id", this.rpcHandler.hashCode());
		if (remoteHandlerID != null) {
			jsonRequest.put("r_handler_id", remoteHandlerID.intValue());
		}
		if (remoteID != null) {
			jsonRequest.put("remote_id", remoteID.intValue());
		}

		JsonCodec.JsonObjectBuilder jsonParametersAndValues = jsonify.newObject();
		// A null listener leaves params empty instead of sending a listener id.
		if (listener != null) {
			// Wraps the listener in an IPolyAnalyticsListener_JsonRpcStub and registers it only
			// when findStub has none, so repeated calls with one listener create one stub.
			if (this.rpcHandler.findStub(listener) == null) {
				IPolyAnalyticsListener_JsonRpcStub serviceStub = new IPolyAnalyticsListener_JsonRpcStub(this.rpcHandler, listener, jsonify);
				this.rpcHandler.registerStub(serviceStub);
			}

			// Only the listener's hashCode is sent as the parameter value, not the object itself.
			jsonParametersAndValues.put("listener", listener.hashCode());
		}

		jsonRequest.put("params", jsonParametersAndValues);

		//-- write id to request
		jsonRequest.put("id", jsonRequestID);

		//-- copy extras
		Map<String, String> rpcHandlerExtras = this.rpcHandler.getExtras();
		if (rpcHandlerExtras != null) {
			for (String key : rpcHandlerExtras.keySet()) {
				jsonRequest.put(key, rpcHandlerExtras.get(key));
			}
		}
		//-- copy extras
		if (this.customExtras != null) {
			for (String key : this.customExtras.keySet()) {
				jsonRequest.put(key, this.customExtras.get(key));
			}
		}
		// This proxy is passed as the RpcProxy whose onRPCOneWayResult receives the response of
		// the one-way call.
		this.rpcHandler.callOneWay(jsonRequest.build(), DESCRIPTOR, METHOD_registerAnalyticsListener_2, jsonRequestID, instanceID, this);
		return;
	}

	/**
	 * Mirrors registerAnalyticsListener, including creating a listener stub when none is
	 * registered, but sends the unregister method id.
	 */
	@Override
	public void unRegisterAnalyticsListener(com.poly.polyos.analytics.IPolyAnalyticsListener listener) {
		//-- Find targets
		com.poly.polyos.analytics.IPolyAnalyticsService targetObject = (com.poly.polyos.analytics.IPolyAnalyticsService) this.rpcHandler.findLocal(new RpcRequest(com.poly.polyos.analytics.IPolyAnalyticsService.class, METHOD_unRegisterAnalyticsListener_3, null));
		if (targetObject != null) {
			//-- got targeted service delegate
			try {
				targetObject.unRegisterAnalyticsListener(listener);
				return;
			} catch (RpcRequest.ProxyCallException pe) {
				//-- ignore this exception, should invoke the remote
			}
		}

		//-- create request
		JsonCodec.JsonObjectBuilder jsonRequest = jsonify.newObject();

		final int jsonRequestID = idGenerator.incrementAndGet();
		final int instanceID = super.hashCode();

		final String DESCRIPTOR = "com.poly.polyos.analytics.IPolyAnalyticsService";

		jsonRequest.putString("jsonrpc", "2.0");
		jsonRequest.putString("method", "unRegisterAnalyticsListener");
		jsonRequest.putString("interface", DESCRIPTOR);
		jsonRequest.put("method_id", METHOD_unRegisterAnalyticsListener_3);
		jsonRequest.put("ins_id", instanceID);
		jsonRequest.put("handler_id", this.rpcHandler.hashCode());
		if (remoteHandlerID != null) {
			jsonRequest.put("r_handler_id", remoteHandlerID.intValue());
		}
		if (remoteID != null) {
			jsonRequest.put("remote_id", remoteID.intValue());
		}

		JsonCodec.JsonObjectBuilder jsonParametersAndValues = jsonify.newObject();
		if (listener != null) {
			if (this.rpcHandler.findStub(listener) == null) {
				IPolyAnalyticsListener_JsonRpcStub serviceStub = new IPolyAnalyticsListener_JsonRpcStub(this.rpcHandler, listener, jsonify);
				this.rpcHandler.registerStub(serviceStub);
			}

			jsonParametersAndValues.put("listener", listener.hashCode());
		}

		jsonRequest.put("params", jsonParametersAndValues);

		//-- write id to request
		jsonRequest.put("id", jsonRequestID);

		//-- copy extras
		Map<String, String> rpcHandlerExtras = this.rpcHandler.getExtras();
		if (rpcHandlerExtras != null) {
			for (String key : rpcHandlerExtras.keySet()) {
				jsonRequest.put(key, rpcHandlerExtras.get(key));
			}
		}
		//-- copy extras
		if (this.customExtras != null) {
			for (String key : this.customExtras.keySet()) {
				jsonRequest.put(key, this.customExtras.get(key));
			}
		}
		this.rpcHandler.callOneWay(jsonRequest.build(), DESCRIPTOR, METHOD_unRegisterAnalyticsListener_3, jsonRequestID, instanceID, this);
		return;
	}

	/**
	 * Proxies with a remoteID hash to it, so two proxies for the same remote object hash alike;
	 * without one the identity hash is used.
	 */
	@Override
	public int hashCode() {
		return remoteID != null ? remoteID.intValue() : super.hashCode();
	}

	/**
	 * Equality is same class plus equal hashCode, so two proxies sharing a remoteID compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		return ((o instanceof IPolyAnalyticsService_JsonRpcProxy) && (o.hashCode() == hashCode()));
	}

	/**
	 * Replaces rather than merges the custom extras; passing null stops them being sent.
	 */
	public void setRPCfyCustomExtras(Map<String, String> map) {
		this.customExtras = map;
	}

	private RemoteListener remoteListener;

	/**
	 * Without a remote listener set, one-way responses are ignored entirely.
	 */
	public void setRPCRemoteListener(RemoteListener remoteListener) {
		this.remoteListener = remoteListener;
	}

	/**
	 * Acts only when a listener is set and the response has an error; it builds a message and
	 * reports it with the method_id read from the response.
	 */
	@Override
	public void onRPCOneWayResult(String response) {
		if (remoteListener != null) {
			String jsonError = jsonify.getField(response, "error");
			if (jsonError != null) {
				int errorCode = jsonify.getValue(jsonError, "code", Integer.TYPE);
				String message;
				// Code -32001 gets a fixed message; any other code joins the error's exception and
				// message, e.g. IllegalStateException and busy give "IllegalStateException busy".
				if (errorCode == -32001) {
					message = "Remote stub not found";
				} else {
					String exception = jsonify.getValue(jsonError, "exception", String.class);
					String msg = jsonify.getValue(jsonError, "message", String.class);
					message = exception + " " + msg;
				}
				int method_id = jsonify.getValue(response, "method_id", Integer.TYPE);
				// The error type is REMOTE_EXCEPTION only for code -32000; every other code,
				// -32001 included, is reported as REMOTE_STUB_NOT_FOUND.
				remoteListener.onError(this, method_id, new RpcError(errorCode == -32000 ? RpcError.RpcErrorType.REMOTE_EXCEPTION : RpcError.RpcErrorType.REMOTE_STUB_NOT_FOUND, message));
			}
		}
	}

	@Override
	public String toString() {
		// Shows the identity hash and both remote ids, printing null for an unset id.
		return "IPolyAnalyticsService_RpcProxy [" + super.hashCode() + ":" + remoteHandlerID + ":" + remoteID + "]";
	}

}
