/*
 * Runs the share screen's instruction area inside an activity, switching between a
 * sharing-instruction fragment and a presentation-sharing fragment and rewiring an action TextView
 * to match. Construction registers a local receiver for tab page changes, puts the state-sync
 * presenter into controller mode, observes the activity lifecycle and then asks the layout
 * presenter to refresh from state. The InstructionLayoutView overrides push meeting id, host name,
 * pair code and banners into whichever fragment is found by tag in the activity's fragment
 * manager. onDestroy unregisters the receiver, removes the banner controller and stops the layout
 * presenter observing.
 */
package com.ixlevan.rooms.controller.home.share

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selvedex.core.rcv.EShareScreenTabPage
import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.banner.BannerEventManager
import com.ixlevan.rooms.common.meetingid.SharingInstructionFragment
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.home.share.SharingInstructionFragment as PresentationSharingFragment
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerFragment
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerMessage
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerType
import com.ixlevan.rooms.controller.meeting.ui.banner.MeetingMessageBanner

class InstructionLayoutViewController(
    private val activity: FragmentActivity,
    private val actionTextView: TextView,
    private val errorViewController: InstructionErrorViewController,
) : DefaultLifecycleObserver, InstructionLayoutView {

    /**
     * Each constant's name also serves as its fragment's tag, so renaming one changes every
     * findFragmentByTag lookup.
     */
    enum class InstructionType {
        SHARING_INSTRUCTION,
        PRESENTATION_SHARING,
    }

    private var meetingView: BannerFragment? = null
    private var completionCallback: (() -> Unit)? = null
    /**
     * Becomes true the first time the presentation layout is chosen; the sharing-instruction
     * branch never sets it back to false.
     */
    private var isPresentationSharing: Boolean = false
    private val tabPageReceiver = TabPageReceiver()
    /**
     * Property initializers run before the init block, so both presenters and the banner
     * controller exist before registration and refresh.
     */
    private val instructionPresenter = InstructionLayoutPresenter(this, errorViewController)
    private val sharePresenter = InstructionStateSyncPresenter(this)

    /**
     * The same instance is attached and registered in observeSharingFragment and removed in
     * onDestroy.
     */
    private val shareEventHandler = BannerController(257)

    init {
        LocalBroadcastManager.getInstance(activity).registerReceiver(tabPageReceiver, IntentFilter("action.TAB_PAGE_CHANGED"))
        sharePresenter.enableControllerMode()
        activity.lifecycle.addObserver(this)

        // Runs last, after the receiver, controller mode and lifecycle observer are in place.
        instructionPresenter.refreshFromState()
    }

    override fun isAlive(): Boolean {
        return (activity as? AliveCheckable)?.isAlive() ?: !activity.isDestroyed
    }

    override fun setLayout(type: InstructionType, isPrimary: Boolean, isSecondary: Boolean) {
        // Reusing a fragment already found by tag keeps repeated setLayout calls from adding
        // duplicates.
        var fragment = activity.supportFragmentManager.findFragmentByTag(type.name)
        if (type == InstructionType.SHARING_INSTRUCTION) {
            actionTextView.text = activity.getString(R.string.sharing_instruction_action)
            actionTextView.setOnClickListener { invokeCompletionCallback() }

            // Banner hosting is wired only for a fragment created here, not for one already
            // present under the tag.
            if (fragment == null) {
                fragment =
                    SharingInstructionFragment.newInstance(R.style.TABLET, true, isPrimary, isSecondary).apply {
                        observeSharingFragment(this)
                    }
            }
            showFragment(fragment, type.name)
            // Sharing instructions use the generic timeout text, while the presentation branch
            // below switches to the auto-join timeout text.
            errorViewController.setAutoJoin(false)
        } else if (type == InstructionType.PRESENTATION_SHARING) {
            isPresentationSharing = true

            actionTextView.text = activity.getString(R.string.presentation_sharing_action)
            actionTextView.setOnClickListener { startSharingPresenters() }

            // This alias is the home.share SharingInstructionFragment, a different class from the
            // common.meetingid one created above.
            showFragment(fragment ?: PresentationSharingFragment(), type.name)
            errorViewController.setAutoJoin(true)
        }
    }

    override fun showTitle(meetingId: String) {
        getSharingInstructionFragment()?.setMeetingId(meetingId)
    }

    override fun showSubtitle(name: String) {
        getPresentationFragment()?.setHostName(name)
    }

    override fun showError(pairCode: String) {
        getSharingInstructionFragment()?.setPairCode(pairCode)
    }

    override fun showInstructions() {
        val notApplicable = activity.getString(R.string.not_applicable)
        // Puts the not-applicable text into the pair code field; the banner appears only once
        // observeSharingFragment has set meetingView.
        showError(notApplicable)
        meetingView?.showBanner(BannerMessage(R.string.pair_code_unavailable, BannerType.ERROR, true))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Undoes the registrations made in construction and in observeSharingFragment, tying them
        // to the activity's lifetime.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(tabPageReceiver)
        BannerEventManager.instance.removeBanner(shareEventHandler)
        instructionPresenter.stopObserving()
    }

    fun setCompletionCallback(callback: (() -> Unit)?) {
        completionCallback = callback
    }

    fun isPresentationSharing(): Boolean {
        return isPresentationSharing
    }

    private fun invokeCompletionCallback() {
        completionCallback?.invoke()
    }

    // Hides every other fragment and shows the given one, adding it on first use
    private fun showFragment(fragment: Fragment, tag: String) {
        // Hides every fragment in the activity's manager, not only the two used here; commitNow
        // applies the change synchronously, so later tag lookups already see it.
        activity.supportFragmentManager.beginTransaction().apply {
            val fragments = activity.supportFragmentManager.fragments
            fragments?.filter { it != fragment }?.forEach { hide(it) }
            if (!fragment.isAdded) {
                add(R.id.share_content_container, fragment, tag)
            }
            show(fragment)
        }.commitNow()
    }

    private inner class TabPageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val tabPage =
                intent?.getSerializableExtra("extra.CURRENT_TAB_PAGE") as? EShareScreenTabPage
            tabPage?.let { sharePresenter.setTabPage(it) }
        }
    }

    private fun startSharingPresenters() {
        // Sharing is stopped before the layout is updated.
        instructionPresenter.stopScreenSharing()
        instructionPresenter.updateInstructionLayout()
    }

    private fun getSharingInstructionFragment(): SharingInstructionFragment? {
        return activity.supportFragmentManager.findFragmentByTag(InstructionType.SHARING_INSTRUCTION.name) as? SharingInstructionFragment
    }

    private fun getPresentationFragment(): PresentationSharingFragment? {
        return activity.supportFragmentManager.findFragmentByTag(InstructionType.PRESENTATION_SHARING.name) as? PresentationSharingFragment
    }

    // Once the fragment's view exists, hosts a banner inside it
    private fun observeSharingFragment(fragment: SharingInstructionFragment) {
        // Each view-owner emission delivered while the fragment is active builds a new banner and
        // container and registers the banner controller again.
        fragment.viewLifecycleOwnerLiveData.observe(fragment, Observer<LifecycleOwner> {
            val banner = MeetingMessageBanner()
            shareEventHandler.attach(activity, banner)
            BannerEventManager.instance.addBanner(shareEventHandler)
            val layout = FrameLayout(activity).apply { id = R.id.banner_container }
            fragment.attachContentView(layout)
            // commitAllowingStateLoss avoids an exception if the fragment's state was already
            // saved.
            fragment.childFragmentManager.beginTransaction().add(R.id.banner_container, banner).show(banner).commitAllowingStateLoss()
            // meetingView always points at the most recently attached banner.
            meetingView = banner
        })
    }
}
