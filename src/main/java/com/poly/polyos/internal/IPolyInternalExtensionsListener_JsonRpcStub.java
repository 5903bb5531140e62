/*
 * Receives JSON-RPC calls for the IPolyInternalExtensionsListener callbacks and runs them on a
 * local listener. The constructor registers the stub with its RpcHandler, and each incoming
 * message then arrives at onRPCCall with a method number. onRPCCall builds the reply envelope and
 * hands every top-level message field to the handler as extras. It then decodes the named
 * arguments from "params", picks the listener instance through the handler and invokes the
 * matching callback. The handler's current request is set just before the callback and cleared
 * afterwards, whether or not the callback threw.
 */
package com.poly.polyos.internal;

import com.google.gson.reflect.TypeToken;
import com.poly.polyos.camera.Camera;

import rpc.JsonCodec;
import rpc.JsonRpcStub;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IPolyInternalExtensionsListener_JsonRpcStub implements JsonRpcStub
{
	/**
	 * Method numbers for the switch in onRPCCall; each case also passes the same number as the
	 * method index of its RpcRequest, so changing one means changing both.
	 */
	public static final int METHOD_onAppUpdateStatus_0 = 0;
	public static final int METHOD_onSystemUpdateStatus_1 = 1;
	public static final int METHOD_onFarCameraListChanged_2 = 2;
	public static final int METHOD_onVideoMuteChanged_3 = 3;
	public static final int METHOD_onTouchConfigurationEnter_4 = 4;
	public static final int METHOD_onTouchConfigurationExit_5 = 5;


	/**
	 * Taken from the wrapped listener's hashCode at construction and reported as the stub id, so
	 * stubs over listeners with equal hash codes report the same id.
	 */
	private Integer remoteID = null;
	private RpcHandler rpcHandler = null;
	private JsonCodec jsonify = null;
	protected IPolyInternalExtensionsListener service = null;

	public IPolyInternalExtensionsListener_JsonRpcStub(RpcHandler handler, IPolyInternalExtensionsListener t) {
		this(handler, t, new DefaultJsonCodec());
	}

	/**
	 * The listener must be non-null, since its hashCode is read here; registering is the last
	 * step, so every field is already set when the handler receives this stub.
	 */
	public IPolyInternalExtensionsListener_JsonRpcStub(RpcHandler handler, IPolyInternalExtensionsListener t, JsonCodec jsonAable) {
		this.rpcHandler = handler;
		this.jsonify = jsonAable;
		service = t;
		remoteID = t.hashCode();
		handler.registerStub(this);
	}

	@Override
	public String onRPCCall(int method, String msg) {
		// Every reply starts with the same envelope: protocol tag, interface name, method number
		// and the caller's id.
		JsonCodec.JsonObjectBuilder jsonBuilder = jsonify.newObject();
		jsonBuilder.putString("jsonrpc", "2.0");
		jsonBuilder.putString("interface", getStubInterfaceName());
		jsonBuilder.put("method_id", method);
		jsonBuilder.put("id", this.jsonify.getValue(msg, "id", int.class));
		// ins_id is echoed only when the caller sent it; the caller's handler_id comes back as
		// r_handler_id, while handler_id carries this handler's own hash.
		if(this.jsonify.getField(msg, "ins_id") != null) {
			jsonBuilder.put("ins_id", this.jsonify.getValue(msg, "ins_id", int.class));
		}
		if(this.jsonify.getField(msg, "handler_id") != null) {
			Integer r_handler_id = this.jsonify.getValue(msg, "handler_id", int.class);
			jsonBuilder.put("r_handler_id", this.jsonify.getValue(msg, "handler_id", int.class));
		}
		jsonBuilder.put("handler_id", rpcHandler.hashCode());
		// All top-level fields go to the handler as string extras before any callback runs. For
		// example, a message with id, params and custom_trace yields extras with all three keys,
		// and custom_trace is also copied into the reply.
		JsonCodec.JsonObjectReader jsonObject = jsonify.newObjectReader(msg);
		if(jsonObject.keys() != null) {
			Map<String, String> map = new HashMap<>();
			Map<String, String> custom = null;
			for (final String name : jsonObject.keys()) {
				String s = jsonObject.getValue(name);
				map.put(name, s);
				// "custom_" entries are echoed back in the response
				if(name.startsWith("custom_")) {
					if(custom == null)
						custom = new HashMap<String, String>();
					jsonBuilder.put(name, s);
					custom.put(name, s);
				}
			}
			rpcHandler.setExtras(map);
		}
		RpcRequest req = null;
		
		// Each case decodes its arguments from "params" by name, then asks the handler for the
		// target and falls back to the construction-time listener when it returns null. A method
		// number with no case leaves req null and gives a reply with neither result nor error.
		try
		{
			switch( method )
			{
				case METHOD_onAppUpdateStatus_0:
						String params0 = this.jsonify.getField(msg, "params");
						String deviceId0_0 = (String)this.jsonify.getValueOfType(params0, "deviceId", new TypeToken<String>() {}.getType());
						String packageName0_1 = (String)this.jsonify.getValueOfType(params0, "packageName", new TypeToken<String>() {}.getType());
						String status0_2 = (String)this.jsonify.getValueOfType(params0, "status", new TypeToken<String>() {}.getType());
						int percentage0_3 = this.jsonify.getValue(params0, "percentage", int.class);

						req=new RpcRequest<IPolyInternalExtensionsListener>(IPolyInternalExtensionsListener.class, 0, null);
						IPolyInternalExtensionsListener s0 = (IPolyInternalExtensionsListener)rpcHandler.resolveService(req);
						if( s0 == null) { s0 = service; }
						// The request is tagged with the chosen instance's hash before the
						// dispatch hook and setCurrentRequest see it.
						req.setInstanceId(s0.hashCode());
						onDispatchTransaction(req);
						rpcHandler.setCurrentRequest(req, msg);
						s0.onAppUpdateStatus(deviceId0_0, packageName0_1, status0_2, percentage0_3);
						// The callbacks return nothing, so success is reported as an empty result
						// string.
						jsonBuilder.putString("result", "");
						break;
				case METHOD_onSystemUpdateStatus_1:
						String params1 = this.jsonify.getField(msg, "params");
						String deviceId1_0 = (String)this.jsonify.getValueOfType(params1, "deviceId", new TypeToken<String>() {}.getType());
						String deviecType1_1 = (String)this.jsonify.getValueOfType(params1, "deviecType", new TypeToken<String>() {}.getType());
						String status1_2 = (String)this.jsonify.getValueOfType(params1, "status", new TypeToken<String>() {}.getType());
						int percentage1_3 = this.jsonify.getValue(params1, "percentage", int.class);

						req=new RpcRequest<IPolyInternalExtensionsListener>(IPolyInternalExtensionsListener.class, 1, null);
						IPolyInternalExtensionsListener s1 = (IPolyInternalExtensionsListener)rpcHandler.resolveService(req);
						if( s1 == null) { s1 = service; }
						req.setInstanceId(s1.hashCode());
						onDispatchTransaction(req);
						rpcHandler.setCurrentRequest(req, msg);
						s1.onSystemUpdateStatus(deviceId1_0, deviecType1_1, status1_2, percentage1_3);
						jsonBuilder.putString("result", "");
						break;
				case METHOD_onFarCameraListChanged_2:
						String params2 = this.jsonify.getField(msg, "params");
						List<Camera> cameras2_0 = (List<Camera>)this.jsonify.getValueOfType(params2, "cameras", new TypeToken<List<Camera>>() {}.getType());

						req=new RpcRequest<IPolyInternalExtensionsListener>(IPolyInternalExtensionsListener.class, 2, null);
						IPolyInternalExtensionsListener s2 = (IPolyInternalExtensionsListener)rpcHandler.resolveService(req);
						if( s2 == null) { s2 = service; }
						req.setInstanceId(s2.hashCode());
						onDispatchTransaction(req);
						rpcHandler.setCurrentRequest(req, msg);
						s2.onFarCameraListChanged(cameras2_0);
						jsonBuilder.putString("result", "");
						break;
				// For params {"muted":true}, muted3_0 is true and the listener receives
				// onVideoMuteChanged(true).
				case METHOD_onVideoMuteChanged_3:
						String params3 = this.jsonify.getField(msg, "params");
						boolean muted3_0 = this.jsonify.getValue(params3, "muted", boolean.class);

						req=new RpcRequest<IPolyInternalExtensionsListener>(IPolyInternalExtensionsListener.class, 3, null);
						IPolyInternalExtensionsListener s3 = (IPolyInternalExtensionsListener)rpcHandler.resolveService(req);
						if( s3 == null) { s3 = service; }
						req.setInstanceId(s3.hashCode());
						onDispatchTransaction(req);
						rpcHandler.setCurrentRequest(req, msg);
						s3.onVideoMuteChanged(muted3_0);
						jsonBuilder.putString("result", "");
						break;
				case METHOD_onTouchConfigurationEnter_4:
						this.jsonify.getField(msg, "params");

						req=new RpcRequest<IPolyInternalExtensionsListener>(IPolyInternalExtensionsListener.class, 4, null);
						IPolyInternalExtensionsListener s4 = (IPolyInternalExtensionsListener)rpcHandler.resolveService(req);
						if( s4 == null) { s4 = service; }
						req.setInstanceId(s4.hashCode());
						onDispatchTransaction(req);
						rpcHandler.setCurrentRequest(req, msg);
						s4.onTouchConfigurationEnter();
						jsonBuilder.putString("result", "");
						break;
				case METHOD_onTouchConfigurationExit_5:
						String params5 = this.jsonify.getField(msg, "params");
						boolean configured5_0 = this.jsonify.getValue(params5, "configured", boolean.class);

						req=new RpcRequest<IPolyInternalExtensionsListener>(IPolyInternalExtensionsListener.class, 5, null);
						IPolyInternalExtensionsListener s5 = (IPolyInternalExtensionsListener)rpcHandler.resolveService(req);
						if( s5 == null) { s5 = service; }
						req.setInstanceId(s5.hashCode());
						onDispatchTransaction(req);
						rpcHandler.setCurrentRequest(req, msg);
						s5.onTouchConfigurationExit(configured5_0);
						jsonBuilder.putString("result", "");
						break;
			}
		}
		catch (final Throwable e)
		{
			// Any Throwable from decoding or from the callback becomes an error object with code
			// -32000, the message and the exception class name; no result is set in that case.
			JsonCodec.JsonObjectBuilder error = jsonify.newObject();
			error.put("code", -32000);
			error.putString("message", e.getMessage());
			error.putString("exception", e.getClass().getName());
			jsonBuilder.put("error", error);
		}
		// Clears the current request after both success and failure; skipped only when no case
		// ran.
		if(req != null) {
			rpcHandler.setCurrentRequest(req, null);
		}
		return jsonBuilder.build();
	}

	@Override
	public String getStubInterfaceName() {
		return IPolyInternalExtensionsListener.class.getName();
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
		return "IPolyInternalExtensionsListener_JsonRpcStub [" + remoteID + ":" + rpcHandler.hashCode() + "]";
	}

	/**
	 * Runs for every dispatched request after the instance id is set and before the callback; it
	 * does nothing here, and a subclass may override it to observe each request.
	 */
	public void onDispatchTransaction(RpcRequest req) {
	}
}
