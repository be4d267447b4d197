package ru.pelraro.logic.mytarget;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.MyTargetSection;

/**
 * The appwall ads of the ad network, as sections of the apps screen.
 */
public interface MyTargetAdsManager {

    interface LoadAdsListener {
        void onCompleted(List<MyTargetSection> sections);
    }
}
