/*
 * Process-wide thread pool for background work, sized from the CPU count and built lazily on first
 * access; every accessor returns that one instance.
 */
package com.selvedex.uikit.concurrent

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class BackgroundExecutor private constructor() : ThreadPoolExecutor(
    corePoolSize, maxPoolSize, 10L, TimeUnit.SECONDS, workQueue
) {
    companion object {
        private val CORE_COUNT = Runtime.getRuntime().availableProcessors()

        /**
         * Core size is CPU count minus one, clamped to 2..4: 8 cores give 4, 2 cores give 2.
         */
        private val corePoolSize =
            Math.max(2, Math.min(CORE_COUNT - 1, 4))
        /**
         * For example, 8 cores allow 17 threads.
         */
        private val maxPoolSize = CORE_COUNT * 2 + 1
        /**
         * Threads beyond the core start only when these 128 slots are full; past the maximum,
         * tasks are rejected with an exception.
         */
        private val workQueue = LinkedBlockingQueue<Runnable>(128)

        @JvmStatic
        val instance: BackgroundExecutor by lazy { BackgroundExecutor() }

        // The names the callers use for the same shared instance.
        @JvmName("obtainLazyInstance")
        fun getLazyInstance(): BackgroundExecutor = instance

        @JvmName("obtainInstance")
        fun getInstance(): BackgroundExecutor = instance
    }
}
