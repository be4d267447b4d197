package ru.pelraro.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;

/**
 * The search screen: the search list fragment (which reads "extra_search_query" and the other
 * extras from its arguments) in one panel; found letters open in the read screen.
 */
@AndroidEntryPoint
public class SearchActivity extends Hilt_SearchActivity {

    private static final String FRAGMENT_TAG = "search_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            SearchMailsFragment fragment = new SearchMailsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    @Nullable
    @Override
    protected MailsAbstractFragment getMailsFragment() {
        return (MailsAbstractFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }
}
