package com.ixlevan.pal.core;

/**
 * This interface defines a BackgroundModeBuilder facility.
 */
public abstract class IBackgroundModeBuilder {
    /**
     * Wraps a task so it can be tracked and invalidated by background mode changes.
     */
    public abstract IBackgroundTaskWrapper buildBackgroundTaskWrapper(IBackgroundTask task);

}
