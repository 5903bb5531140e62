/*
 * Drawable that paints one icon-font string centered in its bounds, optionally over a filled
 * circle or a canvas-wide color. The constructor loads a string resource and sets up an
 * antialiased, center-aligned paint with the shared icon typeface. Fluent setters change size,
 * color and padding and invalidate. On each draw the font size is recomputed from the padded
 * height or a fixed size.
 */
package com.selvedex.widgets.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

public class IconDrawable extends Drawable {

    private boolean circular;
    private TextPaint textPaint;
    private Paint backgroundPaint;
    private Context context;
    /**
     * Stays -1 until setSize is called, so both intrinsic dimensions report no intrinsic size.
     */
    private int size = -1;
    private String text;
    private int alpha = 255;
    private int padding = 0;
    private int textSize = 0; //If textSize is positive, use textSize instead of standard text height

    public IconDrawable(final Context context, final int iconTextId) {
        super();
        init(context, context.getString(iconTextId));
    }

    private void init(final Context context, final String text) {
        this.context = context;
        this.text = text;
        this.textPaint = new TextPaint();
        this.textPaint.setTypeface(IconFontManager.getInstance().getTypeface(context));
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setUnderlineText(false);
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setAntiAlias(true);
    }

    public IconDrawable setSizeRes(final int sizeRes) {
        return setSize(context.getResources().getDimensionPixelSize(sizeRes));
    }

    /**
     * Sets the intrinsic size and also makes the bounds a size-by-size square at the origin; a
     * host's later setBounds replaces the bounds but not the intrinsic size.
     */
    public IconDrawable setSize(final int size) {
        this.size = size;
        setBounds(0, 0, size, size);
        invalidateSelf();
        return this;
    }

    public IconDrawable setColor(final int color) {
        textPaint.setColor(color);
        invalidateSelf();
        return this;
    }

    public IconDrawable setColorRes(final int colorRes) {
        textPaint.setColor(context.getResources().getColor(colorRes));
        invalidateSelf();
        return this;
    }

    public IconDrawable setPadding(final int padding) {
        this.padding = padding;
        invalidateSelf();
        return this;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public void draw(final Canvas canvas) {
        Rect bounds = copyBounds();
        // Padding shrinks every edge: 48px bounds with padding 4 leave a 40px square from 4 to 44.
        if (padding != 0) {
            bounds.left += padding;
            bounds.top += padding;
            bounds.right -= padding;
            bounds.bottom -= padding;
        }
        if (backgroundPaint != null) {
            if (circular) {
                int xRadius = (bounds.right - bounds.left) / 2;
                int yRadius = (bounds.bottom - bounds.top) / 2;
                // The center is taken from the padded bounds, so the circle sits under the glyph.
                canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(xRadius, yRadius), backgroundPaint);
            } else {
                // drawColor fills the whole canvas clip, not only the padded bounds.
                canvas.drawColor(backgroundPaint.getColor());
            }
        }
        int boundHeight = bounds.height();
        if (textSize > 0) {
            boundHeight = textSize;
        }
        // The font size is the padded height unless a positive textSize is set, so the glyph
        // scales with the drawable.
        textPaint.setTextSize(boundHeight); // Set text height
        Rect textBound = new Rect();
        // Only the first character is measured, so text must hold at least one char or
        // getTextBounds throws.
        textPaint.getTextBounds(text, 0, 1, textBound); // Bounds of the first character
        int textHeight = textBound.height();
        // Make font centered in middle of the canvas. Get height and use half of it to position text vertically. Keep horizontal centered
        float verticalOffset = (bounds.height() - textHeight) / 2.0f + textHeight;
        // Make adjustment for insets
        verticalOffset = verticalOffset - textBound.bottom;
        // With the 40px area above and a glyph spanning -30 to 2 around the baseline, textHeight
        // is 32 and the offset is (40-32)/2+32-2 = 34. The baseline then lands at 38, so the glyph
        // runs from 8 to 40 around the center 24; x needs no offset because the paint is
        // center-aligned.
        canvas.drawText(text, bounds.exactCenterX(), bounds.top + verticalOffset, textPaint);
    }

    @Override
    public boolean setState(int[] stateSet) {
        final int oldAlpha = textPaint.getAlpha();
        final int newAlpha = this.alpha;
        textPaint.setAlpha(newAlpha);
        return oldAlpha != newAlpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textPaint.setColorFilter(cf);
    }

    @Override
    public void clearColorFilter() {
        textPaint.setColorFilter(null);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public int getOpacity() {
        if (this.alpha == 0)
            return PixelFormat.TRANSPARENT;
        else if (this.alpha == 255)
            return PixelFormat.OPAQUE;
        else
            return PixelFormat.TRANSLUCENT;
    }

    /**
     * The background paint is created on first use and only recolored afterwards; this does not
     * invalidate, so the change shows on the next draw.
     */
    public void setBackgroundColor(int color, boolean circular) {
        if (backgroundPaint == null) {
            backgroundPaint = new Paint();
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setAntiAlias(true);
        }
        this.backgroundPaint.setColor(color);
        this.circular = circular;
    }

    /**
     * A positive size replaces the padded height as the font size in draw; it does not invalidate
     * either.
     */
    public void setTextSizeRes(int sizeRes) {
        this.textSize = context.getResources().getDimensionPixelSize(sizeRes);
    }
}
