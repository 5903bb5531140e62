/*
 * Schedules tasks on a two-thread pool and tracks them by task id. For each id it keeps both the
 * wrapper runnable and its future, so a task can be cancelled, rescheduled under the same id, or
 * run once more on demand. Each wrapper runs the task and then its completion callback. Scheduling
 * a new task with an existing id first cancels the old one.
 */
package com.ixlevan.pal.impl;

import android.util.LongSparseArray;

import com.ixlevan.pal.core.ITask;
import com.ixlevan.pal.core.ITimerScheduler;
import com.ixlevan.pal.impl.utils.PalLog;

import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class TimerSchedulerAdvanceImpl extends ITimerScheduler{
    /**
     * Two worker threads, so up to two tasks can run at the same time.
     */
    private final ScheduledThreadPoolExecutor mTimer = new ScheduledThreadPoolExecutor(2);
    /**
     * Keyed by task id. Entries stay after a one-shot task finishes; only the cancel methods
     * remove them.
     */
    private LongSparseArray<ScheduledFuture> mScheduleFutureMap;
    private LongSparseArray<TimerTask> mTimerTaskMap;
    private static final String TAG = "RcvTimerSchedulerImpl";
    TimerSchedulerAdvanceImpl() {

        mScheduleFutureMap = new LongSparseArray<>();
        mTimerTaskMap = new LongSparseArray<>();
    }

    @Override
    public void cancelAllScheduledTasks() {
        PalLog.d(TAG," cancelAllScheduledTasks .");
        ScheduledFuture future;
        // cancel(false) lets a run already in progress finish and stops only future runs.
        for(int i=0; i < mScheduleFutureMap.size(); i++){
            future = mScheduleFutureMap.valueAt(i);
            future.cancel(false);
        }

        mScheduleFutureMap.clear();

        mTimerTaskMap.clear();
    }

    @Override
    public void cancelScheduledTask(long taskId) {
        ScheduledFuture future = mScheduleFutureMap.get(taskId);
        if(future != null) {
            if(!future.isCancelled()) {
                future.cancel(false);
            }
            mScheduleFutureMap.remove(taskId);
        }
        // Removed even when no future exists, so an id that was added but never scheduled is
        // dropped as well.
        mTimerTaskMap.remove(taskId);
    }

    @Override
    public long scheduleTask(ITask task, double delay, boolean isRepeat) {
        TimerTask timerTask = addTimerTask(task);
        ScheduledFuture future;
        // Converts seconds to milliseconds with truncation: 1.5 becomes 1500 and 0.0005 becomes 0.
        // When isRepeat is set, a zero result makes scheduleWithFixedDelay throw
        // IllegalArgumentException.
        long delayTime = (long) (delay * 1000);
        if (isRepeat) {
            // Fixed delay: each run starts delayTime after the previous one ends, so a slow task
            // pushes later runs back.
            future = mTimer.scheduleWithFixedDelay(timerTask, delayTime, delayTime, TimeUnit.MILLISECONDS);
        } else {
            future = mTimer.schedule(timerTask, delayTime, TimeUnit.MILLISECONDS);
        }

        // keep the future by task id so the task can be cancelled later
        mScheduleFutureMap.put(task.taskId(), future);

        return task.taskId();
    }

    @Override
    public long scheduleAndFireTask(ITask task, double delay, boolean isRepeat) {
        TimerTask timerTask = addTimerTask(task);
        ScheduledFuture future;
        long delayTime = (long) (delay * 1000);
        if (isRepeat) {
            // The first run is immediate, and later runs keep a fixed rate measured from the
            // start. If a run overruns the period, the next one starts late, but runs never
            // overlap.
            future = mTimer.scheduleAtFixedRate(timerTask, 0, delayTime, TimeUnit.MILLISECONDS);
        } else {
            future = mTimer.schedule(timerTask, 0, TimeUnit.MILLISECONDS);
        }

        mScheduleFutureMap.put(task.taskId(), future);
        return task.taskId();
    }

    @Override
    public void fireTimerForTask(long taskId) {
        TimerTask timerTask = mTimerTaskMap.get(taskId);
        if (timerTask != null) {
            // Runs the task once more right away on the pool without touching its stored future,
            // so a repeating schedule continues unchanged. Any exception is captured in the
            // returned Future, which is discarded.
            mTimer.submit(timerTask);
        } else {
            PalLog.e(TAG, "fireTimerForTask can't find task " + taskId);
        }
    }

    private TimerTask addTimerTask(final ITask task) {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    task.execute();
                } catch (java.lang.Throwable e) {
                    PalLog.e(TAG, task.name() + " task execute crash stack:", e);
                    // Rethrowing skips completion, and for a periodic schedule the executor then
                    // suppresses all later runs.
                    throw e;
                }
                task.completion();
            }
        };

        //cancel the task with the same task id
        cancelScheduledTask(task.taskId());

        // Registers the wrapper before the caller schedules it, so fireTimerForTask can find it
        // even before the first timed run.
        mTimerTaskMap.put(task.taskId(), timerTask);

        return timerTask;
    }
}
