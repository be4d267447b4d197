// Stand-in for the mail web view library (com.nobu_games.android.view.web, not served): hands the scroll
// events of a MailMessageContainer to listeners registered by their position on the screen, in
// the order of the positions. A listener that answers COMPLETED is dropped.
package com.nobu_games.android.view.web;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

public class ScrollRegistry {

    /** Where on the message screen a listener watches; one listener per position. */
    public enum Position {
        TOOLBAR,
        TOP_AD_BLOCK,
        ITALIA_AD,
        MESSAGE_SHOWED,
        BOTTOM_AD_BLOCK
    }

    public enum ListenerState {
        /** Keep sending scroll events. */
        LISTENING,
        /** Done: no more events. */
        COMPLETED
    }

    public interface OnScrollListener {

        /** dx and dy are how far the container scrolled since the last event (both 0 on invalidate). */
        ListenerState onScrolled(MailMessageContainer container, int dx, int dy);

        /** Told that the content of the container changed; the next invalidate rechecks it. */
        default void onDataChanged() {
        }
    }

    private final Map<Position, OnScrollListener> listeners = new EnumMap<>(Position.class);

    /** A second listener at the same position replaces the first. */
    public void register(Position position, OnScrollListener listener) {
        listeners.put(position, listener);
    }

    /** Lets every listener check the container again after its content changed, without a scroll. */
    public void invalidate(MailMessageContainer container) {
        onScrolled(container, 0, 0);
    }

    /** Called by the container for each scroll step. */
    public void onScrolled(MailMessageContainer container, int dx, int dy) {
        Iterator<OnScrollListener> iterator = listeners.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().onScrolled(container, dx, dy) == ListenerState.COMPLETED) {
                iterator.remove();
            }
        }
    }
}
