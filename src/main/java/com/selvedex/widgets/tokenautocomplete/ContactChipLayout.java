/*
 * Contact chip layout that, while selected and given a mark drawable, paints a filled circle at
 * its left end with the mark centred inside it, on top of its children. setSelectedMark must be
 * called before the selected state shows anything extra.
 */
package com.selvedex.widgets.tokenautocomplete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ContactChipLayout extends LinearLayout {
    private Drawable selectedMarkDrawable;
    private Paint selectedPaint;

    public ContactChipLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setSelectedMarkDrawable(Drawable drawable) {
        // Uses white as the circle colour.
        setSelectedMark(drawable, Color.WHITE);

    }

    public void setSelectedMark(Drawable drawable, int color) {
        selectedMarkDrawable = drawable;
        selectedPaint = new Paint();
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(color);
        selectedPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Both selected state and a mark are needed; the paint is set up together with the
        // drawable.
        if (isSelected() && selectedMarkDrawable != null) {
            // The circle's diameter equals the view height and it touches the left edge; for
            // example, height 48 gives centre (24,24) and radius 24.
            float v = getHeight() / 2.0f;
            canvas.drawCircle(v, v, v, selectedPaint);

            int width = selectedMarkDrawable.getIntrinsicWidth();
            int height = selectedMarkDrawable.getIntrinsicHeight();

            // The mark keeps its intrinsic size and shares the circle's centre; a 20-wide mark at
            // v = 24 gets left 14.
            int left = (int) ((v - width / 2.0f));
            int top = (int) (v - height / 2.0f);
            selectedMarkDrawable.setBounds(left, top, left + width, top + height);
            selectedMarkDrawable.draw(canvas);
        }
    }


}
