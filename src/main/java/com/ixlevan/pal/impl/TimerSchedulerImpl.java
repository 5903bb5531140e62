/*
 * Schedules tasks on one daemon java.util.Timer thread and tracks each wrapper by task id, so a
 * task can be cancelled or run directly on request. Each wrapper logs, then runs the task and its
 * completion callback. A new task with a reused id cancels the old wrapper.
 */
package com.ixlevan.pal.impl;

import android.util.Log;
import android.util.LongSparseArray;

import com.ixlevan.pal.core.ITask;
import com.ixlevan.pal.core.ITimerScheduler;

import java.util.Timer;
import java.util.TimerTask;

class TimerSchedulerImpl extends ITimerScheduler {
    private static final String TAG = "TimerSchedulerImpl";

    /**
     * A throwing task would stop java.util.Timer's thread, so each run catches and logs what its
     * task throws.
     */
    private final Timer mTimer = new Timer("TimerScheduler", true);
    /**
     * Entries are removed only by the cancel methods, so finished one-shot tasks stay reachable
     * for fireTimerForTask.
     */
    private LongSparseArray<TimerTask> mTimerTaskMap;

    TimerSchedulerImpl() {
        mTimerTaskMap = new LongSparseArray<>();
    }

    @Override
    public void cancelAllScheduledTasks() {
        TimerTask timerTask;
        for(int i=0; i < mTimerTaskMap.size(); i++){
            timerTask = mTimerTaskMap.valueAt(i);
            timerTask.cancel();
        }

        mTimerTaskMap.clear();
    }

    @Override
    public void cancelScheduledTask(long taskId) {
        TimerTask timerTask = mTimerTaskMap.get(taskId);
        if (timerTask != null) {
            timerTask.cancel();
            mTimerTaskMap.remove(taskId);
        } else {
            // Unlike the pool-based scheduler, this one logs an unknown id as an error.
            Log.e(TAG, "cancelScheduledTask can't find task " + taskId);
        }
    }

    @Override
    public long scheduleTask(ITask task, double delay, boolean isRepeat) {
        TimerTask timerTask = addTimerTask(task);

        // Seconds are truncated to milliseconds, so 0.25 gives 250. Timer throws
        // IllegalArgumentException for a negative delay and, when repeating, for a period of zero
        // or less.
        long delayTime = (long) (delay * 1000);
        if (isRepeat) {
            // Fixed-delay repetition: the Timer spaces each run from when the previous one
            // actually ran.
            mTimer.schedule(timerTask, delayTime, delayTime);
        } else {
            mTimer.schedule(timerTask, delayTime);
        }

        return task.taskId();
    }

    @Override
    public long scheduleAndFireTask(ITask task, double delay, boolean isRepeat) {
        TimerTask timerTask = addTimerTask(task);

        long delayTime = (long) (delay * 1000);
        if (isRepeat) {
            // Starts at once, then repeats with a fixed delay of delayTime; because this is
            // schedule and not scheduleAtFixedRate, missed runs are not caught up.
            mTimer.schedule(timerTask, 0, delayTime);
        } else {
            mTimer.schedule(timerTask, 0);
        }

        return task.taskId();
    }

    @Override
    public void fireTimerForTask(long taskId) {
        TimerTask timerTask = mTimerTaskMap.get(taskId);
        if (timerTask != null) {
            // Runs synchronously on the caller's thread rather than the timer thread, and leaves
            // the existing schedule untouched.
            timerTask.run();
        } else {
            Log.e(TAG, "fireTimerForTask can't find task " + taskId);
        }
    }

    private TimerTask addTimerTask(final ITask task) {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, task.name() + " is running.");
                try {
                    task.execute();
                    task.completion();
                } catch (RuntimeException e) {
                    Log.e(TAG, task.name() + " threw during run", e);
                }
            }
        };

        // A new task with a reused id cancels the older TimerTask and replaces its map entry.
        TimerTask oldTimerTask = mTimerTaskMap.get(task.taskId());
        if (oldTimerTask != null) {
            oldTimerTask.cancel();
        }
        mTimerTaskMap.put(task.taskId(), timerTask);

        return timerTask;
    }
}
