/*
 * Factory that hands out this package's thread-model implementations: thread pools, operations
 * wrapping a task, and the thread utility. It also schedules a delayed block through
 * GlobalBackgroundHandler.
 */
package com.ixlevan.pal.impl.threadmodel;

import com.ixlevan.pal.core.IDelayBlock;
import com.ixlevan.pal.core.IOperation;
import com.ixlevan.pal.core.ITask;
import com.ixlevan.pal.core.IThreadModelBuilder;
import com.ixlevan.pal.core.IThreadPool;
import com.ixlevan.pal.core.IThreadUtil;
import com.ixlevan.pal.core.ThreadPoolType;
import com.ixlevan.pal.impl.GlobalBackgroundHandler;

public class ThreadModelBuilderImpl extends IThreadModelBuilder {

    @Override
    public IThreadPool buildThreadPool(String name, ThreadPoolType threadPoolType, long count) {
        return new ThreadPoolImpl(name, threadPoolType, count);
    }

    @Override
    public IOperation buildOperation(ITask task) {
        return new OperationImpl(task);
    }

    @Override
    public IThreadUtil buildThreadUtil() {
        return new ThreadUtilImpl();
    }

    @Override
    public void dispatchAfter(IDelayBlock delayBlock, long delayInSecond) {
        // The delay is given in seconds and the handler takes milliseconds, so 3 seconds becomes
        // 3000 ms.
        GlobalBackgroundHandler.postDelayed(delayBlock::invoke, 1000*delayInSecond);
    }
}
