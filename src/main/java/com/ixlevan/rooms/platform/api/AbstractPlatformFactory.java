/*
 * Creates an optional partner subclass by reflection through its no-argument constructor, so
 * callers can then build an IPlatform from a Context.
 */
package com.ixlevan.rooms.platform.api;

import android.content.Context;
import android.util.Log;

public abstract class AbstractPlatformFactory {
    // Partner implementation, loaded by reflection so it is optional at runtime
    private static final String IMPL = "com.ixlevan.rooms.platform.partner.PartnerPlatformFactory";
    public abstract IPlatform createPlatform(Context context);

    public static AbstractPlatformFactory getPartnerFactory() {
        try {
            return (AbstractPlatformFactory) Class.forName(IMPL).newInstance();
        }catch (Exception e) {
            Log.w("AbstractPlatformFactory", "Partner factory not found");
        }

        // Any lookup, instantiation or cast failure ends here, so callers must check for null.
        return null;
    }
}
