/*
 * A DialogPreference with no added behaviour; the two-argument constructor passes 0 as the default
 * style attribute.
 */
package com.ixlevan.rooms.common.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class HintDialogPreference extends DialogPreference {
    public HintDialogPreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HintDialogPreference(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
