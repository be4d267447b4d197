package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.network.NetworkServiceFactory;

/**
 * Provides the NetworkServiceFactory that network commands take their connections from.
 */
class SetUpNetworkServiceFactory extends SetUpService<NetworkServiceFactory> {

    SetUpNetworkServiceFactory() {
        super(NetworkServiceFactory.class);
    }

    @Override
    public NetworkServiceFactory createService(MailApplication app) {
        return new NetworkServiceFactory();
    }
}
