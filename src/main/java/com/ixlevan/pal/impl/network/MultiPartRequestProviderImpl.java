/*
 * Logs a multipart request's id, host and path, then queues it on the shared NetworkExecutor,
 * where XOkHttpClient runs it. The callback therefore fires on a pool thread, not on the caller's
 * thread.
 */
package com.ixlevan.pal.impl.network;

import android.util.Log;

import com.ixlevan.pal.core.IMultiPartRequestProvider;
import com.ixlevan.pal.core.INetworkCallback;
import com.ixlevan.pal.core.XNetworkRequest;
import com.ixlevan.pal.impl.http.XOkHttpClient;

public class MultiPartRequestProviderImpl extends IMultiPartRequestProvider{

	private static final String TAG = "MultiPartProviderImpl";

	@Override
	public void request(XNetworkRequest request, INetworkCallback callback) {
		Log.d(TAG, "requestID=" + request.getRequestId() + ", host=" + request.getHost() + ", path=" + request.getPath());
		NetworkExecutor.getInstance().execute(() -> {
			XOkHttpClient.getInstance().execute(request, callback);
		});
	}
}
