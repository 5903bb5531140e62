package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * View model for the annotations.
 * It's a read-only model.
 **/
public abstract class IAnnotationsViewModel {

    /**
     * Get layer total number.
     * @return Return the layer total number
     */
    public abstract long getLayerNumber();


    /**
     * Get local informaiton of this contoller like local own color etc
     * @return Return the local color
    */
    public abstract long getLocalColor();


    /**
     * Get annotaion drawing available status
     * @return Return the availbale status
    */
    public abstract boolean getAnnotationDrawingAvailable();


    /**
     * Get data by index.
     * @param index 0 ~ getLayerNumber() -1
     * @return The annotations layer at current index
    */
    public abstract IAnnotationsLayer getLayer(long index);


  /**
     * The display name of  one paticipant annotations.
     * @param tag  index by the tag
     * @return a s string represent the display name of the tag.
     * This is used when drawing the AuthorCallout.
     */
    public abstract String getDisplayName(long tag);

    /**
     * Read-only proxy; valid only while its controller is alive, so do not keep it past that.
     */
    private static final class CppProxy extends IAnnotationsViewModel
    {
        /**
         * Handle to the native view model, checked to be nonzero when the proxy is built.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Construction fails on a zero handle so the getters never forward it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the first call frees the native model; later destroy or finalize calls do
            // nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the model when it is collected, unless it was destroyed already.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean getAnnotationDrawingAvailable()
        {
            return native_getAnnotationDrawingAvailable(this.nativeRef);
        }
        private native boolean native_getAnnotationDrawingAvailable(long _nativeRef);

        @Override
        public long getLocalColor()
        {
            return native_getLocalColor(this.nativeRef);
        }
        private native long native_getLocalColor(long _nativeRef);

        @Override
        public long getLayerNumber()
        {
            return native_getLayerNumber(this.nativeRef);
        }
        private native long native_getLayerNumber(long _nativeRef);

        @Override
        public IAnnotationsLayer getLayer(long index)
        {
            // Valid indices run from 0 to getLayerNumber() minus 1; nothing is range-checked on
            // this side.
            return native_getLayer(this.nativeRef, index);
        }
        private native IAnnotationsLayer native_getLayer(long _nativeRef, long index);

        @Override
        public String getDisplayName(long tag)
        {
            // Looks up a name by command tag, including TAG_LOCAL_USER, for author callouts.
            return native_getDisplayName(this.nativeRef, tag);
        }
        private native String native_getDisplayName(long _nativeRef, long tag);
    }
}
