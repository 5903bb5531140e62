// Stand-in for the JSON-RPC runtime of the Poly SDK, which is not served: a failed one-way call.
package rpc;

public class RpcError {
    public enum RpcErrorType { REMOTE_EXCEPTION, REMOTE_STUB_NOT_FOUND }

    private final RpcErrorType type;
    private final String message;

    public RpcError(RpcErrorType type, String message) {
        this.type = type;
        this.message = message;
    }

    public RpcErrorType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return type + ": " + message;
    }
}
