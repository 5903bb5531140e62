/*
 * A SwitchPreference that ignores clicks on the row. Each bind makes the switch widget clickable,
 * so only taps on the widget itself change the value.
 */
package com.ixlevan.rooms.common.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

public class InputSwitchPreference extends SwitchPreference {
    // Clicking the row does not toggle; only the switch widget itself does
    @Override
    protected void onClick() {
    }

    public InputSwitchPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The bound layout must contain android.R.id.switch_widget, because the result of
        // findViewById is used without a null check.
        holder.findViewById(android.R.id.switch_widget).setClickable(true);
    }
}
