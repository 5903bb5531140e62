// Stand-in for the android-upload-service okhttp module (net.gotev.uploadservice.okhttp), which is
// not served: the OkHttp client uploads go through.
package net.gotev.uploadservice.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpStack {
    private final OkHttpClient client;

    public OkHttpStack() {
        this(new OkHttpClient());
    }

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
