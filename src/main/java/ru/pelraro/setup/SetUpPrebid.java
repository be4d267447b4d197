package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Prebid (ad bidding) is not part of this build; no ad is bid for.
 */
class SetUpPrebid implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
