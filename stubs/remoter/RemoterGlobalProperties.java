// Stand-in for the Remoter Binder runtime, which is not served in the form this SDK uses:
// the per-call property map a *_Stub installs around each service call (on the calling thread).
package remoter;

import java.util.Map;

public final class RemoterGlobalProperties {
    private static final ThreadLocal<Map<String, ?>> CURRENT = new ThreadLocal<>();

    private RemoterGlobalProperties() {
    }

    public static void set(Map<String, ?> properties) {
        CURRENT.set(properties);
    }

    public static Object get(String key) {
        Map<String, ?> properties = CURRENT.get();
        return properties != null ? properties.get(key) : null;
    }

    public static void reset() {
        CURRENT.remove();
    }
}
