/*
 * Checks that a call on IPolyCameraService made through either pair of generated classes reaches
 * one shared reflective implementation, and that its result or its CameraException comes back to
 * the caller. setUp builds that implementation as a java.lang.reflect.Proxy that logs each
 * getNumberOfPresets argument into calls. It also links two RpcHandler instances so a message sent
 * by one end is handed to the other end's onMessage. The JSON-RPC tests construct
 * IPolyCameraService_JsonRpcStub on the server end and call through
 * IPolyCameraService_JsonRpcProxy on the client end. The Binder test wraps the service in
 * IPolyCameraService_Stub and IPolyCameraService_Proxy with no handlers at all.
 */
package com.poly.polyos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.poly.polyos.camera.CameraException;
import com.poly.polyos.camera.IPolyCameraService;
import com.poly.polyos.camera.IPolyCameraService_JsonRpcProxy;
import com.poly.polyos.camera.IPolyCameraService_JsonRpcStub;
import com.poly.polyos.camera.IPolyCameraService_Proxy;
import com.poly.polyos.camera.IPolyCameraService_Stub;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rpc.RpcHandler;

/** The camera service called through the JSON-RPC and the Binder proxy/stub pairs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PolyRpcTest {
    /**
     * Arguments seen by getNumberOfPresets, in call order, so a test can tell that the call went
     * through the implementation exactly once; JUnit 4 makes a new test instance per method, so
     * each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private IPolyCameraService service;
    private RpcHandler client;
    private RpcHandler server;

    @Before
    public void setUp() {
        // A camera service with 4 presets on "cam1" that refuses to go to preset 9.
        InvocationHandler impl = (proxy, method, args) -> {
            switch (method.getName()) {
                // Proxy routes hashCode, equals and toString through this handler as well, so the
                // first two are answered here by identity; toString falls to the default branch
                // and throws.
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                // Gives 4 only for "cam1" and 0 for any other id, recording each call as "presets
                // <id>", so the camera id "cam1" yields the entry "presets cam1".
                case "getNumberOfPresets": calls.add("presets " + args[0]); return "cam1".equals(args[0]) ? 4 : 0;
                case "goToPreset":
                    // args[1] is the preset number, unboxed from Integer; 9 is the one failing
                    // preset, which gives the error test a known message, and any other number
                    // returns true.
                    if ((int) args[1] == 9) throw new CameraException("no preset 9");
                    return true;
                default: throw new UnsupportedOperationException(method.getName());
            }
        };
        // Every IPolyCameraService method called on this object goes through impl, and any method
        // not listed in the switch throws UnsupportedOperationException.
        service = (IPolyCameraService) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IPolyCameraService.class}, impl);
        // Two handlers wired back to back stand for the two ends of the message connection.
        RpcHandler[] ends = new RpcHandler[2];
        // The array lets each lambda reach the other end even though that end is created after it:
        // ends[1] is still null here, but it is only read when a message is actually sent, by
        // which time both ends exist. Each lambda passes the message on at once, on the sender's
        // thread.
        ends[0] = new RpcHandler(message -> ends[1].onMessage(message));
        ends[1] = new RpcHandler(message -> ends[0].onMessage(message));
        client = ends[0];
        server = ends[1];
    }

    @Test
    public void jsonRpcCallReachesServiceAndReturnsResult() {
        // The stub object is not kept; the test expects its construction with the server end to be
        // enough for requests arriving there to reach service.
        new IPolyCameraService_JsonRpcStub(server, service);
        IPolyCameraService camera = new IPolyCameraService_JsonRpcProxy(client);

        // A result of 4 shows that "cam1" reached the implementation unaltered, and the next line
        // shows it was called exactly once.
        assertEquals(4, camera.getNumberOfPresets("cam1"));
        assertEquals("[presets cam1]", calls.toString());
    }

    @Test
    public void jsonRpcErrorComesBackAsServiceException() throws Exception {
        new IPolyCameraService_JsonRpcStub(server, service);
        IPolyCameraService camera = new IPolyCameraService_JsonRpcProxy(client);

        // The successful call first shows that the channel works, so the failure that follows can
        // only come from preset 9.
        assertEquals(true, camera.goToPreset("cam1", 2));
        try {
            camera.goToPreset("cam1", 9);
            // Reached only if the call to preset 9 returns normally instead of throwing.
            fail();
        } catch (CameraException e) {
            // The same text as the one thrown in setUp shows that the server-side message survives
            // the round trip.
            assertEquals("no preset 9", e.getMessage());
        }
    }

    @Test
    public void binderCallReachesServiceAndReturnsResult() {
        // No RpcHandler takes part here: the Binder proxy is built directly over the stub, which
        // is itself given the service.
        IPolyCameraService camera = new IPolyCameraService_Proxy(new IPolyCameraService_Stub(service));

        assertEquals(4, camera.getNumberOfPresets("cam1"));
        assertEquals("[presets cam1]", calls.toString());
    }
}
