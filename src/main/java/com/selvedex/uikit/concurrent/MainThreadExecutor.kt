/*
 * Executor that runs work on the main thread through a Handler on the main looper. execute runs
 * inline when already on that thread and posts otherwise, while postToMainThread always posts.
 * postDelayed and removeCallbacks schedule and cancel through the same handler. Null runnables are
 * ignored, and every accessor returns one lazily created instance.
 */
package com.selvedex.uikit.concurrent

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor

class MainThreadExecutor private constructor() : Executor {
    companion object {
        val instance: MainThreadExecutor by lazy { MainThreadExecutor() }

        // The names the callers use for the same shared instance.
        @get:JvmName("lazyInstance")
        val lazyInstance: MainThreadExecutor get() = instance

        @JvmName("obtainLazyInstance")
        fun getLazyInstance(): MainThreadExecutor = instance

        @JvmName("obtainInstance")
        fun getInstance(): MainThreadExecutor = instance
    }

    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * From the main thread the task completes before execute returns; from other threads execute
     * returns at once.
     */
    override fun execute(runnable: Runnable?) {
        if (runnable != null) {
            if (isMainThread()) {
                runnable.run()
            } else {
                handler.post(runnable)
            }
        }
    }

    fun postToMainThread(runnable: Runnable?) {
        if (runnable != null) {
            handler.post(runnable)
        }
    }

    fun postDelayed(runnable: Runnable?, delayMillis: Long): Boolean {
        return runnable?.let {
            // Gives the Handler's result, or false for a null runnable.
            handler.postDelayed(it, delayMillis)
        } ?: false
    }

    fun removeCallbacks(command: Runnable) {
        // Cancels only pending posts of this same runnable made through this handler.
        handler.removeCallbacks(command)
    }

    private fun isMainThread(): Boolean {
        return Thread.currentThread() == handler.looper.thread
    }
}
