/*
 * Splits the senders string on commas, trims each part and drops blank ones. It then loads the
 * account's filters whose address is one of the remaining senders. When no senders are left, the
 * database is not queried and the response is an empty list.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.LocalNotificationFilter;

/**
 * Loads the notification filters of an account for the given senders (comma separated); the
 * count says how many of the senders are muted.
 */
public class LoadLocalNotificationFiltersDbCmd
        extends DatabaseCommandBase<LoadLocalNotificationFiltersDbCmd.Params, LocalNotificationFilter, Integer> {

    public LoadLocalNotificationFiltersDbCmd(Context context, Params params) {
        super(context, LocalNotificationFilter.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> request(Dao<LocalNotificationFilter, Integer> dao)
            throws SQLException {
        List<String> senders = new ArrayList<>();
        for (String sender : getParams().getSenders().split(",")) {
            if (!sender.trim().isEmpty()) {
                senders.add(sender.trim());
            }
        }
        if (senders.isEmpty()) {
            return new AsyncDbHandler.CommonResponse<>(new ArrayList<LocalNotificationFilter>());
        }
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder()
                .where().eq("account", getParams().getAccount())
                .and().in("address", senders)
                .query());
    }

    public static class Params {
        private final String account;
        private final String senders;

        public Params(String account, String senders) {
            this.account = account;
            // A null senders string becomes empty, so split in request never meets null.
            this.senders = senders != null ? senders : "";
        }

        public String getAccount() {
            return account;
        }

        public String getSenders() {
            return senders;
        }
    }
}
