/*
 * Holds the token, user agent and codec strings passed to Account.setAccountInfo. They are fixed
 * at construction with no checks, so any of them may be null.
 */
package com.ixlevan.rtc;

public final class AccountInfo {
    final String mToken;
    final String mUserAgent;
    final String mCodec;

    public AccountInfo(
            String token,
            String userAgent,
            String codec) {
        mToken = token;
        mUserAgent = userAgent;
        mCodec = codec;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public String getCodec() {
        return mCodec;
    }

    @Override
    public String toString() {
        // Builds one line of the form AccountInfo{mToken=...,mUserAgent=...,mCodec=...}, printing
        // a null field as the word null.
        return "AccountInfo" + "{" +
                "mToken=" + mToken +
                "," + "mUserAgent=" + mUserAgent +
                "," + "mCodec=" + mCodec +
                "}";
    }
}
