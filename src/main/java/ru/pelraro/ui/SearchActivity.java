package ru.pelraro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMessageMenuFragment;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;

/**
 * The search screen: the search list fragment (which reads "extra_search_query" and the other
 * extras from its arguments) in one panel; found letters open in the read screen.
 */
@AndroidEntryPoint
public class SearchActivity extends Hilt_SearchActivity implements ToolbarConfigurationResolver {

    private static final String FRAGMENT_TAG = "search_fragment";

    private ToolBarAnimator toolBarAnimator;
    private ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate;
    private ThemeToolbarConfiguration toolbarConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            SearchMailsFragment fragment = new SearchMailsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected boolean shouldHandleResult(RequestCode requestCode, int resultCode, Intent intent) {
        return false;
    }

    @Override
    protected boolean isHeaderClosable() {
        return true;
    }

    @Nullable
    @Override
    protected MailsAbstractFragment getMailsFragment() {
        return (MailsAbstractFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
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
     * Home leaves the search.
     */
    @Override
    public void onHomePressed() {
        finish();
    }

    /**
     * The theme's toolbar of the screens other than the mailbox.
     */
    @Override
    public ThemeToolbarConfiguration getToolbarConfiguration() {
        if (toolbarConfiguration == null) {
            toolbarConfiguration = new ThemeConfigToolbarConfigurationCreator(this).create();
        }
        return toolbarConfiguration;
    }

    @Override
    public ToolBarAnimator getToolBarAnimator() {
        if (toolBarAnimator == null) {
            toolBarAnimator = ToolBarAnimatorImpl.create(findViewById(android.R.id.content),
                    findViewById(com.my.mail.R.id.toolbar), BaseSettingsActivity.getActionBarHeight(this));
        }
        return toolBarAnimator;
    }

    @Override
    public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
        if (scrollListenerDelegate == null) {
            scrollListenerDelegate = new ToolBarAnimator.InnerScrollListenerDelegateImpl();
        }
        return scrollListenerDelegate;
    }
}
