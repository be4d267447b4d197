package ru.pelraro.accessevent;

import android.content.Intent;

import androidx.annotation.Nullable;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessEvent;
import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.ui.fragments.mailbox.TransitionDetachableFactory;

/**
 * Runs a screen part's access events through the host's accessor and keeps them, with the
 * part's state, until the part is re-created, so that they attach to the new one.
 */
public interface ExtendedAccessorComponent {

    /**
     * Remembers the intent of the screen: the operation it hands over from the screen that
     * started it is attached to the owner when the owner is created.
     */
    void initFromIntent(Intent intent, TransitionDetachableFactory factory);

    /**
     * Keeps the event and runs it.
     */
    void execute(AccessEvent<?> event);

    /**
     * Runs the event (again) through the accessor; a denied access is retried by the event
     * itself once the host resolves it.
     */
    void handleAccess(AccessEvent<?> event);

    /**
     * The kept event of this class made with equal params, attached to the owner; otherwise a new
     * one from the creator, which is kept and run.
     */
    Object obtainEvent(Object owner, Class<?> eventClass, @Nullable Serializable params, EventCreator creator);
}
