/*
 * Describes one action a user can take on a calendar event, tagged with an XJoinNowEventActionType
 * and carrying the meeting data the action uses: names, code, password, token, URLs and two string
 * lists. Instances are built once through the thirteen-argument constructor and read back through
 * plain getters. Nothing is validated, so any field may hold null.
 */
package com.ixlevan.pal.core;

import java.util.ArrayList;

public final class XJoinNowEventAction {
    final XJoinNowEventActionType actionType;
    final String actionName;
    final String meetingAppName;
    final String dialinPostfix;
    final String meetingCode;
    final String meetingTypeName;
    final String meetingPassword;
    final String meetingToken;
    final String originalMeetingUrl;
    /**
     * These are two separate lists, one named for display and one for execution; both are stored
     * by reference, so edits made by whoever built the action show through the getters.
     */
    final ArrayList<String> actionDisplayInfo;
    final ArrayList<String> actionExecuteInfo;
    final String dialinUrlScheme;
    final String meetingUuid;

    /**
     * The eight String parameters after actionType sit next to each other, so swapping two of
     * them, say meetingCode and meetingPassword, compiles without any warning.
     */
    public XJoinNowEventAction(XJoinNowEventActionType actionType, String actionName, String meetingAppName, String dialinPostfix, String meetingCode, String meetingTypeName, String meetingPassword, String meetingToken, String originalMeetingUrl, ArrayList<String> actionDisplayInfo, ArrayList<String> actionExecuteInfo, String dialinUrlScheme, String meetingUuid) {
        this.actionType = actionType;
        this.actionName = actionName;
        this.meetingAppName = meetingAppName;
        this.dialinPostfix = dialinPostfix;
        this.meetingCode = meetingCode;
        this.meetingTypeName = meetingTypeName;
        this.meetingPassword = meetingPassword;
        this.meetingToken = meetingToken;
        this.originalMeetingUrl = originalMeetingUrl;
        this.actionDisplayInfo = actionDisplayInfo;
        this.actionExecuteInfo = actionExecuteInfo;
        this.dialinUrlScheme = dialinUrlScheme;
        this.meetingUuid = meetingUuid;
    }

    public XJoinNowEventActionType getActionType() {
        return actionType;
    }

    public String getActionName() {
        return actionName;
    }

    public String getMeetingAppName() {
        return meetingAppName;
    }

    public String getDialinPostfix() {
        return dialinPostfix;
    }

    public String getMeetingCode() {
        return meetingCode;
    }

    public String getMeetingTypeName() {
        return meetingTypeName;
    }

    public String getMeetingPassword() {
        return meetingPassword;
    }

    public String getMeetingToken() {
        return meetingToken;
    }

    public String getOriginalMeetingUrl() {
        return originalMeetingUrl;
    }

    public ArrayList<String> getActionDisplayInfo() {
        return actionDisplayInfo;
    }

    public ArrayList<String> getActionExecuteInfo() {
        return actionExecuteInfo;
    }

    public String getDialinUrlScheme() {
        return dialinUrlScheme;
    }

    public String getMeetingUuid() {
        return meetingUuid;
    }

    /**
     * Every field is included; a null actionType prints as null instead of failing.
     */
    @Override
    public String toString() {
        return "XJoinNowEventAction{"+
            "actionType="+ actionType +
            ",actionName="+ actionName +
            ",meetingAppName="+ meetingAppName +
            ",dialinPostfix="+ dialinPostfix +
            ",meetingCode="+ meetingCode +
            ",meetingTypeName="+ meetingTypeName +
            ",meetingPassword="+ meetingPassword +
            ",meetingToken="+ meetingToken +
            ",originalMeetingUrl="+ originalMeetingUrl +
            ",actionDisplayInfo="+ actionDisplayInfo +
            ",actionExecuteInfo="+ actionExecuteInfo +
            ",dialinUrlScheme="+ dialinUrlScheme +
            ",meetingUuid="+ meetingUuid +
        "}";
    }
}
