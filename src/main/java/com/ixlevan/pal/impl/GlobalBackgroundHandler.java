package com.ixlevan.pal.impl;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Global component to provide background queue and handler.
 */
public final class GlobalBackgroundHandler {

    /**
     * Background handler of this application
     */
    private Handler mBackgroundHandler;

    /**
     * Private constructor for singleton
     */
    private GlobalBackgroundHandler() {
        // One dedicated thread serialises every posted task; it is started once and never quit.
        HandlerThread backgroundThread = new HandlerThread("GlobalBackgroundHandler");
        backgroundThread.start();
        mBackgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Post given runnable to background handler
     * @param runnable Runnable to be post
     */
    public static void post(Runnable runnable) {
        InstanceHolder.sInstance.getHandler().post(runnable);
    }

    /**
     * Post given runnable to background handler with given delay
     * @param runnable Runnable to be post
     * @param delayedMillisecond The delay time
     */
    public static void postDelayed(Runnable runnable, long delayedMillisecond) {
        InstanceHolder.sInstance.getHandler().postDelayed(runnable, delayedMillisecond);
    }

    public static void postAtFrontOfQueue(Runnable r) {
        InstanceHolder.sInstance.getHandler().postAtFrontOfQueue(r);
    }

    public static void postAtTime(Runnable r, long uptimeMillis) {
        InstanceHolder.sInstance.getHandler().postAtTime(r, uptimeMillis);
    }

    /**
     * The token allows later removal of matching callbacks through the handler.
     */
    public static void postAtTime(Runnable r, Object token, long uptimeMillis) {
        InstanceHolder.sInstance.getHandler().postAtTime(r, token, uptimeMillis);
    }

    /**
     * Get the background handler for this application
     * @return mBackgroundHandler
     */
    private Handler getHandler() {
        return mBackgroundHandler;
    }

    /**
     * Holder for singleton
     */
    private static final class InstanceHolder {
        /**
         * Holder idiom: the thread is created lazily on first post, and class initialisation keeps
         * it to a single instance.
         */
        private static GlobalBackgroundHandler sInstance = new GlobalBackgroundHandler();
    }
}
