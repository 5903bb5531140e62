/*
 * Binds to the controller service by intent action through ServiceHandler, wraps the returned
 * binder in an IPolyService_Proxy and passes it to the caller's listener. The proxy is kept so
 * setGlobalProperties can forward properties to it. Properties set before the first connection are
 * dropped.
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

class PolyOsControllerServiceConnector implements IServiceConnector<IPolyService> {

    private static final String TAG = "PolyOsManager:ScCr";
    private static final Intent POLY_OS_CONTROLLER_SERVICE_NAME = new Intent("com.poly.polyos.POLYOS_CONTROLLER_SERVICE");

    private ServiceHandler serviceHandler;
    private IPolyService_Proxy polyService;

    @Override
    public boolean connect(Context context, final IServiceConnectorListener<IPolyService> listener,  final Handler handler) {

        // Passes null where the MR connector passes a registry name, and does not pass the handler
        // argument on.
        serviceHandler = new ServiceHandler(context, null, POLY_OS_CONTROLLER_SERVICE_NAME, new ServiceHandler.ServiceListener() {

            @Override
            public void onServiceConnected(IBinder binder) {
                Log.v(TAG, "Service Connected");
                polyService = new IPolyService_Proxy(binder);
                listener.onServiceConnected(polyService);
            }

            @Override
            public void onServiceDisconnected() {
                Log.v(TAG, "Service Disconnected");
                listener.onServiceDisconnected();
            }
        });
        return serviceHandler.connectToService();
    }

    @Override
    public void destroy() {
        if (serviceHandler != null) {
            serviceHandler.destroy();
            // polyService is kept after destroy, so setGlobalProperties still reaches the last
            // proxy.
            serviceHandler = null;
        }
    }

    @Override
    public void setGlobalProperties(Map<String, String> properties) {
        if (polyService != null) {
            if (properties == null) {
                polyService.setRemoterGlobalProperties(null);
            } else {
                // The map is wrapped read-only as a view, so later changes the caller makes to it
                // still show through.
                polyService.setRemoterGlobalProperties(Collections.unmodifiableMap(properties));
            }
        }
    }

}
