/*
 * Maps a count of letters to a coarse bucket label for analytics. abort always returns false, so
 * every count is reported.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.LogEvaluator;

/**
 * The bucket of a count of letters an operation is applied to, for analytics: "0", "1", "2-5",
 * "6-10", "11-50", "51-100" or "100+".
 */
public class MailsOperationCountEvaluator implements LogEvaluator<Integer> {

    @Override
    public String evaluate(Integer count) {
        // A null count is reported as "0".
        int value = count == null ? 0 : count;
        if (value <= 1) {
            // Covers one, zero and negative counts: Math.max turns -3 into "0", and 1 stays "1".
            return String.valueOf(Math.max(value, 0));
        } else if (value <= 5) {
            return "2-5";
        } else if (value <= 10) {
            return "6-10";
        } else if (value <= 50) {
            return "11-50";
        } else if (value <= 100) {
            return "51-100";
        }
        return "100+";
    }

    @Override
    public boolean abort() {
        return false;
    }
}
