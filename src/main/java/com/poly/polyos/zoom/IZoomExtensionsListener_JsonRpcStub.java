package com.poly.polyos.zoom;

import com.google.gson.reflect.TypeToken;

import jsonrpc.JsonCodec;
import jsonrpc.RpcHandler;
import jsonrpc.RpcRequest;
import jsonrpc.JsonRpcStub;
import jsonrpc.impl.DefaultJsonCodec;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class IZoomExtensionsListener_JsonRpcStub implements JsonRpcStub {
    
    public static final int METHOD_onActivationCodeAvailable_1 = 1;
    public static final int METHOD_onActivationCodeAvailable_2 = 2;
    public static final int METHOD_onPairingCodeAvailable_0 = 0;

    private RpcHandler rpcHandler;
    private JsonCodec jsonify;
    protected IZoomExtensionsListener service;
    private Integer remoteID;
    
    public IZoomExtensionsListener_JsonRpcStub(RpcHandler handler, IZoomExtensionsListener serviceImpl) {
        this(handler, serviceImpl, new DefaultJsonCodec());
    }

    public IZoomExtensionsListener_JsonRpcStub(RpcHandler handler, IZoomExtensionsListener serviceImpl, JsonCodec c) {
        rpcHandler = handler;
        jsonify=c;
        service = serviceImpl;
        remoteID = serviceImpl.hashCode();
        handler.registerStub(this);
    }
    
    @Override
    public String onRPCCall(int procedure_id, String json) {
        RpcRequest follower = null;
        JsonCodec.JsonObjectBuilder retValue = jsonify.newObject();
        // for global properties
        HashMap<String, Object> g_prop = null;
        retValue.putString("jsonrpc", "2.0");
        retValue.putString("interface", getStubInterfaceName());
        retValue.putInt("method_id", procedure_id);
        retValue.putInt("id", jsonify.getValue(json, "id", int.class));
        if (jsonify.getJson(json, "ins_id")!=null) {
            retValue.putInt("ins_id", jsonify.getValue(json, "ins_id", int.class));
        }
        if (jsonify.getJson(json, "handler_id")!=null) {
            Integer thisValue = jsonify.getValue(json, "handler_id", int.class);
            retValue.putInt("r_handler_id", jsonify.getValue(json, "handler_id", int.class));
        }
        retValue.putInt("handler_id", rpcHandler.hashCode());
        JsonCodec.JsonObjectReader reader = jsonify.parse(json);
        String []props = reader.getKeys();
        if (props!=null) {
            HashMap<String,String> allProps = new HashMap<String, String>();
            for (String name: props) {
                String v = reader.getString(name);
                allProps.put(name, v);
                if (name.startsWith("custom_")) {
                    if(g_prop == null){
                        g_prop = new HashMap<String, Object>();
                    }
                    retValue.putRaw(name, v);
                    g_prop.put(name,v);
                }
            }
            rpcHandler.setCallProperties(allProps);
        }
        try {

            switch(procedure_id) {
                
                case METHOD_onPairingCodeAvailable_0: {
                    String o2 = jsonify.getJson(json,"params");
                    Type o1 = new TypeToken<String>() {}.getType();
                    final String pairingCode = (String)jsonify.getTypedValue(o2, "pairingCode", o1);
                    IZoomExtensionsListener service = (IZoomExtensionsListener)this.service;
                    follower = new RpcRequest<>(IZoomExtensionsListener.class, 0, null);
                    IZoomExtensionsListener theCallWrapper = (IZoomExtensionsListener)rpcHandler.getCallWrapper(follower);
                    if (theCallWrapper != null) {
                        service = theCallWrapper;
                    }
                    follower.setInstanceId(service.hashCode());
                    onDispatchTransaction(follower);
                    rpcHandler.setRequestJson(follower, json);
                    service.onPairingCodeAvailable(pairingCode);
                    retValue.putString("result", "");
                    
                }                break;
            
                case METHOD_onActivationCodeAvailable_1: {
                    String o6 = jsonify.getJson(json,"params");
                    Type o5 = new TypeToken<String>() {}.getType();
                    final String activationCode = (String)jsonify.getTypedValue(o6, "activationCode", o5);
                    IZoomExtensionsListener service = (IZoomExtensionsListener)this.service;
                    follower = new RpcRequest<>(IZoomExtensionsListener.class, 1, null);
                    IZoomExtensionsListener theCallWrapper = (IZoomExtensionsListener)rpcHandler.getCallWrapper(follower);
                    if (theCallWrapper != null) {
                        service = theCallWrapper;
                    }
                    follower.setInstanceId(service.hashCode());
                    onDispatchTransaction(follower);
                    rpcHandler.setRequestJson(follower, json);
                    service.onActivationCodeAvailable(activationCode);
                    retValue.putString("result", "");
                    
                }                break;
            
                case METHOD_onActivationCodeAvailable_2: {
                    String o8 = jsonify.getJson(json,"params");
                    Type o7 = new TypeToken<String>() {}.getType();
                    final String activationCode = (String)jsonify.getTypedValue(o8, "activationCode", o7);
                    Type o9 = new TypeToken<String>() {}.getType();
                    final String deviceID = (String)jsonify.getTypedValue(o8, "deviceID", o9);
                    IZoomExtensionsListener service = (IZoomExtensionsListener)this.service;
                    follower = new RpcRequest<>(IZoomExtensionsListener.class, 2, null);
                    IZoomExtensionsListener theCallWrapper = (IZoomExtensionsListener)rpcHandler.getCallWrapper(follower);
                    if (theCallWrapper != null) {
                        service = theCallWrapper;
                    }
                    follower.setInstanceId(service.hashCode());
                    onDispatchTransaction(follower);
                    rpcHandler.setRequestJson(follower, json);
                    service.onActivationCodeAvailable(activationCode, deviceID);
                    retValue.putString("result", "");
                    
                }                break;
            }
        } catch(Throwable ex) {
            JsonCodec.JsonObjectBuilder error = jsonify.newObject();
            error.putInt("code", -32000);
            error.putString("message", ex.getMessage());
            error.putString("exception", ex.getClass().getName());
            retValue.putObject("error", error);
        }
        if (follower != null) {
            rpcHandler.setRequestJson(follower, null);
        }
        return retValue.toJson();
    }
    
    @Override
    public String getStubInterfaceName() {
        return "com.poly.polyos.zoom.IZoomExtensionsListener";
    }
    
    @Override
    public int getStubId() {
        return remoteID;
    }

    @Override
    public Object getService() {
        return service;
    }
    
    public void onDispatchTransaction(RpcRequest request) {
        
    }
    
    @Override
    public String toString() {
        return "IZoomExtensionsListener_RpcStub [" + remoteID + ":" + rpcHandler.hashCode() + "]";
    }
}
