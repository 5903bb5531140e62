/*
 * Converts the rcv layer's hardware info records and PTZ actions into the platform API types. Each
 * PtzAction maps to its EPtzAction counterpart, whose action code is reused. A CameraCapability is
 * built from per-action support flags. All support checks go through isActionSupported, so a
 * missing actions map and a missing entry both mean unsupported.
 */
package com.ixlevan.rooms.platform.impl.device

import com.selvedex.core.rcv.EHardwareActiontype
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.PtzAction
import com.ixlevan.rooms.platform.api.CameraCapability
import com.ixlevan.rooms.platform.api.EPtzAction

/**
 * The when has no else branch, so a new PtzAction constant will not compile until it gets a
 * mapping here.
 */
internal val PtzAction.asAction: EPtzAction
    get() = when (this) {
        PtzAction.PAN_LEFT -> EPtzAction.PAN_LEFT
        PtzAction.PAN_RIGHT -> EPtzAction.PAN_RIGHT
        PtzAction.TILT_UP -> EPtzAction.TILT_UP
        PtzAction.TILT_DOWN -> EPtzAction.TILT_DOWN
        PtzAction.ZOOM_IN -> EPtzAction.ZOOM_IN
        PtzAction.ZOOM_OUT -> EPtzAction.ZOOM_OUT
    }

internal val PtzAction.actionCode: Long
    get() = asAction.actionCode

internal fun IHardwareInfo.toCameraCapability(): CameraCapability {
        // Arguments are positional in the order id, pan, tilt, zoom, auto framing, name,
        // preferred, activated, so they must follow the CameraCapability constructor order.
        return CameraCapability(
            id,
            isActionSupported(EHardwareActiontype.CAMERA_PAN),
            isActionSupported(EHardwareActiontype.CAMERA_TILT),
            isActionSupported(EHardwareActiontype.CAMERA_ZOOM),
            isActionSupported(EHardwareActiontype.CAMERA_AUTO_FRAMING),
            name,
            isPreferred,
            isActivated,
        )
    }

internal fun IHardwareInfo.isActionSupported(type: EHardwareActiontype): Boolean {
    // A null actions map or an absent key gives false; only an entry explicitly mapped to true
    // gives true.
    return actions?.get(type) ?: false
}

/**
 * True if any one of the four actions is supported, so a camera with only auto framing counts as
 * PTZ-capable.
 */
internal fun IHardwareInfo.isSupportedPtz(): Boolean =
    isActionSupported(EHardwareActiontype.CAMERA_PAN)
            || isActionSupported(EHardwareActiontype.CAMERA_TILT)
            || isActionSupported(EHardwareActiontype.CAMERA_ZOOM)
            || isActionSupported(EHardwareActiontype.CAMERA_AUTO_FRAMING)

internal fun IHardwareInfo.toLogString(): String {
    // Fields are joined with bare commas and no spaces, and isSupportedPtz is evaluated again on
    // each call.
    return "{" +
            "id=$id," +
            "name=$name," +
            "isPreferred=$isPreferred," +
            "isActive=$isActivated," +
            "isSupportedPtz=${isSupportedPtz()}" +
            "}"
}
