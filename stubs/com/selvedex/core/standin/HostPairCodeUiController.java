/* Stand-in for the native core (see StandIn): the host's pair-code setting. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class HostPairCodeUiController extends com.selvedex.core.rcv.IHostPairCodeUiController {
    private final StandIn core = StandIn.get();

    @Override public void broadcastHostBTStatus(boolean enabled) {  }
    @Override public boolean getPairCodeSetting() { return core.settingsProvider.getPairCodeSetting(); }
}
