/*
 * Repeats a task by having one Runnable repost itself on a Handler. start posts tick after one
 * interval, and each tick runs the task and then posts itself again. stop clears running and
 * removes the pending post.
 */
package com.selvedex.uikit.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task repeatedly on the given looper: the first run one interval after start, then every
 * interval until stop.
 */
public class MainThreadTimer {
    private final Handler handler;
    private final Runnable task;
    private long intervalMillis;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            task.run();
            // Checked again so that a stop() called from inside the task ends the loop. The delay
            // counts from the task's end, so a 1000 ms interval with a 50 ms task starts runs
            // about 1050 ms apart.
            if (running) {
                handler.postDelayed(this, intervalMillis);
            }
        }
    };

    public MainThreadTimer(Looper looper, Runnable task) {
        this.handler = new Handler(looper);
        this.task = task;
    }

    /** Starts ticking every intervalMillis; a running timer restarts with the new interval. */
    public void start(long intervalMillis) {
        stop();
        this.intervalMillis = intervalMillis;
        running = true;
        handler.postDelayed(tick, intervalMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }
}
