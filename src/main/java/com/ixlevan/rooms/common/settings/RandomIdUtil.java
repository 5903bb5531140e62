/*
 * Returns the last eight hex digits of a random UUID string, uppercased, as a short ID.
 */
package com.ixlevan.rooms.common.settings;

import java.util.UUID;

public class RandomIdUtil {
    public static String generateShortId() {
        final String randomToken = UUID.randomUUID().toString();
        return randomToken.substring(randomToken.length() - 8).toUpperCase();
    }
}
