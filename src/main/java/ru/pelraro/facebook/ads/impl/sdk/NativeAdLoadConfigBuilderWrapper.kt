/*
 * Adapts the SDK's native ad load config builder, and the config it builds, to the app's
 * interfaces. The app's listener reaches the SDK only through a delegate, and the built SDK config
 * comes back wrapped, so getEntity on either wrapper gives the SDK object.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.NativeAdBase

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase
import ru.pelraro.facebook.ads.sdk.FbNativeAdListener

/**
 * Every setter changes the wrapped SDK builder in place and returns this wrapper.
 */
class NativeAdLoadConfigBuilderWrapper(private val builder: NativeAdBase.NativeAdLoadConfigBuilder) :
        FbNativeAdBase.NativeAdLoadConfigBuilder,
        FbEntityWrapper<NativeAdBase.NativeAdLoadConfigBuilder> {

    override fun withAdListener(listener: FbNativeAdListener): FbNativeAdBase.NativeAdLoadConfigBuilder {
        // A new delegate is made on each call; the SDK builder holds the delegate, never the app
        // listener itself.
        builder.withAdListener(NativeAdListenerDelegate(listener))
        return this
    }

    override fun withBid(bid: String): FbNativeAdBase.NativeAdLoadConfigBuilder {
        builder.withBid(bid)
        return this
    }

    override fun build(): FbNativeAdBase.NativeLoadAdConfig {
        // Whatever the SDK builder returns is put in a new wrapper on each call.
        return NativeLoadAdConfigWrapper(builder.build())
    }

    override fun getEntity(): NativeAdBase.NativeAdLoadConfigBuilder {
        return builder
    }
}

class NativeLoadAdConfigWrapper(private val config: NativeAdBase.NativeLoadAdConfig) :
        FbNativeAdBase.NativeLoadAdConfig,
        FbEntityWrapper<NativeAdBase.NativeLoadAdConfig> {

    override fun getEntity(): NativeAdBase.NativeLoadAdConfig {
        return config
    }
}
