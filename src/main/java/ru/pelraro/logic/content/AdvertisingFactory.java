/*
 * Creates AdvertisingUrl entities from strings and picks out the statistic URLs of one action
 * type.
 */
package ru.pelraro.logic.content;

import androidx.core.util.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingUrl;

public class AdvertisingFactory {

    public Collection<AdvertisingUrl> createUrls(String... urls) {
        List<AdvertisingUrl> result = new ArrayList<>();
        // Keeps the input order; with no arguments the result is an empty list.
        for (String url : urls) {
            result.add(createUrl(url));
        }
        return result;
    }

    public AdvertisingUrl createUrl(String url) {
        AdvertisingUrl advertisingUrl = new AdvertisingUrl();
        advertisingUrl.setUrl(url);
        return advertisingUrl;
    }

    private List<String> collectUrls(final Collection<AdsStatistic> target, final Predicate<AdsStatistic> predicate){
        List<String> result = new ArrayList<>();
        for (AdsStatistic item : target) {
            if (predicate.test(item)){
                result.add(item.getStatisticUrl());
            }
        }
        return result;
    }

    public List<String> collectUrlsByAction(final Collection<AdsStatistic> statistics, final AdsStatistic.ActionType actionType) {
        return collectUrls(statistics, new Predicate<AdsStatistic>() {
            @Override
            public boolean test(AdsStatistic value) {
                // Calls equals on each statistic's own action type, so a statistic with a null
                // type throws NullPointerException. For statistics with types A, B and A and
                // action A, the two A URLs come back in their original order.
                return value.getActionType().equals(actionType);
            }
        });
    }
}
