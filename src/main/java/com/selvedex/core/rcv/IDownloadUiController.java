/*
 * Starts a file download through native code from a link and a map of header parameters, and
 * reports the outcome to an IDownloadCallback. The nested CppProxy forwards the request with its
 * nativeRef and frees the native handle once.
 */
package com.selvedex.core.rcv;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDownloadUiController {
    public abstract void download(String fileLink, HashMap<String, String> headerParameters, IDownloadCallback downloadCallback);

    private static final class CppProxy extends IDownloadUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long ref);

        private native void native_download(long ref, String fileLink, HashMap<String, String> headerParameters, IDownloadCallback downloadCallback);

        /**
         * A zero handle is refused with a RuntimeException before the object can be used.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * The atomic flag lets only the first caller free the native side.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Returns no value; any result arrives through downloadCallback.onDownloaded. The header
         * map is passed on as the same object, not copied.
         */
        public void download(String fileLink, HashMap<String, String> headerParameters, IDownloadCallback downloadCallback) {
            native_download(this.nativeRef, fileLink, headerParameters, downloadCallback);
        }
    }
}
