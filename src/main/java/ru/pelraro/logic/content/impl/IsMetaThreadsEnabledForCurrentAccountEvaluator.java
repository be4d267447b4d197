/*
 * Answers "true" or "false" for whether meta threads are enabled for the current mailbox profile,
 * and asks for the log to be aborted when there is no profile.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class IsMetaThreadsEnabledForCurrentAccountEvaluator implements LogEvaluator<String> {

    private final Context context;
    private boolean aborted;

    public IsMetaThreadsEnabledForCurrentAccountEvaluator(Context context) {
        this.context = context;
    }

    @Override
    public String evaluate(String s) {
        MailboxProfile profile = CommonDataManager.getInstance(context).getMailboxContext().getProfile();
        // aborted reflects only the latest evaluate call and is false before the first; with no
        // profile the answer is "false".
        aborted = profile == null;
        return (!aborted && ThreadPreferenceActivity.isMetaThreadsEnabled(context, profile)) ? "true" : "false";
    }

    @Override
    public boolean abort() {
        return aborted;
    }
}
