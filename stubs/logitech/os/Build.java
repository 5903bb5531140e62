// Stand-in for the Logitech SDK's build information (not served): the Logitech release is read from the
// ro.logi.version system property, falling back to the Android release.
package logitech.os;

public final class Build {
    private Build() {
    }

    public static final class LOGI_VERSION {
        public static final String RELEASE = read();

        private LOGI_VERSION() {
        }

        private static String read() {
            try {
                Object v = Class.forName("android.os.SystemProperties")
                        .getMethod("get", String.class, String.class)
                        .invoke(null, "ro.logi.version", "");
                if (v instanceof String && !((String) v).isEmpty()) return (String) v;
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
            return android.os.Build.VERSION.RELEASE;
        }
    }
}
