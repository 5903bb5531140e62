/* Stand-in for the native core (see StandIn): app upgrades: the upgrade file is kept in memory; no upgrade is offered. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class RoomsUpgradeUiController extends com.selvedex.core.rcv.IRoomsUpgradeUiController {
    IRoomsUpgradeDelegate delegate;
    private String file;

    @Override public void commandHostToUpgrade() {  }
    @Override public void exchageAppInfo() {  }
    @Override public String loadFile() { return file; }
    @Override public void requestCounterpartUpgradingStatus() {  }
    @Override public void setDelegate(IRoomsUpgradeDelegate delegate) { this.delegate = delegate; }
    @Override public void syncUpgradingStatusToCounterpart(EUpgradingStatus status) {  }
    @Override public boolean updateFile(String content) { file = content; return true; }
    @Override public void verifyUpgradeInfo(String hostInfo, String controllerInfo) {  }
}
