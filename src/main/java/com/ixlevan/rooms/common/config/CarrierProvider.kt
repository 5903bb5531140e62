/*
 * Lists carrier providers, each pairing a display name with a code string. Only the first two
 * entries set a non-empty code.
 */
package com.ixlevan.rooms.common.config

enum class CarrierProvider(val displayName: String, val code: String) {
    AVAYA("Avaya", "avaya"),
    IXLEVAN("IxleVan", "rc"),
    ATOS("Atos", ""),
    ATT("ATT", ""),
    BT("BT", ""),
    EASTLINK("Eastlink", ""),
    ECOTEL("Ecotel", ""),
    MCM("MCM", ""),
    RAINBOW("Rainbow", ""),
    TELUS("Telus", ""),
    VENUS("Venus", ""),
    VODAFONE("Vodafone", "")
}
