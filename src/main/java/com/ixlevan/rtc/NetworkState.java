/*
 * Three ratings declared in the order GOOD, FAIR, POOR, with ordinals 0 to 2.
 */
package com.ixlevan.rtc;

public enum NetworkState {
    GOOD,
    FAIR,
    POOR
}
