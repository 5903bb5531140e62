// Stand-in for the android-upload-service library (net.gotev.uploadservice), which is not served:
// a multipart/form-data POST through OkHttp, run on a background thread, retried on I/O errors,
// with the status delegate called on the main thread as the upload goes. Any answer of the server
// ends in onCompleted (the callers judge the status code); a failure to send ends in onError.
package net.gotev.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class MultipartUploadRequest {
    private static final String TAG = "MultipartUploadRequest";

    private final Context context;
    private final String serverUrl;
    private final String uploadId = UUID.randomUUID().toString();
    private final List<String[]> files = new ArrayList<>();      // {path, parameter name}
    private final List<String[]> parameters = new ArrayList<>(); // {name, value}
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int maxRetries;
    private boolean fixedLength = true;
    private boolean autoDelete;
    private UploadStatusDelegate delegate;
    private UploadNotificationConfig notificationConfig;
    private volatile boolean cancelled;
    private volatile Call call;

    public MultipartUploadRequest(Context context, String serverUrl) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        files.add(new String[]{path, parameterName});
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        if (name != null && value != null) {
            parameters.add(new String[]{name, value});
        }
        return this;
    }

    public MultipartUploadRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** Names and values are always sent as UTF-8 here. */
    public MultipartUploadRequest setUtf8Charset() {
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = Math.max(0, maxRetries);
        return this;
    }

    public MultipartUploadRequest setUsesFixedLengthStreamingMode(boolean fixedLength) {
        this.fixedLength = fixedLength;
        return this;
    }

    public MultipartUploadRequest setAutoDeleteFilesAfterSuccessfulUpload(boolean autoDelete) {
        this.autoDelete = autoDelete;
        return this;
    }

    public MultipartUploadRequest setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /** Uploads always run in the background here. */
    public MultipartUploadRequest setIsForceBackground(boolean forceBackground) {
        return this;
    }

    /**
     * The config is only stored here and never read, so no status notification appears, whereas
     * the library builds the upload's notification from it.
     */
    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        this.notificationConfig = config;
        return this;
    }

    /** There is no service to keep alive here. */
    public MultipartUploadRequest setServiceSticky(boolean sticky) {
        return this;
    }

    /** Starts the upload in the background and returns its id. */
    public String startUpload() {
        UploadService.RUNNING.put(uploadId, this);
        UploadService.EXECUTOR.execute(this::run);
        return uploadId;
    }

    void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    private long totalBytes() {
        long total = 0;
        for (String[] f : files) total += new File(f[0]).length();
        return total;
    }

    private void run() {
        long total = totalBytes();
        int attempt = 0;
        while (true) {
            if (cancelled) {
                finishCancelled();
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
                finishError(null, new NoNetworkException());
                return;
            }
            try (Response response = send(total)) {
                byte[] body = response.body() != null ? response.body().bytes() : new byte[0];
                Map<String, String> respHeaders = new LinkedHashMap<>();
                for (String name : response.headers().names()) respHeaders.put(name, response.header(name));
                ServerResponse serverResponse = new ServerResponse(response.code(), body, respHeaders);
                if (autoDelete && response.isSuccessful()) {
                    for (String[] f : files) new File(f[0]).delete();
                }
                finish(() -> delegate.onCompleted(context, info(total, total, true), serverResponse));
                return;
            } catch (IOException e) {
                if (cancelled) {
                    finishCancelled();
                    return;
                }
                Logger.error(TAG, "upload " + uploadId + " attempt " + (attempt + 1) + " failed", e);
                if (attempt++ >= maxRetries) {
                    finishError(null, e);
                    return;
                }
                try {
                    Thread.sleep(Math.min(1000L << Math.min(attempt, 10), UploadService.MAX_RETRY_WAIT_TIME));
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    finishError(null, e);
                    return;
                }
            }
        }
    }

    private Response send(long total) throws IOException {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] p : parameters) multipart.addFormDataPart(p[0], p[1]);
        for (String[] f : files) {
            File file = new File(f[0]);
            multipart.addFormDataPart(f[1], file.getName(), RequestBody.create(MediaType.parse(mimeType(file)), file));
        }
        RequestBody body = new ProgressBody(multipart.build(), total);
        Request.Builder request = new Request.Builder().url(serverUrl).post(body);
        for (Map.Entry<String, String> h : headers.entrySet()) request.header(h.getKey(), h.getValue());
        call = UploadService.HTTP_STACK.getClient().newCall(request.build());
        return call.execute();
    }

    private static String mimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    private UploadInfo info(long uploaded, long total, boolean done) {
        List<String> uploadedFiles = new ArrayList<>();
        if (done) for (String[] f : files) uploadedFiles.add(f[0]);
        return new UploadInfo(uploadId, uploaded, total, uploadedFiles);
    }

    private void finishCancelled() {
        long total = totalBytes();
        finish(() -> delegate.onCancelled(context, info(0, total, false)));
    }

    private void finishError(ServerResponse response, Exception e) {
        long total = totalBytes();
        finish(() -> delegate.onError(context, info(0, total, false), response, e));
    }

    private void finish(Runnable callback) {
        UploadService.RUNNING.remove(uploadId);
        if (delegate != null) {
            mainHandler.post(callback);
        }
    }

    /** Counts the bytes written and reports them to the delegate. */
    private final class ProgressBody extends RequestBody {
        private final RequestBody wrapped;
        private final long total;

        ProgressBody(RequestBody wrapped, long total) {
            this.wrapped = wrapped;
            this.total = total;
        }

        @Override
        public MediaType contentType() {
            return wrapped.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return fixedLength ? wrapped.contentLength() : -1;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = System.currentTimeMillis();
                    if (delegate != null && !cancelled && now - lastReport >= 200) {
                        lastReport = now;
                        long uploaded = Math.min(written, total);
                        mainHandler.post(() -> delegate.onProgress(context, info(uploaded, total, false)));
                    }
                }
            });
            wrapped.writeTo(counting);
            counting.flush();
        }
    }
}
