package com.poly.polyos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.poly.polyos.analytics.IPolyAnalyticsService;
import com.poly.polyos.app.IPolyAppCallBacks;
import com.poly.polyos.audio.IPolyAudioService;
import com.poly.polyos.camera.IPolyCameraService;
import com.poly.polyos.internal.IPolyInternalExtensions;
import com.poly.polyos.room.IPolyRoomService;
import com.poly.polyos.service.IServiceConnector;
import com.poly.polyos.service.ServiceFactory;
import com.poly.polyos.settings.IPolySettingsService;
import com.poly.polyos.system.IPolySystemService;
import com.poly.polyos.zoom.IPolyZoomExtensions;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is the gateway for ISV Apps to connect with PolyOs.
 * <p>
 * It connects with PolyOs and provides access to all the sub Managers
 * 
 *
 */
public class PolyOsManager
{
	private static final String TAG = "PolyOsManager";

	private static final String INTENT_MR_REGISTERED = "com.poly.polylib.MR_SERVICE_REGISTERED";
	
    /**
     * After 50 failed attempts to start a connection, retries stop until the registration
     * broadcast arrives.
     */
    private static final int MAX_ATTEMPTS = 50;
    
    /**
     * Retry delay in milliseconds: 10 seconds.
     */
    private static final long RECONNECT_DELAY = 10 * 1000;
    
    private Context context;
	private IPolyService polyService;
	private IPolyAppCallBacks polyAppCallBacks;
	private PolyOsListener polyOsListener;
	
	private IServiceConnector<IPolyService> serviceConnector;
	
	/**
	 * Volatile because isConnected may be read from any thread while it is written on the handler
	 * thread.
	 */
	private volatile boolean connected;	
    
	private boolean connecting;
    private final Object connectionLock = new Object();
    
	private IPolyAudioService audioService;
	private IPolyCameraService cameraService;
	private IPolySystemService systemService;
	private IPolyAnalyticsService analyticsService;
	private IPolyRoomService roomService;
	private IPolySettingsService settingsService;
	
	private IPolyInternalExtensions polyExtensions;
	
	private HandlerThread handlerThread;
	private Handler handler;
	
	private int connectionAttempts;
	private Map<String, String> globalProperties = new HashMap<>();

	/**
	 * Create PolyOsManager
	 * <p>
	 * @param context Context
	 * @param polyAppCallBacks App call backs interface
	 * @param polyOsListener Connection state change listener
	 */
	public PolyOsManager(Context context, IPolyAppCallBacks polyAppCallBacks, PolyOsListener polyOsListener)
	{
		Log.v(TAG, "Init PolyOsManager, version:" + getVersion() + ", instance:" + this);
		this.context = context;
		this.polyAppCallBacks = polyAppCallBacks;
		this.polyOsListener = polyOsListener;
		
		handlerThread = new HandlerThread(TAG);
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		
		// A broadcast that the service registered triggers an immediate reconnect attempt.
		context.registerReceiver(mrReadyReceiver, new IntentFilter(INTENT_MR_REGISTERED));
		
		scheduleConnect(0);
	}

	/**
	 * Is connected to poly os
	 * 
	 * @return True if connected with Poly Os 
	 */
	public boolean isConnected()
	{
		return connected;
	}
	
	/**
	 * Disconnect
	 */
	public void destroy()
	{
		Log.v(TAG, "Destroy " +  this);
		// Unregisters the callbacks before the connector is torn down, while the remote is still
		// reachable.
		if (polyService != null && polyAppCallBacks != null)
 			polyService.unRegisterApp(polyAppCallBacks);
		
		if (serviceConnector != null)
			serviceConnector.destroy();
		
		context.unregisterReceiver(mrReadyReceiver);
		
		handlerThread.quit();
		
		resetManagers();
	}

	private void resetManagers()
	{
		synchronized (connectionLock)
		{
			connected = false;
			connecting = false;
			polyService = null;
			audioService = null;
			cameraService = null;
			settingsService = null;
			systemService = null;
			roomService = null;
			analyticsService = null;
			polyExtensions = null;
		}
	}

