package ru.pelraro.util.push.pusher

/**
 * The channel that delivers pushes of the portal apps to the device.
 */
interface PusherTransport {

    /**
     * Registers the device for the portal apps' pushes, when it has a push token and has not
     * registered that token yet.
     */
    fun syncPortalAppsIfNeeded()
}
