/* Stand-in for the native core (see StandIn): the message channel between controller and host: up once paired; the paired device's messages come from the run (CoreEvents.message). */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class CustomTransportUiController extends com.selvedex.core.rcv.ICustomTransportUiController {
    ICustomTransportMessageBuilder builder;
    ICustomTransportDelegate delegate;
    private final StandIn core = StandIn.get();
    // Every channel the app opened in this process (the app keeps its own for the process's life).
    private static final java.util.List<CustomTransportUiController> TRANSPORTS = new ArrayList<>();
    CustomTransportUiController(ICustomTransportDelegate delegate) { this.delegate = delegate; TRANSPORTS.add(this); }

    @Override public void setDelegate(ICustomTransportDelegate delegate) { this.delegate = delegate; }
    @Override public void postMessage(EChannelType channelType, XCustomTransportMessage message, IPostMessageCallback callback) {
        if (callback != null) StandIn.post(() -> callback.onResult(new MeetingError(StandIn.get().paired ? MeetingErrorType.STATUS_OK : MeetingErrorType.TAP_NO_NETWORK_ERROR)));
    }

    /** The paired device's message reaches every delegate the app gave; false when the channel is down or none listens. */
    static boolean receive(XCustomTransportMessage message) {
        if (!StandIn.get().paired) return false;
        boolean any = false;
        for (CustomTransportUiController c : new ArrayList<>(TRANSPORTS)) {
            ICustomTransportDelegate d = c.delegate;
            if (d != null) { StandIn.post(() -> d.onMessage(message)); any = true; }
        }
        return any;
    }
    @Override public boolean hasLocalCommunicationConnected() { return core.paired; }
    @Override public ICustomTransportMessageBuilder getBuilder() { return builder; }
}
