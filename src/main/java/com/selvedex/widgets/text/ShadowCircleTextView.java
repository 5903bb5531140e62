/*
 * Text view that draws a filled, shadowed circle, plus an optional outline ring, behind its
 * centred text, and measures itself as a square. Attributes are read once at construction.
 * onMeasure stores textWidth, which onDraw then uses for the radius, so drawing depends on a prior
 * measure pass. The fill and ring passes share one Paint, so onDraw resets its style and shadow at
 * the start of each draw.
 */
package com.selvedex.widgets.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.selvedex.widgets.R;

public class ShadowCircleTextView extends AppCompatTextView {

    /**
     * Raw pixel values, not dp, used until attributes override them; DEFAULT_SHADOW_DX also seeds
     * shadowDy.
     */
    private static int DEFAULT_PADDING = 30;
    private static int DEFAULT_SHADOW_DX = 0;
    private static int DEFAULT_SHADOW_RADIUS = 30;
    private static int DEFAULT_STROKE_WIDTH = 0;

    private int fillColor = Color.WHITE;
    private int padding = DEFAULT_PADDING;
    private int strokeColor = Color.GRAY;
    private int shadowColor = Color.GRAY;
    private int strokeWidth = DEFAULT_STROKE_WIDTH;
    private int shadowRadius = DEFAULT_SHADOW_RADIUS;
    private int shadowDx = DEFAULT_SHADOW_DX;
    private int shadowDy = DEFAULT_SHADOW_DX;
    /**
     * Written by onMeasure and read by onDraw for the circle radius.
     */
    private int textWidth;

    private Paint paint;

    public ShadowCircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER);

        // The paint's text size mirrors the view's so measureText matches the rendered text width.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());

        // Shadow layers on shapes are drawn by hardware rendering only from API 28, so this view
        // renders in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Without attributes, the field defaults above stay in force.
        if (attrs == null) {
            return;
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShadowCircleTextView);

        try {
            fillColor = array.getColor(R.styleable.ShadowCircleTextView_fillColor, fillColor);
            padding = array.getDimensionPixelOffset(R.styleable.ShadowCircleTextView_padding, padding);
            strokeColor = array.getColor(R.styleable.ShadowCircleTextView_strokeColor, strokeColor);
            shadowColor = array.getColor(R.styleable.ShadowCircleTextView_shadowColor, shadowColor);
            strokeWidth = array.getDimensionPixelOffset(R.styleable.ShadowCircleTextView_strokeWidth, strokeWidth);
            shadowRadius = array.getDimensionPixelOffset(R.styleable.ShadowCircleTextView_shadowRadius, shadowRadius);
            shadowDx = array.getDimensionPixelOffset(R.styleable.ShadowCircleTextView_shadowDx, shadowDx);
            shadowDy = array.getDimensionPixelOffset(R.styleable.ShadowCircleTextView_shadowDy, shadowDy);
        } finally {
            array.recycle();
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // the paint works in pixels, the argument is in scaled pixels
        paint.setTextSize(getTextSize());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // + binds tighter than <<, so this is (padding + shadowRadius) * 2; with the defaults, (30
        // + 30) * 2 = 120.
        int sidesSize = padding + shadowRadius << 1; // binary shift means multiply by 2 because padding and shadow are at both sides
        paint.setTextSize(getTextSize());
        // Re-measured on every pass, so text changes are reflected in size and radius.
        textWidth = (int) paint.measureText(getText().toString());
        int desiredWidth = sidesSize + textWidth;

        // For example, text size 40 with sides 120 gives a desired height of 160.
        int desiredHeight = (int) (getTextSize() + sidesSize);
        // Only EXACTLY takes the spec's size; AT_MOST and UNSPECIFIED keep the content size.
        if (widthMode == MeasureSpec.EXACTLY) {
            desiredWidth = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            desiredHeight = heightSize;
        }

        // Squares the size on the larger side, then caps it by each AT_MOST limit. For example,
        // 200x160 with width AT_MOST 180 and height AT_MOST 150 yields 150x150.
        desiredWidth = Math.max(desiredWidth, desiredHeight);
        if (widthMode == MeasureSpec.AT_MOST) {
            desiredWidth = Math.min(desiredWidth, widthSize);
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            desiredWidth = Math.min(desiredWidth, heightSize);
        }
        setMeasuredDimension(desiredWidth, desiredWidth);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Centre is half the width and height via right shifts.
        int cx = getWidth() >> 1;
        int cy = getHeight() >> 1;
        // The radius ignores shadowRadius, leaving the shadow room in the side margins. For
        // example, padding 30 and text 100 give radius 65.
        int radius = (padding + textWidth) >> 1;

        // Reset each draw because the stroke pass below leaves the shared paint in STROKE style
        // without a shadow.
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // The ring is drawn only for a positive width, without a shadow, just outside the fill
        // circle.
        if (strokeWidth > 0) {
            paint.setStrokeWidth(strokeWidth);
            paint.clearShadowLayer();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            canvas.drawCircle(cx, cy, radius + strokeWidth, paint);
        }
        // Text is drawn last so it sits on top of the circle.
        super.onDraw(canvas);
    }

}
