/*
 * Runs XNetworkRequest objects synchronously through one shared OkHttp client. A converter factory
 * turns each request and response into the other library's type. The callback overload wraps the
 * plain execute and routes the result by its status. Network IOExceptions are turned into an error
 * response instead of being thrown.
 */
package com.ixlevan.pal.impl.http;

import com.ixlevan.pal.core.INetworkCallback;
import com.ixlevan.pal.core.RequestResult;
import com.ixlevan.pal.core.XNetworkRequest;
import com.ixlevan.pal.core.XNetworkResponse;
import com.ixlevan.pal.impl.utils.PalLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class XOkHttpClient {
	private static final String TAG = "OkHttpClient";

	/**
	 * The holder class defers creating the singleton until getInstance first touches it, and JVM
	 * class initialisation makes that creation happen once.
	 */
	private static class InstanceHolder {
		private static final XOkHttpClient sInstance = new XOkHttpClient();
	}

	/**
	 * Returns singleton class instance
	 */
	public static XOkHttpClient getInstance() {
		return InstanceHolder.sInstance;
	}

	private final Converter.Factory converterFactory;
	private final OkHttpClient client;

	private XOkHttpClient() {
		converterFactory = new XNetworkConverterFactory();

		final RedirectInterceptor interceptor = new RedirectInterceptor();
		// In OkHttp a connect timeout of 0 means no connect timeout. OkHttp itself follows no
		// redirects, and only HTTP/1.1 is offered.
		client = new OkHttpClient.Builder()
				.connectTimeout(0, TimeUnit.MINUTES)
				.readTimeout(5, TimeUnit.MINUTES)
				.protocols(Arrays.asList(Protocol.HTTP_1_1))
				.followRedirects(false)
				.followSslRedirects(false)
				.addInterceptor(interceptor).build();
		// The interceptor is added before the client exists, so it receives the built client here.
		interceptor.setClient(client);
	}

	/**
	 * Executes synchronous request and passes the response to the callback
	 */
	public void execute(XNetworkRequest request, INetworkCallback callback) {
		XNetworkResponse response = execute(request);
		// Anything other than SUCCESS goes to onFailure, including the error response built from
		// an IOException.
		if(response.getStatus() == RequestResult.SUCCESS) {
			callback.onSuccess(request.getRequestId(), response);
		} else {
			callback.onFailure(request.getRequestId(), response);
		}
	}

	/**
	 * Executes synchronous request and returns response
	 */
	public XNetworkResponse execute(XNetworkRequest request) {
        // Conversion happens outside the try block, so only an IOException from the call itself
        // becomes an error response.
        Request okRequest = converterFactory.<Request, XNetworkRequest>requestConverter().convert(request);

		try {
			Response okResponse = client.newCall(okRequest).execute();
			return converterFactory.<Response, XNetworkResponse>responseConverter().convert(okResponse);
		} catch (IOException e) {
			PalLog.e(TAG, "execute url: " + okRequest.url(), e);
			return converterFactory.<IOException, XNetworkResponse>errorResponseConverter().convert(e);
		}
	}
}
