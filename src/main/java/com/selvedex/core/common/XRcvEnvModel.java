package com.selvedex.core.common;

/**
 * Eleven String settings per brand, kept as given and unchecked.
 */
public final class XRcvEnvModel {
    /**
     * Support Multi brands
     */
    /*package*/ final String brandId;

    /**
     * the name of current brand
     */
    /*package*/ final String name;

    /**
     * the origin address for pubnub connection
     */
    /*package*/ final String pnOrigin;

    /**
     * the address for RCV TAP service
     */
    /*package*/ final String tapAddress;

    /**
     * request the url for current rc account
     */
    /*package*/ final String pstn;

    /**
     * the url for link address account
     */
    /*package*/ final String linkAddress;

    /**
     * sso login platform base path for login
     */
    /*package*/ final String platformServer;

    /**
     * rc http request clientId
     */
    /*package*/ final String clientId;

    /**
     * k8s service container address url
     */
    /*package*/ final String edcsAddress;

    /**
     * k8s Bkos url address
     */
    /*package*/ final String bkosHost;

    /**
     * the wss url for CHT live transcription
     */
    /*package*/ final String liveTranscriptionWss;

    /**
     * Every parameter is a String, so a transposed pair compiles silently. Keep the call order
     * matched to this signature.
     */
    public XRcvEnvModel(
            String brandId,
            String name,
            String pnOrigin,
            String tapAddress,
            String pstn,
            String linkAddress,
            String platformServer,
            String clientId,
            String edcsAddress,
            String bkosHost,
            String liveTranscriptionWss) {
        this.brandId = brandId;
        this.name = name;
        this.pnOrigin = pnOrigin;
        this.tapAddress = tapAddress;
        this.pstn = pstn;
        this.linkAddress = linkAddress;
        this.platformServer = platformServer;
        // This clientId belongs to this model and is separate from the one in XRcEnvModel.
        this.clientId = clientId;
        this.edcsAddress = edcsAddress;
        this.bkosHost = bkosHost;
        this.liveTranscriptionWss = liveTranscriptionWss;
    }

    /**
     * Support Multi brands
     */
    public String getBrandId() {
        return brandId;
    }

    /**
     * the name of current brand
     */
    public String getName() {
        return name;
    }

    /**
     * the origin address for pubnub connection
     */
    public String getPnOrigin() {
        return pnOrigin;
    }

    /**
     * the address for RCV TAP service
     */
    public String getTapAddress() {
        return tapAddress;
    }

    /**
     * request the url for current rc account
     */
    public String getPstn() {
        return pstn;
    }

    /**
     * the url for link address account
     */
    public String getLinkAddress() {
        return linkAddress;
    }

    /**
     * sso login platform base path for login
     */
    public String getPlatformServer() {
        return platformServer;
    }

    /**
     * rc http request clientId
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * k8s service container address url
     */
    public String getEdcsAddress() {
        return edcsAddress;
    }

    /**
     * k8s Bkos url address
     */
    public String getBkosHost() {
        return bkosHost;
    }

    /**
     * the wss url for CHT live transcription
     */
    public String getLiveTranscriptionWss() {
        return liveTranscriptionWss;
    }

    @Override
    public String toString() {
        // The full configuration goes into this text, clientId included.
        return "XRcvEnvModel{" +
                "brandId=" + brandId + "," +
                "name=" + name + "," +
                "pnOrigin=" + pnOrigin + "," +
                "tapAddress=" + tapAddress + "," +
                "pstn=" + pstn + "," +
                "linkAddress=" + linkAddress + "," +
                "platformServer=" + platformServer + "," +
                "clientId=" + clientId + "," +
                "edcsAddress=" + edcsAddress + "," +
                "bkosHost=" + bkosHost + "," +
                "liveTranscriptionWss=" + liveTranscriptionWss +
                "}";
    }
}
