/*
 * Wraps a WebRTC PeerConnection behind the IPeerConnection contract and turns its SDP, ICE, stream
 * and data-channel callbacks into calls on an IPeerConnectionDelegate and an optional
 * IPeerConnectionObserver. The constructor builds the native connection from the config's ICE
 * servers. For config types 0 and 1 it also opens a control data channel, which a Timer pings each
 * second so that a silent peer can be detected. Offer and answer creation and description setting
 * pass through SDP helpers that reorder codecs, and the first created description fixes the
 * session id. close() tears down streams, channels and sounds before nulling the connection, after
 * which most methods must not be called.
 */
package com.selvedex.pal.rcv;

import android.media.MediaPlayer;

import com.selvedex.core.rcv.EPowerModeLevel;
import com.selvedex.core.rcv.IAvAudioPlayer;
import com.selvedex.core.rcv.ICreateSdpAsyncResult;
import com.selvedex.core.rcv.IMediaStream;
import com.selvedex.core.rcv.IPeerConnection;
import com.selvedex.core.rcv.IPeerConnectionDelegate;
import com.selvedex.core.rcv.IPeerConnectionObserver;
import com.selvedex.core.rcv.ISetSdpAsyncResult;
import com.selvedex.core.rcv.OfferAnswerConstraints;
import com.selvedex.core.rcv.PeerConnectionIceState;
import com.selvedex.core.rcv.PeerConnectionSdp;
import com.selvedex.core.rcv.PeerConnectionSignalState;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.core.rcv.VideoCodec;
import com.selvedex.core.rcv.XIceCandidate;
import com.selvedex.core.rcv.XIceServer;
import com.selvedex.core.rcv.XPeerConnectionConfig;
import com.selvedex.pal.rcv.media.RcvMediaStream;
import com.selvedex.pal.rcv.utils.RcvMediaConstantUtil;
import com.selvedex.pal.rcv.utils.RcvPalLog;
import com.selvedex.pal.rcv.utils.RcvPeerConectionUtils;
import com.selvedex.pal.rcv.utils.RcvSDPUtils;
import com.selvedex.pal.rcv.utils.RcvVideoEncodingUtils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SessionDescription;
import org.webrtc.VideoTrack;

public final class RcvPeerConnection extends IPeerConnection {
    /**
     * Payload of every heartbeat message on the control channel, encoded with the platform default
     * charset through getBytes().
     */
    private static final String DATA_CHANNEL_DATA = "PING_RCV_MOBILE";
    /**
     * Milliseconds between heartbeat ticks; the first tick runs with no delay.
     */
    private static final long DATA_CHANNEL_SEND_PERIOD = 1000;
    private static final String TAG = "RcvPeerConnection";

    /**
     * Bitrate caps in bits per second, highest first. updateMaxBitrate assigns them from the last
     * encoding backwards. updateMaxSpatialLayer uses index 0 for rooms and sharing, 1 for normal
     * video and 2 for a non-normal power mode.
     */
    private static int[] bitrateLimits = {1300000, 500000, 150000};

    /**
     * Streams given to addLocalStream, in insertion order; close() detaches each native stream
     * from the connection before clearing this list.
     */
    private final List<IMediaStream> mLocalStreams = new ArrayList<>();
    /**
     * Remote wrappers added in onAddStream and removed in onRemoveStream or close(); WebRTC
     * callback threads and callers both touch it without a lock.
     */
    private final List<IMediaStream> mRemoteStreams = new ArrayList<>();

    /**
     * Random UUID returned by getLabel(), so each instance has its own label.
     */
    private final String mIdentifier;

    private final XPeerConnectionConfig peerConnectionConfig;

    private ControlChannelObserver mDataChannelObserver;

    private static final int mDefaultFps = 24;

    private PeerConnection peerConnection;
    /**
     * Native handle read once at construction and reset to 0 in close(), so getNativeConnection()
     * reports 0 after disposal.
     */
    private long nativePeerConnection = 0;

    /**
     * Codec preferred when rewriting created offers and remote descriptions; nothing in this class
     * changes it from H264.
     */
    private VideoCodec mVideoCodec = VideoCodec.H264;
    /**
     * Any level other than NORMAL_MODE lowers the single-encoding main video cap to
     * bitrateLimits[2] in updateMaxSpatialLayer.
     */
    private EPowerModeLevel currentPowerModeLevel;

    private final IPeerConnectionDelegate peerConnectionDelegate;
    /**
     * Native stream of the local stream added with isSharing true; updateMaxSpatialLayer matches
     * sender track ids against its video tracks to give sharing the higher cap and a fixed frame
     * rate.
     */
    private MediaStream sharingStream;
    /**
     * Named data channels opened by setDataChannels, keyed by label; each entry keeps the tag that
     * opened it, so a later call only closes channels with the same tag.
     */
    private Map<String, CommonDataChannel> commonDataChannelMap = new HashMap<>();
    /**
     * Used when the bundle reports isRooms(); chimesPlayer is used otherwise, and playSound stops
     * the previous sound first, so at most one chimesPlayer is alive.
     */
    private IAvAudioPlayer audioPlayer;
    private MediaPlayer chimesPlayer;
    /**
     * Empty until the first successful createOffer or createAnswer extracts an id from its SDP;
     * volatile because a WebRTC callback thread writes it and getRtcSession() reads it.
     */
    private volatile String mSessionId = "";
    /**
     * Optional listener; every call to it is null-checked, so it may be set at any time or left
     * unset.
     */
    private IPeerConnectionObserver peerConnectionObserver;

