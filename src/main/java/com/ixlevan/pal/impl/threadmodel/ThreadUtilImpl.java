/*
 * Answers per-thread questions for task code: whether the current thread is the main thread, and
 * which pool type and storage the running thread was tagged with. ThreadPoolImpl sets these
 * thread-local values before each task runs.
 */
package com.ixlevan.pal.impl.threadmodel;

import android.os.Looper;

import com.ixlevan.pal.core.IThreadLocalStorage;
import com.ixlevan.pal.core.IThreadUtil;
import com.ixlevan.pal.core.ThreadPoolType;

public final class ThreadUtilImpl extends IThreadUtil {

    private final static ThreadLocal<ThreadPoolType> sThreadPoolType = new ThreadLocal<>();
    private final static ThreadLocal<IThreadLocalStorage> sThreadLocalStorage = new ThreadLocal<>();

    @Override
    public boolean isMainThread() {
        // A thread without a looper gets null from myLooper, which never equals the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public ThreadPoolType threadPoolType() {
        // Returns null on a thread no pool has tagged, since the ThreadLocal has no initial value.
        return sThreadPoolType.get();
    }

    @Override
    public IThreadLocalStorage threadLocalStorage() {
        return sThreadLocalStorage.get();
    }

    public static void setThreadType(ThreadPoolType threadType) {
        sThreadPoolType.set(threadType);
    }
    public static void setThreadLocalStorage(IThreadLocalStorage storage) { sThreadLocalStorage.set(storage); }
}
