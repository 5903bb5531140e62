/*
 * Callbacks passed to IRoomsUpgradeUiController.setDelegate, covering counterpart app info,
 * upgrade commands, upgrading status and verify results for host and controller.
 */
package com.selvedex.core.rcv;

public abstract class IRoomsUpgradeDelegate
{
    public abstract void onCommandHostToUpgrade();
    
    public abstract void onReceiveCounterpartAppInfo(final IAppInfo appInfo);
    
    public abstract void onRequestUpgradingStatus();
    
    public abstract void onSyncUpgradingStatus(final EUpgradingStatus status);
    
    public abstract void onVerifyUpgradeInfo(final EVerifyUpgradeResult hostResult, final EVerifyUpgradeResult controllerResult);
}
