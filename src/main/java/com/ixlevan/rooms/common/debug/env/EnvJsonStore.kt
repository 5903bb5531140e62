/*
 * Saves an environment model under a given id and reads one back as JSON, both through the
 * settings controller the caller passes in.
 */
package com.ixlevan.rooms.common.debug.env

import com.selvedex.core.common.IEnvModel
import com.selvedex.core.common.IEnvSettingUiController

interface EnvJsonStore {
    fun saveEnv(env: IEnvModel?, envId: Long, envSettingUiController: IEnvSettingUiController)
    fun loadEnvJson(envId: Long, envSettingUiController: IEnvSettingUiController): String
}
