package ru.pelraro.util.connection_class

/**
 * The bandwidths, in kbit/s, that divide poor, moderate, good and excellent connections.
 */
data class BandwidthConstants(
    val poorBandwidth: Int,
    val moderateBandwidth: Int,
    val goodBandwidth: Int
)
