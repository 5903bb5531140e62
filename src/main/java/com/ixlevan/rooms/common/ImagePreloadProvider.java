/*
 * Prefetches images into Fresco's disk cache by item id and reports each outcome at most once to a
 * delegate. preloadImage records the pending data source in a map keyed by item id, then
 * subscribes a callback that runs on a single background thread. The callback reports success or
 * failure only if the id is still in the map, then removes it. cancelAllPreloadImages empties the
 * map, which suppresses later reports for every prefetch already in flight.
 */
package com.ixlevan.rooms.common;

import android.content.Context;
import android.net.Uri;
import android.util.LongSparseArray;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvedex.uikit.util.Logger2;
import com.ixlevan.pal.core.IPreloadImageDelegate;
import com.ixlevan.pal.core.IPreloadProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImagePreloadProvider extends IPreloadProvider {
    private Context mContext;
    /**
     * A single thread, so subscriber callbacks run one at a time and off the main thread.
     */
    private Executor mExecutor;
    /**
     * LongSparseArray is not thread-safe, so every access locks on the array itself.
     */
    private LongSparseArray<DataSource<Void>> mPendingPreloads;

    public ImagePreloadProvider(Context context) {
        mContext = context;
        mExecutor = Executors.newSingleThreadExecutor();
        mPendingPreloads = new LongSparseArray<>();
    }

    @Override
    public void preloadImage(long itemId, String url, IPreloadImageDelegate delegate) {
        {
            StringBuffer builder = new StringBuffer();
            builder.append("(ImagePreloadProvider.java:39) preloadImage ")
                    .append("ItemId: ").append(itemId).append(", url: ").append(url);
            Logger2.d("ImagePreloadProvider", builder.toString());
        }
        Uri uri = Uri.parse(url);
        DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(
                ImageRequestBuilder.newBuilderWithSource(uri).build(),
                mContext);
        // Recorded before subscribing so a callback that fires right away finds the entry; with a
        // repeated itemId, put replaces the earlier entry, so whichever of the two finishes first
        // reports and removes it and the other reports nothing.
        synchronized (mPendingPreloads) {
            mPendingPreloads.put(itemId, dataSource);
        }
        dataSource.subscribe(new ImagePreloadSubscriber(itemId, delegate), mExecutor);
    }

    @Override
    public void cancelAllPreloadImages() {
        {
            StringBuffer builder = new StringBuffer();
            builder.append("(ImagePreloadProvider.java:51) cancelAllPreloadImages ").append("Enter");
            Logger2.d("ImagePreloadProvider", builder.toString());
        }
        synchronized (mPendingPreloads) {
            // The prefetches themselves are not closed here; clearing the map only stops their
            // delegate calls.
            mPendingPreloads.clear();
        }
    }

    @Override
    public int getThumbImageMaxWidth() {
        // Resolves the dimension resource to whole pixels for the current display density.
        return mContext.getResources().getDimensionPixelSize(R.dimen.thumbImageMaxWidth);
    }

    private class ImagePreloadSubscriber extends BaseDataSubscriber<Void> {

        private long itemId;
        private IPreloadImageDelegate delegate;

        private ImagePreloadSubscriber(long itemId, IPreloadImageDelegate delegate) {
            this.itemId = itemId;
            this.delegate = delegate;
        }

        // new result callback
        @Override
        protected void onNewResultImpl(DataSource<Void> dataSource) {
            // Intermediate results are ignored; only a finished source goes on to be reported.
            if (!dataSource.isFinished()) {
                {
                    StringBuffer builder = new StringBuffer();
                    builder.append("(ImagePreloadProvider.java:73) onNewResultImpl ")
                            .append("ItemId: ").append(itemId).append(", data source is not finished");
                    Logger2.d("ImagePreloadProvider", builder.toString());
                }
                return;
            }
            // Closes the source before the pending check, so its resources are released whether or
            // not the delegate is called.
            dataSource.close();
            synchronized (mPendingPreloads) {
                // Notify only while the preload is still pending
                if (null != mPendingPreloads.get(itemId, null)) {
                    delegate.onPreloaded(itemId, true);
                }
                // Removal makes this the only report for the id; removing a key that is already
                // gone does nothing.
                mPendingPreloads.remove(itemId);
            }
        }

        // failure callback
        @Override
        protected void onFailureImpl(DataSource<Void> dataSource) {
            // Failure follows the same path as success, closing the source and reporting false
            // under the same pending check.
            dataSource.close();
            {
                StringBuffer builder = new StringBuffer();
                builder.append("(ImagePreloadProvider.java:86) onFailureImpl ")
                        .append("ItemId: ").append(itemId);
                Logger2.d("ImagePreloadProvider", builder.toString());
            }
            // Notify only while the preload is still pending
            synchronized (mPendingPreloads) {
                if (null != mPendingPreloads.get(itemId, null)) {
                    delegate.onPreloaded(itemId, false);
                }
                mPendingPreloads.remove(itemId);
            }
        }
    }
}
