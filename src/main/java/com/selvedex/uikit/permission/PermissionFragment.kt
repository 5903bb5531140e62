/*
 * Requests come in through handle. Each one waits in pending if the fragment is not attached yet,
 * is kept in asked under its request code while the system dialog is showing, and is taken out in
 * onRequestPermissionsResult to run either onGranted or onDenied.
 */
package com.selvedex.uikit.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment

/**
 * Headless fragment that asks for the permissions of a request and reports the answer to its
 * callbacks. The request code is the request's state; requests handed in before the fragment is
 * attached are asked once it is.
 */
class PermissionFragment : Fragment() {
    private val pending = ArrayList<PermissionRequest>()
    private val asked = HashMap<Int, PermissionRequest>()

    fun handle(request: PermissionRequest) {
        // Once the fragment is added, the request is asked at once; before that, onAttach picks it
        // up.
        if (isAdded) ask(request) else pending.add(request)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Copies the queue and clears it before asking, so the queue is already empty while the
        // waiting requests are asked.
        val waiting = ArrayList(pending)
        pending.clear()
        waiting.forEach { ask(it) }
    }

    @Suppress("DEPRECATION")
    private fun ask(request: PermissionRequest) {
        // Fragment request codes must fit in the low 16 bits, so the state is masked. For example,
        // a state of 0x12345 gives the code 0x2345.
        val code = request.permissionData.state and 0xffff
        asked[code] = request
        requestPermissions(request.permissionData.getPermissions(), code)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An unknown code is ignored. Because the entry is removed, each request gets at most one
        // answer.
        val request = asked.remove(requestCode) ?: return
        // An empty result, such as from an interrupted request, counts as denied, and so does a
        // single denied permission among several.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            request.onGranted?.onResult()
        } else {
            request.onDenied?.onResult()
        }
    }
}
