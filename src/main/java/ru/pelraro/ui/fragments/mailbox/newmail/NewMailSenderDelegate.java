package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Who a new letter is sent from: the account's own address (its login), or another address the
 * user picked for the account (an alias or an address the account may send for).
 */
public class NewMailSenderDelegate {

    private static final String KEY_LOGIN = "sender_login";
    private static final String KEY_FROM = "sender_from";

    private final NewMailFragment fragment;
    private String login;
    @Nullable
    private String selectedFrom;

    public NewMailSenderDelegate(NewMailFragment fragment, String login) {
        this.fragment = fragment;
        this.login = login;
    }

    public String getLogin() {
        return login;
    }

    /**
     * A new account drops the address picked for the old one.
     */
    public void setLogin(String login) {
        if (!TextUtils.equals(this.login, login)) {
            this.login = login;
            selectedFrom = null;
        }
    }

    public String getFrom() {
        return selectedFrom != null ? selectedFrom : login;
    }

    /**
     * Another account of the device picked becomes the login; another address, the From of this login.
     */
    public void onSenderSelected(String from) {
        for (MailboxProfile profile : CommonDataManager.from(fragment.getContext()).getAccounts()) {
            if (TextUtils.equals(from, profile.getLogin())) {
                setLogin(from);
            }
        }
        selectedFrom = TextUtils.equals(from, login) ? null : from;
    }

    /**
     * True when the sender changed back to the account's own address.
     */
    public boolean refreshFrom() {
        if (selectedFrom == null) {
            return false;
        }
        selectedFrom = null;
        return true;
    }

    public boolean isAliasSelected() {
        return selectedFrom != null;
    }

    public boolean isGrantSelected() {
        return false;
    }

    public void saveState(Bundle outState) {
        outState.putString(KEY_LOGIN, login);
        outState.putString(KEY_FROM, selectedFrom);
    }

    public void restoreState(Bundle savedState) {
        login = savedState.getString(KEY_LOGIN, login);
        selectedFrom = savedState.getString(KEY_FROM);
    }
}
