package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A command that reads or writes the mail database on the "DATABASE" executor through the DAO of
 * its entity class. An SQL error becomes a CommonResponse with that error.
 */
@LogConfig(logTag = "DatabaseCommandBase", logLevel = Level.D)
public abstract class DatabaseCommandBase<P, T, ID> extends Command<P, AsyncDbHandler.CommonResponse<T, ID>> {

    private static final Log LOG = Log.getLog(DatabaseCommandBase.class);

    static final String AUTHORITY = "com.my.mailbox.content";

    private final Context mContext;
    private final Class<T> mEntityClass;

    public DatabaseCommandBase(Context context, Class<T> entityClass, P params) {
        super(params);
        mContext = context.getApplicationContext();
        mEntityClass = entityClass;
    }

    /**
     * True for a database result without error (and for an OK status of other commands).
     */
    public static boolean statusOK(Object result) {
        if (result instanceof AsyncDbHandler.CommonResponse) {
            return !((AsyncDbHandler.CommonResponse<?, ?>) result).hasError();
        }
        return result instanceof ru.pelraro.mailbox.cmd.CommandStatus.OK;
    }

    public Context getContext() {
        return mContext;
    }

    public <E, I> Dao<E, I> getDao(Class<E> entityClass) {
        try {
            return OrmContentProvider.getDataBaseHelper(mContext, AUTHORITY).getDao(entityClass);
        } catch (SQLException e) {
            throw new IllegalStateException("No dao for " + entityClass, e);
        }
    }

    @Override
    protected AsyncDbHandler.CommonResponse<T, ID> onExecute(ExecutorSelector selector) {
        try {
            return request(this.<T, ID>getDao(mEntityClass));
        } catch (SQLException | RuntimeException e) {
            LOG.e("Database request " + this + " failed", e);
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    /**
     * The request itself, on the entity's DAO.
     */
    protected abstract AsyncDbHandler.CommonResponse<T, ID> request(Dao<T, ID> dao) throws SQLException;

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
