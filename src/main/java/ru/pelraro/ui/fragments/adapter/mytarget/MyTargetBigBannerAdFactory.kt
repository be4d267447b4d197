/*
 * Factory that wraps the given cache in a MyTargetBigBannerAd, for callers that take a
 * MyTargetAdFactory.
 */
package ru.pelraro.ui.fragments.adapter.mytarget

import ru.pelraro.logic.content.mtbanners.InteractedMyTargetAd
import ru.pelraro.logic.content.mtbanners.MyTargetBigBannerAd

class MyTargetBigBannerAdFactory : MyTargetAdFactory {

    override fun createAd(cache: MyTargetBannerCache): InteractedMyTargetAd {
        return MyTargetBigBannerAd(cache)
    }
}
