/*
 * Receives joinMeeting and stopMeeting commands that RemoteCommandTool has accepted.
 */
package com.ixlevan.rooms.common.debug.command

interface RemoteCommandListener {
    fun onCommand(command: RemoteCommandTool.RemoteCommand)
}
