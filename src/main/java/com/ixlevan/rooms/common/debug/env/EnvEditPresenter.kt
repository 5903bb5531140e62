/*
 * Chooses a load and save strategy from the edit mode at construction and routes the view's
 * requests through it. Loading pushes JSON straight to the view; saving parses first and then
 * either warns or stores and reports success.
 */
package com.ixlevan.rooms.common.debug.env

import com.selvedex.core.common.IEnvModel
import com.selvedex.core.common.IEnvSettingUiController
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

class EnvEditPresenter(private val view: EnvDebugView, envEditMode: EnvEditMode) {
    private val envSettingUiController: IEnvSettingUiController =
        RoomsUiControllers.createEnvSettingUiController()
    private var strategy: EnvJsonStore

    /**
     * load the env json
     *
     * @param envId the env id
     */
    fun loadEnvJson(envId: Long) {
        val envJson = strategy.loadEnvJson(envId, envSettingUiController)
        view.showEnvJson(envJson)
    }

    /**
     * save the edited env info to local
     *
     * @param envId       the id of the edited env
     * @param updatedJson the edited env info
     */
    fun saveEnv(envId: Long, updatedJson: String) {
        val envModel: IEnvModel? =
            envSettingUiController.convertJsonToIEnvModel(updatedJson)
        // Unparseable JSON ends here, so the strategy is never asked to save a null model.
        if (envModel == null) {
            view.showNameWarning()
            return
        }
        strategy.saveEnv(envModel, envId, envSettingUiController)
        view.showEnvSaved()
    }

    init {
        // The when covers every mode, so strategy is always set before any method runs.
        strategy = when (envEditMode) {
            EnvEditMode.ADD -> AddEnvStrategy()
            EnvEditMode.UPDATE -> EnvSettingsAccessor()
            EnvEditMode.DUPLICATE -> EnvSettingHelper()
        }
    }
}
