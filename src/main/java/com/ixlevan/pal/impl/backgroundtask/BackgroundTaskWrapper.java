/*
 * Keeps the device CPU awake while a wrapped task runs in the background, through a partial wake
 * lock tagged with the task id. The lock is acquired on onBackground, and released on invalidate
 * or when the object is finalized; onForeground does nothing.
 */
package com.ixlevan.pal.impl.backgroundtask;

import android.content.Context;
import android.os.PowerManager;

import com.ixlevan.pal.core.IBackgroundTask;
import com.ixlevan.pal.core.IBackgroundTaskWrapper;

public class BackgroundTaskWrapper extends IBackgroundTaskWrapper {
    /**
     * 3 * 60 * 1000 = 180000 ms, so the system drops the lock after three minutes even if
     * invalidate never comes.
     */
    private static final long MAX_WAKE_UP_TIMEOUT = 3 /* min */ * 60 * 1000 /* mills */;

    private final PowerManager.WakeLock mWakeLock;
    private final IBackgroundTask mTask;

    public BackgroundTaskWrapper(Context context, IBackgroundTask task) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BackgroundTaskWrapper:" + task.taskId());
        mTask = task;
    }

    @Override
    public void onForeground() {
        //do nothing
    }

    @Override
    public void onBackground() {
        acquireWakeLock();
    }
	
	@Override
    public void invalidate() {
        releaseWakeLock();
	}
	
	@Override
    public String name() {
        return mTask.name();
    }

    @Override
    protected void finalize() throws Throwable {
        releaseWakeLock();
        super.finalize();
    }
    
    private void acquireWakeLock() {
        // Wake locks are reference counted by default, so the isHeld check keeps repeated
        // onBackground calls from stacking up acquisitions that one release could not undo.
        if (mWakeLock != null && !mWakeLock.isHeld())
            mWakeLock.acquire(MAX_WAKE_UP_TIMEOUT);
    }
    
    private void releaseWakeLock() {
        // Releasing a lock that is not held throws, so the check lets invalidate and finalize both
        // run without error.
        if (mWakeLock != null && mWakeLock.isHeld())
            mWakeLock.release();
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
