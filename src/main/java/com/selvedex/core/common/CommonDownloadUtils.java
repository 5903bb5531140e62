/*
 * Turns a download URL into a token string, a TokenType, a needs-token flag or a reformatted URL.
 * Each public static method passes the URL straight to the matching native method on CppProxy and
 * returns its result untouched. No state is kept on the Java side, so results depend only on the
 * native implementation at the time of the call.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * 与下载相关的通用工具方法的接口声明
 */
public abstract class CommonDownloadUtils {

    /**
     * 获取下载Token
     * @param url 下载url
     * @return 下载token的string值
     */
    public static String getDownloadTokenByUrl(String url) {
        return CppProxy.getDownloadTokenByUrl(url);
    }

    /**
     * 根据下载的url获取对应token的类型
     * @param url 下载url
     * @return token enum 类型
     */
    public static TokenType getDownloadTokenTypeByUrl(String url) {
        return CppProxy.getDownloadTokenTypeByUrl(url);
    }
    
    /**
     * 检查下载Url 是否需要 Glip Token
     * @param url 下载链接
     * @return  是否需要Glip Token
     */
    public static boolean isDownloadNeedGlipToken(String url) {
        return CppProxy.isDownloadNeedGlipToken(url);
    }

    public static String formatDownloadUrl(String url) {
        return CppProxy.formatDownloadUrl(url);
    }

    /**
     * Wraps a nonzero native handle; the static native methods below take no handle, so the public
     * helpers never need an instance.
     */
    private static final class CppProxy extends CommonDownloadUtils {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes the first caller the only one to release the handle, whether the
            // release comes from an explicit call, the finalizer or several threads at once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native String getDownloadTokenByUrl(String url);

        public static native TokenType getDownloadTokenTypeByUrl(String url);

        public static native boolean isDownloadNeedGlipToken(String url);

        public static native String formatDownloadUrl(String url);
    }
}
