// Stand-in for the JSON-RPC runtime of the Poly SDK, which is not served: the type of every
// *_JsonRpcProxy.
package rpc;

public interface RpcProxy {
    /** Reply to a one-way call sent with RpcHandler.callOneWay. */
    void onRPCOneWayResult(String result);

    interface RemoteListener {
        void onError(RpcProxy proxy, int methodId, RpcError error);
    }
}
