/*
 * Picks the name to show for a device. A null, empty or "Main" device name falls back to a
 * friendly label for known models, or else to the raw model string. Any other device name is
 * returned unchanged; for example (null, "PolyStudioX30") gives "Poly X30" and ("Main", "Foo")
 * gives "Foo".
 */
package com.ixlevan.rooms.platform.impl.device

internal object DeviceModelNames {
    private val modelDisplayNames = mapOf(
        "PolyStudioX30" to "Poly X30",
        "PolyStudioX50" to "Poly X50",
        "PolyG7500" to "Poly G7500",
        "CU360" to "Avaya CU360",
    )

    fun resolveDisplayName(deviceName: String?, model: String): String? {
        return when {
            deviceName.isNullOrEmpty() -> modelDisplayNames[model] ?: model
            deviceName == "Main" -> modelDisplayNames[model] ?: model
            else -> deviceName
        }
    }
}
