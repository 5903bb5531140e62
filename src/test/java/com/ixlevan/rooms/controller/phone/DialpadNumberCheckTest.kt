/*
 * Checks the dialpad presenter's number check against a view that does nothing. Two well-formed
 * numbers, one local and one international, must pass. Empty, null, too-short and symbol-only
 * input must fail.
 */
package com.ixlevan.rooms.controller.phone

import com.selvedex.core.rcf.ContactInfo
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Phone dialpad (the call button): a number is dialled only if it converts to E.164. */
@RunWith(RobolectricTestRunner::class)
class DialpadNumberCheckTest {

    @Test
    fun onlyNumbersThatConvertToE164PassTheCheck() {
        // The controller's services are set up before the presenter is built.
        ControllerServiceLocator.initServices()
        val presenter = PhoneDialpadPresenter(object : ContactView {
            override fun showContact(contact: ContactInfo) {}
            override fun showNumber(number: String) {}
            override fun isAlive() = true
        })
        try {
            assertTrue(presenter.isValidPhoneNumber("(650) 555-0123"))
            assertTrue(presenter.isValidPhoneNumber("+44 20 7946 0958"))
            // The empty string and null are both rejected rather than raising an error.
            assertFalse(presenter.isValidPhoneNumber(""))
            assertFalse(presenter.isValidPhoneNumber(null))
            assertFalse(presenter.isValidPhoneNumber("12"))
            assertFalse(presenter.isValidPhoneNumber("*#"))
        } finally {
            // dispose runs in finally, so the presenter is released even when an assertion fails.
            presenter.dispose()
        }
    }
}
