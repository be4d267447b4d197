package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Makes an access event for its owner (a fragment) from the params the event was asked with. It
 * is kept with the owner's events, so it is Serializable.
 */
public interface EventCreator extends Serializable {

    Object create(Object owner, Object params);
}
