/*
 * Builds two arrays with identical contents, each numbering five audio icon states 1 to 5 by
 * ordinal. The first array is created at its declaration. The second is created inside the static
 * block and then filled in the same order. Reading either array for the same state gives the same
 * number, and a state not listed gives 0.
 */
package com.ixlevan.rooms.host.widget;

/**
 * 音频状态到 switch 分支序号的映射（两份相同的映射表）。
 */
public final class WidgetAlertMap {
    public static final int[] $SwitchMap$com$ixlevan$rooms$host$widget$AudioIndicator$State = new int[AudioIconController.AudioIconState.values().length];
    /**
     * Declared without an initializer, so as a static final field it must be assigned exactly once
     * in the static block, and that assignment comes before any of its elements is written.
     */
    public static final int[] $SwitchMap$com$ixlevan$rooms$host$widget$AudioIndicator$State$;

    static {
        $SwitchMap$com$ixlevan$rooms$host$widget$AudioIndicator$State[AudioIconController.AudioIconState.DIAL_IN_MUTE.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$host$widget$AudioIndicator$State[AudioIconController.AudioIconState.DIAL_IN_SPEAKING.ordinal()] = 2;
        $SwitchMap$com$ixlevan$rooms$host$widget$AudioIndicator$State[AudioIconController.AudioIconState.INTERNET_DISCONNECT.ordinal()] = 3;
        $SwitchMap$com$ixlevan$rooms$host$widget$AudioIndicator$State[AudioIconController.AudioIconState.INTERNET_MUTE.ordinal()] = 4;
        $SwitchMap$com$ixlevan$rooms$host$widget$AudioIndicator$State[AudioIconController.AudioIconState.INTERNET_SPEAKING.ordinal()] = 5;
        // Creation has to come before the indexed writes that follow, because those writes need
        // the array to exist.
        $SwitchMap$com$ixlevan$rooms$host$widget$AudioIndicator$State$ = new int[AudioIconController.AudioIconState.values().length];
        $SwitchMap$com$ixlevan$rooms$host$widget$AudioIndicator$State$[AudioIconController.AudioIconState.DIAL_IN_MUTE.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$host$widget$AudioIndicator$State$[AudioIconController.AudioIconState.DIAL_IN_SPEAKING.ordinal()] = 2;
        $SwitchMap$com$ixlevan$rooms$host$widget$AudioIndicator$State$[AudioIconController.AudioIconState.INTERNET_DISCONNECT.ordinal()] = 3;
        $SwitchMap$com$ixlevan$rooms$host$widget$AudioIndicator$State$[AudioIconController.AudioIconState.INTERNET_MUTE.ordinal()] = 4;
        $SwitchMap$com$ixlevan$rooms$host$widget$AudioIndicator$State$[AudioIconController.AudioIconState.INTERNET_SPEAKING.ordinal()] = 5;
    }
}
