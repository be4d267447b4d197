package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator;

/**
 * Provides the PlatesNavigator that opens what payment plates point to.
 */
class SetUpPaymentPlatesNavigator extends SetUpService<PlatesNavigator> {

    SetUpPaymentPlatesNavigator() {
        super(PlatesNavigator.class);
    }

    @Override
    public PlatesNavigator createService(MailApplication app) {
        return new PlatesNavigator(app);
    }
}
