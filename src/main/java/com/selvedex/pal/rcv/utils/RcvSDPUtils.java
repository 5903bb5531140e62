/*
 * One pass finds the media line and collects the matching payload types from its rtpmap lines. A
 * second step then rebuilds only that m-line's payload list.
 */
package com.selvedex.pal.rcv.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SDP rewriting: puts the payload types of a codec first in the first audio or video m-line, so
 * the other side picks that codec. The SDP is returned unchanged when the codec is not offered.
 */
public final class RcvSDPUtils {
    private RcvSDPUtils() {
    }

    public static String preferCodec(String sdp, String codec, boolean isAudio) {
        String[] lines = sdp.split("\r\n");
        String media = isAudio ? "m=audio " : "m=video ";
        int mLine = -1;
        List<String> preferred = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            // The scan stops at the first m-line after the chosen one, so only rtpmap lines in
            // that section count. m-lines of the other kind that come before it are skipped.
            if (lines[i].startsWith("m=")) {
                if (mLine >= 0) {
                    break;
                }
                if (lines[i].startsWith(media)) {
                    mLine = i;
                }
            } else if (mLine >= 0 && lines[i].startsWith("a=rtpmap:")) {
                // a=rtpmap:<payload type> <encoding name>/<clock rate>[/<channels>]
                String[] parts = lines[i].substring("a=rtpmap:".length()).split(" ", 2);
                // Matching is case-insensitive and requires a slash after the name, so h264
                // matches H264/90000 but does not match H2640/90000.
                if (parts.length == 2 && parts[1].toUpperCase().startsWith(codec.toUpperCase() + "/")) {
                    preferred.add(parts[0]);
                }
            }
        }
        if (mLine < 0 || preferred.isEmpty()) {
            return sdp;
        }
        // m=<media> <port> <proto> <payload types...>
        List<String> fields = new ArrayList<>(Arrays.asList(lines[mLine].split(" ")));
        if (fields.size() <= 3) {
            return sdp;
        }
        List<String> payloads = new ArrayList<>(fields.subList(3, fields.size()));
        payloads.removeAll(preferred);
        // Example: "m=video 9 UDP/TLS/RTP/SAVPF 96 97 98", with 98 mapped to H264, becomes "... 98
        // 96 97". Preferred types keep their rtpmap order.
        payloads.addAll(0, preferred);
        lines[mLine] = String.join(" ", fields.subList(0, 3)) + " " + String.join(" ", payloads);
        // Splitting on CRLF drops the trailing empty piece, so one CRLF is added back at the end.
        return String.join("\r\n", lines) + "\r\n";
    }
}
