/*
 * Connects the dialpad view to the call service. On construction it registers as the call-status
 * listener and as a contact-match listener, forwards matches and the default caller number to the
 * view, and converts numbers to E.164 for validation and dialing. dispose must be called to undo
 * both registrations.
 */
package com.ixlevan.rooms.controller.phone

import com.selvedex.core.rcf.ContactInfo
import com.selvedex.core.rcf.PhoneNumberFormatUtil
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.call.ContactInfoCallback
import com.ixlevan.rooms.controller.call.ControllerCallService
import com.ixlevan.rooms.controller.call.ControllerServiceLocator

class PhoneDialpadPresenter(private val view: ContactView) : ContactInfoCallback,
    ControllerCallService.CallStatusListener {

    companion object {
        private const val TAG = "PhoneDialpadPresenter"
    }

    private val callService = ControllerServiceLocator.callService
    fun isInCall() = callService.refreshCallState()

    init {
        callService.setCallStatusListener(this)
        callService.addContactMatchListener(this)
    }

    fun formatNumber(number: String): String {
        return callService.formatPhoneNumber2(number)
    }

    fun makeCall(number: String) {
        // The raw input is converted to E.164 before dialing. Callers check isValidPhoneNumber
        // first, because a failed conversion would pass a null or empty value here.
        val toCall = PhoneNumberFormatUtil.formatRawToE164(number)
        callService.makeCall(e164Num = toCall)
    }

    fun inputDigits(number: String) = callService.matchContactByPhoneNumber(number)

    /**
     * A number is valid only when it is non-empty and formatRawToE164 turns it into a non-empty
     * result; a null or empty conversion fails.
     */
    fun isValidPhoneNumber(phoneNumber: String?): Boolean {
        if (phoneNumber.isNullOrEmpty()) {
            return false
        }
        val formatNumber = PhoneNumberFormatUtil.formatRawToE164(phoneNumber)
        return !formatNumber.isNullOrEmpty()
    }

    override fun onDefaultCallerPhoneNumber(callerPhoneNumber: String?) {
        Logger2.info(TAG, "callerPhoneNumber $callerPhoneNumber")
        // A null caller number leaves the view unchanged.
        callerPhoneNumber?.let {
            view.showNumber(callerPhoneNumber)
        }
    }

    override fun onContactInfo(info: ContactInfo) {
        view.showContact(info)
    }

    fun dispose() {
        // clearCallStatusListener takes no argument, so it clears whichever status listener is
        // currently set.
        callService.clearCallStatusListener()
        callService.removeContactMatchListener(this)
    }
}
