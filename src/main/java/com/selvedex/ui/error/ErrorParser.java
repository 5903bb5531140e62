/*
 * Maps a URI's error query parameter onto a ValidationError constant, with UNKNOWN for everything
 * else.
 */
package com.selvedex.ui.error;

import android.net.Uri;

import java.util.Locale;

/**
 * Reads the sign-in error from the login redirect URI.
 */
public final class ErrorParser {

    public enum ValidationError {
        BRAND_NOT_SUPPORT,
        NON_RC_ACCOUNT,
        UNKNOWN
    }

    private ErrorParser() {
    }

    /**
     * The "error" query parameter names the error (the constant's name, any case); a missing or
     * unrecognised one is UNKNOWN.
     */
    public static ValidationError parseValidationError(Uri uri) {
        String error = uri == null ? null : uri.getQueryParameter("error");
        if (error != null) {
            for (ValidationError value : ValidationError.values()) {
                // Upper-casing with Locale.ROOT keeps the match independent of the device
                // language. Example: error=non_rc_account gives NON_RC_ACCOUNT, and error=unknown
                // reaches UNKNOWN through this loop.
                if (value.name().equals(error.toUpperCase(Locale.ROOT))) return value;
            }
        }
        return ValidationError.UNKNOWN;
    }
}
