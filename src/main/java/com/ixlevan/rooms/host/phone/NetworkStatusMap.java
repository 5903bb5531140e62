/*
 * Marks only two network statuses, NOTREACHABLE as 1 and UNKNOWN as 2, and every other status
 * reads 0 from the ordinal-indexed array.
 */
package com.ixlevan.rooms.host.phone;

import com.selvedex.core.common.NetworkStatus;

/**
 * 网络状态到 switch 分支序号的映射。
 */
public final class NetworkStatusMap {
    public static final int[] $SwitchMap$com$glip$core$common$NetworkStatus = new int[NetworkStatus.values().length];

    static {
        $SwitchMap$com$glip$core$common$NetworkStatus[NetworkStatus.NOTREACHABLE.ordinal()] = 1;
        $SwitchMap$com$glip$core$common$NetworkStatus[NetworkStatus.UNKNOWN.ordinal()] = 2;
    }
}
