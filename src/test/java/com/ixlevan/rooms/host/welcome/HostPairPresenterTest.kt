/*
 * Feeds a series of pair codes through HostPairCodeShadow into HostPairPresenter.refreshPairCode
 * and records what the stub view is asked to show.
 */
package com.ixlevan.rooms.host.welcome

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A refreshed pair code is shown only when it is non-empty and made of letters and digits. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostPairCodeShadow::class])
class HostPairPresenterTest {
    private val shown = mutableListOf<String>()
    private val view = object : HostPairView {
        override fun showPairCode(pairCode: String) { shown.add(pairCode) }
        override fun setPairStatus(pairStatus: HostPairStatus) {}
        override fun isAlive() = true
    }

    @Test
    fun onlyLetterAndDigitCodesAreShown() {
        val presenter = HostPairPresenter(view)
        // A dash, an empty string and null must each be dropped, and a dropped code must not stop
        // the later valid code from showing.
        for (code in listOf("AB12", "AB-12", "", null, "7K9Q")) {
            HostPairCodeShadow.code = code
            presenter.refreshPairCode()
        }
        assertEquals(listOf("AB12", "7K9Q"), shown)
    }
}
