/*
 * Pairs one permission string with a state and its hint. For any other permission, getHintFor
 * returns an empty HintData.
 */
package com.selvedex.uikit.permission

open class PermissionData(val perm: String, var state: Int, val hintModel: HintData) {
    open fun getHintFor(perm: String): HintData {
        return if (this.perm == perm) {
            hintModel
        } else {
            HintData()
        }
    }

    open fun getPermissions(): Array<String> {
        return arrayOf(perm)
    }

    companion object
}
