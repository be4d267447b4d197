package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * MyTarget: stands in as a stub that serves no ads; the ads manager is created by the screens that show ads.
 */
class SetUpMyTargetAdsManager implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
