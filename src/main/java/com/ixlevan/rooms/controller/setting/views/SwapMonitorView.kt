/*
 * Drives the control that swaps the two monitor images: a tap checks the network, ignores taps
 * while a swap animation runs, optionally asks for a passcode, then asks DisplaysSwapPresenter to
 * swap and animates both images. The presenter reports the real order through onSwapStateChanged,
 * which sets each image and stores its drawable id in the view tag. swapTags later exchanges those
 * tags halfway through the animation. A lifecycle observer opens the presenter's view mode on
 * resume and closes it on pause. On destroy it cancels a running animation.
 */
package com.ixlevan.rooms.controller.setting.views

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.selvedex.uikit.base.setting.SettingId
import com.selvedex.uikit.util.AlertDialogs
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.common.passcode.PassCodeDialogHelper
import com.ixlevan.rooms.common.passcode.PassCodeDialogHelper.PassCodeCallback
import com.ixlevan.rooms.common.passcode.PassCodeRequest
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.common.meeting3.isAtLeastJoined
import com.ixlevan.rooms.common.widget.LifecycleAwareBase
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker

class SwapMonitorView(
    private val swapView: ImageView,
    private val headMonitor: ImageView,
    private val tailMonitor: ImageView,
    private val swapProgressbar: ProgressBar,
    lifecycle: Lifecycle,
    fragmentManager: FragmentManager,
) : LifecycleAwareBase(lifecycle), SwapStateView, PassCodeCallback {
    private val presenter = DisplaysSwapPresenter(this)
    /**
     * Null means taps swap at once; a helper is created only if the meeting was not at least
     * joined when this view was built.
     */
    private var passcodeController: PassCodeDialogHelper? = null
    /**
     * Null until the first swap; the click listener reads it to block a second swap while one is
     * running.
     */
    private var animatorSet: AnimatorSet? = null
    private val clickListener by lazy {
        View.OnClickListener { v ->
            if (!NetworkUtil.hasNetwork(v.context)) {
                AlertDialogs.showNetworkErrorDialog(v.context)
                return@OnClickListener
            }
            // A tap during a running swap does nothing, so the presenter is not asked to swap
            // twice.
            if (animatorSet != null && animatorSet!!.isStarted) {
                return@OnClickListener
            }
            val helper = passcodeController
            if (helper != null) {
                // The swap continues only through onVerifyResult.
                helper.requestPassCode(PassCodeRequest(SettingId.UNSPECIFIED_ID), this@SwapMonitorView)
            } else {
                playSwapAnimation()
            }
        }
    }
    private val lifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                startPresenterSession()
            }

            override fun onPause(owner: LifecycleOwner) {
                // The session stays open while the screen saver is active.
                if (!ScreenSaverManager.isAttractModeActive) {
                    stopPresenterSession()
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // Cancelling also reaches the set's onAnimationEnd, which puts the swap icon back
                // and hides the progress bar.
                if (animatorSet != null && animatorSet?.isStarted == true) {
                    animatorSet?.cancel()
                    animatorSet = null
                }
            }
        }
    }

    init {
        swapView.setOnClickListener(createClickListener())
        swapProgressbar.visibility = View.GONE
        presenter.loadMonitorsIndicator()
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            startPresenterSession()
        }
        lifecycle.addObserver(createLifecycleObserver())
        if (!ControllerServiceLocator.meetingService.meetingState.isAtLeastJoined) {
            passcodeController = PassCodeDialogHelper(fragmentManager, false)
        }
    }

    private fun startPresenterSession() {
        presenter.enterViewMode()
    }

    private fun stopPresenterSession() {
        presenter.leaveViewMode()
    }

    /**
     * The presenter request goes out before the animation, so the animation shows the expected
     * result and does not wait for the reply.
     */
    private fun playSwapAnimation() {
        MeetingEventTracker.trackSwapMonitor()
        presenter.swapMonitors()

        // A set from an earlier swap is stopped before a new one replaces it.
        animatorSet?.cancel()

        // In right-to-left layouts the tail image is on the visual left, so "first" always means
        // the left-hand image and each image gets its own animation.
        val (firstView, secondView) = if (headMonitor.layoutDirection != View.LAYOUT_DIRECTION_RTL) {
            arrayOf(headMonitor, tailMonitor)
        } else {
            arrayOf(tailMonitor, headMonitor)
        }

        val firstAnimator = AnimatorInflater.loadAnimator(firstView.context, R.animator.first_view_phase_one)
        firstAnimator?.setTarget(firstView)
        val secondAnimator = AnimatorInflater.loadAnimator(firstView.context, R.animator.first_view_phase_two)
        secondAnimator?.setTarget(firstView)
        val thirdAnimator = AnimatorInflater.loadAnimator(secondView.context, R.animator.second_view_phase_one)
        thirdAnimator?.setTarget(secondView)
        val fourthAnimator = AnimatorInflater.loadAnimator(secondView.context, R.animator.second_view_phase_two)
        fourthAnimator?.setTarget(secondView)

        // The images and tags are exchanged when the first phase ends, so the change happens at
        // the midpoint of the animation.
        firstAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // do nothing;
            }

            override fun onAnimationEnd(animation: Animator) {
                swapTags()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })

        // Phase one of each view runs together, then phase two of each view runs together, giving
        // two back-to-back stages.
        animatorSet = AnimatorSet().apply {
            play(secondAnimator).after(firstAnimator)
            play(fourthAnimator).after(thirdAnimator)
            play(secondAnimator).with(fourthAnimator)
            play(firstAnimator).with(thirdAnimator)

            // While the swap runs, the icon is cleared and a progress spinner takes its place.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    swapView.setImageResource(0)
                    swapProgressbar.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    swapView.setImageResource(R.drawable.swap_icon)
                    swapProgressbar.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        animatorSet?.start()
    }

    /**
     * Tags hold drawable ids set by onSwapStateChanged; if either tag is missing or not an Int, as
     * before any state has arrived, the images are left alone.
     */
    private fun swapTags() {
        val firstTag = headMonitor.tag as? Int
        val nextTag = tailMonitor.tag as? Int
        if (firstTag == null || nextTag == null) {
            return
        }
        headMonitor.setImageResource(nextTag)
        headMonitor.tag = nextTag
        tailMonitor.setImageResource(firstTag)
        tailMonitor.tag = firstTag
        // If head held monitor_one before the exchange, it now shows monitor_two, so the
        // descriptions must be reversed. For example, with firstTag set to monitor_one the call
        // receives true.
        updateContentDescriptions(firstTag == R.drawable.monitor_one)
    }

    /**
     * Only "1" gives the normal order, with monitor one on head. Any other value, including an
     * empty string, gives the reversed order. The tags written here are what swapTags later
     * exchanges.
     */
    override fun onSwapStateChanged(actualState: String) {
        val showDisplaySelfReversely = actualState != "1"
        if (!showDisplaySelfReversely) {
            headMonitor.setImageResource(R.drawable.monitor_one)
            tailMonitor.setImageResource(R.drawable.monitor_two)
            headMonitor.tag = R.drawable.monitor_one
            tailMonitor.tag = R.drawable.monitor_two
        } else {
            headMonitor.setImageResource(R.drawable.monitor_two)
            tailMonitor.setImageResource(R.drawable.monitor_one)
            headMonitor.tag = R.drawable.monitor_two
            tailMonitor.tag = R.drawable.monitor_one
        }
        updateContentDescriptions(showDisplaySelfReversely = showDisplaySelfReversely)
    }

    /**
     * The two strings are looked up through head's context for both views; true means head
     * describes monitor two.
     */
    private fun updateContentDescriptions(showDisplaySelfReversely: Boolean) {
        if (showDisplaySelfReversely) {
            headMonitor.contentDescription = headMonitor.context.getString(R.string.monitorTwoDescription)
            tailMonitor.contentDescription = headMonitor.context.getString(R.string.monitorOneDescription)
        } else {
            headMonitor.contentDescription = headMonitor.context.getString(R.string.monitorOneDescription)
            tailMonitor.contentDescription = headMonitor.context.getString(R.string.monitorTwoDescription)
        }
    }

    override fun showSwapError() {
        // Cancelling ends the set, so the spinner is hidden before the error dialog shows.
        animatorSet?.cancel()
        AlertDialogs.showErrorDialog(swapView.context, R.string.swapErrorTitle, R.string.swapErrorMessage)
    }

    /**
     * Returns the same lazily created listener on every call.
     */
    private fun createClickListener(): View.OnClickListener = clickListener

    private fun createLifecycleObserver(): LifecycleObserver = lifecycleObserver

    /**
     * A failed or cancelled passcode check comes to onCanceled/onVerifyError and makes no swap.
     */
    override fun onVerifyResult(fieldId: SettingId, success: Boolean) {
        playSwapAnimation()
    }
}
