/*
 * Tracks the app-wide theme mode and, in DYNAMIC mode, layers resources from an external theme APK
 * over the app's own. On Android 11 and later, one ResourcesLoader built from the APK is attached
 * to Resources objects. Older versions instead get a new Resources built over a reflectively
 * assembled AssetManager. resolveResources with isAppResources set should run before
 * setDynamicTheme, so the loader reaches the application Resources at once; listeners held by weak
 * reference hear each mode change.
 */
package com.selvedex.uikit.theme

import android.content.ContextWrapper
import android.content.res.AssetManager
import android.content.res.Resources
import android.content.res.loader.ResourcesLoader
import android.content.res.loader.ResourcesProvider
import android.os.Build
import android.os.ParcelFileDescriptor
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.concurrent.CopyOnWriteArrayList

object ThemeManager {
    /** The callers' names for this object and for [theme]. */
    val instance: ThemeManager get() = this

    /**
     * Renamed on the JVM because the getter of the theme property already takes the name getTheme.
     */
    @JvmName("currentTheme")
    fun getTheme(): ThemeMode = theme


    private const val TAG = "ThemeManager"

    // theme mode
    @Volatile
    private var currentTheme: ThemeMode = ThemeMode.DEFAULT

    /**
     * Reads the volatile field, so a mode set on one thread is seen by readers on others;
     * setAppTheme is its only writer.
     */
    @JvmStatic
    val theme: ThemeMode
        get() = currentTheme

    /**
     * Stores the mode before notifying, so listeners reading theme inside their callback see the
     * new value; callbacks run synchronously on the caller's thread.
     */
    @JvmStatic
    private fun setAppTheme(theme: ThemeMode) {
        currentTheme = theme
        Logger2.info(TAG, "set Theme: $theme")
        notifyThemeChanged(theme)
    }

    fun isBeforeAndroid11(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R
    }

    // theme resources
    private var dynamicResPath: String? = null
    private var resourcesLoader: ResourcesLoader? = null

    // Application resources, used to attach or detach the theme resources loader.
    private var appResources: Resources? = null

    /**
     * The stored path is read later by newDynamicResource and createResourcesCompact, so it must
     * be set before resources are resolved.
     */
    private fun setDynamicResPath(resPath: String?) {
        Logger2.info(TAG, "set theme res path: $resPath")
        dynamicResPath = resPath
    }

    // theme listeners
    private val listeners = CopyOnWriteArrayList<WeakReference<ThemeListener>>()

    /**
     * Skips the add when a live reference already holds an equal listener. Only a weak reference
     * is kept, so the caller must hold the listener or its callbacks stop.
     */
    fun addListener(listener: ThemeListener) {
        val addListener = listeners.all { ref ->
            ref.get() != listener
        }
        if (addListener) {
            listeners.add(WeakReference(listener))
        }
    }

    /**
     * Removes every entry whose referent equals the listener; entries already cleared by the
     * garbage collector stay in the list.
     */
    fun removeListener(listener: ThemeListener) {
        listeners.removeAll { ref ->
            ref.get() == listener
        }
    }

    /**
     * Iterates a copy-on-write snapshot, so listeners may add or remove themselves inside the
     * callback; cleared references are skipped.
     */
    private fun notifyThemeChanged(theme: ThemeMode) {
        Logger2.info(TAG, "notifyThemeChanged: $theme")
        listeners.forEach { listener ->
            listener.get()?.onThemeChanged(theme)
        }
    }

    /**
     * In DEFAULT mode on Android 11+, a held loader is removed from superRes and the application
     * Resources, then dropped. In DYNAMIC mode the result comes from newDynamicResource, or is
     * superRes when that gives null.
     */
    @JvmStatic
    fun resolveResources(superRes: Resources, isAppResources: Boolean = false): Resources {
        var newRes = superRes
        if (currentTheme == ThemeMode.DEFAULT) {
            resourcesLoader?.apply {
                if (!isBeforeAndroid11()) {
                    superRes.removeLoaders(this)
                    revertDynamicResources()
                }
            }
        } else {
            newRes = newDynamicResource(superRes) ?: superRes
        }
        // Records superRes rather than newRes, so loaders are later attached to and removed from
        // the base application Resources.
        if (isAppResources) {
            appResources = superRes
        }
        return newRes
    }

