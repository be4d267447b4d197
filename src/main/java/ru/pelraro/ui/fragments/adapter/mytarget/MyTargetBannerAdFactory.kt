/*
 * Factory that wraps the given cache in a plain MyTargetBannerAd, for callers that take a
 * MyTargetAdFactory.
 */
package ru.pelraro.ui.fragments.adapter.mytarget

import ru.pelraro.logic.content.mtbanners.InteractedMyTargetAd
import ru.pelraro.logic.content.mtbanners.MyTargetBannerAd

class MyTargetBannerAdFactory : MyTargetAdFactory {

    override fun createAd(cache: MyTargetBannerCache): InteractedMyTargetAd {
        return MyTargetBannerAd(cache)
    }
}
