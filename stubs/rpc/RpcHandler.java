// Stand-in for the JSON-RPC runtime of the Poly SDK, which is not served. One handler per
// connection: proxies hand it encoded requests, it sends them through the MessageSender and
// matches the replies that come back through onMessage; incoming requests are dispatched to the
// registered JsonRpcStub of their interface and the reply is sent back the same way.
package rpc;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RpcHandler {
    private static final int ERROR_STUB_NOT_FOUND = -32001;

    private final MessageSender<String> sender;
    private final List<JsonRpcStub> stubs = new CopyOnWriteArrayList<>();
    private final List<RpcRequest<?>> delegates = new CopyOnWriteArrayList<>();
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    private final Map<String, String> globalProperties = new ConcurrentHashMap<>();
    private final ThreadLocal<Map<String, String>> callExtras = new ThreadLocal<>();
    private final ThreadLocal<RpcRequest<?>> currentRequest = new ThreadLocal<>();
    private final Gson gson = new Gson();
    private volatile long timeoutMillis = 60000L;

    private static final class Pending {
        final CountDownLatch done = new CountDownLatch(1);
        final RpcProxy oneWayProxy;
        volatile String reply;

        Pending(RpcProxy oneWayProxy) {
            this.oneWayProxy = oneWayProxy;
        }
    }

    public RpcHandler(MessageSender<String> sender) {
        this.sender = sender;
    }

    public void setTimeout(long millis) {
        timeoutMillis = millis;
    }

    /** Properties sent with every request (plain string values). */
    public void setGlobalProperties(Map<String, String> properties) {
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            addGlobalProperty(entry.getKey(), entry.getValue(), false);
        }
    }

    /** raw: the value is JSON text already; otherwise it is sent as a string. */
    public void addGlobalProperty(String key, String value, boolean raw) {
        globalProperties.put(key, raw ? value : gson.toJson(value));
    }

    /** Drops properties, stubs and method delegates and releases the calls still waiting. */
    public void clear() {
        globalProperties.clear();
        stubs.clear();
        delegates.clear();
        for (Pending p : pending.values()) {
            p.done.countDown();
        }
        pending.clear();
    }

    /** Extra top-level fields for an outgoing request: global properties, then the "custom_"
     * fields of the request being served on this thread. */
    public Map<String, String> getExtras() {
        Map<String, String> extras = new HashMap<>(globalProperties);
        Map<String, String> incoming = callExtras.get();
        if (incoming != null) {
            for (Map.Entry<String, String> e : incoming.entrySet()) {
                if (e.getKey().startsWith("custom_")) {
                    extras.put(e.getKey(), e.getValue());
                }
            }
        }
        return extras;
    }

    /** Top-level fields of the request being served on this thread. */
    public void setExtras(Map<String, String> extras) {
        callExtras.set(extras);
    }

    /** The request a stub is serving on this thread (json null: finished). */
    public void setCurrentRequest(RpcRequest<?> request, String json) {
        if (json == null) {
            currentRequest.remove();
            callExtras.remove();
        } else {
            currentRequest.set(request);
        }
    }

    /** Registers a local object that serves one method (interface and method id of the request). */
    public void add(RpcRequest<?> delegate) {
        delegates.add(delegate);
    }

    /** Local object registered for the request's method, tried by proxies before going remote. */
    public Object findLocal(RpcRequest<?> request) {
        for (RpcRequest<?> d : delegates) {
            if (d.getServiceClass() == request.getServiceClass() && d.getMethodId() == request.getMethodId()) {
                return d.getService();
            }
        }
        return null;
    }

    /** Object that serves an incoming call in place of the stub's own service, or null. */
    public Object resolveService(RpcRequest<?> request) {
        return findLocal(request);
    }

    public void registerStub(JsonRpcStub stub) {
        if (!stubs.contains(stub)) {
            stubs.add(stub);
        }
    }

    public JsonRpcStub findStub(Object service) {
        for (JsonRpcStub stub : stubs) {
            if (stub.getService() == service || (service != null && service.equals(stub.getService()))) {
                return stub;
            }
        }
        return null;
    }

    /** Sends a request and waits for its reply. */
    public String call(String json, String interfaceName, int methodId, int id, int instanceId) {
        String key = id + ":" + instanceId;
        Pending p = new Pending(null);
        pending.put(key, p);
        send(json, key);
        try {
            if (!p.done.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("No reply to " + interfaceName + "#" + methodId);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } finally {
            pending.remove(key);
        }
        if (p.reply == null) {
            throw new RuntimeException("Connection closed during " + interfaceName + "#" + methodId);
        }
        return p.reply;
    }

    /** Sends a request without waiting; its reply goes to proxy.onRPCOneWayResult. */
    public void callOneWay(String json, String interfaceName, int methodId, int id, int instanceId, RpcProxy proxy) {
        String key = id + ":" + instanceId;
        pending.put(key, new Pending(proxy));
        send(json, key);
    }

    private void send(String json, String key) {
        try {
            sender.sendMessage(json);
        } catch (IOException e) {
            pending.remove(key);
            throw new RuntimeException(e);
        }
    }

    /** The remote exception rebuilt as expected type (by class name and message), or null. */
    public static Throwable exceptionFrom(String className, String message, Class<? extends Throwable> expected) {
        try {
            Class<?> cls = Class.forName(className, false, expected.getClassLoader());
            if (expected.isAssignableFrom(cls)) {
                return (Throwable) cls.getConstructor(String.class).newInstance(message);
            }
        } catch (Exception e) {
            // not rebuildable: the caller throws a generic exception
        }
        return null;
    }

    /** Top-level fields of a message, as JSON text. */
    public Map<String, String> parseMessage(String message) {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(message).getAsJsonObject().entrySet()) {
            fields.put(e.getKey(), e.getValue().toString());
        }
        return fields;
    }

    /** A message from the other side: a request for a local stub or the reply to one of ours. */
    public void onMessage(String message) throws IOException {
        JsonObject msg = JsonParser.parseString(message).getAsJsonObject();
        if (msg.has("method")) {
            sender.sendMessage(dispatch(msg, message));
            return;
        }
        if (msg.has("r_handler_id") && msg.get("r_handler_id").getAsInt() != hashCode()) {
            return;
        }
        String key = msg.get("id").getAsInt() + ":" + (msg.has("ins_id") ? msg.get("ins_id").getAsInt() : 0);
        Pending p = pending.remove(key);
        if (p == null) {
            return;
        }
        if (p.oneWayProxy != null) {
            p.oneWayProxy.onRPCOneWayResult(message);
        } else {
            p.reply = message;
            p.done.countDown();
        }
    }

    private String dispatch(JsonObject msg, String message) {
        String interfaceName = msg.get("interface").getAsString();
        int methodId = msg.get("method_id").getAsInt();
        Integer remoteId = msg.has("remote_id") ? msg.get("remote_id").getAsInt() : null;
        for (JsonRpcStub stub : stubs) {
            if (stub.getStubInterfaceName().equals(interfaceName)
                    && (remoteId == null || remoteId == stub.getStubId())) {
                return stub.onRPCCall(methodId, message);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        reply.addProperty("interface", interfaceName);
        reply.addProperty("method_id", methodId);
        reply.add("id", msg.get("id"));
        if (msg.has("ins_id")) {
            reply.add("ins_id", msg.get("ins_id"));
        }
        if (msg.has("handler_id")) {
            reply.add("r_handler_id", msg.get("handler_id"));
        }
        JsonObject error = new JsonObject();
        error.addProperty("code", ERROR_STUB_NOT_FOUND);
        error.addProperty("message", "Remote stub not found");
        reply.add("error", error);
        return reply.toString();
    }
}
