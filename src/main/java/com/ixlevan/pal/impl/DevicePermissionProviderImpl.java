/*
 * Answers two device questions from Android services: whether native calls are possible and
 * whether the SIM is ready. Call support is judged by the telephony feature on API 22 and up, and
 * by phone type on older releases.
 */
package com.ixlevan.pal.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixlevan.pal.core.IDevicePermissionProvider;

public class DevicePermissionProviderImpl extends IDevicePermissionProvider {

    private Context mContext;

    public DevicePermissionProviderImpl(Context context) {
        mContext = context;
    }

    @Override
    public boolean hasNativeCallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        } else {
            TelephonyManager telM = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // On older releases, a missing TelephonyManager or PHONE_TYPE_NONE both count as no
            // call support.
            return telM != null && telM.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        }
    }

    @Override
    public boolean isSIMAvailable() {
        TelephonyManager telM = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return telM.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
