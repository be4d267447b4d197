package ru.pelraro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;

import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMessageMenuFragment;
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.toolbar.base.CustomToolbarResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;

/**
 * The letters of one thread, as a list: a thread's row opens it with the thread's header (its
 * newest letter) in "extra_mail_header_info". A letter of the list opens in the read screen that
 * pages through the thread; when the thread is moved or deleted the screen closes.
 */
public class ThreadMessagesActivity extends TwoPanelActivity implements ToolbarConfigurationResolver,
        ToolbarManagerResolver, CustomToolbarResolver, SetTagInterface {

    private static final String FRAGMENT_TAG = "thread_messages_fragment";

    private ToolBarAnimator toolBarAnimator;
    private ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate;
    private ThemeToolbarConfiguration toolbarConfiguration;
    private ToolbarManager toolbarManager;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thread_messages_activity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbarManager = new ToolbarManagerFactory().create(this, getToolbarConfiguration(), toolbar);
        if (savedInstanceState == null) {
            HeaderInfo thread = getIntent().getParcelableExtra(HeaderInfo.EXTRA_MAIL_HEADER_INFO);
            ThreadModel model = new ThreadModel(thread.getThreadId(), thread.getFolderId(), thread.getMailMessageId(),
                    thread.isNew(), thread.isFlagged());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, ThreadMessagesFragment.newInstance(model), FRAGMENT_TAG)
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
     * Home goes back to the list the thread was opened from.
     */
    @Override
    public void onHomePressed() {
        finish();
    }

    @Override
    public ThemeToolbarConfiguration getToolbarConfiguration() {
        if (toolbarConfiguration == null) {
            toolbarConfiguration = new ThemeConfigToolbarConfigurationCreator(this).create();
        }
        return toolbarConfiguration;
    }

    @Override
    public ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    /**
     * The screen's toolbar, which the thread's fragment styles and shows.
     */
    @Override
    public CustomToolbarResolver.CustomToolbar getCustomToolbar() {
        return () -> toolbar;
    }

    @Override
    public void setToolbarTag(String tag) {
        toolbar.setTag(tag);
    }

    @Override
    public ToolBarAnimator getToolBarAnimator() {
        if (toolBarAnimator == null) {
            toolBarAnimator = ToolBarAnimatorImpl.create(findViewById(android.R.id.content), toolbar,
                    BaseSettingsActivity.getActionBarHeight(this));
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
