/*
 * Button whose text is drawn in the shared icon font from IconFontManager, so string resources
 * holding glyph characters show as icons. Every constructor ends in the four-argument one, which
 * sets that typeface except in the layout editor or when no attributes are given.
 */
package com.selvedex.widgets.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.selvedex.widgets.icon.IconFontManager;

public class FontIconButton extends AppCompatButton {

    public FontIconButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FontIconButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context, attrs);
    }

    private void applyTypeface(Context context, AttributeSet attrs) {
        if (isInEditMode() || (attrs == null)) {
            return;
        }
        setTypeface(IconFontManager.getInstance().getTypeface(context));
    }

}
