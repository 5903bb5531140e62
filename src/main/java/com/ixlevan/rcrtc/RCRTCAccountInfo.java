/*
 * Holds the token, user agent and codec given at construction. The getters are package-private, so
 * only code in this package can read them.
 */
package com.ixlevan.rcrtc;

public class RCRTCAccountInfo {
    private String mToken;
    private String mUserAgent;
    private String mCodec;

    public RCRTCAccountInfo(String token, String userAgent, String codec) {
        mToken = token;
        mUserAgent = userAgent;
        mCodec = codec;
    }

    String getToken() {
        return mToken;
    }

    String getUserAgent() {
        return mUserAgent;
    }

    String getCodec() {
        return mCodec;
    }
}
