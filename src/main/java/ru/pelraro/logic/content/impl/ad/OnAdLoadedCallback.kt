/*
 * Receives either loaded advertising content or a failure signal.
 */
package ru.pelraro.logic.content.impl.ad

import ru.pelraro.logic.content.AdvertisingContent

interface OnAdLoadedCallback {
    fun onAdLoaded(content: AdvertisingContent)
    fun onError()
}
