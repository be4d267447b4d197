/*
 * Declares the ad-view show and clear operations that Google native banner holders implement.
 */
package ru.pelraro.ui.fragments.adapter.ad.google

interface GoogleNativeBannerHolder {

    fun showAdView()

    fun clearAdViews()

}
