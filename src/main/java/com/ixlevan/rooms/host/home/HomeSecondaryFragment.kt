/*
 * Hosts a display's home screen. It inflates the layout, builds a HomeInfoView in the content
 * container, places the tile from getConfig, and drives a voice command dialog. The dialog is
 * created lazily when voice command turns active while the fragment is at least started, dismissed
 * when voice command turns inactive, and released in onDestroy. Resume and pause start and stop
 * the dialog's resume callback, and hover moves over the tile, throttled to one per 300 ms, repost
 * it. Subclasses override getConfig, createVoiceCommandDialog and onHoverMove.
 */
package com.ixlevan.rooms.host.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.voicecommand.ResumeVoiceCommandListener
import com.ixlevan.rooms.common.voicecommand.VoiceCommandDialogFragment
import com.ixlevan.rooms.common.voicecommand.VoiceCommandDisplayPresenter
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager
import com.ixlevan.rooms.common.voicecommand.VoiceCommandView
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.home.meeting.MeetingListFragment
import com.ixlevan.rooms.host.upcoming.UpcomingMeetingTileFragment

open class HomeSecondaryFragment : BaseFragment(), VoiceCommandView, FragmentVisibility {
    private var homeInfoView: HomeInfoView? = null

    private val behaviorConfig: UpcomingMeetingTileFragment =
        UpcomingMeetingTileFragment.newInstance(isSecondary = true)

    protected open fun getConfig(): UpcomingMeetingTileFragment {
        return behaviorConfig
    }

    private var voiceCommandHelper: VoiceCommandDisplayPresenter = VoiceCommandDisplayPresenter(this)
    private var voiceCommandDialog: VoiceCommandDialogFragment? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home_secondary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the fragment's lifecycle, not the view's, so the info view's resource listener
        // lasts until the fragment itself is destroyed.
        homeInfoView = HomeInfoView(
            requireContext(),
            requireView().requireViewById<ConstraintLayout>(R.id.homeContentContainer),
            lifecycle
        )
        // replace swaps out whatever tile is already in the container for the instance getConfig
        // returns.
        childFragmentManager.beginTransaction()
            .replace(R.id.meetingTileContainer, getConfig())
            .commit()
        // Setup voice command
        voiceCommandHelper.bindDelegate()
        val onHoverListener = HoverListener()
        requireView().requireViewById<FrameLayout>(R.id.meetingTileContainer).setOnHoverListener(onHoverListener)
    }

    override fun onVoiceCommandActive() {
        // STARTED is enough here, so a started but not yet resumed fragment still shows the
        // dialog.
        val isResumed = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        val shouldBlock = !VoiceCommandManager.isActivated()
        Logger2.debug(TAG, "isResume: $isResumed, shouldBlock:$shouldBlock")
        // The dialog is created once and cached; later activations reuse it until onDestroy clears
        // it.
        if (!shouldBlock && isResumed) {
            (voiceCommandDialog ?: createVoiceCommandDialog().also { voiceCommandDialog = it })
                .showVoiceCommandDialog(childFragmentManager)
        }
    }

    override fun onResume() {
        super.onResume()
        updateVoiceCommandVisible(true)
    }

    override fun onPause() {
        // The resume callback is removed before super.onPause runs.
        updateVoiceCommandVisible(false)
        super.onPause()
    }

    override fun onDestroy() {
        // Releasing and nulling the dialog leaves the fragment holding no reference to it after
        // destruction.
        voiceCommandDialog?.release()
        voiceCommandDialog = null
        super.onDestroy()
    }

    override fun onVoiceCommandInactive() {
        // Does nothing when no dialog has been created yet.
        voiceCommandDialog?.dismissNow(true)
    }

    open fun onTouchEvent(event: MotionEvent?) {
        voiceCommandDialog?.handleTouchEvent(event)
    }

    /**
     * When visible, it reloads the current voice command status and reposts the dialog's resume
     * runnable; when hidden, it only removes that callback.
     */
    fun updateVoiceCommandVisible(visible: Boolean) {
        Logger2.debug(TAG, "visible: $visible")
        if (visible) {
            voiceCommandHelper.loadCurrentStatus()
            voiceCommandDialog?.postResumeRunnable()
        } else {
            voiceCommandDialog?.removeResumeCallback()
        }
    }

    /**
     * show and hide act only on the tile fragment, not on the info view.
     */
    override fun show() {
        childFragmentManager.beginTransaction().show(getConfig()).commit()
    }

    override fun hide() {
        childFragmentManager.beginTransaction().hide(getConfig()).commit()
    }

    protected open fun createVoiceCommandDialog(): VoiceCommandDialogFragment {
        // Find current meeting list dialog
        val currentAlertFragment = childFragmentManager.findFragmentByTag("VC_DIALOG")
        return ((currentAlertFragment as? MeetingListFragment) ?: MeetingListFragment()).also {
            it.setDialogListener(ResumeVoiceCommandListener(childFragmentManager, 5000L))
        }
    }

    protected open fun onHoverMove() {
        Logger2.debug(TAG, "enter")
        voiceCommandDialog?.postResumeRunnable()
    }

    private inner class HoverListener : View.OnHoverListener {
        private var lastHoverTime = 0L

        override fun onHover(v: View?, event: MotionEvent?): Boolean {
            // lastHoverTime starts at 0, so the first move always passes. After that, a move 200
            // ms later is ignored and one 350 ms later calls onHoverMove again. Returning false
            // leaves the hover event unconsumed.
            if (event?.action == MotionEvent.ACTION_HOVER_MOVE && System.currentTimeMillis() - lastHoverTime > 300L) {
                onHoverMove()
                lastHoverTime = System.currentTimeMillis()
            }
            return false
        }
    }

    companion object {
        private const val TAG = "HomeSecondaryFragment"
    }
}
