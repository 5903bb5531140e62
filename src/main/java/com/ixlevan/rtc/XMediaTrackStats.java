/*
 * Records one track's counters as a value object, all set once by the constructor. It holds
 * identity strings and flags, byte, loss and delay counts, jitter, video figures and frame counts.
 * Unlike SenderStats, every counter is a long and jitter is a double. Received and sent counts
 * live in the same record, with mIsVideo and mIsRemoteTrack marking the kind and side of the
 * track. toString lists every field for logging.
 */
package com.ixlevan.rtc;

public final class XMediaTrackStats {
    final String mMsid;
    final String mTrackId;
    /**
     * Width, height and frame fields exist even when mIsVideo is false; nothing forces them to
     * zero, so they hold whatever the caller passed.
     */
    final boolean mIsVideo;
    final String mCodec;

    /**
     * The constructor accepts both byte directions whatever mIsRemoteTrack says, so no rule here
     * keeps one of them at zero.
     */
    final long mBytesRecv;
    final long mBytesSent;
    final long mSpeed;
    final long mLost;
    final long mDelay;
    /**
     * This is the only floating-point counter, so toString prints it in Double form, for example
     * 2.0 rather than 2.
     */
    final double mJitter;

    final long mFir;
    final long mPli;
    final long mNack;
    /**
     * The dimensions are long and unchecked, so zero or negative values pass through.
     */
    final long mWidth;
    final long mHeight;
    final long mFramesRecv;
    final long mFramesSent;

    final boolean mIsRemoteTrack;

    /**
     * The constructor takes eighteen parameters with long runs of the same type, bytesRecv through
     * delay and fir through framesSent, so a transposed argument compiles silently. For example,
     * swapping width and height for a 1280x720 stream stores mWidth 720 and mHeight 1280 with no
     * error.
     */
    public XMediaTrackStats(String msid, String trackId, boolean isVideo, String codec,
                            long bytesRecv, long bytesSent, long speed, long lost, long delay, double jitter,
                            long fir, long pli, long nack, long width, long height,
                            long framesRecv, long framesSent, boolean isRemoteTrack) {
        this.mMsid = msid;
        this.mTrackId = trackId;
        this.mIsVideo = isVideo;
        this.mCodec = codec;
        this.mBytesRecv = bytesRecv;
        this.mBytesSent = bytesSent;
        this.mSpeed = speed;
        this.mLost = lost;
        this.mDelay = delay;
        this.mJitter = jitter;
        this.mFir = fir;
        this.mPli = pli;
        this.mNack = nack;
        this.mWidth = width;
        this.mHeight = height;
        this.mFramesRecv = framesRecv;
        this.mFramesSent = framesSent;
        this.mIsRemoteTrack = isRemoteTrack;
    }

    public String getMsid() {
        return mMsid;
    }

    public String getTrackId() {
        return mTrackId;
    }

    public boolean getIsVideo() {
        return mIsVideo;
    }

    public String getCodec() {
        return mCodec;
    }

    public long getBytesRecv() {
        return mBytesRecv;
    }

    public long getBytesSent() {
        return mBytesSent;
    }

    public long getSpeed() {
        return mSpeed;
    }

    public long getLost() {
        return mLost;
    }

    public long getDelay() {
        return mDelay;
    }

    public double getJitter() {
        return mJitter;
    }

    public long getFir() {
        return mFir;
    }

    public long getPli() {
        return mPli;
    }

    public long getNack() {
        return mNack;
    }

    public long getWidth() {
        return mWidth;
    }

    public long getHeight() {
        return mHeight;
    }

    public long getFramesRecv() {
        return mFramesRecv;
    }

    public long getFramesSent() {
        return mFramesSent;
    }

    public boolean getIsRemoteTrack() {
        return mIsRemoteTrack;
    }

    @Override
    public String toString(){
        // Output starts XMediaTrackStats{mMsid=...,mTrackId=... and ends with mIsRemoteTrack=true}
        // or mIsRemoteTrack=false}, with no spaces after the commas.
        StringBuilder stringBuilderResult = new StringBuilder();
        stringBuilderResult.append("XMediaTrackStats{");
        stringBuilderResult.append("mMsid=").append(mMsid).append(",");
        stringBuilderResult.append("mTrackId=").append(mTrackId).append(",");
        stringBuilderResult.append("mIsVideo=").append(mIsVideo).append(",");
        stringBuilderResult.append("mCodec=").append(mCodec).append(",");
        stringBuilderResult.append("mBytesRecv=").append(mBytesRecv).append(",");
        stringBuilderResult.append("mBytesSent=").append(mBytesSent).append(",");
        stringBuilderResult.append("mSpeed=").append(mSpeed).append(",");
        stringBuilderResult.append("mLost=").append(mLost).append(",");
        stringBuilderResult.append("mDelay=").append(mDelay).append(",");
        stringBuilderResult.append("mJitter=").append(mJitter).append(",");
        stringBuilderResult.append("mFir=").append(mFir).append(",");
        stringBuilderResult.append("mPli=").append(mPli).append(",");
        stringBuilderResult.append("mNack=").append(mNack).append(",");
        stringBuilderResult.append("mWidth=").append(mWidth).append(",");
        stringBuilderResult.append("mHeight=").append(mHeight).append(",");
        stringBuilderResult.append("mFramesRecv=").append(mFramesRecv).append(",");
        stringBuilderResult.append("mFramesSent=").append(mFramesSent).append(",");
        stringBuilderResult.append("mIsRemoteTrack=").append(mIsRemoteTrack).append("}");
        return stringBuilderResult.toString();
    }
}
