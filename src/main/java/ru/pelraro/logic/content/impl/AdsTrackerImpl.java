/*
 * Records banner statistics for one ad location by queuing SelectAndInsertAdsStatCmd commands on
 * the shared tracker executor. Ids come from track(), which takes them from TrackModels, and from
 * withIds, which adds them directly. Each BannersAction rule is built from the same trackedIds
 * list. open and trackClick queue a show rule before their own. close also reports every distinct
 * tracked banner straight to the data manager.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.cmd.SelectAndInsertAdsStatCmd;
import ru.pelraro.logic.content.BaseSelectStatisticRule;
import ru.pelraro.logic.content.TrackModel;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class AdsTrackerImpl extends AdsManagerImpl.AbstractAdsTrackerImpl<AdsTrackerImpl> {
    /**
     * Defaults to 0 and is set only by withTimeout. reset sends it in an ExternalProviderError
     * rule.
     */
    private long bannerId = 0;
    private final List<TrackModel> trackModels = new ArrayList<>();
    /**
     * Counts how many trackModels have already had their id copied into trackedIds, so each model
     * is copied once. Example: tracking 2 models and then 3 more copies ids from subList(2, 5) on
     * the second call, and the count becomes 5.
     */
    private int collectedModelCount = 0;
    /**
     * Package-private so AdsCardTrackerImpl can build its CardsAction rules from the same ids.
     */
    final List<Long> trackedIds = new ArrayList<>();
    private final AdLocation.Type locationType;

    public AdsTrackerImpl(Context context, CommonDataManager dataManager, AdLocation.Type locationType, ExecutorService trackerExecutor, ExecutorSelector executorSelector) {
        super(context, dataManager, trackerExecutor, executorSelector);
        this.locationType = locationType;
    }

    private void collectTrackedIds() {
        for (TrackModel trackModel : trackModels.subList(collectedModelCount, trackModels.size())) {
            trackedIds.add(trackModel.getId());
        }
        collectedModelCount = trackModels.size();
    }

    @Override
    public AdsTrackerImpl reset() {
        submitSelectRule(new BaseSelectStatisticRule.ExternalProviderError(bannerId));
        return this;
    }

    @Override
    public AdsTrackerImpl withCount(int count) {
        submitSelectRule(new BaseSelectStatisticRule.InjectFail(count));
        return this;
    }

    protected void submitSelectRule(BaseSelectStatisticRule selectRule) {
        // The statistic type is taken from the rule itself, so the rule class alone decides what
        // kind of statistic is inserted.
        submitCommand(new SelectAndInsertAdsStatCmd(getContext(), locationType, selectRule, selectRule.getStatisticType()));
    }

    @Override
    public AdsTrackerImpl open() {
        show();
        submitSelectRule(new BaseSelectStatisticRule.BannersAction(trackedIds, AdsStatistic.ActionType.CLICK));
        return this;
    }

    @Override
    public AdsTrackerImpl trackClick() {
        show();
        submitSelectRule(new BaseSelectStatisticRule.BannersAction(trackedIds, AdsStatistic.ActionType.ONDEEPLINKCLICK));
        return this;
    }

    @Override
    public AdsTrackerImpl show() {
        submitSelectRule(new BaseSelectStatisticRule.BannersAction(trackedIds, AdsStatistic.ActionType.SHOWNONSCROLL));
        return this;
    }

    @Override
    public AdsTrackerImpl track(TrackModel... trackModel) {
        trackModels.addAll(Arrays.asList(trackModel));
        collectTrackedIds();
        return this;
    }

    @Override
    public AdsTrackerImpl withIds(Long... trackerIds) {
        // These ids go straight into trackedIds without a TrackModel, so they have no banner and
        // are not reported in close(). Duplicates are not filtered.
        trackedIds.addAll(Arrays.asList(trackerIds));
        return this;
    }

    @Override
    public AdsTrackerImpl withTimeout(long bannerId) {
        this.bannerId = bannerId;
        return this;
    }

    @Override
    public AdsTrackerImpl close() {
        // The banner set holds each distinct banner once. Each is stamped and reported on the
        // calling thread before the CLOSEDBYUSER rule is queued.
        for (AdvertisingBanner banner : collectBanners()) {
            banner.setCloseTimestamp(System.currentTimeMillis());
            getDataManager().reportBannerClick(banner, getCallback());
        }
        submitSelectRule(new BaseSelectStatisticRule.BannersAction(trackedIds, AdsStatistic.ActionType.CLOSEDBYUSER));
        return this;
    }

    Set<AdvertisingBanner> collectBanners() {
        // The HashSet drops banners that are equal by AdvertisingBanner's equals and hashCode, so
        // a banner shared by several models is reported once.
        Set<AdvertisingBanner> result = new HashSet<>();
        for (TrackModel trackModel : trackModels) {
            result.add(trackModel.getBanner());
        }
        return result;
    }
}
