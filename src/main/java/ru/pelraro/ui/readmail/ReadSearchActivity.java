package ru.pelraro.ui.readmail;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadSearchMailsAccessorFragment;

/**
 * Reads the letters that a search found, paging through the found list.
 */
@AndroidEntryPoint
public class ReadSearchActivity extends Hilt_ReadSearchActivity {

    /**
     * The search, as the search screen keeps it.
     */
    public static final String EXTRA_SEARCH_QUERY = "extra_search_query";

    @Override
    protected ReadMailsAccessorFragment createAccessorFragment(HeaderInfo currentHeader) {
        return ReadSearchMailsAccessorFragment.ofSearch((MailboxSearch) getIntent().getSerializableExtra(EXTRA_SEARCH_QUERY));
    }
}
