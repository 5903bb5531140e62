/*
 * Turns phone-number-like runs inside free text into HTML tel: links. formatPhone gets spans from
 * findNumbersInString, which scans left to right and grows a buffer of allowed characters. Each
 * finished run goes to convertPhoneData, which accepts it only when its length and digit count fit
 * the limits, and which may trim separators at either end. formatPhone then copies the text
 * between spans unchanged and wraps each span. This relies on the spans coming back in ascending,
 * non-overlapping order, as the single forward scan produces them.
 */
package com.ixlevan.pal.impl.utils;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberUtil {

    /**
     * Minimum buffer length and minimum digit count for a run that does not start with '+'. A run
     * starting with '+' must meet NUMBERS_WITH_PLUS_LENGTH in both checks instead.
     */
    private static final int GENERAL_NUMBERS_LENGTH = 7;
    private static final int NUMBERS_WITH_PLUS_LENGTH = 10;
    /**
     * Upper limit on the digits in one run. A run with 16 or more digits is rejected whole, not
     * split.
     */
    private static final int NUMBER_MAX = 15;
    private static final int MIN_PHONE_NUMBER_LEBGTH = 7;
    /**
     * The matched text fills both the href and the visible label, inserted as is.
     */
    private static final String PHONE_NUMBER_FORMAT = "<a href=\"tel:%s\">%s</a>";

    public static String formatPhone(String input) {

        if (input == null || input.isEmpty()) {
            return input;
        }

        // No run in fewer than 7 characters can hold the 7 digits convertPhoneData needs, so the
        // scan is skipped.
        if (input.length() < MIN_PHONE_NUMBER_LEBGTH) {
            return input;
        }

        List<PhoneData> phoneDatas = findNumbersInString(input);

        if (!phoneDatas.isEmpty()) {

            StringBuilder sb = new StringBuilder();
            int tmpIndex = 0;

            for (PhoneData pd : phoneDatas) {

                // Copies the plain text between the end of the previous span (or 0) and the start
                // of this one.
                sb.append(input.subSequence(tmpIndex, pd.startIndex));

                CharSequence sequence =
                        input.subSequence(pd.startIndex, pd.endIndex);

                sb.append(String.format(PHONE_NUMBER_FORMAT, sequence, sequence));
                tmpIndex = pd.endIndex;
            }

            if (tmpIndex != input.length()) {
                sb.append(input.subSequence(tmpIndex, input.length()));
            }

            return sb.toString();
        }

        return input;
    }

    /**
     * Returns half-open spans into s. For example, "call 555-1234 now" yields one span 5..14,
     * which is "555-1234 " with the trailing space. The space is a legal continuation, and the 'n'
     * at index 14 then closes the run.
     */
    public static List<PhoneData> findNumbersInString(String s) {

        char c;
        List<PhoneData> list = new ArrayList<>();
        char prevc = 0;

        StringBuffer buffer = new StringBuffer();
        boolean beginWithPlus = false;
        boolean firstMatched = false;
        int matchBeginIndex = -1;

        for (int i = 0; i < s.length(); i++) {

            c = s.charAt(i);

            // Outside a run, characters are skipped until a digit, '+' or '(' opens one.
            if (!firstMatched) {

                if (isValidFirstChar(c)) {

                    buffer.append(c);
                    beginWithPlus = (c == '+' ? true : false);
                    matchBeginIndex = i;
                    firstMatched = true;
                }
            } else {

                if (isValidChar(c, prevc)) {
                    buffer.append(c);
                } else if (isValidFirstChar(c)) {

                    // This char cannot continue the run but can start one: a '+', or a '(' that
                    // isValidChar refused. The current run is closed at i and a new one opens
                    // here.
                    PhoneData pd = convertPhoneData(buffer, beginWithPlus,
                            matchBeginIndex, i);

                    if (pd != null) {
                        list.add(pd);
                    }

                    buffer.setLength(0);
                    buffer.append(c);
                    beginWithPlus = (c == '+' ? true : false);
                    matchBeginIndex = i;

                } else {

                    // Any other char ends the run, and the scanner goes back to searching.
                    PhoneData pd = convertPhoneData(buffer, beginWithPlus,
                            matchBeginIndex, i);

                    if (pd != null) {
                        list.add(pd);
                    }

                    buffer.setLength(0);
                    matchBeginIndex = -1;
                    firstMatched = false;
                    beginWithPlus = false;
                }

                // The previous char is only tracked while a match is in progress
                prevc = c;
            }
        }

        // Flushes the run still open when the string ends. An empty buffer falls below the length
        // limit and gives null.
        PhoneData pd = convertPhoneData(buffer, beginWithPlus,
                matchBeginIndex, s.length());

        if (pd != null) {
            list.add(pd);
        }

        return list;
    }

    /**
     * The buffer is always exactly s[matchBeginIndex, matchEndIndex), so shifting either index by
     * one moves the span by one buffer character. Returns null when the run is rejected. The
     * length check counts every char, including '+', spaces and brackets, while the second check
     * counts digits only. For example, "+1 555 123 4567" has length 15 and 11 digits, which passes
     * the plus limit of 10 in both.
     */
    private static PhoneData convertPhoneData(StringBuffer buffer, boolean beginWithPlus,
                                              int matchBeginIndex, int matchEndIndex) {

        PhoneData data = null;
        int bufferLength = buffer.length();

        if (bufferLength < (beginWithPlus ? NUMBERS_WITH_PLUS_LENGTH : GENERAL_NUMBERS_LENGTH)) {
            return data;
        }

        int n = 0;

        for (int i = 0; i < bufferLength; i++) {

            if (Character.isDigit(buffer.charAt(i))) {
                n++;
            }
        }

        if (n >= (beginWithPlus ? NUMBERS_WITH_PLUS_LENGTH :
                GENERAL_NUMBERS_LENGTH) && n <= NUMBER_MAX) {

            if (!beginWithPlus) {

                // A run that starts with two separators, such as "(-", loses both from the span. A
                // single leading '(' stays.
                if (isSeparatorChar(buffer.charAt(0)) &&
                        isSeparatorChar(buffer.charAt(1))) {
                    matchBeginIndex += 2;
                }
            }

            // Only when the last two chars are both separators, as in "4)-", does the end move
            // back by two. A single trailing separator stays in the span. The reduced bufferLength
            // is used only to index the second-to-last char.
            if (isSeparatorChar(buffer.charAt(bufferLength - 1))) {

                bufferLength -= 2;

                if (isSeparatorChar(buffer.charAt(bufferLength))) {
                    matchEndIndex -= 2;
                }
            }

            data = new PhoneData(matchBeginIndex, matchEndIndex);
        }

        return data;
    }

    private static boolean isValidFirstChar(char c) {
        return Character.isDigit(c) || c == '+' || c == '(';
    }

    /**
     * A digit always continues a run. '(', ')', ' ' and '-' continue it unless the same char came
     * just before, and a space also cannot follow ','. A ',' never continues a run.
     */
    private static boolean isValidChar(char c, char pre) {
        return (Character.isDigit(c) ||
                (c == '(' && pre != '(') ||
                (c == ')' && pre != ')') ||
                (c == ' ' && pre != ' ' && pre != ',') ||
                (c == '-' && pre != '-'));
    }

    /**
     * True only for the four separator chars '(', ')', '-' and ','.
     */
    private static boolean isSeparatorChar(char c) {
        return (c == '(') || (c == ')') || (c == '-') || (c == ',');
    }

    /**
     * A half-open span [startIndex, endIndex) of the scanned string. Its fields are public and
     * mutable.
     */
    public static class PhoneData {

        public int startIndex;
        public int endIndex;

        PhoneData(int startIndex, int endIndex) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }
    }
}