    /**
     * Builds the native connection at once from the factory, so the factory must be ready; the
     * config's ICE servers and type shape the RTC configuration and decide whether a control
     * channel opens.
     */
    public RcvPeerConnection(final PeerConnectionFactory factory,
                             final IPeerConnectionDelegate delegate,
                             final XPeerConnectionConfig config) {
        peerConnectionDelegate = delegate;
        peerConnectionConfig = config;
        // Generate unique label/id
        mIdentifier = UUID.randomUUID().toString();

        // Create native peer connection
        peerConnection = factory.createPeerConnection(
                createRTCConfiguration(config.getIceServers(), config.getType()),
                new MediaConstraints(),
                new RtcPeerConnectionObserver()
        );
        nativePeerConnection = peerConnection.getNativePeerConnection();
        currentPowerModeLevel = EPowerModeLevel.NORMAL_MODE;

        // Create control data channel
        if (config.getType() == 0 || config.getType() == 1) {
            // Only config types 0 and 1 get the control channel; for other types
            // mDataChannelObserver stays null, so no heartbeat or timeout is reported and close()
            // skips its timer.
            mDataChannelObserver = new ControlChannelObserver(peerConnection.createDataChannel("controlChannel", new DataChannel.Init()), this);
        }
    }

    @Override
    public void createOffer(final OfferAnswerConstraints constraints,
                            final ICreateSdpAsyncResult asyncResult) {
        // Constraints are converted to WebRTC MediaConstraints. The result goes through
        // CreateOfferObserver, which records the session id and reorders codecs before the
        // caller's asyncResult sees the SDP.
        peerConnection.createOffer(new CreateOfferObserver(asyncResult), RcvMediaConstantUtil.createRTCMediaConstraintsFrom(constraints));
    }

    @Override
    public void createAnswer(final OfferAnswerConstraints constraints,
                             final ICreateSdpAsyncResult asyncResult) {
        // Unlike offers, the created answer is passed on without codec reordering; only the
        // session id is captured.
        peerConnection.createAnswer(new CreateAnswerObserver(asyncResult), RcvMediaConstantUtil.
                createRTCMediaConstraintsFrom(constraints));
    }

    @Override
    public void setLocalDescription(final PeerConnectionSdp sdp,
                                    final ISetSdpAsyncResult asyncResult) {
        String desc = sdp.getSdp();
        RcvPalLog.d(TAG, "------ setLocalDescription ------ " + desc);
        // The type string is upper-cased to match the SessionDescription.Type names, so "offer"
        // becomes OFFER; a string matching no constant makes valueOf throw
        // IllegalArgumentException.
        final SessionDescription.Type type =
                SessionDescription.Type.valueOf(sdp.getType().toUpperCase());
        final SessionDescription sessionDescription = new SessionDescription(type, desc);

        peerConnection.setLocalDescription(new RcvSetSdpObserver(asyncResult) {
            @Override
            public void onSetSuccess() {
                super.onSetSuccess();
            }

            @Override
            public void onSetFailure(final String s) {
                super.onSetFailure(s);
                // The base observer reports the failure to the caller first, then the connection
                // observer gets onSdpGenerationError.
                if (null != peerConnectionObserver)
                    peerConnectionObserver.onSdpGenerationError(RcvPeerConnection.this);
            }
        }, sessionDescription);
    }

    @Override
    public String getLocalDescription() {
        // Returns the empty string once close() has nulled the connection.
        return (null != peerConnection) ? peerConnection.getLocalDescription().description : "";
    }

    @Override
    public void setRemoteDescription(final PeerConnectionSdp sdp, ISetSdpAsyncResult asyncResult) {
        String desc = sdp.getSdp();
        String current_video_codec = mVideoCodec.name();

        // The remote SDP is rewritten to prefer mVideoCodec, which is H264 unless changed.
        desc = RcvSDPUtils.preferCodec(sdp.getSdp(), current_video_codec, false);
        // When H264 hardware support or hardware encoding is ruled out, the rewrite is redone from
        // the original SDP with VP8 preferred, replacing the first result rather than building on
        // it.
        if (RcvVideoEncodingUtils.isH264HardwareNotSupportedInCurrentWebRTC() || RcvVideoEncodingUtils.isHwEncodingDisabled()) {
            desc = RcvSDPUtils.preferCodec(sdp.getSdp(), VideoCodec.VP8.name(), false);
        }
        RcvPalLog.d(TAG, "------ setRemoteDescription ------ " + desc);
        final SessionDescription.Type type = SessionDescription.Type.valueOf(sdp
                .getType().toUpperCase());
        peerConnection.setRemoteDescription(new RcvSetSdpObserver(asyncResult) {
            @Override
            public void onSetFailure(String s) {
                // After the caller's asyncResult hears of the failure, the observer is told
                // negotiation failed.
                super.onSetFailure(s);
                // notify sdk negotiation failed
                if (null != peerConnectionObserver) peerConnectionObserver.onNegotianError(RcvPeerConnection.this);

            }
        }, new SessionDescription(type, desc));
    }

