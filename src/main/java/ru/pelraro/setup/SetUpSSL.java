package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

/**
 * Provides the SSLCertificatesManager of the certificates the user installed.
 */
class SetUpSSL extends SetUpService<SSLCertificatesManager> {

    SetUpSSL() {
        super(SSLCertificatesManager.class);
    }

    @Override
    public SSLCertificatesManager createService(MailApplication app) {
        return new SSLCertificatesManager(app);
    }
}
