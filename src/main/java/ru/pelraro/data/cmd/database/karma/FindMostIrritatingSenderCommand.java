package ru.pelraro.data.cmd.database.karma;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.Collections;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.karma.DeleteActionEntity;
import ru.pelraro.logic.karma.KarmaManager;
import ru.pelraro.logic.karma.KarmaWhitelist;

/**
 * Finds the sender whose letters the user of an account deleted most since a time, when that is
 * at least the given number of letters and the sender is not whitelisted. The response value is
 * the KarmaState of that sender (with the last deleted letter), null when there is none.
 */
public class FindMostIrritatingSenderCommand
        extends DatabaseCommandBase<FindMostIrritatingSenderCommand.Params, DeleteActionEntity, String> {

    private static final String MOST_DELETED_SENDER = "SELECT sender, COUNT(*) AS deleted FROM "
            + DeleteActionEntity.TABLE_NAME + " WHERE account = ? AND timestamp >= ? AND sender NOT IN"
            + " (SELECT sender FROM " + KarmaWhitelist.TABLE_NAME + " WHERE account = ?)"
            + " GROUP BY sender HAVING deleted >= CAST(? AS INTEGER) ORDER BY deleted DESC LIMIT 1";

    private static final String LAST_DELETED_MAIL = "SELECT mail_id FROM " + DeleteActionEntity.TABLE_NAME
            + " WHERE account = ? AND sender = ? ORDER BY timestamp DESC LIMIT 1";

    public FindMostIrritatingSenderCommand(Context context, Params params) {
        super(context, DeleteActionEntity.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<DeleteActionEntity, String> request(Dao<DeleteActionEntity, String> dao)
            throws SQLException {
        Params params = getParams();
        String sender = firstColumn(dao.queryRaw(MOST_DELETED_SENDER, params.account,
                String.valueOf(params.timestamp), params.account, String.valueOf(params.count)));
        KarmaManager.KarmaState state = null;
        if (sender != null) {
            String mailId = firstColumn(dao.queryRaw(LAST_DELETED_MAIL, params.account, sender));
            state = new KarmaManager.KarmaState(sender, mailId);
        }
        return new AsyncDbHandler.CommonResponse<>(Collections.<DeleteActionEntity>emptyList(), sender != null ? 1 : 0, state);
    }

    private static String firstColumn(GenericRawResults<String[]> results) throws SQLException {
        try {
            String[] row = results.getFirstResult();
            return row != null ? row[0] : null;
        } finally {
            try {
                results.close();
            } catch (Exception ignored) {
                // nothing was left open to report
            }
        }
    }

    /**
     * The account, the time (ms) from which deletions count, and the fewest deletions that make a
     * sender irritating.
     */
    public static class Params {
        private final String account;
        private final long timestamp;
        private final int count;

        public Params(String account, long timestamp, int count) {
            this.account = account;
            this.timestamp = timestamp;
            this.count = count;
        }
    }
}
