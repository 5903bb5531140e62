/*
 * Declares what an instruction screen must offer: title, subtitle and error text, a layout mode,
 * instruction display and an alive check.
 */
package com.ixlevan.rooms.controller.home.share

import com.selvedex.uikit.base.AliveCheckable

interface InstructionLayoutView: AliveCheckable {

    fun showTitle(text: String)

    fun showSubtitle(text: String)

    fun showError(text: String)

    fun setLayout(
        type: InstructionLayoutViewController.InstructionType,
        align: Boolean,
        enableBackBtn: Boolean
    )

    fun showInstructions()

}
