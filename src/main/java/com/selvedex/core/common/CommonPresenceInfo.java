/*
 * Immutable pair of a presence state and an in-meeting flag. The two are stored independently, so
 * the flag is kept as given whatever the state, and toString prints both.
 */
package com.selvedex.core.common;

/*
 * 用户的状态
 */
public final class CommonPresenceInfo {

    /*
     * 用户状态的类型
     */
    final EPrensenceState presenceState;
    /*
     * 是否在会议中
     */
    final boolean isInMeeting;

    /**
     * A null presenceState is accepted and stored.
     */
    public CommonPresenceInfo(EPrensenceState presenceState /*用户状态的类型*/,
                              boolean isInMeeting/*是否在会议中*/) {
        this.presenceState = presenceState;
        this.isInMeeting = isInMeeting;
    }

    public EPrensenceState getPresenceState() {
        return this.presenceState;
    }

    public boolean getIsInMeeting() {
        return this.isInMeeting;
    }

    @Override
    public String toString() {
        return "CommonPresenceInfo{" +
                "presenceState=" + presenceState + "," +
                "isInMeeting=" + isInMeeting +
                "}";
    }

}
