/*
 * request() builds a DownloadManager request from the core request, queues it and records it in a
 * map under its "key" header. Each DownloadManager status callback finds that key by matching the
 * request object, tells the delegate first and then the per-request INetworkCallback, and then
 * drops the map entry. cancelRequest goes the other way: it cancels through the stored request and
 * tells only the delegate. Image preloading is passed through to a separately injected
 * IPreloadProvider.
 */
package com.ixlevan.pal.impl;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.download.manager.DownloadError;
import com.download.manager.DownloadManager;
import com.download.manager.DownloadPolicy;
import com.download.manager.DownloadRequest;
import com.download.manager.DownloadStatusListener;
import com.ixlevan.pal.core.IDownloadDelegate;
import com.ixlevan.pal.core.IDownloaderProvider;
import com.ixlevan.pal.core.INetworkCallback;
import com.ixlevan.pal.core.IPreloadImageDelegate;
import com.ixlevan.pal.core.IPreloadProvider;
import com.ixlevan.pal.core.NetworkFailType;
import com.ixlevan.pal.core.RequestResult;
import com.ixlevan.pal.core.XNetworkRequest;
import com.ixlevan.pal.core.XNetworkResponse;
import com.ixlevan.pal.impl.http.HttpClientUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bridges core download requests onto DownloadManager and receives its status callbacks as the
 * DownloadStatusListener, keyed by the "key" header.
 */
class DownloaderProviderImpl extends IDownloaderProvider implements DownloadStatusListener {

    private static final String TAG = "DownloaderProviderImpl";

    /**
     * Passed as the final constructor argument of each XNetworkResponse built in this class.
     */
    private static final String DOWNLOAD = "DownLoad";
    /**
     * Header names read from the core request: savePath gives the destination file URI, and key
     * names the download in mRequestInfoMap and in delegate callbacks.
     */
    private static final String SAVE_PATH = "savePath";
    private static final String KEY = "key";

    private final DownloadManager mDownloadManager = new DownloadManager();
    /**
     * Holds live downloads by request key; request() adds an entry, and completion, failure or
     * cancel removes it.
     */
    private final Map<String,DownloadRequestInfo> mRequestInfoMap = new ConcurrentHashMap<>();

    /**
     * Optional: every notification checks it for null before using it.
     */
    private IDownloadDelegate mDownloadDelegate;
    /**
     * Must be set through setPreloadProvider before any preload method runs, because those methods
     * call it without a null check.
     */
    private IPreloadProvider mPreloadProvider;

    /**
     * Reverse lookup by reference identity, scanning every entry, so its cost grows with the
     * number of live downloads. It returns an empty string when no entry holds this request, and
     * callers treat that as an unknown download.
     */
    private String getKeyByRequest(DownloadRequest downloadRequest){
        for(Map.Entry<String,DownloadRequestInfo> entry : mRequestInfoMap.entrySet()){
            if(entry.getValue().mDownloadRequest == downloadRequest){
                return entry.getKey();
            }
        }
        return "";
    }

    @Override
    public void setDelegate(IDownloadDelegate delegate) {
        mDownloadDelegate = delegate;
    }

    @Override
    public String request(XNetworkRequest request, INetworkCallback networkCallback) {
        // A non-empty path replaces any path already in the host string, and non-empty data is
        // appended as a query string.
        Uri.Builder uriBuilder = Uri.parse(request.getHost()).buildUpon();
        if(!TextUtils.isEmpty(request.getPath())){
            uriBuilder.path(request.getPath());
        }
        if(!TextUtils.isEmpty(request.getData())){
            HttpClientUtil.appendQueryString(uriBuilder,request.getData());
        }
        String savePath = request.getHeader().get(SAVE_PATH);
        DownloadRequest downloadRequest = new DownloadRequest(uriBuilder.build());
        downloadRequest.setStatusListener(this)
                .setDownloadPolicy(new DownloadPolicy())
                .setDestinationUri(Uri.parse(savePath))
                .setPriority(DownloadRequest.Priority.NORMAL)
                .setDeleteDestinationFileOnFailure(true);

        // Every header, including savePath and key, is also sent with the download as a custom
        // header.
        for (Map.Entry<String, String> entry : request.getHeader().entrySet()) {
            downloadRequest.addCustomHeader(entry.getKey(), entry.getValue());
        }

        // The key header must be present, because ConcurrentHashMap rejects null keys. This key is
        // what the status callbacks and cancelRequest look up.
        String requestKey = request.getHeader().get(KEY);
        mDownloadManager.add(downloadRequest);
        mRequestInfoMap.put(requestKey ,new DownloadRequestInfo(request.getRequestId(),downloadRequest,networkCallback));
        return requestKey;
    }

    @Override
    public void cancelRequest(XNetworkRequest request) {
        String requestKey = request.getHeader().get(KEY);
        // An unknown key is logged and ignored, so cancelling twice has no further effect.
        DownloadRequestInfo requestInfo = mRequestInfoMap.get(requestKey);
        if(requestInfo == null){
            Log.e(TAG,"cancelRequest doesn't find the request " + requestKey);
            return;
        }
        requestInfo.mDownloadRequest.cancel();

        if (mDownloadDelegate != null) {
            // The delegate hears a cancel as HTTP 200 with RequestResult.SUCCESS and
            // NetworkFailType.CANCELLED. The per-request INetworkCallback is not called on cancel.
            XNetworkResponse xNetworkResponse =
                    new XNetworkResponse(HttpURLConnection.HTTP_OK,
                            new HashMap<>(),
                            RequestResult.SUCCESS,
                            NetworkFailType.CANCELLED,
                            new byte[1],
                            DOWNLOAD);
            mDownloadDelegate.onDownloaded(requestKey,xNetworkResponse);
        }

        // Once the entry is gone, any later status callback for this request finds no key and is
        // dropped.
        mRequestInfoMap.remove(requestKey);
    }

