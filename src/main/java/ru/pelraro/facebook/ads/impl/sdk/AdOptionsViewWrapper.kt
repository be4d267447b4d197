/*
 * Wraps the SDK's AdChoices view so the app's interface and unwrap both reach the same view
 * object.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.AdOptionsView

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbAdOptionsView

class AdOptionsViewWrapper(private val view: AdOptionsView) : FbAdOptionsView, FbEntityWrapper<AdOptionsView> {

    override fun getEntity(): AdOptionsView {
        return view
    }

    override fun getView(): AdOptionsView {
        return view
    }
}
