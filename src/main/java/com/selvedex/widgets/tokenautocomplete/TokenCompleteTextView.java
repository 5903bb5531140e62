/*
 * objects holds the tokens, and rebuild writes the text from it: one ',' per token, with a
 * TokenSpan drawing the token's view over it, then the completion text. Edits flow back through
 * the TextWatcher, where dropDeletedTokens removes any token whose span is gone. The rebuilding
 * flag keeps a rebuild's own setText from looking like a deletion. collapsed, set on focus loss,
 * makes rebuild show one token and a count span.
 */
package com.selvedex.widgets.tokenautocomplete;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field holding a list of objects shown as token views, followed by the text being typed
 * (the completion text). Out of focus, only the first token is shown, followed by a count view.
 * Tokens deleted from the text (backspace) are removed from the list.
 */
public abstract class TokenCompleteTextView<T> extends MultiAutoCompleteTextView {

    /** What a tap on a token does: nothing, remove it, or select it (a second tap removes it). */
    public enum TokenClickStyle {
        None, Delete, Select
    }

    public interface TokenListener<T> {
        void onTokenAdded(T token);

        void onTokenRemoved(T token);
    }

    private final List<T> objects = new ArrayList<>();
    private TokenListener<T> tokenListener;
    private TokenClickStyle tokenClickStyle = TokenClickStyle.None;
    private boolean allowDuplicates = true;
    private boolean performBestGuess = true;
    private boolean collapsed;
    private boolean rebuilding;

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle == 0 ? android.R.attr.autoCompleteTextViewStyle : defStyle);
        setTokenizer(new SeparatorTokenizer(new char[]{',', ';'}));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                dropDeletedTokens(s);
            }
        });
    }

    /** The view shown for a token. */
    protected abstract View getViewForObject(T object);

    /** The object made from typed text when best guess is on, or null for none. */
    protected abstract T defaultObject(String completionText);

    /** The view showing how many tokens are hidden while collapsed. */
    protected abstract View getCountView();

    public void setSplitChar(char[] splitChar) {
        setTokenizer(new SeparatorTokenizer(splitChar));
    }

    public void setTokenClickStyle(TokenClickStyle style) {
        tokenClickStyle = style;
    }

    public TokenClickStyle getTokenClickStyle() {
        return tokenClickStyle;
    }

    public void allowDuplicates(boolean allow) {
        allowDuplicates = allow;
    }

    public void performBestGuess(boolean guess) {
        performBestGuess = guess;
    }

    public void setTokenListener(TokenListener<T> listener) {
        tokenListener = listener;
    }

    public List<T> getObjects() {
        return new ArrayList<>(objects);
    }

    public void addObject(T object) {
        if (object == null || (!allowDuplicates && objects.contains(object))) {
            return;
        }
        objects.add(object);
        // The typed text is carried over behind the new token, and the listener is told only after
        // the text already shows it.
        rebuild(currentCompletionText());
        if (tokenListener != null) tokenListener.onTokenAdded(object);
    }

    public void removeObject(T object) {
        if (objects.remove(object)) {
            rebuild(currentCompletionText());
            if (tokenListener != null) tokenListener.onTokenRemoved(object);
        }
    }

    /** Replaces the completion text with a token for the object. */
    public void completeWith(CharSequence completionText, T object) {
        // Cleared first so that the rebuild inside addObject carries empty completion text. If
        // addObject rejects the object (null or a duplicate), the typed text is still gone.
        clearCompletionText();
        addObject(object);
    }

    /** The text typed after the last token, trimmed. */
    public String currentCompletionText() {
        Editable text = getText();
        return text.subSequence(completionStart(text), text.length()).toString().trim();
    }

    public void clearCompletionText() {
        Editable text = getText();
        text.delete(completionStart(text), text.length());
    }

    private int completionStart(Spanned text) {
        int start = 0;
        for (TokenViewHolderBase span : text.getSpans(0, text.length(), TokenViewHolderBase.class)) {
            // The end of the last span of any TokenViewHolderBase kind marks where typing begins.
            // With no spans this stays 0, and all of the text counts as completion text.
            start = Math.max(start, text.getSpanEnd(span));
        }
        return start;
    }

    /** Sets the text to the tokens (all, or the first and a count when collapsed) and the given completion text. */
    private void rebuild(String completion) {
        rebuilding = true;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // For example, five collapsed tokens show one token and a count of 4. With no tokens
        // nothing is shown and no count is added.
        int shown = collapsed ? Math.min(1, objects.size()) : objects.size();
        for (int i = 0; i < shown; i++) {
            append(sb, new TokenSpan(objects.get(i)));
        }
        if (shown < objects.size()) {
            View countView = getCountView();
            if (countView != null) append(sb, new CountViewHolder(objects.size() - shown, countView, 0));
        }
        sb.append(completion);
        // setText fires the watcher while rebuilding is true, so no token is dropped. The caret
        // then goes to the end, after the completion text.
        setText(sb);
        setSelection(sb.length());
        rebuilding = false;
    }

    private static void append(SpannableStringBuilder sb, Object span) {
        int start = sb.length();
        // Each comma gives the span a character to replace, and deleting that character removes
        // the span, which is how backspace removes a token. Because the span is exclusive on both
        // ends, text typed next to a token does not join it.
        sb.append(",");
        sb.setSpan(span, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void dropDeletedTokens(Editable text) {
        // While collapsed only the first token has a span, so reading spans then would drop every
        // hidden token.
        if (rebuilding || collapsed) return;
        List<T> present = new ArrayList<>();
        for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
            present.add(span.token);
        }
        for (T object : new ArrayList<>(objects)) {
            // Matching one span per object keeps duplicates apart. With tokens A, A and one A span
            // left, the first A matches and the second is removed and reported.
            if (!present.remove(object)) {
                objects.remove(object);
                if (tokenListener != null) tokenListener.onTokenRemoved(object);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Leftover typed text becomes a token through defaultObject, and a null guess leaves the
        // text as it is. This runs while collapsed is still false, so the token is added with all
        // tokens shown, and the rebuild below collapses them.
        if (!focused && performBestGuess && !currentCompletionText().isEmpty()) {
            T guess = defaultObject(currentCompletionText());
            if (guess != null) completeWith(currentCompletionText(), guess);
        }
        collapsed = !focused;
        rebuild(currentCompletionText());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift counts as a tap. findTokenAt needs the layout, which is null before
        // the first layout pass.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && tokenClickStyle != TokenClickStyle.None && getLayout() != null) {
            TokenSpan span = findTokenAt(event.getX(), event.getY());
            if (span != null) {
                if (tokenClickStyle == TokenClickStyle.Delete || span.getView().isSelected()) {
                    removeObject(span.token);
                } else {
                    for (TokenSpan other : getText().getSpans(0, getText().length(), TokenSpan.class)) {
                        other.getView().setSelected(false);
                    }
                    span.getView().setSelected(true);
                    // The span draws through this text view, so the view must be invalidated for
                    // the changed selection to appear.
                    invalidate();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private TokenSpan findTokenAt(float x, float y) {
        Editable text = getText();
        int offset = getOffsetForPosition(x, y);
        Layout layout = getLayout();
        float lineX = x - getTotalPaddingLeft() + getScrollX();
        // A zero-length query returns spans starting or ending at the offset, so a tap between two
        // tokens finds both. The x test picks the one actually under the finger, using the width
        // stored by getSize.
        for (TokenSpan span : text.getSpans(offset, offset, TokenSpan.class)) {
            float left = layout.getPrimaryHorizontal(text.getSpanStart(span));
            if (lineX >= left && lineX <= left + span.width) return span;
        }
        return null;
    }

    /**
     * Not static, so it can ask the enclosing view for the token's view. getViewForObject runs for
     * every token on each rebuild.
     */
    private class TokenSpan extends TokenViewHolderBase {
        final T token;

        TokenSpan(T token) {
            super(getViewForObject(token), 0);
            this.token = token;
        }
    }
}
