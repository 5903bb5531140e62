/*
 * Uploads a file described by an XNetworkRequest as a multipart request and reports the outcome
 * through the request's INetworkCallback and an optional IUploadDelegate. request builds the
 * upload on the main thread from header values and from form parameters parsed out of the
 * request's JSON data. It then records the upload id in a map keyed by the header's key value. The
 * instance itself is the library's status delegate: each event finds its map entry by upload id,
 * turns the outcome into an XNetworkResponse, notifies both listeners and removes the entry.
 * cancel stops an upload by key and drops its entry without notifying either listener.
 */
package com.ixlevan.pal.impl.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.ixlevan.pal.core.INetworkCallback;
import com.ixlevan.pal.core.IUploadDelegate;
import com.ixlevan.pal.core.IUploaderProvider2;
import com.ixlevan.pal.core.NetworkFailType;
import com.ixlevan.pal.core.RequestResult;
import com.ixlevan.pal.core.XNetworkRequest;
import com.ixlevan.pal.core.XNetworkResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.NoNetworkException;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadProvider2Impl extends IUploaderProvider2 implements UploadStatusDelegate {
    private static final String TAG = "UploadProvider2Impl";

    /**
     * Retry count handed to the upload library for every upload.
     */
    private static final int MAX_RETRY = 3;

    // request keys
    private static final String KEY = "key";
    private static final String ACL = "acl";
    private static final String SUCCESS_ACTION_STATUS = "success_action_status";
    private static final String POLICY = "policy";
    private static final String X_AMZ_SERVER_SIDE_ENCRYPTION = "x-amz-server-side-encryption";
    private static final String X_AMZ_ALGORITHM = "x-amz-algorithm";
    private static final String X_AMZ_CREDENTIAL = "x-amz-credential";
    private static final String X_AMZ_DATE = "x-amz-date";
    private static final String X_AMZ_SIGNATURE = "x-amz-signature";
    private static final String CONTENT_TYPE = "Content-type";
    private static final String NAME = "name";

    private static final String FILE_PATH = "filePath";
    private static final String COPY_FILE_PATH = "copyDestFilePath";

    private static final String ORIGIN_FILE_PATH = "originFilePath";
    /**
     * The value of this header entry is looked up as a file extension in isImageType.
     */
    private static final String FILE_TYPE = "fileType";

    /**
     * These header entries name local files. initHeader strips them so they are not sent as HTTP
     * headers.
     */
    private static final String[] UNNECESSARY_HEADER_KEY = {FILE_PATH, COPY_FILE_PATH, ORIGIN_FILE_PATH};

    /**
     * Each of these is added as a form parameter to every upload, taking its value from the JSON
     * data under the same name.
     */
    private static final String[] WHITE_LIST_KEY = {
            KEY,
            ACL,
            SUCCESS_ACTION_STATUS,
            POLICY,
            X_AMZ_SERVER_SIDE_ENCRYPTION,
            X_AMZ_ALGORITHM,
            X_AMZ_CREDENTIAL,
            X_AMZ_DATE,
            X_AMZ_SIGNATURE,
            CONTENT_TYPE
    };

    private final Context mAppContext;

    /**
     * Maps the header key value to its upload id, request id and callback. The map is written in
     * request and read or removed from status callbacks and cancel.
     */
    private ConcurrentHashMap<String, UploadRequestInfo> mUploadRequestsMap;
    /**
     * Optional listener set through setDelegate. While it is null, progress and onUploaded notices
     * are skipped.
     */
    private IUploadDelegate mUploadDelegate;
    private final UploadNotificationConfig mNotificationConfig;

    public UploadProvider2Impl(Context appContext, UploadNotificationConfig notificationConfig) {
        mAppContext = appContext;
        mNotificationConfig = notificationConfig;
        mUploadRequestsMap = new ConcurrentHashMap<>();
    }

    /**
     * Mutates headerMap by removing the file path entries before the remaining entries are added.
     * Null or empty values are skipped, e.g. {key=a.txt, acl=} adds only key. Connection: close is
     * added last on every request.
     */
    private void initHeader(MultipartUploadRequest uploadRequest, Map<String, String> headerMap) {
        for (String key : UNNECESSARY_HEADER_KEY) {
            headerMap.remove(key);
        }
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                uploadRequest.addHeader(key, value);
            }
        }
        uploadRequest.addHeader("Connection", "close");
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        // Events for uploads not in the map, such as ones already cancelled or not yet recorded,
        // are ignored.
        Map.Entry<String, UploadRequestInfo> entry = getUploadRequestEntity(uploadInfo.getUploadId());
        if (entry != null && mUploadDelegate != null) {
            Log.i(TAG, "onProgress: id = " + uploadInfo.getUploadId() + ", key =" + entry.getKey());
            mUploadDelegate.onProgress(entry.getKey(), uploadInfo.getUploadedBytes(), uploadInfo.getTotalBytes());
        }
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        Log.w(TAG, "onError called!");
        Map.Entry<String, UploadRequestInfo> entry = getUploadRequestEntity(uploadInfo.getUploadId());
        if (entry != null) {
            UploadRequestInfo requestInfo = entry.getValue();
            onError(requestInfo.mXNetworkRequestId, entry.getKey(), requestInfo.mNetworkCallback, exception);
        }
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        Log.i(TAG, "onCompleted called");
        // This holds the HTTP status. A status from 200 to 299 counts as success, e.g. 204
        // succeeds and 403 fails.
        long errorCode = serverResponse.getHttpCode();
        // The library gives each response header one value, so it is wrapped in a one-element list
        // to fit XNetworkResponse.
        HashMap<String, ArrayList<String>> responseHeaderMap = new HashMap<>(serverResponse.getHeaders().size());
        for (Map.Entry<String, String> entry : serverResponse.getHeaders().entrySet()) {
            ArrayList<String> value = new ArrayList<>();
            value.add(entry.getValue());
            responseHeaderMap.put(entry.getKey(), value);
        }
        byte[] responseBodyBytes = serverResponse.getBody();
        XNetworkResponse xNetworkResponse;
        Map.Entry<String, UploadRequestInfo> requestInfoEntity = getUploadRequestEntity(uploadInfo.getUploadId());
        if(requestInfoEntity != null) {
            UploadRequestInfo requestInfo = requestInfoEntity.getValue();
            if (errorCode >= 200L && errorCode < 300L) {
                Log.i(TAG, "onCompleted success");
                xNetworkResponse = new XNetworkResponse(errorCode, responseHeaderMap, RequestResult.SUCCESS, NetworkFailType.UNINITIAL, responseBodyBytes, "Upload");
                if(requestInfo != null) {
                    requestInfo.mNetworkCallback.onSuccess(requestInfo.mXNetworkRequestId, xNetworkResponse);
                }

            } else {
                Log.w(TAG, "onCompleted fail, error=" + errorCode);
                xNetworkResponse = new XNetworkResponse(errorCode, responseHeaderMap, RequestResult.FAILED, NetworkFailType.UNINITIAL, responseBodyBytes, "Upload");
                if (requestInfo != null) {
                    requestInfo.mNetworkCallback.onFailure(requestInfo.mXNetworkRequestId, xNetworkResponse);
                }
            }
            if(mUploadDelegate != null) {
                mUploadDelegate.onUploaded(requestInfoEntity.getKey(), xNetworkResponse);
            }
            // The entry is removed after both listeners are told, so later events for the same
            // upload id find nothing.
            removeUploadRequest(requestInfoEntity.getKey());
        }
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        // Only logs; no callback or delegate is notified here.
        Log.i(TAG, "onCancelled");
    }

    private boolean isImageType(String filePathOrigin) {
        if (TextUtils.isEmpty(filePathOrigin)) {
            return false;
        }
        // The argument is looked up as a bare extension, not as a path: e.g. "png" maps to
        // image/png and returns true, while an unknown extension returns false.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filePathOrigin);
        return !TextUtils.isEmpty(type) && type.startsWith("image/");
    }

    @Override
    public void request(final XNetworkRequest xNetworkRequest, final INetworkCallback networkCallback) {
        // The header's key value identifies this upload in the map and in every IUploadDelegate
        // notice.
        final String requestKey = xNetworkRequest.getHeader().get(KEY);
        // The JSON data is parsed here, on the caller's thread, before the work is posted.
        final HttpParameterParser httpParameterParser = new HttpParameterParser(xNetworkRequest);
        // The upload is built and started on the main thread, so request returns before the upload
        // has begun.
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(() -> {
            Log.i(TAG, "request :" + xNetworkRequest.getHost());
            Log.i(TAG, "request key= " + requestKey);
            try {
                String filePath = xNetworkRequest.getHeader().get(FILE_PATH);
                String fileName = httpParameterParser.getQueryParameterValue(NAME);
                MultipartUploadRequest uploadRequest = new MultipartUploadRequest(mAppContext, xNetworkRequest.getHost());
                uploadRequest.addFileToUpload(filePath, fileName).setUtf8Charset()
                        .setNotificationConfig(mNotificationConfig)
                        .setAutoDeleteFilesAfterSuccessfulUpload(false)
                        .setUsesFixedLengthStreamingMode(true)
                        .setMaxRetries(MAX_RETRY)
                        .setDelegate(UploadProvider2Impl.this);
                // Image files go as forced background uploads with no notification, replacing the
                // configured notification.
                if (isImageType(xNetworkRequest.getHeader().get(FILE_TYPE))) {
                    uploadRequest.setIsForceBackground(true).setNotificationConfig(null);
                }
                // This removes the file path entries from the request's own header map, after the
                // file path has already been read from it above.
                initHeader(uploadRequest, xNetworkRequest.getHeader());
                for (String key : WHITE_LIST_KEY) {
                    uploadRequest.addParameter(key, httpParameterParser.getQueryParameterValue(key));
                }
                // The map entry is recorded only after startUpload returns its id, and status
                // events are matched through that id.
                String id = uploadRequest.startUpload();
                mUploadRequestsMap.put(requestKey, new UploadRequestInfo(id, xNetworkRequest.getRequestId(), networkCallback));
            } catch (Exception e) {
                Log.e(TAG, "request error", e);
                // Failures while building or starting go through the same error mapping used for
                // library errors.
                onError(xNetworkRequest.getRequestId(), requestKey, networkCallback, e);
            }
        });
    }

    @Override
    public void setDelegate(IUploadDelegate delegate) {
        mUploadDelegate = delegate;
    }

    @Override
    public void cancel(XNetworkRequest xNetworkRequest) {
        String key = xNetworkRequest.getHeader().get(KEY);
        Log.i(TAG, "cancelRequest key:" + key);
        // Unknown keys do nothing. A found upload is stopped and its entry removed, so any status
        // events that follow are ignored.
        UploadRequestInfo requestInfo = mUploadRequestsMap.get(key);
        if (requestInfo != null) {
            UploadService.stopUpload(requestInfo.mUploadId);
            removeUploadRequest(key);
        }
    }

    /**
     * Scans every entry linearly by upload id and returns null when none matches.
     */
    private Map.Entry<String, UploadRequestInfo> getUploadRequestEntity(String uploadId) {
        for (Map.Entry<String, UploadRequestInfo> entry: mUploadRequestsMap.entrySet()) {
            if (entry.getValue().mUploadId.equals(uploadId)) {
                return entry;
            }
        }
        return null;
    }

    private void removeUploadRequest(String key) {
        mUploadRequestsMap.remove(key);
    }

    private void onError(long xNetworkRequestId, String key, INetworkCallback networkCallback, Exception exception) {
        Log.e(TAG, "onError, requestId=" + xNetworkRequestId);
        NetworkFailType failType;
        long errorCode;
        // No network or an unknown host give 503 with NOT_NETWORK_CONNECTION, a socket timeout
        // gives 408 with TIME_OUT, and any other exception gives 408 with BAD_REQUEST.
        if (exception instanceof NoNetworkException) {
            failType = NetworkFailType.NOT_NETWORK_CONNECTION;
            errorCode = 503;
        } else if (exception instanceof UnknownHostException) {
            failType = NetworkFailType.NOT_NETWORK_CONNECTION;
            errorCode = 503L;
        } else if (exception instanceof SocketTimeoutException) {
            failType = NetworkFailType.TIME_OUT;
            errorCode = 408L;
        } else {
            failType = NetworkFailType.BAD_REQUEST;
            errorCode = 408L;
        }
        // The body carries the exception's toString text, and the header map is empty.
        XNetworkResponse networkResponse = new XNetworkResponse(errorCode, new HashMap<>(), RequestResult.FAILED, failType, exception.toString().getBytes(), "Upload");
        if(networkCallback != null) {
            networkCallback.onFailure(xNetworkRequestId, networkResponse);
        }
        if(mUploadDelegate != null) {
            mUploadDelegate.onUploaded(key, networkResponse);
        }
        removeUploadRequest(key);
    }

    /**
     * Reads the request's data as one JSON object and keeps each top-level value as its toString
     * text, so nested objects stay JSON strings and numbers become decimal text.
     */
    private static class HttpParameterParser {
        private Map<String, String> mParameterMap;

        HttpParameterParser(XNetworkRequest xNetworkRequest) {
            mParameterMap = new HashMap<>();
            // Empty data leaves the map empty; getData must not return null.
            if (!xNetworkRequest.getData().isEmpty()) {
                parseData(xNetworkRequest.getData());
            }
        }
        private void parseData(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                Iterator keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = (String) keysItr.next();
                    mParameterMap.put(key, jsonObject.get(key).toString());
                }
            } catch (JSONException e) {
                Log.e(TAG, "parseData ", e);
            }
        }
        /**
         * Returns null for a key that is not present.
         */
        String getQueryParameterValue(String key) {
            return mParameterMap.get(key);
        }
    }

    /**
     * Links a library upload id to the caller's request id and callback for one upload.
     */
    private static class UploadRequestInfo {
        private final String mUploadId;
        private final long mXNetworkRequestId;
        private final INetworkCallback mNetworkCallback;
        private UploadRequestInfo(String uploadId, long xNetworkRequestId, INetworkCallback networkCallback) {
            mUploadId = uploadId;
            mXNetworkRequestId = xNetworkRequestId;
            mNetworkCallback = networkCallback;
        }

    }
}
