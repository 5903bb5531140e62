/* Stand-in for the native core (see StandIn): the room's link to the service: always up, since the stand-in is here. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class RoomsConnectionStatusUiController extends com.selvedex.core.rcv.IRoomsConnectionStatusUiController {
    private boolean gracefulRecovery;

    @Override public void setDelegate(IRoomsConnectionStatusDelegate delegate) {  }
    @Override public boolean getConnected() { return true; }
    @Override public boolean getNetworkConnected() { return true; }
    @Override public ERoomsGracefulConnectionStatus getConnectionStatus() { return ERoomsGracefulConnectionStatus.values()[0]; }
    @Override public void enableGracefulRecovery(boolean enable) { gracefulRecovery = enable; }
    @Override public boolean isGracefulRecoveryEnabled() { return gracefulRecovery; }
}
