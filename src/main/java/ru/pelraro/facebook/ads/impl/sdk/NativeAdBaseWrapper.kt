/*
 * Shared base for native ad wrappers, generic in the SDK subtype T so that getEntity returns the
 * concrete ad type. Loading follows the same path as interstitials: buildLoadAdConfig wraps the
 * SDK builder and loadAd unwraps the built config. The remaining members read or act on the
 * wrapped ad directly. Text getters can return null, and the icon is wrapped in ImageWrapper.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.NativeAdBase

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.impl.unwrap
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase

abstract class NativeAdBaseWrapper<T : NativeAdBase>(private val nativeAdBase: T) : FbNativeAdBase, FbEntityWrapper<T> {

    /**
     * A missing SDK image stays null rather than being wrapped, so callers must handle getAdIcon
     * returning null.
     */
    private fun NativeAdBase.Image?.toImageWrapper(): FbNativeAdBase.Image? {
        return this?.let { ImageWrapper(it) }
    }

    override fun loadAd(loadAdConfig: FbNativeAdBase.NativeLoadAdConfig) {
        nativeAdBase.loadAd(loadAdConfig.unwrap())
    }

    override fun buildLoadAdConfig(): FbNativeAdBase.NativeAdLoadConfigBuilder {
        return NativeAdLoadConfigBuilderWrapper(nativeAdBase.buildLoadAdConfig())
    }

    override fun getEntity(): T {
        return nativeAdBase
    }

    override fun getAdBodyText(): String? {
        return nativeAdBase.adBodyText
    }

    override fun getAdCallToAction(): String? {
        return nativeAdBase.adCallToAction
    }

    override fun getAdChoicesLinkUrl(): String? {
        return nativeAdBase.adChoicesLinkUrl
    }

    override fun getAdHeadline(): String? {
        return nativeAdBase.adHeadline
    }

    override fun getAdIcon(): FbNativeAdBase.Image? {
        return nativeAdBase.adIcon.toImageWrapper()
    }

    override fun getAdSocialContext(): String? {
        return nativeAdBase.adSocialContext
    }

    override fun getId(): String? {
        return nativeAdBase.id
    }

    override fun isAdLoaded(): Boolean {
        return nativeAdBase.isAdLoaded
    }

    /**
     * Returns the SDK ad's own description, so logs show the underlying ad and not this wrapper.
     */
    override fun toString(): String {
        return nativeAdBase.toString()
    }

    override fun unregisterView() {
        nativeAdBase.unregisterView()
    }

}
