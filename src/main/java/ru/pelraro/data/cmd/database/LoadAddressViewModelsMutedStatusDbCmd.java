/*
 * On the database executor, gathers the emails of the addresses and loads, in one query, the
 * account's notification filters whose address is among them. Each address is then rebuilt, with
 * muted set when its email matched a filter address. Errors, including runtime ones, are logged
 * and returned as an error response instead of being thrown.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Completes the addresses of a letter with their muted state: an address is muted when the account
 * keeps a notification filter for it (see ChangeLocalNotificationFilterDbCmd). The response's items
 * are the addresses, in their order, with the muted state set.
 */
@LogConfig(logTag = "LoadAddressViewModelsMutedStatusDbCmd", logLevel = Level.D)
public class LoadAddressViewModelsMutedStatusDbCmd
        extends Command<LoadAddressViewModelsMutedStatusDbCmd.Params, AsyncDbHandler.CommonResponse<AddressViewModel, Integer>> {

    private static final Log LOG = Log.getLog(LoadAddressViewModelsMutedStatusDbCmd.class);

    private final Context context;

    /**
     * Keeps only the application context, so the command holds no reference to a shorter-lived
     * context.
     */
    public LoadAddressViewModelsMutedStatusDbCmd(Context context, Params params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    @Override
    protected AsyncDbHandler.CommonResponse<AddressViewModel, Integer> onExecute(ExecutorSelector selector) {
        Params params = getParams();
        List<String> emails = new ArrayList<>();
        // A null address list throws NullPointerException here, outside the try, so that case is
        // not turned into an error response.
        for (AddressViewModel address : params.getAddresses()) {
            emails.add(address.getEmail());
        }
        try {
            Set<String> muted = new HashSet<>();
            // With no addresses, the database is not touched and the response is an empty list.
            if (!emails.isEmpty()) {
                Dao<LocalNotificationFilter, Integer> dao = OrmContentProvider
                        .getDataBaseHelper(context, DatabaseCommandBase.AUTHORITY).getDao(LocalNotificationFilter.class);
                for (LocalNotificationFilter filter : dao.queryBuilder()
                        .where().eq("account", params.getAccount())
                        .and().in("address", emails)
                        .query()) {
                    // The final check is exact string equality on the stored address, so an email
                    // that differs only in case from the filter's address is not marked muted.
                    muted.add(filter.getAddress());
                }
            }
            List<AddressViewModel> result = new ArrayList<>();
            for (AddressViewModel address : params.getAddresses()) {
                // New view models are built rather than changed in place; each keeps the email,
                // name and full flag, gains the muted state and follows the input order.
                result.add(new AddressViewModel(address.getEmail(), address.getName(), address.isFull(),
                        muted.contains(address.getEmail())));
            }
            return new AsyncDbHandler.CommonResponse<>(result);
        } catch (SQLException | RuntimeException e) {
            LOG.e("Unable to load the muted state of addresses", e);
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }

    public static class Params {
        private final String account;
        private final List<AddressViewModel> addresses;

        public Params(String account, List<AddressViewModel> addresses) {
            this.account = account;
            this.addresses = addresses;
        }

        public String getAccount() {
            return account;
        }

        public List<AddressViewModel> getAddresses() {
            return addresses;
        }
    }
}
