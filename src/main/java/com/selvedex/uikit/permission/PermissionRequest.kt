/*
 * Builder that collects a PermissionData and the granted and denied callbacks. start then hands
 * itself to a fresh PermissionRequester. withPermissionData must be called before start, because
 * the requester reads permissionData right away.
 */
package com.selvedex.uikit.permission

import android.content.Context
import androidx.fragment.app.FragmentManager

class PermissionRequest(private val context: Context, private val manager: FragmentManager) {
    /**
     * Reading this before withPermissionData throws UninitializedPropertyAccessException.
     */
    lateinit var permissionData: PermissionData

    var onGranted: PermissionCallback? = null
        private set
    var onDenied: PermissionCallback? = null
        private set

    fun withPermissionData(data: PermissionData): PermissionRequest {
        permissionData = data
        return this
    }

    fun onGranted(action: () -> Unit): PermissionRequest {
        // The action is wrapped so that PermissionChecker.grant runs for each permission before
        // the action itself.
        onGranted = GrantingCallback(PermissionCallback { action() })
        return this
    }

    /**
     * Calling this again replaces the earlier callback, and the same holds for onGranted.
     */
    fun onDenied(action: () -> Unit): PermissionRequest {
        onDenied = PermissionCallback { action() }
        return this
    }

    fun start() {
        PermissionRequester(context, manager).request(this)
    }

    inner class GrantingCallback(private val action: PermissionCallback) : PermissionCallback {
        override fun onResult() {
            grantPermissions(context)
            action.onResult()
        }

        /**
         * @param context context used to call the grant method
         */
        private fun grantPermissions(context: Context?) {
            // With a null context, granting is skipped, but onResult still runs the action.
            context?.let { ctx ->
                permissionData.getPermissions().forEach {
                    PermissionChecker.grant(ctx, it)
                }
            }
        }
    }
}
