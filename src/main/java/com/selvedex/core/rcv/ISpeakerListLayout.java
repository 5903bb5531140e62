/*
 * Java handle for a native layout engine that places speaker list cells. Callers describe the
 * viewport with setViewPortSize and setViewPortInsets, register an ISpeakerListLayoutDelegate, run
 * relayout with view sizes, count caps and a thumbnail page number, and read the placed cells
 * through getLayoutResult. Each proxy method forwards its arguments unchanged, together with the
 * stored native handle. No checks or conversions happen on the Java side.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISpeakerListLayout {
    /**
     * Both counts pass straight to native code, and no check here keeps realCellCount within
     * maxCellCount.
     */
    public abstract void setViewPortSize(int maxCellCount, int realCellCount);

    /**
     * The order is top, left, bottom, right, not the common left, top, right, bottom. Callers must
     * match it, or the insets land on the wrong edges.
     */
    public abstract void setViewPortInsets(int top, int left, int bottom, int right);

    public abstract void setDelegate(ISpeakerListLayoutDelegate delegate);

    public abstract ISpeakerListLayoutResult getLayoutResult();

    // relayout all layout connection.
    public abstract void relayout(int speakerViewHeight, int speakerViewWidth, int thumbnailViewMaxWidth,
                                  int maxSpeakerCount, int maxThumbnailCount, int thumbnailPageNo);

    /**
     * The private constructor means no Java code outside this class can create one. The only state
     * it holds is the handle and a destroyed flag.
     */
    private static final class CppProxy extends ISpeakerListLayout
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Fails fast on a zero handle instead of forwarding it to native calls.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet guarantees that nativeDestroy runs at most once, even if destroy and
            // finalize race.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native layout if no explicit destroy happened before collection.
         */
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public void setViewPortSize(int maxCellCount, int realCellCount)
        {
            native_setViewPortSize(this.nativeRef, maxCellCount, realCellCount);
        }

        public void setViewPortInsets(int top, int left, int bottom, int right)
        {
            native_setViewPortInsets(this.nativeRef, top, left, bottom, right);
        }

        public void setDelegate(ISpeakerListLayoutDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }

        public ISpeakerListLayoutResult getLayoutResult()
        {
            return native_getLayoutResult(this.nativeRef);
        }

        public void relayout(int speakerViewHeight, int speakerViewWidth, int thumbnailViewMaxWidth,
                             int maxSpeakerCount, int maxThumbnailCount, int thumbnailPageNo)
        {
            // The six ints reach native code in declaration order. Here speakerViewHeight comes
            // before speakerViewWidth, unlike ISpeakerListUiController.setSpeakerCellSize, which
            // takes width first.
            native_relayout(this.nativeRef, speakerViewHeight, speakerViewWidth, thumbnailViewMaxWidth,
                    maxSpeakerCount, maxThumbnailCount, thumbnailPageNo);
        }

        private native void nativeDestroy(long nativeRef);

        private native ISpeakerListLayoutResult native_getLayoutResult(long _nativeRef);

        private native void native_relayout(long _nativeRef, int speakerViewHeight, int speakerViewWidth,
                int thumbnailViewMaxWidth, int maxSpeakerCount, int maxThumbnailCount, int thumbnailPageNo);

        private native void native_setDelegate(long _nativeRef, ISpeakerListLayoutDelegate delegate);

        private native void native_setViewPortInsets(long _nativeRef, int top, int left, int bottom, int right);

        private native void native_setViewPortSize(long _nativeRef, int maxCellCount, int realCellCount);
    }
}
