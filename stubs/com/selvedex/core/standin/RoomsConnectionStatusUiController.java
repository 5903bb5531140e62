/* Stand-in for the native core (see StandIn): the room's link to the service, one for the room: up until the run says it is lost, and only while the device's network is up (the core watches it through the platform's network status provider, as on a device); every delegate hears it change. */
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

    RoomsConnectionStatusUiController() { watchNetwork(); }

    @Override public void setDelegate(IRoomsConnectionStatusDelegate delegate) { if (delegate != null && !core.connectionDelegates.contains(delegate)) core.connectionDelegates.add(delegate); }
    @Override public boolean getConnected() { return core.connected && core.networkConnected; }
    @Override public boolean getNetworkConnected() { return core.networkConnected; }
    @Override public ERoomsGracefulConnectionStatus getConnectionStatus() { return getConnected() ? ERoomsGracefulConnectionStatus.CONNECTED : ERoomsGracefulConnectionStatus.DISCONNECTED; }
    @Override public void enableGracefulRecovery(boolean enable) {
        if (core.gracefulRecovery == enable) return;
        core.gracefulRecovery = enable;
        tell(d -> d.onGracefulRecoveryStatusChanged(enable));
    }
    @Override public boolean isGracefulRecoveryEnabled() { return core.gracefulRecovery; }

    /** The room's link to the service goes down or comes back (CoreEvents.connection). */
    static void setConnected(boolean connected) {
        StandIn.get().connected = connected;
        report();
    }

    /** The core hears the device's network through the platform's provider (the PAL factory the app registered), once for the room. */
    private static void watchNetwork() {
        StandIn core = StandIn.get();
        com.ixlevan.pal.core.IPalFactory factory = (com.ixlevan.pal.core.IPalFactory) core.pal.get("factory");
        com.ixlevan.pal.core.INetworkStatusProvider provider = factory == null ? null : factory.getNetworkStatusProvider();
        if (core.networkWatched || provider == null) return;
        core.networkWatched = true;
        core.networkConnected = reachable(provider.getNetworkStatus());
        provider.setDelegate(new com.ixlevan.pal.core.INetworkStatusDelegate() {
            @Override public void onNetworkStatusChanged(com.ixlevan.pal.core.XNetworkStatus status) {
                if (core.networkConnected == reachable(status)) return;
                core.networkConnected = reachable(status);
                report();
            }
        });
        provider.startMonitoring();
    }

    private static boolean reachable(com.ixlevan.pal.core.XNetworkStatus status) {
        return status != com.ixlevan.pal.core.XNetworkStatus.NOTREACHABLE;
    }

    /** Every delegate hears the link as it stands now. */
    private static void report() {
        StandIn core = StandIn.get();
        boolean connected = core.connected && core.networkConnected;
        ERoomsGracefulConnectionStatus status = connected ? ERoomsGracefulConnectionStatus.CONNECTED : ERoomsGracefulConnectionStatus.DISCONNECTED;
        tell(d -> d.onConnectionChanged(connected));
        tell(d -> d.onGracefulConnectionStatusChanged(status));
    }

    private static void tell(java.util.function.Consumer<IRoomsConnectionStatusDelegate> call) {
        for (IRoomsConnectionStatusDelegate d : new ArrayList<>(StandIn.get().connectionDelegates)) StandIn.post(() -> call.accept(d));
    }
}
