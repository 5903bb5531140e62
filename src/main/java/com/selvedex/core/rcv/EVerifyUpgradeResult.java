/*
 * Gives the result of an upgrade check: none, an available upgrade, or a forced upgrade.
 */
package com.selvedex.core.rcv;

public enum EVerifyUpgradeResult {
    NONE,
    AVAILABLE_UPGRADE,
    FORCE_UPGRADE
}
