/*
 * Builds Scene lists and bit masks and tests whether the current scene lies within a supported
 * set. ControllerGlobalErrorPresenter uses this to let later scenes override earlier ones.
 */
package com.ixlevan.rooms.controller.analytics

import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.controller.analytics.ControllerGlobalErrorPresenter.Scene

object ControllerGlobalErrorUtil {
    @JvmStatic
    fun scenesBetween(
        start: Scene = Scene.NONE,
        end: Scene
    ): List<Scene> {
        // The range is inclusive by ordinal. For example, end = CONNECTION_ERROR gives NONE,
        // FORCE_UPGRADE and CONNECTION_ERROR.
        return Scene.values().filter { start.ordinal <= it.ordinal && end.ordinal >= it.ordinal }
    }

    @JvmStatic
    fun shouldHandleCurrentError(
        currentScene: Scene,
        supportedScenes: List<Scene>
    ): Boolean {
        return "currentScene: $currentScene, supportedScenes:${supportedScenes.joinToString()}".let {
            Logger2.i("ControllerGlobalErrorUt", "(ControllerGlobalErrorUtil.kt:29) shouldHandleCurrentError $it")
            isSceneSupported(currentScene.code, toMask(supportedScenes))
        }
    }

    /**
     * Example: sceneCode 2 with mask 3 gives 2 and 3 = 2, so true. sceneCode 4 with mask 3 gives
     * 0, so false.
     */
    private fun isSceneSupported(
        sceneCode: Int,
        mask: Int
    ): Boolean {
        //not effect if no other scene currently
        return sceneCode == Scene.NONE.code || ((sceneCode and mask) == sceneCode)
    }

    @JvmStatic
    fun toMask(scenes: List<Scene>): Int {
        // An empty list gives 0, which only NONE passes.
        return scenes.fold(0) { result, scene ->
            result or scene.code
        }
    }
}
