/*
 * Stands in for a listener on the far side of a JSON-RPC link; the interface has no calls, so the
 * proxy's one job is to carry the remote id that gives it its identity.
 */
package com.poly.polyos.internal;

import java.util.Map;

import rpc.JsonCodec;
import rpc.RpcHandler;
import rpc.RpcProxy;

/** Service-side view of a remote IPolyAppServiceListener reached over JSON-RPC, identified by its remote id. */
public class IPolyAppServiceListener_JsonRpcProxy implements IPolyAppServiceListener, RpcProxy {
    private final Integer remoteID;
    private Map<String, String> customExtras;

    public IPolyAppServiceListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteID, Integer remoteHandlerID) {
        this.remoteID = remoteID;
    }

    public void setRPCfyCustomExtras(Map<String, String> customExtras) {
        this.customExtras = customExtras;
    }

    @Override
    public void onRPCOneWayResult(String result) {
    }

    @Override
    public int hashCode() {
        return remoteID != null ? remoteID : super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Equal exactly when the hash codes match: proxies with the same remote id compare equal,
        // so a hash-based set of listeners holds one entry per remote id.
        return o instanceof IPolyAppServiceListener_JsonRpcProxy && o.hashCode() == hashCode();
    }
}
