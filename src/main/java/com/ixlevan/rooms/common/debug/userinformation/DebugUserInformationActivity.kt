/*
 * Shows the current user information as plain text; the delegate starts fetching it when the
 * activity is created.
 */
package com.ixlevan.rooms.common.debug.userinformation

import com.ixlevan.rooms.common.R
import android.os.Bundle
import android.widget.TextView
import com.ixlevan.rooms.common.base.AbstractRoomsActivity

class DebugUserInformationActivity : AbstractRoomsActivity(), UserInformationView {

  /**
   * Lazy, so the lookup happens after setContentView; first access before that would cache a null.
   */
  private val userInfoView by lazy {
    findViewById<TextView>(R.id.debug_userinfo_text_view)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_debug_user_information)

    DebugUserInformationDelegate(this).loadUserInformation()
  }

  override fun setupAppBar() = false

  override fun showUserInformation(userInformation: String) {
    userInfoTextView()?.let { textView ->
      textView.post {
        textView.text = userInformation.trim()
      }
    }
  }

  private fun userInfoTextView(): TextView? {
    return userInfoView
  }
}
