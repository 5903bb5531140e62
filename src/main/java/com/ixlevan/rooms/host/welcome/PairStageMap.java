package com.ixlevan.rooms.host.welcome;

/**
 * 配对阶段到 switch 分支序号的映射。
 */
public final class PairStageMap {
    /**
     * Sized from HostPairStatus.values(), so adding a stage keeps indexing in range; an unmapped stage
     * reads 0.
     */
    public static final int[] $SwitchMap$com$ixlevan$rooms$host$welcome$PairStage = new int[HostPairStatus.values().length];

    static {
        // Numbers 1 to 5 follow the pairing flow order used by the switch branches.
        $SwitchMap$com$ixlevan$rooms$host$welcome$PairStage[HostPairStatus.PAIR_CODE.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$host$welcome$PairStage[HostPairStatus.PAIR_CONNECTED.ordinal()] = 2;
        $SwitchMap$com$ixlevan$rooms$host$welcome$PairStage[HostPairStatus.PAIR_SELECT.ordinal()] = 3;
        $SwitchMap$com$ixlevan$rooms$host$welcome$PairStage[HostPairStatus.PAIR_LOGIN.ordinal()] = 4;
        $SwitchMap$com$ixlevan$rooms$host$welcome$PairStage[HostPairStatus.PAIR_FINISH.ordinal()] = 5;
    }
}
