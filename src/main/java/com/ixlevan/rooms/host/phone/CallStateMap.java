/*
 * Numbers four call states 1 to 4 in an ordinal-indexed array, following the order of the
 * assignments below.
 */
package com.ixlevan.rooms.host.phone;

import com.selvedex.core.rcf.CallState;

/**
 * 通话状态到 switch 分支序号的映射。
 */
public final class CallStateMap {
    /**
     * Indexed by CallState ordinal, with one slot per constant, so a state that is not listed
     * reads 0.
     */
    public static final int[] $SwitchMap$com$glip$core$rcf$CallState = new int[CallState.values().length];

    static {
        $SwitchMap$com$glip$core$rcf$CallState[CallState.CONNECTING.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcf$CallState[CallState.CONNECTED.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcf$CallState[CallState.DISCONNECTED.ordinal()] = 3;
        $SwitchMap$com$glip$core$rcf$CallState[CallState.DISCONNECTING.ordinal()] = 4;
    }
}
