package com.selvedex.uikit.permission

/**
 * A fun interface, so a lambda can be passed wherever a callback is expected.
 */
fun interface PermissionCallback {

    /**
     * Called when the permission request is completed.
     */
    fun onResult()
}
