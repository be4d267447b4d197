package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Ads load their configuration when a list first asks for a banner (AdsManager); nothing is loaded at start.
 */
class SetUpAds implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
