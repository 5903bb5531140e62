/* Stand-in for the native core (see StandIn): the meeting's breakout rooms: the run moves the room into one (`event breakout <room>`); the room returns to the main meeting when it asks. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.EBreakoutRoomsEventType;
import com.selvedex.core.rcv.IBreakoutRoomsUiController;

final class BreakoutRoomsUiController extends IBreakoutRoomsUiController {
    private final ActiveMeetingUiController meeting;
    String room; // the breakout room the room is in (kept across a restart)
    private String newRoom;
    private boolean returning;

    BreakoutRoomsUiController(ActiveMeetingUiController meeting) { this.meeting = meeting; }

    /** The room moves into the named breakout room: the move begins, then ends there. */
    void moveTo(String name) {
        newRoom = name;
        meeting.reportBreakout(EBreakoutRoomsEventType.TRANSITION_BEGIN);
        StandIn.post(() -> { room = name; newRoom = null; meeting.reportBreakout(EBreakoutRoomsEventType.TRANSITION_END); });
    }

    @Override public boolean isBreakoutRoom() { return room != null; }
    @Override public String getBreakoutRoomName() { return room; }
    @Override public String getNewRoomName() { return newRoom; }
    @Override public boolean isReturningToMain() { return returning; }
    @Override public void returnToMainRoom() {
        if (room == null) return;
        returning = true;
        meeting.reportBreakout(EBreakoutRoomsEventType.TRANSITION_BEGIN);
        StandIn.post(() -> { room = null; returning = false; meeting.reportBreakout(EBreakoutRoomsEventType.TRANSITION_END); });
    }
}
