package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.AdsStatistic;

/**
 * Which stored statistic urls of ads an ads tracker records: those of an action type for the
 * tracked ad providers. Rules without an action type record nothing, as the statistic table keeps
 * urls only for the actions of AdsStatistic.ActionType.
 */
public abstract class BaseSelectStatisticRule {

    @Nullable
    private final AdsStatistic.ActionType statisticType;
    private final List<Long> providerIds;

    BaseSelectStatisticRule(@Nullable AdsStatistic.ActionType statisticType, List<Long> providerIds) {
        this.statisticType = statisticType;
        // a copy: the tracker keeps adding ids to its own list
        this.providerIds = new ArrayList<>(providerIds);
    }

    @Nullable
    public AdsStatistic.ActionType getStatisticType() {
        return statisticType;
    }

    /**
     * The ids of the tracked ad providers whose contents' statistic urls are selected.
     */
    public List<Long> getProviderIds() {
        return providerIds;
    }

    /**
     * An action on the tracked banners.
     */
    public static class BannersAction extends BaseSelectStatisticRule {

        public BannersAction(List<Long> trackedIds, AdsStatistic.ActionType actionType) {
            super(actionType, trackedIds);
        }
    }

    /**
     * An action on the tracked cards of a card banner.
     */
    public static class CardsAction extends BaseSelectStatisticRule {

        public CardsAction(List<Long> trackedIds, AdsStatistic.ActionType actionType) {
            super(actionType, trackedIds);
        }
    }

    /**
     * An outside ad provider failed to give the banner an ad.
     */
    public static class ExternalProviderError extends BaseSelectStatisticRule {

        public ExternalProviderError(long bannerId) {
            super(null, Collections.singletonList(bannerId));
        }
    }

    /**
     * Ads could not be put into the list.
     */
    public static class InjectFail extends BaseSelectStatisticRule {

        public InjectFail(int count) {
            super(null, Collections.<Long>emptyList());
        }
    }
}
