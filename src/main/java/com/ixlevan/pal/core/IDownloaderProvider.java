/*
 * Declares platform downloads: image preloads keyed by a long id, which can be cancelled together,
 * and general requests that return a string, report to an INetworkCallback and are cancelled by
 * passing the XNetworkRequest.
 */
package com.ixlevan.pal.core;

/*
* IDownloaderProvider is used for downloading mobile data
*/
public abstract class IDownloaderProvider {
    public abstract void cancelAllPreloadImages();

    public abstract void preloadImage(long requestId, String url, IPreloadImageDelegate delegate);

    public abstract void setDelegate(IDownloadDelegate delegate);

    public abstract String request(XNetworkRequest request, INetworkCallback callback);

    public abstract void cancelRequest(XNetworkRequest request);

    public abstract void setPreloadProvider(IPreloadProvider provider);
    public abstract int getThumbImageMaxWidth();
}
