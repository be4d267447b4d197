package ru.pelraro.uikit.animation;

import android.content.Context;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Hides the toolbar when the content scrolls down and shows it when it scrolls up. A toolbar that
 * is not closable always stays shown.
 */
public interface ToolBarAnimator {

    void setVisible(boolean visible, boolean animate);

    /** Shows the toolbar, expanded or not. */
    void show(boolean expanded, boolean animate);

    void updateState(boolean expanded, boolean closable);

    boolean isExpanded();

    /** Applies the current state again, e.g. after the toolbar was laid out anew. */
    void update();

    /** Shows the toolbar at once, without animation. */
    void reset();

    void addAction(Action action);

    /**
     * Two names of one call.
     */
    default void registerAction(Action action) {
        addAction(action);
    }

    /**
     * The action no longer moves with the toolbar; an animator that keeps no actions has nothing
     * to drop.
     */
    default void unregisterAction(Action action) {
    }

    /**
     * Moved along with the toolbar: told the toolbar's translation whenever it changes.
     */
    interface Action {
        void onTranslationChanged(float translationY, boolean animate);
    }

    /**
     * Tells whether the scrolling of the content may hide and show the toolbar now. Implement one
     * of the two methods; the other answers the same.
     */
    interface ShowRule {
        default boolean shouldShow() {
            return canShow();
        }

        default boolean canShow() {
            return shouldShow();
        }
    }

    /**
     * Turns the scrolling of the content into toolbar visibility.
     */
    interface InnerScrollListenerDelegate {
        void addShowRule(ShowRule rule);

        void removeShowRule(ShowRule rule);

        /** Told the direction of a scroll that passed the touch slop: positive is down. */
        void onScrolled(int direction);

        void onScrollVisibilityChanged(boolean areVisible);
    }

    /**
     * Visibility follows the scroll direction while every show rule allows it; otherwise the
     * toolbar is shown. onScrollVisibilityChanged passes the visibility on to
     * onToolbarVisibilityChanged, which does nothing here: screens override either.
     */
    class InnerScrollListenerDelegateImpl implements InnerScrollListenerDelegate {
        private final List<ShowRule> rules = new ArrayList<>();

        @Override
        public void addShowRule(ShowRule rule) {
            if (!rules.contains(rule)) {
                rules.add(rule);
            }
        }

        @Override
        public void removeShowRule(ShowRule rule) {
            rules.remove(rule);
        }

        @Override
        public void onScrolled(int direction) {
            boolean followScroll = true;
            for (ShowRule rule : rules) {
                followScroll &= rule.shouldShow();
            }
            onScrollVisibilityChanged(!followScroll || direction < 0);
        }

        @Override
        public void onScrollVisibilityChanged(boolean areVisible) {
            onToolbarVisibilityChanged(areVisible);
        }

        /** Told whether the scroll leaves the toolbar fully visible. */
        public void onToolbarVisibilityChanged(boolean isFullyVisible) {
        }
    }

    /**
     * Sums the scrolled distance and tells the delegate once it passes the touch slop.
     */
    class InnerScrollListener {
        private final int touchSlop;
        private final InnerScrollListenerDelegate delegate;
        private int distance;

        public InnerScrollListener(Context context, InnerScrollListenerDelegate delegate) {
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            this.delegate = delegate;
        }

        public void onScroll(int dy) {
            // A change of direction starts the sum again.
            if (distance != 0 && Integer.signum(distance) != Integer.signum(dy)) {
                distance = 0;
            }
            distance += dy;
            if (Math.abs(distance) > touchSlop) {
                delegate.onScrolled(distance);
                distance = 0;
            }
        }
    }
}
