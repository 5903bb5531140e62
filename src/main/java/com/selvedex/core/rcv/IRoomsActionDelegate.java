/*
 * Callback contract through which the rooms layer reports room actions (an action id, an
 * ERoomsAction and string parameters), along with foreground, sign-out, connection-status and
 * feedback notices. It keeps no state.
 */
package com.selvedex.core.rcv;

import java.util.HashMap;

/**
 * IRooms action delegate
 */
public abstract class IRoomsActionDelegate {
    public abstract void onUpdateRoomAction(IRoomsUiController roomsUiController, String actionId, ERoomsAction action, HashMap<String, String> params);

    public abstract void didEnterForeground();

    public abstract void onSimultaneousSignOut();

    public abstract void onConnectStatusChange(IRoomsUiController roomsUiController);

    public abstract void onUserSendFeedback(String subject, String message);
}
