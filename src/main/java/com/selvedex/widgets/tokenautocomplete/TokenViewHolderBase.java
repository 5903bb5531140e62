/*
 * TokenCompleteTextView lays tokens out with these spans. getSize measures the view and stores its
 * width for the tap test there, and draw paints the view onto the text's canvas at the span's
 * position.
 */
package com.selvedex.widgets.tokenautocomplete;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;

/**
 * A span that shows a view in place of its text, defaultLeft pixels from the left of the span.
 * The view is measured at its natural size on each layout pass and centred on the line.
 */
public class TokenViewHolderBase extends ReplacementSpan {
    protected final View view;
    protected final int defaultLeft;
    int width;

    public TokenViewHolderBase(View rootView, int defaultLeft) {
        this.view = rootView;
        this.defaultLeft = defaultLeft;
    }

    public View getView() {
        return view;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        if (fm != null) {
            // Grow the line so the whole view fits, split evenly above and below the text.
            int extra = view.getMeasuredHeight() - (fm.descent - fm.ascent);
            if (extra > 0) {
                fm.ascent -= extra / 2;
                // An odd extra pixel goes below the text. A 40 px view on a line with ascent -24
                // and descent 6 gives extra 10, so ascent -29 and descent 11; an extra of 11 moves
                // them by 5 and 6.
                fm.descent += extra - extra / 2;
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }
        }
        width = defaultLeft + view.getMeasuredWidth();
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        // Centred between the line's top and bottom, which getSize grew when the view was taller
        // than the text.
        canvas.translate(x + defaultLeft, top + (bottom - top - view.getMeasuredHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
    }
}