    @Override
    public String getRemoteDescription() {
        return (null != peerConnection) ? peerConnection.getRemoteDescription().description : "";
    }

    @Override
    public void close() {
        RcvPalLog.d("rcv_memory", "RcvPeerConnection close()");
        // The observer learns of termination before any resource is released, so it can still
        // query this connection.
        if (null != peerConnectionObserver)
            peerConnectionObserver.onTerminated(this);

        RcvPalLog.d(TAG, "RcvPeerConnection close()");
        // Stops the heartbeat timer so no ping runs against a channel that is disposed along with
        // the connection.
        if (null != mDataChannelObserver) mDataChannelObserver.cancelTimer();

        RcvPalLog.d(TAG, "mLocalStreams.clear();");

        // Each local native stream is detached; wrappers of other IMediaStream types are skipped
        // and just dropped when the list is cleared.
        for (final IMediaStream stream : mLocalStreams) {
            if (null != stream && stream instanceof RcvMediaStream) {
                MediaStream mediaStream = ((RcvMediaStream) stream).getMediaStream();
                peerConnection.removeStream(mediaStream);
            }
        }
        mLocalStreams.clear();

        RcvPalLog.d("rcv_memory", "mRemoteStreams.clear();");
        // Each remote wrapper is closed and reported to the delegate here, the same steps
        // onRemoveStream takes for a single stream.
        for (final IMediaStream stream : mRemoteStreams) {
            if (null != stream && stream instanceof RcvMediaStream) {
                stream.close();
                peerConnectionDelegate.onRemoveStream(this, stream);
            }
        }
        mRemoteStreams.clear();

        // Zeroed before dispose so later calls to getNativeConnection() return 0.
        nativePeerConnection = 0;
        RcvPalLog.d(TAG, "peerConnection.dispose();");
        peerConnection.dispose();

        RcvPalLog.d(TAG, "stopPlaySound();");
        stopPlaySound();

        RcvPalLog.d(TAG, "peerConnection = null");
        // From here on, methods that use peerConnection without a check must not be called, for
        // example createOffer, addIce and getSignalState; the description getters and both update
        // methods check for null.
        peerConnection = null;

        RcvPalLog.d(TAG, "RcvPeerConnection close end ---- ");

    }

    @Override
    public void addIce(XIceCandidate candidate) {
        // Fields are mapped in the WebRTC constructor order: sdpMid, m-line index, then the
        // candidate SDP.
        IceCandidate rtcIceCandidate = new IceCandidate(candidate.getSdpMid(), candidate.getSdpMLineIndex(), candidate.getSdp());
        peerConnection.addIceCandidate(rtcIceCandidate);
    }

    @Override
    public void completeIce() {
        RcvPalLog.d(TAG, "completeIce");
    }

    @Override
    public void addLocalStream(final IMediaStream stream, boolean isSharing) {
        // The wrapper is recorded even when it is not an RcvMediaStream or has no native stream,
        // so it still shows in localStreams() and the delegate is notified.
        mLocalStreams.add(stream);
        RcvPalLog.d(TAG, "addLocalStream " + stream);

        if (stream instanceof RcvMediaStream) {
            RcvMediaStream rcvMediaStream = (RcvMediaStream) stream;
            // The sharing marker is set before the null check, so a sharing wrapper without a
            // native stream leaves sharingStream null.
            if (isSharing) {
                sharingStream = rcvMediaStream.getMediaStream();
            }
            if (null != rcvMediaStream.getMediaStream()) {
                peerConnection.addStream(rcvMediaStream.getMediaStream());
            }
        }

        peerConnectionDelegate.onAddLocalStream(this, stream);
    }

    @Override
    public void removeLocalStream(IMediaStream stream) {
        // Removal uses the wrapper's equals; an unknown stream leaves the list unchanged, but the
        // delegate is still notified.
        mLocalStreams.remove(stream);

        if (stream instanceof RcvMediaStream) {
            RcvMediaStream rcvMediaStream = (RcvMediaStream) stream;
            // Clearing the marker makes later updateMaxSpatialLayer passes treat every video
            // sender as main video.
            if (sharingStream != null && rcvMediaStream.getMediaStream() == sharingStream) {
                RcvPalLog.d(TAG, "sharing stream removed");
                sharingStream = null;
            }
            peerConnection.removeStream(rcvMediaStream.getMediaStream());
        }

        peerConnectionDelegate.onRemoveLocalStream(this, stream);
    }

    @Override
    public ArrayList<IMediaStream> localStreams() {
        // Returns the backing list itself, not a copy; the cast holds because the field is created
        // as an ArrayList, and a caller's changes alter this connection's bookkeeping.
        return (ArrayList<IMediaStream>) mLocalStreams;
    }

    @Override
    public ArrayList<IMediaStream> remoteStreams() {
        return (ArrayList<IMediaStream>) mRemoteStreams;
    }

    @Override
    public String getLabel() {
        return mIdentifier;
    }

