/*
 * Client-side proxy for IPolyAppCallBacks that either runs each call on a local implementation or
 * sends it as a JSON-RPC 2.0 message through the shared RpcHandler. Every method first asks the
 * handler for a local service and calls it directly. If there is none, or the local call throws
 * ProxyCallException, it builds a request with the method name and id, this proxy's identity hash,
 * the handler's hash, the optional remote ids, the params, a fresh call id and any extras. Getters
 * block on rpcHandler.call and decode the reply, while the two void methods use callOneWay, whose
 * errors come back through onRPCOneWayResult to the optional remoteListener. Objects do not cross
 * the link by value: a listener goes out as its hashCode with a local stub registered for it, and
 * a returned settings service comes back as an id wrapped in a new proxy.
 */
package com.poly.polyos.app;

import com.google.gson.reflect.TypeToken;
import com.poly.polyos.settings.IPolySettingsService;
import com.poly.polyos.settings.IPolySettingsService_JsonRpcProxy;

import rpc.json.DefaultJsonCodec;
import rpc.RpcHandler;
import rpc.RpcError;
import rpc.RpcRequest;
import rpc.RpcProxy;
import rpc.JsonCodec;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IPolyAppCallBacks_JsonRpcProxy implements IPolyAppCallBacks, RpcProxy
{
    /* 1 */ public static final int METHOD_getAppState_1 = 1;
    /* 2 */ public static final int METHOD_registerAppStateListener_2 = 2;
    /* 3 */ public static final int METHOD_unRegisterAppStateListener_3 = 3;
    /* 0 */ public static final int METHOD_getSettingsService_0 = 0;

	private RpcHandler rpcHandler;
	private JsonCodec jsonify;
	/**
	 * Set through setRPCfyCustomExtras and written into every request after the handler's own
	 * extras, so these keys come later in the message.
	 */
	private Map<String, String> customExtras;
	/**
	 * Receives failures from the one-way register and unregister calls. If it is null, those
	 * failures are dropped.
	 */
	private RpcProxy.RemoteListener remoteListener;
	/**
	 * Id of the remote object this proxy stands for, sent as remote_id. When set it also becomes
	 * this proxy's hashCode and decides equality.
	 */
	private Integer remoteID;
    /**
     * Handler id of the side that owns the remote object, sent as r_handler_id when present.
     */
    private Integer remoteHandlerID;
	/**
	 * Shared by all methods of this proxy, so call ids rise across them: the first call sends id
	 * 1, the next id 2, whichever methods they are.
	 */
	private AtomicInteger idGenerator = new AtomicInteger(0);

	public IPolyAppCallBacks_JsonRpcProxy(RpcHandler rpcHandler)
	{
		this(rpcHandler, new DefaultJsonCodec());
	}

	public IPolyAppCallBacks_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify)
	{
		this(rpcHandler, jsonify, null);
	}

	public IPolyAppCallBacks_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteID)
	{
		this(rpcHandler, jsonify, remoteID, null);
	}

	/**
	 * remoteID and remoteHandlerID may both be null, and then the remote_id and r_handler_id
	 * fields are left out of every request.
	 */
	public IPolyAppCallBacks_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteID, Integer remoteHandlerID)
	{
		this.rpcHandler = rpcHandler;
		this.jsonify = jsonify;
		this.remoteID = remoteID;
        this.remoteHandlerID = remoteHandlerID;
	}

    
	public IPolySettingsService getSettingsService()
    {
        // A non-null result means a local implementation is registered for this interface and
        // method, so no message is sent.
        IPolyAppCallBacks localService = (IPolyAppCallBacks) rpcHandler.findLocal(new RpcRequest(IPolyAppCallBacks.class, METHOD_getSettingsService_0, null));
        if (localService != null)
        {
            try
            {
                // A local implementation can throw ProxyCallException to fall through to the
                // remote call below.
                return localService.getSettingsService();
            }
            catch (RpcRequest.ProxyCallException localReturned)
            {
                // If localReturned throwed, means user want to continue call remote
            }
        }

        JsonCodec.JsonObjectBuilder jsonB = jsonify.newObject();
        int callId = idGenerator.incrementAndGet();
        // Object's identity hash, not the overridden hashCode, so ins_id names this proxy instance
        // even when remoteID is set.
        int sequence = super.hashCode();
        jsonB.putString("jsonrpc", "2.0");
        jsonB.putString("method", "getSettingsService");
        jsonB.putString("interface", "com.poly.polyos.app.IPolyAppCallBacks");
        jsonB.put("method_id", METHOD_getSettingsService_0);
        jsonB.put("ins_id", sequence);
        // The stub on the far side echoes this as r_handler_id and uses it to address callbacks
        // back to this handler.
        jsonB.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null)
            jsonB.put("r_handler_id", remoteHandlerID);
        if (remoteID != null)
            jsonB.put("remote_id", remoteID);
        jsonB.put("params", jsonify.newObject());
        jsonB.put("id", callId);
        Map<String, String> stackedExtras = rpcHandler.getExtras();
        if (stackedExtras != null)
        {
            for (String key : stackedExtras.keySet())
            {
                jsonB.put(key, stackedExtras.get(key));
            }
        }
        if (customExtras != null)
        {
            for (String key : customExtras.keySet())
            {
                jsonB.put(key, customExtras.get(key));
            }
        }
        String json = jsonB.build();

        // Blocks until the remote side's reply JSON is returned.
        String retJson = rpcHandler.call(json, "com.poly.polyos.app.IPolyAppCallBacks", METHOD_getSettingsService_0, callId, sequence);

        String error = jsonify.getField(retJson, "error");
        // Any error object in the reply becomes a RuntimeException carrying the raw message field,
        // and the result is then ignored.
        if (error != null)
        {
            String javaExceptionName = jsonify.getValue(error, "exception", String.class);
            String exceptionMsg = jsonify.getValue(error, "message", String.class);
            throw new RuntimeException(jsonify.getField(error, "message"));
        }
        
        Type retType = new TypeToken<IPolySettingsService>() {}.getType();
        // The remote stub sends the returned service as an integer id, its hashCode, and leaves
        // result out when the service returned null.
        String ret = jsonify.getField(retJson, "result");

        // A null or empty result makes this method return null rather than a proxy.
        if (ret!=null && !ret.isEmpty())
        {
            int remoteID = (int)jsonify.fromJson(ret, int.class);
            Integer otherSideProxyID = null;
            if (jsonify.getField(retJson, "handler_id") != null)
            {
                // The replying handler's id becomes the new proxy's remoteHandlerID, so later
                // calls on the settings service go to that handler.
                otherSideProxyID = jsonify.getValue(retJson, "handler_id", int.class);
            }
            IPolySettingsService proxy = new IPolySettingsService_JsonRpcProxy(rpcHandler, jsonify, remoteID, otherSideProxyID);
            return proxy;
        }

        return null;
    }

	public AppState getAppState()
    {
        IPolyAppCallBacks localService = (IPolyAppCallBacks) rpcHandler.findLocal(new RpcRequest(IPolyAppCallBacks.class, METHOD_getAppState_1, null));
        if (localService != null)
        {
            try
            {
                return localService.getAppState();
            }
            catch (RpcRequest.ProxyCallException localReturned)
            {
                // If localReturned throwed, means user want to continue call remote
            }
        }

        JsonCodec.JsonObjectBuilder jsonB = jsonify.newObject();
        int callId = idGenerator.incrementAndGet();
        int sequence = super.hashCode();
        jsonB.putString("jsonrpc", "2.0");
        jsonB.putString("method", "getAppState");
        jsonB.putString("interface", "com.poly.polyos.app.IPolyAppCallBacks");
        jsonB.put("method_id", METHOD_getAppState_1);
        jsonB.put("ins_id", sequence);
        jsonB.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null)
            jsonB.put("r_handler_id", remoteHandlerID);
        if (remoteID != null)
            jsonB.put("remote_id", remoteID);
        jsonB.put("params", jsonify.newObject());
        jsonB.put("id", callId);
        Map<String, String> stackedExtras = rpcHandler.getExtras();
        if (stackedExtras != null)
        {
            for (String key : stackedExtras.keySet())
            {
                jsonB.put(key, stackedExtras.get(key));
            }
        }
        if (customExtras != null)
        {
            for (String key : customExtras.keySet())
            {
                jsonB.put(key, customExtras.get(key));
            }
        }
        String json = jsonB.build();

        String retJson = rpcHandler.call(json, "com.poly.polyos.app.IPolyAppCallBacks", METHOD_getAppState_1, callId, sequence);

        String error = jsonify.getField(retJson, "error");
        if (error != null)
        {
            String javaExceptionName = jsonify.getValue(error, "exception", String.class);
            String exceptionMsg = jsonify.getValue(error, "message", String.class);
            throw new RuntimeException(jsonify.getField(error, "message"));
        }
        
        java.lang.reflect.Type retType = new TypeToken<AppState>() {}.getType();

        // The AppState is decoded from the result field by its full generic type.
        return (AppState)jsonify.getValueOfType(retJson, "result", retType);
    }

	public void registerAppStateListener(IPolyAppListener listener)
    {
        IPolyAppCallBacks localService = (IPolyAppCallBacks) rpcHandler.findLocal(new RpcRequest(IPolyAppCallBacks.class, METHOD_registerAppStateListener_2, null));
        if (localService != null)
        {
            try
            {
                localService.registerAppStateListener(listener);
                return;
            }
            catch (RpcRequest.ProxyCallException localReturned)
            {
                // If localReturned throwed, means user want to continue call remote
            }
        }

        JsonCodec.JsonObjectBuilder jsonB = jsonify.newObject();
        int callId = idGenerator.incrementAndGet();
        int sequence = super.hashCode();
        jsonB.putString("jsonrpc", "2.0");
        jsonB.putString("method", "registerAppStateListener");
        jsonB.putString("interface", "com.poly.polyos.app.IPolyAppCallBacks");
        jsonB.put("method_id", METHOD_registerAppStateListener_2);
        jsonB.put("ins_id", sequence);
        jsonB.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null)
            jsonB.put("r_handler_id", remoteHandlerID);
        if (remoteID != null)
            jsonB.put("remote_id", remoteID);
        JsonCodec.JsonObjectBuilder paramB = jsonify.newObject();
        // A null listener leaves params empty, and the remote stub then passes null to the
        // service.
        if (listener != null)
        {
            // The listener gets a stub only once. Later calls reuse it, so callbacks the remote
            // side sends to this id reach the same object.
            if (rpcHandler.findStub(listener) == null)
            {
                IPolyAppListener_JsonRpcStub new_stub = new IPolyAppListener_JsonRpcStub(rpcHandler, listener, jsonify);
                rpcHandler.registerStub(new_stub);
            }
            // The listener goes over the wire only as its hashCode, which is the id its local stub
            // is found by.
            int operand_0 = listener.hashCode();
            paramB.put("listener", operand_0);
        }
        jsonB.put("params", paramB);
        jsonB.put("id", callId);
        Map<String, String> stackedExtras = rpcHandler.getExtras();
        if (stackedExtras != null)
        {
            for (String key : stackedExtras.keySet())
            {
                jsonB.put(key, stackedExtras.get(key));
            }
        }
        if (customExtras != null)
        {
            for (String key : customExtras.keySet())
            {
                jsonB.put(key, customExtras.get(key));
            }
        }
        String json = jsonB.build();

        // Passing this routes the outcome of the one-way call to onRPCOneWayResult.
        rpcHandler.callOneWay(json, "com.poly.polyos.app.IPolyAppCallBacks", METHOD_registerAppStateListener_2, callId, sequence, this);
    }

	public void unRegisterAppStateListener(IPolyAppListener listener)
    {
        IPolyAppCallBacks localService = (IPolyAppCallBacks) rpcHandler.findLocal(new RpcRequest(IPolyAppCallBacks.class, METHOD_unRegisterAppStateListener_3, null));
        if (localService != null)
        {
            try
            {
                localService.unRegisterAppStateListener(listener);
                return;
            }
            catch (RpcRequest.ProxyCallException localReturned)
            {
                // If localReturned throwed, means user want to continue call remote
            }
        }

        JsonCodec.JsonObjectBuilder jsonB = jsonify.newObject();
        int callId = idGenerator.incrementAndGet();
        int sequence = super.hashCode();
        jsonB.putString("jsonrpc", "2.0");
        jsonB.putString("method", "unRegisterAppStateListener");
        jsonB.putString("interface", "com.poly.polyos.app.IPolyAppCallBacks");
        jsonB.put("method_id", METHOD_unRegisterAppStateListener_3);
        jsonB.put("ins_id", sequence);
        jsonB.put("handler_id", rpcHandler.hashCode());
        if (remoteHandlerID != null)
            jsonB.put("r_handler_id", remoteHandlerID);
        if (remoteID != null)
            jsonB.put("remote_id", remoteID);
        JsonCodec.JsonObjectBuilder paramB = jsonify.newObject();
        if (listener != null)
        {
            // The same listener object yields the same hash id here as in registration, so the
            // remote side can match the one it registered.
            if (rpcHandler.findStub(listener) == null)
            {
                IPolyAppListener_JsonRpcStub new_stub = new IPolyAppListener_JsonRpcStub(rpcHandler, listener, jsonify);
                rpcHandler.registerStub(new_stub);
            }
            int operand_0 = listener.hashCode();
            paramB.put("listener", operand_0);
        }
        jsonB.put("params", paramB);
        jsonB.put("id", callId);
        Map<String, String> stackedExtras = rpcHandler.getExtras();
        if (stackedExtras != null)
        {
            for (String key : stackedExtras.keySet())
            {
                jsonB.put(key, stackedExtras.get(key));
            }
        }
        if (customExtras != null)
        {
            for (String key : customExtras.keySet())
            {
                jsonB.put(key, customExtras.get(key));
            }
        }
        String json = jsonB.build();

        rpcHandler.callOneWay(json, "com.poly.polyos.app.IPolyAppCallBacks", METHOD_unRegisterAppStateListener_3, callId, sequence, this);
    }


	@Override
    public int hashCode() {
        if (remoteID!=null)
            return remoteID;
        else
            return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by hashCode only. For example, two proxies both built with remoteID 42 are
        // equal even if their handlers differ.
        return (obj instanceof IPolyAppCallBacks_JsonRpcProxy) && (obj.hashCode() == hashCode());
    }

    public void setRPCfyCustomExtras(Map<String, String> customExtras)
    {
        this.customExtras = customExtras;
    }

    public void setRPCRemoteListener(RpcProxy.RemoteListener listener)
    {
        this.remoteListener = listener;
    }

	@Override
	public void onRPCOneWayResult(String remoteJResult) {
		// Only error replies are acted on; successful one-way results are ignored.
		if (remoteListener != null)
        {
            String errorObj = jsonify.getField(remoteJResult, "error");
            if (errorObj != null)
            {
                int exceptionCode = jsonify.getValue(errorObj, "code", int.class);
                String exceptionMsg = null;
                // Code -32001 gets a fixed message. Any other code gets the exception class and
                // message joined by a space, such as "java.lang.IllegalStateException busy".
                if (exceptionCode == -32001)
                {
                    exceptionMsg = "Remote stub not found";
                } else {
                    exceptionMsg = jsonify.getValue(errorObj, "exception", String.class) + " " + jsonify.getValue(errorObj, "message", String.class);
                }

                int methodId = jsonify.getValue(remoteJResult, "method_id", int.class);
                // Only code -32000 maps to REMOTE_EXCEPTION, and every other code, -32001
                // included, is reported as REMOTE_STUB_NOT_FOUND.
                remoteListener.onError(this, methodId, new RpcError((exceptionCode == -32000) ? RpcError.RpcErrorType.REMOTE_EXCEPTION : RpcError.RpcErrorType.REMOTE_STUB_NOT_FOUND, exceptionMsg));
            }
        }
	}

    @Override
    public String toString() {
        // Shows the identity hash, the remote handler id and the remote id, either of which may
        // print as null.
        return "IPolyAppCallBacks_RpcProxy [" + super.hashCode() + ":" + remoteHandlerID + ":" + remoteID + "]";
    }
}
