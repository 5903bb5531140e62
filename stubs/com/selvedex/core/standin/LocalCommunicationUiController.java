/* Stand-in for the native core (see StandIn): the host-controller link (none needed: both talk to this stand-in); it is "connected" while turned on and paired. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class LocalCommunicationUiController extends com.selvedex.core.rcv.ILocalCommunicationUiController {
    private final StandIn core = StandIn.get();
    private final ILocalCommunicationViewModel viewModel = new ILocalCommunicationViewModel() {
        /** The link is up while it is turned on (debug setting) and the room is paired. */
        @Override public boolean isConnected() { return core.localCommunication && core.paired; }
        @Override public IWebSocketServerInfo getServerInfo() { return null; } // the app never asks
        @Override public boolean isDebugModeOfPubnubEnabled() { return core.pubnubDebugMode; }
    };

    @Override public void setDelegate(ILocalCommunicationDelegate delegate) { if (delegate != null) core.localCommunicationDelegates.add(delegate); }
    @Override public ILocalCommunicationViewModel getViewModel() { return viewModel; }
    @Override public void setDebugModeOfPubnub(boolean enable) { core.pubnubDebugMode = enable; }

    /** The link is turned on or off: its listeners hear whether it is connected now. */
    static void setEnabled(boolean enable) {
        StandIn core = StandIn.get();
        core.localCommunication = enable;
        boolean connected = enable && core.paired;
        for (ILocalCommunicationDelegate d : new ArrayList<>(core.localCommunicationDelegates)) StandIn.post(() -> d.onLocalCommunicationStatusUpdate(connected));
    }
}
