/*
 * Turns a tracker rule into rows of statistic urls waiting to be called. Nested subqueries lead
 * from the tracked provider ids to their banners, from the banners to their contents, and from the
 * contents to those at locations of the given type. The statistics of those contents with the
 * wanted action type are then read inside one transaction. If no content matches, the contents
 * query falls back to every content at that location type. Each statistic url found becomes a new
 * stored row, and the count of rows created is the result.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.logic.content.BaseSelectStatisticRule;

/**
 * Queues the statistic urls a tracker rule selects: the stored urls of the rule's action type of
 * the contents, at the tracker's location type, that hold the tracked providers (or, once a newer ads
 * answer has replaced those, the location type's content now stored). SyncAdvertisingCmd calls them later.
 */
public class SelectAndInsertAdsStatCmd extends DatabaseCommandBase<BaseSelectStatisticRule, AdvertisingUrl, Integer> {

    private final AdLocation.Type locationType;
    private final AdsStatistic.ActionType actionType;

    public SelectAndInsertAdsStatCmd(Context context, AdLocation.Type locationType, BaseSelectStatisticRule rule,
                                     AdsStatistic.ActionType actionType) {
        super(context, AdvertisingUrl.class, rule);
        this.locationType = locationType;
        this.actionType = actionType;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> request(Dao<AdvertisingUrl, Integer> dao) throws SQLException {
        List<Long> providerIds = getParams().getProviderIds();
        // With no action type or no providers, nothing can match, so nothing is queued and the
        // count is 0.
        if (actionType == null || providerIds.isEmpty()) {
            return new AsyncDbHandler.CommonResponse<>(0);
        }
        // Subquery: the banner ids of the tracked providers.
        QueryBuilder<AdsProvider, Integer> banners = this.<AdsProvider, Integer>getDao(AdsProvider.class).queryBuilder();
        banners.selectColumns("banner").where().in("_id", providerIds);
        // Subquery: the ids of the locations of the given type.
        QueryBuilder<AdLocation, Integer> locations = this.<AdLocation, Integer>getDao(AdLocation.class).queryBuilder();
        locations.selectColumns("_id").where().eq("type", locationType);
        QueryBuilder<BannersContent, Integer> contents = this.<BannersContent, Integer>getDao(BannersContent.class).queryBuilder();
        QueryBuilder<AdvertisingBanner, Integer> bannerContents = this.<AdvertisingBanner, Integer>getDao(AdvertisingBanner.class).queryBuilder();
        // Subquery: the content ids of those banners.
        bannerContents.selectColumns("content").where().in("_id", banners);
        // Contents that hold the tracked banners and sit at a location of the given type.
        contents.selectColumns(BannersContent._ID).where().in(BannersContent._ID, bannerContents).and().in("location", locations);
        // One transaction: an ads answer stored between the two queries would leave neither content's statistics.
        List<AdsStatistic> statistics = TransactionManager.callInTransaction(dao.getConnectionSource(), () -> {
            // When those contents are no longer stored, the where clause is rebuilt with the
            // location filter alone, so every content at that location type is taken.
            if (contents.query().isEmpty()) {
                contents.where().in("location", locations);
            }
            // The statistics of the chosen contents with the wanted action type, read in the same
            // transaction as the emptiness check.
            return this.<AdsStatistic, Integer>getDao(AdsStatistic.class).queryBuilder()
                    .where().in("content", contents).and().eq("action_type", actionType).query();
        });
        List<AdvertisingUrl> urls = new ArrayList<>();
        // Each statistic becomes a fresh url row with the rule's action type. A statistic read
        // twice here is queued twice.
        for (AdsStatistic statistic : statistics) {
            AdvertisingUrl url = new AdvertisingUrl();
            url.setUrl(statistic.getStatisticUrl());
            url.setActionType(actionType);
            urls.add(url);
        }
        // create is skipped for an empty list. Otherwise it returns the number of rows inserted.
        return new AsyncDbHandler.CommonResponse<>(urls.isEmpty() ? 0 : dao.create(urls));
    }
}
