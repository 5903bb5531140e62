package com.ixlevan.rooms.controller.meeting.ui.camera;

import com.ixlevan.rooms.controller.widget.PtzControlPanel;

// Maps PtzControlPanel.CameraPanTiltCommand ordinals to switch case indices.
public final class PtzDirectionMap {
    /**
     * Indexed by CameraPanTiltCommand ordinal. A command not listed below, or one added later,
     * reads 0 and falls to the switch default.
     */
    public static final int[] $SwitchMap$com$ixlevan$rooms$controller$widget$PtzControlPanel$CameraPanTiltCommand = new int[PtzControlPanel.CameraPanTiltCommand.values().length];

    static {
        // The case numbers are LEFT=1, RIGHT=2, UP=3, DOWN=4. Changing them requires changing the
        // matching switch labels.
        $SwitchMap$com$ixlevan$rooms$controller$widget$PtzControlPanel$CameraPanTiltCommand[PtzControlPanel.CameraPanTiltCommand.LEFT.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$controller$widget$PtzControlPanel$CameraPanTiltCommand[PtzControlPanel.CameraPanTiltCommand.RIGHT.ordinal()] = 2;
        $SwitchMap$com$ixlevan$rooms$controller$widget$PtzControlPanel$CameraPanTiltCommand[PtzControlPanel.CameraPanTiltCommand.UP.ordinal()] = 3;
        $SwitchMap$com$ixlevan$rooms$controller$widget$PtzControlPanel$CameraPanTiltCommand[PtzControlPanel.CameraPanTiltCommand.DOWN.ordinal()] = 4;
    }
}
