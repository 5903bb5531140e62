/*
 * Holds one room's meeting details as fifteen final fields set by the constructor, with getters
 * and field-by-field equals, hashCode and toString. Only startTime and selectedDialInNumber may be
 * null: equals and hashCode guard those two, and hashCode calls methods directly on every other
 * reference field, so a null there throws NullPointerException. startTime is a mutable Date kept
 * by reference, so changing it after construction changes this object's hash.
 */
package com.selvedex.core.rcv;

import java.util.Date;

/**
 * TYPE_MEETING (0) and TYPE_CALL (1) are the values this class defines for bridgeType; nothing
 * here requires bridgeType to hold one of them.
 */
public final class RoomData {
    /**
     * Meeting type
     */
    public static final long TYPE_MEETING = 0l;

    /**
     * Call or legacy conference call
     */
    public static final long TYPE_CALL = 1l;

    final String tsid;

    final String bridgeId;

    final String meetingId;

    /**
     * May be null; equals treats two null start times as equal, and hashCode counts a null as 0.
     */
    final Date startTime;

    final boolean lockStatus;

    final String linkToJoin;

    final String pinCode;

    final String phone;

    /**
     * Compared by identity (==) in equals, not with equals().
     */
    final VoipcallStatus voipcallStatus;

    final int participantsNumber;

    final boolean hasActiveRecording;

    final String bridgeShortId;

    /**
     * A plain long rather than a dedicated type, so the constructor accepts any value.
     */
    final long bridgeType;

    final PeerConnectionIceState mainPcIceState;

    /**
     * The second nullable field; equals and hashCode use the same null-safe pattern as for
     * startTime.
     */
    final String selectedDialInNumber;

    /**
     * Assigns all fifteen arguments as given, with no checks or defensive copies.
     */
    public RoomData(
            String tsid,
            String bridgeId,
            String meetingId,
            Date startTime,
            boolean lockStatus,
            String linkToJoin,
            String pinCode,
            String phone,
            VoipcallStatus voipcallStatus,
            int participantsNumber,
            boolean hasActiveRecording,
            String bridgeShortId,
            long bridgeType,
            PeerConnectionIceState mainPcIceState,
            String selectedDialInNumber) {
        this.tsid = tsid;
        this.bridgeId = bridgeId;
        this.meetingId = meetingId;
        this.startTime = startTime;
        this.lockStatus = lockStatus;
        this.linkToJoin = linkToJoin;
        this.pinCode = pinCode;
        this.phone = phone;
        this.voipcallStatus = voipcallStatus;
        this.participantsNumber = participantsNumber;
        this.hasActiveRecording = hasActiveRecording;
        this.bridgeShortId = bridgeShortId;
        this.bridgeType = bridgeType;
        this.mainPcIceState = mainPcIceState;
        this.selectedDialInNumber = selectedDialInNumber;
    }

    public String getTsid() {
        return tsid;
    }

    public String getBridgeId() {
        return bridgeId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public boolean getLockStatus() {
        return lockStatus;
    }

    public String getLinkToJoin() {
        return linkToJoin;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getPhone() {
        return phone;
    }

    public VoipcallStatus getVoipcallStatus() {
        return voipcallStatus;
    }

    public int getParticipantsNumber() {
        return participantsNumber;
    }

    public boolean getHasActiveRecording() {
        return hasActiveRecording;
    }

    public String getBridgeShortId() {
        return bridgeShortId;
    }

    public long getBridgeType() {
        return bridgeType;
    }

    public PeerConnectionIceState getMainPcIceState() {
        return mainPcIceState;
    }

    public String getSelectedDialInNumber() {
        return selectedDialInNumber;
    }

    @Override
    public boolean equals(Object o) {
        // Rejects null and any object that is not a RoomData before the cast.
        if (!(o instanceof RoomData))
            return false;
        RoomData other = (RoomData) o;
        // Null-safe only for startTime and selectedDialInNumber: two nulls count as equal, and a
        // null against a value is unequal; a null in any other string field of this object throws.
        return
            this.tsid.equals(other.tsid) &&
            this.bridgeId.equals(other.bridgeId) &&
            this.meetingId.equals(other.meetingId) &&
            ((this.startTime == null && other.startTime == null) || (this.startTime != null && this.startTime.equals(other.startTime))) &&
            this.lockStatus == other.lockStatus &&
            this.linkToJoin.equals(other.linkToJoin) &&
            this.pinCode.equals(other.pinCode) &&
            this.phone.equals(other.phone) &&
            this.voipcallStatus == other.voipcallStatus &&
            this.participantsNumber == other.participantsNumber &&
            this.hasActiveRecording == other.hasActiveRecording &&
            this.bridgeShortId.equals(other.bridgeShortId) &&
            this.bridgeType == other.bridgeType &&
            this.mainPcIceState == other.mainPcIceState &&
            ((this.selectedDialInNumber == null && other.selectedDialInNumber == null) || (this.selectedDialInNumber != null && this.selectedDialInNumber.equals(other.selectedDialInNumber)));
    }

    @Override
    public int hashCode() {
        int __result = 17;
        __result = 31 * __result + tsid.hashCode();
        __result = 31 * __result + bridgeId.hashCode();
        __result = 31 * __result + meetingId.hashCode();
        // A null startTime contributes 0, which matches equals treating two nulls as equal.
        __result = 31 * __result + (startTime == null ? 0 : startTime.hashCode());
        // Booleans fold in as 1 or 0; for example, a running result r becomes 31 * r + 1 when
        // lockStatus is true.
        __result = 31 * __result + (lockStatus ? 1 : 0);
        __result = 31 * __result + linkToJoin.hashCode();
        __result = 31 * __result + pinCode.hashCode();
        __result = 31 * __result + phone.hashCode();
        __result = 31 * __result + voipcallStatus.hashCode();
        // participantsNumber is already an int, so it is added as is.
        __result = 31 * __result + participantsNumber;
        __result = 31 * __result + (hasActiveRecording ? 1 : 0);
        __result = 31 * __result + bridgeShortId.hashCode();
        // Folds the long's two halves together; for TYPE_CALL (1) the high half is 0, so this term
        // is 1.
        __result = 31 * __result + (int) (bridgeType ^ (bridgeType >>> 32));
        __result = 31 * __result + mainPcIceState.hashCode();
        // A null contributes 0 here, as for startTime.
        __result = 31 * __result + (selectedDialInNumber == null ? 0 : selectedDialInNumber.hashCode());
        return __result;
    }

    @Override
    public String toString() {
        return "RoomData{" +
                "tsid=" + tsid + "," +
                "bridgeId=" + bridgeId + "," +
                "meetingId=" + meetingId + "," +
                "startTime=" + startTime + "," +
                "lockStatus=" + lockStatus + "," +
                "linkToJoin=" + linkToJoin + "," +
                "pinCode=" + pinCode + "," +
                "phone=" + phone + "," +
                "voipcallStatus=" + voipcallStatus + "," +
                "participantsNumber=" + participantsNumber + "," +
                "hasActiveRecording=" + hasActiveRecording + "," +
                "bridgeShortId=" + bridgeShortId + "," +
                "bridgeType=" + bridgeType + "," +
                "mainPcIceState=" + mainPcIceState + "," +
                "selectedDialInNumber=" + selectedDialInNumber +
        "}";
    }
}
