// Stand-in for the android-upload-service library (net.gotev.uploadservice), which is not served:
// raised when an upload starts with no network connection.
package net.gotev.uploadservice;

public class NoNetworkException extends Exception {
    public NoNetworkException() {
        super("No network connection available");
    }
}
