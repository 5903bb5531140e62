/*
 * Wraps an ITask in a lazily created FutureTask so a pool can run it, cancel it and hear when it
 * ends. A pool first calls getRunnable, which builds and caches the FutureTaskAdapter, then runs
 * that future. cancel and isComplete act on the same cached future, so they rely on getRunnable
 * having been called first. When the future finishes or is cancelled, the adapter logs how it
 * ended, calls the task's completion hook and reports to the listener.
 */
package com.ixlevan.pal.impl.threadmodel;

import android.util.Log;

import com.ixlevan.pal.core.IOperation;
import com.ixlevan.pal.core.ITask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;

public class OperationImpl extends IOperation {

    private static final String TAG = "OperationImpl";
    private final ITask mTask;
    private FutureTask<Void> mFuture;

    public OperationImpl(ITask task) {
        mTask = task;
    }

    /**
     * The future is built once and later calls return it unchanged, so the listener passed on the
     * first call is the one kept.
     */
    public FutureTask<Void> getRunnable(FutureTaskListener listener) {
        if (mFuture == null) {
            mFuture = new FutureTaskAdapter(mTask, listener);
        }
        return mFuture;
    }

    @Override
    public ITask task() {
        return mTask;
    }

    @Override
    public void cancel() {
        if (!isComplete()) {
            mFuture.cancel(true);
        }
    }

    private boolean isComplete() {
        return mFuture.isCancelled() || mFuture.isDone();
    }

    @Override
    public String toString() {
        return "OperationImpl@" + Integer.toHexString(hashCode()) + "[" + mFuture + "]";
    }

    private static class FutureTaskAdapter extends FutureTask<Void> {
        private final FutureTaskListener mListener;
        private final ITask mTask;

        FutureTaskAdapter(final ITask task, final FutureTaskListener listener) {
            super(() -> {
                task.execute();
                return null;
            });
            mTask = task;
            mListener = listener;
        }
        /**
         * Runs once when the future finishes normally, fails or is cancelled. completion() runs in
         * every case, but here the listener hears only about endings that are not cancellations,
         * because cancel reports those itself with cancel set to true.
         */
        @Override
        protected void done() {
            super.done();
            checkResult();
            mTask.completion();
            if (mListener != null && !isCancelled()) {
                mListener.onComplete(this, false);
            }
        }

        /**
         * A successful super.cancel already triggers done, so completion() runs before
         * mTask.cancel(), and the listener is then told with cancel set to true.
         */
        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            boolean canceled = super.cancel(mayInterruptIfRunning);
            mTask.cancel();
            if (mListener != null) {
                mListener.onComplete(this, true);
            }
            return canceled;
        }

        @Override
        public String toString() {
            String mTaskName = "";
            if (mTask != null) {
                mTaskName = mTask.name();
            }
            return "FutureTaskAdapter@" + Integer.toHexString(hashCode()) + "[ITask:" + mTaskName + "]";
        }

        /**
         * get() does not block here because done only runs after the future has finished. It
         * surfaces how the run ended, logging cancellation at debug level and any exception thrown
         * by execute at error level.
         */
        private void checkResult() {
            try {
                get();
            } catch (CancellationException cancellationException) {
                Log.d(TAG, "checkResult: canceled.");
            } catch (Exception exception) {
                Log.e(TAG, "checkResult:", exception);
            }
        }
    }

    public interface FutureTaskListener {
        void onComplete(FutureTask<Void> futureTask, boolean cancel);
    }
}
