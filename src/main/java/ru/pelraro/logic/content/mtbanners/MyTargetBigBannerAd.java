package ru.pelraro.logic.content.mtbanners;

import ru.pelraro.ui.fragments.adapter.mytarget.MyTargetBannerCache;

/**
 * The big (full width) myTarget banner of a mail list.
 */
public class MyTargetBigBannerAd extends MyTargetBannerAd {

    public MyTargetBigBannerAd(MyTargetBannerCache cache) {
        super(cache);
    }
}
