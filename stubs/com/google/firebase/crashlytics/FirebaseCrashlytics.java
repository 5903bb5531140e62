// Stand-in for Firebase Crashlytics, which is not served: the collection switch, the user id and
// the custom keys are kept in memory; nothing is sent.
package com.google.firebase.crashlytics;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new ConcurrentHashMap<>();
    private volatile String userId = "";
    /**
     * Starts false in this stub, whereas Crashlytics collects by default unless the app's manifest
     * turns collection off.
     */
    private volatile boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }

    public void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public String getUserId() {
        return userId;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value == null ? "" : value);
    }

    public Map<String, String> getCustomKeys() {
        return Collections.unmodifiableMap(customKeys);
    }
}
