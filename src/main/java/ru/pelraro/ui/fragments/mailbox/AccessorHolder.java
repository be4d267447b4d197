package ru.pelraro.ui.fragments.mailbox;

import android.content.res.Configuration;

import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.ui.fragments.InteractorAccessor;

/**
 * An activity that gives its fragments the accessor through which they reach the data manager
 * (after the PIN, account and permission checks), and the interactor accessor of its interactors.
 */
public interface AccessorHolder {

    SimpleAccessor getAccessor();

    InteractorAccessor getInteractorAccessor();

    /**
     * The interactor accessor under the name the activities give it.
     */
    default InteractorAccessor getInteractorAccessor2() {
        return getInteractorAccessor();
    }

    /**
     * Drops the access events still waiting for access.
     */
    default void clearAccessEvents() {
    }

    /**
     * The screen orientation before the last configuration change.
     */
    default int getPrevOrientation() {
        return Configuration.ORIENTATION_UNDEFINED;
    }

    /**
     * Whether the screen still has content to show; a screen without any may finish.
     */
    default boolean isContentAvailable() {
        return true;
    }

    /**
     * Whether this is the app's root screen, which is never finished for want of content.
     */
    default boolean isRootAccessor() {
        return false;
    }

    /**
     * Whether folder accesses still wait for their checks.
     */
    default boolean hasAccessRights() {
        return false;
    }

    /**
     * The current screen orientation.
     */
    default int getOrientation() {
        return Configuration.ORIENTATION_UNDEFINED;
    }

    /**
     * The screen is back: the access (PIN) is checked again.
     */
    default void onResumeAccess() {
    }

    /**
     * The accesses checked so far are dropped.
     */
    default void onAccessReset() {
    }
}
