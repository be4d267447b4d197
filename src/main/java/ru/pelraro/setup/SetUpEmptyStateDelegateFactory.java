/*
 * A setup step that builds the factory of empty-list delegates from the application and leaves
 * providing it to its base class.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory;

/**
 * Provides the EmptyStateDelegateFactory of the empty list screens.
 */
class SetUpEmptyStateDelegateFactory extends SetUpService<EmptyStateDelegateFactory> {

    SetUpEmptyStateDelegateFactory() {
        // The type named here matches the type parameter, so it agrees with what createService
        // returns.
        super(EmptyStateDelegateFactory.class);
    }

    @Override
    public EmptyStateDelegateFactory createService(MailApplication app) {
        return new EmptyStateDelegateFactory(app);
    }
}
