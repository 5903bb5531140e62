/*
 * Stand-in for the native core (see StandIn): app upgrades: the upgrade the cloud offers the room
 * (set by the run, for both its apps) answers every exchange of app info; every delegate hears it.
 * The upgrade file is kept in memory.
 */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class RoomsUpgradeUiController extends com.selvedex.core.rcv.IRoomsUpgradeUiController {
    private final StandIn core = StandIn.get();
    IRoomsUpgradeDelegate delegate;
    private String file;

    @Override public void commandHostToUpgrade() { tell(IRoomsUpgradeDelegate::onCommandHostToUpgrade); }
    @Override public void exchageAppInfo() { verified(); }
    @Override public String loadFile() { return file; }
    @Override public void requestCounterpartUpgradingStatus() {  }
    @Override public void setDelegate(IRoomsUpgradeDelegate delegate) {
        core.upgradeDelegates.remove(this.delegate);
        this.delegate = delegate;
        if (delegate != null) core.upgradeDelegates.add(delegate);
    }
    @Override public void syncUpgradingStatusToCounterpart(EUpgradingStatus status) {  }
    @Override public boolean updateFile(String content) { file = content; return true; }
    @Override public void verifyUpgradeInfo(String hostInfo, String controllerInfo) { verified(); }

    /** The cloud offers an upgrade, or a forced one (CoreEvents.upgrade). */
    static void offer(EVerifyUpgradeResult result) {
        StandIn.get().upgrade = result;
        verified();
    }

    private static void verified() {
        EVerifyUpgradeResult result = StandIn.get().upgrade;
        tell(d -> d.onVerifyUpgradeInfo(result, result));
    }

    private static void tell(java.util.function.Consumer<IRoomsUpgradeDelegate> call) {
        for (IRoomsUpgradeDelegate d : new ArrayList<>(StandIn.get().upgradeDelegates)) StandIn.post(() -> call.accept(d));
    }
}
