/*
 * Holds one PermissionGroup made of RECORD_AUDIO and CAMERA, each with default hint data, for the
 * uikit permission helpers to request together.
 */
package com.ixlevan.rooms.host

import android.Manifest
import com.selvedex.uikit.permission.HintData
import com.selvedex.uikit.permission.PermissionData
import com.selvedex.uikit.permission.PermissionGroup

/**
 * Permissions the room display asks for: the microphone and camera its meetings and voice commands
 * use, requested together as one group.
 */
object HostPermissions {
    /**
     * Both permission entries and the group carry this same request code.
     */
    private const val MEDIA_REQUEST_CODE = 101

    val mediaPermissions = PermissionGroup(
        arrayOf(
            PermissionData(Manifest.permission.RECORD_AUDIO, MEDIA_REQUEST_CODE, HintData()),
            PermissionData(Manifest.permission.CAMERA, MEDIA_REQUEST_CODE, HintData())
        ),
        MEDIA_REQUEST_CODE,
        HintData()
    )
}