    /**
     * Once the loader is nulled, returning to DYNAMIC needs setDynamicTheme to build a new one;
     * addResLoader alone then attaches nothing.
     */
    private fun revertDynamicResources() {
        Logger2.info(TAG, "resourceLoader: $resourcesLoader, appResources:$appResources")
        if (resourcesLoader == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return
        }

        appResources?.removeLoaders(resourcesLoader!!)
        resourcesLoader = null
    }

    /**
     * Detaches the loader from the application Resources but keeps it; the next resolveResources
     * in DEFAULT mode removes it and drops it. Listeners receive DEFAULT last.
     */
    @JvmStatic
    fun clearDynamicTheme() {
        Logger2.info(TAG, "clearDynamicTheme: ")
        setDynamicResPath(null)

        if (!isBeforeAndroid11()) {
            resourcesLoader?.let { appResources?.removeLoaders(it) }
        }

        setAppTheme(ThemeMode.DEFAULT)
    }

    /**
     * A missing file reverts to DEFAULT, notifying listeners, and returns false. Otherwise the
     * path is stored, the loader is rebuilt on Android 11+, and listeners receive DYNAMIC; an
     * error opening the APK throws before the mode changes.
     */
    @JvmStatic
    fun setDynamicTheme(resPath: String): Boolean {
        val resStorage = File(resPath)
        if (!resStorage.exists()) {
            clearDynamicTheme()
            Logger2.error(TAG, "ThemeManager res file $resPath does not exist!")
            return false
        }

        setDynamicResPath(resPath)

        resetResLoader(appResources, resStorage)

        setAppTheme(ThemeMode.DYNAMIC)
        return true
    }

    /**
     * On Android 11+ this returns the same Resources, with the loader added only if the stored
     * file still exists, or null when no path is stored. Older versions get a separate Resources
     * on every call.
     */
    private fun newDynamicResource(resources: Resources): Resources? {
        if (!isBeforeAndroid11()) {
            Logger2.info(TAG, "OS 11 getResources: ${getLoadedResourcesDirs(resources.assets)}")
            return if (dynamicResPath != null) {
                val resStorage = File(dynamicResPath!!)
                if (resStorage.exists()) {
                    addResLoader(resources)
                }
                resources
            } else {
                null
            }
        } else {
            return createResourcesCompact(resources)
        }
    }

    /**
     * Under the lock, the old loader is removed and a new one built from the file is stored and
     * attached. With null resources it is only stored, for addResLoader to attach later. Does
     * nothing before Android 11.
     */
    private fun resetResLoader(resources: Resources?, resStorage: File) {
        if (!isBeforeAndroid11()) {
            Logger2.info(TAG, "set appResources before ${getLoadedResourcesDirs(resources?.assets)}")
            synchronized(ThemeManager::class) {
                resourcesLoader?.also { oldLoader ->
                    resources?.removeLoaders(oldLoader)
                }
                ResourcesLoader().also { loader ->
                    loader.addProvider(loadResourcesProvider(resStorage))
                    resourcesLoader = loader
                    resources?.addLoaders(loader)
                }
            }
            Logger2.info(TAG, "set appResources after ${getLoadedResourcesDirs(resources?.assets)}")
        }
    }

    private fun addResLoader(resources: Resources) {
        Logger2.info(TAG, "resLoader: $resourcesLoader")
        Logger2.info(TAG, "set appResources before ${getLoadedResourcesDirs(resources.assets)}")

        resourcesLoader?.also {
            resources.addLoaders(it)
        }

        Logger2.info(TAG, "set appResources after ${getLoadedResourcesDirs(resources.assets)}")
    }

