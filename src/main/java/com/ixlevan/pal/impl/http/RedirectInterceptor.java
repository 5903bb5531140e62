/*
 * An OkHttp interceptor that sends the request once down the chain and then, when a client has
 * been set, follows each redirect as a fresh call on that client until the response stops
 * redirecting.
 */
package com.ixlevan.pal.impl.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Follows redirects itself (the client's own redirects are off) unless the request carries
 * "Auto-Redirect: false", which is taken off before sending. A followed redirect keeps the
 * request's headers, less Authorization and Cookie when the host changes; 303, and 301/302
 * of a non-GET request, go on as a GET without body.
 */
public class RedirectInterceptor implements Interceptor {
    private static final String AUTO_REDIRECT = "Auto-Redirect";
    private static final int MAX_REDIRECTS = 20;

    /**
     * Set through setClient after construction; while it is null the loop never runs and the first
     * response, redirect included, is returned.
     */
    private OkHttpClient mClient;

    public void setClient(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if ("false".equalsIgnoreCase(request.header(AUTO_REDIRECT))) {
            return chain.proceed(request.newBuilder().removeHeader(AUTO_REDIRECT).build());
        }
        Response response = chain.proceed(request);
        // At most MAX_REDIRECTS follow-ups: if the twentieth is still a redirect, that redirect
        // goes back to the caller.
        for (int i = 0; i < MAX_REDIRECTS && mClient != null && response.isRedirect(); i++) {
            String location = response.header("Location");
            // A relative Location such as "../b" resolves against the URL that answered; a missing
            // or unparsable one ends the loop with the redirect itself.
            HttpUrl url = location == null ? null : response.request().url().resolve(location);
            if (url == null) {
                break;
            }
            int code = response.code();
            Request.Builder builder = response.request().newBuilder().url(url).header(AUTO_REDIRECT, "false");
            // Only hosts are compared, so http to https on the same host keeps both headers.
            if (!url.host().equals(response.request().url().host())) {
                builder.removeHeader("Authorization").removeHeader("Cookie");
            }
            // A 307 or 308 fails this test and resends the previous method and body.
            if (code == 303 || ((code == 301 || code == 302) && !"GET".equals(request.method())
                    && !"HEAD".equals(request.method()))) {
                builder.get().removeHeader("Content-Type").removeHeader("Content-Length");
            }
            // The redirect is closed before the next call replaces it.
            response.close();
            // The follow-up request carries "Auto-Redirect: false", so it comes back unfollowed.
            response = mClient.newCall(builder.build()).execute();
        }
        return response;
    }
}
