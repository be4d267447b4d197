/*
 * Keeps the toolbar's visible, expanded and closable flags and turns them into a vertical
 * translation in apply, which every state change ends in. apply sets the toolbar's translation,
 * animated or at once, then passes the same translation and animation choice to each added action,
 * so views that follow the toolbar move with it. RecyclerViewOnScrollListener feeds a list's
 * vertical scroll into the scroll listener, whose delegate decides visibility.
 */
package ru.pelraro.uikit.animation;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the toolbar up by its height to hide it. With animation off the toolbar jumps.
 */
public class ToolBarAnimatorImpl implements ToolBarAnimator {

    private static final long DURATION_MS = 200;

    private final View container;
    private final View toolbar;
    /**
     * A negative value means the toolbar's current height is read each time apply runs.
     */
    private final int height;
    private final boolean animationEnabled;
    private final List<Action> actions = new ArrayList<>();
    private boolean visible = true;
    /**
     * Only stored and reported by isExpanded; apply does not read it.
     */
    private boolean expanded = true;
    private boolean closable = true;

    private ToolBarAnimatorImpl(View container, View toolbar, int height, boolean animationEnabled) {
        this.container = container;
        this.toolbar = toolbar;
        this.height = height;
        this.animationEnabled = animationEnabled;
    }

    /** The toolbar hides by the given height. */
    public static ToolBarAnimator create(View container, View toolbar, int height) {
        return new ToolBarAnimatorImpl(container, toolbar, height, true);
    }

    /** The toolbar hides by its own height. */
    public static ToolBarAnimator create(View container, View toolbar, boolean animationEnabled) {
        // -1 selects the toolbar's own height, read at apply time.
        return new ToolBarAnimatorImpl(container, toolbar, -1, animationEnabled);
    }

    @Override
    public void setVisible(boolean visible, boolean animate) {
        this.visible = visible;
        apply(animate);
    }

    @Override
    public void show(boolean expanded, boolean animate) {
        this.expanded = expanded;
        setVisible(true, animate);
    }

    @Override
    public void updateState(boolean expanded, boolean closable) {
        this.expanded = expanded;
        this.closable = closable;
        // State changes made here jump rather than animate.
        apply(false);
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void update() {
        apply(false);
    }

    @Override
    public void reset() {
        visible = true;
        apply(false);
    }

    @Override
    public void addAction(Action action) {
        actions.add(action);
    }

    @Override
    public void unregisterAction(Action action) {
        actions.remove(action);
    }

    private void apply(boolean animate) {
        if (toolbar == null) {
            return;
        }
        // Example: with height -1 and a toolbar 56 pixels tall, a hidden closable toolbar gets
        // translation -56; before layout getHeight is 0, so hiding moves it nowhere.
        int toolbarHeight = height >= 0 ? height : toolbar.getHeight();
        float translation = visible || !closable ? 0f : -toolbarHeight;
        // A view not yet laid out is set directly, since there is nothing on screen to animate
        // from.
        boolean animated = animate && animationEnabled && toolbar.isLaidOut();
        // Cancelling first keeps a running animation from overwriting the value set just below.
        toolbar.animate().cancel();
        if (animated) {
            toolbar.animate().translationY(translation).setDuration(DURATION_MS).start();
        } else {
            toolbar.setTranslationY(translation);
        }
        // Actions are told in the order added, once per addition.
        for (Action action : actions) {
            action.onTranslationChanged(translation, animated);
        }
    }

    /**
     * Hands the scrolling of a list to the scroll listener delegate.
     */
    public static class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
        private final InnerScrollListener innerListener;

        public RecyclerViewOnScrollListener(Context context, InnerScrollListenerDelegate delegate) {
            innerListener = new InnerScrollListener(context, delegate);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Only vertical scrolling counts; dx is dropped.
            innerListener.onScroll(dy);
        }
    }
}
