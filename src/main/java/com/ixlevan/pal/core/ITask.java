/*
 * Defines a unit of work with an id, a name, a priority, a cancel flag and two entry points,
 * execute and completion. Tasks are handed to IThreadModelBuilder.buildOperation and to
 * ITimerScheduler for delayed or repeating runs. The nested proxy lets a task owned by native code
 * be used from Java. It forwards each method, with its handle, to a matching native method.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/** 任务接口 */
public abstract class ITask {

    /**
     * 当前任务唯一ID
     */
    public abstract long taskId();

    /**
     * 当前任务设置名称
     */
    public abstract void setName(String name);

    /**
     * 当前任务名字
     */
    public abstract String name();

    /**
     * 当前任务设置优先级
     *
     * @param priority: 任务的优先级
     */
    public abstract void setPriority(TaskPriority priority);

    /**
     * 当前任务获取优先级
     *
     * @return priority: 任务的优先级
     */
    public abstract TaskPriority priority();

    /** 取消当前任务 */
    public abstract void cancel();

    /**
     * 检测是否已取消
     */
    public abstract boolean isCancelled();

    /** 当前任务开始实现 */
    public abstract void execute();

    /** 当前任务结束实现 */
    public abstract void completion();

    /**
     * Holds one native handle for its whole life. Every override below is a one-line forward, so
     * behavior such as the effect of cancel on a running execute is decided natively.
     */
    private static final class CppProxy extends ITask {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * The atomic flag makes nativeDestroy run at most once, even if it is called directly and
         * from finalize on different threads.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true))
                nativeDestroy(nativeRef);
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public long taskId() {
            return native_taskId(nativeRef);
        }

        public void setName(String name) {
            native_setName(nativeRef, name);
        }

        public String name() {
            return native_name(nativeRef);
        }

        public void setPriority(TaskPriority priority) {
            native_setPriority(nativeRef, priority);
        }

        public TaskPriority priority() {
            return native_priority(nativeRef);
        }

        public void cancel() {
            native_cancel(nativeRef);
        }

        public boolean isCancelled() {
            return native_isCancelled(nativeRef);
        }

        public void execute() {
            native_execute(nativeRef);
        }

        public void completion() {
            native_completion(nativeRef);
        }

        /**
         * Each native method takes the handle as its first argument, followed by the Java method's
         * own parameters.
         */
        private native long native_taskId(long _nativeRef);

        private native void native_setName(long _nativeRef, String name);

        private native String native_name(long _nativeRef);

        private native void native_setPriority(long _nativeRef, TaskPriority priority);

        private native TaskPriority native_priority(long _nativeRef);

        private native void native_cancel(long _nativeRef);

        private native boolean native_isCancelled(long _nativeRef);

        private native void native_execute(long _nativeRef);

        private native void native_completion(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
