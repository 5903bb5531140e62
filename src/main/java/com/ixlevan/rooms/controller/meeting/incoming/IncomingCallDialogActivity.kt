/*
 * Runs the incoming-call screen. launch starts this activity with the call type's name as an extra
 * and a custom enter animation. onCreate then uses that extra to choose the video or phone dialog
 * fragment. While the activity is alive, incoming-call voice commands are blocked: onCreate sets
 * the block and onDestroy clears it, so the two calls must stay paired.
 */
package com.ixlevan.rooms.controller.meeting.incoming

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.common.meeting3.CallType
import com.ixlevan.rooms.common.voicecommand.VoiceCommandFlag
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.phone.incoming.IncomingPhoneCallDialogFragment

/**
 * Shows the incoming call dialog fragment
 */
class IncomingCallDialogActivity: AbstractRoomsActivity() {

    companion object {

        fun launch(activity: Activity, type: CallType) {
            val starter = Intent(activity, IncomingCallDialogActivity::class.java)
            starter.putExtra("call_type", type.name)
            activity.startActivity(starter)
            activity.overridePendingTransition(R.anim.incoming_call_enter, 0)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        VoiceCommandManager.setBlockType(VoiceCommandFlag.INCOMING_CALL, true)

        setContentView(R.layout.activity_incoming_call_dialog)

        // The fragment is added only when the container is empty, so a recreated activity keeps
        // the fragment restored from saved state and does not stack a second one.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val transaction = supportFragmentManager.beginTransaction()
            val callType = intent?.getStringExtra("call_type")
            // Any value other than VIDEO_CALL's name, including a missing extra or a null intent,
            // falls back to the phone call fragment.
            if (callType == CallType.VIDEO_CALL.name) {
                transaction.replace(R.id.fragment_container, IncomingVideoCallDialogFragment())
            } else {
                transaction.replace(R.id.fragment_container, IncomingPhoneCallDialogFragment())
            }
            transaction.commit()
        }
    }

    override fun onDestroy() {
        VoiceCommandManager.setBlockType(VoiceCommandFlag.INCOMING_CALL, false)
        super.onDestroy()
    }

}
