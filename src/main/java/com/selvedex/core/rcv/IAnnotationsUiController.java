package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controller for the annotations.
 * Do not instantiate directly, use CoreMediaSdk.createAnnotationsController instead.
 **/
public abstract class IAnnotationsUiController {

    /**
     * Get the view model associated with this controller.
     * @return This model is created before the controller is initiated.
     * It's a read-only model.
     * Note that its lifetime is the same as the controller, so do not pass along and use it beyond the controller lifetime.
     */
     public abstract IAnnotationsViewModel getViewModel();

    /**
     * Add the annotation delegate.
     * Do not add multiple delegates.
     */
     public abstract void addDelegate(IAnnotationsDelegate delegate);

    /**
     * Remove the annotation delegate.
     */
     public abstract void removeDelegate(IAnnotationsDelegate delegate);

    /**
     * Remove data by tags.
     * Only be caused when user left the meeting.
     * The corresponding controller will be cleaned at the same time.
     * Users should reset their UIs.
     * @param tags one list of tags have left the meeting.
     */
     public abstract void removeDataByTags(java.util.ArrayList<Long> tags);

    /**
     * Touch began
     * @param x initial touched x
     * @param y initial touched y
     */
     public abstract void touchBegan(int x, int y);

    /**
     * Touch move
     * All x's be the form [x0, x1, x2, ...]
     * All y's be the form [y0, y1, y2, ...]
     * @param x A list of touched x
     * @param y A list of touched y
     */
     public abstract void touchMove(java.util.ArrayList<Integer> x, java.util.ArrayList<Integer> y);

    /**
     * Touch end
     */
     public abstract void touchEnd();

    /**
     * Proxy over the native annotations controller; touch events are forwarded in the order they
     * are called.
     */
    private static final class CppProxy extends IAnnotationsUiController
    {
        /**
         * Native handle shared by every forwarded call, nonzero once construction has succeeded.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero here keeps the native calls below from receiving an empty handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // The first destroy wins; repeat calls or finalize afterwards do not free the native
            // controller again.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native controller on collection; the view model from getViewModel shares
         * its lifetime.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IAnnotationsViewModel getViewModel()
        {
            return native_getViewModel(this.nativeRef);
        }
        private native IAnnotationsViewModel native_getViewModel(long _nativeRef);

        @Override
        public void addDelegate(IAnnotationsDelegate delegate)
        {
            // Delegates are not deduplicated on this side, and the contract asks for only one to
            // be added.
            native_addDelegate(this.nativeRef, delegate);
        }
        private native void native_addDelegate(long _nativeRef, IAnnotationsDelegate delegate);

        @Override
        public void removeDelegate(IAnnotationsDelegate delegate)
        {
            native_removeDelegate(this.nativeRef, delegate);
        }
        private native void native_removeDelegate(long _nativeRef, IAnnotationsDelegate delegate);

        @Override
        public void removeDataByTags(ArrayList<Long> tags)
        {
            // Only for participants who left; the native side also clears their data, so UIs must
            // reset.
            native_removeDataByTags(this.nativeRef, tags);
        }
        private native void native_removeDataByTags(long _nativeRef, ArrayList<Long> tags);

        @Override
        public void touchBegan(int x, int y)
        {
            // Starts a stroke; call touchMove and then touchEnd after it so the stroke is
            // complete.
            native_touchBegan(this.nativeRef, x, y);
        }
        private native void native_touchBegan(long _nativeRef, int x, int y);

        @Override
        public void touchMove(ArrayList<Integer> x, ArrayList<Integer> y)
        {
            // Lists are parallel, so x.get(i) and y.get(i) form point i; for example [1,2] and
            // [5,6] give (1,5) and (2,6).
            native_touchMove(this.nativeRef, x, y);
        }
        private native void native_touchMove(long _nativeRef, ArrayList<Integer> x, ArrayList<Integer> y);

        @Override
        public void touchEnd()
        {
            // Ends the stroke begun by touchBegan; the synced result arrives later through
            // onNewdata.
            native_touchEnd(this.nativeRef);
        }
        private native void native_touchEnd(long _nativeRef);
    }
}
