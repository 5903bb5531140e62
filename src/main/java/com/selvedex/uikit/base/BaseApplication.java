package com.selvedex.uikit.base;

import android.app.Application;
import android.content.ContextWrapper;

/**
 * Base application that keeps a static reference to the created instance.
 */
public abstract class BaseApplication extends Application {

    /**
     * Null until onCreate runs; callers must handle a null instance.
     */
    private static BaseApplication instance;

    /**
     * Returns the application created last, or null before onCreate.
     */
    public static ContextWrapper getInstance() {
        return instance;
    }

    /**
     * The application as a Context, or null before onCreate.
     */
    public static android.content.Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
