/*
 * Keeps one eagerly created instance, reached through getInstance, that stores the screen-capture
 * Intent between a setter and later readers; the Intent is null until it is set.
 */
package com.selvedex.pal.rcv.capture;

import android.content.Intent;

public class RcvScreenCapturePermissionHolder {

    private static final RcvScreenCapturePermissionHolder ourInstance = new RcvScreenCapturePermissionHolder();

    private Intent screenCaptureIntent = null;

    private RcvScreenCapturePermissionHolder() {
    }

    public Intent getScreenCaptureIntent() {
        return screenCaptureIntent;
    }

    public void setScreenCaptureIntent(Intent screenCaptureIntent) {
        this.screenCaptureIntent = screenCaptureIntent;
    }

    public static RcvScreenCapturePermissionHolder getInstance() {
        return ourInstance;
    }
}
