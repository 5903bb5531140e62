package com.selvedex.uikit.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

import com.selvedex.uikit.R;
import com.selvedex.widgets.icon.IconDrawable;

public class IconDrawableFactory {
    /**
     * Alpha is set from the color's own alpha channel, so a half-transparent color resource also
     * makes the drawable half-transparent.
     */
    public static IconDrawable createIcon(Context context, int iconId, int sizeId, int colorId) {
        IconDrawable iconDrawable = new IconDrawable(context, iconId);
        int defaultColor = context.getResources().getColor(colorId);
        iconDrawable.setSizeRes(sizeId);
        iconDrawable.setColor(defaultColor);
        iconDrawable.setAlpha(Color.alpha(defaultColor));
        return iconDrawable;
    }

    /**
     * Adds a background in tintColorId over the base icon; tintSizeId sets the text size, and
     * filled is passed to setBackgroundColor.
     */
    public static IconDrawable createTintedIcon(Context context, int iconId, int sizeId, int colorId, int tintSizeId, int tintColorId, boolean filled) {
        IconDrawable iconDrawable = createIcon(context, iconId, sizeId, colorId);
        iconDrawable.setBackgroundColor(ContextCompat.getColor(context, tintColorId), filled);
        iconDrawable.setTextSizeRes(tintSizeId);
        return iconDrawable;
    }

    /**
     * Create state list icon drawable with one icon per state.
     *
     * @param context    of android
     * @param iconId     of drawable
     * @param sizeId     of drawable components
     * @param colors     of drawable components, one per state
     * @param stateCodes of drawable states (see {@link android.R.attr#state_activated} and other state attributes)
     * @return drawable represented by state list, or null if colors and stateCodes differ in length
     */
    public static StateListDrawable createStateListIcon(Context context, int iconId, int sizeId, int colors[], int stateCodes[]) {
        // A default color id of 0 means no fallback state is added.
        return createStateListIconWithDefault(context, iconId, sizeId, colors, stateCodes, 0);
    }

    /**
     * Each state is matched alone, so colors {A,B} with stateCodes {activated, pressed} give two
     * entries. Earlier entries win when several match.
     */
    public static StateListDrawable createStateListIconWithDefault(Context context, int iconId, int sizeId, int colors[], int stateCodes[], int defColorId) {
        if (colors.length != stateCodes.length) {
            return null;
        }

        int count = colors.length;

        StateListDrawable state = new StateListDrawable();
        for (int i = 0; i < count; i++) {
            int[] stateSet = {stateCodes[i]};
            state.addState(stateSet, createIcon(context, iconId, sizeId, colors[i]));
        }
        // The empty state set matches anything, so it must come after the specific states or it
        // would hide them.
        if (defColorId != 0) {
            state.addState(new int[]{}, createIcon(context, iconId, sizeId, defColorId));
        }
        return state;
    }

    /**
     * Disabled is the fallback: any state set without state_enabled gets the disabled color.
     */
    public static Drawable createEnabledStateIcon(Context context, int iconId) {
        StateListDrawable state = new StateListDrawable();
        state.addState(new int[]{android.R.attr.state_enabled}, createIcon(context, iconId, R.dimen.icon_size, R.color.enabled_icon_color));
        state.addState(new int[]{}, createIcon(context, iconId, R.dimen.icon_size, R.color.disabled_icon_color));

        return state;
    }
}
