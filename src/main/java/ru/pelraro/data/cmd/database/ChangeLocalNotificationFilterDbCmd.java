/*
 * Deletes any filter rows for the account and address, then creates a new row only when the sender
 * is to be muted. After each run at most one row per pair remains, because deleting first makes
 * muting twice harmless.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.LocalNotificationFilter;

/**
 * Mutes (invisible) or unmutes the notifications of a sender for an account.
 */
public class ChangeLocalNotificationFilterDbCmd
        extends DatabaseCommandBase<ChangeLocalNotificationFilterDbCmd.Params, LocalNotificationFilter, Integer> {

    public ChangeLocalNotificationFilterDbCmd(Context context, Params params) {
        super(context, LocalNotificationFilter.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> request(Dao<LocalNotificationFilter, Integer> dao)
            throws SQLException {
        Params params = getParams();
        DeleteBuilder<LocalNotificationFilter, Integer> delete = dao.deleteBuilder();
        delete.where().eq("account", params.getAccount()).and().eq("address", params.getAddress());
        int changed = delete.delete();
        if (params.isInvisible()) {
            // When muting, the count is the create result and not the delete count. Muting an
            // already muted sender removes one row and adds one, giving 1, while unmuting a sender
            // with no filter gives 0.
            changed = dao.create(new LocalNotificationFilter(params.getAccount(), params.getAddress()));
        }
        return new AsyncDbHandler.CommonResponse<>(changed);
    }

    public static class Params {
        private final String account;
        private final String address;
        private final boolean invisible;

        public Params(String account, String address, boolean invisible) {
            this.account = account;
            this.address = address;
            this.invisible = invisible;
        }

        public String getAccount() {
            return account;
        }

        public String getAddress() {
            return address;
        }

        public boolean isInvisible() {
            return invisible;
        }
    }
}
