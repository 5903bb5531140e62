/*
 * Tracks whether Bluetooth is on by listening for adapter state broadcasts and tells one listener
 * about each change. The receiver is registered only when the device reports Bluetooth LE support
 * and a default adapter exists. Otherwise isBluetoothOn() stays false and no events arrive.
 */
package com.ixlevan.rooms.host.joinnow

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import com.selvedex.uikit.util.Logger2

class PacBluetoothController(context: Context) : BroadcastReceiver() {
    private val bluetoothAdapter = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
        BluetoothAdapter.getDefaultAdapter()
    } else {
        null
    }
    private var isBluetoothOn = false

    private var listener: BluetoothStateListener? = null

    init {
        if (bluetoothAdapter != null) {
            isBluetoothOn = bluetoothAdapter.isEnabled
            context.registerReceiver(this, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        } else {
            Logger2.e("PacBluetoothController", "The device is not support bluetooth or ble")
        }
    }

    fun isBluetoothOn(): Boolean = isBluetoothOn

    fun setListener(listener: BluetoothStateListener?) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
        // Transitional states, such as turning on or turning off, map to null and are ignored, so
        // only settled on and off states count.
        val isOn = when (state) {
            BluetoothAdapter.STATE_ON -> true
            BluetoothAdapter.STATE_OFF -> false
            else -> null
        }
        // Repeated broadcasts of the already known state do not reach the listener.
        if (isOn != null && isOn != isBluetoothOn) {
            isBluetoothOn = isOn
            listener?.onBluetoothStateChanged(isOn)
        }
    }

    interface BluetoothStateListener {
        fun onBluetoothStateChanged(enable: Boolean)
    }
}
