// Stand-in for the LaunchDarkly Android client, which is not served. It makes no network calls:
// each variation is answered from the flag values the client holds (none until some are put with
// putFlag), else with the caller's fallback. Flag changes are told to the registered listeners.
package com.launchdarkly.android;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.io.Closeable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

public class LDClient implements Closeable {
    private static LDClient instance;

    private final LDConfig config;
    private volatile LDUser user;
    private volatile boolean online = true;
    private final Map<String, JsonElement> flags = new ConcurrentHashMap<>();
    private final List<LDAllFlagsListener> listeners = new CopyOnWriteArrayList<>();

    private LDClient(LDConfig config, LDUser user) {
        this.config = config;
        this.user = user;
    }

    public static synchronized Future<LDClient> init(Application application, LDConfig config, LDUser user) {
        if (instance == null) {
            instance = new LDClient(config, user);
        } else {
            instance.user = user;
        }
        // The future is already complete here, while the LaunchDarkly client's init completes only
        // once flags have arrived or its start wait has run out.
        return CompletableFuture.completedFuture(instance);
    }

    public Future<Void> identify(LDUser user) {
        this.user = user;
        // Completes at once and fetches nothing for the new user, so the held flags stay as they
        // were, unlike the LaunchDarkly client, which fetches flags for the user it switches to.
        return CompletableFuture.completedFuture(null);
    }

    public LDUser getUser() {
        return user;
    }

    /** Sets a flag's value as if it came from the service, and tells the listeners. */
    public void putFlag(String key, JsonElement value) {
        flags.put(key, value);
        for (LDAllFlagsListener l : listeners) l.onChange(Collections.singletonList(key));
    }

    public void registerAllFlagsListener(LDAllFlagsListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void unregisterAllFlagsListener(LDAllFlagsListener listener) {
        listeners.remove(listener);
    }

    /** No events are queued here, so there is nothing to send. */
    public void flush() {
    }

    public void setOnline() {
        online = true;
    }

    public void setOffline() {
        online = false;
    }

    public boolean isOffline() {
        return !online;
    }

    public Boolean boolVariation(String key, Boolean fallback) {
        JsonElement v = flags.get(key);
        return v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean() ? v.getAsBoolean() : fallback;
    }

    public Integer intVariation(String key, Integer fallback) {
        JsonElement v = flags.get(key);
        return v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() ? v.getAsInt() : fallback;
    }

    public String stringVariation(String key, String fallback) {
        JsonElement v = flags.get(key);
        return v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? v.getAsString() : fallback;
    }

    public JsonElement jsonVariation(String key, JsonElement fallback) {
        JsonElement v = flags.get(key);
        return v != null ? v : fallback;
    }

    /** Every held flag by key, as plain values. */
    public Map<String, ?> allFlags() {
        Map<String, Object> all = new HashMap<>();
        Gson gson = new Gson();
        for (Map.Entry<String, JsonElement> e : flags.entrySet()) {
            JsonElement v = e.getValue();
            all.put(e.getKey(), v.isJsonPrimitive() && ((JsonPrimitive) v).isString() ? v.getAsString() : gson.fromJson(v, Object.class));
        }
        return all;
    }

    @Override
    public void close() {
        listeners.clear();
        synchronized (LDClient.class) {
            if (instance == this) instance = null;
        }
    }
}
