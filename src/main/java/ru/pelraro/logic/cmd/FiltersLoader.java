/*
 * Fetches the account's filter list from the server, then replaces the account's stored filters
 * with it in a second, dependent step. The constructor queues FilterListCommand. When that command
 * finishes OK, onExecuteCommand queues SaveFilters with the parsed list; otherwise it makes the
 * failure the group's result, and no save runs. SaveFilters.class, passed to the base, names the
 * command whose status becomes the group's.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the mail filters of the context's account from the server (method filters; each filter
 * has the fields of Filter: id, destFolder, destFolderName, read, index) and stores them in place
 * of the account's stored filters. The group's result is the stored filters.
 */
public class FiltersLoader extends DependentStatusCmd {

    /**
     * The application context, kept for the SaveFilters built after the fetch.
     */
    private final Context context;
    private final String login;

    public FiltersLoader(Context context, MailboxContext mailboxContext) {
        super(context, SaveFilters.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.context = context.getApplicationContext();
        this.login = MailboxContextUtil.getLogin(mailboxContext);
        addCommand(new FilterListCommand(context, new ServerCommandEmailParams(
                new AccountInfo(login, CommonDataManager.getInstance(context)), MailboxContextUtil.getFolderState(mailboxContext))));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        if (command instanceof FilterListCommand) {
            // Only an OK status carries the list, and the cast below relies on statusOK having
            // checked that.
            if (NetworkCommand.statusOK(result)) {
                addCommand(new SaveFilters(context, login, ((CommandStatus.OK<List<Filter>>) result).getData()));
            } else {
                // A failed fetch becomes the group's result and queues no save, so the stored
                // filters stay as they were.
                setResult(result);
            }
        }
        return result;
    }

    static class FilterListCommand extends NetworkCommand<ServerCommandEmailParams, List<Filter>> {

        FilterListCommand(Context context, ServerCommandEmailParams params) {
            super(context, params);
        }

        @Override
        protected String getMethod() {
            return "filters";
        }

        @Override
        protected List<Filter> onResponseOk(JSONObject body) throws JSONException {
            Gson gson = new Gson();
            List<Filter> filters = new ArrayList<>();
            JSONArray array = body.optJSONArray("filters");
            // A missing or non-array filters field yields an empty list, and SaveFilters then
            // deletes every stored filter of the account and creates none.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // The login is written into each item before Gson maps it, so each Filter belongs
                // to the account whose rows SaveFilters deletes.
                item.put("account", getParams().getLogin());
                filters.add(gson.fromJson(item.toString(), Filter.class));
            }
            return filters;
        }
    }

    static class SaveFilters extends DatabaseCommandBase<List<Filter>, Filter, Integer> {
        /**
         * Picks the rows to delete. The filters to create come as the params.
         */
        private final String login;

        SaveFilters(Context context, String login, List<Filter> filters) {
            super(context, Filter.class, filters);
            this.login = login;
        }

        @Override
        protected AsyncDbHandler.CommonResponse<Filter, Integer> request(Dao<Filter, Integer> dao) throws SQLException {
            // Deleted one by one, so the caches of the stored objects drop them too.
            dao.delete(dao.queryForEq("account", login));
            for (Filter filter : getParams()) {
                dao.create(filter);
            }
            // The response carries the list it was given, now stored.
            return new AsyncDbHandler.CommonResponse<>(getParams());
        }
    }
}
