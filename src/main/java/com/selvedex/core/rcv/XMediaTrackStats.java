/*
 * Records one sample of statistics for a single media track. It holds the track's identifiers,
 * flags for video and remote, the codec name, and long counters for bytes, frames, loss, delay,
 * fir, pli and nack, plus width, height and a double jitter. All eighteen values go through one
 * constructor and never change afterward. XPeerConnectionStats gathers these objects in a list
 * under a timestamp, and its toString prints each one through this class's toString.
 */
package com.selvedex.core.rcv;

public final class XMediaTrackStats {
    final String msid;

    final String trackId;

    final boolean isVideo;

    final String codec;

    /**
     * Both byte counters are stored for every track, and nothing here decides which of them
     * applies.
     */
    final long bytesRecv;

    final long bytesSent;

    final long speed;

    final long lost;

    final long delay;

    /**
     * The only floating-point field; every other numeric field is a long.
     */
    final double jitter;

    final long fir;

    final long pli;

    final long nack;

    /**
     * width and height are stored for audio tracks too. Nothing here ties them to isVideo.
     */
    final long width;

    final long height;

    final long framesRecv;

    final long framesSent;

    final boolean isRemoteTrack;

    /**
     * Parameters are positional, with long runs of long values. Swapping two of them still
     * compiles, for example passing lost where delay belongs, so the call must follow the field
     * order exactly.
     */
    public XMediaTrackStats(String msid, String trackId, boolean isVideo, String codec,
            long bytesRecv, long bytesSent, long speed, long lost, long delay, double jitter,
            long fir, long pli, long nack, long width, long height, long framesRecv,
            long framesSent, boolean isRemoteTrack) {
        this.msid = msid;
        this.trackId = trackId;
        this.isVideo = isVideo;
        this.codec = codec;
        this.bytesRecv = bytesRecv;
        this.bytesSent = bytesSent;
        this.speed = speed;
        this.lost = lost;
        this.delay = delay;
        this.jitter = jitter;
        this.fir = fir;
        this.pli = pli;
        this.nack = nack;
        this.width = width;
        this.height = height;
        this.framesRecv = framesRecv;
        this.framesSent = framesSent;
        this.isRemoteTrack = isRemoteTrack;
    }

    public String getMsid() {
        return msid;
    }

    public String getTrackId() {
        return trackId;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public String getCodec() {
        return codec;
    }

    public long getBytesRecv() {
        return bytesRecv;
    }

    public long getBytesSent() {
        return bytesSent;
    }

    public long getSpeed() {
        return speed;
    }

    public long getLost() {
        return lost;
    }

    public long getDelay() {
        return delay;
    }

    public double getJitter() {
        return jitter;
    }

    public long getFir() {
        return fir;
    }

    public long getPli() {
        return pli;
    }

    public long getNack() {
        return nack;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    public long getFramesRecv() {
        return framesRecv;
    }

    public long getFramesSent() {
        return framesSent;
    }

    public boolean getIsRemoteTrack() {
        return isRemoteTrack;
    }

    /**
     * Lists all eighteen fields in constructor order. jitter prints in Java's default double form,
     * so 0.5 prints as 0.5 and 0 prints as 0.0.
     */
    @Override
    public String toString() {
        return "XMediaTrackStats{"
                + "msid=" + msid
                + ",trackId=" + trackId
                + ",isVideo=" + isVideo
                + ",codec=" + codec
                + ",bytesRecv=" + bytesRecv
                + ",bytesSent=" + bytesSent
                + ",speed=" + speed
                + ",lost=" + lost
                + ",delay=" + delay
                + ",jitter=" + jitter
                + ",fir=" + fir
                + ",pli=" + pli
                + ",nack=" + nack
                + ",width=" + width
                + ",height=" + height
                + ",framesRecv=" + framesRecv
                + ",framesSent=" + framesSent
                + ",isRemoteTrack=" + isRemoteTrack
                + "}";
    }
}
