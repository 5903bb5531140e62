package com.selvedex.widgets.tokenautocomplete;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;

public class SeparatorTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    ArrayList<Character> separators;

    /**
     * The order is kept because terminateToken picks its separator by index.
     */
    SeparatorTokenizer(char[] separators) {
        this.separators = new ArrayList<>(separators.length);
        for (char c : separators) {
            this.separators.add(c);
        }
    }

    /**
     * Walks back to just after the nearest separator, then skips spaces up to the cursor. For
     * example, in "a, bo" with cursor 5 and ',' as separator, it stops at 2, then skips the space
     * to 3.
     */
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;

        while (i > 0 && !separators.contains(text.charAt(i - 1))) {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }

        return i;
    }

    /**
     * Returns the index of the next separator at or after the cursor, or the text length if none
     * follows.
     */
    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();

        while (i < len) {
            if (separators.contains(text.charAt(i))) {
                return i;
            } else {
                i++;
            }
        }

        return len;
    }

    /**
     * Trailing spaces are ignored when checking for a final separator. Otherwise it appends the
     * first separator plus a space, or the second separator if the first is a space and more
     * exist. With separators {' ', ','}, "bob" becomes "bob, ". An empty separator list makes
     * get(0) throw.
     */
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }

        if (i > 0 && separators.contains(text.charAt(i - 1))) {
            return text;
        } else {
            String separator;
            if (separators.size() > 1 && separators.get(0) == ' ') {
                separator = separators.get(1) + " ";
            } else {
                separator = separators.get(0) + " ";
            }
            // Spans from the original text are copied onto the longer string so token styling
            // survives.
            if (text instanceof Spanned) {
                SpannableString sp = new SpannableString(text + separator);
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                        Object.class, sp, 0);
                return sp;
            } else {
                return text + separator;
            }
        }
    }

}
