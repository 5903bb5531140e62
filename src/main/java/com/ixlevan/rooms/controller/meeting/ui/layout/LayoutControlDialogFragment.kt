/*
 * Shows the meeting layout picker inside a banner-style dialog. Up to three mode views are filled
 * from the layout view model, and the selected mode decides which child fragment sits in the
 * settings container. LayoutController connects to the meeting layout UI controller: it is entered
 * in onResume and left in onPause, and it pushes updates back through showLayout, which rebuilds
 * every mode view. Mode clicks go through ModeClickListener to selectLayout, and thumbnail changes
 * from MeetingThumbnailFragment return through the Listener callbacks. Select and thumbnail errors
 * each open a lazily built alert, and closing that alert redraws the current layout.
 */
package com.ixlevan.rooms.controller.meeting.ui.layout

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.selvedex.core.rcv.EIconPosition
import com.selvedex.core.rcv.EIconSize
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingLayoutConfigViewModel
import com.selvedex.core.rcv.IMeetingLayoutMode
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.runtime.AppUtil
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerFragment
import com.ixlevan.rooms.controller.widget.LayoutModeView
import com.ixlevan.rooms.controller.widget.banner.BaseEventBannerFragment

internal class LayoutControlDialogFragment : BaseEventBannerFragment(), LayoutControlView,
    MeetingThumbnailFragment.Listener {

    /**
     * Created with this fragment as its view, so layout and error callbacks land here; as a val,
     * it lives as long as the fragment instance.
     */
    private val layoutController = LayoutController(this)
    /**
     * Cached child fragments, reused by the get*Fragment helpers so that replaceFragment can
     * compare them by identity with the primary navigation fragment and skip a redundant
     * transaction.
     */
    private var thumbnailFragment: MeetingThumbnailFragment? = null
    private var swapScreenFragment: SwapScreenContainerFragment? = null

    /**
     * When this flag is not compatible, monitor swapping is treated as disabled whatever the
     * monitor count.
     */
    private val swapMonitorFlag = GapFeature(FeatureCode.SWAP_MONITOR_IN_MEETING)

    private var layoutContainer: ViewGroup? = null
    /**
     * Set in onViewCreated in on-screen order; mode i of the view model goes to index i here, so
     * modes past the third are not shown.
     */
    private var layoutModeViews: List<LayoutModeView> = emptyList()
    private var hintText: TextView? = null

    private val modeClickListener = ModeClickListener()
    /**
     * Shared by both error dialogs: when one closes, the view is redrawn from the current view
     * model, but only while isAlive() returns true.
     */
    private val dismissListener by lazy {
        DialogInterface.OnDismissListener {
            if (isAlive()) {
                layoutController.refreshView()
            }
        }
    }

    /**
     * Tied to this fragment's lifecycle; the positive button passes a null listener, so it only
     * closes the dialog and the shared dismissListener runs.
     */
    private fun buildAlertDialog(
        titleRes: Int,
        messageRes: Int
    ) = LifecycleAlertDialog.Builder(requireContext())
        .setTitle(titleRes)
        .setMessage(messageRes)
        .setOnDismissListener(dismissListener)
        .setPositiveButton(R.string.ok, null)
        .setLifecycleOwner(lifecycle)
        .create()

    /**
     * Both dialogs are built on first use and kept for the fragment's life, so the isShowing
     * checks below can avoid reopening one that is already on screen.
     */
    private val selectErrorDialog by lazy {
        buildAlertDialog(
            R.string.select_layout_error_title,
            R.string.layout_error_message
        )
    }
    private val updateErrorDialog by lazy {
        buildAlertDialog(
            R.string.update_thumbnail_error_title,
            R.string.layout_error_message
        )
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_layout_control, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitleText(getString(R.string.layout_control_title))
        setMessageText(getString(R.string.layout_control_action))

        // All three mode views share one click listener; the view's type, not its position,
        // chooses the layout.
        val firstView = view.requireViewById<LayoutModeView>(R.id.firstModeLayout)
        val secondView = view.requireViewById<LayoutModeView>(R.id.secondModeLayout)
        val thirdView = view.requireViewById<LayoutModeView>(R.id.thirdModeLayout)
        layoutModeViews = listOf(firstView, secondView, thirdView)
        firstView.setOnClickListener(modeClickListener)
        secondView.setOnClickListener(modeClickListener)
        thirdView.setOnClickListener(modeClickListener)

        layoutContainer = view.requireViewById(R.id.layoutSettingContainer)
        hintText = view.requireViewById(R.id.layoutSettingHint)

        val rootView = view.requireViewById<ConstraintLayout>(R.id.rootView)
        showBanner(BannerController(387), BannerFragment(), rootView, childFragmentManager)
    }

    override fun onResume() {
        super.onResume()
        // View mode is entered before refreshView, and refreshView draws the current view model at
        // once instead of waiting for a controller callback.
        layoutController.enterViewMode()
        layoutController.refreshView()
    }

    override fun onPause() {
        // Mirrors onResume so that enter and leave stay paired in each resume cycle.
        layoutController.leaveViewMode()
        super.onPause()
    }

    override fun showLayout(viewModel: IMeetingLayoutConfigViewModel) {
        updateLayoutView(viewModel)
    }

    override fun showSelectLayoutError(error: IMeetingError) {
        // Only the error type is logged; the dialog shows the generic layout error text, not
        // anything taken from the error.
        Logger2.i(TAG, "(LayoutControlDialogFragment.kt:115) onSelectMeetingLayoutError  ${error.type()}")
        if (!selectErrorDialog.isShowing) {
            selectErrorDialog.show()
        }
    }

    override fun showThumbnailError(error: IMeetingError) {
        Logger2.i(TAG, "(LayoutControlDialogFragment.kt:123) onUpdateThumbnailError  ${error.type()}")
        if (!updateErrorDialog.isShowing) {
            updateErrorDialog.show()
        }
    }

    /**
     * The banner's positive button closes the whole layout dialog.
     */
    override fun onPositiveClick() {
        this.dismiss()
    }

    /**
     * A null view model is ignored. Every mode view is cleared first, so a slot with no matching
     * mode ends up empty instead of keeping old data. Example: count 2 clears all three views,
     * fills the first two, and leaves the third with a null mode.
     */
    private fun updateLayoutView(viewModel: IMeetingLayoutConfigViewModel?) {
        viewModel ?: return

        for (view in layoutModeViews) {
            view.setMode(null, false)
        }

        // Swap is disabled on single-monitor rooms, and always when the flag is incompatible.
        // Example: a compatible flag with two monitors gives false, which enables the swap screen.
        val monitorSwapDisabled = if (swapMonitorFlag.isCompatible()) {
            viewModel.isSingleMonitor
        } else {
            true
        }
        Logger2.i(
            TAG,
            "(LayoutControlDialogFragment.kt:147) updateView  count = ${viewModel.count} monitorSwapDisabled = ${monitorSwapDisabled}"
        )

        // Only a selected mode changes the settings container. If no mode is selected, the current
        // child fragment stays; if several are selected, the last one processed wins.
        for (i in 0 until viewModel.count) {
            val mode = viewModel.getMode(i)
            Logger2.i(TAG, "(LayoutControlDialogFragment.kt:150) updateView ${mode.logLayoutMode()}")
            layoutModeViews.getOrNull(i)?.let {
                it.setMode(mode, monitorSwapDisabled)
                if (mode.isSelected) {
                    updateModeView(mode, monitorSwapDisabled)
                }
            }
        }

        // The settings container is hidden on single-monitor rooms even when updateModeView has
        // just put a thumbnail fragment inside it.
        layoutContainer?.visibility = if (viewModel.isSingleMonitor) View.GONE else View.VISIBLE
    }

    /**
     * Chooses the child fragment. With swap disabled and settings off, it removes the current one.
     * With swap enabled, the swap screen wins regardless of isSettingEnable. Otherwise the
     * thumbnail fragment is shown and given this mode. Example: isSettingEnable false, two
     * monitors and a compatible flag show the swap screen.
     */
    private fun updateModeView(mode: IMeetingLayoutMode, monitorSwapDisabled: Boolean) {
        if (!mode.isSettingEnable && monitorSwapDisabled) {
            replaceFragment(null, null)
            return
        }

        if (!monitorSwapDisabled) {
            replaceFragment(getSwapScreenFragment(), "SwapScreenContainerFragment")

        } else {
            val fragment = getThumbnailFragment()
            // Listener and mode are reassigned on every update, so a reused instance receives the
            // latest mode even when replaceFragment skips the transaction.
            fragment.listener = this
            fragment.layoutMode = mode
            replaceFragment(fragment, "ThumbnailControlFragment")
        }
    }

    /**
     * Returns the cached instance, else one the child manager already holds under the tag (such as
     * one restored from saved state), else a new one; the tag must match the one passed to
     * replaceFragment.
     */
    private fun getThumbnailFragment(): MeetingThumbnailFragment {
        if (thumbnailFragment != null) return thumbnailFragment!!

        val tag = "ThumbnailControlFragment"
        val fragment = childFragmentManager.findFragmentByTag(tag) as? MeetingThumbnailFragment
        if (fragment != null) {
            thumbnailFragment = fragment
        } else {
            thumbnailFragment = MeetingThumbnailFragment()
        }
        return thumbnailFragment!!
    }

    /**
     * Same lookup order as getThumbnailFragment, using the swap screen tag.
     */
    private fun getSwapScreenFragment(): SwapScreenContainerFragment {
        if (swapScreenFragment != null) return swapScreenFragment!!

        val tag = "SwapScreenContainerFragment"
        val fragment = childFragmentManager.findFragmentByTag(tag) as? SwapScreenContainerFragment
        if (fragment != null) {
            swapScreenFragment = fragment
        } else {
            swapScreenFragment = SwapScreenContainerFragment()
        }
        return swapScreenFragment!!
    }

    /**
     * The primary navigation fragment records which child is shown. A null fragment removes the
     * current primary and clears the mark. Otherwise a replace is committed only when the
     * requested instance is not already primary, so repeated layout updates do not re-add it.
     */
    private fun replaceFragment(fragment: Fragment?, tag: String?) {
        if (fragment == null) {
            val current = childFragmentManager.primaryNavigationFragment
            if (current != null) {
                childFragmentManager
                    .beginTransaction()
                    .remove(current)
                    .setPrimaryNavigationFragment(null)
                    .commit()
            }
            return
        }
        if (childFragmentManager.primaryNavigationFragment != fragment) {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainer, fragment, tag)
                .setPrimaryNavigationFragment(fragment)
                .commit()
        }
    }

    /**
     * Thumbnail callbacks from MeetingThumbnailFragment are forwarded unchanged to the controller,
     * which passes them on to the layout UI controller.
     */
    override fun onEnabledChanged(enabled: Boolean) {
        layoutController.setThumbnailVisible(enabled)
    }

    override fun onPositionSelected(position: EIconPosition) {
        layoutController.setThumbnailPosition(position)
    }

    override fun onSizeSelected(size: EIconSize) {
        layoutController.setThumbnailSize(size)
    }


    inner class ModeClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            // When the network check fails, the click does nothing more.
            if (!AppUtil.checkNetworkOrShowDialog(requireContext())) return

            // A view that is not a LayoutModeView, or has no type, gives null, which selectLayout
            // ignores.
            val type = (v as? LayoutModeView)?.type
            layoutController.selectLayout(type)
        }
    }

    /**
     * Writes the mode's fields as one info log line; updateLayoutView calls it for each mode.
     */
    private fun IMeetingLayoutMode.logLayoutMode() {
        val summary = "type = $type, " +
                "isSelected = $isSelected, " +
                "isSettingEnable = $isSettingEnable, " +
                "visible = $isThumbnailVisible, " +
                "size = $thumbnailSize, " +
                "position = $thumbnailPosition, " +
                "isContentOnly = $isContentOnly, " +
                "iconType = $iconType"
        Logger2.i(TAG, "(LayoutControlDialogFragment.kt:244) getString $summary")
    }

    companion object {
        private const val TAG = "LayoutControlDialogFragment"
    }
}
