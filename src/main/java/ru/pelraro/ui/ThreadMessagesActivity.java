package ru.pelraro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;

import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment;
import ru.pelraro.ui.fragments.view.toolbar.base.CustomToolbarResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;

/**
 * The letters of one thread, as a list: a thread's row opens it with the thread's header (its
 * newest letter) in "extra_mail_header_info". A letter of the list opens in the read screen that
 * pages through the thread; when the thread is moved or deleted the screen closes. Its snackbars
 * (the undo of an edit) show over the list.
 */
public class ThreadMessagesActivity extends SingleListActivity implements
        ToolbarManagerResolver, CustomToolbarResolver, SetTagInterface, SnackbarUpdater {

    private static final String FRAGMENT_TAG = "thread_messages_fragment";

    private ToolbarManager toolbarManager;
    private Toolbar toolbar;
    private SnackbarUpdaterImpl snackbarUpdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thread_messages_activity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) findViewById(R.id.coordinator_layout), LayoutInflater.from(this), this);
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

    @Nullable
    @Override
    protected MailsAbstractFragment getMailsFragment() {
        return (MailsAbstractFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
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

    /**
     * The result of the read screen goes to the thread's list too: it closes when the thread has no
     * letter left.
     */
    @Override
    protected void handleActivityResult(RequestCode reqCode, int resCode, Intent intent) {
        super.handleActivityResult(reqCode, resCode, intent);
        if (reqCode == RequestCode.READ_MAIL && getMailsFragment() != null) {
            getMailsFragment().onActivityResultHandled(reqCode, resCode, intent);
        }
    }

    @Override
    public boolean showSnackbar(@NonNull SnackbarParams params) {
        return snackbarUpdater.showSnackbar(params);
    }

    @Override
    public void hideSnackbar(@NonNull SnackbarParams params) {
        snackbarUpdater.hideSnackbar(params);
    }
}
