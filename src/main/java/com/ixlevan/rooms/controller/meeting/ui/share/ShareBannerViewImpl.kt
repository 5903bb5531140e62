/*
 * Implements ShareBannerView by placing a banner fragment inside a SharingInstructionFragment and
 * driving it from ShareBannerPresenter. When the instruction fragment publishes its view lifecycle
 * owner, attachBanner adds a container view and a MeetingMessageBanner, attaches the banner queue,
 * registers it with BannerEventManager and only then builds the presenter; the queue is removed
 * again when the lifecycle is destroyed. Presenter calls become warning or success banners or
 * alert dialogs, and the host's banner action opens a confirmation dialog that calls
 * presenter.allowSharing. bannerFragment and bannerPresenter are lateinit, so any view method
 * reached before attachBanner throws.
 */
package com.ixlevan.rooms.controller.meeting.ui.share

import android.content.Context
import android.content.DialogInterface
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.banner.BannerEventManager
import com.ixlevan.rooms.common.meetingid.SharingInstructionFragment
import com.ixlevan.rooms.common.runtime.AppUtil
import com.ixlevan.rooms.common.widget.LifecycleAwareBase
import com.ixlevan.rooms.controller.R.id as IdRes
import com.ixlevan.rooms.controller.R.string as StringRes
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerFragment
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerMessage
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerType
import com.ixlevan.rooms.controller.meeting.ui.banner.MeetingMessageBanner
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantScreenTracker

class ShareBannerViewImpl(
    private val context: Context,
    private val lifecycle: Lifecycle,
    instructionFragment: SharingInstructionFragment?
) : LifecycleAwareBase(lifecycle), ShareBannerView {

    private val bannerQueue = BannerController(257)
    private lateinit var bannerFragment: BannerFragment
    private lateinit var bannerPresenter: ShareBannerPresenter

    init {
        // The value is ignored: attachBanner runs on every emission, observed for the instruction
        // fragment's own lifecycle.
        instructionFragment?.viewLifecycleOwnerLiveData?.observe(instructionFragment) {
            attachBanner(instructionFragment)
        }
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // remove queue
                BannerEventManager.instance.removeBanner(bannerQueue)
            }
        })
    }

    override fun setBannerVisible(isLocalParticipantHost: Boolean) {
        // A host gets the allow_sharing_action text wired to showConfirmDialog; anyone else gets 0
        // and null, meaning no action.
        val (successText, onClick) = if (isLocalParticipantHost) {
            StringRes.allow_sharing_action to ::showConfirmDialog
        } else {
            0 to null
        }
        // A duration of 0L makes the warning stay until another banner replaces it.
        showBanner(
            StringRes.sharing_restricted_banner, BannerType.WARNING, 0L, successText to onClick
        )
    }

    /**
     * Uses the interface's defaults for duration and action.
     */
    override fun clearBanner() {
        showBanner(StringRes.sharing_allowed_banner, BannerType.SUCCESS)
    }

    /**
     * Shows an error alert rather than hiding anything; ShareAllowCallback calls it when enabling
     * sharing fails.
     */
    override fun hideBanner() {
        LifecycleAlertDialog.Builder(context)
            .setTitle(StringRes.allow_sharing_error_title)
            .setMessage(StringRes.allow_sharing_error_message)
            .setPositiveButton(StringRes.ok, null as DialogInterface.OnClickListener?)
            .setLifecycleOwner(lifecycle)
            .show()
    }

    /**
     * The presenter calls this when the restriction is lifted, so the fragment re-shows whatever
     * banner is current.
     */
    override fun onBannerDismissed() {
        bannerFragment.showCurrentBanner()
    }

    override fun showBanner(
        messageRes: Int,
        type: BannerType,
        duration: Long,
        showAction: Pair<Int, (() -> Unit)?>
    ) {
        // Auto-dismiss follows from duration: 5000 dismisses after 5000 ms, while 0 or less keeps
        // the banner.
        BannerMessage(
            messageRes,
            type,
            isAutoDismiss = duration > 0,
            autoDismissDurationMs = duration,
            action = showAction
        ).let {
            bannerFragment.showBanner(it)
        }
    }

    private fun showConfirmDialog() {
        // The request is sent and tracked only when the network check returns true.
        val onPositiveClick = { _: DialogInterface?, _: Int ->
            if (AppUtil.checkNetworkOrShowDialog(context)) {
                bannerPresenter.allowSharing()
                ParticipantScreenTracker.trackShareControl(true, false)
            }
        }
        LifecycleAlertDialog.Builder(context)
            .setTitle(StringRes.allow_sharing_confirm_title)
            .setMessage(StringRes.allow_sharing_confirm_message)
            .setPositiveButton(StringRes.ok, onPositiveClick)
            .setNegativeButton(StringRes.cancel, null as DialogInterface.OnClickListener?)
            .setLifecycleOwner(lifecycle)
            .show()
    }

    private fun attachBanner(instructionFragment: SharingInstructionFragment) {
        // The fragment is attached to the queue before the queue is registered with
        // BannerEventManager.
        bannerFragment = createBannerFragment(instructionFragment).also {
            bannerQueue.attach(context, it)
        }
        BannerEventManager.instance.addBanner(bannerQueue)
        // The presenter is made after bannerFragment is set and its view created (the commit is
        // synchronous), because its init may already call setBannerVisible.
        bannerPresenter = ShareBannerPresenter(this)
    }

    private fun createBannerFragment(instructionFragment: SharingInstructionFragment): BannerFragment {
        // The container gets banner_container as its id and is attached first, because the
        // transaction below adds the fragment by that id.
        FrameLayout(context).also {
            it.id = IdRes.banner_container
            instructionFragment.attachContentView(it)
        }
        return MeetingMessageBanner().also { fragment ->
            instructionFragment.childFragmentManager.beginTransaction()
                .add(IdRes.banner_container, fragment)
                .show(fragment)
                .commitNowAllowingStateLoss()
        }
    }
}
