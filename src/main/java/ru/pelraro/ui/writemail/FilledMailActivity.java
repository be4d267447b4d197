package ru.pelraro.ui.writemail;

import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.data.cmd.database.SelectMailContent.ContentType;

/**
 * Base of the screens whose letter is filled from another one (reply, forward, redirect, draft).
 */
@AndroidEntryPoint
public class FilledMailActivity extends Hilt_FilledMailActivity {

    /**
     * Set when the letter was opened from the general filter (all accounts), so the sender is
     * not switched to the current account.
     */
    static final String EXTRA_GENERAL_FILTER = "extra_general_filter";

    public boolean isGeneralFilter() {
        return getIntent().getBooleanExtra(EXTRA_GENERAL_FILTER, false);
    }

    /**
     * The letter's fields are filled from the plain text of the letter of the parameters.
     */
    @Override
    protected Bundle createArguments() {
        Bundle args = super.createArguments();
        args.putStringArray("extra_content_type_params", new String[]{ContentType.PLAIN.name()});
        return args;
    }
}
