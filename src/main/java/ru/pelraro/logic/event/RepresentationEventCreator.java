/*
 * Stateless singleton creator for representation events: obtainEvent calls it with the owner
 * fragment and the Params object, and it casts both and passes them to EventFactoryImpl to build
 * the event.
 */
package ru.pelraro.logic.event;

import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;

public final class RepresentationEventCreator implements EventCreator {
    public static final RepresentationEventCreator INSTANCE = new RepresentationEventCreator();

    private RepresentationEventCreator() {}

    @Override
    public final Object create(Object owner, Object params) {
        return EventFactoryImpl.createRepresentationEvent(
                (AbstractAccessFragmentCore) owner,
                (LoadRepresentationEvent.Params) params);
    }
}
