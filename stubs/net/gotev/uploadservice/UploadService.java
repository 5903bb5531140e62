// Stand-in for the android-upload-service library (net.gotev.uploadservice), which is not served:
// global settings and the running uploads, which are plain background tasks here (no Android
// service).
package net.gotev.uploadservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.gotev.uploadservice.okhttp.OkHttpStack;

public final class UploadService {
    /**
     * Nothing in this stub reads NAMESPACE, whereas the library builds its broadcast action names
     * from it.
     */
    public static String NAMESPACE = "net.gotev";
    /** Longest wait between two attempts of one upload, in ms. */
    public static int MAX_RETRY_WAIT_TIME = 100_000;
    /**
     * This stub sends every request through OkHttp, using this stack's client, whereas the
     * library's default stack is HurlStack, built on HttpURLConnection.
     */
    public static OkHttpStack HTTP_STACK = new OkHttpStack();

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static final Map<String, MultipartUploadRequest> RUNNING = new ConcurrentHashMap<>();

    private UploadService() {
    }

    /** Stops the upload with this id; its delegate gets onCancelled. */
    public static void stopUpload(String uploadId) {
        MultipartUploadRequest request = RUNNING.get(uploadId);
        if (request != null) {
            request.cancel();
        }
    }
}
