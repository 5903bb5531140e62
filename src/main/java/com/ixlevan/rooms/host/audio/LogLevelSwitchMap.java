/*
 * Maps five Logger.Level constants to case numbers through their ordinals, numbered in listing
 * order rather than by severity: Verbose 1, Info 2, Error 3, Warning 4, Debug 5.
 */
package com.ixlevan.rooms.host.audio;

import com.ixlevan.logging.Logger;

public final class LogLevelSwitchMap {
    /**
     * Any level outside the five listed keeps 0, because a new int array starts zeroed.
     */
    public static final int[] $SwitchMap$com$ixlevan$logging$Logger$Level = new int[Logger.Level.values().length];

    static {
        $SwitchMap$com$ixlevan$logging$Logger$Level[Logger.Level.Verbose.ordinal()] = 1;
        $SwitchMap$com$ixlevan$logging$Logger$Level[Logger.Level.Info.ordinal()] = 2;
        $SwitchMap$com$ixlevan$logging$Logger$Level[Logger.Level.Error.ordinal()] = 3;
        $SwitchMap$com$ixlevan$logging$Logger$Level[Logger.Level.Warning.ordinal()] = 4;
        $SwitchMap$com$ixlevan$logging$Logger$Level[Logger.Level.Debug.ordinal()] = 5;
    }
}
