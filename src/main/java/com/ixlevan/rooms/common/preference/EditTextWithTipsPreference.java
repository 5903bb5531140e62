/*
 * Reuses CleanableEditTextPreference unchanged, except that its dialog is inflated from the
 * edit_text_with_tips_preference layout.
 */
package com.ixlevan.rooms.common.preference;

import com.ixlevan.rooms.common.R;
import android.content.Context;
import android.util.AttributeSet;


public class EditTextWithTipsPreference extends CleanableEditTextPreference {
    @Override
    public int getDialogLayoutResource() {
        return R.layout.edit_text_with_tips_preference;
    }

    public EditTextWithTipsPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
