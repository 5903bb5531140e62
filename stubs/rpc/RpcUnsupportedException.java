// Stand-in for the JSON-RPC runtime of the Poly SDK, which is not served: thrown by proxy
// methods that cannot go over JSON-RPC.
package rpc;

public class RpcUnsupportedException extends RuntimeException {
    public RpcUnsupportedException(String message) {
        super(message);
    }
}
