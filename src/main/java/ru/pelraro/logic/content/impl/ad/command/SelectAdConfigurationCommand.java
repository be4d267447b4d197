/*
 * Builds the stored ads configuration as a command with no params, run on the executor the
 * selector gives for "DATABASE". onExecute asks one OrmLite helper for two DAOs, reads the newest
 * parameters row and then every banners row, and wraps them in a Result. A failed read is logged
 * and yields the same empty Result as an empty table, so a caller can only check whether
 * getConfiguration is null.
 */
package ru.pelraro.logic.content.impl.ad.command;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Reads the stored ads configuration: the most recently refreshed parameters and the banners
 * content of every location. There is no configuration while no parameters are stored.
 */
@LogConfig(logLevel = Level.D, logTag = "SelectAdConfigurationCommand")
public class SelectAdConfigurationCommand extends Command<Void, SelectAdConfigurationCommand.Result> {

    private static final Log LOG = Log.getLog(SelectAdConfigurationCommand.class);

    private final Context context;

    public SelectAdConfigurationCommand(Context context) {
        // The command takes no input, so its Void params are null.
        super(null);
        // The application context is kept instead of the caller's, so a command that runs later
        // holds no activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Result onExecute(ExecutorSelector selector) {
        try {
            OrmLiteSqliteOpenHelper helper = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content");
            Dao<AdvertisingParameters, Integer> parametersDao = helper.getDao(AdvertisingParameters.class);
            // Sorted by last_refresh descending and cut to one row: with rows refreshed at 100 and
            // 200, only the row at 200 is read.
            List<AdvertisingParameters> parameters = parametersDao.queryBuilder().orderBy("last_refresh", false).limit(1L).query();
            // With no parameters the banners table is not read at all, and the result carries no
            // configuration.
            if (parameters.isEmpty()) {
                return new Result(null);
            }
            Dao<BannersContent, Integer> contentDao = helper.getDao(BannersContent.class);
            // Every banners row is read without filtering and paired with the single parameters
            // row.
            return new Result(new AdsConfiguration(parameters.get(0), contentDao.queryForAll()));
        } catch (SQLException e) {
            // The SQLException is not rethrown: it is logged and reported as no configuration,
            // just like an empty table.
            LOG.e("Unable to read the ads configuration", e);
            return new Result(null);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }

    /**
     * The stored configuration, if there is one.
     */
    public static class Result {

        /**
         * Null both when nothing is stored and when reading failed.
         */
        @Nullable
        private final AdsConfiguration configuration;

        Result(@Nullable AdsConfiguration configuration) {
            this.configuration = configuration;
        }

        @Nullable
        public AdsConfiguration getConfiguration() {
            return configuration;
        }
    }
}
