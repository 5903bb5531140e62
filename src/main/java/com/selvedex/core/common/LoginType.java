/*
 * Eleven login-type constants with no fields or behavior, with ordinals following declaration
 * order.
 */
package com.selvedex.core.common;

public enum LoginType {
    VIA_RC,
    VIA_ATT,
    VIA_TELUS,
    VIA_GOOGLE,
    VIA_APPLE,
    VIA_GLIP_TOKEN,
    VIA_RC_AUTHCODE,
    VIA_GLIP_TOKEN_AND_RC_AUTH_CODE,
    VIA_GLIP_ACCOUNT_SETUP,
    VIA_GLIP_RECONNECT,
    VIA_PAIR_CODE;
}
