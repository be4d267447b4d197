/*
 * Lists one row per mailbox profile in a RecyclerView built in code, and answers the rows'
 * toggles. showAccounts rebuilds every row from stored state, so calling it undoes any flip the
 * user made on screen. A newsletter toggle sends a NewslettersEvent through the accessor
 * component. The stored agreement changes only in the event's onSuccess, while its onError calls
 * showAccounts to show the old value again.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;

/**
 * The consents of each account: to the processing of its personal data, which the server sets
 * and the screen only shows, and to newsletters, which the user answers here. An answer goes to
 * the server and is kept once the server has taken it; else the row shows the kept one again.
 */
public class PersonalDataProcessingFragment extends AbstractAccessFragment
        implements PersonalDataProcessingSettingsAdapter.OnItemToggleListener {

    /**
     * The adapter is created with the fragment, so a recreated view reuses the same adapter and
     * its listener.
     */
    private final PersonalDataProcessingSettingsAdapter adapter = new PersonalDataProcessingSettingsAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        adapter.setToggleListener(this);
        // Rows are read afresh each time the view is made.
        showAccounts();
        return list;
    }

    void showAccounts() {
        CommonDataManager dataManager = CommonDataManager.getInstance(requireContext());
        List<PersonalDataProcessingInfo> accounts = new ArrayList<>();
        for (MailboxProfile profile : dataManager.getMailboxProfiles()) {
            // Processing is never changeable here (false) and newsletters always are (true); the
            // last flag is the agreement stored under the login. With two profiles the list gets
            // two rows, in the data manager's order.
            accounts.add(new PersonalDataProcessingInfo(profile, false, true,
                    dataManager.getPersonalDataManager().isNewslettersAgreed(profile.getLogin())));
        }
        adapter.updateAccounts(accounts);
    }

    @Override
    public void onNewsletterToggled(boolean isChecked, @NonNull MailboxProfile profile) {
        // The login and the new state are copied into the event, and nothing is stored until the
        // server accepts.
        getExtendedAccessorComponent().execute(new NewslettersEvent(this, profile.getLogin(), isChecked));
    }

    /**
     * The consent to the processing is not changed here: the row shows it as it is again.
     */
    @Override
    public void onDataProcessingToggled(boolean isChecked, @NonNull MailboxProfile profile) {
        showAccounts();
    }

    private static class NewslettersEvent extends FragmentAccessEvent<PersonalDataProcessingFragment, DataManager.AgreeReceiveNewslettersListener> {

        private static final long serialVersionUID = 4623096135081235706L;

        private final String login;
        private final boolean agree;

        NewslettersEvent(PersonalDataProcessingFragment fragment, String login, boolean agree) {
            super(fragment);
            this.login = login;
            this.agree = agree;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().setReceiveNewsletters(holder, login, agree, this);
        }

        @NonNull
        @Override
        protected DataManager.AgreeReceiveNewslettersListener getCallHandler(@NonNull final PersonalDataProcessingFragment target) {
            return new DataManager.AgreeReceiveNewslettersListener() {
                @Override
                public void onSuccess() {
                    // Storing only after success keeps the local agreement equal to what the
                    // server took, so the next showAccounts shows it.
                    CommonDataManager.getInstance(target.requireContext()).getPersonalDataManager()
                            .setNewslettersAgreed(login, agree);
                }

                @Override
                public void onError() {
                    // The stored agreement is still the old one, so the rebuilt row flips back: if
                    // the stored value is false, the user checks the box and the request fails,
                    // the row shows unchecked.
                    target.showAccounts();
                }
            };
        }
    }
}
