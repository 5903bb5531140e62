/*
 * Owns one EditEnvHttpServer and forwards JSON in both directions. updateEnvJson pushes the
 * current JSON that GET /conf returns, and saves posted by the page come back through onConfSaved.
 * The listener is attached only after the server starts and is detached on stop.
 */
package com.ixlevan.rooms.common.debug.env

import android.content.Context
import com.selvedex.uikit.concurrent.MainThreadExecutor
import com.selvedex.uikit.util.Logger2

/**
 * runs the local http server for editing the env json and passes the env json saved through the server to the callback
 */
class EditEnvUiController(
    context: Context,
    port: Int
) : EditEnvHttpServer.EditEnvListener {
    private var envJson = ""
    private val server = EditEnvHttpServer(context, port)
    private var callback: EnvEditCallback? = null

    companion object {
        private const val TAG = "EditEnvUiController"
    }

    /**
     * start the http server in the specified port
     */
    fun startServer(): Boolean {
        return try {
            server.start()
            // Registered after start, so a POST landing in between still gets 200 but reaches no
            // callback.
            server.setListener(this)
            true
        } catch (e: Exception) {
            Logger2.error(
                TAG,
                "(EditEnvUiController.kt:19) startHttpServer " + "Error starting http server, error message",
                e
            )
            // Any start failure, such as the port being taken, is logged and reported as false.
            false
        }
    }

    /**
     * stop the http server
     */
    fun stopServer() {
        server.apply {
            stop()
            setListener(null)
        }
    }

    /**
     * update the new edit env info and save to the server local cache
     *
     * @param json the edited env info
     */
    fun updateEnvJson(json: String) {
        envJson = json
        server.setEnvJson(envJson)
    }

    /**
     * set callback
     */
    fun setCallback(editCallBack: EnvEditCallback) {
        callback = editCallBack
    }

    /**
     * Delete requests from the page have no effect here.
     */
    override fun onConfDeleted() {
    }

    /**
     * handle http server save edited env info
     * @param envJson the edited env info
     */
    override fun onConfSaved(envJson: String) {
        // Moves the call from the server's thread onto the main thread; callback is read when the
        // task runs.
        MainThreadExecutor.getLazyInstance().execute { callback?.onEnvEdited(envJson) }
    }

    interface EnvEditCallback {
        fun onEnvEdited(envJson: String)
    }
}
