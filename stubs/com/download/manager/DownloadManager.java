// Stand-in for the download manager library (com.download.manager), which is not served:
// runs each download through OkHttp on a background thread, writing the body to the destination
// file and telling the request's listener on the main thread.
package com.download.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Queues each request on a pool of three threads and fetches it with an OkHttp client whose
 * connect and read timeouts come from the request's policy. An I/O error is retried up to
 * maxRetries more times, while an HTTP error status fails at once. The body streams into the
 * destination file. Progress, completion and failure reach the listener through the main looper,
 * and no callback runs once the request is marked cancelled.
 */
public class DownloadManager {
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void add(DownloadRequest request) {
        executor.execute(() -> run(request));
    }

    private void run(DownloadRequest request) {
        DownloadPolicy policy = request.getDownloadPolicy();
        OkHttpClient timed = client.newBuilder()
                .connectTimeout(policy.getTimeoutMs(), TimeUnit.MILLISECONDS)
                .readTimeout(policy.getTimeoutMs(), TimeUnit.MILLISECONDS).build();
        Request.Builder builder = new Request.Builder().url(request.getUri().toString());
        for (Map.Entry<String, String> h : request.getCustomHeaders().entrySet()) {
            if (h.getValue() != null) builder.header(h.getKey(), h.getValue());
        }
        File dest = new File(request.getDestinationUri().getPath());
        IOException lastError = null;
        for (int attempt = 0; attempt <= policy.getMaxRetries() && !request.cancelled; attempt++) {
            request.call = timed.newCall(builder.build());
            try (Response response = request.call.execute()) {
                if (!response.isSuccessful()) {
                    fail(request, dest, response.code(), response.message());
                    return;
                }
                save(request, response.body(), dest);
                if (!request.cancelled) {
                    post(request, l -> l.onDownloadComplete(request));
                }
                return;
            } catch (IOException e) {
                lastError = e;
            }
        }
        if (!request.cancelled) {
            fail(request, dest, 0, lastError != null ? String.valueOf(lastError.getMessage()) : "cancelled");
        }
    }

    private void save(DownloadRequest request, ResponseBody body, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null) parent.mkdirs();
        long total = body.contentLength();
        long done = 0;
        int lastProgress = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(dest)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (request.cancelled) throw new IOException("cancelled");
                out.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : -1;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    long d = done;
                    post(request, l -> l.onProgress(request, total, d, progress));
                }
            }
        }
    }

    private void fail(DownloadRequest request, File dest, int code, String message) {
        if (request.isDeleteDestinationFileOnFailure()) dest.delete();
        post(request, l -> l.onDownloadFailed(request, new DownloadError(code, message), code, message));
    }

    private interface ListenerCall {
        void on(DownloadStatusListener listener);
    }

    private void post(DownloadRequest request, ListenerCall call) {
        DownloadStatusListener listener = request.getStatusListener();
        if (listener != null) {
            mainHandler.post(() -> {
                if (!request.cancelled) call.on(listener);
            });
        }
    }
}
