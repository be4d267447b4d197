/*
 * Offers PinValidationServiceImpl under the PinValidationService interface: the constructor names
 * the interface to SetUpService, and createService builds the implementation from the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.pin.PinValidationServiceImpl;

/**
 * Provides the PinValidationService; SetUpLifecycleCallbacks locates it.
 */
class SetUpPinValidationService extends SetUpService<PinValidationService> {

    SetUpPinValidationService() {
        super(PinValidationService.class);
    }

    @Override
    public PinValidationService createService(MailApplication app) {
        return new PinValidationServiceImpl(app);
    }
}
