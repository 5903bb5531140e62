/*
 * Drawable that fills the circle inscribed in its bounds with a background color and draws text
 * centered on it. The nested builder takes the background from AvatarPalette by id and defaults
 * the text to white. It sets a text size only when one was given, and it logs and returns null
 * when no text was set. One Paint serves both the circle and the text, so draw sets its color
 * before each use.
 */
package com.selvedex.widgets.image;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

public class AvatarTextDrawable extends Drawable {

    private final Paint paint;

    private String text;
    private int backgroundColor;
    private int textSize;
    private int textColor;
    private Rect textBounds;

    public static class TextDrawableBuilder {
        private String text;
        private int textColor;
        private int textSize;
        /**
         * Defaults to 0, which picks the palette's first color because floorMod(0, size) is 0.
         */
        private long id;

        public TextDrawableBuilder() {
            textColor = Color.WHITE;
            textSize = -1;
        }

        public TextDrawableBuilder setId(long id) {
            this.id = id;
            return this;
        }

        public TextDrawableBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public TextDrawableBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public TextDrawableBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public AvatarTextDrawable build() {
            // Callers must handle the null result when no text was set.
            if (text == null) {
                Log.e("AvatarTextDrawable", "AbbreviationText is null");
                return null;
            }

            AvatarTextDrawable drawable = new AvatarTextDrawable();
            drawable.setText(text);
            drawable.setBackgroundColor(AvatarPalette.getInstance().getColor(id));
            drawable.setTextColor(textColor);
            if (textSize != -1) {
                drawable.setTextSize(textSize);
            }

            return drawable;
        }
    }

    public AvatarTextDrawable() {
        paint = new Paint();
        paint.setDither(true);
        textBounds = new Rect();
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(backgroundColor);

        Rect bounds = getBounds();
        // The radius is half the shorter side, so 96x80 bounds give a 40px circle centered in the
        // rect.
        float radius = Math.min(bounds.width(), bounds.height()) / 2.0f;

        paint.setAntiAlias(true);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);

        if (!TextUtils.isEmpty(text)) {
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            paint.setColor(textColor);

            // The paint keeps its default left alignment, so x is the left edge. For 96x96 bounds
            // and text 40 wide and 28 tall, x = 28 and the baseline y = 96 - (96-28)/2 = 62, which
            // centers the text exactly when its bounds end at the baseline.
            float textX = bounds.left + (bounds.width() - textBounds.width()) / 2.0f;
            float textY = bounds.bottom - (bounds.height() - textBounds.height()) / 2.0f;

            canvas.drawText(text, textX, textY, paint);
        }
    }
}
