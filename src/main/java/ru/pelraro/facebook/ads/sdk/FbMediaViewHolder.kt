package ru.pelraro.facebook.ads.sdk

import android.view.View

/**
 * Holds the SDK media view of a big native ad.
 */
interface FbMediaViewHolder {

    fun getView(): View
}
