package ru.pelraro.facebook.ads.sdk

import android.view.View

/**
 * The "AdChoices" view shown beside a native ad.
 */
interface FbAdOptionsView {

    enum class Orientation {
        HORIZONTAL,
        VERTICAL
    }

    fun getView(): View
}
