/*
 * Presents several PermissionData entries as one. getPermissions reports every member's
 * permission, and hints are looked up per member.
 */
package com.selvedex.uikit.permission

class PermissionGroup(
    private val permissions: Array<PermissionData>,
    private var requestCode: Int,
    private var hint: HintData
) : PermissionData("group", requestCode, hint) {
    override fun getHintFor(perm: String): HintData {
        // The first matching member wins on duplicates, and an unknown permission gets a default
        // HintData.
        return permissions.firstOrNull { it.perm == perm }?.hintModel ?: HintData()
    }

    override fun getPermissions(): Array<String> {
        return permissions.map { it.perm }.toTypedArray()
    }
}
