/*
 * Holds two lookup tables read by ordinal. One numbers the EJoinNowEventStatus values IDLE, END,
 * ONGOING and UPCOMING 1 to 4; the other numbers the four EMeetingDisplayStyle variants 1 to 4.
 * Constants outside these lists read 0, and both arrays are sized from values(), so no ordinal
 * falls outside them.
 */
package com.ixlevan.rooms.host.joinnow;

import com.selvedex.core.common.EJoinNowEventStatus;
import com.selvedex.core.common.EMeetingDisplayStyle;

public final class JoinNowSwitchMap {
    public static final int[] $SwitchMap$com$glip$core$common$EJoinNowEventStatus = new int[EJoinNowEventStatus.values().length];
    public static final int[] $SwitchMap$com$glip$core$common$EMeetingDisplayStyle;

    static {
        // Numbers follow listing order, so END reads 2 whatever its declared position in the enum.
        $SwitchMap$com$glip$core$common$EJoinNowEventStatus[EJoinNowEventStatus.IDLE.ordinal()] = 1;
        $SwitchMap$com$glip$core$common$EJoinNowEventStatus[EJoinNowEventStatus.END.ordinal()] = 2;
        $SwitchMap$com$glip$core$common$EJoinNowEventStatus[EJoinNowEventStatus.ONGOING.ordinal()] = 3;
        $SwitchMap$com$glip$core$common$EJoinNowEventStatus[EJoinNowEventStatus.UPCOMING.ordinal()] = 4;
        // The display-style table is built second. Its numbering runs from full detail (1) through
        // hiding the host name (2), the subject (3), and both (4).
        $SwitchMap$com$glip$core$common$EMeetingDisplayStyle = new int[EMeetingDisplayStyle.values().length];
        $SwitchMap$com$glip$core$common$EMeetingDisplayStyle[EMeetingDisplayStyle.MEETING_DISPLAY_DETAIL.ordinal()] = 1;
        $SwitchMap$com$glip$core$common$EMeetingDisplayStyle[EMeetingDisplayStyle.MEETING_DISPLAY_HIDE_HOST_NAME.ordinal()] = 2;
        $SwitchMap$com$glip$core$common$EMeetingDisplayStyle[EMeetingDisplayStyle.MEETING_DISPLAY_HIDE_SUBJECT.ordinal()] = 3;
        $SwitchMap$com$glip$core$common$EMeetingDisplayStyle[EMeetingDisplayStyle.MEETING_DISPLAY_HIDE_SUBJECT_AND_HOST_NAME.ordinal()] = 4;
    }
}
