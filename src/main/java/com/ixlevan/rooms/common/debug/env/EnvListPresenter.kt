/*
 * Loads the environments of one type and switches the current environment when the user picks one.
 * It works through a settings controller created once per presenter and reports back only through
 * the EnvListView it was given. A pick also sends the env id over the shared communication client
 * when one exists.
 */
package com.ixlevan.rooms.common.debug.env

import com.selvedex.core.common.EEnvType
import com.selvedex.core.common.IEnvModel
import com.selvedex.core.common.IEnvSettingUiController
import com.selvedex.uikit.base.BaseApplication
import com.ixlevan.rooms.common.connection.CommunicationClientHolder
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.runtime.AppUtil

class EnvListPresenter(private val view: EnvListView, private val envType: EEnvType?) {
    private val settings: IEnvSettingUiController

    init {
        settings = RoomsUiControllers.createEnvSettingUiController()
    }

    fun loadList() {
        val envId = currentEnvId()
        val environments = settings.loadEnvList(envType)
        view.showList(environments, envId)
    }

    /**
     * Gives -1 when there is no current env or it has another type; a current env with id 7 of
     * type ENV_STABLE gives 7 here for ENV_STABLE but -1 for ENV_CUSTOM.
     */
    private fun currentEnvId(): Long {
        var envId = -1L
        val currentEnv = settings.currentEnv()
        val type = envType
        if (currentEnv != null && currentEnv.envType == type) {
            envId = currentEnv.id
        }
        return envId
    }

    fun selectEnv(model: IEnvModel?) {
        if (model != null) {
            val client = CommunicationClientHolder.client
            if (client != null) {
                // Sent even when the env is already current; with no client, no save toast shows.
                val sent = client.send("action_update_env_message:" + model.id, null)
                view.showSaveResult(sent)
            }
            // The view is told the new id before the app restarts, and only a real change leads to
            // a restart.
            if (model.id != currentEnvId()) {
                val name = model.name
                if (isProtectedName(name)) {
                    view.showNameWarning()
                }
                settings.setCurrentEnv(model)
                view.onEnvSelected(currentEnvId())
                AppUtil.restartApp(BaseApplication.getAppContext())
            }
        }
    }

    private fun isProtectedName(name: String): Boolean {
        return !"GLIP".equals("Glip", ignoreCase = true) && "GLIP".equals(name, ignoreCase = true)
    }

    companion object
}
