/*
 * Couples a device flag with an AudioConfig reference as one immutable option value.
 */
package com.ixlevan.rtc;

public final class XPeerConncetionAudioOption {
    final boolean mIsIosDevice;
    final AudioConfig mAudioConfig;

    /**
     * audioConfig is stored by reference without a null check. toString then prints that object's
     * own toString, or null.
     */
    public XPeerConncetionAudioOption(boolean isIosDevice, AudioConfig audioConfig) {
        this.mIsIosDevice = isIosDevice;
        this.mAudioConfig = audioConfig;
    }

    public boolean getIsIosDevice() {
        return mIsIosDevice;
    }

    public AudioConfig getAudioConfig() {
        return mAudioConfig;
    }

    @Override
    public String toString(){
        StringBuilder stringBuilderResult = new StringBuilder();
        stringBuilderResult.append("XPeerConncetionAudioOption{");
        stringBuilderResult.append("mIsIosDevice=").append(mIsIosDevice).append(",");
        stringBuilderResult.append("mAudioConfig=").append(mAudioConfig).append("}");
        return stringBuilderResult.toString();
    }
}
