/*
 * Creates a BackgroundTaskWrapper for a given task, using the Context supplied at construction,
 * which each wrapper needs to reach the power service.
 */
package com.ixlevan.pal.impl.backgroundtask;

import android.content.Context;

import com.ixlevan.pal.core.IBackgroundModeBuilder;
import com.ixlevan.pal.core.IBackgroundTask;

public class BackgroundTaskWrapperBuilder extends IBackgroundModeBuilder {
    private final Context mContext;

    public BackgroundTaskWrapperBuilder(Context context) {
        mContext = context;
    } 

    @Override
    public BackgroundTaskWrapper buildBackgroundTaskWrapper(IBackgroundTask task) {
        return new BackgroundTaskWrapper(mContext, task);
    }
}
