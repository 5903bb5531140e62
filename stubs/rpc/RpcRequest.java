// Stand-in for the JSON-RPC runtime of the Poly SDK, which is not served: names one method of
// one interface (and, when registered with RpcHandler.add, the local object serving it).
package rpc;

public class RpcRequest<T> {
    /** Thrown by a local service to let the proxy send the call over JSON-RPC after all. */
    public static class ProxyCallException extends RuntimeException {
    }

    private final Class<T> serviceClass;
    private final int methodId;
    private final T service;
    private int instanceId;

    public RpcRequest(Class<T> serviceClass, int methodId, T service) {
        this.serviceClass = serviceClass;
        this.methodId = methodId;
        this.service = service;
    }

    public Class<T> getServiceClass() {
        return serviceClass;
    }

    public int getMethodId() {
        return methodId;
    }

    public T getService() {
        return service;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }
}
