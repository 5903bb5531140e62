/*
 * Feeds SignActionPresenter sign-in result intents that carry an error extra, and records which
 * dialog the view is told to show, with one label per view method. The code no_rc_teams_account
 * gets showFinishDialog. Any other code, text that is not JSON, or a missing extra gets
 * showAlternateDialog. An ACCOUNT_LOCKED error code gets showErrorDialog.
 */
package com.ixlevan.rooms.common.login

import android.content.Intent
import com.selvedex.core.common.EErrorCodeType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A failed web sign-in names its cause: an account without RC teams gets its own dialog, a locked account its own, anything else the generic one. */
@RunWith(RobolectricTestRunner::class)
class SignInResultTest {
    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in each
     * test.
     */
    private val seen = mutableListOf<String>()
    private val view = object : SignActionView {
        override fun isAlive() = true
        override fun onDismissRequested() {}
        override fun onRetryRequested() { seen += "signed in" }
        override fun showError(type: EErrorCodeType?) { seen += "error $type" }
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showProgress() {}
        override fun showFinishDialog() { seen += "no teams account" }
        override fun showAlternateDialog() { seen += "generic" }
        override fun showDefaultDialog() { seen += "network" }
        override fun showInfoDialog() { seen += "info" }
        override fun showErrorDialog() { seen += "locked" }
        override fun showStatusDialog() { seen += "timeout" }
        override fun showRetryDialog() { seen += "re-authorize" }
        override fun showSupportDialog() { seen += "support" }
        override fun showMessageAlert() { seen += "mismatch" }
        override fun showHintAlert() { seen += "invalid" }
    }

    /**
     * The error extra is raw text, and the inputs below treat it as JSON with a code field.
     */
    private fun result(error: String) = Intent("ACTION_LOGIN_VIA_TOKEN").putExtra("error", error)

    @Test
    fun failedSignInShowsItsCause() {
        val presenter = SignActionPresenter(view)
        presenter.handleIntent(result("""{"code":"no_rc_teams_account"}"""))
        presenter.handleIntent(result("""{"code":"other"}"""))
        presenter.handleIntent(result("not json"))
        presenter.handleErrorCode(null, EErrorCodeType.ACCOUNT_LOCKED)

        // The whole list is compared, so a stray call such as showError or onRetryRequested would
        // fail it.
        assertEquals(listOf("no teams account", "generic", "generic", "locked"), seen)
    }

    @Test
    fun failedSignInWithoutAnErrorShowsTheGenericError() {
        SignActionPresenter(view).handleIntent(Intent("ACTION_LOGIN_VIA_TOKEN"))

        assertEquals(listOf("generic"), seen)
    }
}
