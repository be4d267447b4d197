package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.facebook.ads.FacebookAdsConnector;
import ru.pelraro.facebook.ads.impl.FacebookAdsConnectorImpl;
import ru.pelraro.utils.feature.Features;

/**
 * Facebook SDK: the app carries the Facebook ads feature, so its connector is registered in
 * Features, where the ad binders find the SDK's view factory.
 */
class SetUpFacebookSdk implements SetUp {

    @Override
    public void setUp(MailApplication app) {
        Features.getInstance().register(FacebookAdsConnector.class, new FacebookAdsConnectorImpl());
    }
}
