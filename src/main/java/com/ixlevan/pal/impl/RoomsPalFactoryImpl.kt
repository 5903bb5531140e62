/*
 * Holds one shared IPalFactory whose getters and the user agent setter forward to the
 * PalFactoryImpl singleton, except the network status getter, which returns a provider it builds
 * itself. init must run before any forwarding call: it configures PalFactoryImpl with the given
 * params, builds the status provider from the same params' app context, and returns this. The
 * object is reached through the companion instance property.
 */
package com.ixlevan.pal.impl

import com.ixlevan.pal.core.IAccessibilityConfigProvider
import com.ixlevan.pal.core.IDeviceCalendarEventsProvider
import com.ixlevan.pal.core.IDeviceContactsProvider
import com.ixlevan.pal.core.IDevicePermissionProvider
import com.ixlevan.pal.core.IDownloaderProvider
import com.ixlevan.pal.core.IFileStorageProvider
import com.ixlevan.pal.core.IGlipUiUtil
import com.ixlevan.pal.core.ILaunchdarkly
import com.ixlevan.pal.core.ILocalizationProvider
import com.ixlevan.pal.core.ILogUploadProvider
import com.ixlevan.pal.core.IMultiPartRequestProvider
import com.ixlevan.pal.core.INetworkProvider
import com.ixlevan.pal.core.INetworkStatusProvider
import com.ixlevan.pal.core.IOtherAppStateUtil
import com.ixlevan.pal.core.IOutputConsole
import com.ixlevan.pal.core.IPalFactory
import com.ixlevan.pal.core.IPubNubNotificationClient
import com.ixlevan.pal.core.ISeganalytics
import com.ixlevan.pal.core.ITimerScheduler
import com.ixlevan.pal.core.IUploaderProvider2
import com.ixlevan.pal.core.IUserAgentProvider
import com.ixlevan.pal.core.NetworkGatewayTraffic
import com.ixlevan.pal.core.XApplicationTarget

// Delegates everything to PalFactoryImpl except the network status provider,
// which supports multiple ethernet interfaces.
class RoomsPalFactoryImpl : IPalFactory() {

    /**
     * Declared lateinit, so a forwarding call made before init throws
     * UninitializedPropertyAccessException instead of returning null.
     */
    private lateinit var palFactoryImpl: PalFactoryImpl
    /**
     * Stays null until init runs, so getNetworkStatusProvider returns null rather than throwing
     * before init. A second init call replaces it with a new instance and drops the old one.
     */
    private var networkStatusProvider: INetworkStatusProvider? = null

    /**
     * Passes the same params to the shared PalFactoryImpl, so code that reaches
     * PalFactoryImpl.getInstance() directly sees this configuration too. Returning this allows
     * chaining, for example RoomsPalFactoryImpl.instance.init(params).getNetworkStatusProvider().
     */
    fun init(params: PalBuilder.Params): RoomsPalFactoryImpl {
        palFactoryImpl = PalFactoryImpl.getInstance().init(params)
        networkStatusProvider = MultipleEthNetworkStatusProviderImpl(params.getAppContext())
        return this
    }

