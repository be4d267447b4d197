/*
 * Creates an ad backed by the given banner cache; each implementation picks the concrete ad type.
 */
package ru.pelraro.ui.fragments.adapter.mytarget

import ru.pelraro.logic.content.mtbanners.InteractedMyTargetAd

interface MyTargetAdFactory {

    fun createAd(cache: MyTargetBannerCache): InteractedMyTargetAd
}
