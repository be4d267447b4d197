package ru.pelraro.logic.shrink;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

import ru.pelraro.utils.TimeProvider;

/**
 * Keeps only the recent part of the cache: rows of the given tables dated before the kept period
 * are deleted. With no period configured (0) every row is kept.
 */
public class TransferImpl {

    private static final String DATE_COLUMN = "date";

    private final Collection<String> tables;
    private final TransferParams params;
    private final Context context;

    public TransferImpl(Collection<String> tables, TransferParams params, Context context) {
        this.tables = tables;
        this.params = params;
        this.context = context;
    }

    public void execute(SQLiteDatabase database) {
        if (params.keepMillis == 0) {
            return;
        }
        String cutoff = String.valueOf(params.timeProvider.getCurrentTimeMillis() - params.keepMillis);
        for (String table : tables) {
            database.delete(table, DATE_COLUMN + " < ?", new String[]{cutoff});
        }
    }

    /**
     * The clock and how long (ms) back the data is kept.
     */
    public static class TransferParams {
        private final TimeProvider timeProvider;
        private final long keepMillis;

        public TransferParams(TimeProvider timeProvider, long keepMillis) {
            this.timeProvider = timeProvider;
            this.keepMillis = keepMillis;
        }
    }
}
