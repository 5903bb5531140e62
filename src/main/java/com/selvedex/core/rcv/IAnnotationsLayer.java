/*
 * Exposes a layer of annotation commands as a count plus indexed access, each call forwarded by a
 * private proxy to a native object through a handle held as a long. Callers read getCommandNumber
 * first, then call getCommand with indices from 0 up to that count minus one.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A layer of annotation commands.
 **/
public abstract class IAnnotationsLayer {

 /**
     * Get the layer total command_number.
     * @return the command_number of annotations.
     */
    public abstract long getCommandNumber();

    /**
     * Get one command by the index
     * @param index The command index starting from 0.
     * @return one annotation command.
     */
    public abstract IAnnotationsLayerCommand getCommand(long index);

    private static final class CppProxy extends IAnnotationsLayer
    {
        private final long nativeRef;
        /**
         * Set once the native object has been released, so the release can happen only once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle would leave every forwarded call without a native target, so
            // construction fails at once.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet flips the flag atomically, so repeated or concurrent destroy calls,
            // including the one from finalize, reach nativeDestroy only once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long getCommandNumber()
        {
            return native_getCommandNumber(this.nativeRef);
        }
        private native long native_getCommandNumber(long _nativeRef);

        @Override
        public IAnnotationsLayerCommand getCommand(long index)
        {
            return native_getCommand(this.nativeRef, index);
        }
        private native IAnnotationsLayerCommand native_getCommand(long _nativeRef, long index);
    }
}
