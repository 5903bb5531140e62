/*
 * Six string constants naming call parameter keys. Each value is CallParamKey followed by the
 * constant's name in camel case, such as CallParamKeyCallerId.
 */
package com.ixlevan.rcrtc;

public class RCRTCCallParamKey {
    public static final String CALLER_ID = "CallParamKeyCallerId";
    public static final String ACCESS_TOKEN = "CallParamKeyAccessToken";
    public static final String DEVICE_ID = "CallParamKeyDeviceId";
    public static final String COUNTRY_ID = "CallParamKeyCountryId";
    public static final String ACCESS_CODE = "CallParamKeyAccessCode";
    public static final String CALL_TYPE = "CallParamKeyCallType";
}
