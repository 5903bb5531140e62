/*
 * Shows the sharing instruction screen, with the host name, a start-meeting button whose group
 * visibility follows the ESCALATE_2_VIDEO_MEETING feature, and a banner area. The hosting context
 * is taken as SharingView in onAttach, and a button press asks it to join the current meeting and
 * finish sharing. The banner controller is registered with BannerEventManager when the view is
 * created or unhidden. It is unregistered when the fragment is hidden or its view is destroyed.
 */
package com.ixlevan.rooms.controller.home.share

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.banner.BannerEventManager
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.common.widget.setOnSafeSingleClickListener
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerFragment

class SharingInstructionFragment : BaseFragment() {

    companion object {
    }

    /**
     * Null when the attached context does not implement SharingView, in which case button clicks
     * do nothing.
     */
    private var host: SharingView? = null
    private val escalateVideoFlag = GapFeature(FeatureCode.ESCALATE_2_VIDEO_MEETING)
    /**
     * This one controller instance is added to and removed from BannerEventManager, so add and
     * remove calls refer to the same object.
     */
    private val sharingStatusFlag = BannerController(257)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = context as? SharingView
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.fragment_sharing_instruction,
        container, false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().requireViewById<TextView>(R.id.startMeetingView)
            .setOnSafeSingleClickListener(View.OnClickListener {
                onStartMeetingClicked()
            })

        // The group is shown or hidden each time the feature callback reports a visibility value.
        escalateVideoFlag.subscribeCallback { visible ->
            requireView().requireViewById<Group>(R.id.startMeetingGroup)
                .visibility = if (visible) View.VISIBLE else View.GONE
        }
        // Applies a name that setHostName stored in the arguments before the view existed.
        arguments?.getString("sharing_host_name")?.let { hostNameStr ->
            requireView().requireViewById<TextView>(R.id.screenNameView).apply {
                text = hostNameStr
            }
        }
        val bannerView = BannerFragment()
        // Each view creation replaces the container's content with a new BannerFragment, and the
        // banner controller is attached to it before being registered.
        childFragmentManager.beginTransaction().replace(R.id.bannerContainer, bannerView).commit()
        val context = requireContext()
        sharingStatusFlag.attach(context, bannerView)
        BannerEventManager.instance.addBanner(sharingStatusFlag)
    }

    fun setHostName(hostName: String) {
        // The name is formatted into the some_one_screen string. If the view exists the text is
        // set at once; otherwise it goes into a new arguments bundle under sharing_host_name,
        // replacing any earlier arguments, for onViewCreated to apply.
        val hostNameStr = getString(R.string.some_one_screen, hostName)
        if (view?.findViewById<TextView>(R.id.screenNameView) != null) {
            requireView().requireViewById<TextView>(R.id.screenNameView).apply {
                text = hostNameStr
            }
        } else {
            val bundle = Bundle().also {
                it.putString("sharing_host_name", hostNameStr)
            }
            arguments = bundle
        }
    }

    private fun onStartMeetingClicked() {
        val meetingId = ControllerServiceLocator.meetingService
            .meetingState.getMeetingId()
        // Without a current meeting id, the click does nothing.
        if (meetingId != null) {
            host?.joinMeeting(meetingId)
            host?.finishSharing(false)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            BannerEventManager.instance.removeBanner(sharingStatusFlag)
        } else {
            BannerEventManager.instance.addBanner(sharingStatusFlag)
        }
    }

    override fun onDestroyView() {
        // Undoes the addBanner made in onViewCreated each time the view is torn down.
        BannerEventManager.instance.removeBanner(sharingStatusFlag)
        super.onDestroyView()
    }
}
