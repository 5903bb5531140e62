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
    /** The delegate hears at once whether the room shows its pair code (the setting) and the code. */
    @Override public void setDelegate(IHostPairCodeDelegate delegate) {
        if (delegate == null) return;
        boolean show = getPairCodeSetting();
        String code = show ? core.makePairCode() : null;
        StandIn.post(() -> delegate.onShowPairCode(show, code));
    }
}
