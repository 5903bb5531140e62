/*
 * Three codec choices, VP8, VP9 and H264, carried by XPeerConnectionConfig.
 */
package com.selvedex.core.rcv;

public enum VideoCodec {
    VP8,
    VP9,
    H264;
}
