package ru.pelraro.calls.model

/**
 * The calls section of the remote configuration.
 */
data class CallsConfig(
    val isLinkEnabled: Boolean,
    val isPopupEnabled: Boolean,
    val isAccountMenuEnabled: Boolean,
    val isViewfinderEnabled: Boolean,
    val videoPriority: String,
    val isJoinEnabled: Boolean,
    val isChatEnabled: Boolean,
    val isQualitySurveyEnabled: Boolean,
    val isP2pEnabled: Boolean,
    val isP2pOutgoingEnabled: Boolean,
    val p2pRingingTimeout: Int
) {

    /** Whether video calls can ring on this device: the direct (p2p) calls are on. */
    val isVideoCallsEnabled: Boolean
        get() = isP2pEnabled
}
