/*
 * Numbers five upgrade failure results 1 to 5 by ordinal, FAILURE_DOWNLOAD first and
 * PACKAGE_INVALID last; any other result reads 0.
 */
package com.ixlevan.rooms.controller.upgrade;

import com.ixlevan.rooms.platform.api.EAppUpgradeResult;

public final class UpgradeResultSwitchMap {
    /**
     * Matches the general settings table value for value, but the two are separate arrays, so a
     * change to one leaves the other as it is.
     */
    public static final int[] upgradeResultOrdinals = new int[EAppUpgradeResult.values().length];

    static {
        upgradeResultOrdinals[EAppUpgradeResult.FAILURE_DOWNLOAD.ordinal()] = 1;
        upgradeResultOrdinals[EAppUpgradeResult.FAILURE_TIME_OUT.ordinal()] = 2;
        upgradeResultOrdinals[EAppUpgradeResult.DEVICE_NOT_READY.ordinal()] = 3;
        upgradeResultOrdinals[EAppUpgradeResult.NEED_CONTACT_SUPPORT.ordinal()] = 4;
        upgradeResultOrdinals[EAppUpgradeResult.PACKAGE_INVALID.ordinal()] = 5;
    }
}
