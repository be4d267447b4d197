/*
 * Restricts the account chooser to the system accounts given at construction. filterAccounts keeps
 * only profiles whose login equals an account name, in the order of that account list.
 */
package ru.pelraro.ui.fragments.adapter;

import android.accounts.Account;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.settings.VisibilityController;

public class FilteredAccountChooserAdapter extends AccountChooserAdapter {

    private ArrayList<Account> accounts;

    public FilteredAccountChooserAdapter(Context context, ArrayList<Account> accounts) {
        super(context, VisibilityController.ALL, null, null);
        this.accounts = accounts;
    }

    @Override
    protected List<MailboxProfile> filterAccounts(List<MailboxProfile> accounts) {
        // The map is keyed by login; if two profiles share a login, the later one replaces the
        // earlier.
        HashMap<String, MailboxProfile> profileMap = new HashMap<>();
        for (final MailboxProfile profile : accounts) {
            profileMap.put(profile.getLogin(), profile);
        }
        ArrayList<MailboxProfile> filteredProfiles = new ArrayList<>(this.accounts.size());
        // Accounts with no matching profile are skipped, and an account listed twice yields its
        // profile twice. For example, accounts [a, b, a] and profiles {a} give [a, a].
        for (final Account account : this.accounts) {
            MailboxProfile profile = profileMap.get(account.name);
            if (profile != null) {
                filteredProfiles.add(profile);
            }
        }
        return filteredProfiles;
    }
}
