/*
 * Shows a shared screen inside a meeting view: the shared video, a loading spinner, the
 * presenter's name, optional debug text, a network-quality indicator and an annotation overlay. A
 * SharingContentPresenter is built with this view as its ScreenSharingSurface and drives it
 * through the bind, show, hide and clear calls. Events flow back the other way: touches and
 * annotation removals from the overlay go to the presenter, and video frame-size changes go to the
 * overlay. The constructor registers with the meeting service and starts the presenter, so dispose
 * must be called to release the video, stop the presenter and unregister.
 */
package com.ixlevan.rooms.host.meetings.screensharing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.selvedex.core.rcv.IAnnotationsViewModel
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IScreenSharingModel
import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.common.meeting3.JoinPhase
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.widget.nqi.NQIView
import com.ixlevan.rooms.host.widget.video.RoomVideoView

class ScreenSharingView(
    private val context: Context,
    viewGroup: ViewGroup
) : MeetingErrorListener, ScreenSharingSurface {
    private val presenter: SharingContentPresenter = SharingContentPresenter(this)
    /**
     * Lazy, so one listener instance is created on first use in init and then reused.
     */
    private val videoListenerProvider by lazy { VideoResolutionListener() }

    private val screenSharingLayout: View
    private var annotationView: SharingAnnotationView
    private val videoView: RoomVideoView
    private val spinnerGroup: Group
    private val nameTextView: TextView

    private val debugTextView: TextView
    private val nqiView: NQIView

    init {
        // Because the parent is passed as root, the layout is attached to it and the parent itself
        // is returned, so the lookups below search the parent's tree.
        val view = LayoutInflater.from(context).inflate(R.layout.screen_sharing_view, viewGroup)
        screenSharingLayout = view.findViewById(R.id.screenSharingLayout)!!
        annotationView = view.findViewById(R.id.sharingAnnotationView)!!
        videoView = view.findViewById(R.id.sharingVideoView)!!
        // The listener writes to annotationView when frames change, so that field must already be
        // assigned above this line.
        videoView.setFrameResolutionChangeListener(getVideoResolutionListener())
        spinnerGroup = view.findViewById(R.id.spinnerViewGroup)!!
        nameTextView = view.findViewById(R.id.nameTextView)!!
        debugTextView = view.findViewById(R.id.debugTextView)!!
        nqiView = view.findViewById(R.id.nqiIndicatorSharingView)!!

        annotationView.setInvalidationCompleteListener(AnnotationTouchListener())

        HostServices.meetingService.addListener(this)

        // Started last because the presenter may call back into the bind methods, which need every
        // view field set.
        presenter.start()
    }

    override fun onMeetingError(error: IMeetingError, state: MeetingState, source: JoinPhase) {
        super<MeetingErrorListener>.onMeetingError(error, state, source)
    }

    override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
        // Only a move into ONGOING reaches the presenter; every other status change is ignored
        // here.
        if (newState.status == MeetingStatus.ONGOING) {
            presenter.onMeetingStateChanged()
        }
    }

    override fun bindScreenSharing(model: IScreenSharingModel, showSpinner: Boolean) {
        nameTextView.text = getUserNameFromParticipant(model.owner)

        // The track is attached even while the spinner shows, so the video is ready once a later
        // bind passes showSpinner as false.
        videoView.renderVideo(model.videoTrack, model.video)
        if (showSpinner) {
            videoView.hide()
            spinnerGroup.visibility = View.VISIBLE
        } else {
            videoView.show()
            spinnerGroup.visibility = View.GONE
        }

        // The preference is read on every bind, so toggling it takes effect on the next bind.
        if (AppPreferences.instance.isRcvStreamInfoOutputEnabled) {
            debugTextView.visibility = View.VISIBLE
            debugTextView.text = model.debugText
        } else {
            debugTextView.visibility = View.GONE
        }
    }

    /**
     * Releases the video only; unlike dispose, the presenter keeps running and the meeting
     * listener stays registered.
     */
    override fun clearView() {
        videoView.applyBackgroundColor()
        videoView.onRelease()
    }

    fun dispose() {
        videoView.onRelease()
        presenter.stop()
        HostServices.meetingService.removeListener(this)
    }

    override fun isAlive(): Boolean {
        // A context that does not implement AliveCheckable is treated as always alive.
        if (context is AliveCheckable) {
            return (context as AliveCheckable).isAlive()
        }
        return true
    }

    override fun bindAnnotations(model: IAnnotationsViewModel?) {
        // A null model is passed through to the overlay unchanged.
        annotationView.model = model
    }

    override fun setAnnotationScale(sinceMillis: Long, scale: Float) {
        annotationView.setScale(sinceMillis, scale)
    }

    override fun showViews() {
        annotationView.show()
    }

    override fun setActiveParticipant(participant: IParticipant) {
        nqiView.bindParticipant(participant)
    }

    override fun hideViews() {
        annotationView.hide()
    }

    private fun getVideoResolutionListener(): RoomVideoView.FrameResolutionListener =
        videoListenerProvider

    private inner class VideoResolutionListener :
        RoomVideoView.FrameResolutionListener {
        /**
         * Rotation is dropped; the overlay is given only width and height.
         */
        override fun onFrameResolutionChanged2(width: Int, height: Int, rotation: Int) {
            annotationView.setResolution(width, height)
        }
    }


    /**
     * Forwards the overlay's touch coordinates and removal tags to the presenter unchanged.
     */
    private inner class AnnotationTouchListener :
        SharingAnnotationView.AnnotationListener {
        override fun removeAnnotationsByTags(tags: List<Long>) {
            presenter.removeAnnotationsByTags(tags)
        }

        override fun onTouchBegan(x: Int, y: Int) {
            presenter.onTouchBegan(x, y)
        }

        override fun onTouchMove(x: Int, y: Int) {
            presenter.onTouchMove(x, y)
        }

        override fun onTouchEnd() {
            presenter.onTouchEnd()
        }
    }
}
