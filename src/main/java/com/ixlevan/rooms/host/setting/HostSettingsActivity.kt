/*
 * Settings screen whose sign-out row calls SignOutPresenter.logout(). The presenter reports back
 * through SignOutListener: the loading indicator is shown when logout starts, and on failure it is
 * hidden and an alert is shown. The presenter is lazy, so it is first built on the first click.
 */
package com.ixlevan.rooms.host.setting

import android.os.Bundle
import android.widget.TextView
import com.selvedex.core.common.EErrorCodeType
import com.selvedex.uikit.util.AlertDialogs
import com.ixlevan.rooms.common.meeting2.SignOutListener
import com.ixlevan.rooms.common.meeting2.SignOutPresenter
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.host.R

class HostSettingsActivity : AbstractRoomsActivity(), SignOutListener {
  private val presenter by lazy { SignOutPresenter(this) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_host_setting)
    requireViewById<TextView>(R.id.tvSignOut).setOnClickListener { presenter.logout() }
  }

  override fun onLogoutStart() {
    showLoading()
  }

  /**
   * The error code may be null and is not used, so the dialog is the same for every failure.
   */
  override fun onLogoutFailed(code: EErrorCodeType?) {
    hideLoading()
    AlertDialogs.showAlert(this, R.string.dialog_title_sign_out_failed, R.string.dialog_message_sign_out_failed)
  }

  override fun setupAppBar(): Boolean {
    return false
  }
}
