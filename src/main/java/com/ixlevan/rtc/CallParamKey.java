package com.ixlevan.rtc;

/** Call setup parameters */
public final class CallParamKey {
    /*
     * Raw text typed by the user in the UI
     * used as call identifier between apps
     */
    public static final String ACCESS_CODE = "CallParamKeyAccessCode";
    /*
     * Access token used to authenticate the endpoint
     */
    public static final String ACCESS_TOKEN = "CallParamKeyAccessToken";
    /*
     * string from an incoming call
     * used to identify the caller
     */
    public static final String CALLER_ID = "CallParamKeyCallerId";
    /*
     * string from an incoming call
     * used to identify callee
     */
    public static final String TO_NAME = "CallParamKeyToName";
    /*
     * string from an incoming call
     * used to identify the caller
     */
    public static final String FROM_NAME = "CallParamKeyFromName";
    /* user intend for call */
    public static final String CALL_TYPE = "CallParamKeyCallType";
    /*
     * Conference type of the call
     */
    public static final String CONFERENCE_TYPE = "CallParamKeyConferenceType";
    /*
     * Country code of the phone number
     */
    public static final String COUNTRY_ID = "CallParamKeyCountryId";
    /*
     * On behalf of ID for impersonation
     */
    public static final String CALL_ON_BEHALF_ID = "CallParamKeyCallOnBehalfId";
    /* Identifier of the device */
    public static final String DEVICE_ID = "CallParamKeyDeviceId";
    /*
     * String only present when receiving a call which has been transferred to the inbound leg.
     */
    public static final String REPLACES_CALL_ID = "CallParamKeyReplacesCallId";
    /*
     * ToTag for dialog which needs to be replaced
     */
    public static final String REPLACES_TO_TAG = "CallParamKeyReplacesToTag";
    /*
     * FromTag for dialog which needs to be replaced
     */
    public static final String REPLACES_FROM_TAG = "CallParamKeyReplacesFromTag";
    /*
     * String only present when receiving a pick up call which has been initiated before.
     */
    public static final String PICK_UP_SESSION_ID = "CallParamKeyPickUpSessionId";
    /*
     * ToTag for dialog which needs to be picked up
     */
    public static final String PICK_UP_TO_TAG = "CallParamKeyPickUpToTag";
    /*
     * FromTag for dialog which needs to be picked up
     */
    public static final String PICK_UP_FROM_TAG = "CallParamKeyPickUpFromTag";

    /**
     * Holds only constants, so toString never shows any state.
     */
    public String toString() {
        return "CallParamKey{}";
    }
}
