/*
 * Represents a settings listener reached over JSON-RPC; since the interface declares no calls, the
 * remote id is all the proxy carries, and it defines the proxy's identity.
 */
package com.poly.polyos.settings;

import java.util.Map;

import rpc.JsonCodec;
import rpc.RpcHandler;
import rpc.RpcProxy;

/** Service-side view of a remote IPolySettingsListener reached over JSON-RPC, identified by its remote id. */
public class IPolySettingsListener_JsonRpcProxy implements IPolySettingsListener, RpcProxy {
    private final Integer remoteID;
    private Map<String, String> customExtras;

    public IPolySettingsListener_JsonRpcProxy(RpcHandler rpcHandler, JsonCodec jsonify, Integer remoteID, Integer remoteHandlerID) {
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
        // Compares hash codes only, so proxies holding the same remote id are equal and collapse
        // to one entry in a hash-based set.
        return o instanceof IPolySettingsListener_JsonRpcProxy && o.hashCode() == hashCode();
    }
}
