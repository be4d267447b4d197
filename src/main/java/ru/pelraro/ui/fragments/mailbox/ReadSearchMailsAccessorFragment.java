/*
 * Fills the read screen's message list from a mailbox search. ofSearch stores the search in the
 * arguments. onCreate takes it from the arguments on first creation, or from saved state after
 * recreation, and sets it before the parent's onCreate. onSaveInstanceState writes it under its
 * own key. The adapter comes from a ReadSearchActivity host rather than a ReadActivity.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.folders.interactor.SearchItemsParams;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter;
import ru.pelraro.ui.readmail.ReadSearchActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ReadSearchMailsAccessorFragment", logLevel = Level.D)
public class ReadSearchMailsAccessorFragment extends ReadMailsAccessorFragment implements AccessEventReceiver {

    /**
     * Null until onCreate runs; createItemsParams uses it as set there.
     */
    private MailboxSearch mailboxSearch;

    public static ReadSearchMailsAccessorFragment ofSearch(MailboxSearch mailboxSearch) {
        ReadSearchMailsAccessorFragment fragment = new ReadSearchMailsAccessorFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putSerializable("extra_mailbox_search", mailboxSearch );
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ItemsListParams<?> createItemsParams() {
        return new SearchItemsParams(mailboxSearch, false, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Once saved state exists it takes precedence, so the arguments are read only on first
        // creation.
        if (savedInstanceState == null) {
            mailboxSearch = (MailboxSearch) getArguments().getSerializable("extra_mailbox_search");
        } else {
            mailboxSearch = (MailboxSearch) savedInstanceState.getSerializable("state_mailbox_search");
        }
        // The search is set first, so it is already in place when the parent's onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under a key distinct from the argument key; onCreate reads it back whenever
        // savedInstanceState is non-null.
        outState.putSerializable("state_mailbox_search", mailboxSearch);
    }

    @NotNull
    @Override
    public EndlessRegularAdapter<BaseMailMessagesAdapter<?>> getAdapter() {
        // Uses getActivity, so a call made while detached fails on the null host, and a host that
        // is not a ReadSearchActivity throws a ClassCastException.
        return ((ReadSearchActivity) getActivity()).getPagerAdapter().getEndlessAdapter();
    }

    @NotNull
    @Override
    public BaseMailMessagesAdapter getMessagesAdapter() {
        return getAdapter().getWrappedAdapter();
    }

    @Override
    protected void showItems(List<MailListItem<?>> items) {
        getMessagesAdapter().setItems(items);
    }
}
