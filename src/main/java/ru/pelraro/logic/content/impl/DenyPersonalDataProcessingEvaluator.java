package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Whether the account denied the processing of its personal data, for analytics. The profile
 * records no denial, so an account reports "false"; no event without an account.
 */
public class DenyPersonalDataProcessingEvaluator implements LogEvaluator<MailboxProfile> {

    private boolean aborted;

    @Override
    public String evaluate(MailboxProfile profile) {
        aborted = profile == null;
        return "false";
    }

    @Override
    public boolean abort() {
        return aborted;
    }
}
