/* Stand-in for the native core (see StandIn): the room's link to the service, one for the room: up until the run says it is lost; every delegate hears it change. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class RoomsConnectionStatusUiController extends com.selvedex.core.rcv.IRoomsConnectionStatusUiController {
    private final StandIn core = StandIn.get();

    @Override public void setDelegate(IRoomsConnectionStatusDelegate delegate) { if (delegate != null && !core.connectionDelegates.contains(delegate)) core.connectionDelegates.add(delegate); }
    @Override public boolean getConnected() { return core.connected; }
    @Override public boolean getNetworkConnected() { return true; }
    @Override public ERoomsGracefulConnectionStatus getConnectionStatus() { return core.connected ? ERoomsGracefulConnectionStatus.CONNECTED : ERoomsGracefulConnectionStatus.DISCONNECTED; }
    @Override public void enableGracefulRecovery(boolean enable) {
        if (core.gracefulRecovery == enable) return;
        core.gracefulRecovery = enable;
        tell(d -> d.onGracefulRecoveryStatusChanged(enable));
    }
    @Override public boolean isGracefulRecoveryEnabled() { return core.gracefulRecovery; }

    /** The room's link to the service goes down or comes back (CoreEvents.connection). */
    static void setConnected(boolean connected) {
        StandIn core = StandIn.get();
        core.connected = connected;
        ERoomsGracefulConnectionStatus status = connected ? ERoomsGracefulConnectionStatus.CONNECTED : ERoomsGracefulConnectionStatus.DISCONNECTED;
        tell(d -> d.onConnectionChanged(connected));
        tell(d -> d.onGracefulConnectionStatusChanged(status));
    }

    private static void tell(java.util.function.Consumer<IRoomsConnectionStatusDelegate> call) {
        for (IRoomsConnectionStatusDelegate d : new ArrayList<>(StandIn.get().connectionDelegates)) StandIn.post(() -> call.accept(d));
    }
}
