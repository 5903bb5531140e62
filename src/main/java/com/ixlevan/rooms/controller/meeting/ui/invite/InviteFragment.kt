/*
 * Shows the invite screen as a banner fragment with a contacts page and, when allowed, a dial-pad
 * page, in a ViewPager synced with a TabLayout. onCreate reads the meeting id and the invite_from
 * flag from the arguments set by newInstance. The flag then selects the theme, skips the dialog
 * window setup in onResume, limits the pages to contacts, and turns on the force-upgrade and
 * attract-mode blocks in onStart that onDestroy releases. The active-meeting controller built in
 * onCreate is read in setupTabs to decide whether dialing is allowed.
 */
package com.ixlevan.rooms.controller.meeting.ui.invite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.google.android.material.tabs.TabLayout
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerFragment
import com.ixlevan.rooms.controller.meeting.ui.invite2.InviteParticipantsFragment
import com.ixlevan.rooms.controller.meeting.ui.call.result.DialPadFragment
import com.ixlevan.rooms.controller.meeting.ui.feedback.view.FeedbackOptionView
import com.ixlevan.rooms.controller.widget.banner.BaseEventBannerFragment

class InviteFragment : BaseEventBannerFragment() {

    private var inviteFrom: Boolean = false
    private var activeMeetingUiController: IActiveMeetingUiController? = null
    private var meetingId: String = ""
    private val gapFeature = GapFeature(FeatureCode.INVITE_BY_PHONE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give an empty meeting id and inviteFrom false, the same values as the
        // newInstance defaults.
        meetingId = arguments?.getString("meeting_id").orEmpty()
        inviteFrom = arguments?.getBoolean("invite_from") ?: false
        // The fragment itself is passed as the controller's delegate; the controller is later read
        // only by setupTabs.
        activeMeetingUiController =
            RoomsUiControllers.createActiveMeetingUiControllerWithDelegate(meetingId, null, this)
    }

    /**
     * Only the non-invite_from mode swaps in the invite dialog theme.
     */
    override fun getTheme() = if (inviteFrom) super.getTheme() else R.style.invite_dialog_theme

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_invite, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (inviteFrom) return
        // When the fragment has no dialog, the window is null and this block is skipped. Otherwise
        // the window fills the screen, keeps it on and keeps the soft keyboard visible.
        dialog?.window?.also {
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            it.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleText(getString(R.string.invite_title))
        setMessageText(getString(R.string.invite_subtitle))
        setupTabs()

        val controller = BannerController(387)
        val layout = requireView().requireViewById<ConstraintLayout>(R.id.rootView)
        showBanner(controller, BannerFragment(), layout, childFragmentManager)
    }

    override fun onPositiveClick() {
        dismiss()
    }

    private fun setupTabs() {
        val tabs = mutableListOf<Fragment>(
            InviteParticipantsFragment.newInstance(meetingId, inviteFrom)
        )

        val titles = mutableListOf<Pair<Int, Int>>(
            Pair(
                R.string.invite_contacts_tab_icon,
                R.string.invite_contacts_tab_title
            )
        )
        val controller = activeMeetingUiController
        // The dial pad needs all four conditions: not invite_from, a compatible invite-by-phone
        // feature, a controller, and allowDials. Otherwise the tab strip and divider are hidden
        // and only the contacts page remains.
        if (!inviteFrom && gapFeature.isCompatible() && controller != null && controller.allowDials) {
            tabs.add(DialPadFragment.newInstance(meetingId, inviteFrom))
            titles.add(
                Pair(
                    R.string.invite_dial_pad_tab_icon,
                    R.string.invite_dial_pad_tab_title
                )
            )
        } else {
            requireView().requireViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
            requireView().requireViewById<View>(R.id.dividerView).visibility = View.GONE
        }

        for (index in titles.indices) {
            val tabLayout = requireView().requireViewById<TabLayout>(R.id.tabLayout)
            tabLayout.addTab(tabLayout.newTab())
        }
        val viewPager = requireView().requireViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = InvitePagerAdapter(childFragmentManager, tabs)

        val tabLayout = requireView().requireViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(viewPager) // synchronize view pager with tab layout
        // titles is indexed by tab position, so the tab count must not exceed titles.size or this
        // throws IndexOutOfBoundsException.
        for (i in 0 until tabLayout.getTabCount()) {
            val feedbackView = FeedbackOptionView(requireActivity())
            feedbackView.setIconAndTitle(titles[i].first, titles[i].second)
            tabLayout.getTabAt(i)?.customView = feedbackView
        }
    }

    override fun onStart() {
        super.onStart()
        // Selects the first tab, which is the contacts page, on every start.
        requireView().requireViewById<TabLayout>(R.id.tabLayout)
            .getTabAt(0)?.select()

        // In invite_from mode this blocks forced upgrade and the attract mode screen while
        // visible; onDestroy lifts both before the superclass call.
        if (inviteFrom) {
            UpgradeManager.setBlockForceUpgrade(true)
            ScreenSaverManager.enterBlockAttractModeScreen()
        }
    }

    override fun onDestroy() {
        // inviteFrom is fixed in onCreate, so this takes the same branch that onStart did.
        if (inviteFrom) {
            UpgradeManager.setBlockForceUpgrade(false)
            ScreenSaverManager.leaveBlockAttractModeScreen()
        }
        super.onDestroy()
    }

    companion object {
        /**
         * The argument keys must match the ones read in onCreate.
         */
        fun newInstance(meetingId: String = "", inviteFrom: Boolean = false) = InviteFragment().apply {
            arguments = Bundle().apply {
                putString("meeting_id", meetingId)
                putBoolean("invite_from", inviteFrom)
            }
        }
    }
}
