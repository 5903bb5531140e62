/* Stand-in for the native core (see StandIn): a participant: name, id, mutes (and whether the host lets it unmute), role, phone-only, sharing, on hold or reconnecting, speaking. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class Participant extends com.selvedex.core.rcv.IParticipant {
    final long pid;
    final String name;
    final boolean me;
    boolean audioMute;
    boolean videoMute;
    boolean moderator;
    boolean host; // the meeting's host: the room, unless the meeting waited for its host (who then joins)
    boolean allowUnmuteAudio = true; // false while the host's mute-all blocks unmuting
    boolean allowUnmuteVideo = true;
    boolean pstn;
    boolean sharing;
    boolean onHold;
    boolean reconnecting; // its media reconnecting
    boolean speaking; // speaking now
    long spoke; // when it last spoke (the meeting's count of speech; 0: never)

    Participant(long pid, String name, boolean me) {
        this.pid = pid;
        this.name = name;
        this.me = me;
        this.host = me;
    }

    @Override public IVideo getVideo() { return null; }
    @Override public IVideoSource getVideoSource() { return null; }
    @Override public String displayName() { return name; }
    @Override public EParticipantStatus status() { return null; }
    @Override public IMediaStream getMediaStream() { return null; }
    @Override public void switchVideoTrack(boolean open) {  }
    @Override public boolean forwardStreamPaused() { return false; }
    @Override public IMediaStream getLocalPreviewStream() { return null; }
    @Override public IVideoStreamTrack getVideoTrack() { return null; }
    @Override public boolean hasVideo() { return false; }
    @Override public boolean isVideoOn() { return false; }
    @Override public boolean hasActiveVideo() { return false; }
    @Override public boolean videoLocalMute() { return videoMute; }
    @Override public boolean audioLocalMute() { return audioMute; }
    @Override public boolean videoServerMute() { return false; }
    @Override public boolean audioServerMute() { return false; }
    @Override public boolean isAllowUmuteAudio() { return allowUnmuteAudio; }
    @Override public boolean isAllowUmuteVideo() { return allowUnmuteVideo; }
    @Override public boolean isMe() { return me; }
    @Override public boolean isRoomExtension() { return false; }
    @Override public boolean isPstn() { return pstn; }
    @Override public boolean isOnhold() { return onHold; }
    @Override public boolean isDeleted() { return false; }
    @Override public String getId() { return String.valueOf(pid); }
    @Override public long getModelId() { return pid; }
    @Override public String getPid() { return String.valueOf(pid); }
    @Override public boolean isHost() { return host; }
    @Override public boolean isModerator() { return host || moderator; }
    @Override public boolean isTemporaryModerator() { return false; }
    @Override public IParticipantMedia getParticipantMedia() { return null; }
    @Override public String getHeadshotUrl() { return ""; } // no headshot
    @Override public String getHeadshotUrlWithSize(int size) { return ""; }
    @Override public String getInitialsAvatarName() { return initials(name); }
    @Override public long getHeadshotColor() { return 0; }
    @Override public boolean isScreenSharing() { return sharing; }
    @Override public boolean isSpeaking() { return speaking; }
    @Override public boolean isJustCreated() { return false; }
    @Override public boolean isWaitingRoomUmi() { return false; }
    @Override public void setWaitingRoomUmi(boolean aUmi) {  }
    @Override public boolean isWaitingRoomUmiBeforeBR() { return false; }
    @Override public void setWaitingRoomUmiBeforeBR(boolean aUmi) {  }
    @Override public boolean getShowGreenFrame() { return false; }
    @Override public boolean hasStartedCallMe() { return false; }
    @Override public EStreamActivity inAudioStreamActivity() { return EStreamActivity.ACTIVE; } // everyone here joined with audio
    @Override public long participantID() { return pid; }
    @Override public boolean hasNonPstnSession() { return !pstn; }
    @Override public boolean isOnlyPstnSession() { return pstn; }
    @Override public boolean getMediaReconnection() { return reconnecting; }
    @Override public int getNetworkQuality() { return 0; }
    @Override public ENqiStatus getNqiStatus() { return null; }
    @Override public boolean isPinned() { return false; }
    @Override public String getRcAccountId() { return null; }
    @Override public boolean didChangeServerMute() { return false; }
    @Override public boolean didChangeVideoServerMute() { return false; }
    @Override public int getActiveDeviceCount() { return 0; }

    /** The first letters of the first and last words of a name ("Ann Lee" gives "AL"). */
    static String initials(String name) {
        String[] w = name == null ? new String[0] : name.trim().split("\\s+");
        if (w.length == 0 || w[0].isEmpty()) return "";
        return (w[0].substring(0, 1) + (w.length > 1 ? w[w.length - 1].substring(0, 1) : "")).toUpperCase();
    }
}
