// Stand-in for the Logitech SDK's camera characteristics (not served): typed keys read with get().
package logitech.hardware.camera;

import java.util.HashMap;
import java.util.Map;

public final class LogitechCameraCharacteristics {
    /** 1 for a PTZ camera, 0 for a fixed one. */
    public static final Key<Integer> INFO_DEVICE_FUNCTION_TYPE = new Key<>("info.deviceFunctionType");

    public static final class Key<T> {
        private final String name;

        Key(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final Map<Key<?>, Object> values = new HashMap<>();

    <T> LogitechCameraCharacteristics set(Key<T> key, T value) {
        values.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) {
        return (T) values.get(key);
    }
}
