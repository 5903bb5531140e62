package com.ixlevan.pal.core;

/**
 * Wraps a background task: it exposes the task's name and validity, can be invalidated, and
 * receives foreground and background transitions.
 */
public abstract class IBackgroundTaskWrapper {

    public abstract String name();

    public abstract boolean isValid();

    public abstract void invalidate();

    public abstract void onForeground();

    public abstract void onBackground();

 }
