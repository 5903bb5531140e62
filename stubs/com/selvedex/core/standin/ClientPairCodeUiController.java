/* Stand-in for the native core (see StandIn): the controller's pair-code side: the room's code (the one its display shows) and the setting to show it. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class ClientPairCodeUiController extends com.selvedex.core.rcv.IClientPairCodeUiController {
    private final StandIn core = StandIn.get();
    IClientPairCodeDelegate delegate;

    @Override public void setDelegate(IClientPairCodeDelegate delegate) { this.delegate = delegate; }
    /** The room answers with its code when it has one. */
    @Override public void queryPairCodeSetting(IPairCodeSettingCallback callback) { boolean known = core.pairCode != null; if (callback != null) StandIn.post(() -> callback.onPairCodeAction(known)); }
    @Override public boolean validPairCode(String code) { return core.pairCode != null && core.pairCode.equalsIgnoreCase(code == null ? "" : code.trim()); }
    @Override public boolean isPairCodeSettingEnable() { return core.settingsProvider.getPairCodeSetting(); }
    @Override public void hidePairCode(IPairCodeSettingCallback callback) { core.settingsProvider.setPairCodeSetting(false); if (callback != null) StandIn.post(() -> callback.onPairCodeAction(true)); }
    @Override public void enablePairCodeSetting(boolean enable) { core.settingsProvider.setPairCodeSetting(enable); IClientPairCodeDelegate d = delegate; if (d != null) StandIn.post(() -> d.onQueryPairCodeSetting(enable)); }
    @Override public boolean getPairCodeSetting() { return core.settingsProvider.getPairCodeSetting(); }
    @Override public boolean canShowPairCodeSetting() { return core.pairCode != null; }
    @Override public String getPairCode() { return core.pairCode; }
}