    /**
     * Loads the file as an APK-format resource table with no AssetsProvider; a failure to open it
     * throws to the caller.
     */
    private fun loadResourcesProvider(resStorage: File): ResourcesProvider {
        return ResourcesProvider.loadFromApk(
            ParcelFileDescriptor.open(resStorage, ParcelFileDescriptor.MODE_READ_WRITE),
            null
        )
    }

    /**
     * Builds a fresh AssetManager through hidden methods: the theme APK, then the app's own APK,
     * then base asset paths it still lacks. Any exception is logged and gives null, so the caller
     * keeps superRes.
     */
    private fun createResourcesCompact(resources: Resources): Resources? {
        try {
            val context: ContextWrapper = BaseApplication.getInstance()
            val assetManager: AssetManager = AssetManager::class.java.newInstance()
            val addAssetPathMethod = assetManager.javaClass.getMethod("addAssetPath", String::class.java)
            // The shared-library and overlay methods are optional: when lookup fails they stay
            // null and the matching paths are skipped.
            val addAssetPathAsSharedLibraryMethod = try {
                assetManager.javaClass.getMethod("addAssetPathAsSharedLibrary", String::class.java)
            } catch (t: Exception) {
                null
            }
            val addOverlayPathMethod = try {
                assetManager.javaClass.getMethod("addOverlayPath", String::class.java)
            } catch (t: Exception) {
                null
            }
            /**
             * Add theme package APK path as asset path to [AssetManager].
             */
            addAssetPathMethod.invoke(assetManager, dynamicResPath)
            /**
             * Add the application's own APK path.
             */
            addAssetPathMethod.invoke(assetManager, context.applicationInfo.publicSourceDir)

            /**
             * Add the base asset paths that the new [AssetManager] is still missing:
             * overlay paths as overlays, the others as shared libraries.
             */
            val baseRes = context.resources
            val baseAssetManager = baseRes.assets
            // For example, base paths [A, app.apk, B/overlay.apk] against new [theme.apk, app.apk]
            // add A as a shared library and B/overlay.apk as an overlay, matching
            // case-insensitively.
            patchAssetDirs(baseAssetManager, assetManager).forEach { cookiePath ->
                if (cookiePath.contains("overlay", true)) {
                    addOverlayPathMethod?.invoke(assetManager, cookiePath)
                } else {
                    addAssetPathAsSharedLibraryMethod?.invoke(assetManager, cookiePath)
                }
            }
            Logger2.info(TAG, "result: ${getLoadedResourcesDirs(assetManager)}")
            return Resources(assetManager, resources.displayMetrics, resources.configuration)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.error(TAG, "addAssetPath: $dynamicResPath failed.")
        }

        return null
    }

    /**
     * Keeps the old manager's order; any failure gives an empty list, leaving only the theme and
     * app APKs.
     */
    private fun patchAssetDirs(old: AssetManager, new: AssetManager): List<String> {
        try {
            val oldDirs = getLoadedResourcesDirs(old)
            val newDirs = getLoadedResourcesDirs(new)
            Logger2.info(TAG, "Old dirs: $oldDirs, New dirs: $newDirs")
            val targetDirs = mutableListOf<String>()
            oldDirs.forEach { oldDir ->
                if (!newDirs.contains(oldDir)) {
                    targetDirs.add(oldDir)
                }
            }
            return targetDirs.toList()
        } catch (e: Exception) {
            Logger2.error(TAG, "patch error", e)
        }

        return emptyList()
    }

