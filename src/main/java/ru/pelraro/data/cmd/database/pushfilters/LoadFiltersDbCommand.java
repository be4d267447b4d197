/*
 * Reads every stored folder push filter and then every group push filter through the DAOs of the
 * database helper for one content authority. Each entity is turned into a PushFilterItem, and the
 * combined list is wrapped in a FilterAccessor. It runs on the DATABASE executor and takes no
 * params. Failures come back as an error response, not a thrown exception.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import androidx.annotation.NonNull;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Loads the push filters of the folders and of the groups of all accounts; the response item is
 * their FilterAccessor.
 */
public class LoadFiltersDbCommand extends Command<Void, AsyncDbHandler.CommonResponse<FilterAccessor, Long>> {

    private final Context context;

    public LoadFiltersDbCommand(Context context) {
        super(null);
        // Only the application context is kept, so the command does not hold on to a short-lived
        // caller context such as an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected AsyncDbHandler.CommonResponse<FilterAccessor, Long> onExecute(ExecutorSelector selector) {
        try {
            List<PushFilterItem> items = new ArrayList<>();
            for (PushFilterEntity entity : OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")
                    .getDao(PushFilterEntity.class).queryForAll()) {
                items.add(entity.toItem());
            }
            for (PushGroupFilterEntity entity : OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")
                    .getDao(PushGroupFilterEntity.class).queryForAll()) {
                items.add(entity.toItem());
            }
            return new AsyncDbHandler.CommonResponse<>(new FilterAccessor(items));
        } catch (SQLException | RuntimeException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
