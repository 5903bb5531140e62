/*
 * Hosts the meeting gallery screen. It wires a RoomGalleryVideoView to a GalleryLayoutManager and
 * a GalleryAdapter, and a GalleryPresenter drives it through the GalleryView callbacks. A single
 * speaker is shown with animation off, a list of speakers with animation as set in preferences,
 * and the speaking participant goes straight to the adapter. The presenter is attached once views
 * exist and detached first when they are destroyed.
 */
package com.ixlevan.rooms.host.meetings.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.meetings.indicator.MeetingStatusView
import com.ixlevan.rooms.host.meetings.watermark.WatermarkContainer
import com.ixlevan.rooms.host.widget.video.AnimatableVideoView
import com.ixlevan.rooms.host.widget.video.GalleryLayoutManager
import com.ixlevan.rooms.host.widget.video.GalleryRenderer
import com.ixlevan.rooms.host.widget.video.RoomGalleryVideoView

internal class GalleryFragment : BaseFragment(), GalleryView {

    private val galleryController: GalleryPresenter = GalleryPresenter(this)
    /**
     * Holds the GalleryAdapter through its SpeakerListView interface; it is set in onViewCreated
     * and must not be used before that.
     */
    private lateinit var adapter: SpeakerListView
    private lateinit var galleryVideoView: AnimatableVideoView
    private lateinit var meetingIndicatorView: MeetingStatusView
    private lateinit var watermarkView: WatermarkContainer
    /**
     * Read once when the fragment is created, so later preference changes don't reach this
     * instance.
     */
    private val animationEnabled = AppPreferences.instance.isGalleryItemAnimation

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.gallery_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        meetingIndicatorView = MeetingStatusView(requireContext(), rootLayout)
        watermarkView = WatermarkContainer(requireContext(), rootLayout, lifecycle)

        galleryVideoView = view.findViewById<RoomGalleryVideoView>(R.id.gallery_video_view)!!.apply {
            setLayoutManager(GalleryLayoutManager(requireContext()))
            // The video view is also the adapter's renderer, and the cast fails if it isn't a
            // GalleryRenderer; stable ids are set before the adapter reaches the view.
            this@GalleryFragment.adapter = GalleryAdapter(this as GalleryRenderer).apply {
                setHasStableIds(true)
            }
            setAdapter(this@GalleryFragment.adapter as GalleryAdapter)
        }

        // The presenter is attached last, so its callbacks find the adapter and video view ready.
        galleryController.attach(requireContext())
    }

    override fun showSpeaker(participant: IParticipant) {
        // A single speaker is always shown without animation.
        galleryVideoView.setAnimationEnable(false)
        adapter.onSpeakersChanged(listOf(participant))
    }

    override fun showSpeakers(participants: List<IParticipant>) {
        galleryVideoView.setAnimationEnable(animationEnabled)
        adapter.onSpeakersChanged(participants)
    }

    override fun showSpeakingParticipant(participant: IParticipant?) {
        adapter.onSpeakerChanged(participant)
    }

    override fun onDestroyView() {
        // The presenter is detached before the views are released, so it stops calling into them.
        galleryController.detach()
        meetingIndicatorView.release()
        galleryVideoView.resetVideos()
        super.onDestroyView()
    }

}