	private BroadcastReceiver mrReadyReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.v(TAG, "MR registered broadcast, " + isConnected());
			
			scheduleConnect(0);
		}
	};

		
	/**
	 * Gets IPolyAudioService interface.
	 * 
	 * @return PolyOs AudioService. Null if IPolyAudioService is unavailable
	 */
	public IPolyAudioService getAudioService()
	{
		return audioService;
	}

	/**
	 * Gets IPolyCameraService interface which can be used to control the camera.
	 * 
	 * @return PolyOs CameraService. Null if IPolyCameraService is unavailable
	 */
	public IPolyCameraService getCameraService()
	{
		return cameraService;
	}

	/**
	 * Gets IPolySystemService interface which can be used to control the system features.
	 * 
	 * @return PolyOs SystemService. Null if IPolySystemService is unavailable
	 */
	public IPolySystemService getSystemService()
	{
		return systemService;
	}
	
	/**
	 * Gets IPolyAnalyticsService interface.
	 * 
	 * @return PolyOs AnalyticsService. Null if IPolyAnalyticsService is unavailable
	 */
	public IPolyAnalyticsService getAnalyticsService()
	{
		return analyticsService;
	}
	
	/**
	 * Gets IPolyRoomService interface which can be used to control the room features.
	 * 
	 * @return PolyOs RoomService. Null if IPolyRoomService is unavailable
	 */
	public IPolyRoomService getRoomService()
	{
		return roomService;
	}
	
	/**
	 * Gets IPolySettingsService interface. 
	 * 
	 * @return PolyOs SettingsService. Null if IPolySettingsService is unavailable
	 */
	public IPolySettingsService getSettingsService()
	{
		return settingsService;
	}
	
	private IPolyInternalExtensions getPolyExtensions()
	{
		// Fetched lazily once; throws NullPointerException if polyService is null, as before
		// connecting or after a disconnect.
		if (polyExtensions == null)
			polyExtensions = polyService.getPolyInternalExtensions();
		return polyExtensions;
	}
	
	/**
	 * Get Poly Extension interface for the specified extension
	 * 
	 * @param extensionClass Extension class of type {@code IPolyApiExtensions}
	 * @return An instance of {@code IPolyApiExtensions} derived interface, or null if the extension is not known
	 */
	public IPolyApiExtensions getExtension(Class<? extends IPolyApiExtensions> extensionClass)
	{
		// Any other extension class yields null; the Zoom extension is fetched fresh on each call.
		if (extensionClass.equals(IPolyInternalExtensions.class))
			return getPolyExtensions();
		else if(extensionClass.equals(IPolyZoomExtensions.class))
			return polyService.getZoomExtensions();

		return null;
	}
	
    private void scheduleConnect(long milliseconds)
    {
        synchronized (connectionLock)
        {
            // Removing the pending runnable first keeps at most one connection attempt queued.
            handler.removeCallbacks(connectionRunnable);

            Log.v(TAG, "schedule connection in  " + milliseconds);

            handler.postDelayed(connectionRunnable, milliseconds);
        }
    }

    private Runnable connectionRunnable = new Runnable() {
        @Override
        public void run()
        {
            Log.v(TAG, "Attempting connection with polyos");
            connect();
        }
    };

    private void connect()
    {
        Log.v(TAG, "Looking for PolyOs Service");

        synchronized (connectionLock)
        {
            // Prevents a second attempt while one is live or pending; connecting is cleared when
            // the attempt fails or managers initialize.
            if (connected || connecting)
            {
                Log.v(TAG, "Already connected " + connected + ",  connecting " + connecting);
                return;
            }

            connecting = true;
        }

        if (serviceConnector != null)
        {
            serviceConnector.destroy();
        }

        serviceConnector = ServiceFactory.getService();

        IServiceConnector.IServiceConnectorListener<IPolyService> listener = new IServiceConnector.IServiceConnectorListener<IPolyService>() {
            @Override
            public void onServiceConnected(IPolyService ipolyService)
            {
                Log.v(TAG, "onServiceConnected " + ipolyService + PolyOsManager.this);

                // A duplicate connected callback first resets state and tells the listener it
                // disconnected.
                if (isConnected())
                {
                    // lets disconnect before continuing
                    disconnect();
                }

                synchronized (connectionLock)
                {
                    polyService = ipolyService;

                    //Save the Poly Manager ID when connecting
                    globalProperties.put("poly_mgr_id", String.valueOf(PolyOsManager.this.hashCode()));
                    if(serviceConnector != null)
                        serviceConnector.setGlobalProperties(globalProperties);
                    
                    try
                    {
                        initManagers();
                    } catch (Exception e)
                    {
                        Log.e(TAG, "Failed to initialize PolyOsManager " + PolyOsManager.this, e);
                        disconnect();
                        // On init failure state is reset and another attempt is scheduled after
                        // RECONNECT_DELAY.
                        scheduleConnect(RECONNECT_DELAY);
                    }
                }
            }

            @Override
            public void onServiceDisconnected()
            {
                Log.v(TAG, "onServiceDisconnected " + PolyOsManager.this);
                disconnect();
            }

            private void disconnect()
            {
                Log.v(TAG, "disconnect " + PolyOsManager.this);
                PolyOsManager.this.resetManagers();

                if (polyOsListener != null)
                {
                    try
                    {
                        polyOsListener.onConnectionChanged(false);
                    } catch (Exception e)
                    {
                        Log.w(TAG, "Exception in listener onConnectionChanged (false) " + PolyOsManager.this, e);
                    }
                }
            }
        };

        boolean connectionStarted = serviceConnector.connect(context, listener, handler);

        // If the direct service cannot be started, the controller proxy connector is tried with
        // the same listener.
        if (!connectionStarted)
        {
            // Create the class again and call connect via controllerproxy
            Log.v(TAG, "Connecting with Proxy");
            serviceConnector.destroy();
            serviceConnector = ServiceFactory.getControllerProxy();
            connectionStarted = serviceConnector.connect(context, listener, handler);
        }

        if (!connectionStarted)
        {
            Log.w(TAG, "Unable to find PolyOs Service");

            serviceConnector.destroy();
            serviceConnector = null;
            synchronized (connectionLock)
            {
                connecting = false;
            }
            // Counts only attempts where no connector could start; the counter is never reset.
            connectionAttempts++;
            if (connectionAttempts < MAX_ATTEMPTS)
                scheduleConnect(RECONNECT_DELAY);
        }
    }

    private void initManagers()
	{
		Log.v(TAG, "Initializing Managers " + this);

		synchronized (connectionLock)
		{
			// Sub-services are fetched only when audioService is null, which resetManagers
			// guarantees after each disconnect.
			if (audioService == null)
			{
				audioService = polyService.getAudioService();
				cameraService = polyService.getCameraService();
				settingsService = polyService.getSettingsService();
				systemService = polyService.getSystemService();
				roomService = polyService.getRoomService();
				analyticsService = polyService.getAnalyticsService();
			}

			if (polyAppCallBacks != null)
				polyService.registerApp(polyAppCallBacks);

			// Connected is set before the listener runs, so the listener sees isConnected true.
			connected = true;
			connecting = false;

			if (polyOsListener != null)
			{
			    try
                {
                    polyOsListener.onConnectionChanged(true);
                } catch (Exception e)
			    {
			        Log.w(TAG, "Exception in listener onConnectionChanged (true) " + PolyOsManager.this, e);
			    }
			}

			Log.v(TAG, "PolyOsManager Ready " + this);

            // Wakes any thread waiting on connectionLock for the connection to become ready.
            connectionLock.notifyAll();
        }
	}

	/**
	 * Get PolyOs Client Version
	 * 
	 * @return PolyOsManager Version
	 */
	public String getVersion()
	{
		return "3.7.0.0-3";
	}
}
