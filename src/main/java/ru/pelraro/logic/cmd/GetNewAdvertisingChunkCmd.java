package ru.pelraro.logic.cmd;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the server for new ads of one location (method ads, with the location type and the kind
 * of content). The answer holds the ads parameters and the banners content in their stored form;
 * the OK status carries them as an AdsConfiguration. After the answer the command stores it in the
 * content database, where SelectAdConfigurationCommand and SelectBannersContent read it: the
 * parameters, and the content of each location in place of the one stored before. A store that
 * fails gives ADS_POST_EXECUTE_ERROR.
 */
@LogConfig(logLevel = Level.D, logTag = "GetNewAdvertisingChunkCmd")
public class GetNewAdvertisingChunkCmd extends NetworkCommand<AdvertisingContentInfo, AdsConfiguration> {

    private static final Log LOG = Log.getLog(GetNewAdvertisingChunkCmd.class);

    public GetNewAdvertisingChunkCmd(Context context, AdvertisingContentInfo info) {
        super(context, info);
    }

    @Override
    protected String getMethod() {
        return "ads";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        JSONObject body = super.buildRequestBody();
        body.put("location", getParams().getLocation().getType().name());
        body.put("type", getParams().getType().name());
        return body;
    }

    @Override
    protected AdsConfiguration onResponseOk(JSONObject body) throws JSONException {
        Gson gson = new Gson();
        try {
            AdvertisingParameters parameters = gson.fromJson(body.getJSONObject("parameters").toString(), AdvertisingParameters.class);
            JSONArray content = body.optJSONArray("content");
            List<BannersContent> banners = content == null ? new ArrayList<BannersContent>()
                    : gson.<List<BannersContent>>fromJson(content.toString(), new TypeToken<List<BannersContent>>() { }.getType());
            // The stored form holds no links back: each banner is joined to its content here.
            for (BannersContent item : banners) {
                for (AdvertisingBanner banner : item.getBanners()) {
                    banner.setBannersContent(item);
                }
            }
            return new AdsConfiguration(parameters, banners);
        } catch (JsonParseException e) {
            throw new JSONException("Bad ads answer: " + e.getMessage());
        }
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        CommandStatus<?> status = super.onExecute(selector);
        if (statusOK(status)) {
            try {
                store((AdsConfiguration) status.getData());
            } catch (SQLException e) {
                LOG.e("Unable to store the ads answer", e);
                return new MailCommandStatus.ADS_POST_EXECUTE_ERROR();
            }
        }
        return status;
    }

    private void store(final AdsConfiguration configuration) throws SQLException {
        final OrmLiteSqliteOpenHelper helper = OrmContentProvider.getDataBaseHelper(getContext(), "com.my.mailbox.content");
        TransactionManager.callInTransaction(helper.getConnectionSource(), () -> {
            Dao<AdvertisingParameters, Integer> parameters = helper.getDao(AdvertisingParameters.class);
            parameters.deleteBuilder().delete();
            parameters.create(configuration.getParameters());
            Dao<BannersContent, Integer> contents = helper.getDao(BannersContent.class);
            Dao<AdvertisingBanner, Integer> banners = helper.getDao(AdvertisingBanner.class);
            Dao<AdsProvider, Integer> providers = helper.getDao(AdsProvider.class);
            for (AdvertisingContent item : configuration.getContent()) {
                delete(helper, item.getLocation().getType());
            }
            for (AdvertisingContent item : configuration.getContent()) {
                BannersContent content = (BannersContent) item;
                helper.getDao(AdLocation.class).create(content.getLocation());
                helper.getDao(AdvertisingSettingsImpl.class).create(content.getSettings());
                contents.create(content);
                // The banners and providers already point at their parents (onResponseOk); the
                // statistics get theirs as OrmLite's collection of the content adds them.
                Collection<AdsStatistic> statistics = new ArrayList<>(content.getStatistics());
                contents.assignEmptyForeignCollection(content, "statistics");
                content.getStatistics().addAll(statistics);
                for (AdvertisingBanner banner : content.getBanners()) {
                    banners.create(banner);
                    // One by one: a batch create would open a nested transaction, which OrmLite's
                    // Android connection never ends.
                    for (AdsProvider provider : banner.getProviders()) {
                        providers.create(provider);
                    }
                }
            }
            return null;
        });
    }

    /**
     * Deletes the stored content of the locations of the type, with its settings, banners,
     * providers and statistics.
     */
    private static void delete(OrmLiteSqliteOpenHelper helper, AdLocation.Type type) throws SQLException {
        Dao<AdLocation, Integer> locations = helper.getDao(AdLocation.class);
        QueryBuilder<AdLocation, Integer> ofType = locations.queryBuilder().selectColumns("_id");
        ofType.where().eq("type", new SelectArg(type));
        Dao<BannersContent, Integer> contents = helper.getDao(BannersContent.class);
        for (BannersContent content : contents.queryBuilder().where().in("location", ofType).query()) {
            for (AdvertisingBanner banner : content.getBanners()) {
                helper.getDao(AdsProvider.class).delete(banner.getProviders());
            }
            helper.getDao(AdvertisingBanner.class).delete(content.getBanners());
            helper.getDao(AdsStatistic.class).delete(content.getStatistics());
            helper.getDao(AdvertisingSettingsImpl.class).delete(content.getSettings());
            contents.delete(content);
        }
        DeleteBuilder<AdLocation, Integer> rows = locations.deleteBuilder();
        rows.where().eq("type", new SelectArg(type));
        rows.delete();
    }
}
