/*
 * Reads an Android system property by reflectively calling the hidden
 * android.os.SystemProperties.get(String).
 */
package com.poly.polyos.service.mr;

import android.util.Log;

import java.lang.reflect.Method;

class Util {
    private static final String TAG = "Util";

    static String getSystemProperty(String propName) throws IllegalArgumentException {
        String value = null;
        try {
            Class<?> systemPropertyClazz = Util.class.getClassLoader().loadClass(
                    "android.os.SystemProperties");
            Method getPropMethod = systemPropertyClazz.getMethod("get", String.class);
            value = (String) getPropMethod.invoke(systemPropertyClazz, new String(propName));
        } catch (Exception e) {
            // Any failure, including a null propName rejected by new String, is logged and leaves
            // the result null.
            Log.w(TAG, e);
        }
        return value;
    }
}
