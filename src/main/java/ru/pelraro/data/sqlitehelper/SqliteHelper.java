/*
 * Opens mailbox.db through ORMLite and owns its schema. Every entity class in TABLES gets a table
 * when the database is created. A version bump drops them all and creates them again, so no rows
 * survive an upgrade. getTransferTables exposes a second, shorter list of table names to other
 * code.
 */
package ru.pelraro.data.sqlitehelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.AddressBookEntry;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.UserProfileDataEntity;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailEntityReference;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.karma.DeleteActionEntity;
import ru.pelraro.logic.karma.KarmaWhitelist;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The mail database: one table per entity. A schema change drops and recreates the tables, the
 * data being a cache of the server's.
 */
@LogConfig(logTag = "SqliteHelper", logLevel = Level.D)
public class SqliteHelper extends OrmLiteSqliteOpenHelper {

    private static final Log LOG = Log.getLog(SqliteHelper.class);

    static final String DATABASE_NAME = "mailbox.db";
    /**
     * Raising this number makes the platform call onUpgrade on the next open of an existing
     * database file, which wipes every table listed below.
     */
    static final int DATABASE_VERSION = 1;

    /**
     * An entity missing from this array never gets a table and is not dropped on upgrade. The
     * array order is both the creation order and the drop order.
     */
    static final Class<?>[] TABLES = {
            MailboxProfile.class,
            MailBoxFolder.class,
            MailMessage.class,
            MailThread.class,
            MailThreadRepresentation.class,
            MetaThread.class,
            MailMessageContent.class,
            Attach.class,
            AttachLink.class,
            AttachCloud.class,
            AttachCloudStock.class,
            AttachMoney.class,
            Filter.class,
            FilterCondition.class,
            PongUrl.class,
            RecentMailboxSearch.class,
            Alias.class,
            SendMessagePersistParamsImpl.class,
            AdLocation.class,
            AdsStatistic.class,
            AdvertisingUrl.class,
            AdsProvider.class,
            AdvertisingSettingsImpl.class,
            AdvertisingParameters.class,
            AdvertisingBanner.class,
            BannersContent.class,
            LocalNotificationFilter.class,
            OrderItemImpl.class,
            DeleteActionEntity.class,
            KarmaWhitelist.class,
            PushFilterEntity.class,
            PushGroupFilterEntity.class,
            AddressBookEntry.class,
            MailEntityReference.class,
            UserProfileDataEntity.class,
    };

    /**
     * The dated tables whose old rows a logout shrink drops (TransferImpl keeps the recent ones).
     */
    private static final List<String> TRANSFER_TABLES = Arrays.asList(
            MailMessage.TABLE_NAME,
            MailThreadRepresentation.TABLE_NAME);

    public SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns the same fixed-size list on every call; Arrays.asList allows set but throws on add
     * or remove.
     */
    public static Collection<String> getTransferTables() {
        return TRANSFER_TABLES;
    }

    /**
     * Called when the database is first created, and again from onUpgrade. createTableIfNotExists
     * skips tables that already exist, so a run over a partly built schema adds only the missing
     * ones. Any failure is rethrown unchecked, so opening the database fails instead of going on
     * with a half-made schema.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            LOG.e("Unable to create tables", e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops every listed table, passing ignoreErrors true so a table that does not exist is
     * skipped, then rebuilds through onCreate. For example, going from version 1 to 2 loses all
     * stored mail, folders and pending letters alike.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            LOG.e("Unable to drop tables", e);
            throw new IllegalStateException(e);
        }
        // Reached only if no drop threw; a failed drop raises IllegalStateException before this
        // line.
        onCreate(database, connectionSource);
    }
}
