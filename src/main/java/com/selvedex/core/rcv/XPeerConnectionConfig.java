/*
 * Bundles the settings for a peer connection: a tag, a list of ICE servers, a VideoCodec, an int
 * connection type and a long simulcast value. All are set once in the constructor and read through
 * getters. toString prints the server list through each element's toString.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public final class XPeerConnectionConfig {
    /**
     * Values for the type field. The constructor does not check type against them, so any int is
     * accepted.
     */
    public static final int MAIN_TYPE = 0;

    public static final int P2P_TYPE = 1;

    final String tag;

    /**
     * Stored as passed, not copied. getIceServers returns the same list, so changes to it show
     * here.
     */
    final ArrayList<XIceServer> iceServers;

    final VideoCodec videoCodec;

    final int type;

    final long simulcast;

    public XPeerConnectionConfig(String tag, ArrayList<XIceServer> iceServers,
            VideoCodec videoCodec, int type, long simulcast) {
        this.tag = tag;
        this.iceServers = iceServers;
        this.videoCodec = videoCodec;
        this.type = type;
        this.simulcast = simulcast;
    }

    public String getTag() {
        return tag;
    }

    public ArrayList<XIceServer> getIceServers() {
        return iceServers;
    }

    public VideoCodec getVideoCodec() {
        return videoCodec;
    }

    public int getType() {
        return type;
    }

    public long getSimulcast() {
        return simulcast;
    }

    @Override
    public String toString() {
        return "XPeerConnectionConfig{"
                + "tag=" + tag
                + ",iceServers=" + iceServers
                + ",videoCodec=" + videoCodec
                + ",type=" + type
                + ",simulcast=" + simulcast
                + "}";
    }
}
