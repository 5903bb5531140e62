/*
 * Maps the PTZ panel's directions to 1 to 4 by ordinal, in the order LEFT, RIGHT, DOWN, UP.
 */
package com.ixlevan.rooms.controller.widget;

public final class PtzDirectionSwitchMap {
    public static final int[] directionOrdinals = new int[PtzControlPanel.Direction.values().length];

    static {
        // Any direction not listed here reads as 0, the default for a new int array.
        directionOrdinals[PtzControlPanel.Direction.LEFT.ordinal()] = 1;
        directionOrdinals[PtzControlPanel.Direction.RIGHT.ordinal()] = 2;
        directionOrdinals[PtzControlPanel.Direction.DOWN.ordinal()] = 3;
        directionOrdinals[PtzControlPanel.Direction.UP.ordinal()] = 4;
    }
}
