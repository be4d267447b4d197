/*
 * A BaseAdapter shows one row per account, with the login, the first and last names read from the
 * account manager, and a clickable avatar. Every bind tags the row, the avatar and both name views
 * with the row's MailboxProfile. The name views also get a tag saying which name they hold. The
 * static click handlers read these tags to tell the callback which account and which name were
 * tapped.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * The accounts with their avatars and names, one row each. A click on the avatar or on a name
 * goes to the callback with the row's account; the names are read from the account manager, so a
 * changed name shows after notifyDataSetChanged.
 */
public class AccountsAndNamesAdapter extends BaseAdapter {

    /**
     * What the user clicked in a row.
     */
    public interface AvatarClickedCallback {
        void onFirstNameClicked(MailboxProfile profile, String name);

        void onLastNameClicked(MailboxProfile profile, String prevName);

        void onAvatarClicked(MailboxProfile profile);
    }

    /**
     * Stored under the tag key R.id.account_login on each name view, so a click can tell the first
     * name from the last.
     */
    private static final String FIRST_NAME = "first";
    private static final String LAST_NAME = "last";

    private final Context context;
    private final List<MailboxProfile> profiles;
    private AvatarClickedCallback avatarClickedCallback;

    public AccountsAndNamesAdapter(Context context, List<MailboxProfile> profiles) {
        this.context = context;
        // The list is copied, so later changes to the caller's list do not show in the adapter.
        this.profiles = new ArrayList<>(profiles);
    }

    public void setAvatarClickedCallback(AvatarClickedCallback callback) {
        this.avatarClickedCallback = callback;
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public MailboxProfile getItem(int position) {
        return profiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are only stable while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are rebound fully below, including their tags and listeners.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.accounts_and_names_item, parent, false);
        MailboxProfile profile = getItem(position);
        // The row's tag is copied to each name view in bindName, so it must be set before those
        // calls.
        view.setTag(profile);
        ((TextView) view.findViewById(R.id.account_login)).setText(profile.getLogin());
        // The names are read on every bind, which is why a changed name shows after
        // notifyDataSetChanged.
        bindName(view, R.id.account_first_name, getUserName(profile, "account_key_first_name"), FIRST_NAME);
        bindName(view, R.id.account_last_name, getUserName(profile, "account_key_last_name"), LAST_NAME);
        View avatar = view.findViewById(R.id.account_avatar);
        avatar.setTag(profile);
        avatar.setOnClickListener(new AccountsAdapterClickListener(this));
        return view;
    }

    private void bindName(View row, int id, String name, String which) {
        TextView nameView = row.findViewById(id);
        nameView.setText(name);
        nameView.setTag(row.getTag());
        nameView.setTag(R.id.account_login, which);
        // The listener captures the name shown at bind time, and that value is what the callback
        // receives.
        nameView.setOnClickListener(new AccountsAdapterNamedClickListener(this, name));
    }

    private String getUserName(MailboxProfile profile, String key) {
        // The account is looked up by login, and the result is whatever user data is stored under
        // the key, possibly null.
        return Authenticator.getAccountManager(context).getUserData(new Account(profile.getLogin(), "com.my.mail"), key);
    }

    /**
     * A click on the avatar of the row.
     */
    static void onAccountClick(AccountsAndNamesAdapter adapter, View view) {
        // With no callback set, clicks are ignored.
        if (adapter.avatarClickedCallback != null) {
            // The avatar's tag is the profile set in getView.
            adapter.avatarClickedCallback.onAvatarClicked((MailboxProfile) view.getTag());
        }
    }

    /**
     * A click on the first or the last name of the row, with the name shown.
     */
    static void onAccountNameClick(AccountsAndNamesAdapter adapter, String name, View view) {
        if (adapter.avatarClickedCallback == null) {
            return;
        }
        MailboxProfile profile = (MailboxProfile) view.getTag();
        // Any tag other than FIRST_NAME, including a missing one, is treated as the last name.
        if (FIRST_NAME.equals(view.getTag(R.id.account_login))) {
            adapter.avatarClickedCallback.onFirstNameClicked(profile, name);
        } else {
            adapter.avatarClickedCallback.onLastNameClicked(profile, name);
        }
    }
}
