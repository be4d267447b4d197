/*
 * Abstract base for mail screens that show a list and, when the layout has a panel container, the
 * selected letter's MailViewFragment beside it. The selected HeaderInfo is kept across recreation
 * under "selected_mail" and, once mails load or content is ready, goes through a
 * MailHeaderPresenter that either shows it in the panel or falls back to opening it on another
 * screen. The reply menu fragment is found or created lazily under "reply_menu_fragment_tag" and
 * its buttons are recomputed by updateReplyMenu after list, edit-mode, quick-action and load
 * events. Editor and dialog results reach applyEditedHeader, which reselects a resolved header or
 * closes the panel, and undo intents are handed on to the list fragment.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import dagger.hilt.android.AndroidEntryPoint;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.mailbox.AbstractUndoHandlerFragment;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.SmartReplyInterface;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewProxy;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoteViewDialog;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SystemUtils;

@LogConfig(logLevel = Level.D, logTag = "TwoPanelActivity")
@AndroidEntryPoint
public abstract class TwoPanelActivity extends Hilt_TwoPanelActivity implements MailViewListener, MailsFragmentListener, ToolbarAnimatorFactory, AdapterEventsService.QuickActionsListener, EditModeListener, PromoteMenuHelper.ToolbarActivity, PromoteViewDialog.PromoActivity, SmartReplyInterface, FastReplyResolver, CurrentMailViewFragmentInterface {
    /**
     * Located in onCreate; handleActivityResult reports the user's answer to an app update request
     * to it.
     */
    private BaseAppUpdateManager appUpdateManager;
    /**
     * Set in onDestroy so that closeMailView does nothing once the activity is being torn down.
     */
    private boolean destroyed;
    /**
     * True only while onNewIntent runs; canShowHeaderInline then allows inline showing even
     * outside tablet landscape.
     */
    private boolean handlingNewIntent;
    /**
     * The letter fragment in the panel, tagged "MAILVIEWFRAGMENT": recovered from the fragment
     * manager in onPostCreate, replaced in showMailView and nulled by removeMailViewFragment.
     */
    @Nullable
    private MailViewFragment mailViewFragment;
    /**
     * Set once in onPostCreate from findPanelContainer; null means there is no panel, so hasPanel
     * is false and headers take the fallback path.
     */
    @Nullable
    private ViewGroup panelContainer;
    /**
     * Told whether a letter is shown and whether its menu is enabled; null when the layout has
     * none.
     */
    @Nullable
    private RelativeLayoutPosition layoutPosition;
    /**
     * Found or created by getReplyMenuPresenter; stays null until that first call, and after it
     * when no fragment could be found or made.
     */
    private BaseReplyMenuFragment replyMenuFragment;
    /**
     * Built on the first call to getReplyMenuPresenter and reused afterwards, even when the
     * fragment it wraps was null.
     */
    private ReplyMenuPresenter replyMenuPresenter;
    /**
     * The header the user chose. It survives recreation through "selected_mail" and is cleared
     * when the panel closes, when the read-mail screen is cancelled, or when the fallback path
     * fails.
     */
    @Nullable
    private HeaderInfo selectedHeader;

    /**
     * Presenter for a selection event from the list; when the panel cannot take the letter, the
     * whole event goes to openMailFromEvent.
     */
    class EventPresenter extends MailHeaderPresenter<MailViewFragment.GetMessageEvent> {
        protected EventPresenter(MailViewFragment.GetMessageEvent mailViewEvent) {
            super(mailViewEvent);
        }

        @Override
        HeaderInfo getHeader() {
            return ((MailViewFragment.GetMessageEvent) getValue()).getHeaderInfo();
        }

        @Override
        boolean applyState(HeaderInfoState headerState) {
            return TwoPanelActivity.this.openMailFromEvent((MailViewFragment.GetMessageEvent) getValue(), headerState);
        }
    }

    /**
     * Forwards fast-reply calls to whatever fragment is under "reply_menu_fragment_tag" at call
     * time, looking it up anew on each call so it follows replacement of that fragment. With no
     * such fragment, or one that is not a FastReplyViewProxy, calls do nothing and
     * isFastReplyShown answers false.
     */
    class FastReplyProxy implements FastReplyViewProxy {
        @Nullable
        private FastReplyViewProxy findProxy() {
            Fragment fragment = TwoPanelActivity.this.getSupportFragmentManager().findFragmentByTag("reply_menu_fragment_tag");
            if (fragment instanceof FastReplyViewProxy) {
                return (FastReplyViewProxy) fragment;
            }
            return null;
        }

        @Override
        public void setReplyText(@NotNull String humanReadableText) {
            FastReplyViewProxy proxy = findProxy();
            if (proxy != null) {
                proxy.setReplyText(humanReadableText);
            }
        }

        @Override
        public void hideFastReply() {
            FastReplyViewProxy proxy = findProxy();
            if (proxy != null) {
                proxy.hideFastReply();
            }
        }

        @Override
        public void showFastReply() {
            FastReplyViewProxy proxy = findProxy();
            if (proxy != null) {
                proxy.showFastReply();
            }
        }

        @Override
        public boolean isFastReplyShown() {
            FastReplyViewProxy proxy = findProxy();
            if (proxy != null) {
                return proxy.isFastReplyShown();
            }
            return false;
        }
    }

    /**
     * Presenter for a bare header, such as one restored from state or returned by the read-mail
     * screen; its fallback opens the letter from the header alone.
     */
    class HeaderInfoPresenter extends MailHeaderPresenter<HeaderInfo> {
        protected HeaderInfoPresenter(HeaderInfo headerInfo) {
            super(headerInfo);
        }

        @Override
        HeaderInfo getHeader() {
            return (HeaderInfo) getValue();
        }

        @Override
        boolean applyState(HeaderInfoState headerState) {
            return TwoPanelActivity.this.openMailFromHeader((HeaderInfo) getValue(), headerState);
        }
    }

    /**
     * Holds the choice between the panel and another screen; subclasses only say where the header
     * comes from and how to open it elsewhere.
     */
    private abstract class MailHeaderPresenter<T> {
        private final T value;

        abstract HeaderInfo getHeader();

        protected MailHeaderPresenter(T value) {
            this.value = value;
        }

        T getValue() {
            return this.value;
        }

        /**
         * The old letter's reading time is paused before the new fragment replaces it under the
         * same tag, then timing resumes; commitAllowingStateLoss lets the replacement run even
         * after state has been saved.
         */
        private void showMailView() {
            TwoPanelActivity.this.pauseMailView();
            HeaderInfo headerInfo = getHeader();
            TwoPanelActivity twoPanelActivity = TwoPanelActivity.this;
            twoPanelActivity.mailViewFragment = MailViewFragment.newInstanceWithBody(headerInfo, true);
            TwoPanelActivity.this.getSupportFragmentManager().beginTransaction().replace(TwoPanelActivity.this.panelContainer.getId(), TwoPanelActivity.this.mailViewFragment, "MAILVIEWFRAGMENT").commitAllowingStateLoss();
            TwoPanelActivity.this.resumeMailView();
        }

        abstract boolean applyState(HeaderInfoState currentMailState);

        /**
         * Returns true when the header goes into the panel. Example: a panel exists, the folder id
         * is not 500001 and supportMailViewTabletLandscape is true, so the panel path is taken and
         * the fragment is rebuilt only if isNewMail finds a different message id. Otherwise, with
         * header selection enabled, applyState opens the letter elsewhere.
         */
        public boolean applyHeader() {
            boolean isHeaderValid;
            // Recorded before the checks; the fallback branch may clear it again.
            TwoPanelActivity.this.selectedHeader = getHeader();
            // Mails from folder 500001 are never shown in the side panel
            if (TwoPanelActivity.this.panelContainer != null && getHeader().getFolderId() != 500001L && getHeader().supportMailViewTabletLandscape()) {
                isHeaderValid = true;
                // Reselecting the letter already in the panel keeps its fragment instead of
                // reloading it.
                if (TwoPanelActivity.this.isNewMail(getHeader())) {
                    showMailView();
                }
                if (TwoPanelActivity.this.layoutPosition != null) {
                    TwoPanelActivity.this.layoutPosition.setMailViewShown(true);
                }
            } else {
                isHeaderValid = false;
                if (TwoPanelActivity.this.isHeaderSelectionEnabled()) {
                    // applyState runs first in every case. The selection is kept only when it
                    // returns true and a panel exists, for instance for a header without
                    // tablet-landscape support on a two-panel layout.
                    if (!applyState(TwoPanelActivity.this.getHeaderInfoState()) || !TwoPanelActivity.this.hasPanel()) {
                        TwoPanelActivity.this.selectedHeader = null;
                    }
                    // By default this only pauses the panel letter's reading time, after the other
                    // screen has been asked to open the letter.
                    TwoPanelActivity.this.openReadMailScreen();
                }
            }
            // The reply menu is told in both branches, since either one may change which letter is
            // current.
            ReplyMenuPresenter menuPresenter = TwoPanelActivity.this.getReplyMenuPresenter();
            if (menuPresenter != null) {
                menuPresenter.onHeaderChanged();
            }
            return isHeaderValid;
        }
    }

    /**
     * Filter for editor results: onEditResult touches the panel letter only when this returns
     * true.
     */
    protected abstract boolean shouldHandleResult(RequestCode requestCode, int resultCode, Intent intent);

    /**
     * Passed to the toolbar animator when closeMailView closes the panel.
     */
    protected abstract boolean isHeaderClosable();

    /**
     * Hook run after a header is shown from the saved selection or from the read-mail screen's
     * result; empty by default.
     */
    protected void onHeaderSelected(HeaderInfo header) {
    }

    /**
     * May be null; every caller here checks for that before use.
     */
    @Nullable
    protected abstract MailsAbstractFragment getMailsFragment();

    protected abstract BaseReplyMenuFragment.Mode getReplyMenuMode();

    protected abstract BaseReplyMenuFragment createReplyMenuFragment();

    /**
     * Null when the layout has no letter panel; read once in onPostCreate, and again on each
     * hasLandscapePanel call.
     */
    @Nullable
    protected abstract ViewGroup findPanelContainer();

    /**
     * Where a new reply menu fragment is put; when null, none is created.
     */
    @Nullable
    protected abstract ViewGroup findReplyContainer();

    @Nullable
    protected abstract RelativeLayoutPosition findLayoutPosition();

    /**
     * Answers from the container captured in onPostCreate, so it is false before that call;
     * hasLandscapePanel instead looks the container up each time.
     */
    public boolean hasPanel() {
        return this.panelContainer != null;
    }

    protected boolean isHeaderSelectionEnabled() {
        return true;
    }

    protected boolean hasLandscapePanel() {
        return findPanelContainer() != null;
    }

    /**
     * Carousel-only when MailFeature.FAST_REPLY_CAROUSEL is enabled for the application context,
     * otherwise NONE.
     */
    public FastReplyMode getFastReplyMode() {
        return getDataManager().isFeatureEnabled(MailFeature.FAST_REPLY_CAROUSEL, new Context[]{getApplicationContext()}) ? FastReplyMode.CAROUSEL_ONLY : FastReplyMode.NONE;
    }

    @Override
    @NotNull
    public FastReplyMode getCurrentFastReplyMode() {
        // Without a panel in the layout there is no fast reply, whatever the feature flag says.
        return hasLandscapePanel() ? getFastReplyMode() : FastReplyMode.NONE;
    }

    /**
     * Dialogs go first, then the fragment is removed and the transaction executed at once so that
     * later lookups no longer find it. Reading time pauses and the layout is told no letter is
     * shown. Does nothing when the panel holds no letter.
     */
    protected void removeMailViewFragment() {
        MailViewFragment mailViewFragment = this.mailViewFragment;
        if (mailViewFragment != null) {
            mailViewFragment.removeDialogs();
            getSupportFragmentManager().beginTransaction().remove(this.mailViewFragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            pauseMailView();
            this.mailViewFragment = null;
            RelativeLayoutPosition relativeLayoutPosition = this.layoutPosition;
            if (relativeLayoutPosition != null) {
                relativeLayoutPosition.setMailViewShown(false);
            }
        }
    }

    private boolean applyPresenter(MailHeaderPresenter<?> presenter) {
        return presenter.applyHeader();
    }

    /**
     * Recomputes the reply buttons from the panel fragment's state, the list's state and the
     * current letter's folder grants; does nothing when there is no presenter.
     */
    private void updateReplyMenu() {
        boolean isMessageLoaded;
        MailViewFragment view = getMailViewFragment();
        MailsAbstractFragment mailsFragment = getMailsFragment();
        // Counts as empty when there is no list, the list is in edit mode, or getSelectedFolders
        // returns true.
        boolean mailViewIsEmpty = mailsFragment == null || mailsFragment.isEditModeActive() || mailsFragment.getSelectedFolders();
        // A message counts as loaded only in LOADED_CONTENT_OK or RENDERED; any other state, or no
        // fragment, counts as not loaded.
        if (view != null && (view.getState() == MailViewFragment.State.LOADED_CONTENT_OK || view.getState() == MailViewFragment.State.RENDERED)) {
            isMessageLoaded = true;
        } else {
            isMessageLoaded = false;
        }
        ReplyMenuPresenter presenter = getReplyMenuPresenter();
        if (presenter != null) {
            HeaderInfo mailMessageHeader = getCurrentHeader();
            boolean isOutboxFolder = mailMessageHeader != null && ContextualMailBoxFolder.isOutbox(mailMessageHeader.getFolderId());
            boolean hasMailView = view != null;
            GrantsEnum writeGrant = GrantsEnum.WRITE;
            // Forward needs both WRITE and FORWARD, reply both WRITE and REPLY. hasGrant answers
            // true when no letter is open, so with an empty panel both flags are true.
            presenter.updateButtons(hasMailView, isMessageLoaded, mailViewIsEmpty, isOutboxFolder, hasGrant(writeGrant) && hasGrant(GrantsEnum.FORWARD), hasGrant(writeGrant) && hasGrant(GrantsEnum.REPLY));
        }
    }

    /**
     * Hands the current selection, which may be null, to the list fragment.
     */
    private void applySelectedHeader() {
        MailsAbstractFragment mailsFragment = getMailsFragment();
        if (mailsFragment != null) {
            mailsFragment.setHeaderInfo(this.selectedHeader);
        }
    }

    /**
     * Allowed in tablet landscape, or in any orientation while onNewIntent runs; the header is not
     * looked at here, but overrides receive it.
     */
    protected boolean canShowHeaderInline(@NotNull HeaderInfo headerInfo) {
        return isTabletLandscape(this) || this.handlingNewIntent;
    }

    /**
     * Lets an override replace the header returned by the read-mail screen before it is shown;
     * returns it unchanged by default.
     */
    protected HeaderInfo resolveHeader(HeaderInfo selected) {
        return selected;
    }

    public boolean showHeader(HeaderInfo header) {
        return applyPresenter(new HeaderInfoPresenter(header));
    }

    /**
     * Returns true when there is no selection or it cannot be shown inline, and false only when
     * applyHeader declined the panel. onHeaderSelected runs whether or not the panel took the
     * header.
     */
    protected boolean showSelectedHeader() {
        boolean isValid = true;
        if (this.selectedHeader != null && canShowHeaderInline(this.selectedHeader)) {
            isValid = showHeader(this.selectedHeader);
            onHeaderSelected(this.selectedHeader);
        }
        return isValid;
    }

    private void dispatchUndoIntent(Intent intent) {
        AbstractUndoHandlerFragment fragment = getMailsFragment();
        if (fragment != null) {
            fragment.handleUndoResult(intent);
        }
    }

    @Override
    public void refreshEditMode() {
        MailsAbstractFragment fragment = getMailsFragment();
        if (fragment != null) {
            onEditModeChanged(fragment.isEditModeActive());
        }
    }

    @Override
    public void onMailsLoaded() {
        showSelectedHeader();
    }

    @Override
    public void onEditModeChanged(boolean isActive) {
        updateReplyMenu();
    }

    @Override
    public void onQuickActionsOpened(QuickActionsAdapter.QaHolder holder) {
        ReplyMenuPresenter presenter = getReplyMenuPresenter();
        if (presenter != null) {
            presenter.close();
        }
        updateReplyMenu();
    }

    @Override
    public void onQuickActionsClosed(QuickActionsAdapter.QaHolder holder) {
        updateReplyMenu();
    }

    @Override
    public void onMailChecked(String mailId) {
        updateReplyMenu();
    }

    @Override
    public void onMailUnchecked(String mailId) {
        updateReplyMenu();
    }

    /**
     * True when the panel has no letter or no header, or when the message ids differ;
     * TextUtils.equals treats two null ids as equal.
     */
    private boolean isNewMail(HeaderInfo header) {
        MailViewFragment mailViewFragment = this.mailViewFragment;
        if (mailViewFragment != null && mailViewFragment.getMailHeaderInfo() != null) {
            return !TextUtils.equals(this.mailViewFragment.getMailHeaderInfo().getMailMessageId(), header.getMailMessageId());
        }
        return true;
    }

    /**
     * A missing header or grant counts as allowed; otherwise FolderGrantsManager decides by the
     * current letter's folder id.
     */
    private boolean hasGrant(GrantsEnum grant) {
        HeaderInfo mailMessageHeader = getCurrentHeader();
        return mailMessageHeader == null || grant == null || FolderGrantsManager.hasGrant(mailMessageHeader.getFolderId(), grant);
    }

    /**
     * The options menu is rebuilt on every load. Example: letter "a" loads twice. The first load
     * creates a fresh state, runs handleMailOpened and marks it handled; the second finds the same
     * mail id already handled and skips the hook.
     */
    @Override
    public void onMailLoaded(String mailId) {
        invalidateOptionsMenu();
        MailViewFragment mailViewFragment = this.mailViewFragment;
        if (mailViewFragment != null && mailViewFragment.getMessageContent() != null) {
            if (getHeaderInfoState() == null || !getHeaderInfoState().getMailId().equals(mailId)) {
                setHeaderInfoState(new HeaderInfoState(mailId));
            }
            // Skipped while the activity is finishing; the state then stays unhandled for a later
            // load.
            if (!getHeaderInfoState().isHandled() && !isFinishing()) {
                handleMailOpened();
                getHeaderInfoState().setHandled(true);
            }
            // Runs on every load with content, after the once-per-letter hook.
            this.mailViewFragment.markAsReadIfNew();
        }
        updateReplyMenu();
    }

    private void pauseMailView() {
        MailViewFragment mailViewFragment = this.mailViewFragment;
        if (mailViewFragment != null) {
            mailViewFragment.pauseReadDurability();
        }
    }

    private void resumeMailView() {
        MailViewFragment mailViewFragment = this.mailViewFragment;
        if (mailViewFragment != null) {
            mailViewFragment.resumeReadDurability();
        }
    }

    public void setMailViewOptionsMenu(boolean allowed) {
        RelativeLayoutPosition relativeLayoutPosition = this.layoutPosition;
        if (relativeLayoutPosition != null) {
            relativeLayoutPosition.setMenuEnabled(allowed);
        }
        MailViewFragment mailViewFragment = this.mailViewFragment;
        if (mailViewFragment != null) {
            mailViewFragment.setHasOptionsMenu(allowed);
        }
    }

    @Nullable
    protected BaseReplyMenuFragment getReplyMenuFragment() {
        return this.replyMenuFragment;
    }

    /**
     * A new proxy on each call; it holds no state, since each call looks its target up again.
     */
    @Override
    public FastReplyViewProxy getFastReplyViewProxy() {
        return new FastReplyProxy();
    }

    @Override
    public DeepFastReply getDeepFastReply() {
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the selection after recreation.
        outState.putParcelable("selected_mail", this.selectedHeader);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appUpdateManager = Locator.from(getApplicationContext()).locate(BaseAppUpdateManager.class);
        // A fresh start reads the selection from the launching intent; a restore reads what
        // onSaveInstanceState stored under the same key.
        if (savedInstanceState == null) {
            this.selectedHeader = (HeaderInfo) getIntent().getParcelableExtra("selected_mail");
        } else {
            this.selectedHeader = (HeaderInfo) savedInstanceState.getParcelable("selected_mail");
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super so the flag already holds during the rest of teardown.
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Raised before super and cleared in finally, so canShowHeaderInline sees it for exactly
        // this call, even when showing throws.
        this.handlingNewIntent = true;
        super.onNewIntent(intent);
        try {
            if (intent.hasExtra("selected_mail")) {
                this.selectedHeader = (HeaderInfo) intent.getParcelableExtra("selected_mail");
                // The list is given the selection only when the panel took the header.
                if (showSelectedHeader()) {
                    applySelectedHeader();
                }
            }
            if (intent.hasExtra("extra_undo")) {
                AbstractUndoHandlerFragment fragment = getMailsFragment();
                if (fragment != null) {
                    fragment.handleUndoResult(intent);
                }
            }
        } finally {
            this.handlingNewIntent = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseMailView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Views are looked up here, after the content exists; the panel fragment, if any, is the
        // one the fragment manager restored under its tag.
        this.panelContainer = findPanelContainer();
        this.mailViewFragment = (MailViewFragment) getSupportFragmentManager().findFragmentByTag("MAILVIEWFRAGMENT");
        resumeMailView();
        RelativeLayoutPosition findLayoutPosition = findLayoutPosition();
        this.layoutPosition = findLayoutPosition;
        if (findLayoutPosition != null) {
            findLayoutPosition.setMailViewShown(this.mailViewFragment != null);
        }
        // A restored letter fragment is dropped when the current layout has no panel to hold it.
        if (!hasPanel()) {
            removeMailViewFragment();
        }
        updateReplyMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeMailView();
    }

    /**
     * Built once. A fragment already under the tag is reused only if its mode matches
     * getReplyMenuMode; otherwise a new one replaces it in the reply container. With no container,
     * the presenter wraps whatever was found, which may be null or of another mode.
     */
    @Nullable
    protected ReplyMenuPresenter getReplyMenuPresenter() {
        if (this.replyMenuPresenter == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            this.replyMenuFragment = (BaseReplyMenuFragment) fragmentManager.findFragmentByTag("reply_menu_fragment_tag");
            if (this.replyMenuFragment == null || this.replyMenuFragment.getMode() != getReplyMenuMode()) {
                ViewGroup replyContainer = findReplyContainer();
                if (replyContainer != null) {
                    this.replyMenuFragment = createReplyMenuFragment();
                    fragmentManager.beginTransaction().replace(replyContainer.getId(), this.replyMenuFragment, "reply_menu_fragment_tag").commitAllowingStateLoss();
                }
            }
            this.replyMenuPresenter = new ReplyMenuPresenterImpl(this.replyMenuFragment);
        }
        return this.replyMenuPresenter;
    }

    /**
     * The selection is cleared before removal so the letter is not shown again; the toolbar keeps
     * its expansion and takes isHeaderClosable.
     */
    @Override
    public void closeMailView() {
        if (!this.destroyed) {
            pauseMailView();
            this.selectedHeader = null;
            removeMailViewFragment();
            ToolBarAnimator toolBarAnimator = getToolBarAnimator();
            toolBarAnimator.updateState(toolBarAnimator.isExpanded(), isHeaderClosable());
            updateReplyMenu();
        }
    }

    @Override
    public void onFolderChanged(MailBoxFolder folder) {
        super.onFolderChanged(folder);
        MailsAbstractFragment mailsFragment = getMailsFragment();
        if (mailsFragment != null) {
            mailsFragment.notifyAdapterChanged();
        }
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
        showSelectedHeader();
    }

    /**
     * True only when the panel's letter has this message id; messageId must not be null.
     */
    @Override
    public boolean isMailOpened(String messageId) {
        HeaderInfo current;
        MailViewFragment fragment = getMailViewFragment();
        if (fragment == null || (current = fragment.getMailHeaderInfo()) == null || !messageId.equals(current.getMailMessageId())) {
            return false;
        }
        return true;
    }

    /**
     * The panel letter is updated only when the subclass accepts the result and a panel holds a
     * letter. The header comes from the fragment's arguments under "extra_mail_header_info", not
     * from its live header.
     */
    @Override
    public void onEditResult(RequestCode reqCode, int resCode, Intent intent) {
        if (shouldHandleResult(reqCode, resCode, intent) && hasPanel() && getMailViewFragment() != null) {
            HeaderInfo mailHeader = (HeaderInfo) getMailViewFragment().getArguments().getParcelable("extra_mail_header_info");
            EditorFactory factory = (EditorFactory) intent.getSerializableExtra("editor_factory");
            // An accepted result must carry an EditorFactory under "editor_factory"; without one
            // this throws, with the intent, extras and request code in the message.
            if (factory == null) {
                throw new NullPointerException("factory == null, Intent=" + intent + " Intent.getExtra=" + intent.getExtras() + " requestCode=" + reqCode + " EntityAction.from(requestCode)=" + EntityAction.from(reqCode) + " ");
            }
            if (mailHeader != null && factory.isHeaderEdited(mailHeader)) {
                applyEditedHeader(mailHeader, factory);
            }
        }
        // Undo is dispatched for every result, accepted or not, before the superclass sees it.
        dispatchUndoIntent(intent);
        super.onEditResult(reqCode, resCode, intent);
    }

    /**
     * The edits of the letter in the panel (its Delete, Move...) report to the screen here: they
     * take the way of the editors' results, once the panel's own call has returned (the result may
     * close the panel). A panel so closed leaves the undo of the edit to the list, as the read-mail
     * screen does ("extra_undo").
     */
    @Override
    public void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
        super.onDialogResult(requestCode, resultCode, data);
        if (isEntityActionResult(requestCode, resultCode, data)) {
            // Read now, before the posted edit can close the panel, so the later check tells
            // whether this very result closed it.
            boolean inPanel = hasMailViewFragment();
            new Handler(Looper.getMainLooper()).post(() -> {
                onEditResult(requestCode, resultCode, data);
                if (inPanel && !hasMailViewFragment()) {
                    // The undo controller is registered and its key, as a string, is put under
                    // "extra_undo" on the result intent itself before the list gets it.
                    dispatchUndoIntent(data.putExtra("extra_undo", String.valueOf(DetachableRegistryImpl.from(this).register(getDataManager().getUndoController()))));
                }
            });
        }
    }

    @Override
    protected void handleActivityResult(RequestCode reqCode, int resCode, Intent intent) {
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED.
        if (reqCode == RequestCode.READ_MAIL) {
            if (resCode == -1) {
                // An OK from the read-mail screen carries the header last shown there and its
                // state; the state is restored before the header is shown again.
                HeaderInfo selected = (HeaderInfo) intent.getParcelableExtra("current_header");
                setHeaderInfoState((HeaderInfoState) intent.getParcelableExtra("current_header_state"));
                HeaderInfo header = resolveHeader(selected);
                showHeader(header);
                onHeaderSelected(header);
            } else if (resCode == 0) {
                // Cancelling drops the selection so it is not shown again.
                this.selectedHeader = null;
            }
        } else if (reqCode == RequestCode.APP_UPDATE_TRIGGERED) {
            if (resCode == -1) {
                this.appUpdateManager.onUpdateAccepted();
                this.appUpdateManager.completeUpdate();
            } else {
                this.appUpdateManager.onUpdateCanceled();
            }
        } else if (!hasPanel() && this.selectedHeader != null) {
            showHeader(this.selectedHeader);
        }
        // The superclass runs before undo is dispatched, for every request code.
        super.handleActivityResult(reqCode, resCode, intent);
        dispatchUndoIntent(intent);
    }

    /**
     * The list maps the edited header through the factory. No list, a null result, or a result
     * without tablet-landscape support closes the panel; otherwise the result is reselected as a
     * new selection event.
     */
    public void applyEditedHeader(HeaderInfo header, EditorFactory factory) {
        HeaderInfo resultHeader;
        MailsAbstractFragment listFragment = getMailsFragment();
        if (listFragment == null) {
            resultHeader = null;
        } else {
            resultHeader = listFragment.resolveHeader(header, factory);
        }
        if (resultHeader == null || !resultHeader.supportMailViewTabletLandscape()) {
            resultHeader = null;
        }
        if (listFragment != null) {
            listFragment.setHeaderInfo(resultHeader);
        }
        if (resultHeader == null) {
            closeMailView();
        } else {
            onMailSelected(new MailViewFragment.GetMessageEvent(listFragment, resultHeader, false));
        }
    }

    @Override
    public int getSlideStackWidth() {
        // -1 when the layout has no panel.
        return hasLandscapePanel() ? getResources().getDimensionPixelSize(com.my.mail.R.dimen.slide_stack_landscape_width) : -1;
    }

    @Override
    @Nullable
    public PromoteMenuHelper.ToolbarWrapper getToolbarWrapper() {
        return new TwoPanelToolbarWrapper((CustomToolbar) getContentRoot().findViewById(com.my.mail.R.id.toolbar));
    }

    @Override
    public boolean isPromoteMenuShown() {
        return false;
    }

    @Override
    public boolean isToolbarAnimationEnabled() {
        return false;
    }

    @Override
    public int getToolbarTopOffset(boolean isSelectMode) {
        // The same offset in select mode and outside it.
        return getResources().getDimensionPixelSize(com.my.mail.R.dimen.mailview_header_top_margin);
    }

    /**
     * Does nothing without a list. When the panel takes the letter the toolbar is expanded and the
     * list keeps the selection; when it doesn't, the list selection is cleared and the panel
     * closed after applyHeader's fallback has run.
     */
    @Override
    public void onMailSelected(MailViewFragment.GetMessageEvent event) {
        MailsAbstractFragment mailsFragment = getMailsFragment();
        if (mailsFragment != null) {
            boolean applied = applyPresenter(new EventPresenter(event));
            if (applied) {
                prepareMailView();
                getToolBarAnimator().updateState(true, true);
                mailsFragment.setHeaderInfo(event.getHeaderInfo());
                return;
            }
            prepareMailView();
            mailsFragment.setHeaderInfo(null);
            closeMailView();
        }
    }

    @Override
    public boolean isSmartReplyAvailable() {
        MailViewFragment fragment = getMailViewFragment();
        if (fragment != null) {
            return fragment.isSmartReplyAvailable();
        }
        return false;
    }

    @Override
    public boolean isToolbarHidden() {
        return false;
    }

    @Override
    public void scrollToView(int viewId) {
        // Does nothing when the fragment, its view or the child with this id is missing.
        MailViewFragment fragment = getMailViewFragment();
        if (fragment != null) {
            View fragmentView = fragment.getView();
            if (fragmentView != null) {
                View option = fragmentView.findViewById(viewId);
                if (option != null) {
                    fragment.scrollViewIntoView(option);
                }
            }
        }
    }

    /**
     * Returns the view and its window coordinates as {x, y} from getLocationInWindow, or null at
     * the first missing step.
     */
    @Override
    @Nullable
    public Pair<View, int[]> findViewLocation(int viewId) {
        Fragment fragment = getMailViewFragment();
        if (fragment == null) {
            return null;
        }
        View fragmentView = fragment.getView();
        if (fragmentView == null) {
            return null;
        }
        View option = fragmentView.findViewById(viewId);
        if (option == null) {
            return null;
        }
        int[] buffer = new int[2];
        option.getLocationInWindow(buffer);
        return new Pair<>(option, buffer);
    }

    @Override
    @Nullable
    public MailViewFragment getMailViewFragment() {
        return this.mailViewFragment;
    }

    /**
     * The letter in front is the one in the panel.
     */
    @Override
    @Nullable
    public MailViewFragment getCurrentMailViewFragment() {
        return getMailViewFragment();
    }

    @Override
    @Nullable
    public HeaderInfo getSmartReplyHeaderInfo() {
        return getCurrentHeader();
    }

    /**
     * The header of the letter in the panel, not selectedHeader; null when the panel is empty.
     */
    @Override
    @Nullable
    protected HeaderInfo getCurrentHeader() {
        MailViewFragment fragment = this.mailViewFragment;
        if (fragment != null) {
            return fragment.getMailHeaderInfo();
        }
        return null;
    }

    private static boolean isTabletLandscape(Context context) {
        return SystemUtils.isTabletHorizontalOrientation(context);
    }

    /**
     * The letter cannot go into the panel: it opens on the read-mail screen, with its event.
     */
    boolean openMailFromEvent(MailViewFragment.GetMessageEvent event, HeaderInfoState headerState) {
        return openMessageFromEvent(event, headerState);
    }

    /**
     * Fallback for a bare header; its result decides in applyHeader whether the selection is kept.
     */
    boolean openMailFromHeader(HeaderInfo header, HeaderInfoState headerState) {
        return openMessage(header, headerState);
    }

    /**
     * The read-mail screen takes over the letter: the panel's letter stops counting reading time.
     */
    protected void openReadMailScreen() {
        pauseMailView();
    }

    /**
     * Told once per letter that the panel shows it loaded; nothing by default.
     */
    protected void handleMailOpened() {
    }

    /**
     * Brings the reply menu of the letter view up to date (it is made on first use).
     */
    protected void prepareMailView() {
        updateReplyMenu();
    }

    /**
     * Shows the toolbar again at once.
     */
    protected void resetToolbarAnimation() {
        getToolBarAnimator().reset();
    }

    /**
     * The actions of a letter are shown while the panel shows one.
     */
    protected boolean canShowMailActions() {
        return getCurrentHeader() != null;
    }

    /**
     * Whether the header can be shown in this screen's panel.
     */
    protected boolean isHeaderApplicable(@NotNull HeaderInfo header) {
        return hasPanel() && canShowHeaderInline(header);
    }

    /**
     * The screen's part of the intent, under the access checks: the account and folder of a push.
     */
    protected void handleIntentAccess() throws AccessibilityException {
        applyPushAccountIntent();
    }

    /**
     * Runs the screen's part through getAccessor().access, which receives any
     * AccessibilityException thrown by handleIntentAccess.
     */
    protected void handleIntent(Intent intent) {
        getAccessor().access(holder -> handleIntentAccess());
    }

    /**
     * The header of the open letter changed; it stays the selected one.
     */
    protected void onHeaderUpdated(HeaderInfo headerInfo) {
        this.selectedHeader = headerInfo;
    }

    protected boolean hasMailViewFragment() {
        return getMailViewFragment() != null;
    }

    /**
     * Two names of one call.
     */
    @Nullable
    public HeaderInfo getCurrentHeaderInfo() {
        return getCurrentHeader();
    }

    /**
     * Whether the layout has the letter panel beside the list.
     */
    protected boolean isTwoPaneLayout() {
        return hasLandscapePanel();
    }

    /**
     * Uses the fragment last found by getReplyMenuPresenter; before that call it is null and
     * nothing happens.
     */
    protected void setReplyMenuEnabled(boolean enabled) {
        BaseReplyMenuFragment fragment = getReplyMenuFragment();
        if (fragment != null) {
            fragment.setEnabled(enabled);
        }
    }

    /**
     * Two names of one call.
     */
    @Nullable
    protected MailsAbstractFragment getMailsAbstractFragment() {
        return getMailsFragment();
    }
}
