/* Stand-in for the native core (see StandIn): the host's pair-code setting. The room's code shows while the setting is on and
 * the host's Bluetooth is on (broadcastHostBTStatus): the kept delegate hears each change. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class HostPairCodeUiController extends com.selvedex.core.rcv.IHostPairCodeUiController {
    private final StandIn core = StandIn.get();
    private IHostPairCodeDelegate delegate;
    private boolean bluetoothOn;

    @Override public void broadcastHostBTStatus(boolean enabled) { bluetoothOn = enabled; report(); }
    @Override public boolean getPairCodeSetting() { return core.settingsProvider.getPairCodeSetting(); }
    /** The delegate hears at once whether the room shows its pair code (the setting) and the code. */
    @Override public void setDelegate(IHostPairCodeDelegate delegate) { this.delegate = delegate; report(); }

    private void report() {
        IHostPairCodeDelegate d = delegate;
        if (d == null) return;
        boolean show = getPairCodeSetting() && bluetoothOn;
        String code = show ? core.makePairCode() : null;
        StandIn.post(() -> d.onShowPairCode(show, code));
    }
}
