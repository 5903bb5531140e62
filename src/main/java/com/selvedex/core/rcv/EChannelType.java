/*
 * Five channel kinds, including a combined local-and-customized value.
 */
package com.selvedex.core.rcv;

public enum EChannelType {
    DEFAULT,
    PUBNUB,
    LOCAL_COMMUNICATION,
    CUSTOMIZED,
    LOCAL_COMMUNICATION_AND_CUSTOMIZED
}
