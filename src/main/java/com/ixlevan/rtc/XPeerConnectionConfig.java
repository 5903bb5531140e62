/*
 * Collects the settings for one connection into a single value. These are a tag, the
 * mIsStandardIce flag, a server list, Dscp marking values, data channel and software Aec switches,
 * jitter buffer settings, and two nested option objects. The constructor stores each argument as
 * is and the getters return it, so the fields are final but the server list is still shared with
 * the caller. toString recurses into XIceServer, XPeerConncetionAudioOption and
 * XCustomTransportControllerConfig, producing one line that holds the whole tree.
 */
package com.ixlevan.rtc;

import java.util.ArrayList;

public final class XPeerConnectionConfig {
    final String mTag;
    final boolean mIsStandardIce;
    final ArrayList<XIceServer> mIceServers;
    /**
     * The voice and video Dscp ints are stored even when mDscpEnable is false. No link between the
     * flag and the values is enforced, and neither int is range-checked.
     */
    final boolean mDscpEnable;
    final int mVoiceDscp;
    final int mVideoDscp;
    final boolean mDataChannelEnable;
    final boolean mSoftwareAecEnable;
    /**
     * This int count has no bound check, so zero or a negative value is kept as passed.
     */
    final int mAudioJitterBufferMaxPackets;
    final boolean mAudioJitterBufferFastAccelerate;
    /**
     * Either nested option may be null, and toString then prints null in its slot instead of a
     * nested {...} block.
     */
    final XPeerConncetionAudioOption mAudioOption;
    final XCustomTransportControllerConfig mTransportControllerOption;

    /**
     * The constructor takes twelve arguments, including adjacent voiceDscp and videoDscp ints and
     * adjacent dataChannelEnable and softwareAecEnable booleans. A swapped pair compiles and
     * silently sets the wrong value.
     */
    public XPeerConnectionConfig(String tag, boolean isStandardIce, ArrayList<XIceServer> iceServers,
                                 boolean dscpEnable, int voiceDscp, int videoDscp, boolean dataChannelEnable,
                                 boolean softwareAecEnable, int audioJitterBufferMaxPackets,
                                 boolean audioJitterBufferFastAccelerate,
                                 XPeerConncetionAudioOption audioOption,
                                 XCustomTransportControllerConfig transportControllerOption) {
        this.mTag = tag;
        this.mIsStandardIce = isStandardIce;
        this.mIceServers = iceServers;
        this.mDscpEnable = dscpEnable;
        this.mVoiceDscp = voiceDscp;
        this.mVideoDscp = videoDscp;
        this.mDataChannelEnable = dataChannelEnable;
        this.mSoftwareAecEnable = softwareAecEnable;
        this.mAudioJitterBufferMaxPackets = audioJitterBufferMaxPackets;
        this.mAudioJitterBufferFastAccelerate = audioJitterBufferFastAccelerate;
        this.mAudioOption = audioOption;
        this.mTransportControllerOption = transportControllerOption;
    }

    public String getTag() {
        return mTag;
    }

    public boolean getIsStandardIce() {
        return mIsStandardIce;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes servers also changes this
     * config.
     */
    public ArrayList<XIceServer> getIceServers() {
        return mIceServers;
    }

    public boolean getDscpEnable() {
        return mDscpEnable;
    }

    public int getVoiceDscp() {
        return mVoiceDscp;
    }

    public int getVideoDscp() {
        return mVideoDscp;
    }

    public boolean getDataChannelEnable() {
        return mDataChannelEnable;
    }

    public boolean getSoftwareAecEnable() {
        return mSoftwareAecEnable;
    }

    public int getAudioJitterBufferMaxPackets() {
        return mAudioJitterBufferMaxPackets;
    }

    public boolean getAudioJitterBufferFastAccelerate() {
        return mAudioJitterBufferFastAccelerate;
    }

    public XPeerConncetionAudioOption getAudioOption() {
        return mAudioOption;
    }

    public XCustomTransportControllerConfig getTransportControllerOption() {
        return mTransportControllerOption;
    }

    @Override
    public String toString(){
        // mIceServers prints through ArrayList's toString, which calls each XIceServer.toString.
        // One server therefore gives mIceServers=[XIceServer{mUrls=[...],...}].
        StringBuilder stringBuilderResult = new StringBuilder();
        stringBuilderResult.append("XPeerConnectionConfig{");
        stringBuilderResult.append("mTag=").append(mTag).append(",");
        stringBuilderResult.append("mIsStandardIce=").append(mIsStandardIce).append(",");
        stringBuilderResult.append("mIceServers=").append(mIceServers).append(",");
        stringBuilderResult.append("mDscpEnable=").append(mDscpEnable).append(",");
        stringBuilderResult.append("mVoiceDscp=").append(mVoiceDscp).append(",");
        stringBuilderResult.append("mVideoDscp=").append(mVideoDscp).append(",");
        stringBuilderResult.append("mDataChannelEnable=").append(mDataChannelEnable).append(",");
        stringBuilderResult.append("mSoftwareAecEnable=").append(mSoftwareAecEnable).append(",");
        stringBuilderResult.append("mAudioJitterBufferMaxPackets=").append(mAudioJitterBufferMaxPackets).append(",");
        stringBuilderResult.append("mAudioJitterBufferFastAccelerate=").append(mAudioJitterBufferFastAccelerate).append(",");
        stringBuilderResult.append("mAudioOption=").append(mAudioOption).append(",");
        stringBuilderResult.append("mTransportControllerOption=").append(mTransportControllerOption).append("}");
        return stringBuilderResult.toString();
    }
}
