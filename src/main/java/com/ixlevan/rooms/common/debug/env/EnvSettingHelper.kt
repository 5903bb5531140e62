/*
 * Saves and loads environments through the given setting controller, always loading the stable
 * type and returning the model as JSON.
 */
package com.ixlevan.rooms.common.debug.env

import com.selvedex.core.common.EEnvType
import com.selvedex.core.common.IEnvModel
import com.selvedex.core.common.IEnvSettingUiController

class EnvSettingHelper : EnvJsonStore {
    override fun saveEnv(
        env: IEnvModel?,
        envId: Long,
        envSettingUiController: IEnvSettingUiController
    ) {
        // A null env saves nothing, and envId is never used when saving.
        env ?: return

        envSettingUiController.addEnv(env)
    }

    override fun loadEnvJson(envId: Long, envSettingUiController: IEnvSettingUiController): String {
        val envModel = envSettingUiController.loadEnvById(envId, EEnvType.ENV_STABLE)

        return envSettingUiController.convertIEnvModelToJson(envModel)
    }
}
