/*
 * Fetches user information through a debug UI controller and passes the resulting text to the
 * view. The callback is wrapped together with the view before the fetch starts.
 */
package com.ixlevan.rooms.common.debug.userinformation

import com.selvedex.core.common.ETokenRemovedStatus
import com.selvedex.core.common.IDebugDelegate
import com.selvedex.core.common.IFetchUserInformationCallback
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

class DebugUserInformationDelegate(private val informationView: UserInformationView) : IDebugDelegate() {

  private val debugUiController by lazy {
    RoomsUiControllers.createDebugUiController(this, informationView)
  }

  fun loadUserInformation() {
    debugUiController.fetchUserInformation(
      CallbackWrapper.wrapFetchUserInformationCallback(
        userInformationCallback,
        informationView
      )
    )
  }

  /**
   * Created together with the delegate, so it already exists when loadUserInformation is called.
   */
  private val userInformationCallback = object : IFetchUserInformationCallback() {

    override fun onFetchUserInformation(userInformation: String) {
      informationView.showUserInformation(userInformation)
    }
  }

  /**
   * This screen does not use token removal, so the event is ignored.
   */
  override fun onTokenRemoved(eTokenRemovedStatus: ETokenRemovedStatus) {}
}
