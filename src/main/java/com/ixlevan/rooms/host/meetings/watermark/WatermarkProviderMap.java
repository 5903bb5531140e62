/*
 * Maps two carrier providers to 1 and 2 by ordinal, naming the enum by its fully qualified name
 * instead of an import.
 */
package com.ixlevan.rooms.host.meetings.watermark;

/**
 * 品牌到 switch 分支序号的映射。
 */
public final class WatermarkProviderMap {
    /**
     * Any provider other than the two listed reads 0.
     */
    public static final int[] $SwitchMap$com$ixlevan$rooms$common$config$Brand = new int[com.ixlevan.rooms.common.config.CarrierProvider.values().length];

    static {
        $SwitchMap$com$ixlevan$rooms$common$config$Brand[com.ixlevan.rooms.common.config.CarrierProvider.IXLEVAN.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$common$config$Brand[com.ixlevan.rooms.common.config.CarrierProvider.AVAYA.ordinal()] = 2;
    }
}
