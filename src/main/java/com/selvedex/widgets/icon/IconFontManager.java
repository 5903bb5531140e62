/*
 * Process-wide holder of the icon typeface. The holder class creates the single instance on first
 * getInstance, and the first getTypeface call loads the font asset through the application context
 * and caches it.
 */
package com.selvedex.widgets.icon;

import android.content.Context;
import android.graphics.Typeface;

public class IconFontManager {

    private Typeface typeface;

    private IconFontManager() {
    }

    private static class InstanceHolder {
        private static final IconFontManager instance = new IconFontManager();
    }

    public static final IconFontManager getInstance() {
        return InstanceHolder.instance;
    }

    public Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/RoomsFont.ttf");
        }
        return typeface;
    }
}
