/*
 * Coarse cellular generation categories that NetworkMonitor emits to its collectors.
 */
package com.belbenex

enum class NetworkGeneration {
    _5G,
    _4G,
    OTHER,
    UNKNOWN
}
