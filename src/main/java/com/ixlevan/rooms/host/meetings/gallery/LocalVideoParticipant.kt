/*
 * Presents the local camera preview as a participant so the gallery can render it like other
 * tiles. startPreview registers for camera device changes, builds a preview source for the
 * activated camera and takes its video track. The track's delegate reports first-frame and
 * frame-size events, which set hasVideoFrame and fan out onParticipantUpdate to the registered
 * participant delegates. Device changes reroute the same preview source until the meeting is at
 * least joined. stopPreview drops the delegates, the track and the source, after which isDeleted
 * and videoServerMute report true; most other participant queries return fixed values.
 */
package com.ixlevan.rooms.host.meetings.gallery

import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.IMyProfileUiController
import com.selvedex.core.rcv.ENqiStatus
import com.selvedex.core.rcv.EParticipantStatus
import com.selvedex.core.rcv.EStreamActivity
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.IMediaStream
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantMedia
import com.selvedex.core.rcv.IVideo
import com.selvedex.core.rcv.IVideoPreviewSource
import com.selvedex.core.rcv.IVideoSource
import com.selvedex.core.rcv.IVideoStreamTrack
import com.selvedex.core.rcv.IVideoStreamTrackDelegate
import com.selvedex.core.rcv.IVideoViewport
import com.selvedex.core.rcv.RcvPalInternal
import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.profile.getCurrentUserName
import com.ixlevan.rooms.common.meeting3.isAtLeastJoined
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.camera.HostCameraService
import java.util.concurrent.CopyOnWriteArrayList

