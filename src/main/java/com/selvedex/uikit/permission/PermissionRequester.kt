/*
 * Decides whether a PermissionRequest needs prompting. If every permission is already granted,
 * onGranted is called directly; otherwise the request goes to a headless PermissionFragment, which
 * is reused by tag or added once.
 */
package com.selvedex.uikit.permission

import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentManager

class PermissionRequester(private val context: Context, private val fragmentManager: FragmentManager) {
    /**
     * Lazy, so the fragment is only looked up or added when a request actually needs it.
     */
    private val delegate: PermissionFragment by lazy {
        findOrAddDelegate()
    }

    private fun findOrAddDelegate(): PermissionFragment {
        var frag = findDelegate(fragmentManager)
        if (frag == null) {
            frag = PermissionFragment()
            // commit() only schedules the add, so this new instance is returned directly instead
            // of being found again by tag.
            fragmentManager.beginTransaction()
                .add(frag, DELEGATE_TAG)
                .commit()
        }
        return frag
    }

    /**
     * Below API 23 (M), permissions are treated as granted without a runtime check.
     */
    private fun isGranted(permission: String) = !isMarshmallowOrLater() ||
        PermissionChecker.isGranted(context, permission)

    private fun isMarshmallowOrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun request(request: PermissionRequest) {
        // all() is true for an empty array, so a request with no permissions calls onGranted at
        // once.
        val granted = request.permissionData.getPermissions().all { isGranted(it) }
        if (granted) {
            // If onGranted was never set, nothing is called.
            request.onGranted?.onResult()
        } else {
            delegate.handle(request)
        }
    }

    companion object {
        private const val DELEGATE_TAG = "PermissionDelegate"

        fun findDelegate(fragmentManager: FragmentManager): PermissionFragment? {
            return fragmentManager.findFragmentByTag(DELEGATE_TAG) as? PermissionFragment
        }
    }
}
