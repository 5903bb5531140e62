/*
 * Uploads log files to a server as multipart requests and reports each result through
 * IUploadCallback.onLogFileUploaded, keyed by the request id. uploadLogFiles first prunes finished
 * delegates from the shared list, then hands each request to requestUpload. requestUpload checks
 * that the file exists, registers a LogUploadStatusDelegate, configures the multipart request with
 * its headers and starts it. The delegate later receives the upload library's status events and
 * marks itself finished on error, completion or cancel, reporting true only on completion.
 */
package com.ixlevan.pal.impl.upload;

import android.content.Context;
import android.util.Log;

import com.ixlevan.pal.core.ILogUploadProvider;
import com.ixlevan.pal.core.IUploadCallback;
import com.ixlevan.pal.core.XUploadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

public class LogUploaderProviderImpl extends ILogUploadProvider {
    private static final String TAG = "LogUploaderProviderImpl";

    /**
     * Retry count handed to the upload library for each log file.
     */
    private static final int MAX_RETRY = 3;

    private final Context mAppContext;

    /**
     * Holds a delegate for each started upload. Entries are pruned only at the start of
     * uploadLogFiles, once a status callback has set their mFinished flag.
     */
    private ArrayList<LogUploadStatusDelegate> mUploadStatusDelegates;

    public LogUploaderProviderImpl(Context appContext) {
        mAppContext = appContext;
        mUploadStatusDelegates = new ArrayList<>();
    }

    @Override
    public void uploadLogFiles(ArrayList<XUploadRequest> uploadRequests, IUploadCallback uploadCallback) {
        // The list keeps each delegate until its upload has finished, so each call drops only
        // those that are done.
        Iterator<LogUploadStatusDelegate> iterator = mUploadStatusDelegates.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().mFinished) {
                iterator.remove();
            }
        }
        // Requests are started one by one, and an empty list only prunes the delegate list.
        for (XUploadRequest uploadRequest : uploadRequests) {
            requestUpload(uploadRequest, uploadCallback);
        }
    }

    private void requestUpload(XUploadRequest uploadRequest, IUploadCallback uploadCallback) {
        File file = new File(uploadRequest.getFilePath());
        // A missing file is not uploaded and is reported as false for its request id.
        if (!file.exists()) {
            uploadCallback.onLogFileUploaded(uploadRequest.getRequestId(), false);
            return;
        }
        try {
            // The delegate is registered before the request is built, so the list already holds it
            // when the upload service begins reporting to it.
            LogUploadStatusDelegate delegate = new LogUploadStatusDelegate(uploadRequest.getRequestId(), uploadCallback);
            mUploadStatusDelegates.add(delegate);
            String filePath = uploadRequest.getFilePath();
            // Only the last path segment is sent as the file name, e.g. /data/logs/app.log is
            // uploaded as app.log.
            String uploadFileName = new File(filePath).getName();
            MultipartUploadRequest request = new MultipartUploadRequest(mAppContext, uploadRequest.getServerURL());
            // The file is kept after success, the upload runs in the background with no
            // notification, the body is streamed without a fixed length, and form text is UTF-8.
            request.addFileToUpload(filePath, uploadFileName)
                    .setUtf8Charset()
                    .setMaxRetries(MAX_RETRY)
                    .setUsesFixedLengthStreamingMode(false)
                    .setDelegate(delegate)
                    .setAutoDeleteFilesAfterSuccessfulUpload(false)
                    .setIsForceBackground(true)
                    .setNotificationConfig(null)
                    .setServiceSticky(false);
            addRequestHeaders(request, uploadRequest.getHeader());
            request.startUpload();
        }catch(Exception e){
            Log.e(TAG, "requestUpload:", e);
            uploadCallback.onLogFileUploaded(uploadRequest.getRequestId(),false);
        }
    }

    /**
     * A null header map adds no headers; otherwise each entry is added as given, including empty
     * values.
     */
    private void addRequestHeaders(MultipartUploadRequest request, Map<String, String> header) {
        if(header == null) {
            return;
        }
        for (Map.Entry<String, String> entry : header.entrySet()) {
            request.addHeader(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Receives status events for one upload and turns them into a single IUploadCallback result
     * for its request id.
     */
    private static class LogUploadStatusDelegate implements UploadStatusDelegate {

        private final long mRequestId;
        private final IUploadCallback mUploadCallback;
        /**
         * Volatile because status callbacks set it, while uploadLogFiles reads it when pruning the
         * list, possibly on another thread.
         */
        private volatile boolean mFinished;

        private LogUploadStatusDelegate(long requestId, IUploadCallback uploadCallback) {
            mRequestId = requestId;
            mUploadCallback = uploadCallback;
        }

        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
            //do nothing
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
            // Error and cancel both report false; only onCompleted reports true, whatever HTTP
            // status the server returned.
            mFinished = true;
            mUploadCallback.onLogFileUploaded(mRequestId, false);
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            mFinished = true;
            mUploadCallback.onLogFileUploaded(mRequestId, true);
        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
            mFinished = true;
            mUploadCallback.onLogFileUploaded(mRequestId, false);
        }
    }
}
