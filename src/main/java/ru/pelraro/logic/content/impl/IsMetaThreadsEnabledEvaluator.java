package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * "true" when the account groups its letters in meta threads, for analytics; no event without an
 * account.
 */
public class IsMetaThreadsEnabledEvaluator implements LogEvaluator<MailboxProfile> {

    private final Context context;
    private boolean aborted;

    public IsMetaThreadsEnabledEvaluator(Context context) {
        this.context = context;
    }

    @Override
    public String evaluate(MailboxProfile profile) {
        aborted = profile == null;
        return String.valueOf(!aborted && ThreadPreferenceActivity.isMetaThreadsEnabled(context, profile));
    }

    @Override
    public boolean abort() {
        return aborted;
    }
}
