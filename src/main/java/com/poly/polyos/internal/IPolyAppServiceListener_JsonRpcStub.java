/*
 * Exposes a local listener to JSON-RPC. The constructor registers the stub with the handler, and
 * the handler then passes incoming calls to onRPCCall. getStubId gives the number the far side
 * uses to address the listener.
 */
package com.poly.polyos.internal;

import rpc.JsonCodec;
import rpc.JsonRpcStub;
import rpc.RpcHandler;

/** JSON-RPC side of a IPolyAppServiceListener handed to the service; registered under the listener's hashCode. */
public class IPolyAppServiceListener_JsonRpcStub implements JsonRpcStub {
    private final RpcHandler rpcHandler;
    private final IPolyAppServiceListener service;
    private final JsonCodec jsonify;

    public IPolyAppServiceListener_JsonRpcStub(RpcHandler rpcHandler, IPolyAppServiceListener service, JsonCodec jsonify) {
        this.rpcHandler = rpcHandler;
        this.service = service;
        this.jsonify = jsonify;
        // Registration happens in the constructor, so building the stub is enough to hand it to
        // the handler.
        rpcHandler.registerStub(this);
    }

    /** No methods: the reply names the call and carries neither result nor error. */
    @Override
    public String onRPCCall(int methodId, String json) {
        JsonCodec.JsonObjectBuilder reply = jsonify.newObject();
        reply.putString("jsonrpc", "2.0");
        reply.putString("interface", getStubInterfaceName());
        reply.put("method_id", methodId);
        // The request id is echoed so the caller can match this reply to its call.
        reply.put("id", jsonify.getValue(json, "id", int.class));
        if (jsonify.getField(json, "ins_id") != null) {
            reply.put("ins_id", jsonify.getValue(json, "ins_id", int.class));
        }
        if (jsonify.getField(json, "handler_id") != null) {
            // The caller's handler_id goes back as r_handler_id, which frees handler_id for this
            // side's own handler.
            reply.put("r_handler_id", jsonify.getValue(json, "handler_id", int.class));
        }
        reply.put("handler_id", rpcHandler.hashCode());
        return reply.build();
    }

    @Override
    public String getStubInterfaceName() {
        return IPolyAppServiceListener.class.getName();
    }

    @Override
    public int getStubId() {
        return service.hashCode();
    }

    @Override
    public Object getService() {
        return service;
    }
}
