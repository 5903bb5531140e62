/*
 * Immutable report item pairing a type and a feature label with a JSON payload kept as raw text;
 * nothing here parses or checks the JSON.
 */
package com.selvedex.core.common;

public final class XReportInfoData {
    /**
     * type: Device/NetworkInfo,AudioQuality,VideoQuality,VoipInfo
     */
    /*package*/ final String type;

    /**
     * feature:called pstn,incoming call..
     */
    /*package*/ final String feature;

    /*package*/ final String jsonPayload;

    /**
     * Arguments are stored unchecked, so an empty or malformed payload is accepted and returned
     * unchanged by getJsonPayload.
     */
    public XReportInfoData(
            String type,
            String feature,
            String jsonPayload) {
        this.type = type;
        this.feature = feature;
        this.jsonPayload = jsonPayload;
    }

    /**
     * type: Device/NetworkInfo,AudioQuality,VideoQuality,VoipInfo
     */
    public String getType() {
        return type;
    }

    /**
     * feature:called pstn,incoming call..
     */
    public String getFeature() {
        return feature;
    }

    public String getJsonPayload() {
        return jsonPayload;
    }

    @Override
    public String toString() {
        // Embeds the payload verbatim, so its quotes and braces appear inside the
        // XReportInfoData{...} text.
        return "XReportInfoData{" +
                "type=" + type + "," +
                "feature=" + feature + "," +
                "jsonPayload=" + jsonPayload +
                "}";
    }
}
