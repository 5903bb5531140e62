/*
 * Hosts a two-pane settings screen: a menu child fragment in settingMenuContainer and the selected
 * page in settingContentContainer, both managed by childFragmentManager. The menu reports
 * selections through onContentChanged, which replaces the content and clears any pushed subpages.
 * SettingsHost callers can push subpages with showFragment, and the header back button follows the
 * back stack depth. Switches requested while state is saved wait in pendingContentClass until
 * onResume. A passcode lock timer runs while the view exists, taps reset it, and
 * PasscodeLockListener shows a warning dialog before locking and dismisses it on lock or cancel.
 */
package com.ixlevan.rooms.controller.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder
import com.selvedex.core.rcv.IPasscodeLockTimerListener
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.util.ToastUtil
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.selvedex.widgets.icon.FontIconTextView
import com.ixlevan.rooms.common.passcode.PassCodeDialogHelper
import com.ixlevan.rooms.common.passcode.PassCodeTracker
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.share.BaseShareFragment
import com.ixlevan.rooms.controller.widget.ToastHelper

class ControllerSettingsFragment : BaseFragment(), ProviderHolder, BaseSettingsFragment.SettingsHost, ControllerSettingsMenuFragment.ContentSwitchListener {

    /**
     * Created in setupPasscodeLock, so it is null until onViewCreated has run; every use goes
     * through a safe call.
     */
    private var passcodeManager: PassCodeDialogHelper? = null
    /**
     * Keeps the last warning dialog so that onLocked and onCancelLockTimer can dismiss it.
     */
    private var willLockAlertDialog: LifecycleAlertDialog? = null
    /**
     * Class of the last fragment given to showFragment, including pushed subpages;
     * onContentChanged compares against it to avoid rebuilding the page already shown.
     */
    private var currentContentClass: Class<out Fragment>? = null
    /**
     * Content switch requested while the child manager's state was saved, applied and cleared in
     * onResume.
     */
    private var pendingContentClass: Class<out Fragment>? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_controller_settings, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        setupSettingsMenu()
        setupPasscodeLock()
        ControllerServiceLocator.deviceModelService.requestRemoteModel()
    }

    private fun setupClickListeners() {
        requireView().requireViewById<FontIconTextView>(R.id.settingTitleCloseBtn).setOnClickListener {
            closeFragmentOrActivity()
        }
        requireView().requireViewById<FontIconTextView>(R.id.settingSubTitleBackBtn).setOnClickListener {
            handleBackNavigation()
        }
        // The back button is visible only while at least one subpage pushed with addToStack is on
        // the child back stack.
        childFragmentManager.addOnBackStackChangedListener {
            requireView().requireViewById<FontIconTextView>(R.id.settingSubTitleBackBtn).setVisibility(
                if (childFragmentManager.backStackEntryCount > 0) View.VISIBLE else View.GONE
            )
        }
    }

    private fun setupSettingsMenu() {
        val transaction = childFragmentManager.beginTransaction()
        // After recreation the child manager has restored the menu under this tag, so it is
        // reused; otherwise a new menu is built from this fragment's arguments.
        var fragment = childFragmentManager.findFragmentByTag(SETTINGS_MENU_TAG) as? ControllerSettingsMenuFragment
        if (fragment == null) {
            val itemTypes: ArrayList<ArrayList<SettingItemType>>? = arguments?.getSerializable(ControllerSettingsMenuFragment.ARG_SETTING_ITEM_TYPES) as? ArrayList<ArrayList<SettingItemType>>
            val defaultItem: SettingItemType? = arguments?.getSerializable(ControllerSettingsMenuFragment.ARG_SETTING_ITEM_DEFAULT) as? SettingItemType
            fragment = ControllerSettingsMenuFragment.newInstance(itemTypes, defaultItem)
        }
        transaction.replace(R.id.settingMenuContainer, fragment, SETTINGS_MENU_TAG).commit()
    }

    /**
     * Initialised with the fragment itself, so it exists before setupPasscodeLock hands it to
     * bindLifecycle.
     */
    private val lockTimerListener = PasscodeLockListener()
    private fun setupPasscodeLock() {
        passcodeManager = PassCodeDialogHelper(childFragmentManager, false).apply {
            requirePasscode()
            bindLifecycle(lockTimerListener, lifecycle)
        }
        // Only press and release events restart the lock timer, so one tap resets it twice and
        // moves in between do not reset it.
        view?.findViewById<SettingsConstraintLayout>(R.id.settingRootLayout)?.setOnInterceptTouchListener { event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP) {
                passcodeManager?.resetLockTimer()
            }
        }
    }

    private fun closeFragmentOrActivity() {
        val parentFragment = parentFragment
        // Inside a BaseShareFragment only that parent is dismissed; anywhere else the whole
        // activity is finished.
        if (parentFragment is BaseShareFragment) {
            parentFragment.dismiss()
        } else {
            activity?.finish()
        }
    }

    private fun handleBackNavigation() {
        // When the content fragment's isBackNavigationEnabled returns true, nothing is popped
        // here; otherwise the top subpage is removed, and with an empty stack the button does
        // nothing.
        if ((findContentFragment() as? com.ixlevan.rooms.common.settings.BaseSettingsFragment)?.isBackNavigationEnabled() == true) {
            return
        }
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        }
    }

    override fun setTitle(title: String) {
        requireView().requireViewById<TextView>(R.id.settingSubTitle).text = title
    }

    override fun showFragment(fragment: Fragment, addToStack: Boolean, tag: String?) {
        currentContentClass = fragment.javaClass
        val transaction = childFragmentManager.beginTransaction()
        // Pushing adds the page on top and records a back stack entry; a plain switch replaces the
        // content and pops every entry, so after menu navigation the back button hides again.
        if (addToStack) {
            transaction
                    .add(R.id.settingContentContainer, fragment, tag)
                    .addToBackStack(null)
        } else {
            transaction.replace(R.id.settingContentContainer, fragment, tag)
            childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        // State loss is allowed so a switch that happens after onSaveInstanceState does not throw.
        transaction.commitAllowingStateLoss()
    }

    override fun onContentChanged(clazz: Class<out Fragment>) {
        // the switch is applied in onResume once the state is no longer saved
        if (childFragmentManager.isStateSaved) {
            pendingContentClass = clazz
            return
        }

        // For example, selecting the audio entry while the audio page is current builds nothing.
        if (currentContentClass != clazz) {
            // The page is created by reflection, so each content class needs a public no-argument
            // constructor; it is always shown without a back stack entry under FRAGMENT_TAG.
            clazz.newInstance()?.let { showFragment(it, false, FRAGMENT_TAG) }
        }
    }

    override fun onResume() {
        super.onResume()
        // By onResume the state is no longer saved, so the deferred switch goes through before the
        // pending value is cleared.
        pendingContentClass?.let {
            onContentChanged(it)
            pendingContentClass = null
        }
    }

    private fun findContentFragment(): Fragment? {
        return childFragmentManager.findFragmentById(R.id.settingContentContainer)
    }

    override fun getProvider(): TrackingEvent {
        return TrackingEvent("Setting", TRACKING_EVENT_PAGE)
    }

    /**
     * Receives the lock timer callbacks from PassCodeDialogHelper and drives the warning dialog,
     * the timeout tracking and the locked toast.
     */
    private inner class PasscodeLockListener : IPasscodeLockTimerListener() {

        override fun onWillLock() {
            Logger2.info(TAG, "onWillLock ${"on Will Lock"}")
            // The builder's show() displays the dialog and returns it, so the stored reference is
            // already showing.
            willLockAlertDialog = buildWillLockDialog()
        }

        override fun onLocked() {
            Logger2.info(TAG, "onLocked ${"willLockAlertDialog.isShowing:${willLockAlertDialog?.isShowing}"}")
            willLockAlertDialog?.dismiss()
            PassCodeTracker.trackPasscodeTimeout()
            ToastHelper.showMessageRes(requireContext(), ToastUtil.ToastType.WARNING, R.string.settings_locked_message)
        }

        override fun onCancelLockTimer() {
            Logger2.info(TAG, "onCancelLockTimer ${"willLockAlertDialog.isShowing:${willLockAlertDialog?.isShowing}"}")
            willLockAlertDialog?.dismiss()
        }

        private fun buildWillLockDialog(): LifecycleAlertDialog {
            return LifecycleAlertDialog.Builder(requireContext())
                    .setTitle(R.string.settings_will_lock_title)
                    .setMessage(R.string.settings_will_lock_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.settings_stay_unlocked) { _, _ ->
                        passcodeManager?.onStayUnlocked()
                    }
                    .show()
        }
    }

    companion object {
        private const val FRAGMENT_TAG = "SettingsContentFragment"
        private const val SETTINGS_MENU_TAG = "SettingsMenuFragment"
        private const val TAG = "ControllerSettingsFragment"
        private const val TRACKING_EVENT_PAGE = "RCV_RoomsController_settingScreen"

        /**
         * Stores the lists under the menu fragment's own keys so setupSettingsMenu can pass them
         * on unchanged.
         */
        fun newInstance(items: ArrayList<ArrayList<SettingItemType>>, defaultItem: SettingItemType): ControllerSettingsFragment {
            val args = Bundle()
            args.putSerializable(ControllerSettingsMenuFragment.ARG_SETTING_ITEM_TYPES, items)
            args.putSerializable(ControllerSettingsMenuFragment.ARG_SETTING_ITEM_DEFAULT, defaultItem)
            val fragment = ControllerSettingsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
