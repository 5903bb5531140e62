/*
 * Loads a brand resource package (a theme zip and a config JSON) after login and tells registered
 * listeners whether the dynamic theme and config are active. loadAndApplyResourcePackage either
 * reports the cached or skipped state at once, or asks a brand controller to fetch. That
 * controller's callback then loads the package at the returned path or unloads everything. The
 * theme is set on the callback's thread, while the config is applied in a coroutine kept in
 * loadJob, which clears the loading flag when done. Listeners are held weakly and always called on
 * the main thread; the object also maps brand ids to CarrierProvider values and prepares audio
 * prompt assets.
 */
package com.ixlevan.rooms.common.brand

import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.IUpdateDynamicBrandResourceCallback
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.concurrent.MainThreadExecutor
import com.selvedex.uikit.theme.ThemeManager
import com.selvedex.uikit.theme.ThemeMode
import com.selvedex.uikit.util.Logger2
import com.ixlevan.pal.impl.PalFactoryImpl
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.RoomsConfig2
import com.ixlevan.rooms.common.config.CarrierProvider
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object DynamicResourceService {

    /** The callers reach this object as X.instance. */
    val instance: DynamicResourceService get() = this
    /**
     * Each CarrierProvider maps to the brand id strings that identify it. getBrandByBrandId scans
     * these lists in declaration order (mapOf keeps insertion order), so an id listed under two
     * providers would resolve to the first, and getAllBrandIds flattens them in the same order.
     */
    private val brandIds = mapOf(
        CarrierProvider.IXLEVAN to listOf(
            "1210",
            "3610",
            "3710",
            "2010",
            "5010"
        ),
        CarrierProvider.ATOS to listOf(
            "2020"
        ),
        CarrierProvider.ATT to listOf(
            "3420",
            "3460"
        ),
        CarrierProvider.AVAYA to listOf(
            "6010"
        ),
        CarrierProvider.BT to listOf(
            "7710"
        ),
        CarrierProvider.EASTLINK to listOf(
            "4610"
        ),
        CarrierProvider.ECOTEL to listOf(
            "4210"
        ),
        CarrierProvider.MCM to listOf(
            "4810"
        ),
        CarrierProvider.RAINBOW to listOf(
            "2110"
        ),
        CarrierProvider.TELUS to listOf(
            "7310"
        ),
        CarrierProvider.VENUS to listOf(
            "2210"
        ),
        CarrierProvider.VODAFONE to listOf(
            "7010"
        )
    )

    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Weak references let a listener that nothing else holds be collected; its cleared entry stays
     * in the list and is skipped by the null-safe calls in the post methods. The copy-on-write
     * list lets main-thread iteration run while other threads add or remove.
     */
    private val listeners = CopyOnWriteArrayList<WeakReference<DynamicResourceListener>>()

    /**
     * Prevents a second fetch while one is pending; it is set before the controller call and
     * cleared after the config coroutine finishes or by unloadDynamicResources, possibly from a
     * Default-dispatcher thread, hence volatile.
     */
    @Volatile
    private var loading = false
    private var loadJob: Job? = null

    @JvmStatic
    fun loadAndApplyResourcePackage(useCache: Boolean) {
        // Before login nothing is fetched and no listener is notified.
        if (!CommonProfileInformation.isLoggedIn()) return

        val desc = "brand:${CommonProfileInformation.getBrandName()}, id:${CommonProfileInformation.getBrandId()}"
        Logger2.i("DynamicAppService", desc)

        val skipForNonDynamicApp = !isIxleVanBrand()
        // The cache path needs all three conditions; for example, useCache=true while the theme is
        // not DYNAMIC falls through to a fresh fetch.
        val needUseCache = useCache && ThemeManager.getTheme() == ThemeMode.DYNAMIC && BrandConfigManager.isLoaded()
        // In both cases listeners are told theme and config are loaded, without touching
        // ThemeManager or BrandConfigManager.
        if (skipForNonDynamicApp || needUseCache) {
            postThemeUpdate(true)
            postConfigUpdate(true)
            val desc = "skipForNonDynamicApp:$skipForNonDynamicApp, useCache:$needUseCache, return"
            Logger2.i("DynamicAppService", desc)
            return
        }

        if (loading) {
            Logger2.i("DynamicAppService", "in loading, return")
            return
        }

        loading = true

        val callback = object : IUpdateDynamicBrandResourceCallback() {
            override fun onUpdateDynamicBrandResource(path: String?) {
                val desc = "onUpdateDynamicBrandResource $path"
                Logger2.i("DynamicAppService", desc)
                // A null or empty path means there is no package, so the current dynamic theme and
                // config are dropped and listeners receive false.
                if (path.isNullOrEmpty()) {
                    unloadDynamicResources()
                } else {
                    loadResourcePackage(path)
                }
            }
        }

        Logger2.i("DynamicAppService", "enter")
        RoomsUiControllers.createDynamicBrandController().loadDynamicBrandResource(callback)
    }

    /**
     * Expects path to be a directory holding theme.zip and config.json. If the theme fails, only a
     * warning is logged and the config is still applied.
     */
    private fun loadResourcePackage(path: String) {
        setDynamicTheme("$path/theme.zip")

        val dynamicBrandName = BaseApplication.getAppContext().getString(R.string.dynamic_brand_name)
        val desc = "dynamicBrandName: $dynamicBrandName"
        Logger2.i("DynamicAppService", desc)
        loadJob = scope.launch {
            applyDynamicConfig("$path/config.json")
            // Cleared only after applyDynamicConfig returns, so a new load cannot start while the
            // config is being applied.
            loading = false
        }
    }

    @JvmStatic
    fun unloadDynamicResources() {
        // This reset happens before the vendor check, so the flag and pending job are dropped for
        // every vendor even though only IxleVan clears resources.
        loading = false
        loadJob?.cancel()
        loadJob = null

        // Only the IxleVan vendor ever has dynamic resources. For other vendors, nothing is
        // cleared and no listener is notified.
        if (isIxleVanBrand()) {
            Logger2.i("DynamicAppService", "enter")
            ThemeManager.clearDynamicTheme()
            BrandConfigManager.clear()
            postThemeUpdate(false)
            postConfigUpdate(false)
        }
    }

    /**
     * Returns the Job so callers can wait for or cancel it. Each root asset whose name starts with
     * welcome_ goes to prepareAppBundle, and the first exception stops the remaining names and is
     * only logged.
     */
    fun loadAudioPromptResources(): Job {
        return scope.launch {
            try {
                val context = BaseApplication.getAppContext()
                val list = context.assets.list("")
                list?.filter { it.startsWith("welcome_") }?.forEach {
                    prepareAppBundle(it)
                }
            } catch (e: Exception) {
                Logger2.e("DynamicAppService", "resource can't be loaded", e)
            }
        }
    }

    private fun prepareAppBundle(resName: String) {
        val pal = PalFactoryImpl.getInstance()
        pal.fileStorageProvider.getAppBundleFilePath(resName, false)
    }

    @JvmStatic
    fun isIxleVanBrand(): Boolean {
        return RoomsConfig2.vendor == CarrierProvider.IXLEVAN
    }

    @JvmStatic
    fun getBrandByBrandId(brandId: String? = CommonProfileInformation.getBrandId()): CarrierProvider? {
        brandIds.forEach {
            if (it.value.contains(brandId)) {
                val desc = "brandId:$brandId, return:${it.key}"
                Logger2.i("DynamicAppService", desc)
                return it.key
            }
        }
        val desc = "brandId:$brandId, return null"
        Logger2.i("DynamicAppService", desc)
        return null
    }

    @JvmStatic
    fun getAllBrandIds(): List<String> {
        val allIds = mutableListOf<String>()
        brandIds.values.forEach {
            allIds.addAll(it)
        }
        return allIds
    }

    fun addListener(listener: DynamicResourceListener) {
        // Comparison uses == against the live referents, so registering the same listener twice
        // keeps one entry.
        if (listeners.firstOrNull { it.get() == listener } == null) {
            listeners.add(WeakReference(listener))
        }
    }

    fun removeListener(listener: DynamicResourceListener) {
        listeners.removeAll { it.get() == listener }
    }

    private fun postThemeUpdate(isThemeLoaded: Boolean) {
        // Posted to the main thread so listeners run there even when triggered from the config
        // coroutine or the controller callback.
        MainThreadExecutor.getLazyInstance().execute {
            Logger2.i("DynamicAppService", "notifyThemeUpdate, isLoaded: $isThemeLoaded")
            for (wr in listeners) {
                wr.get()?.onThemeUpdated(isThemeLoaded)
            }
        }
    }

    private fun postConfigUpdate(isRemoteConfigLoaded: Boolean) {
        MainThreadExecutor.getLazyInstance().execute {
            Logger2.i("DynamicAppService", "notifyConfigUpdate, isLoaded: $isRemoteConfigLoaded")
            for (wr in listeners) {
                wr.get()?.onConfigUpdated(isRemoteConfigLoaded)
            }
        }
    }

    private fun setDynamicTheme(path: String) {
        // On failure no theme callback is sent at all, neither true nor false.
        if (ThemeManager.setDynamicTheme(path)) {
            postThemeUpdate(true)
        } else {
            Logger2.w("DynamicAppService", "set dynamic theme failed")
        }
    }

    private fun applyDynamicConfig(configPath: String) {
        // As with the theme, a failed config apply sends listeners no config callback.
        if (BrandConfigManager.applyConfig(configPath)) {
            postConfigUpdate(true)
        } else {
            Logger2.w("DynamicAppService", "applyDynamicConfig: ")
        }
    }

    /**
     * Both callbacks receive true after a successful apply or on the cache and skip path, and
     * false after unloadDynamicResources.
     */
    interface DynamicResourceListener {
        fun onThemeUpdated(isLoaded: Boolean)

        fun onConfigUpdated(isLoaded: Boolean)
    }
}
