/* Stand-in for the native core (see StandIn): the message channel between controller and host: up once paired. */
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
    CustomTransportUiController(ICustomTransportDelegate delegate) { this.delegate = delegate; }

    @Override public void setDelegate(ICustomTransportDelegate delegate) { this.delegate = delegate; }
    @Override public void postMessage(EChannelType channelType, XCustomTransportMessage message, IPostMessageCallback callback) {  }
    @Override public boolean hasLocalCommunicationConnected() { return core.paired; }
    @Override public ICustomTransportMessageBuilder getBuilder() { return builder; }
}
