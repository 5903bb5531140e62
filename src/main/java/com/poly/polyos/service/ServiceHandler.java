package com.poly.polyos.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;

/**
 * A helper class that handles service connection, service death and reconnect with the service
 *
 */
class ServiceHandler {

    private static final String TAG = "PolyOsManager:SC";
    /**
     * Held for binding, unbinding and package lookups for the whole life of this handler.
     */
    private Context             context;

    // Service Handling
    private IBinder             serviceBinder;
    private String              serviceRegistryName;
    private Intent              serviceIntent;

    private ServiceListener     serviceListener;

    // States
    private boolean             serviceBound, serviceFound;

    /**
     * Dedicated thread for binder handling and delayed reconnects, so these never run on the
     * caller's thread.
     */
    private HandlerThread       handlerThread;
    private Handler             handler;

    /**
     * Initializes the PolyServiceHandler instance with context, service binding parameters and
     * Interface to notify about service connection and disconnection.
     *
     * @param context
     *            application context to initialize the {@link ServiceHandler}
     * @param serviceRegistryName
     *            Name of the service in the {@link android.os.ServiceManager} when using
     *            ServiceManager lookup
     * @param serviceIntent
     *            The intent to be used to bind with the service using
     *            {@link Context#bindService(Intent, ServiceConnection, int)}
     * @param listener
     *            The {@link ServiceListener} that will be notified about the service association
     *            and disassociation
     */
    ServiceHandler(final Context context, final String serviceRegistryName,
            final Intent serviceIntent, final ServiceListener listener) {
        this.context = context;
        this.serviceListener = listener;
        this.serviceRegistryName = serviceRegistryName;
        this.serviceIntent = serviceIntent;
        // The thread is started here, so every instance owns a live thread until destroy quits it.
        this.handlerThread = new HandlerThread("PolyOsManager");
        this.handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Invoked to notify on service connection and disconnection
     *
     */
    interface ServiceListener {
        /**
         * Invoked to notify on service connection
         *
         * @param serviceBinder
         *            The {@link IBinder} associated with the connection
         */
        void onServiceConnected(IBinder serviceBinder);

        /**
         * Invoked to notify service disconnection
         *
         */
        void onServiceDisconnected();
    }

    /**
     * Method attempts to look up the service using the ServiceRegistryName specified, followed
     * by binding with the service using the service intent if the lookup did not find it.
     *
     * @return true if the service was found or bound, false otherwise.
     */
    boolean connectToService() {
        // Lookup order matters: the registry lookup needs no bind, and binding is only tried when
        // that lookup found nothing.
        Log.v(TAG, "Connecting with service");
        // Checking if the service is already found.
        if (serviceBinder == null) {
            initServiceFromServiceManager();
        }

        // If the service hasn't already been found,
        // Attempt to bind with it.
        if (serviceBinder == null) {
            Log.v(TAG, "Binding with service");
            Intent explicitIntent = createExplicitFromImplicitIntent(context, serviceIntent);
            if (explicitIntent != null) {
                // A true result means the bind request was accepted, not that the binder has
                // arrived. The binder comes later through serviceConnection.
                serviceFound = serviceBound = context.bindService(explicitIntent, serviceConnection,
                        Context.BIND_AUTO_CREATE);
            }
        }
        // Stays false when no service matches the intent, because createExplicitFromImplicitIntent
        // then returns null and no bind is attempted.
        return serviceFound;
    }

    /**
     * Method cleans up the internal handlers and unbinds from the service
     */
    void destroy() {
        // Only unbinds when a bind succeeded; a disconnect keeps the binding, so it is unbound here
        // too.
        if (serviceBound) {
            context.unbindService(serviceConnection);
        }
        // Quitting the thread drops any pending reconnect posted by attemptReconnect.
        handlerThread.quit();
    }

    // Connection thread
    private Runnable            reconnectRunnable = new Runnable() {

                                                      @Override
                                                      public void run() {
                                                          Log.v(TAG, "Reconnecting");
                                                          // Runs on the handler thread, so the registry lookup
                                                          // and bind are retried there.
                                                          connectToService();
                                                      }
                                                  };

    // ServiceConnection that handles service
    private ServiceConnection   serviceConnection = new ServiceConnection() {

                                                      /** {@inheritDoc} */
                                                      @Override
                                                      public void onServiceConnected(
                                                              final ComponentName name,
                                                              final IBinder serviceBinder) {
                                                          Log.v(TAG, "Connected");
                                                          // Handle the binder on the handler
                                                          // thread.
                                                          handler.post(new Runnable() {

                                                              @Override
                                                              public void run() {
                                                                  onServiceFound(serviceBinder);
                                                              }
                                                          });
                                                      }

                                                      /** {@inheritDoc} */
                                                      @Override
                                                      public void onServiceDisconnected(
                                                              final ComponentName name) {
                                                          Log.v(TAG, "Disconnected");
                                                          // Connection lost; the binding stays until
                                                          // destroy unbinds it. The binder is cleared here
                                                          // as well as in binderDied, because either callback
                                                          // may be the first to report the loss.
                                                          serviceBinder = null;
                                                          serviceListener.onServiceDisconnected();
                                                      }
                                                  };

    private void initServiceFromServiceManager() {
        try {
            if (serviceRegistryName != null) {
                Log.v(TAG, "Looking up Service " + serviceRegistryName);
                // Using Reflection to obtain the ServiceManager
                // since this is a hidden class on the platform
                final Class<?> serviceManager = Class.forName("android.os.ServiceManager");
                final Method getServiceMethod = serviceManager.getMethod("getService", String.class);
                if (getServiceMethod != null) {
                    // getService is static, so the receiver argument is ignored. A null result is
                    // passed on and handled as not found.
                    final IBinder binder = (IBinder)getServiceMethod.invoke(serviceManager,
                            serviceRegistryName);
                    onServiceFound(binder);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get service", e);
        }
    }

    private void onServiceFound(IBinder serviceBinder) {
        // Assigned even when null, so the caller's null checks still hold after a failed lookup.
        this.serviceBinder = serviceBinder;
        if (this.serviceBinder != null) {
            Log.v(TAG, "Found Service");
            try {
                // Linking to death to get callback if we lose the service
                this.serviceBinder.linkToDeath(new IBinder.DeathRecipient() {

                    @Override
                    public void binderDied() {
                        try {
                            Log.w(TAG, "Connection lost with Service");
                            serviceFound = false;
                            // Uses the binder field, which still holds the dead binder at this
                            // point. It must be unlinked before the field is cleared.
                            ServiceHandler.this.serviceBinder.unlinkToDeath(this, 0);
                            ServiceHandler.this.serviceBinder = null;
                            serviceListener.onServiceDisconnected();
                            // Only binder death schedules a reconnect. A plain
                            // onServiceDisconnected does not.
                            attemptReconnect();
                        } catch (Exception e) {
                            Log.w(TAG, "Exception while unlinking");
                        }
                    }
                }, 0);
            } catch (Exception e) {
                Log.w(TAG, "Exception while unlinking");
            }

            // Set whether or not linkToDeath succeeded, so a failed link leaves no death callback
            // and no automatic reconnect.
            serviceFound = true;
            serviceListener.onServiceConnected(this.serviceBinder);
        }
    }

    private void attemptReconnect() {
        // Removing first keeps at most one reconnect pending; repeated deaths do not stack
        // retries.
        handler.removeCallbacks(reconnectRunnable);
        // Retries after 5000 ms (5 seconds).
        handler.postDelayed(reconnectRunnable, 5000);
    }

    /**
     * Turns the action-only intent into one naming a single component, since bindService needs an
     * explicit intent.
     */
    private Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        if (context == null || implicitIntent == null) {
            return null;
        }
        // Retrieve all services that can match the given intent
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        // Make sure at least one match was found
        if (resolveInfo == null || resolveInfo.size() < 1) {
            // Returning null means no service handles the intent, so connectToService skips
            // binding.
            return null;
        }
        // Get component info and create ComponentName
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // Create a new intent and set the component
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

}