    /**
     * A null manager gives an empty list. From API 28 each loaded ApkAssets reports its path, and
     * lookup failures propagate; earlier versions scan cookies, logging and skipping any that
     * fail.
     */
    fun getLoadedResourcesDirs(assetManager: AssetManager?): List<String> {
        val loadedDirs = mutableListOf<String>()
        assetManager?.also {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                (ReflectionCache.getApkAssetsMethod()?.invoke(assetManager) as? Array<Any>)?.forEach { cookiePath ->
                    (ReflectionCache.getAssetPathMethod()?.invoke(cookiePath) as? String)?.let { cookieName ->
                        loadedDirs.add(cookieName)
                    }
                }
            } else {
                val stringBlocks = ReflectionCache.getStringBlocksField()?.get(assetManager) as? Array<Any?>
                if (stringBlocks.isNullOrEmpty()) {
                    return emptyList()
                }

                val blockCount = stringBlocks.size
                Logger2.info(TAG, "Total resources count: $blockCount")
                // Cookies start at 1, so three string blocks give cookies 1, 2 and 3.
                for (index in 1..blockCount) {
                    try {
                        val cookieName = ReflectionCache.getCookieNameMethod()?.invoke(it, index) as String
                        loadedDirs.add(cookieName)
                    } catch (e: Throwable) {
                        Logger2.warn(TAG, "Unable to get cookie name for resources index $index", e)
                    }
                }
            }
        }

        return loadedDirs
    }

    /**
     * Caches each lookup after its first success. A failed lookup throws instead of storing null,
     * so it is retried on the next call.
     */
    private object ReflectionCache {
        private var stringBlocksField: Field? = null
        private var apkAssetsMethod: Method? = null
        private var assetPathMethod: Method? = null
        private var cookieNameMethod: Method? = null

        fun getApkAssetsMethod(): Method? {
            if (apkAssetsMethod == null) {
                apkAssetsMethod = ReflectLookup.findMethod(AssetManager::class.java, "getApkAssets")
            }
            return apkAssetsMethod
        }

        fun getAssetPathMethod(): Method? {
            if (assetPathMethod == null) {
                val apkAssetsClz: Class<*> = Class.forName("android.content.res.ApkAssets")
                assetPathMethod = ReflectLookup.findMethod(apkAssetsClz, "getAssetPath")
            }
            return assetPathMethod
        }

        fun getCookieNameMethod(): Method? {
            if (cookieNameMethod == null) {
                cookieNameMethod =
                    ReflectLookup.findMethod(AssetManager::class.java, "getCookieName", Int::class.java)
            }
            return cookieNameMethod
        }

        fun getStringBlocksField(): Field? {
            if (stringBlocksField == null) {
                stringBlocksField = ReflectLookup.findField(AssetManager::class.java, "mStringBlocks")
            }
            return stringBlocksField
        }
    }

    /**
     * Both lookups climb from the given class through its superclasses using declared members, so
     * non-public members of ancestors are found and made accessible. Reaching the top without a
     * match throws.
     */
    private object ReflectLookup {

        @Throws(NoSuchMethodException::class)
        fun findMethod(clz: Class<*>, name: String, vararg parameterTypes: Class<*>): Method {
            var currentClz = clz
            while (true) {
                try {
                    return currentClz.getDeclaredMethod(name, *parameterTypes).apply {
                        if (!isAccessible) {
                            isAccessible = true
                        }
                    }
                } catch (e: NoSuchMethodException) {
                    /* Super class might have the method, just keep looking */
                }
                val superClazz = currentClz.superclass
                if (superClazz != null) {
                    currentClz = superClazz
                } else {
                    throw NoSuchMethodException("Method $name with parameters ${parameterTypes.contentToString()} not found in $clz")
                }
            }
        }

        @Throws(NoSuchFieldException::class)
        fun findField(originClazz: Class<*>, name: String): Field {
            var clazz = originClazz
            while (true) {
                try {
                    return clazz.getDeclaredField(name).apply {
                        if (!isAccessible) {
                            isAccessible = true
                        }
                    }
                } catch (e: NoSuchFieldException) { /* ignore and search next */
                }
                val superClazz = clazz.superclass
                if (superClazz != null) {
                    clazz = superClazz
                } else {
                    throw NoSuchFieldException("Field $name not found in $originClazz")
                }
            }
        }
    }
}
