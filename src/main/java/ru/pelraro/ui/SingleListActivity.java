/*
 * Base for one-panel list screens: it answers the two-panel base's questions with fixed values (no
 * panel, reply or layout-position containers, a floating reply button, no result handling here)
 * and leaves the fragment to subclasses. The theme toolbar configuration, the toolbar animator and
 * the scroll listener delegate are each built lazily on first request and then reused, so
 * fragments asking through the resolver interfaces share one instance of each.
 */
package ru.pelraro.ui;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMessageMenuFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;

/**
 * A screen of one letter list in one panel (the search, a thread): found letters open in the read
 * screen, Home leaves the screen, and the toolbar is the theme's toolbar of the screens other than
 * the mailbox.
 */
public abstract class SingleListActivity extends TwoPanelActivity implements ToolbarConfigurationResolver {

    private ToolBarAnimator toolBarAnimator;
    private ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate;
    private ThemeToolbarConfiguration toolbarConfiguration;

    @Override
    protected boolean shouldHandleResult(RequestCode requestCode, int resultCode, Intent intent) {
        // Returns false for every request code and result.
        return false;
    }

    @Override
    protected boolean isHeaderClosable() {
        return true;
    }

    @Override
    protected BaseReplyMenuFragment.Mode getReplyMenuMode() {
        return BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON;
    }

    @Override
    protected BaseReplyMenuFragment createReplyMenuFragment() {
        return new ReplyMessageMenuFragment();
    }

    @Nullable
    @Override
    protected ViewGroup findPanelContainer() {
        // This layout has no separate panel container, so null is returned; the same holds for the
        // reply container and layout position below.
        return null;
    }

    @Nullable
    @Override
    protected ViewGroup findReplyContainer() {
        return null;
    }

    @Nullable
    @Override
    protected RelativeLayoutPosition findLayoutPosition() {
        return null;
    }

    /**
     * Home leaves the screen, back to where it was opened from.
     */
    @Override
    public void onHomePressed() {
        finish();
    }

    @Override
    public ThemeToolbarConfiguration getToolbarConfiguration() {
        // Built once on first request from this activity and cached; later calls return the same
        // configuration.
        if (toolbarConfiguration == null) {
            toolbarConfiguration = new ThemeConfigToolbarConfigurationCreator(this).create();
        }
        return toolbarConfiguration;
    }

    @Override
    public ToolBarAnimator getToolBarAnimator() {
        if (toolBarAnimator == null) {
            // The content view and toolbar are looked up only on this first call and kept, so the
            // animator keeps working on the views present at that moment even if the layout
            // changes later.
            toolBarAnimator = ToolBarAnimatorImpl.create(findViewById(android.R.id.content),
                    findViewById(com.my.mail.R.id.toolbar), BaseSettingsActivity.getActionBarHeight(this));
        }
        return toolBarAnimator;
    }

    @Override
    public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
        // One delegate per activity, created on first request.
        if (scrollListenerDelegate == null) {
            scrollListenerDelegate = new ToolBarAnimator.InnerScrollListenerDelegateImpl();
        }
        return scrollListenerDelegate;
    }
}
