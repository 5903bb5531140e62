/* Stand-in for the native core (see StandIn): the controller's pair-code side. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class ClientPairCodeUiController extends com.selvedex.core.rcv.IClientPairCodeUiController {
    boolean pairCodeSettingEnable;
    boolean pairCodeSetting;
    String pairCode;
    IClientPairCodeDelegate delegate;

    @Override public void setDelegate(IClientPairCodeDelegate delegate) { this.delegate = delegate; }
    @Override public void queryPairCodeSetting(IPairCodeSettingCallback callback) {  }
    @Override public boolean validPairCode(String code) { return false; }
    @Override public boolean isPairCodeSettingEnable() { return pairCodeSettingEnable; }
    @Override public void hidePairCode(IPairCodeSettingCallback callback) {  }
    @Override public void enablePairCodeSetting(boolean enable) {  }
    @Override public boolean getPairCodeSetting() { return pairCodeSetting; }
    @Override public boolean canShowPairCodeSetting() { return false; }
    @Override public String getPairCode() { return pairCode; }
}
