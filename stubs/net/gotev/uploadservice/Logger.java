// Stand-in for the android-upload-service library (net.gotev.uploadservice), which is not served:
// the library's log switch and the delegate its messages go to.
package net.gotev.uploadservice;

public final class Logger {
    public enum LogLevel { DEBUG, INFO, ERROR, OFF }

    public interface LoggerDelegate {
        void error(String tag, String message);

        void error(String tag, String message, Throwable exception);

        void debug(String tag, String message);

        void info(String tag, String message);
    }

    private static volatile LogLevel level = LogLevel.OFF;
    private static volatile LoggerDelegate delegate;

    private Logger() {
    }

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel;
    }

    public static void setLoggerDelegate(LoggerDelegate loggerDelegate) {
        delegate = loggerDelegate;
    }

    static void error(String tag, String message, Throwable e) {
        LoggerDelegate d = delegate;
        if (d != null && level.compareTo(LogLevel.ERROR) <= 0) {
            d.error(tag, message, e);
        }
    }

    static void info(String tag, String message) {
        LoggerDelegate d = delegate;
        if (d != null && level.compareTo(LogLevel.INFO) <= 0) {
            d.info(tag, message);
        }
    }
}
