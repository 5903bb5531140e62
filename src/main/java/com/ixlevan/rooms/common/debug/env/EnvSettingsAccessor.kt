/*
 * Writes env models through, and reads JSON from, the settings controller passed into each call.
 */
package com.ixlevan.rooms.common.debug.env

import com.selvedex.core.common.EEnvType
import com.selvedex.core.common.IEnvModel
import com.selvedex.core.common.IEnvSettingUiController

class EnvSettingsAccessor : EnvJsonStore {
    override fun saveEnv(
        env: IEnvModel?,
        envId: Long,
        envSettingUiController: IEnvSettingUiController
    ) {
        if (env != null) {
            // The passed envId replaces whatever id the model carried before it is updated; a null
            // env is ignored.
            env.id = envId
            envSettingUiController.updateEnv(env)
        }
    }

    override fun loadEnvJson(envId: Long, envSettingUiController: IEnvSettingUiController): String {
        // The type is always ENV_CUSTOM, whatever list the id came from.
        val env = envSettingUiController.loadEnvById(envId, EEnvType.ENV_CUSTOM)
        return envSettingUiController.convertIEnvModelToJson(env)
    }
}
