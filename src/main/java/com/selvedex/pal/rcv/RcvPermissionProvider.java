/*
 * Reports whether the app currently holds the Android runtime permission to record audio and the
 * one to use the camera, checking afresh on every call.
 */
package com.selvedex.pal.rcv;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.selvedex.core.rcv.IPermissionProvider;

public class RcvPermissionProvider extends IPermissionProvider {

    private Context mContext;
    /**
     * Keeps the application context instead of the context passed in, and uses it for both
     * permission checks.
     */
    public RcvPermissionProvider(Context context) { mContext = context.getApplicationContext(); }

    @Override
    public boolean getMicAccessStatus() {
        return  ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean getCamAccessStatus() {
        return  ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
