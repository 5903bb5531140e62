/*
 * Holds two lookup tables that turn an RcvEventName constant into a small case number. A caller
 * indexes a table with the constant's ordinal() and reads 1 to n for the events listed, or 0 for
 * any other event. Both tables are filled once, in the static initializer, when the class is first
 * loaded, and that block is the only code in this class that writes them.
 */
package com.ixlevan.rooms.controller.widget.banner;

import com.selvedex.core.rcv.RcvEventName;

public final class RcvEventSwitchMap {
    /**
     * Covers the three service-unavailable and recover events. Sizing the array to values().length
     * gives every constant an in-range slot, and events not listed below keep Java's default of 0.
     */
    public static final int[] $SwitchMap$com$glip$core$rcv$RcvEventName = new int[RcvEventName.values().length];
    /**
     * Declared blank final, so it is assigned exactly once, inside the static block. It is a
     * separate table from the one above, so an event can carry different numbers in each.
     */
    public static final int[] $SwitchMap$com$glip$core$rcv$RcvEventName$;

    static {
        // Case numbers follow listing order, not ordinal:
        // ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE reads 1 here whatever its ordinal is.
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.ROOMS_HOST_PUBNUB_SERVICE_UNAVAILABLE.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER.ordinal()] = 3;
        // Must be allocated before the writes below; otherwise they would index a null array and
        // class initialization would fail.
        $SwitchMap$com$glip$core$rcv$RcvEventName$ = new int[RcvEventName.values().length];
        // Numbers 1 through 22 run in the order listed, so ACTIVECALL_NETWORK_UNREACHABLE gives 1
        // and TAP_NOT_FOUND_BRIDGE_ERROR gives 22. The three events of the first table are not
        // listed here and read 0.
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.ACTIVECALL_NETWORK_UNREACHABLE.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.ACTIVECALL_CONNECTING_AFTER_ERROR.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.PAIR_SUCCESSFULLY.ordinal()] = 3;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.CURRENT_MEETING_CANCELED.ordinal()] = 4;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.ACTIVECALL_ALLOW_EVERYONE_TO_SHARE.ordinal()] = 5;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.INCOMING_VIDEO_CALL_AUTO_REJECTED.ordinal()] = 6;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.SOFTPHONE_IGNORE_INCOMING_CALL.ordinal()] = 7;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.HOSTCONTROL_MODERATOR_ACCESS_GRANTED.ordinal()] = 8;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.HOSTCONTROL_MODERATOR_ACCESS_REVOKED.ordinal()] = 9;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.MODERATOR_HAS_MOVED_YOU_FROM_MEETING_TO_WAITING_ROOM.ordinal()] = 10;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.ACTIVECALL_ALLOW_HOST_AND_MODERATOR_TO_SHARE.ordinal()] = 11;
        // Camera, microphone and speaker disconnects take the consecutive numbers 12 to 14. The
        // SWITCH_TO_PREFERRED and NO_USB groups that follow keep the same camera, microphone,
        // speaker order.
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.CURRENT_USB_CAMERA_DEVICE_DISCONNECT.ordinal()] = 12;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.CURRENT_USB_MICROPHONE_DEVICE_DISCONNECT.ordinal()] = 13;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.CURRENT_USB_SPEAKER_DEVICE_DISCONNECT.ordinal()] = 14;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.SWITCH_TO_PREFERRED_CAMERA.ordinal()] = 15;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.SWITCH_TO_PREFERRED_MICROPHONE.ordinal()] = 16;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.SWITCH_TO_PREFERRED_SPEAKER.ordinal()] = 17;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.NO_USB_CAMERA_DEVICE_DISCONNECT.ordinal()] = 18;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.NO_USB_MICROPHONE_DEVICE_DISCONNECT.ordinal()] = 19;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.NO_USB_SPEAKER_DEVICE_DISCONNECT.ordinal()] = 20;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.NO_MICROPHONE_SPEAKER_CAMERA_DEVICE_DISCONNECT.ordinal()] = 21;
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.TAP_NOT_FOUND_BRIDGE_ERROR.ordinal()] = 22;
    }
}
