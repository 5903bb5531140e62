/*
 * Immutable bundle of five strings for one environment: a server address, a client id, two
 * redirect targets and an origin, set once by the constructor and read through getters or
 * package-visible fields.
 */
package com.selvedex.core.common;

public final class XRcEnvModel {
    /**
     * RC服务器的地址
     */
    /*package*/ final String apiServer;

    /**
     * RCMobile的clientid
     */
    /*package*/ final String clientId;

    /**
     * 登录RC后跳转的地址
     */
    /*package*/ final String redirectUri;

    /**
     * RC oauth授权登录完成之后的跳转地址
     */
    /*package*/ final String rcIntegrationCallbackUri;

    /**
     * 会议发布订阅所用
     */
    /*package*/ final String pubNubOrigin;

    /**
     * Stores all five values exactly as passed; redirectUri and rcIntegrationCallbackUri sit side
     * by side, so swapping them at a call site compiles and goes undetected.
     */
    public XRcEnvModel(
            String apiServer,
            String clientId,
            String redirectUri,
            String rcIntegrationCallbackUri,
            String pubNubOrigin) {
        this.apiServer = apiServer;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.rcIntegrationCallbackUri = rcIntegrationCallbackUri;
        this.pubNubOrigin = pubNubOrigin;
    }

    /**
     * RC服务器的地址
     */
    public String getApiServer() {
        return apiServer;
    }

    /**
     * RCMobile的clientid
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * 登录RC后跳转的地址
     */
    public String getRedirectUri() {
        return redirectUri;
    }

    /**
     * RC oauth授权登录完成之后的跳转地址
     */
    public String getRcIntegrationCallbackUri() {
        return rcIntegrationCallbackUri;
    }

    /**
     * 会议发布订阅所用
     */
    public String getPubNubOrigin() {
        return pubNubOrigin;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order; absent values appear as the text null.
        return "XRcEnvModel{" +
                "apiServer=" + apiServer + "," +
                "clientId=" + clientId + "," +
                "redirectUri=" + redirectUri + "," +
                "rcIntegrationCallbackUri=" + rcIntegrationCallbackUri + "," +
                "pubNubOrigin=" + pubNubOrigin +
                "}";
    }
}
