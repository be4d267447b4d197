/*
 * Holds loaded ads keyed by position and a big-banner flag, so a normal and a big banner at the
 * same position are stored apart.
 */
package ru.pelraro.ui.fragments.adapter.mytarget

import com.my.target.common.BaseAd

class MyTargetBannerCache {

    private val bannersByPosition: MutableMap<Pair<Int, Boolean>, BaseAd> = HashMap()

    @JvmOverloads
    fun putBanner(position: Int, banner: BaseAd, isBigBanner: Boolean = false) {
       // A second put for the same key replaces the earlier banner.
       bannersByPosition[position to isBigBanner] = banner
    }

    @JvmOverloads
    fun getBanner(position: Int, isBigBanner: Boolean = false): BaseAd? {
        return bannersByPosition[position to isBigBanner]
    }

    /**
     * Scans every stored value, whatever its key.
     */
    fun containsBanner(banner: BaseAd): Boolean {
        return bannersByPosition.values.contains(banner)
    }

    fun clear() {
        bannersByPosition.clear()
    }
}
