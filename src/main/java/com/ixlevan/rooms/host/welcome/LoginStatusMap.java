/*
 * Numbers four login statuses 1 to 4 in an ordinal-indexed array filled once when the class
 * initializes.
 */
package com.ixlevan.rooms.host.welcome;

import com.selvedex.core.common.LoginStatus;

/**
 * 登录状态到 switch 分支序号的映射。
 */
public final class LoginStatusMap {
    /**
     * The assignment order below fixes each number, so reordering those lines changes the number a
     * status maps to.
     */
    public static final int[] $SwitchMap$com$glip$core$common$LoginStatus = new int[LoginStatus.values().length];

    static {
        $SwitchMap$com$glip$core$common$LoginStatus[LoginStatus.LOGGED_IN.ordinal()] = 1;
        $SwitchMap$com$glip$core$common$LoginStatus[LoginStatus.LOGGED_IN_RC_ONLY.ordinal()] = 2;
        $SwitchMap$com$glip$core$common$LoginStatus[LoginStatus.LOGGED_IN_RCV_MEETING.ordinal()] = 3;
        $SwitchMap$com$glip$core$common$LoginStatus[LoginStatus.NOT_LOGGED_IN.ordinal()] = 4;
    }
}