    @Override
    public void onDownloadComplete(DownloadRequest downloadRequest) {
        String requestKey = getKeyByRequest(downloadRequest);
        if(TextUtils.isEmpty(requestKey)){
            Log.e(TAG,"onDownloadComplete doesn't find the request " + requestKey);
            return;
        }

        // A finished download is reported as HTTP 200 with an empty header map and
        // NetworkFailType.UNINITIAL.
        XNetworkResponse xNetworkResponse =
                new XNetworkResponse(HttpURLConnection.HTTP_OK, new HashMap<>(),
                        RequestResult.SUCCESS, NetworkFailType.UNINITIAL, new byte[1], DOWNLOAD);
        if (mDownloadDelegate != null) {
            mDownloadDelegate.onDownloaded(requestKey,xNetworkResponse);
        }
        // The id passed back is the core request id saved in request(), not the map key.
        DownloadRequestInfo downloadRequestInfo = mRequestInfoMap.get(requestKey);
        if (downloadRequestInfo != null) {
            downloadRequestInfo.mNetworkCallback.onSuccess(downloadRequestInfo.mXNetworkRequestId, xNetworkResponse);
        }
        mRequestInfoMap.remove(requestKey);
    }

    @Override
    public void onDownloadFailed(DownloadRequest downloadRequest, DownloadError error,
                                 int responseCode, String responseMessage) {
        String key = getKeyByRequest(downloadRequest);
        if(TextUtils.isEmpty(key)){
            Log.e(TAG,"onDownloadFailed doesn't find the request " + key);
            return;
        }
        // Values from DownloadError take priority when present: a positive HTTP status replaces
        // responseCode, and a non-empty message replaces responseMessage.
        if (error != null) {
            int httpStatusCode = error.getHttpStatusCode();
            if (httpStatusCode > 0) {
                responseCode = httpStatusCode;
            }
            String message = error.getMessage();
            if (!TextUtils.isEmpty(message)) {
                responseMessage = message;
            }
        }

        // Example: a 504 from the error gives TIME_OUT, as do 408 and 1009, while a 404 or 500
        // gives SERVER_ERROR.
        NetworkFailType error2 = (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT
                || responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || responseCode == 1009) ?
                NetworkFailType.TIME_OUT : NetworkFailType.SERVER_ERROR;

        // The message text becomes the response body, encoded with the platform default charset.
        XNetworkResponse xNetworkResponse =
                new XNetworkResponse(responseCode, new HashMap<>(),
                        RequestResult.FAILED, error2, responseMessage.getBytes(), DOWNLOAD);
        if (mDownloadDelegate != null) {
            mDownloadDelegate.onDownloaded(key, xNetworkResponse);
        }
        DownloadRequestInfo downloadRequestInfo = mRequestInfoMap.get(key);
        if (downloadRequestInfo != null) {
            downloadRequestInfo.mNetworkCallback.onFailure(downloadRequestInfo.mXNetworkRequestId, xNetworkResponse);
        }
        mRequestInfoMap.remove(key);
    }

    @Override
    public void onProgress(DownloadRequest downloadRequest, long totalSize, long downloadSize, int progress) {
        String key = getKeyByRequest(downloadRequest);
        // Progress is dropped when the download is unknown or no delegate is set.
        if(TextUtils.isEmpty(key) || mDownloadDelegate == null){
            Log.e(TAG,"onProgress doesn't handle for invalid parameters.");
            return;
        }
        // The delegate gets downloaded bytes before total bytes, the reverse of this listener's
        // parameter order, and the percentage is not passed on.
        mDownloadDelegate.onProgress(key,downloadSize,totalSize);
    }

    @Override
    public void preloadImage(long requestId, String imageUrl, final IPreloadImageDelegate delegate) {
        // The caller's delegate is wrapped in one that forwards requestId and success unchanged.
        mPreloadProvider.preloadImage(requestId, imageUrl, new IPreloadImageDelegate() {
            @Override
            public void onPreloaded(long requestId, boolean success) {
                delegate.onPreloaded(requestId, success);
            }
        });
    }

    @Override
    public void cancelAllPreloadImages() {
        mPreloadProvider.cancelAllPreloadImages();
    }

    @Override
    public int getThumbImageMaxWidth() {
        return mPreloadProvider.getThumbImageMaxWidth();
    }

    @Override
    public void setPreloadProvider(IPreloadProvider preloadProvider) {
        mPreloadProvider = preloadProvider;
    }

    /**
     * Ties the core request id and its callback to the DownloadManager request object, which is
     * the identity that getKeyByRequest matches on.
     */
    private static class DownloadRequestInfo {
        private final long mXNetworkRequestId;
        private final DownloadRequest mDownloadRequest;
        private final INetworkCallback mNetworkCallback;
        private DownloadRequestInfo(long id,DownloadRequest downloadRequest,INetworkCallback networkCallback){
            mXNetworkRequestId = id;
            mDownloadRequest = downloadRequest;
            mNetworkCallback = networkCallback;
        }
    }
}
