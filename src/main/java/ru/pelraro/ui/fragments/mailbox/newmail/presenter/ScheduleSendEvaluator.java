package ru.pelraro.ui.fragments.mailbox.newmail.presenter;

import ru.pelraro.analytics.LogEvaluator;

/**
 * Describes a chosen send time for analytics: how many minutes after the start of the picker's
 * period the letter goes, and whether the picker's initial time was kept. The dates are the target
 * time, the start of the period and the picker's initial time, in milliseconds.
 */
public class ScheduleSendEvaluator implements LogEvaluator<Long[]> {

    @Override
    public String evaluate(Long[] dates) {
        long target = dates[0];
        long start = dates[1];
        Long initial = dates.length > 2 ? dates[2] : null;
        long minutes = (target - start) / 60000L;
        boolean unchanged = initial != null && initial == target;
        return minutes + (unchanged ? "_default" : "_custom");
    }

    @Override
    public boolean abort() {
        return false;
    }
}
