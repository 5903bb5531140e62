/*
 * Callbacks the env list presenter uses to show the list, the selection, warnings and save
 * results.
 */
package com.ixlevan.rooms.common.debug.env

import com.selvedex.core.common.IEnvModel

interface EnvListView {
    fun showList(environments: List<IEnvModel?>, selectedEnvId: Long)
    fun onEnvSelected(selectedEnvId: Long)
    fun showNameWarning()
    fun showSaveResult(success: Boolean)
}
