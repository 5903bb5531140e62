/*
 * Stand-in for the native core (see StandIn): the core's meeting-id and phone-number helpers
 * (MeetingCommonUtils, AvUtils, PhoneNumberFormatUtil), done in plain Java.
 */
package com.selvedex.core.standin;

import android.net.Uri;

final class Numbers {
    private Numbers() { }

    /** A meeting id is 9 to 12 digits; spaces, dashes and dots between groups are allowed. */
    static String meetingId(String s) {
        if (s == null) return null;
        String id = s.trim().replaceAll("[\\s.-]", "");
        return id.matches("\\d{9,12}") ? id : null;
    }

    /** The meeting id in a join link: the last path segment that is a meeting id. */
    static String meetingIdFromLink(String link) {
        if (link == null) return null;
        Uri uri = Uri.parse(link.trim());
        java.util.List<String> segments = uri.getPathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            String id = meetingId(segments.get(i));
            if (id != null) return id;
        }
        return null;
    }

    static String passwordFromLink(String link) {
        if (link == null) return null;
        Uri uri = Uri.parse(link.trim());
        return uri.isHierarchical() ? uri.getQueryParameter("pw") : null;
    }

    static String groups(String id, String separator) {
        if (id == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < id.length(); i += 3) {
            if (i > 0) sb.append(separator);
            sb.append(id, i, Math.min(id.length(), i + 3));
        }
        return sb.toString();
    }

    /** E.164: a plus, a country calling code and at most 15 digits in all. */
    static boolean isE164(String n) { return n != null && n.matches("\\+[1-9]\\d{6,14}"); }

    /** The calling code of an E.164 number, by the ITU numbering plan (codes of 1, 2 or 3 digits). */
    static String callingCode(String e164) {
        if (!isE164(e164)) return "";
        String d = e164.substring(1);
        if (d.startsWith("1") || d.startsWith("7")) return d.substring(0, 1);
        int two = Integer.parseInt(d.substring(0, 2));
        int[] twoDigit = {20, 27, 30, 31, 32, 33, 34, 36, 39, 40, 41, 43, 44, 45, 46, 47, 48, 49, 51, 52, 53, 54, 55, 56, 57, 58,
                60, 61, 62, 63, 64, 65, 66, 81, 82, 84, 86, 90, 91, 92, 93, 94, 95, 98};
        for (int c : twoDigit) if (c == two) return d.substring(0, 2);
        return d.substring(0, 3);
    }

    /** A number as dialled, to E.164, reading national numbers in the country of the calling code given (else +1). */
    static String toE164(String raw, String callingCode) {
        if (raw == null) return "";
        String t = raw.trim();
        String digits = t.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) return "";
        String cc = callingCode == null || callingCode.isEmpty() ? "1" : callingCode.replace("+", "");
        String n;
        if (t.startsWith("+")) n = "+" + digits;
        else if (t.startsWith("00")) n = "+" + digits.substring(2);
        else if (cc.equals("1") && digits.length() == 11 && digits.startsWith("1")) n = "+" + digits;
        else n = "+" + cc + digits.replaceFirst("^0", "");
        return isE164(n) ? n : "";
    }

    /** An E.164 number as written at home: NANP as (AAA) BBB-CCCC (a shorter one as its digits, NANP has no 0 prefix), others as 0 and the national number; abroad, the E.164 form. */
    static String toLocal(String e164, String callingCode) {
        if (!isE164(e164)) return "";
        String cc = callingCode(e164);
        String national = e164.substring(1 + cc.length());
        String home = callingCode == null || callingCode.isEmpty() ? "1" : callingCode.replace("+", "");
        if (!cc.equals(home)) return e164;
        if (cc.equals("1") && national.length() == 10)
            return "(" + national.substring(0, 3) + ") " + national.substring(3, 6) + "-" + national.substring(6);
        return (cc.equals("1") ? "" : "0") + national;
    }
}
