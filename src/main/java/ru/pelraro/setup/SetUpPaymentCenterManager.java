/*
 * The constructor gives SetUpService the PaymentCenterManager class, and createService returns a
 * new manager built from the application on each call.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.paymentcenter.PaymentCenterManager;

/**
 * Provides the PaymentCenterManager.
 */
class SetUpPaymentCenterManager extends SetUpService<PaymentCenterManager> {

    SetUpPaymentCenterManager() {
        super(PaymentCenterManager.class);
    }

    @Override
    public PaymentCenterManager createService(MailApplication app) {
        return new PaymentCenterManager(app);
    }
}
