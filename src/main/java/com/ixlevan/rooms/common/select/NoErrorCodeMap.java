/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixlevan.rooms.common.select;

public final class NoErrorCodeMap {
}
