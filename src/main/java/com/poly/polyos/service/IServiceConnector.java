/*
 * Contract for binding to a service: connect reports the typed handle, or its loss, through the
 * listener, global properties apply to later calls, and destroy releases the connection.
 */
package com.poly.polyos.service;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

public interface IServiceConnector<T> {

    boolean connect(Context context, IServiceConnectorListener<T> serviceConnectorListener,  Handler handler);

    void destroy();

    void setGlobalProperties(Map<String, String> properties);

    public interface IServiceConnectorListener<T> {

        void onServiceConnected(T polyService);
        void onServiceDisconnected();

    }
}
