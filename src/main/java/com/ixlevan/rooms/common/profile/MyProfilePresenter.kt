/*
 * Shows the signed-in user's display name. loadProfile creates the profile controller with a
 * lazily built delegate and shows the name at once, and the delegate shows it again after each
 * profile update.
 */
package com.ixlevan.rooms.common.profile

import com.selvedex.core.common.IMyProfileUiController
import com.selvedex.core.common.IMyProfileViewModelDelegate
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

class MyProfilePresenter(private val view: MyProfileView) {
    private lateinit var myProfileUiController: IMyProfileUiController
    /**
     * The delegate reads the lateinit controller, so its callbacks rely on loadProfile having
     * assigned the controller first.
     */
    private val delegate: IMyProfileViewModelDelegate by lazy {
        object : IMyProfileViewModelDelegate() {
            /**
             * isSuccess is not checked, so the name is refreshed after both successful and failed
             * updates.
             */
            override fun onProfileUpdated(isSuccess: Boolean) {
                view.showUserName(getUserNameFromController(myProfileUiController))
            }

            override fun onVideoProviderUpdated() {}
            override fun onCustomStatusUpdateError() {}
        }
    }

    fun loadProfile() {
        myProfileUiController = RoomsUiControllers.createMyProfileUiController(delegate, view)
        view.showUserName(getUserNameFromController(myProfileUiController))
    }
}
