/*
 * Pairs two boolean options, disableEncryption and disableSctpDataChannels, in an immutable value
 * with getters and a toString.
 */
package com.ixlevan.rtc;

public final class PeerConnectionFactoryOption {

    /*package*/ final boolean mDisableEncryption;

    /*package*/ final boolean mDisableSctpDataChannels;

    /**
     * Both parameters are boolean and positional, so passing them in reverse order compiles
     * without warning. Neither one has a default here.
     */
    public PeerConnectionFactoryOption(
            boolean disableEncryption,
            boolean disableSctpDataChannels) {
        this.mDisableEncryption = disableEncryption;
        this.mDisableSctpDataChannels = disableSctpDataChannels;
    }

    public boolean getDisableEncryption() {
        return mDisableEncryption;
    }

    public boolean getDisableSctpDataChannels() {
        return mDisableSctpDataChannels;
    }

    @Override
    public String toString() {
        return "PeerConnectionFactoryOption{" +
                "mDisableEncryption=" + mDisableEncryption +
                "," + "mDisableSctpDataChannels=" + mDisableSctpDataChannels +
                "}";
    }

}
