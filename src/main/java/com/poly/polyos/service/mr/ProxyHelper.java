/*
 * Registers RPC handlers on an RpcHandler so that remote callers reach PolyOS services through
 * this process. Room service calls are each registered as a separate RpcRequest whose
 * EmptyPolyRoomService subclass overrides one method and leaves the rest returning null or doing
 * nothing. System, internal, settings and Zoom extension calls are served by the local service's
 * sub-services, or by null when there is no local service. addMethodDelegates is the entry point
 * and runs both registration steps.
 */
package com.poly.polyos.service.mr;

import android.content.Context;
import android.util.Log;

import com.poly.polylib.IMrConnector;
import com.poly.polyos.IPolyService;
import com.poly.polyos.PolyOsException;
import com.poly.polyos.internal.IPolyInternalExtensions;
import com.poly.polyos.room.DeviceInfo;
import com.poly.polyos.room.DeviceType;
import com.poly.polyos.room.IPolyRoomListener;
import com.poly.polyos.room.IPolyRoomService;
import com.poly.polyos.settings.IPolySettingsService;
import com.poly.polyos.system.IPolySystemService;
import com.poly.polyos.zoom.IPolyZoomExtensions;

import rpc.RpcHandler;
import rpc.RpcRequest;

import java.util.List;

/**
 * A helper class that adds {@link IPolyService}, {@link IPolyRoomService} method delegates.
 * These delegates call the local {@link IPolyService} methods where available.
 */
public class ProxyHelper {
    private static final String TAG = "PolyOsProxy";

    public static void addMethodDelegates(final Context context, RpcHandler handler, IMrConnector polyLib, final IPolyService polyServiceController,
            final IPolyService localPolyService) {
        addRoomServiceMethodDelegates(context, handler, polyLib, polyServiceController, localPolyService);
        addServiceDelegate(context, handler, polyServiceController, localPolyService);
    }

    /**
     * Parameters are declared in the reverse order from the call in addMethodDelegates, so
     * polyServiceController here holds the caller's localPolyService and localPolyService holds
     * the caller's polyServiceController.
     */
    private static void addRoomServiceMethodDelegates(final Context context, RpcHandler handler, IMrConnector polyLib, final IPolyService localPolyService,
            final IPolyService polyServiceController) {
        handler.add(new RpcRequest(IPolyRoomService.class, 2, new EmptyPolyRoomService() {
            @Override
            public void registerRoomListener(IPolyRoomListener listener) {
                if (polyServiceController != null) {
                    polyServiceController.getRoomService().registerRoomListener(listener);
                }
                // Thrown on every call, after forwarding the listener when a service is present
                // and also when it is absent, so this method never returns normally.
                throw new RpcRequest.ProxyCallException();
            }
        }));

        handler.add(new RpcRequest(IPolyRoomService.class, 3, new EmptyPolyRoomService() {
            @Override
            public void unRegisterRoomListener(IPolyRoomListener listener) {
                if (polyServiceController != null) {
                    polyServiceController.getRoomService().unRegisterRoomListener(listener);
                }
                throw new RpcRequest.ProxyCallException();
            }
        }));

        handler.add(new RpcRequest(IPolyRoomService.class, 0, new EmptyPolyRoomService() {
            @Override
            public DeviceType getDeviceType() {
                // Answers without consulting any service, so this request yields CONTROLLER even
                // with no connection.
                return DeviceType.CONTROLLER;
            }
        }));

        handler.add(new RpcRequest(IPolyRoomService.class, 5, new EmptyPolyRoomService() {
            @Override
            public DeviceInfo getLocalDevice() {
                // Without a service the caller gets a PolyOsException rather than null; the same
                // rule holds for getPairedDevices below.
                if (polyServiceController == null) {
                    throw getNotConnectedToLocalException();
                }
                return polyServiceController.getRoomService().getLocalDevice();
            }
        }));

        handler.add(new RpcRequest(IPolyRoomService.class, 4, new EmptyPolyRoomService() {
            @Override
            public List<DeviceInfo> getPairedDevices() {
                if (polyServiceController == null) {
                    throw getNotConnectedToLocalException();
                }
                return polyServiceController.getRoomService().getPairedDevices();
            }
        }));
    }

    /**
     * Logs the exception when it is built, so each not-connected failure is recorded even if a
     * caller catches it later.
     */
    private static PolyOsException getNotConnectedToLocalException() {
        PolyOsException e = new PolyOsException("Not Connected with local service");
        Log.e(TAG, "Not connected", e);
        return e;
    }

    private static void addServiceDelegate(Context context, RpcHandler handler, final IPolyService polyServiceController,
            final IPolyService localPolyService) {

        // Each sub-service is fetched once, at registration; a null local service registers null
        // for all four interfaces.
        IPolySystemService service = (localPolyService != null) ? localPolyService.getSystemService() : null;
        handler.add(new RpcRequest(IPolySystemService.class, 14, service));

        IPolyInternalExtensions internal = (localPolyService != null) ? localPolyService.getPolyInternalExtensions() : null;
        handler.add(new RpcRequest(IPolyInternalExtensions.class, 12, internal));

        IPolySettingsService settingsService = (localPolyService != null) ? localPolyService.getSettingsService() : null;
        handler.add(new RpcRequest(IPolySettingsService.class, 4, settingsService));

        IPolyZoomExtensions zoomExtensions = (localPolyService != null) ? localPolyService.getZoomExtensions() : null;
        handler.add(new RpcRequest(IPolyZoomExtensions.class, 11, zoomExtensions));
    }

}
