package com.ixlevan.rooms.controller.meeting.ui.camera;

import com.ixlevan.rooms.controller.widget.PtzControlPanel;

// Maps PtzControlPanel.Direction ordinals to switch case indices.
public final class PtzDirectionMap {
    /**
     * Indexed by Direction ordinal. A command not listed below, or one added later,
     * reads 0 and falls to the switch default.
     */
    public static final int[] $SwitchMap$com$ixlevan$rooms$controller$widget$PtzControlPanel$CameraPanTiltCommand = new int[PtzControlPanel.Direction.values().length];

    static {
        // The case numbers are LEFT=1, RIGHT=2, UP=3, DOWN=4. Changing them requires changing the
        // matching switch labels.
        $SwitchMap$com$ixlevan$rooms$controller$widget$PtzControlPanel$CameraPanTiltCommand[PtzControlPanel.Direction.LEFT.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$controller$widget$PtzControlPanel$CameraPanTiltCommand[PtzControlPanel.Direction.RIGHT.ordinal()] = 2;
        $SwitchMap$com$ixlevan$rooms$controller$widget$PtzControlPanel$CameraPanTiltCommand[PtzControlPanel.Direction.UP.ordinal()] = 3;
        $SwitchMap$com$ixlevan$rooms$controller$widget$PtzControlPanel$CameraPanTiltCommand[PtzControlPanel.Direction.DOWN.ordinal()] = 4;
    }
}
