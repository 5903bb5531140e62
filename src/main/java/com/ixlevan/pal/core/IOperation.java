package com.ixlevan.pal.core;

/*
* Interface to represent an operation to be run.
*/
public abstract class IOperation {
    /**
     * once task was added in queue, it would return with real operation called by platform.
     * and changed op id to Operation ref id for cancel
     *
     * @return real  operation
     */
    public abstract ITask task();

    /**
     * cancel operatoin
     */
    public abstract void cancel();
}
