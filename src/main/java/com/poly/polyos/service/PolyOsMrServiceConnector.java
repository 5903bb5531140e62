/*
 * Reaches the Poly OS service on a codec through the MR connector. ServiceHandler binds the
 * connector, an RpcHandler turns calls into JSON-RPC strings sent with sendRemoteMessageSensitive,
 * and replies come back through the app listener installed by registerApp. After binding, it also
 * connects the local controller service. initService builds the IPolyService_JsonRpcProxy and
 * hands it out only when both the controller is connected and the codec endpoint is registered as
 * primary. That registration is checked when the controller connects and again on each
 * registration event. destroy releases the listener, the RPC handler, the binding and the
 * controller connection, in that order.
 */
package com.poly.polyos.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.poly.polylib.IMrAppListener;
import com.poly.polylib.IMrConnector;
import com.poly.polylib.IMrConnectorListener;
import com.poly.polylib.IMrMessageListener;
import com.poly.polylib.MessageStatus;
import com.poly.polylib.RemoteEndPoint;
import com.poly.polyos.IPolyService;
import com.poly.polyos.IPolyService_JsonRpcProxy;
import com.poly.polyos.room.DeviceInfo;
import com.poly.polyos.service.mr.ProxyHelper;

import rpc.MessageSender;
import rpc.RpcHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class PolyOsMrServiceConnector implements IServiceConnector<IPolyService> {

    private static final String TAG = "PolyOsManager:ScMr";

    private static final Intent MR_SERVICE_NAME = new Intent("com.poly.polylib.IMrConnector");
    private static final String MR_SERVICE_REGISTRY_NAME = "com.poly.polylib.IMrConnector";
    private static final String CODEC_POLYOS_ENDPOINT = "com.poly.polyos.POLYOS_SERVICE";

    private static final String SYSTEM_MODULARROOM_SECONDARY_PAIRING_STATE = "system.modularroom.secondary.pairing.state";
    private static final String PAIRED_CONNECTED = "connected";

    private ServiceHandler serviceHandler;
    private RpcHandler rpcMessageHandler;
    private IMrConnector mrConnector;
    private IPolyService controllerPolyService;
    private IMrConnectorListener mrConnectorListener;
    private IServiceConnector<IPolyService> controllerServiceConnector;

    /**
     * No-op status callback passed with every outgoing message.
     */
    private IMrMessageListener messageListener = new IMrMessageListener.Stub() {

        @Override
        public void onRemoteMessageStatus(MessageStatus messageStatus) throws RemoteException {

        }
    };

    /**
     * Passed with every outgoing message; set to false only for the fixed list of package names
     * checked in connect.
     */
    private boolean isExternalClient = true;

    @Override
    public boolean connect(final Context context,
                           final IServiceConnectorListener<IPolyService> listener,
                           final Handler handler) {
        String packageName = context.getPackageName();
        isExternalClient = !Arrays.asList(
            "com.poly.polyos.sampleclient",
            "com.microsoft.teams.ipphone.partner.updateproxyservice",
            "poly.control",
            "poly.cameracontrol",
            "com.poly.teamssettingscontrol").contains(packageName);
        
        Log.v(TAG, "Connecting with PolyOs. External " + isExternalClient);

        serviceHandler = new ServiceHandler(context, MR_SERVICE_REGISTRY_NAME, MR_SERVICE_NAME, new ServiceHandler.ServiceListener() {
            @Override
            public void onServiceConnected(IBinder binder) {
                mrConnector = IMrConnector.Stub.asInterface(binder);
                Log.v(TAG, "Connected " + mrConnector);
                // The RPC handler is created before the listener is registered and before the
                // controller is connected, because initService, which either path can reach, does
                // nothing while rpcMessageHandler is null.
                initProxyHandler(context);
                registerMRStateListener();
                
                // If the controller bind cannot be started, initService is still called, but it
                // only proceeds when controllerPolyService is set.
                if (!initControllerService(context, new IServiceConnectorListener<IPolyService>() {
                    @Override
                    public void onServiceConnected(IPolyService polyService) {
                        Log.v(TAG, "Connected with controller service");
                        controllerPolyService = polyService;
                        initServiceIfPrimaryAppRegistered();
                    }

                    @Override
                    public void onServiceDisconnected() {
                    }
                }, handler)) {
                    Log.e(TAG, "Controller service not found");
                    initService();
                }
            }

            private boolean initControllerService(Context context,
                                                  IServiceConnectorListener<IPolyService> serviceConnectionListener, Handler handler) {
                controllerServiceConnector = new PolyOsControllerServiceConnector();
                return controllerServiceConnector.connect(context, serviceConnectionListener, handler);
            }

            // Can run more than once, once per primary-registration event. It clears the RPC
            // handler first, and each run gives the listener a new proxy.
            private void initService() {
                Log.v(TAG, "Init Service " + rpcMessageHandler + ", controller " + controllerPolyService);
                if (rpcMessageHandler != null && controllerPolyService != null) {
                    rpcMessageHandler.clear();

                    DeviceInfo localDevice = controllerPolyService.getRoomService().getLocalDevice();
                    Map<String, String> globalProperties = new HashMap<String, String>();
                    globalProperties.put("custom_originating_app", context.getPackageName());
                    // custom_ctr is the local device's MAC with the colons removed, for example
                    // "AB:CD" becomes "ABCD"; it is empty when the MAC is null.
                    globalProperties.put("custom_ctr", (localDevice.macAddress != null) ? localDevice.macAddress.replaceAll(":", "") : "");
                    globalProperties.put("polyos_controller_ver", "3.7.0.0-3");
                    rpcMessageHandler.setGlobalProperties(globalProperties);

                    // Replies to the proxy's requests arrive only through the app listener
                    // registered here.
                    registerApp(context);

                    IPolyService_JsonRpcProxy polyService = new IPolyService_JsonRpcProxy(rpcMessageHandler);

                    controllerPolyService.registerController(context.getPackageName());

                    ProxyHelper.addMethodDelegates(context, rpcMessageHandler, mrConnector, polyService, controllerPolyService);

                    listener.onServiceConnected(polyService);
                }
            }

            private void registerMRStateListener() {
                try {
                    mrConnectorListener = new IMrConnectorListener.Stub() {

                        @Override
                        public void onAppRegistrationChanged(RemoteEndPoint remoteEndPoint,
                                                             String appEndPoint, boolean registered) throws RemoteException {
                            Log.v(TAG, "App registration changed " + remoteEndPoint + " "+ appEndPoint + " " + registered);
                            // Only a registration of the codec endpoint triggers a check;
                            // unregistration is ignored.
                            if (appEndPoint.equalsIgnoreCase(CODEC_POLYOS_ENDPOINT) && registered) {
                                initServiceIfPrimaryAppRegistered();
                            }
                        }

                        @Override
                        public void onConnectionInfoChanged(String arg0) throws RemoteException {

                        }

                        @Override
                        public void onConfigVarChanged(Map arg0) throws RemoteException {

                        }

                        @Override
                        public void onVolumeChanged(String deviceId, int volume)
                                throws RemoteException {
                        }
                    };

                    mrConnector.registerListener(mrConnectorListener);
                } catch (Exception e) {
                    Log.w(TAG, "Exception while registering with mr", e);
                }
            }

            // Synchronized on this listener object because the controller callback and the MR
            // listener callbacks both reach it. It asks whether CODEC_POLYOS_ENDPOINT is
            // registered on a primary-type endpoint. Failures are logged and leave the service
            // uninitialised.
            private synchronized void initServiceIfPrimaryAppRegistered() {
                try {
                    Log.v(TAG, "Checking for primary app registration");
                    RemoteEndPoint primaryEndPoint = new RemoteEndPoint("", RemoteEndPoint.TYPE.PRIMARY);
                    boolean primaryRegistered = mrConnector.isAppRegistered(primaryEndPoint, CODEC_POLYOS_ENDPOINT);
                    Log.v(TAG, "Primary registered : " + primaryRegistered);

                    if (primaryRegistered) {
                        initService();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "Exception while checking app registration", e);
                }
            }

            @Override
            public void onServiceDisconnected() {
                mrConnector = null;
                // Once mrConnector is null, any send through the RPC handler fails in sendMessage
                // and comes back as an IOException.
                rpcMessageHandler.clear();
                listener.onServiceDisconnected();
            }
        });

        return serviceHandler.connectToService();
    }

    /**
     * Builds the RPC handler whose sender pushes each JSON-RPC string to the codec endpoint. Any
     * failure, including a null mrConnector, is rethrown as an IOException, so the RPC layer sees
     * a broken connection.
     */
    private void initProxyHandler(final Context context) {
        rpcMessageHandler = new RpcHandler(new MessageSender<String>() {

            @Override
            public void sendMessage(String message) throws IOException {
                try {
                    logMessageTraffic("=> ", message);
                    mrConnector.sendRemoteMessageSensitive(CODEC_POLYOS_ENDPOINT,
                            message,
                            messageListener, isExternalClient);
                } catch(Exception e) {
                    Log.w(TAG, e);
                    throw new IOException("Connection with codec broken " + e.getMessage());
                }
            }
        });
        // Request timeout in milliseconds (60 s).
        rpcMessageHandler.setTimeout(60000L);
    }

    private void registerApp(final Context context) {
        try {
            final String packageName = context.getPackageName();
            mrConnector.registerApp(packageName, new IMrAppListener.Stub() {

                @Override
                public void onRemoteMessage(String message) throws RemoteException {
                    try {
                        logMessageTraffic("<= ", message);
                        rpcMessageHandler.onMessage(message);
                    } catch (Exception e) {
                        Log.w(TAG, "message to a destroyed app listener " + packageName);
                    }
                }

                @Override
                public void onConnectionChanged(RemoteEndPoint remoteEndpoint,
                                                boolean connected) throws RemoteException {
                }
            });
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Logs what is left of the parsed message after the jsonrpc, params and result keys are
     * removed, so payloads stay out of the log.
     */
    private void logMessageTraffic(String direction, String message) {
        if (rpcMessageHandler != null) {
            Map parsedMessage = rpcMessageHandler.parseMessage(message);
            parsedMessage.remove("jsonrpc");
            parsedMessage.remove("params");
            parsedMessage.remove("result");

            Log.v(TAG, direction + parsedMessage);
        }
    }

    @Override
    public void destroy() {
        // The listener is unregistered first, while mrConnector is still set; the handler, the
        // binding and the controller connection are released after it.
        if (mrConnector != null && mrConnectorListener != null) {
            try {
                mrConnector.unregisterListener(mrConnectorListener);
            } catch (Exception e) {
                Log.w(TAG, e);
            }
            mrConnectorListener = null;
        }

        if (rpcMessageHandler != null) {
            rpcMessageHandler.clear();
        }
        rpcMessageHandler = null;

        if (serviceHandler != null) {
            serviceHandler.destroy();
            serviceHandler = null;
        }

        if (controllerServiceConnector != null) {
            controllerServiceConnector.destroy();
            controllerServiceConnector = null;
        }
        controllerPolyService = null;
    }

    @Override
    public void setGlobalProperties(Map<String, String> properties) {
        // Entries are added one at a time to the current handler. With no handler yet, or a null
        // map, the call has no effect.
        if (rpcMessageHandler != null && properties != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                rpcMessageHandler.addGlobalProperty(entry.getKey(), entry.getValue(), false);
            }
        }
    }

}
