/*
 * Pairing stages the host screens switch between, from code display to finish.
 */
package com.ixlevan.rooms.host.welcome

/**
 * Host Pairing Status
 */
enum class HostPairStatus {

    PAIR_CODE,
    PAIR_CONNECTED,
    PAIR_SELECT,
    PAIR_LOGIN,
    PAIR_FINISH

}
