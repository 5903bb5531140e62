package com.selvedex.core.rcv;

/**
 * UI screens: NONE, PAIR_CODE, PAIRING, and HOME_PAGE, in order.
 */
public enum EUiScreenType {
    NONE,
    PAIR_CODE,
    PAIRING,
    HOME_PAGE
}
