/*
 * A setup step that provides the event factory under its interface, EventFactory. Behind it is an
 * EventFactoryImpl built with no arguments.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.EventFactoryImpl;

/**
 * Provides the EventFactory of the screens' access events.
 */
class SetUpEventFactory extends SetUpService<EventFactory> {

    SetUpEventFactory() {
        super(EventFactory.class);
    }

    @Override
    public EventFactory createService(MailApplication app) {
        return new EventFactoryImpl();
    }
}
