/*
 * Wraps the account and sender in a KarmaWhitelist entry passed as params. request counts the rows
 * with that account and sender and inserts the entry only when the count is 0.
 */
package ru.pelraro.data.cmd.database.karma;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.karma.KarmaWhitelist;

/**
 * Keeps a sender of an account off the karma offers: adds it to the whitelist once.
 */
public class WhitelistSenderCommand extends DatabaseCommandBase<KarmaWhitelist, KarmaWhitelist, String> {

    public WhitelistSenderCommand(Context context, String account, String sender) {
        super(context, KarmaWhitelist.class, new KarmaWhitelist(account, sender));
    }

    @Override
    protected AsyncDbHandler.CommonResponse<KarmaWhitelist, String> request(Dao<KarmaWhitelist, String> dao)
            throws SQLException {
        KarmaWhitelist entry = getParams();
        boolean listed = dao.queryBuilder().where().eq("account", entry.getAccount()).and()
                .eq("sender", entry.getSender()).countOf() > 0;
        // The response item is 0 when the pair was already listed, and otherwise the number of
        // rows dao.create inserted, so a repeated call adds no duplicate.
        return new AsyncDbHandler.CommonResponse<>(listed ? 0 : dao.create(entry));
    }
}
