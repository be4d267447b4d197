/*
 * Wraps an SDK native ad image, exposing only its url and, through unwrap, the SDK image itself.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.NativeAdBase

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase

class ImageWrapper(private val image: NativeAdBase.Image) : FbNativeAdBase.Image, FbEntityWrapper<NativeAdBase.Image> {

    override fun getEntity(): NativeAdBase.Image {
        return image
    }

    override fun getUrl(): String? {
        return image.url
    }
}
