/* Stand-in for the native core (see StandIn): the options of a join, held as given. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

/**
 * Only the meeting id and the audio and video connect options come from the constructor, and they
 * have no setters. Every other field starts null and keeps whatever its setter was last given,
 * unchecked. The Boolean and Long fields are boxed, so an option never set reads as null rather
 * than false or zero.
 */
final class JoinMeetingOptions extends com.selvedex.core.rcv.IJoinMeetingOptions {
    String meetingId;
    String personalRoomName;
    String bridgeId;
    String userName;
    String password;
    Long groupId;
    EAudioConnectOption audioConnectOption;
    EVideoConnectOption videoConnectOption;
    String joinUrl;
    Long itemId;
    ERcvJoinType joinType;
    String recordingDeviceName;
    String playoutDeviceName;
    String cameraDeviceName;
    Boolean audioMute;
    Boolean videoMute;
    Boolean enablePreviewWhenConnecting;
    EAudioRouteType audioRouteType;
    ERejoinReason rejoinReason;
    Boolean switchOverMeeting;
    Boolean disableSendJoinAction;
    EAudioSource audioSource;
    String meetingBrandId;
    JoinMeetingOptions(String meetingId, EAudioConnectOption audioConnectOption, EVideoConnectOption videoConnectOption) {
        this.meetingId = meetingId;
        this.audioConnectOption = audioConnectOption;
        this.videoConnectOption = videoConnectOption;
    }

    @Override public String getMeetingId() { return meetingId; }
    @Override public String getPersonalRoomName() { return personalRoomName; }
    @Override public void setPersonalRoomName(String value) { this.personalRoomName = value; }
    @Override public String getBridgeId() { return bridgeId; }
    @Override public void setBridgeId(String value) { this.bridgeId = value; }
    @Override public String getUserName() { return userName; }
    @Override public void setUserName(String value) { this.userName = value; }
    @Override public String getPassword() { return password; }
    @Override public void setPassword(String value) { this.password = value; }
    @Override public Long getGroupId() { return groupId; }
    @Override public void setGroupId(Long value) { this.groupId = value; }
    @Override public EAudioConnectOption getAudioConnectOption() { return audioConnectOption; }
    @Override public EVideoConnectOption getVideoConnectOption() { return videoConnectOption; }
    @Override public String getJoinUrl() { return joinUrl; }
    @Override public void setJoinUrl(String value) { this.joinUrl = value; }
    @Override public Long getItemId() { return itemId; }
    @Override public void setItemId(Long value) { this.itemId = value; }
    @Override public ERcvJoinType getJoinType() { return joinType; }
    @Override public void setJoinType(ERcvJoinType value) { this.joinType = value; }
    @Override public String getRecordingDeviceName() { return recordingDeviceName; }
    @Override public void setRecordingDeviceName(String value) { this.recordingDeviceName = value; }
    @Override public String getPlayoutDeviceName() { return playoutDeviceName; }
    @Override public void setPlayoutDeviceName(String value) { this.playoutDeviceName = value; }
    @Override public String getCameraDeviceName() { return cameraDeviceName; }
    @Override public void setCameraDeviceName(String value) { this.cameraDeviceName = value; }
    @Override public Boolean getAudioMute() { return audioMute; }
    @Override public void setAudioMute(Boolean value) { this.audioMute = value; }
    @Override public Boolean getVideoMute() { return videoMute; }
    @Override public void setVideoMute(Boolean value) { this.videoMute = value; }
    @Override public void setEnablePreviewWhenConnecting(Boolean value) { this.enablePreviewWhenConnecting = value; }
    @Override public Boolean getEnablePreviewWhenConnecting() { return enablePreviewWhenConnecting; }
    @Override public EAudioRouteType getAudioRouteType() { return audioRouteType; }
    @Override public void setAudioRouteType(EAudioRouteType value) { this.audioRouteType = value; }
    @Override public ERejoinReason getRejoinReason() { return rejoinReason; }
    @Override public void setRejoinReason(ERejoinReason value) { this.rejoinReason = value; }
    @Override public Boolean getSwitchOverMeeting() { return switchOverMeeting; }
    @Override public void setSwitchOverMeeting(Boolean value) { this.switchOverMeeting = value; }
    @Override public Boolean getDisableSendJoinAction() { return disableSendJoinAction; }
    @Override public void setDisableSendJoinAction(Boolean value) { this.disableSendJoinAction = value; }
    @Override public void setAudioSource(EAudioSource value) { this.audioSource = value; }
    @Override public EAudioSource getAudioSource() { return audioSource; }
    @Override public void setMeetingBrandId(String value) { this.meetingBrandId = value; }
    @Override public String getMeetingBrandId() { return meetingBrandId; }
}
