/*
 * Sends Runnables to the Android main thread through one shared Handler bound to the main Looper,
 * created on first use.
 */
package com.ixlevan.pal.impl.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    /**
     * volatile lets a Handler assigned on one thread be seen by the others.
     */
    private static volatile Handler sMainThreadHandler;


    /**
     * On the main thread the runnable runs inline and finishes before this returns. From any other
     * thread it is queued and runs later.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            getMainThreadHandler().post(runnable);
        }
    }


    /**
     * Always queues, even when called on the main thread, so the runnable runs after the current
     * message completes.
     */
    public static void postOnMainThread(Runnable runnable) {
        getMainThreadHandler().post(runnable);
    }


    public static void postDelayedOnMainThread(Runnable runnable, long delay) {
        getMainThreadHandler().postDelayed(runnable, delay);
    }

    private static Handler getMainThreadHandler() {
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return sMainThreadHandler;
    }
}
