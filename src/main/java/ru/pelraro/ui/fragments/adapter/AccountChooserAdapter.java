/*
 * Lists accounts in a single-choice list and loads them lazily: the first getCount call runs
 * refresh, which filters the source into the adapter's own list and notifies observers. getItem
 * and getView read only that list. The selection is kept as a login string, not as a position, so
 * a row stays checked whatever place refresh gives it. getView compares each row's login to the
 * selection with exact, case-sensitive equality.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.settings.VisibilityController;

/**
 * The accounts to choose from: the given ones (without them, those of the data manager) that the
 * visibility controller shows and filterAccounts keeps. The selected login is marked checked.
 */
public class AccountChooserAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<MailboxProfile> accounts = new ArrayList<>();
    private final Context context;
    private final VisibilityController visibilityController;
    @Nullable
    private final List<MailboxProfile> givenAccounts;
    @Nullable
    private String selectedLogin;
    /**
     * Set by the first refresh; until then getCount starts the load, so constructing the adapter
     * reads no data.
     */
    private boolean loaded;

    public AccountChooserAdapter(Context context, VisibilityController visibilityController,
                                 @Nullable String selectedLogin, @Nullable List<MailboxProfile> accounts) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.visibilityController = visibilityController;
        this.selectedLogin = selectedLogin;
        this.givenAccounts = accounts;
    }

    /**
     * Subclasses narrow the list down; the base keeps every account.
     */
    protected List<MailboxProfile> filterAccounts(List<MailboxProfile> accounts) {
        return accounts;
    }

    /**
     * Reads the accounts again.
     */
    public void refresh() {
        // A given list, even an empty one, replaces the data manager's accounts; only null falls
        // back to them.
        List<MailboxProfile> all = givenAccounts != null ? givenAccounts : CommonDataManager.from(context).getAccounts();
        List<MailboxProfile> visible = new ArrayList<>();
        for (MailboxProfile profile : all) {
            if (visibilityController.isVisible(profile)) {
                visible.add(profile);
            }
        }
        // The list is cleared and refilled in place because the field is final; filterAccounts
        // receives only visible profiles, so subclasses never see hidden ones.
        accounts.clear();
        accounts.addAll(filterAccounts(visible));
        loaded = true;
        notifyDataSetChanged();
    }

    public void setSelectedLogin(@Nullable String selectedLogin) {
        this.selectedLogin = selectedLogin;
        notifyDataSetChanged();
    }

    @Nullable
    public String getSelectedLogin() {
        return selectedLogin;
    }

    @Override
    public int getCount() {
        if (!loaded) {
            refresh();
        }
        return accounts.size();
    }

    @Override
    public MailboxProfile getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id changes when refresh filters or reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        MailboxProfile profile = getItem(position);
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(profile.getLogin());
        // The instanceof check skips marking when the text view is not Checkable, instead of
        // failing on the cast; a null selectedLogin leaves every row unchecked because
        // equals(null) is false.
        if (text instanceof android.widget.Checkable) {
            ((android.widget.Checkable) text).setChecked(profile.getLogin().equals(selectedLogin));
        }
        return view;
    }
}
