package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Hosts come from the app's resources; none are looked up in DNS.
 */
class SetUpGetDynamicHostsFromDns implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
