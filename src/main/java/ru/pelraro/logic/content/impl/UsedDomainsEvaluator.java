package ru.pelraro.logic.content.impl;

import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * The mail domains of the accounts on the device, for analytics: sorted and comma separated. No
 * event is sent without accounts (none are known before the data manager's start loads them).
 */
public class UsedDomainsEvaluator implements LogEvaluator<MailboxProfile> {

    private final Collection<String> accountNames;
    private boolean aborted;

    public UsedDomainsEvaluator(Collection<String> accountNames) {
        this.accountNames = accountNames;
    }

    @Override
    public String evaluate(MailboxProfile profile) {
        TreeSet<String> domains = new TreeSet<>();
        for (String name : accountNames != null ? accountNames : Collections.<String>emptySet()) {
            int at = name == null ? -1 : name.lastIndexOf('@');
            if (at >= 0) {
                domains.add(name.substring(at + 1).toLowerCase());
            }
        }
        aborted = domains.isEmpty();
        StringBuilder result = new StringBuilder();
        for (String domain : domains) {
            if (result.length() > 0) {
                result.append(',');
            }
            result.append(domain);
        }
        return result.toString();
    }

    @Override
    public boolean abort() {
        return aborted;
    }
}
