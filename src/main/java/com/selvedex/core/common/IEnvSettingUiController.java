/*
 * Manages environments held in native code. It can add and update them, choose the current one,
 * fetch one by id and type, list them by type, and convert between IEnvModel and JSON text. create
 * returns a CppProxy wrapping a native handle, and every method passes that handle plus its
 * arguments to a matching native method, then returns the native result unchanged. The proxy frees
 * its native object once, either on explicit destroy or when the garbage collector finalizes it.
 */
package com.selvedex.core.common;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEnvSettingUiController {
    public abstract void addEnv(IEnvModel env);

    public abstract void updateEnv(IEnvModel env);

    /**
     * Together with convertJsonToIEnvModel, this lets an environment travel as a String; the JSON
     * layout is set entirely by native code.
     */
    public abstract String convertIEnvModelToJson(IEnvModel env);

    public abstract IEnvModel convertJsonToIEnvModel(String json);

    public abstract IEnvModel currentEnv();

    public abstract void setCurrentEnv(IEnvModel env);

    /**
     * A lookup needs both id and type, so the same id under a different EEnvType is a separate
     * query.
     */
    public abstract IEnvModel loadEnvById(long id, EEnvType type);

    /**
     * The list comes back from native code as a java.util.ArrayList of IEnvModel for the requested
     * type.
     */
    public abstract ArrayList<IEnvModel> loadEnvList(EEnvType type);

    public static IEnvSettingUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IEnvSettingUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero native handle would leave the proxy with nothing to call, so construction
            // throws instead.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // The atomic flag lets nativeDestroy run only for the first caller, even if destroy
            // and finalize race.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IEnvSettingUiController create();

        @Override
        public void addEnv(IEnvModel env) {
            native_addEnv(this.nativeRef, env);
        }
        private native void native_addEnv(long _nativeRef, IEnvModel env);

        @Override
        public void updateEnv(IEnvModel env) {
            native_updateEnv(this.nativeRef, env);
        }
        private native void native_updateEnv(long _nativeRef, IEnvModel env);

        @Override
        public String convertIEnvModelToJson(IEnvModel env) {
            return native_convertIEnvModelToJson(this.nativeRef, env);
        }
        private native String native_convertIEnvModelToJson(long _nativeRef, IEnvModel env);

        @Override
        public IEnvModel convertJsonToIEnvModel(String json) {
            return native_convertJsonToIEnvModel(this.nativeRef, json);
        }
        private native IEnvModel native_convertJsonToIEnvModel(long _nativeRef, String json);

        @Override
        public IEnvModel currentEnv() {
            return native_currentEnv(this.nativeRef);
        }
        private native IEnvModel native_currentEnv(long _nativeRef);

        @Override
        public void setCurrentEnv(IEnvModel env) {
            native_setCurrentEnv(this.nativeRef, env);
        }
        private native void native_setCurrentEnv(long _nativeRef, IEnvModel env);

        @Override
        public IEnvModel loadEnvById(long id, EEnvType type) {
            return native_loadEnvById(this.nativeRef, id, type);
        }
        private native IEnvModel native_loadEnvById(long _nativeRef, long id, EEnvType type);

        @Override
        public ArrayList<IEnvModel> loadEnvList(EEnvType type) {
            return native_loadEnvList(this.nativeRef, type);
        }
        private native ArrayList<IEnvModel> native_loadEnvList(long _nativeRef, EEnvType type);
    }
}
