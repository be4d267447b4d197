package ru.pelraro.facebook.ads.sdk

/**
 * Holds the SDK layout view that contains a native ad; only the factory unwraps it.
 */
interface FbNativeAdLayoutHolder
