/*
 * Immutable set of meeting settings, five strings and a long ttl, fixed by the constructor and
 * read through getters or package-visible fields.
 */
package com.selvedex.core.common;

public final class XMeetingsEnvModel {
    /**
     * 信息及摘要里会议使用
     */
    /*package*/ final String clientId;

    /**
     * 信息及摘要里会议使用
     */
    /*package*/ final String redirectUri;

    /**
     * token缓存剩余时间
     */
    /*package*/ final long ttl;

    /**
     * sdk的地址
     */
    /*package*/ final String sdkDomain;

    /**
     * sdk的key值
     */
    /*package*/ final String sdkKey;

    /**
     * 拨入号码
     */
    /*package*/ final String dialInNumber;

    /**
     * Takes values in declared order with no checks; ttl is kept as a raw long with no unit
     * conversion, so zero or negative values pass through.
     */
    public XMeetingsEnvModel(
            String clientId,
            String redirectUri,
            long ttl,
            String sdkDomain,
            String sdkKey,
            String dialInNumber) {
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.ttl = ttl;
        this.sdkDomain = sdkDomain;
        this.sdkKey = sdkKey;
        this.dialInNumber = dialInNumber;
    }

    /**
     * 信息及摘要里会议使用
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * 信息及摘要里会议使用
     */
    public String getRedirectUri() {
        return redirectUri;
    }

    /**
     * token缓存剩余时间
     */
    public long getTtl() {
        // Returns the stored value unchanged; no decrement happens here, so it doesn't count down
        // as time passes.
        return ttl;
    }

    /**
     * sdk的地址
     */
    public String getSdkDomain() {
        return sdkDomain;
    }

    /**
     * sdk的key值
     */
    public String getSdkKey() {
        return sdkKey;
    }

    /**
     * 拨入号码
     */
    public String getDialInNumber() {
        return dialInNumber;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order; a null string appears as the text null and
        // ttl as its plain number, for example ttl=3600.
        return "XMeetingsEnvModel{" +
                "clientId=" + clientId + "," +
                "redirectUri=" + redirectUri + "," +
                "ttl=" + ttl + "," +
                "sdkDomain=" + sdkDomain + "," +
                "sdkKey=" + sdkKey + "," +
                "dialInNumber=" + dialInNumber +
                "}";
    }
}
