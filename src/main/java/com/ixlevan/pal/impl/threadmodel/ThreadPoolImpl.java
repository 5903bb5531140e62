/*
 * Runs operations either on the Android main thread or on an executor chosen from the requested
 * concurrency. Main-type pools post each operation to a main-looper Handler and can time it,
 * reporting slow runs through WebHookSender. Other pools track each submitted future in mTasks so
 * cancel can reach them, and each future removes itself again through onComplete. Before a task
 * runs, its thread is tagged with this pool's type and storage through ThreadUtilImpl, so code
 * inside the task can query them.
 */
package com.ixlevan.pal.impl.threadmodel;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ixlevan.pal.core.IOperation;
import com.ixlevan.pal.core.IThreadLocalStorage;
import com.ixlevan.pal.core.IThreadPool;
import com.ixlevan.pal.core.ThreadPoolPriority;
import com.ixlevan.pal.core.ThreadPoolType;
import com.ixlevan.pal.impl.PalFactoryImpl;
import com.ixlevan.pal.impl.TaskTrackConfig;
import com.ixlevan.pal.impl.utils.PalLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public class ThreadPoolImpl extends IThreadPool implements  OperationImpl.FutureTaskListener {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final String TAG = "ThreadPoolImpl";
    /**
     * Copy-on-write list, so cancel can iterate while onComplete removes entries without a
     * ConcurrentModificationException. onComplete is called from inside each future's cancel.
     */
    private final List<FutureTask<Void>> mTasks = new CopyOnWriteArrayList<>();
    private Handler mMainHandler;
    private ExecutorService mExecutorService;
    private ThreadPoolType mPoolType;
    private long mCount;
    private boolean mSuspended;
    private String mName;
    private ThreadPoolPriority mPriority;
    private IThreadLocalStorage mThreadLocalStorage;

    ThreadPoolImpl(String name, ThreadPoolType type, long concurrencyCount) {
        mName = name;
        mPoolType = type;
        // A count of -1 means unbounded. mCount then reports CPU_COUNT + 1, for example 9 on an
        // 8-core device, while the executor built below is a cached pool with no fixed size.
        this.mCount = concurrencyCount == -1? CPU_COUNT + 1: concurrencyCount;
        // MAIN pools get only a Handler and no executor, and the concurrency count has no effect
        // on how they run.
        if (type == ThreadPoolType.MAIN) {
            mMainHandler = new Handler(Looper.getMainLooper());
        } else {
            ThreadFactory threadFactory = new ThreadFactoryBuilder().setNamePrefix(name).build();
            // A count of 1 gives a single-thread executor, so operations run one at a time in
            // submit order. Any other count n gives a fixed pool of n threads.
            if (concurrencyCount == 1) {
                mExecutorService = Executors.newSingleThreadExecutor(threadFactory);
            } else if (concurrencyCount == -1) {
                mExecutorService = Executors.newCachedThreadPool(threadFactory);
            } else {
                mExecutorService = Executors.newFixedThreadPool((int) concurrencyCount, threadFactory);
            }
        }
    }

    @Override
    public void addOperation(IOperation operation) {
        if (mMainHandler != null) {
            // Thread-local values are set on every post because the main thread is shared with
            // other code. Main-thread futures are built with no listener and never enter mTasks.
            mMainHandler.post(() -> {
                ThreadUtilImpl.setThreadType(mPoolType);
                ThreadUtilImpl.setThreadLocalStorage(mThreadLocalStorage);
                // When tracking is enabled, both clocks are sampled: elapsedRealtime counts deep
                // sleep and uptimeMillis does not, and the webhook receives both durations. A
                // report goes out only when the elapsed time reaches the timeout, for example 600
                // ms against a 500 ms timeout, and no debugger is attached, so pausing at
                // breakpoints does not trigger it.
                TaskTrackConfig taskTrackConfig = PalFactoryImpl.getInstance().getTaskTrackConfig();
                if (taskTrackConfig != null && taskTrackConfig.isEnable()) {
                    long byElapsedRealtime = SystemClock.elapsedRealtime();
                    long byUptimeMillis = SystemClock.uptimeMillis();
                    ((OperationImpl) operation).getRunnable(null).run();
                    long taskConsumeUptime = SystemClock.uptimeMillis() - byUptimeMillis;
                    long taskConsumeElapsedRealtime = SystemClock.elapsedRealtime() - byElapsedRealtime;
                    if(taskConsumeElapsedRealtime>= taskTrackConfig.getTimeoutInMs() && !Debug.isDebuggerConnected()) {
                        WebHookSender.INSTANCE.send(taskConsumeElapsedRealtime,taskConsumeUptime, operation.task(), taskTrackConfig.getWebHookId());
                    }
                } else {
                    ((OperationImpl) operation).getRunnable(null).run();
                }
            });
        } else if (mExecutorService != null) {
            // The future is recorded before it is submitted, so cancel can find it even if it has
            // not started yet. This pool is the listener, so onComplete removes the future when it
            // ends.
            final FutureTask<Void> runnable = ((OperationImpl) operation).getRunnable(this);
            mTasks.add(runnable);
            mExecutorService.submit(() -> {
                // Pool threads are reused, so the pool type and storage are set again before each
                // run rather than once per thread.
                ThreadUtilImpl.setThreadType(mPoolType);
                ThreadUtilImpl.setThreadLocalStorage(mThreadLocalStorage);
                runnable.run();
            });
        }
    }

    @Override
    public String toString() {
        return "ThreadPoolImpl@" + Integer.toHexString(hashCode()) + "[mPoolType="
                + mPoolType
                + ", mName='"
                + mName
                + ", mCount="
                + mCount
                + ", mTasks.size="
                + mTasks.size()
                + "]";
    }

    @Override
    public void setName(String name) { mName = name; }

    @Override
    public String name() {
        return mName;
    }

    @Override
    public long count() {
        return mCount;
    }

    @Override
    public boolean isSuspended() {
        return mSuspended;
    }

    @Override
    public void setSuspended(boolean suspended) {
        mSuspended = suspended;
    }

    @Override
    public void setPriority(ThreadPoolPriority threadPoolPriority) {
        mPriority = threadPoolPriority;
    }

    @Override
    public ThreadPoolPriority priority() {
        return mPriority;
    }

    @Override
    public ThreadPoolType threadPoolType() {
        return mPoolType;
    }

    @Override
    public void waitUntilFinished() {
    }

    @Override
    public void setThreadPoolStorage(IThreadLocalStorage storage) {
        mThreadLocalStorage = storage;
    }

    @Override
    public IThreadLocalStorage threadPoolStorage() {
        return mThreadLocalStorage;
    }

    @Override
    public long concurrencyCount() {
        return this.mCount;
    }

    /**
     * Cancels only executor-tracked futures, and operations already posted to the main Handler are
     * not reached. Each cancel may interrupt a running task, and clear drops any entries that are
     * left.
     */
    @Override
    public synchronized void cancel() {
        if (mExecutorService != null) {
            for (final FutureTask<Void> task : mTasks) {
                task.cancel(true);
            }
            mTasks.clear();
        }
        PalLog.d(TAG, "cancel: " + this);
    }

    /**
     * Called on normal completion and on cancellation. Removing an entry that is already gone
     * leaves the list unchanged.
     */
    @Override
    public void onComplete(FutureTask<Void> futureTask, boolean cancel) {
        mTasks.remove(futureTask);
    }
}
