package ru.pelraro.logic.cmd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.logic.shrink.TransferImpl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Shrinks the database after a logout: the transfer keeps only the recent rows of the transfer
 * tables, then the freed space is given back to the file system.
 */
public class LogoutShrinkCommand extends Command<TransferImpl, Void> {

    private final SqliteHelper sqliteHelper;

    public LogoutShrinkCommand(Context context, SqliteHelper sqliteHelper, TransferImpl transfer) {
        super(transfer);
        this.sqliteHelper = sqliteHelper;
    }

    @Override
    protected Void onExecute(ExecutorSelector selector) {
        SQLiteDatabase database = sqliteHelper.getWritableDatabase();
        getParams().execute(database);
        database.execSQL("VACUUM");
        return null;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
