/*
 * Connects to the PolyOS service through a ServiceHandler and hands callers an IPolyService proxy.
 * connect builds the handler, which first looks the binder up by registry name and otherwise binds
 * with the intent. Each binder it reports is wrapped in a new IPolyService_Proxy, stored, and
 * passed to the listener; setGlobalProperties uses the stored proxy, and destroy clears it before
 * releasing the handler.
 */
package com.poly.polyos.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.poly.polyos.IPolyService;
import com.poly.polyos.IPolyService_Proxy;

import java.util.Collections;
import java.util.Map;

/**
 * This class handles binding with {@link IPolyService}
 *
 */
class PolyOsServiceConnector implements IServiceConnector<IPolyService> {

    private static final String  TAG                         = "PolyOsManager:ScPos";
    private static final String  POLY_OS_SERVICE_REGISTRY_NAME = "PolyOsAidl";
    private static final Intent  POLY_OS_SERVICE_NAME          = new Intent(
                                                                            "com.poly.polyos.POLYOS_SERVICE");

    private ServiceHandler       serviceHandler;

    private IPolyService_Proxy polyService;

    @Override
    public boolean connect(Context context,
            final IServiceConnectorListener<IPolyService> listener, Handler ackHandler) {
        Log.v(TAG, "Connecting with PolyOs");
        ServiceHandler.ServiceListener serviceListener = new ServiceHandler.ServiceListener() {
            @Override
            public void onServiceConnected(IBinder service) {
                // Runs again after each reconnect, so the stored proxy is replaced by one over the
                // new binder.
                polyService = new IPolyService_Proxy(service);
                listener.onServiceConnected(polyService);
            }

            @Override
            public void onServiceDisconnected() {
                listener.onServiceDisconnected();
            }
        };
        serviceHandler = new ServiceHandler(context, POLY_OS_SERVICE_REGISTRY_NAME, POLY_OS_SERVICE_NAME, serviceListener);
        // True if the lookup found the binder or the bind request was accepted; the listener may
        // still be called later.
        return serviceHandler.connectToService();
    }

    @Override
    public void destroy() {
        polyService = null;
        serviceHandler.destroy();
    }

    @Override
    public void setGlobalProperties(Map<String, String> globalProperties) {
        // Read once into a local so the null check and the call use the same reference even if
        // destroy clears the field; before a connection the properties are dropped silently.
        IPolyService_Proxy polyService = this.polyService;
        if (polyService != null) {
            if (globalProperties == null) {
                polyService.setRemoterGlobalProperties(null);
            } else {
                polyService
                        .setRemoterGlobalProperties(Collections.unmodifiableMap(globalProperties));
            }
        }
    }
}
