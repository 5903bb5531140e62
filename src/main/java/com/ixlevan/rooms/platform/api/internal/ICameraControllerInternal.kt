/*
 * Internal camera hooks to save and restore positions; the auto-framing update defaults to a
 * no-op.
 */
package com.ixlevan.rooms.platform.api.internal

interface ICameraControllerInternal {
    @NewApi(ApiVersion.VERSION_1_1)
    fun updateAutoFramingWithCameraOpened() {
    }

    fun moveToLastPosition(position: String?)

    fun saveCurrentPositionToLast(position: String?)
}
