package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.LicenseAgreementManager;

/**
 * Provides the LicenseAgreementManager; the agreement check it makes stays in force.
 */
class SetUpLicenseAgreementManager extends SetUpService<LicenseAgreementManager> {

    SetUpLicenseAgreementManager() {
        super(LicenseAgreementManager.class);
    }

    @Override
    public LicenseAgreementManager createService(MailApplication app) {
        return new LicenseAgreementManager(app);
    }
}
