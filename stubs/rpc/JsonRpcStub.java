// Stand-in for the JSON-RPC runtime of the Poly SDK, which is not served: the type of every
// *_JsonRpcStub, to which an RpcHandler dispatches incoming requests.
package rpc;

public interface JsonRpcStub {
    /** Serves one request and returns the JSON reply. */
    String onRPCCall(int methodId, String json);

    String getStubInterfaceName();

    int getStubId();

    Object getService();
}
