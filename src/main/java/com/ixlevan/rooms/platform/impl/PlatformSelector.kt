/*
 * Picks one platform implementation when the object is first initialised and forwards every
 * IPlatform call to it. IPlatformInternal calls are forwarded only when that platform also
 * implements IPlatformInternal; otherwise they return null or an empty identifier, or do nothing.
 * The choice tries the device checks in a fixed order, then a wrapped partner platform, then a
 * stub. The listener is also stored here so that startPlatform can attach it again before
 * connecting.
 */
package com.ixlevan.rooms.platform.impl

import android.content.Context
import com.selvedex.uikit.base.BaseApplication
import com.ixlevan.rooms.platform.api.AbstractPlatformFactory
import com.ixlevan.rooms.platform.api.EDeviceType
import com.ixlevan.rooms.platform.api.IAudioController
import com.ixlevan.rooms.platform.api.ICameraController
import com.ixlevan.rooms.platform.api.ICommunicationController
import com.ixlevan.rooms.platform.api.IDeviceStateController
import com.ixlevan.rooms.platform.api.IPlatform
import com.ixlevan.rooms.platform.api.ISystemController
import com.ixlevan.rooms.platform.api.internal.IAudioControllerInternal
import com.ixlevan.rooms.platform.api.internal.ICameraControllerInternal
import com.ixlevan.rooms.platform.api.internal.IPlatformInternal
import com.ixlevan.rooms.platform.api.internal.IPlatformListener
import com.ixlevan.rooms.platform.api.internal.ISystemControllerInternal
import com.ixlevan.rooms.platform.impl.avaya.AvayaPlatform
import com.ixlevan.rooms.platform.impl.device.DeviceDetector
import com.ixlevan.rooms.platform.impl.logitech.LogitechSdk
import com.ixlevan.rooms.platform.impl.compat.PartnerPlatformCompat
import com.ixlevan.rooms.platform.impl.poly.PolyOSSdk
import com.ixlevan.rooms.platform.impl.stub.StubPlatform

internal object PlatformSelector : IPlatform, IPlatformInternal {

    /**
     * Kept so startPlatform can hand the same listener to the delegate again; it is stored even
     * when there is no internal delegate.
     */
    private var platformListener: IPlatformListener? = null

    private val platform: IPlatform = choosePlatform()

    /**
     * The first matching check wins: a device that passes both the Poly and Logitech checks gets
     * PolyOSSdk. Calling this again builds a fresh instance and leaves platform unchanged.
     */
    internal fun choosePlatform(): IPlatform = when {
        DeviceDetector.isPolyDevice() -> PolyOSSdk()
        DeviceDetector.isLogitechManufacturer() -> LogitechSdk()
        DeviceDetector.isCu360() -> AvayaPlatform()
        else -> createPartnerPlatform() ?: StubPlatform()
    }

    /**
     * Null when the chosen platform does not implement IPlatformInternal, so every internal call
     * becomes a no-op or a null result.
     */
    private val internalPlatform: IPlatformInternal? = platform as? IPlatformInternal

    override fun setPlatformListener(listener: IPlatformListener?) {
        platformListener = listener
        internalPlatform?.setPlatformListener(listener)
    }

    override fun connectPlatform(context: Context, forceConnect: Boolean) {
        internalPlatform?.connectPlatform(context, forceConnect)
    }

    /**
     * Reapplies the stored listener before connecting, so a platform that reports readiness during
     * connect reaches it.
     */
    fun startPlatform(context: Context, forceConnect: Boolean) {
        internalPlatform?.setPlatformListener(platformListener)
        connectPlatform(context, forceConnect)
    }

    /**
     * Empty string when there is no internal delegate or the delegate returns null.
     */
    override fun getPlatformIdentify(): String {
        return internalPlatform?.getPlatformIdentify() ?: ""
    }

    override fun getDeviceType(): EDeviceType {
        return platform.deviceType
    }

    override fun getSystemController(): ISystemController {
        return platform.systemController
    }

    override fun getSystemControllerInternal(): ISystemControllerInternal? {
        return internalPlatform?.getSystemControllerInternal()
    }

    override fun getAudioController(): IAudioController? {
        return platform.getAudioController()
    }

    override fun getAudioControllerInternal(): IAudioControllerInternal? {
        return internalPlatform?.getAudioControllerInternal()
    }

    override fun getCameraController(): ICameraController? {
        return platform.getCameraController()
    }

    override fun getCameraControllerInternal(): ICameraControllerInternal? {
        return internalPlatform?.getCameraControllerInternal()
    }

    override fun getDeviceStateController(): IDeviceStateController? {
        return platform.getDeviceStateController()
    }

    override fun getCommunicateController(): ICommunicationController? {
        return platform.getCommunicateController()
    }

    override fun dispose() {
        // Evaluates to Unit either way; does nothing without an internal delegate.
        return internalPlatform?.dispose() ?: run {}
    }

    /**
     * Null when no partner factory is registered or the factory creates no platform; otherwise the
     * result is wrapped in PartnerPlatformCompat.
     */
    private fun createPartnerPlatform(): IPlatform? {
        val application = BaseApplication.getInstance()
        return AbstractPlatformFactory.getPartnerFactory()
            ?.createPlatform(application)?.let(::PartnerPlatformCompat)
    }
}
