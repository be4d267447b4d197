/*
 * Tracks the same ad events as AdsTrackerImpl but records them with CardsAction rules instead of
 * BannersAction, built from the inherited trackedIds. Each rule is queued as a command on the
 * shared tracker executor through submitSelectRule.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.BaseSelectStatisticRule;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class AdsCardTrackerImpl extends AdsTrackerImpl {

    public AdsCardTrackerImpl(Context context, CommonDataManager dataManager, AdLocation.Type locationType, ExecutorService trackerExecutor, ExecutorSelector executorSelector) {
        super(context, dataManager, locationType, trackerExecutor, executorSelector);
    }

    @Override
    public AdsTrackerImpl open() {
        // Queues a show rule before the click rule, so one open() produces two commands that run
        // in that order, SHOWNONSCROLL then CLICK.
        show();
        submitSelectRule(new BaseSelectStatisticRule.CardsAction(trackedIds, AdsStatistic.ActionType.CLICK));
        return this;
    }

    @Override
    public AdsTrackerImpl trackClick() {
        // As in open(), a show rule is queued first, then the ONDEEPLINKCLICK rule.
        show();
        submitSelectRule(new BaseSelectStatisticRule.CardsAction(trackedIds, AdsStatistic.ActionType.ONDEEPLINKCLICK));
        return this;
    }

    @Override
    public AdsTrackerImpl show() {
        submitSelectRule(new BaseSelectStatisticRule.CardsAction(trackedIds, AdsStatistic.ActionType.SHOWNONSCROLL));
        return this;
    }

    @Override
    public AdsTrackerImpl close() {
        // Each distinct banner from the tracked models gets the current time as its close
        // timestamp. It is reported directly through the data manager, outside the tracker
        // executor, before the close rule is queued.
        for (AdvertisingBanner banner : collectBanners()) {
            banner.setCloseTimestamp(System.currentTimeMillis());
            getDataManager().reportBannerClick(banner, getCallback());
        }
        submitSelectRule(new BaseSelectStatisticRule.CardsAction(trackedIds, AdsStatistic.ActionType.CLOSEDBYUSER));
        return this;
    }
}
