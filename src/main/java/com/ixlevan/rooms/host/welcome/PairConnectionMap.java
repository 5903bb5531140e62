/*
 * Maps two pairing stages by ordinal, PAIR_CONNECTED to 1 and PAIR_SELECT to 2, and other stages
 * read 0; these numbers differ from PairStageMap's for the same stages.
 */
package com.ixlevan.rooms.host.welcome;

/**
 * 配对连接阶段到 switch 分支序号的映射。
 */
public final class PairConnectionMap {
    public static final int[] $SwitchMap$com$ixlevan$rooms$host$welcome$PairStage = new int[HostPairStatus.values().length];

    static {
        $SwitchMap$com$ixlevan$rooms$host$welcome$PairStage[HostPairStatus.PAIR_CONNECTED.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$host$welcome$PairStage[HostPairStatus.PAIR_SELECT.ordinal()] = 2;
    }
}
