/*
 * TextAppearanceSpan subtype that passes all arguments through unchanged; as its own class, its
 * spans can be looked up by type apart from other TextAppearanceSpans.
 */
package com.selvedex.widgets.tokenautocomplete;

import android.content.res.ColorStateList;
import android.text.style.TextAppearanceSpan;

public class TokenTextAppearanceSpan extends TextAppearanceSpan {
    public TokenTextAppearanceSpan(String family, int style, int textSize, ColorStateList color, ColorStateList linkColor) {
        super(family, style, textSize, color, linkColor);
    }
}
