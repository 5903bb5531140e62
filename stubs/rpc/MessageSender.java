// Stand-in for the JSON-RPC runtime of the Poly SDK, which is not served: the transport an
// RpcHandler hands its outgoing messages to.
package rpc;

import java.io.IOException;

public interface MessageSender<T> {
    void sendMessage(T message) throws IOException;
}