class LocalVideoParticipant : IParticipant(),
    HostCameraService.DeviceListener {

    /**
     * Non-null only between attachPreview and stopPreview. Its presence drives isVideoOn,
     * isDeleted, videoServerMute, getVideoSource and the trackCondition alive check.
     */
    private var videoTrack: IVideoStreamTrack? = null

    /**
     * Set true by the track delegate on the first frame; nothing in this class sets it back to
     * false.
     */
    private var hasVideoFrame = false

    /**
     * Stored by setVideoServerMuted and read by videoServerMute, which also reports muted when no
     * track is attached.
     */
    private var serverVideoMuted = false

    private var serverAudioMuted = false

    /**
     * Kept so that later device changes enable, switch or disable the same source.
     */
    private var previewSource: IVideoPreviewSource? = null

    /**
     * Camera the preview was last pointed at. Null means no camera is showing, and onDeviceChanged
     * then calls enable rather than switchCamera.
     */
    private var cameraId: String? = null

    /**
     * Filled by presenters through addDelegate and emptied by stopPreview.
     */
    private val delegates: MutableList<IParticipantDelegate> = CopyOnWriteArrayList()
    /**
     * One listener instance serves every attached track; attachPreview wraps it with
     * trackCondition before setting it.
     */
    private val trackDelegate: IVideoStreamTrackDelegate = LocalVideoTrackListener()

    // Wrapped delegates stay alive only while a video track is attached.
    private val trackCondition = AliveCheckable { videoTrack != null }
    /**
     * Created on first use by an avatar or headshot getter, with trackCondition passed as its
     * alive check.
     */
    private val profileControllerLazy = lazy {
        val profileController = RoomsUiControllers.createMyProfileUiController(null, trackCondition)
        return@lazy profileController
    }

    /**
     * Registers for device changes first, then asks the PAL bundle for a preview source bound to
     * the activated camera id, which may be null. The source is attached only if no track is held
     * yet, so a call made while already previewing keeps the existing source.
     */
    fun startPreview() {
        HostServices.cameraService.addDeviceListener(this)
        val source = RcvPalInternal.getPalBundle().createCameraPreviewSourceWithCamera(HostServices.cameraService.activatedCamera?.id)
        if (source != null && videoTrack == null) {
            attachPreview(source)
        }
    }

    /**
     * The wrapped delegate is set before videoTrack is assigned, so trackCondition already holds
     * by the time source.enable starts the camera. If the source has no track, videoTrack stays
     * null, trackCondition stays false and the participant reports itself deleted.
     */
    private fun attachPreview(source: IVideoPreviewSource) {
        this.previewSource = source
        val track = source.videoTrack
        track?.setDelegate(DelegateProxyFactory.wrapVideoStreamTrackDelegate(trackDelegate, trackCondition))
        videoTrack = track
        source.enable(HostServices.cameraService.activatedCamera?.id)
        cameraId = HostServices.cameraService.activatedCamera?.id
    }

    /**
     * Ignored once the meeting is at least joined. Otherwise a null device disables the preview, a
     * device arriving after none enables it, and a change between devices switches. Example:
     * cameraId null, then id "A" calls enable("A"); a later "B" calls switchCamera("B"). The new
     * id is stored in all three cases.
     */
    override fun onDeviceChanged(info: IHardwareInfo?) {
        val status = HostServices.meetingService.meetingState
        if (status.isAtLeastJoined) return
        val cameraId = info?.id
        if (cameraId == null) {
            previewSource?.disable()
        } else if (this.cameraId == null) {
            previewSource?.enable(cameraId)
        } else {
            previewSource?.switchCamera(cameraId)
        }
        this.cameraId = cameraId
    }

    /**
     * Delegates are cleared and the track delegate detached before the references are dropped.
     * Once videoTrack is null, trackCondition turns false for the wrapped track delegate and for
     * the profile controller.
     */
    fun stopPreview() {
        delegates.clear()
        videoTrack?.setDelegate(null)
        HostServices.cameraService.removeDeviceListener(this)
        previewSource = null
        videoTrack = null
    }

    override fun hasActiveVideo(): Boolean = hasVideoFrame

    override fun getId(): String {
        return "local_video"
    }

    override fun getPid(): String {
        return ""
    }

    override fun getInitialsAvatarName(): String {
        // Profile getters read through profileController, which creates the lazy controller on
        // first call.
        return profileController.myProfileViewModel.userInitialsAvatarName
    }

    override fun getHeadshotUrl(): String {
        return ""
    }

    override fun getHeadshotColor(): Long {
        return profileController.myProfileViewModel.userHeadshotColor
    }

    override fun getHeadshotUrlWithSize(size: Int): String {
        return profileController.myProfileViewModel.getUserPhotoUriWithSize(size)
    }

    /**
     * Reports muted whenever no track is attached, regardless of the server flag.
     */
    override fun videoServerMute(): Boolean = serverVideoMuted || videoTrack == null

    fun setVideoServerMuted(muted: Boolean) {
        serverVideoMuted = muted
    }

    fun setAudioServerMuted(muted: Boolean) {
        serverAudioMuted = muted
    }

    override fun audioServerMute(): Boolean = serverAudioMuted

    override fun isModerator(): Boolean {
        return false
    }

    override fun isTemporaryModerator(): Boolean {
        return false
    }

    override fun isPinned(): Boolean {
        return false
    }

    /**
     * With no attached track the participant reports itself deleted. This holds before
     * startPreview, after stopPreview, or when the source supplied no track.
     */
    override fun isDeleted(): Boolean = videoTrack == null

    override fun isScreenSharing(): Boolean {
        return false
    }

    override fun didChangeServerMute(): Boolean {
        return true
    }

    override fun getActiveDeviceCount(): Int {
        return 1
    }

    override fun forwardStreamPaused(): Boolean {
        return false
    }

    override fun isHost(): Boolean {
        return false
    }

    override fun getNqiStatus(): ENqiStatus {
        return ENqiStatus.GOOD
    }

    override fun getRcAccountId(): String {
        return CommonProfileInformation.getRcAccountId().toString()
    }

    override fun getMediaReconnection(): Boolean {
        return true
    }

    override fun getMediaStream(): IMediaStream? {
        return null
    }

    override fun getVideo(): IVideo? {
        return null
    }

    override fun isOnlyPstnSession(): Boolean {
        return false
    }

    override fun hasNonPstnSession(): Boolean {
        return false
    }

    override fun hasStartedCallMe(): Boolean {
        return false
    }

    override fun isAllowUmuteAudio(): Boolean {
        return false
    }

    override fun isAllowUmuteVideo(): Boolean {
        return false
    }

    override fun getModelId(): Long {
        return -1
    }

    override fun setWaitingRoomUmiBeforeBR(waitingRoomUmiBeforeBR: Boolean) {
    }

    override fun isWaitingRoomUmiBeforeBR(): Boolean {
        return false
    }

    override fun setWaitingRoomUmi(waitingRoomUmi: Boolean) {
    }

    override fun isWaitingRoomUmi(): Boolean {
        return false
    }

    override fun isSpeaking(): Boolean {
        return false
    }

    override fun switchVideoTrack(isOn: Boolean) {
    }

    override fun participantID(): Long {
        return 1762253479
    }

    override fun isJustCreated(): Boolean {
        return false
    }

    override fun getParticipantMedia(): IParticipantMedia? {
        return null
    }

    override fun displayName(): String {
        return getCurrentUserName()
    }

    override fun getVideoSource(): IVideoSource? {
        // Null whenever no track is attached.
        return videoTrack?.videoSource()
    }

    override fun getVideoTrack(): IVideoStreamTrack? {
        return videoTrack
    }

    override fun videoLocalMute(): Boolean {
        return false
    }

    override fun audioLocalMute(): Boolean {
        return false
    }

    override fun status(): EParticipantStatus {
        return EParticipantStatus.ACTIVE
    }

    override fun inAudioStreamActivity(): EStreamActivity {
        return EStreamActivity.UNKNOWN
    }

    override fun hasVideo(): Boolean = hasVideoFrame

    override fun isOnhold(): Boolean {
        return false
    }

    override fun isPstn(): Boolean {
        return false
    }

    /**
     * Follows track presence, not hasVideoFrame, so it is true as soon as a track is attached,
     * even before the first frame.
     */
    override fun isVideoOn(): Boolean {
        return videoTrack != null
    }

    override fun didChangeVideoServerMute(): Boolean {
        return true
    }

    override fun getShowGreenFrame(): Boolean {
        return false
    }

    override fun getLocalPreviewStream(): IMediaStream? {
        return null
    }

    override fun getNetworkQuality(): Int {
        return 3
    }

    override fun isRoomExtension(): Boolean {
        return true
    }

    override fun isMe(): Boolean {
        return true
    }

    /**
     * The list does not filter duplicates, so adding the same delegate twice gives two callbacks
     * per update.
     */
    fun addDelegate(delegate: IParticipantDelegate) {
        delegates.add(delegate)
    }

    /**
     * Removes one occurrence only.
     */
    fun removeDelegate(delegate: IParticipantDelegate) {
        delegates.remove(delegate)
    }

    /**
     * Reading this triggers creation of the lazy controller above.
     */
    private val profileController: IMyProfileUiController
        get() = profileControllerLazy.value

    /**
     * Only the first-frame and frame-size callbacks notify delegates, and only the first frame
     * changes state.
     */
    private inner class LocalVideoTrackListener : IVideoStreamTrackDelegate() {
        override fun onReceiveFirstFrame(videoStreamTrack: IVideoStreamTrack?) {
            hasVideoFrame = true
            notifyDelegates()
        }

        /**
         * Pushes an update without changing any state, so delegates re-read the participant at the
         * new size.
         */
        override fun onChangeVideoFrame(videoStreamTrack: IVideoStreamTrack?, width: Int, height: Int) {
            notifyDelegates()
        }

        override fun onVideoTrackClose(trackId: String?) {
        }

        override fun onAddVideoViewport(trackId: String?, viewport: IVideoViewport?) {
        }

        override fun onRemoveVideoViewport(trackId: String?, viewport: IVideoViewport?) {
        }

        /**
         * Runs on the track callback thread and iterates a snapshot of the copy-on-write list, so
         * delegates may change during notification.
         */
        fun notifyDelegates() {
            // Passes the outer participant, not the track, as the updated participant.
            for (delegate in delegates) {
                delegate.onParticipantUpdate(this@LocalVideoParticipant)
            }
        }
    }
}
