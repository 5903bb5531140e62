/*
 * Logs each request's id, host and path, then queues it on the shared NetworkExecutor for
 * XOkHttpClient to run, so the callback fires on a pool thread.
 */
package com.ixlevan.pal.impl.network;

import android.util.Log;

import com.ixlevan.pal.core.INetworkCallback;
import com.ixlevan.pal.core.INetworkProvider;
import com.ixlevan.pal.core.XNetworkRequest;
import com.ixlevan.pal.impl.http.XOkHttpClient;

public class NetworkProviderImpl extends INetworkProvider {

	private static final String TAG = "NetworkProviderImpl";

	@Override
	public void request(XNetworkRequest request, INetworkCallback callback) {
		Log.d(TAG, "requestID=" + request.getRequestId() + ", host=" + request.getHost() + ", path=" + request.getPath());
		NetworkExecutor.getInstance().execute(() -> {
			XOkHttpClient.getInstance().execute(request, callback);
		});
	}

	/**
	 * Does nothing, so requests already queued are not affected.
	 */
	@Override
	public void reset() {

	}
}
