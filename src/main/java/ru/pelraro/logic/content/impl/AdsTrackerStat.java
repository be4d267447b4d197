/*
 * Sends ad statistics for a fixed collection of AdsStatistic records given at construction. open,
 * trackClick, show and close each collect that collection's URLs for one action type and send them
 * through the data manager with the tracker's callback. They call sendAdsStatistic directly and do
 * not queue a command on the tracker executor. reset, withCount, track, withIds and withTimeout
 * change nothing and only return this. Unlike AdsTrackerImpl, open and trackClick send only their
 * own action type, not a show first.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;

import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.logic.content.AdvertisingFactory;
import ru.pelraro.logic.content.TrackModel;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class AdsTrackerStat extends AdsManagerImpl.AbstractAdsTrackerImpl<AdsTrackerStat> {
    /**
     * Kept as the reference passed in. Every send reads from this collection.
     */
    private final Collection<AdsStatistic> statistics;
    private final AdvertisingFactory advertisingFactory;

    public AdsTrackerStat(Context context, CommonDataManager dataManager, ExecutorService trackerExecutor, ExecutorSelector executorSelector, Collection<AdsStatistic> statistics) {
        super(context, dataManager, trackerExecutor, executorSelector);
        this.statistics = statistics;
        this.advertisingFactory = new AdvertisingFactory();
    }

    @Override
    public AdsTrackerStat reset() {
        return this;
    }

    @Override
    public AdsTrackerStat withCount(int count) {
        return this;
    }

    @Override
    public AdsTrackerStat open() {
        return sendStatistics(AdsStatistic.ActionType.CLICK);
    }

    @Override
    public AdsTrackerStat trackClick() {
        return sendStatistics(AdsStatistic.ActionType.ONDEEPLINKCLICK);
    }

    @Override
    public AdsTrackerStat show() {
        return sendStatistics(AdsStatistic.ActionType.SHOWNONSCROLL);
    }

    @Override
    public AdsTrackerStat track(TrackModel... trackModel) {
        return this;
    }

    @Override
    public AdsTrackerStat withIds(Long... trackerIds) {
        return this;
    }

    @Override
    public AdsTrackerStat withTimeout(long bannerId) {
        return this;
    }

    @Override
    public AdsTrackerStat close() {
        return sendStatistics(AdsStatistic.ActionType.CLOSEDBYUSER);
    }

    private AdsTrackerStat sendStatistics(AdsStatistic.ActionType actionType) {
        // Only URLs in the statistics that belong to the given action type are collected. With
        // none, an empty array is passed on, and the data manager is still called.
        List<String> collectedUrls = advertisingFactory.collectUrlsByAction(statistics, actionType);
        Collection<AdvertisingUrl> urls = advertisingFactory.createUrls(collectedUrls.toArray(new String[collectedUrls.size()]));

        // getCallback returns a StubCallback when no listener was set, so the data manager always
        // gets a non-null callback.
        getDataManager().sendAdsStatistic(actionType, urls, getCallback());
        return this;
    }
}
