/*
 * Contract for posting, front-posting and cancelling runnables, plus a render-thread check.
 */
package com.ixlevan.gl.core;

public interface TaskDispatcher {

    boolean post(Runnable r);

    boolean postAtFront(Runnable r);

    boolean cancel(Runnable r);

    public boolean isRenderThread();
}
