/*
 * Three-level network quality rating, declared from GOOD through FAIR to POOR.
 */
package com.ixlevan.rcrtc;

enum NetworkState {
    GOOD,
    FAIR,
    POOR
}
