/*
 * Serializable hint texts and image, read from an Intent extra by PermissionHintActivity.
 */
package com.selvedex.uikit.permission

import java.io.Serializable

data class HintData(
    val hintTitle: String = "",
    val description: String = "",
    val title: String = "",
    val image: Int = -1
) : Serializable
