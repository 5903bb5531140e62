/*
 * Splits the host sign-in callback into two hooks for a controller home screen. After the base log
 * line, success calls onHostSignedIn and failure calls onHostSignInFailed.
 */
package com.ixlevan.rooms.common.pairing

/**
 * Controller home page
 */
abstract class ControllerHomePairCodeDelegate : BaseRoomsPairCodeDelegate() {
    override fun getTag(): String {
        return "Controller-Home"
    }

    override fun onHostSignInResult(success: Boolean) {
        super.onHostSignInResult(success)
        if (success) {
            onHostSignedIn()
        } else {
            onHostSignInFailed()
        }
    }

    protected abstract fun onHostSignedIn()

    protected abstract fun onHostSignInFailed()
}
