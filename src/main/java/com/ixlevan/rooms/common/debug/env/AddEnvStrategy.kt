/*
 * Supplies the starting JSON for a brand-new env and, on save, adds the parsed model as a new env;
 * the envId argument is unused by both methods.
 */
package com.ixlevan.rooms.common.debug.env

import com.selvedex.core.common.EEnvType
import com.selvedex.core.common.IEnvModel
import com.selvedex.core.common.IEnvSettingUiController

/**
 * add new env via app
 */
class AddEnvStrategy : EnvJsonStore {
    override fun saveEnv(
        envModel: IEnvModel?,
        envId: Long,
        envSettingUiController: IEnvSettingUiController
    ) {
        envModel?.run {
            envSettingUiController.addEnv(this)
        }
    }

    override fun loadEnvJson(
        envId: Long,
        envSettingUiController: IEnvSettingUiController
    ): String {
        // env 169 is loaded as the base of the new env and its id is cleared
        val envCustom = envSettingUiController.loadEnvById(169, EEnvType.ENV_CUSTOM)
        // The JSON handed to the editor carries -1 instead of the template's id.
        envCustom.id = -1L
        return envSettingUiController.convertIEnvModelToJson(envCustom)
    }
}
