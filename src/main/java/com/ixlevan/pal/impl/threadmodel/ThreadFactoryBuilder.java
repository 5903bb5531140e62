/*
 * Each build() call captures the current prefix and starts its own counter, so every factory
 * numbers from 1 and a later setNamePrefix never renames threads of a factory already built.
 */
package com.ixlevan.pal.impl.threadmodel;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds a thread factory whose threads are named "prefix-1", "prefix-2", ...
 */
public class ThreadFactoryBuilder {
    private String mNamePrefix = "pal-pool";

    public ThreadFactoryBuilder setNamePrefix(String namePrefix) {
        mNamePrefix = namePrefix;
        return this;
    }

    public ThreadFactory build() {
        final String prefix = mNamePrefix;
        final AtomicInteger count = new AtomicInteger();
        return runnable -> new Thread(runnable, prefix + "-" + count.incrementAndGet());
    }
}
