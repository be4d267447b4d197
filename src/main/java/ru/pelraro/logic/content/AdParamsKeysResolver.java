/*
 * Builds ad targeting parameters from the account of the active mailbox profile. Age and gender
 * values stored in the account's user data are read and returned as key/value pairs under fixed
 * keys. Nothing is read when there is no active profile or the profile fails its validity check
 * against the account manager, and the list is then empty.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class AdParamsKeysResolver {

    private final Context context;

    public AdParamsKeysResolver(Context context) {
        this.context = context;
    }

    private static class Params {

        private final String userDataKey;
        private final String key;

        public Params(String userDataKey, String key) {
            this.userDataKey = userDataKey;
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public String getUserDataKey() {
            return userDataKey;
        }
    }

    /**
     * Adds a pair only when the stored value is non-empty, so a missing entry leaves no key in the
     * result.
     */
    private void addUserDataParam(AccountManagerWrapper am, Account account, Params params, List<Pair<String, String>> target) {
        String value = am.getUserData(account, params.getUserDataKey());
        if (!TextUtils.isEmpty(value)) {
            target.add(new Pair<String, String>(params.getKey(), value));
        }
    }

    public List<Pair<String, String>> buildAdParams() {
        AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(context);
        MailboxProfile activeProfile = CommonDataManager.getInstance(context).getMailboxContext().getProfile();
        List<Pair<String, String>> result = new ArrayList<>();
        if (activeProfile != null && activeProfile.isValid(am)) {
            // The account is rebuilt from the profile login and the app's account type so that its
            // user data can be looked up.
            Account account = new Account(activeProfile.getLogin(), "com.my.mail");
            // Age is added before gender, under keys that are not AdParamsKeys.targeting(). For
            // example, age "25" with no gender stored gives the single pair (adv_sso1, 25).
            addUserDataParam(am, account, new Params(AdParamsKeys.AGE.userData(), "adv_sso1"), result);
            addUserDataParam(am, account, new Params(AdParamsKeys.GENDER.userData(), "adv_sso2"), result);
        }
        return result;
    }
}