    override fun getGlipUiUtil(): IGlipUiUtil? =
        palFactoryImpl.glipUiUtil
    override fun enableSubscribeInboundMessageEvent(): Boolean =
        palFactoryImpl.enableSubscribeInboundMessageEvent()
    override fun getAccessibilityConfigProvider(): IAccessibilityConfigProvider? =
        palFactoryImpl.accessibilityConfigProvider
    override fun isMissedCallEventWithAlert(): Boolean =
        palFactoryImpl.isMissedCallEventWithAlert
    override fun getNetworkProvider(): INetworkProvider? =
        palFactoryImpl.networkProvider
    override fun getLogUploadProvider(): ILogUploadProvider? =
        palFactoryImpl.logUploadProvider
    override fun getFileStorageProvider(): IFileStorageProvider? =
        palFactoryImpl.fileStorageProvider
    /**
     * This is the only getter that does not read palFactoryImpl, so it is the only one that can be
     * called before init without throwing.
     */
    override fun getNetworkStatusProvider(): INetworkStatusProvider? =
        networkStatusProvider
    override fun getDeviceContactsProvider(): IDeviceContactsProvider? =
        palFactoryImpl.deviceContactsProvider
    override fun getDeviceCalendarEventsProvider(): IDeviceCalendarEventsProvider? =
        palFactoryImpl.deviceCalendarEventsProvider
    override fun getLocalizationProvider(): ILocalizationProvider? =
        palFactoryImpl.localizationProvider
    override fun getOsName(): String? =
        palFactoryImpl.osName
    override fun getOsVersion(): String? =
        palFactoryImpl.osVersion
    override fun getUserAgent(): String? =
        palFactoryImpl.userAgent
    override fun getOutputConsole(): IOutputConsole? =
        palFactoryImpl.outputConsole
    override fun getTimerScheduler(): ITimerScheduler? =
        palFactoryImpl.timerScheduler
    override fun getRcvTimerScheduler(): ITimerScheduler? =
        palFactoryImpl.rcvTimerScheduler
    override fun getDownloadProvider(): IDownloaderProvider? =
        palFactoryImpl.downloadProvider
    override fun getUploaderProvider2(): IUploaderProvider2? =
        palFactoryImpl.uploaderProvider2
    override fun getSEGAnalytics(): ISeganalytics? =
        palFactoryImpl.getSEGAnalytics()
    override fun getAppShortVersion(): String? =
        palFactoryImpl.appShortVersion
    override fun getAppVersionCode(): Long =
        palFactoryImpl.appVersionCode
    override fun getAppBuildNumber(): Long =
        palFactoryImpl.appBuildNumber
    override fun getAppName(): String? =
        palFactoryImpl.appName
    override fun getAppInformation(): String? =
        palFactoryImpl.appInformation
    override fun getPreferredLanguage(): String? =
        palFactoryImpl.preferredLanguage
    override fun getCPUUsage(): Double =
        palFactoryImpl.getCPUUsage()
    override fun getNetworkTraffic(): NetworkGatewayTraffic? =
        palFactoryImpl.networkTraffic
    override fun hasNativeRingOutModule(): Boolean =
        palFactoryImpl.hasNativeRingOutModule()
    override fun getMultiPartRequestProvider(): IMultiPartRequestProvider? =
        palFactoryImpl.multiPartRequestProvider
    override fun getBundleId(): String? =
        palFactoryImpl.bundleId
    override fun getTransportType(): String? =
        palFactoryImpl.transportType
    override fun getCertificateType(): String? =
        palFactoryImpl.certificateType
    override fun getDeviceCountryCode(): String? =
        palFactoryImpl.deviceCountryCode
    override fun getDeviceLanguageCode(): String? =
        palFactoryImpl.deviceLanguageCode
    override fun getDeviceLanguageScriptCode(): String? =
        palFactoryImpl.deviceLanguageScriptCode
    override fun getStackTrace(): String? =
        palFactoryImpl.stackTrace
    override fun getDevicePermissionProvider(): IDevicePermissionProvider? =
        palFactoryImpl.devicePermissionProvider
    override fun isControllerMode(): Boolean =
        palFactoryImpl.isControllerMode
    override fun isHostMode(): Boolean =
        palFactoryImpl.isHostMode
    override fun isRemoteCalendar(): Boolean =
        palFactoryImpl.isRemoteCalendar

    override fun getLaunchdarkly(): ILaunchdarkly? =
        palFactoryImpl.launchdarkly

    override fun getPubNubNotificationClient(): IPubNubNotificationClient? =
        palFactoryImpl.pubNubNotificationClient

    /**
     * Unlike the other object getters here, this one declares a non-null return type, so callers
     * need no null check.
     */
    override fun getOtherAppStateUtil(): IOtherAppStateUtil =
        palFactoryImpl.otherAppStateUtil

    /**
     * Nothing is stored locally. The provider goes straight to palFactoryImpl, so this setter also
     * needs init to have run first.
     */
    override fun setUserAgentProvider(userAgentProvider: IUserAgentProvider) {
        palFactoryImpl.setUserAgentProvider(userAgentProvider)
    }

    override fun getApplicationTarget(): XApplicationTarget? {
        return palFactoryImpl.applicationTarget
    }

    /**
     * Every access returns the same object. Reading it does not call init, so callers must still
     * call init once before using the forwarding getters.
     */
    companion object {
        val instance: RoomsPalFactoryImpl
            get() = InstanceHolder.mInstance
    }

    /**
     * The nested object is initialized by the JVM on first access to mInstance. This gives lazy
     * creation of the single factory, and Kotlin object initialization makes that creation
     * thread-safe.
     */
    private object InstanceHolder {
        val mInstance: RoomsPalFactoryImpl = RoomsPalFactoryImpl()
    }

}
