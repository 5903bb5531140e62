/*
 * Default handling of the pairing callbacks from IRcvRoomsPairCodeDelegate. Each callback only
 * writes one info line under a shared tag, naming the subclass's getTag() value and any argument.
 * The subclasses shown override the callbacks they act on, call super first so the log line is
 * kept, and then branch on the result.
 */
package com.ixlevan.rooms.common.pairing

import com.selvedex.rse.core.IRcvRoomsPairCodeDelegate
import com.selvedex.uikit.util.Logger2

/**
 * Pair code state delegate
 *
 */
abstract class BaseRoomsPairCodeDelegate : IRcvRoomsPairCodeDelegate() {
    /**
     * Label placed before each callback name in the log line, so the log shows which screen's
     * delegate received the callback.
     */
    abstract fun getTag(): String

    override fun onPairCodeReady() {
        Logger2.i(TAG, "(BaseRoomsPairCodeDelegate.kt:14) onPairCodeReady ${getTag()}->onPairCodeReady")
    }

    override fun onPairCodeRefreshed(pairCode: String?) {
        // The pair code itself is written to the log; a null code prints as "null".
        Logger2.i(TAG, "(BaseRoomsPairCodeDelegate.kt:18) onPairCodeRefreshed ${getTag()}->onPairCodeRefreshed: $pairCode")
    }

    override fun onPairResult(result: Boolean) {
        Logger2.i(TAG, "(BaseRoomsPairCodeDelegate.kt:22) onPairResult ${getTag()}->onPairResult $result")
    }

    override fun onUnpair() {
        Logger2.i(TAG, "(BaseRoomsPairCodeDelegate.kt:26) onUnpair ${getTag()}->onUnpair")
    }

    override fun onDeviceCodeVerifyResult(result: Boolean) {
        Logger2.i(TAG, "(BaseRoomsPairCodeDelegate.kt:30) onDeviceCodeVerifyResult ${getTag()}->onDeviceCodeVerifyResult $result")
    }

    override fun onHostSignInResult(success: Boolean) {
        Logger2.i(TAG, "(BaseRoomsPairCodeDelegate.kt:34) onHostSignInResult ${getTag()}->onHostSignInResult $success")
    }

    override fun onSelectRoom() {
        Logger2.i(TAG, "(BaseRoomsPairCodeDelegate.kt:38) onSelectRoom ${getTag()}->onSelectRoom")
    }

    override fun onControllerSignedIn() {
        Logger2.i(TAG, "(BaseRoomsPairCodeDelegate.kt:42) onControllerSignedIn ${getTag()}->onControllerSignedIn")
    }

    override fun onHostSignOutByAccident() {
        Logger2.i(TAG, "(BaseRoomsPairCodeDelegate.kt:46) onHostSignOutByAccident ${getTag()}->onHostSignOutByAccident")
    }

    companion object {
        private const val TAG = "RoomsPairCodeDelegate"
    }
}
