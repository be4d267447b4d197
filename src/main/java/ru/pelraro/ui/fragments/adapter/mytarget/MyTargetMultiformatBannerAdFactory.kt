/*
 * Factory that wraps the given cache in a MyTargetMultiformatBannerAd, for callers that take a
 * MyTargetAdFactory.
 */
package ru.pelraro.ui.fragments.adapter.mytarget

import ru.pelraro.logic.content.mtbanners.InteractedMyTargetAd
import ru.pelraro.logic.content.mtbanners.MyTargetMultiformatBannerAd

class MyTargetMultiformatBannerAdFactory : MyTargetAdFactory {

    override fun createAd(cache: MyTargetBannerCache): InteractedMyTargetAd {
        return MyTargetMultiformatBannerAd(cache)
    }
}
