package ru.pelraro.logic.content.mtbanners;

import ru.pelraro.ui.fragments.adapter.mytarget.MyTargetBannerCache;

/**
 * The myTarget banner of a mail list that may come in any of the network's formats.
 */
public class MyTargetMultiformatBannerAd extends MyTargetBannerAd {

    public MyTargetMultiformatBannerAd(MyTargetBannerCache cache) {
        super(cache);
    }
}
