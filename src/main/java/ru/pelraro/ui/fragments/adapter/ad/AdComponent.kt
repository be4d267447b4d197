package ru.pelraro.ui.fragments.adapter.ad

import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component
import ru.pelraro.ui.fragments.adapter.mytarget.MyTargetBannerCache

/**
 * The app-wide parts of the ads in the lists: the cache of loaded myTarget banners and the sender
 * of the banners' analytics.
 */
class AdComponent(
    val myTargetBannerCache: AppProvider<MyTargetBannerCache>,
    val adAnalyticSender: AppProvider<AdAnalyticSender>,
) : Component