    @Override
    public PeerConnectionSignalState getSignalState() {
        // Converts the native signaling state to the core enum; it needs a connection that is not
        // closed.
        return RcvPeerConectionUtils.convertSignalState(peerConnection.signalingState());
    }

    @Override
    public PeerConnectionIceState getIceState() {
        return RcvPeerConectionUtils.convertIceState(peerConnection.iceConnectionState());
    }

    @Override
    public XPeerConnectionConfig getConfig() {
        return peerConnectionConfig;
    }

    @Override
    public String getRtcSession() {
        return mSessionId;
    }

    @Override
    public void beginGetStats() {

    }

    @Override
    public long getNativeConnection() {
        return nativePeerConnection;
    }

    @Override
    public void playSound(String audioPath, boolean looping) {
        // Any sound already playing is stopped first, so a new call replaces it rather than
        // overlapping it.
        stopPlaySound();

        RcvPalBundleImpl rcvPalBundle = (RcvPalBundleImpl) RcvPalInternal.getPalBundle();
        // Rooms builds use the bundle's audio player, which gets 1 as its second argument; only
        // the MediaPlayer path uses the looping flag.
        if (rcvPalBundle.isRooms()) {
            audioPlayer = rcvPalBundle.createAvAudioPlayer();
            audioPlayer.play(audioPath, 1);
        } else {
            try {
                // prepare() is synchronous, so this blocks until the file at audioPath is ready;
                // an IOException from setDataSource or prepare is only printed and no sound plays.
                chimesPlayer = new MediaPlayer();
                chimesPlayer.setDataSource(audioPath);
                chimesPlayer.setLooping(looping);
                chimesPlayer.prepare();
                chimesPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopPlaySound() {
        RcvPalBundleImpl rcvPalBundle = (RcvPalBundleImpl) RcvPalInternal.getPalBundle();
        // The branch follows isRooms() at stop time, which matches the branch playSound took as
        // long as that flag stays the same between calls.
        if (rcvPalBundle.isRooms()) {
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
        } else {
            if (chimesPlayer != null) {
                chimesPlayer.stop();
                // The MediaPlayer is released and dropped, so a second stop does nothing.
                chimesPlayer.release();
                chimesPlayer = null;
            }
        }
    }

    @Override
    public void updateMaxBitrate() {
        RcvPalLog.d(TAG, "updateMaxBitrate => ");

        // Config type 1 never gets these caps, and a closed connection is skipped too.
        if (peerConnectionConfig.getType() == 1) return;
        if (null == peerConnection) return;

        List<RtpSender> senders = peerConnection.getSenders();
        // Audio senders are skipped; a sender without a track is treated like video and still gets
        // caps.
        for (RtpSender sender : senders) {

            MediaStreamTrack track = sender.track();
            if (track != null) {
                String trackType = track.kind();
                if ("audio".equals(trackType)) {
                    continue;
                }
            }

            RtpParameters parameters = sender.getParameters();
            List<RtpParameters.Encoding> encodings = parameters.encodings;
            int size = encodings.size();
            // Encodings are walked from last to first. With three encodings, index 2 gets
            // 1,300,000, index 1 gets 500,000 and index 0 gets 150,000 bps; with one encoding,
            // that encoding gets 1,300,000.
            for (int i = 0; i < size; i++) {
                RtpParameters.Encoding encoding = encodings.get(size - 1 - i);
                encoding.maxBitrateBps = bitrateLimits[i];
            }
            // The edited encodings only take effect once written back with setParameters.
            sender.setParameters(parameters);
        }
    }

    @Override
    public void setMaxSpatialLayer(int maxLayers) {
        RcvPalLog.d(TAG, "setMaxSpatialLayer => ");

        // Repeating the current value is ignored, so senders are only reconfigured when the layer
        // count changes.
        if (mMaxSpLayer == maxLayers) return;
        mMaxSpLayer = maxLayers;

        updateMaxSpatialLayer();
    }

    @Override
    public void updateMaxSpatialLayer() {
        RcvPalLog.d(TAG, "updateMaxSpatialLayer => ");
        // Only config type 0 applies layers; senders of other types keep their encodings
        // unchanged.
        if (peerConnectionConfig.getType() != 0) return;
        if (null == peerConnection) return;

        final RcvPalBundleImpl palRooms = (RcvPalBundleImpl) RcvPalInternal.getPalBundle();
        // Read once into a local so every sender in this pass uses the same count, even if
        // setMaxSpatialLayer changes the volatile field meanwhile.
        final int spatialLayer = mMaxSpLayer;
        List<RtpSender> senders = peerConnection.getSenders();
        for (RtpSender sender : senders) {

            MediaStreamTrack track = sender.track();
            if (track != null) {
                String trackType = track.kind();
                if ("audio".equals(trackType)) {
                    continue;
                }
            }

            // A sender counts as sharing when its track id equals the id of any video track in the
            // sharing stream.
            MediaStream currentSharingStream = sharingStream;
            // find the sender track is the same as above local sharing stream
            boolean isSharingSender = false;
            if (null != currentSharingStream && !currentSharingStream.videoTracks.isEmpty()) {
                RcvPalLog.d(TAG, "sharing stream is not empty");
                for (VideoTrack videoTrack : sharingStream.videoTracks) {
                    // track can be null here because null tracks are not skipped above, so it is
                    // checked before the comparison.
                    if (track != null && videoTrack.id().equals(track.id())) {
                        RcvPalLog.d(TAG, "set isSharingSender true");
                        isSharingSender = true;
                        break;
                    }
                }
            }
            RtpParameters parameters = sender.getParameters();
            List<RtpParameters.Encoding> encodings = parameters.encodings;
            boolean isSimulcast = encodings.size() > 1;
            for (int idx = 0; idx < encodings.size(); idx++) {
                RtpParameters.Encoding encoding = encodings.get(idx);
                // Encodings below the layer count stay active and the rest are disabled; with
                // mMaxSpLayer 2 and three encodings, indices 0 and 1 send and index 2 stops.
                encoding.active = idx < spatialLayer;
                // Bitrate caps are set here only for a single-encoding sender; simulcast encodings
                // keep whatever caps they already have.
                if (1 == encodings.size()) {
                    RcvPalLog.d(TAG, "set max bitrate for " + (isSharingSender ? "sharing stream" : "main video stream"));
                    // Rooms pins both min and max to 1,300,000 bps. Otherwise the cap is 500,000,
                    // or 150,000 in a non-normal power mode, and a sharing sender gets 1,300,000
                    // whatever the power mode.
                    if (palRooms.isRooms()) {
                        encoding.maxBitrateBps = bitrateLimits[0];
                        encoding.minBitrateBps = bitrateLimits[0];
                    } else {
                        int targetBitRange = bitrateLimits[1];
                        if (currentPowerModeLevel != EPowerModeLevel.NORMAL_MODE) {
                            targetBitRange = bitrateLimits[2];
                        }
                        if (isSharingSender) {
                            targetBitRange = bitrateLimits[0];
                        }
                        encoding.maxBitrateBps = targetBitRange;
                    }
                }
                // Every encoding starts at 24 fps; only non-sharing senders outside rooms are then
                // adjusted per layer.
                encoding.maxFramerate = mDefaultFps;

                if (!isSharingSender && !palRooms.isRooms())
                    encoding.maxFramerate = getFrameRateByLayer(isSimulcast, idx);
            }

            sender.setParameters(parameters);
        }
    }

    @Override
    public void setObserver(IPeerConnectionObserver pcObserver) {
        this.peerConnectionObserver = pcObserver;
    }

    @Override
    public IPeerConnectionObserver getObserver() {
        return peerConnectionObserver;
    }

    @Override
    public void setDataChannels(final HashSet<String> dataChannelStr, final int tag) {
        RcvPalLog.d(TAG, "CommonChannel setDataChannels " + dataChannelStr + ", tag = " + tag);
        // Starts as every open label; each requested label is struck off, so the labels left are
        // open channels this call did not ask for.
        Set<String> keySet = new HashSet<>();
        keySet.addAll(commonDataChannelMap.keySet());

        for (String channel : dataChannelStr) {
            if (keySet.contains(channel)) keySet.remove(channel);
            // A label that is already open is kept as it is, even if its stored tag differs from
            // this call's tag.
            if (commonDataChannelMap.containsKey(channel)) continue;

            commonDataChannelMap.put(channel, openDataChannel(channel, tag));
        }

        // Leftover channels are closed and forgotten only when they share this tag, so each tag
        // manages its own set. With a (tag 1) and b (tag 2) open and a call for c with tag 1, c
        // opens, a closes and b stays.
        for (String channel : keySet) {
            if (commonDataChannelMap.get(channel).tag == tag) {
                // A channel whose observer already saw CLOSED has been disposed, so it is only
                // removed from the map, not closed again.
                if (!commonDataChannelMap.get(channel).disposed) commonDataChannelMap.get(channel).dataChannel.close();
                commonDataChannelMap.remove(channel);
            }
        }

    }

    @Override
    public void sendData(final String dataChannelStr, final String data) {
        // Data for a label missing from the map is dropped without notice.
        if (commonDataChannelMap.containsKey(dataChannelStr)) {
            RcvPalLog.d(TAG, "annotation/cc channel sendData " + dataChannelStr + ", payload = " + data);

            commonDataChannelMap.get(dataChannelStr).sendMessage(data);
        }
    }

    /**
     * Number of encodings, counted from index 0, that updateMaxSpatialLayer leaves active;
     * defaults to 3 and is volatile so other threads see the value setMaxSpatialLayer writes.
     */
    private volatile int mMaxSpLayer = 3;

    private int mLastDataChannelRecv = -1;

    /**
     * Layer 0 of a simulcast sender drops to 12 fps when the half-frame option is on; every other
     * case returns 24. A three-encoding sender with the option on gets 12, 24 and 24.
     */
    private int getFrameRateByLayer(boolean isSimulcast, int playerIdx) {
        boolean enableLayer = RcvVideoEncodingUtils.isHalfFrameQ1Enable();
        if (isSimulcast && enableLayer) {
            if (playerIdx == 0) return 12;
        }
        return 24;
    }

    private PeerConnection.RTCConfiguration createRTCConfiguration(List<XIceServer> iceServers, int type) {
        // Every URL of every XIceServer becomes its own entry with that server's username and
        // credential, so one server with two URLs gives two entries.
        List<PeerConnection.IceServer> convIceServers = new ArrayList<>(iceServers.size());
        for (XIceServer server : iceServers) {
            for (String url : server.getUrls()) {
                PeerConnection.IceServer iceServer = PeerConnection.IceServer.builder(url)
                        .setUsername(server.getUsername())
                        .setPassword(server.getCredential())
                        .createIceServer();
                convIceServers.add(iceServer);
            }
        }

        // With no configured servers, a single public STUN server is added so gathering still has
        // a server to query.
        if (convIceServers.isEmpty()) {
            convIceServers.add(PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer());
        }
        PeerConnection.RTCConfiguration rtcConfiguration = new PeerConnection.RTCConfiguration(convIceServers);
        rtcConfiguration.iceTransportsType = PeerConnection.IceTransportsType.ALL;
        rtcConfiguration.bundlePolicy = PeerConnection.BundlePolicy.BALANCED;
        rtcConfiguration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        // Asks WebRTC to pre-gather a pool of two ICE candidates ahead of setting a local
        // description.
        rtcConfiguration.iceCandidatePoolSize = 2;
        // Config type 1 gathers candidates once; every other type keeps gathering as the network
        // changes.
        if (type != 1) {
            rtcConfiguration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        }else {
            rtcConfiguration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_ONCE;
        }
        return rtcConfiguration;
    }

    /**
     * Runs on the heartbeat timer thread through isTimedOut, not on a WebRTC callback thread.
     */
    public void triggerDataChannelTimeout(){
        if (null != peerConnectionDelegate)
            peerConnectionDelegate.onDatachannelTimeout(RcvPeerConnection.this);
    }

    //#region Control Channel
    private class ControlChannelObserver implements DataChannel.Observer {

        /**
         * Silence threshold for the control channel. Opening the channel and any received message
         * record activity, and isTimedOut compares that time with this 12,000 ms limit on each
         * one-second tick.
         */
        private final int timeoutMs = 12000;

        /**
         * One timer thread per control channel; cancelTimer nulls it, so cancelling twice does no
         * harm.
         */
        private Timer timer = new Timer();

        private DataChannel dataChannel;
        /**
         * -1 until the channel opens, which keeps isTimedOut from firing before any activity.
         */
        private long lastActivityTime = -1;

        private RcvPeerConnection owner = null;

        /**
         * Create a heartbeat
         *
         * @param channel The data channel to be monitored
         */
        ControlChannelObserver(DataChannel channel, RcvPeerConnection connection) {
            RcvPalLog.d(TAG, String.format("Data channel %d: register observer %s", channel.hashCode(), channel.label()));
            dataChannel = channel;
            owner = connection;
            channel.registerObserver(this);
            // Runs with no initial delay at a fixed DATA_CHANNEL_SEND_PERIOD; the task skips ticks
            // until the channel is OPEN.
            timer.schedule(new PingDataChannelTask(channel, this), 0, DATA_CHANNEL_SEND_PERIOD);
        }

        private void releaseChannel() {
            if (null == dataChannel) {
                RcvPalLog.d(TAG, String.format("Data channel no need unregister observer"));
                return;
            }

            RcvPalLog.d(TAG, String.format("Data channel %d: unregister observer", dataChannel.hashCode()));
            // The observer is unregistered first so it gets no events from the closing channel;
            // the timer is then stopped and the channel closed, disposed and dropped.
            dataChannel.unregisterObserver();
            cancelTimer();
            dataChannel.close();
            dataChannel.dispose();
            dataChannel = null;
        }

        private void cancelTimer() {
            RcvPalLog.d(TAG, "Data channel cancel timer" + timer);
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
        }

        @Override
        public synchronized void onStateChange() {
            // Together with synchronized, this check makes any event after releaseChannel a no-op.
            if (null == dataChannel) {
                return;
            }

            RcvPalLog.d(TAG, String.format("Data channel %d: changed state to %s", dataChannel.hashCode(), dataChannel.state().name()));
            if (DataChannel.State.CLOSED == dataChannel.state()) {
                releaseChannel();
            } else if (DataChannel.State.OPEN == dataChannel.state()) {
                // Opening counts as activity, which arms the timeout check from this moment.
                lastActivityTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            // Any incoming message refreshes the activity time; its content is not read.
            lastActivityTime = System.currentTimeMillis();
        }

        @Override
        public void onBufferedAmountChange(long l) {

        }

        public boolean isTimedOut() {
            // Nothing can time out before the channel has opened.
            if (lastActivityTime < 0) return false;

            // With last activity at t, a tick at t + 12,001 ms fires the timeout. The time is then
            // reset to now, so the next report needs another 12 s of silence rather than firing on
            // every tick.
            if (System.currentTimeMillis() - lastActivityTime > timeoutMs) {
                lastActivityTime = System.currentTimeMillis();
                if (null != owner) owner.triggerDataChannelTimeout();

                return true;
            }
            return false;
        }
    }

    private class PingDataChannelTask extends TimerTask {

        private DataChannel channel;
        private ControlChannelObserver channelObserver;

        /**
         * Built on the first OPEN tick and reused for every later ping.
         */
        private DataChannel.Buffer pingBuffer;

        PingDataChannelTask(DataChannel channel, ControlChannelObserver observer) {
            this.channel = channel;
            channelObserver = observer;
        }

        @Override
        public void run() {
            if (DataChannel.State.OPEN == channel.state()) {
                // A tick that reports a timeout sends no ping.
                if (channelObserver.isTimedOut()) return;

                // The buffer is rewound to position zero on every tick, including the first since
                // put leaves it at the end, so each send carries the full payload.
                if (null == pingBuffer) {
                    ByteBuffer buffer = ByteBuffer.allocate(DATA_CHANNEL_DATA.getBytes().length);
                    buffer.put(DATA_CHANNEL_DATA.getBytes());
                    pingBuffer = new DataChannel.Buffer(buffer, true);
                }
                ((Buffer) pingBuffer.data).rewind();
                if (!channel.send(pingBuffer)) {
                    RcvPalLog.d(TAG, String.format("Data channel %d: data has not been sent", channel.hashCode()));
                } else {
                    RcvPalLog.d(TAG, String.format("Data channel %d: data has been sent", channel.hashCode()));
                }
            }
        }
    }

    //#endregion

    /*
     * RCV Observer classes
     */

    private class RtcPeerConnectionObserver implements PeerConnection.Observer {

        /**
         * State changes go to the delegate and, when set, to the observer; remote stream arrival
         * and removal below keep mRemoteStreams in step with the connection.
         */
        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            RcvPalLog.d(TAG, "onSignalingChange -> " + signalingState);

            peerConnectionDelegate.onSignalingChange(RcvPeerConnection.this, RcvPeerConectionUtils.convertSignalState(signalingState));
            if (null != peerConnectionObserver)
                peerConnectionObserver.onChangeSignalingState(RcvPeerConectionUtils.convertSignalState(signalingState));
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            RcvPalLog.d(TAG, "onIceConnectionChange -> " + iceConnectionState);
            peerConnectionDelegate.onIceChange(RcvPeerConnection.this, RcvPeerConectionUtils.convertIceState(iceConnectionState));
            if (null != peerConnectionObserver)
                peerConnectionObserver.onChangeIceConnectionState(RcvPeerConectionUtils.convertIceState(iceConnectionState));
        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {
            RcvPalLog.d(TAG, "onIceConnectionReceivingChange -> " + b);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            // The delegate only hears of gathering completion, while the observer receives every
            // gathering state.
            if (iceGatheringState == PeerConnection.IceGatheringState.COMPLETE) {
                peerConnectionDelegate.onIceCompleted(RcvPeerConnection.this);
            }
            if (null != peerConnectionObserver)
                peerConnectionObserver.onChangeIceGatheringState(RcvPeerConectionUtils.convertGatheringState(iceGatheringState));
        }

        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            // Each gathered local candidate is passed on at once; XIceCandidate takes sdpMid,
            // candidate SDP, then m-line index, unlike the IceCandidate order in addIce.
            peerConnectionDelegate.onIceReady(RcvPeerConnection.this,
                    new XIceCandidate(iceCandidate.sdpMid, iceCandidate.sdp,
                            iceCandidate.sdpMLineIndex));
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
            RcvPalLog.d(TAG, "onIceCandidatesRemoved");
        }

        @Override
        public void onSelectedCandidatePairChanged(CandidatePairChangeEvent candidatePairChangeEvent) {
            if (null != peerConnectionObserver) {
                // Only the SDP of the new pair's local candidate is forwarded.
                peerConnectionObserver.onSelectedCandidatePairChanged(candidatePairChangeEvent.local.sdp);
            }
        }

        @Override
        public void onAddStream(MediaStream mediaStream) {
            // A stream with more than one audio track or more than one video track is logged as an
            // error and not tracked.
            if (mediaStream.audioTracks.size() > 1 || mediaStream.videoTracks.size() > 1) {
                RcvPalLog.e(TAG, "onAddStream error");
                return;
            }

            // A stream with no tracks is ignored without a log; one with a single audio or a
            // single video track is wrapped, stored and announced.
            if ((mediaStream.audioTracks.size() == 1 || mediaStream.videoTracks.size() == 1)) {
                final RcvMediaStream stream = new RcvMediaStream(mediaStream);
                mRemoteStreams.add(stream);
                peerConnectionDelegate.onAddStream(RcvPeerConnection.this, stream);
            }
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            String streamId = mediaStream.getId();

            IMediaStream stream = null;
            // The wrapper is found by comparing its label with the native stream id; an unknown id
            // changes nothing.
            for (IMediaStream s : mRemoteStreams) {
                if (s.getLabel().equals(streamId)) {
                    stream = s;
                    break;
                }
            }
            if (null != stream) {
                mRemoteStreams.remove(stream);

                // The delegate is told before the wrapper is closed, so the stream is still open
                // during the callback.
                peerConnectionDelegate.onRemoveStream(RcvPeerConnection.this, stream);
                stream.close();
            }
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {

        }

        @Override
        public void onRenegotiationNeeded() {
            RcvPalLog.d(TAG, "onRenegotiationNeeded");
            peerConnectionDelegate.onRenegotiationNeeded(RcvPeerConnection.this);
        }

        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            RcvPalLog.d(TAG, "onAddTrack");
        }
    }

    private class CreateOfferObserver extends RcvCreateSdpObserver {

        CreateOfferObserver(ICreateSdpAsyncResult asyncResult) {
            super(asyncResult);
        }

        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
            // Only the first created description sets the session id; later offers or answers keep
            // it.
            if (mSessionId.isEmpty()) {
                mSessionId = RcvPeerConectionUtils.extractSessionId(sessionDescription.description);
            }
            // The offer is rebuilt with mVideoCodec preferred before the base observer hands it
            // on, so the caller receives the reordered SDP.
            String desc = RcvSDPUtils.preferCodec(sessionDescription.description, mVideoCodec.name(), false);
            sessionDescription = new SessionDescription(sessionDescription.type, desc);
            super.onCreateSuccess(sessionDescription);
        }

        @Override
        public void onSetFailure(final String s) {
            super.onSetFailure(s);
            // After the base class handles the failure, the observer is told negotiation failed.
            if (null != peerConnectionObserver) peerConnectionObserver.onNegotianError(RcvPeerConnection.this);

        }
    }

    private class CreateAnswerObserver extends RcvCreateSdpObserver {

        public CreateAnswerObserver(ICreateSdpAsyncResult asyncResult) {
            super(asyncResult);
        }

        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
            if (mSessionId.isEmpty()) {
                mSessionId = RcvPeerConectionUtils.extractSessionId(sessionDescription.description);
            }
            super.onCreateSuccess(sessionDescription);
        }

        @Override
        public void onSetFailure(final String s) {
            super.onSetFailure(s);
            if (null != peerConnectionObserver)
                peerConnectionObserver.onNegotianError(RcvPeerConnection.this);
        }
    }

    /**
     * Each channel is created with default init options and gets its own CommonChannelObserver
     * bound to the returned record.
     */
    private CommonDataChannel openDataChannel(String label, int tag) {
        RcvPalLog.d(TAG, "CommonDataChannel openDataChannel " + label);
        CommonDataChannel commonDataChannel = new CommonDataChannel();
        commonDataChannel.tag = tag;
        commonDataChannel.dataChannel = peerConnection.createDataChannel(label, new DataChannel.Init());
        commonDataChannel.dataChannel.registerObserver(new CommonChannelObserver(commonDataChannel));
        return commonDataChannel;
    }

    private class CommonDataChannel {
        public DataChannel dataChannel;
        public int tag;
        /**
         * Set once the observer sees CLOSED and disposes the channel; setDataChannels reads it so
         * a disposed channel is not closed again.
         */
        public volatile boolean disposed;

        public void sendMessage(String data) {
            RcvPalLog.d(TAG, "CommonDataChannel send " + data);
            // Bytes come from getBytes() with the platform default charset, and the buffer is
            // rewound after filling so the send starts at zero; the send result is only logged.
            ByteBuffer buffer = ByteBuffer.allocate(data.getBytes().length);
            buffer.put(data.getBytes());
            DataChannel.Buffer dataBuffer = new DataChannel.Buffer(buffer, true);
            ((Buffer) dataBuffer.data).rewind();
            if (!dataChannel.send(dataBuffer)) {
                RcvPalLog.d(TAG, String.format("Data channel %d: data has not been sent", dataChannel.hashCode()));
            } else {
                RcvPalLog.d(TAG, String.format("Data channel %d: data has been sent", dataChannel.hashCode()));
            }
        }
    }

    private class CommonChannelObserver implements DataChannel.Observer {

        private CommonDataChannel commonChannel;

        public CommonChannelObserver(CommonDataChannel channel) {
            commonChannel = channel;
        }

        @Override
        public void onStateChange() {
            RcvPalLog.d(TAG, "Annotation/CC onStateChange " + commonChannel.dataChannel.state());
            // Every state change is reported, so the delegate gets false for every state other
            // than OPEN.
            boolean isOpen = (commonChannel.dataChannel.state() == DataChannel.State.OPEN);
            peerConnectionDelegate.onChangeDatachannelState(RcvPeerConnection.this, commonChannel.dataChannel.label(), isOpen);
            // On CLOSED the channel is unregistered, marked disposed and disposed, but it stays in
            // commonDataChannelMap until setDataChannels drops its label.
            if (commonChannel.dataChannel.state() == DataChannel.State.CLOSED) {
                commonChannel.dataChannel.unregisterObserver();
                commonChannel.disposed = true;
                commonChannel.dataChannel.dispose();
            }
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            // Copies the bytes from the buffer's current position to its limit and forwards them
            // with the channel label and the tag that opened it.
            int receiveSize = buffer.data.remaining();
            byte[] byteChars = new byte[receiveSize];
            buffer.data.get(byteChars, 0, receiveSize);
            peerConnectionDelegate.onRecvData(RcvPeerConnection.this, commonChannel.dataChannel.label(), commonChannel.tag, byteChars);
        }

        @Override
        public void onBufferedAmountChange(long l) {

        }
    }
}
