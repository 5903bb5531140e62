/*
 * Wraps an edit server on port 9090 and forwards its events to an EnvInputCallback. The owner
 * first calls startServer, which publishes the URL, seeds the JSON and registers the edit
 * callback. It then calls checkServerRunning, which starts the server and reports a failure.
 */
package com.ixlevan.rooms.common.debug.env

import android.content.Context
import android.net.wifi.WifiManager

/**
 * Runs the local env edit server and reports its address and received edits to the host view.
 */
class EnvServerController(private val context: Context, private val envHostView: EnvInputCallback) {
    private val server = EditEnvUiController(context, 9090)

    fun startServer(initJson: String?) {
        envHostView.onServerUrl(getServerUrl())
        initJson?.let {
            server.updateEnvJson(it)
        }

        server.setCallback(object : EditEnvUiController.EnvEditCallback {
            override fun onEnvEdited(envJson: String) {
                envHostView.onEnvEdited(envJson)
            }
        })
    }

    fun checkServerRunning() {
        if (!server.startServer()) {
            envHostView.onServerStartFailed()
        }
    }

    fun stopServer() {
        server.stopServer()
    }

    fun pushEnvJson(envJson: String) {
        server.updateEnvJson(envJson)
    }

    private fun getServerUrl(): String {
        // The port here has to match the one given to EditEnvUiController.
        return "http://" + getWifiIpAddress(context) + ":" + 9090 + "/"
    }

    private fun getWifiIpAddress(context: Context): String {
        val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wm.connectionInfo
        val ipAddress = wifiInfo.ipAddress
        // The address int holds the first octet in its lowest byte, so 0x0100A8C0 formats as
        // 192.168.0.1.
        return String.format(
            "%d.%d.%d.%d",
            ipAddress and 0xff,
            ipAddress shr 8 and 0xff,
            ipAddress shr 16 and 0xff,
            ipAddress shr 24 and 0xff
        )
    }

}
