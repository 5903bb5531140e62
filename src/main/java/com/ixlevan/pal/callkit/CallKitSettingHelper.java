/*
 * Decides from a device list whether CallKit should be used on this phone. isCallKitEnabled first
 * looks for the entry matching Build.MODEL by exact SKU, then by regex, and checks
 * Build.VERSION.SDK_INT against that entry's SDK range. Each Device holds a name, an SDK range and
 * its SKU strings. While deviceList is empty, isCallKitEnabled returns false.
 */
package com.ixlevan.pal.callkit;

import android.os.Build;

import com.ixlevan.rcrtc.RCRTCEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ixlevan.rcrtc.RCRTCLogLevel.RCRTCLogLevelDebug;

public class CallKitSettingHelper {

    private static CallKitSettingHelper mInstance;
    private String TAG;
    private ArrayList<Device> deviceList = new ArrayList<>();

    public class Device {
        private String name;
        private int sdkIntFrom;
        private int sdkIntTo;
        private ArrayList<String> skuList;   // [xxx, xxx]

        /* Checks whether the given SKU is in this device's SKU list.
        * @param isExactMatch 'TRUE' for exact match, 'FALSE' for regex match.
        * */
        public boolean isInSkuList(boolean isExactMatch, String skuToMatch) {
            // A null or empty SKU never matches, and blank entries in the list are skipped.
            if (null != skuToMatch && !skuToMatch.isEmpty()) {
                if (!skuList.isEmpty()) {
                    Iterator<String> iterator = skuList.iterator();
                    while (iterator.hasNext()) {
                        String sku = iterator.next();
                        if (null != sku && !sku.isEmpty()) {
                            if (isExactMatch) { // NO need for regex match
                                if (sku.compareToIgnoreCase(skuToMatch) == 0) {
                                    return true;
                                }
                            } else {
                                // The stored SKU becomes a case-insensitive regex fragment between
                                // ".*", so "sm-g97" matches "SM-G973F"; characters such as '.' in
                                // a stored SKU act as regex metacharacters.
                                Pattern p = Pattern.compile(".*" + sku + ".*", Pattern.CASE_INSENSITIVE);
                                Matcher m = p.matcher(skuToMatch);
                                if (m.matches()) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }

        /**
         * A bound of zero or less leaves that end open: from 26 to 0 accepts 26 and up, and from 0
         * to 28 accepts up to 28. From 26 to 29 rejects 30, and when both bounds are zero or less
         * every version is rejected.
         */
        public boolean isSDKMatched(int deviceVersion) {
            if (this.sdkIntFrom > 0 || this.sdkIntTo > 0) {
                if (this.sdkIntFrom <= 0) {
                    if (deviceVersion <= this.sdkIntTo) return true;
                }
                if (this.sdkIntTo <= 0) {
                    if (deviceVersion >= this.sdkIntFrom) return true;
                }
                if (deviceVersion >= this.sdkIntFrom && deviceVersion <= this.sdkIntTo) {
                    return true;
                }
            }
            return false;
        }
    }

    public CallKitSettingHelper() {
        TAG = "RCRTC" + getClass().getSimpleName();
    }

private Device getCurrentDeviceFromDeviceList() {
        final String deviceSku = getDeviceSku();
        for (Device d : deviceList) {
            if (d.isInSkuList(true, deviceSku)) {
                return d;
            }
        }
        // Two passes mean an exact match wins even when a regex-matching device appears earlier in
        // the list.
        for (Device d : deviceList) { // Do Not break above loop. Fetch all exact match then go regex match. for the deviceSku, device with exact match has priority than regex match.
            if (d.isInSkuList(false, deviceSku)) {
                return d;
            }
        }
        return null;
    }

    private String getDeviceSku() {
        // Both model and manufacturer are logged, but only Build.MODEL is matched against the SKU
        // lists.
        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "Current Device sku: " + Build.MODEL);
        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "Current Device vendor: " + Build.MANUFACTURER);
        return Build.MODEL;
    }

    public boolean isCallKitEnabled() {
        Device device = getCurrentDeviceFromDeviceList();
        if (null == device) return false;
        return device.isSDKMatched(Build.VERSION.SDK_INT);
    }

}
