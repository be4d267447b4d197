/*
 * Drives the mail list's edit-mode toolbar menu. inflateMenu inflates the subclass's menu resource
 * and tints its icons. updateMenu removes items that do not fit the current selection and folder,
 * and greys out items the folder's grants forbid. handleMenuItemClick turns a tapped item into a
 * mark, move, spam, archive or delete action on the selection. Subclasses supply the menu ids and
 * createEditorFactory, which wraps the chosen ids. Marks run as a MarkMailItemEvent through the
 * fragment's accessor component, while move, trash, delete, archive and spam go through an
 * ActionLauncher. All three menu methods throw IllegalStateException unless the fragment is in
 * edit mode.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.IdRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.my.mail.R;

import java.util.Collections;
import java.util.List;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.EmptyCompleteListener;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.DefaultMoveCompleteDialogFactory;
import ru.pelraro.ui.dialogs.MarkWithMetaThreadsDialog;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

@LogConfig(logLevel = Level.D, logTag = "EditModeController")
public abstract class EditModeController {

    private static final Log log = Log.getLog(EditModeController.class);

    private final MailsAbstractFragment fragment;
    private final ActionLauncher actionLauncher;
    /**
     * Read once from the fragment at construction; it supplies the tint colour that
     * updateIconTints applies.
     */
    final ToolbarConfiguration toolbarConfiguration;
    /**
     * This is the menu last handed to inflateMenu. updateIconTints tints only this menu, and it is
     * null before inflation and after hideActions.
     */
    private Menu menu;

    /**
     * Uses the default move-complete dialog factory.
     */
    protected EditModeController(MailsAbstractFragment fragment) {
        this(fragment, new DefaultMoveCompleteDialogFactory());
    }

    /**
     * The fragment must already return its toolbar configuration, because it is read here. The
     * dialog factory is passed only to the ActionLauncher built below.
     */
    protected EditModeController(MailsAbstractFragment fragment, MoveCompleteDialogAbstractFactory movedDialogFactory) {
        this.fragment = fragment;
        this.toolbarConfiguration = fragment.getToolbarConfiguration();
        actionLauncher = new ActionLauncher(fragment, movedDialogFactory);
    }

    /**
     * updateMoveItems removes the Move item when this is true.
     */
    private boolean isFolderRestricted() {
        return FolderGrantsManager.isRestricted(fragment.getFolderIds());
    }

    /**
     * True when at least one selected id resolves to a MailItem in the adapter. Ids with no
     * matching item are ignored.
     */
    private boolean hasMailItems() {
        return !getFragment().getMailsAdapter().getItemsByIds(MailItem.class, getSelectedIds()).isEmpty();
    }

    private boolean hasMetaThreads() {
        return !getFragment().getMailsAdapter().getItemsByIds(MetaThread.class, getSelectedIds()).isEmpty();
    }

    private boolean hasUnreadThreads() {
        return hasUnreadThreadsInSelection();
    }

    /**
     * Stops at the first unread meta thread. With no selected meta threads the result stays false.
     */
    private boolean hasUnreadThreadsInSelection() {
        boolean hasUnread = false;
        for (MetaThread metaThread : getFragment().getMailsAdapter().getItemsByIds(MetaThread.class, getSelectedIds())) {
            hasUnread = metaThread.isUnread();
            if (hasUnread) {
                break;
            }
        }
        return hasUnread;
    }

    private boolean isSelectionActive() {
        return getFragment().isSelectionAllowed();
    }

    /**
     * Reports the fragment's hasMoreMessages flag. The read, unread and flag logic combines it
     * with the selection checks and then treats the counts as unknown (-1).
     */
    private boolean isAllSelected() {
        return getFragment().hasMoreMessages();
    }

    private boolean hasGrant(GrantsEnum grantsEnum) {
        return FolderGrantsManager.hasGrant(getFragment().getFolderIds(), grantsEnum);
    }

    private boolean isMetaThreadsEnabled() {
        return ConfigurationRepository.from(getContext()).getConfiguration().isThreadsSupported();
    }

    /**
     * True when countUnsent reports 0 or -1. Any other value keeps the archive, spam and move
     * items, as far as this check is concerned.
     */
    private boolean isNoMessagesSelected() {
        int unsentItems = getFragment().countUnsent();
        return unsentItems == 0 || unsentItems == -1;
    }

    /**
     * Whether the list is in edit mode, so this controller's menu is the one shown.
     */
    public boolean isActive() {
        return getFragment().isInEditMode();
    }

    /**
     * Drops the edit-mode menu once the list's own menu is shown, so its icons are no longer
     * tinted.
     */
    public void hideActions() {
        menu = null;
    }

    private boolean isSelectionModeOn() {
        return getFragment().getMailsAdapter().hasSelection();
    }

    @MenuRes
    protected abstract int getMenuResId();

    @IdRes
    protected abstract int getReadMenuId();

    @IdRes
    protected abstract int getUnreadMenuId();

    @IdRes
    protected abstract int getUnflagMenuId();

    @IdRes
    protected abstract int getFlagMenuId();

    @IdRes
    protected abstract int getSpamMenuId();

    @IdRes
    protected abstract int getNoSpamMenuId();

    @IdRes
    protected abstract int getMoveMenuId();

    @IdRes
    protected abstract int getDeleteMenuId();

    @IdRes
    protected abstract int getArchiveMenuId();

    @IdRes
    protected abstract int getReadAltMenuId();

    @IdRes
    protected abstract int getUnreadAltMenuId();

    @IdRes
    protected abstract int getUnflagAltMenuId();

    @IdRes
    protected abstract int getFlagAltMenuId();

    /**
     * Defaults to the fragment's meta folder flag; subclasses may override it.
     */
    protected String getSelectionTitle() {
        return getFragment().getMetaFolderFlag();
    }

    /**
     * The default ignores count. Subclasses can override it to word undo messages by the number of
     * affected letters.
     */
    protected UndoStringProvider createUndoStringProvider(int count) {
        return new DefaultStringProvider();
    }

    /**
     * Subclass hook; isSelectAllEnabled returns false when this does.
     */
    protected abstract boolean isSelectionSupported();

    /**
     * Select-all is off when there is no current folder, or the folder is the outbox, virtual or
     * not synced, or when the subclass or the fragment disallows selection.
     */
    public boolean isSelectAllEnabled() {
        MailBoxFolder currentFolder = getFragment().getCurrentFolder();
        if (currentFolder == null || ContextualMailBoxFolder.isOutbox(currentFolder) ||
                ContextualMailBoxFolder.isVirtual(currentFolder) ||
                !currentFolder.isSynced() || !isSelectionSupported() ||
                !getFragment().isSelectionAllowed()) {
            return false;
        }
        Configuration config = ConfigurationRepository.from(getContext()).getConfiguration();
        boolean isMailboxActionsEnabled = config.isMailboxActionsEnabled();
        boolean isTrashActionEnabled = config.isTrashActionEnabled();

        // Otherwise mailbox actions must be enabled in the configuration, and for the trash folder
        // trash actions must be enabled too. Example: in trash, with mailbox actions on and trash
        // actions off, the result is false.
        return isMailboxActionsEnabled && (!ContextualMailBoxFolder.isTrash(currentFolder) || isTrashActionEnabled);
    }

    /**
     * Select-all takes the whole folder, not only the letters loaded in the list.
     */
    public boolean isSelectAllMode() {
        return isSelectAllEnabled();
    }

    /**
     * The editor of the letters with the given ids, whatever the list shows.
     */
    public EditorFactory forMails(List<String> mailIds) {
        // Built directly from the given ids rather than through createEditorFactory, so whatever a
        // subclass does there does not apply here.
        return new EditorFactory.MailsEditorFactory(mailIds, new EditOperationContextImpl(false));
    }

    protected boolean isCurrentFolderToMyself() {
        return ContextualMailBoxFolder.isToMyself(getFragment().getFolderId());
    }

    /**
     * The four mark helpers below share one path: an editor factory over the current selection,
     * then markItems.
     */
    private void flagMessages() {
        EditorFactory editorFactory = createEditorFactory(getSelectedIds());
        markItems(MarkOperation.FLAG_SET, editorFactory);
    }

    private void unflagMessages() {
        EditorFactory editorFactory = createEditorFactory(getSelectedIds());
        markItems(MarkOperation.FLAG_UNSET, editorFactory);
    }

    private void markAsUnread() {
        EditorFactory editorFactory = createEditorFactory(getSelectedIds());
        markItems(MarkOperation.UNREAD_SET, editorFactory);
    }

    /**
     * Marking as read is UNREAD_UNSET. It is the only operation that markItems may divert to the
     * meta-thread dialog.
     */
    private void markAsRead() {
        EditorFactory editorFactory = createEditorFactory(getSelectedIds());
        markItems(MarkOperation.UNREAD_UNSET, editorFactory);
    }

    /**
     * Goes straight to markMailItems, so it skips both the meta-thread dialog and the adapter
     * refresh that markItems performs.
     */
    void markSingleItem(final MarkOperation markOperation, String id) {
        markMailItems(markOperation, createEditorFactory(Collections.singletonList(id)));
    }

    /**
     * When the configuration does not support meta threads, a read mark on a factory that holds
     * meta threads opens a confirmation dialog instead. Every other case marks at once and then
     * refreshes the adapter.
     */
    public void markItems(final MarkOperation markOperation, final EditorFactory editorFactory) {
        if (!isMetaThreadsEnabled() && editorFactory.hasMetaThreads() && markOperation == MarkOperation.UNREAD_UNSET) {
            showMarkDialog(markOperation, editorFactory);
        } else {
            markMailItems(markOperation, editorFactory);
            // Runs right after the event has been handed to the accessor component, without
            // waiting for a completion callback.
            fragment.getMailsAdapter().notifyChanged();
        }
    }

    private void markMailItems(final MarkOperation markOperation, EditorFactory editorFactory) {
        final MarkMailItemEvent markMailItemEvent = new MarkMailItemEvent(fragment, markOperation, editorFactory);
        // The mark itself is applied in the event's access method when the accessor component
        // executes the event.
        fragment.getExtendedAccessorComponent().execute(markMailItemEvent);
    }

    /**
     * Fragment access event that carries one mark operation and the editor factory it applies to.
     */
    private static class MarkMailItemEvent extends FragmentAccessEvent<MailsAbstractFragment, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = -8959323581060513720L;
        final MarkOperation mMarkMethod;
        final EditorFactory mEditorFactory;

        private MarkMailItemEvent(MailsAbstractFragment fragment, MarkOperation markMethod, EditorFactory editorFactory) {
            super(fragment);
            mMarkMethod = markMethod;
            mEditorFactory = editorFactory;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // Binds the editor to the data manager, reports completion to this event and access
            // results to holder, skips the PIN access check, and then applies the mark.
            mEditorFactory.edit(getDataManagerOrThrow())
                    .withCompleteListener(this)
                    .withAccessCallBack(holder)
                    .withoutPinAccessCheck()
                    .mark(mMarkMethod);
        }

        @NonNull
        @Override
        protected DataManager.OnCompleteListener getCallHandler(@NonNull MailsAbstractFragment owner) {
            // Completion needs no handling on the fragment side, so an empty listener is returned.
            return new EmptyCompleteListener();
        }

        @Override
        public boolean onCancelled() {
            return true;
        }
    }

    /**
     * The dialog targets the fragment with MARK_WITH_META_THREADS so its result comes back to the
     * fragment. commitAllowingStateLoss lets the add go through even after the fragment's state
     * has been saved, although the dialog can then be lost on restore.
     */
    private void showMarkDialog(final MarkOperation markOperation, final EditorFactory editorFactory) {
        ResultReceiverDialog dialog = MarkWithMetaThreadsDialog.newInstance(
                fragment.getString(R.string.mark_with_metathreads),
                editorFactory, markOperation);
        dialog.setTargetFragmentWithCode(fragment, RequestCode.MARK_WITH_META_THREADS);
        fragment.getFragmentManager().beginTransaction().add(dialog, "MarkOperation").commitAllowingStateLoss();
    }

    public void markMetaThreads(final MarkOperation markOperation, @NonNull List<MetaThread> threads) {
        // The factory covers no ids and only the injected threads, so only the given threads are
        // marked.
        EditorFactory editorFactory = createEditorFactory(Collections.<String>emptyList());
        editorFactory.setMetaThreadsInjection(threads);
        // Unlike markItems, the dialog is shown for every operation here whenever meta threads are
        // unsupported, not only for marking as read.
        if (isMetaThreadsEnabled()) {
            markMailItems(markOperation, editorFactory);
        } else {
            showMarkDialog(markOperation, editorFactory);
        }
    }

    protected void markSelectedNotSpam() {
        requestNotSpam(getSelectedIds());
    }

    protected void markSelectedSpam() {
        markSpamIds(getSelectedIds());
    }

    protected void moveSelected() {
        moveIds(getSelectedIds());
    }

    protected void archiveSelected() {
        archiveIds(getSelectedIds());
    }

    protected void deleteSelected() {
        // Passes no threads, so only the selected ids reach deleteThreadsOrIds.
        deleteThreadsOrIds(Collections.<MetaThread>emptyList(), getSelectedIds());
    }

    public void inflateMenu(Menu menu, MenuInflater menuInflater) {
        checkEditMode();
        // The menu is stored before inflation so that updateIconTints, called next, can reach the
        // new items.
        this.menu = menu;

        menuInflater.inflate(getMenuResId(), this.menu);
        updateIconTints();
    }

    /**
     * Returns true when the item was handled, including when a missing grant blocks the action and
     * only a notice is shown. Returns false for items this controller does not own, or when a
     * plain unread or flag item's conditions fail.
     */
    public boolean handleMenuItemClick(MenuItem item) {
        checkEditMode();

        final int itemId = item.getItemId();

        if (itemId == getReadMenuId() || itemId == getReadAltMenuId()) {
            markAsRead();
            trackAnalytics(TrustedAnalyticsType.MarkAsRead.INSTANCE);
            return true;
        } else if (itemId == getUnreadMenuId()) {
            // The plain unread item acts only when the unread count is known (not -1) and the
            // select-all state is not on. The alt item below skips both checks.
            if (getFragment().countUnread() != -1
                    && (!(isSelectionModeOn() && isAllSelected() && isSelectionActive()))) {
                markAsUnread();
                trackAnalytics(TrustedAnalyticsType.MarkAsUnread.INSTANCE);
                return true;
            }
            return false;
        } else if (itemId == getUnreadAltMenuId()) {
            markAsUnread();
            trackAnalytics(TrustedAnalyticsType.MarkAsUnread.INSTANCE);
            return true;
        } else if (itemId == getFlagMenuId()) {
            if (denyWithoutGrant(GrantsEnum.MARK_AS_IMPORTANT)) {
                return true;
            }
            // The plain flag item needs a known unflagged count and no select-all state. The alt
            // item below only checks the grant.
            if (getFragment().countUnflagged() == -1
                    || (isSelectionModeOn() && isAllSelected())) {
                return false;
            }
            flagMessages();
            return true;
        } else if (itemId == getFlagAltMenuId()) {
            if (denyWithoutGrant(GrantsEnum.MARK_AS_IMPORTANT)) {
                return true;
            }
            flagMessages();
            return true;
        } else if (itemId == getUnflagMenuId() || itemId == getUnflagAltMenuId()) {
            if (denyWithoutGrant(GrantsEnum.MARK_AS_IMPORTANT)) {
                return true;
            }
            unflagMessages();
            return true;
        } else if (itemId == getMoveMenuId()) {
            if (denyWithoutGrant(GrantsEnum.MOVE)) {
                return true;
            }
            moveSelected();
            return true;
        } else if (itemId == getNoSpamMenuId()) {
            if (denyWithoutGrant(GrantsEnum.MOVE_TO_SPAM)) {
                return true;
            }
            markSelectedNotSpam();
            return true;
        } else if (itemId == getSpamMenuId()) {
            if (denyWithoutGrant(GrantsEnum.MOVE_TO_SPAM)) {
                return true;
            }
            markSelectedSpam();
            trackAnalytics(TrustedAnalyticsType.Spam.INSTANCE);
            return true;
        } else if (itemId == getDeleteMenuId()) {
            if (denyWithoutGrant(GrantsEnum.REMOVE)) {
                return true;
            }
            // Outside trash, deletion goes through deleteSelected, which moves to trash or asks
            // about meta threads. Inside trash, deleteFromTrash deletes permanently.
            if (fragment.getFolderId() != MailBoxFolder.trashFolderId()) {
                deleteSelected();
            } else {
                deleteFromTrash();
            }
            trackAnalytics(TrustedAnalyticsType.Delete.INSTANCE);
            return true;
        } else if (itemId == getArchiveMenuId()) {
            if (denyWithoutGrant(GrantsEnum.MOVE_TO_ARCHIVE)) {
                return true;
            }
            archiveSelected();
            trackAnalytics(TrustedAnalyticsType.Archive.INSTANCE);
            return true;
        } else if (itemId == R.id.toolbar_action_select_all) {
            // Plays a sound, then toggles: if everything is already selected the selection is
            // cleared, otherwise everything is selected.
            SoundService.getInstance(getContext()).play(Sounds.selectAll());
            if (getFragment().getMailsAdapter().isAllSelected()) {
                deselectAll();
            } else {
                selectAll();
            }
            return true;
        }
        return false;
    }

    /**
     * True tells the caller to stop, because the grant is missing and the notice has already been
     * shown.
     */
    private boolean denyWithoutGrant(GrantsEnum grantsEnum) {
        if (!hasGrant(grantsEnum)) {
            showActionDisabledNotification();
            return true;
        }
        return false;
    }

    /**
     * Each update group removes only items that do not fit and then dims the survivors. The
     * branches below cover the case where nothing actionable is selected.
     */
    public void updateMenu(Menu menu) {
        checkEditMode();
        if (hasMailItems() || hasMetaThreads()) {
            updateReadItems(menu);
            updateMarkImportantItems(menu);
            updateArchiveAndRemoveItems(menu);
            updateSpamItems(menu);
            updateMoveItems(menu);
        } else {
            // With no selected mail items or meta threads, every action item and select-all are
            // removed. The title then asks the user to pick messages, which requires the
            // fragment's activity to be an AppCompatActivity with a support action bar.
            menu.removeItem(getReadMenuId());
            menu.removeItem(getUnreadMenuId());
            menu.removeItem(getFlagMenuId());
            menu.removeItem(getUnflagMenuId());
            menu.removeItem(getSpamMenuId());
            menu.removeItem(getNoSpamMenuId());
            menu.removeItem(getMoveMenuId());
            menu.removeItem(getDeleteMenuId());
            menu.removeItem(getArchiveMenuId());
            menu.removeItem(R.id.toolbar_action_select_all);
            ((AppCompatActivity) getFragment().getActivity()).getSupportActionBar().setTitle(getFragment().getString(R.string.select_messages));
        }
    }

    private void checkEditMode() {
        if (!getFragment().isInEditMode()) {
            throw new IllegalStateException("fragment is not in edit mode, don`t use editModeController");
        }
    }

    /**
     * countUnread must be -1, 0 or 1 here, and -1 is also forced while the select-all state is on.
     */
    private void updateReadItems(Menu menu) {

        final int markReadItemId = getReadMenuId();
        final int markUnreadItemId = getUnreadMenuId();

        int unreadCount = getFragment().countUnread();
        if (isSelectionModeOn() && isAllSelected() && isSelectionActive()) {
            unreadCount = -1;
        }
        // Meta threads override the count. Both items are removed when no thread is unread and
        // either the count is 0 or no mail items are selected; otherwise only mark-unread is
        // removed.
        if (hasMetaThreads()) {
            if (!hasUnreadThreads() && (unreadCount == 0 || !hasMailItems())) {
                menu.removeItem(markReadItemId);
                menu.removeItem(markUnreadItemId);
            } else {
                menu.removeItem(markUnreadItemId);
            }
            return;
        }

        // Example: 1 removes mark-unread and keeps mark-read; 0 removes mark-read and empties
        // mark-unread's submenu; -1 removes only mark-read. Any other value throws
        // IllegalArgumentException.
        switch (unreadCount) {
            case -1:
                menu.removeItem(markReadItemId);
                break;
            case 0:
                MenuItem unreadItem = menu.findItem(markUnreadItemId);
                if (unreadItem != null && unreadItem.hasSubMenu()) {
                    unreadItem.getSubMenu().clear();
                }

                menu.removeItem(markReadItemId);
                break;
            case 1:
                menu.removeItem(markUnreadItemId);
                break;
            default:
                throw new IllegalArgumentException("getSelectedLettersUnread() return invalid value");
        }
    }

    /**
     * countUnflagged must be -1, 0 or 1, and -1 is forced in the select-all state. Meta threads
     * remove both items. Otherwise -1 keeps flag, 0 keeps unflag, and 1 keeps flag with its
     * submenu emptied.
     */
    private void updateMarkImportantItems(Menu menu) {
        final int markImportantId = getFlagMenuId();
        final int markUnimportantId = getUnflagMenuId();

        int unflaggedCount = getFragment().countUnflagged();
        if (isSelectionModeOn() && isAllSelected()) {
            unflaggedCount = -1;
        }
        if (hasMetaThreads()) {
            menu.removeItem(markImportantId);
            menu.removeItem(markUnimportantId);
        } else {
            switch (unflaggedCount) {
                case -1:
                    menu.removeItem(markUnimportantId);
                    break;
                case 0:
                    menu.removeItem(markImportantId);
                    break;
                case 1:
                    MenuItem removeItem = menu.findItem(markImportantId);
                    if (removeItem != null && removeItem.hasSubMenu()) {
                        removeItem.getSubMenu().clear();
                    }
                    menu.removeItem(markUnimportantId);
                    break;
                default:
                    throw new IllegalArgumentException("getSelectedLettersUnflag() return invalid value");
            }
        }

        // findItem returns null for items removed above, and dimItems skips those.
        dimItems(GrantsEnum.MARK_AS_IMPORTANT, menu.findItem(markImportantId), menu.findItem(markUnimportantId));
    }

    /**
     * Archive is removed when isNotificationAllowed(null) is false, countUnsent reports no
     * selection, or meta threads are selected. Delete is removed when isFolderAllowed returns true
     * for the current folder.
     */
    private void updateArchiveAndRemoveItems(Menu menu) {

        final int deleteMessagesId = getDeleteMenuId();
        final int archiveMessagesId = getArchiveMenuId();

        final CommonDataManager dataManager = getFragment().getCommonDataManager();

        if (!getFragment().getCommonDataManager().isNotificationAllowed(null)
                || isNoMessagesSelected() || hasMetaThreads()) {
            menu.removeItem(archiveMessagesId);
        }

        if (isFolderAllowed(dataManager, getFragment().getFolderId())) {
            menu.removeItem(deleteMessagesId);
        }

        dimItems(GrantsEnum.MOVE_TO_ARCHIVE, menu.findItem(archiveMessagesId));
        dimItems(GrantsEnum.REMOVE, menu.findItem(deleteMessagesId));
    }

    private void updateSpamItems(Menu menu) {
        final int markSpamItemId = getSpamMenuId();
        final int markNoSpamItemId = getNoSpamMenuId();

        CommonDataManager dataManager = getFragment().getCommonDataManager();

        // When a PIN is required both spam items go, whatever the folder checks below decide.
        if (dataManager.isPinRequired()) {
            menu.removeItem(markNoSpamItemId);
            menu.removeItem(markSpamItemId);
        }

        // The current folder must be non-null here, because its id is read below.
        final MailBoxFolder folder = getFragment().getCurrentFolder();

        // Sent, drafts and the folder with id 500006 never offer spam items. Elsewhere both items
        // go when nothing is selected or meta threads are selected.
        if (!ContextualMailBoxFolder.isSent(folder) && !ContextualMailBoxFolder.isDraft(folder) &&
                folder.getId().longValue() != 500006L) {
            if (isNoMessagesSelected() || hasMetaThreads()) {
                menu.removeItem(markNoSpamItemId);
                menu.removeItem(markSpamItemId);
            } else {
                // A spam folder keeps only not-spam, and a shared spam folder loses that too. Any
                // other folder keeps only spam.
                if (ContextualMailBoxFolder.isSpam(folder)) {
                    menu.removeItem(markSpamItemId);
                    if (folder.isShared()) {
                        menu.removeItem(markNoSpamItemId);
                    }
                } else {
                    menu.removeItem(markNoSpamItemId);
                }
            }
        } else {
            menu.removeItem(markNoSpamItemId);
            menu.removeItem(markSpamItemId);
        }

        dimItems(GrantsEnum.MOVE_TO_SPAM, menu.findItem(markSpamItemId), menu.findItem(markNoSpamItemId));
    }

    private void updateMoveItems(Menu menu) {
        final int moveItemId = getMoveMenuId();

        // Move is removed when nothing is selected, meta threads are selected, or the folder is
        // restricted.
        if (isNoMessagesSelected() || hasMetaThreads() || isFolderRestricted()) {
            menu.removeItem(moveItemId);
        }

        dimItems(GrantsEnum.MOVE, menu.findItem(moveItemId));
    }

    /**
     * Nothing changes when the grant is present. Otherwise each non-null item gets its whole title
     * greyed through a ForegroundColorSpan and its icon alpha set to 123 out of 255. Items stay
     * enabled, so a tap still reaches handleMenuItemClick, where denyWithoutGrant shows the
     * notice.
     */
    private void dimItems(GrantsEnum grantsEnum, MenuItem... items) {
        boolean hasGrant = hasGrant(grantsEnum);
        if (hasGrant) {
            return;
        }
        for (MenuItem item : items) {
            if (item == null) {
                continue;
            }
            Drawable icon = item.getIcon();
            String localizedItem = item.getTitle().toString();
            SpannableString s = new SpannableString(localizedItem);
            s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            item.setTitle(s);

            if (icon != null) {
                icon.setAlpha(123);
            }
        }
    }

    /**
     * Applies the toolbar tint from getTintColor(false) to every icon of the stored menu. It does
     * nothing before inflateMenu or after hideActions.
     */
    public void updateIconTints() {
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                Drawable icon = menu.getItem(i).getIcon();

                if (icon != null) {
                    DrawableCompat.setTint(icon, toolbarConfiguration.getTintColor(false));
                }
            }
        }
    }

    protected void deleteFromTrash() {
        deleteIds(getSelectedIds());
    }

    protected Context getContext() {
        return fragment.getActivity();
    }

    private List<String> getSelectedIds() {
        return fragment.getSelectedIds();
    }

    /**
     * Hands on the folder the selection shares, or -1 when the selection spans several folders or
     * none match.
     */
    void moveIds(List<String> selectedIds) {
        long commonFolderId = findCommonFolderId(selectedIds);
        moveToFolder(commonFolderId, selectedIds);
    }

    /**
     * Example: items in folders 5, 5 and 7 return -1 at the third item, and items all in 5 return
     * 5. With no matching mail items the result is -1.
     */
    private long findCommonFolderId(List<String> selectedIds) {
        long folderId = -1L;
        for (MailItem item : getFragment().getMailsAdapter().getItemsByIds(MailItem.class, selectedIds)) {
            final long currentFolderId = item.getFolderId();
            if (folderId == -1L) {
                folderId = currentFolderId;
            } else if (currentFolderId != folderId) {
                return -1L;
            }
        }
        return folderId;
    }

    public abstract EditorFactory createEditorFactory(List<String> selectedIds);

    /**
     * After changing the selection, reports the resulting selection state to analytics;
     * deselectAll does the same.
     */
    private void selectAll() {
        getFragment().getMailsAdapter().selectAllItems();
        final MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.editModeToggleSelection(isSelectionModeOn());
    }

    private void deselectAll() {
        getFragment().getMailsAdapter().deselectAllItems();
        final MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.editModeToggleSelection(isSelectionModeOn());
    }

    void moveToFolder(long folderId, final List<String> selectedIds) {
        EditorFactory editorFactory = createEditorFactory(selectedIds);
        // The undo provider receives the factory's count of affected items.
        actionLauncher.moveToFolder(folderId, editorFactory, createUndoStringProvider(editorFactory.getCount()));
    }

    public void deleteThreadsOrIds(List<MetaThread> threads, final List<String> selectedIds) {
        final EditorFactory editorFactory = createEditorFactory(selectedIds);
        // Threads are injected only when the list is non-empty. The move to trash runs when meta
        // threads are supported or the factory holds none; otherwise a confirmation dialog comes
        // first.
        if (!threads.isEmpty()) {
            editorFactory.setMetaThreadsInjection(threads);
        }
        if (isMetaThreadsEnabled() || !editorFactory.hasMetaThreads()) {
            actionLauncher.moveToTrash(getFragment().getFolderId(), editorFactory, createUndoStringProvider(editorFactory.getCount()));
        } else {
            actionLauncher.showDeleteMetaThreadsDialog(editorFactory);
        }
    }

    /**
     * Same split as the delete menu item: permanent deletion inside trash, where the threads are
     * ignored, and the trash-or-dialog path elsewhere.
     */
    void deleteByFolder(List<MetaThread> threads, final List<String> selectedIds) {
        if (fragment.getFolderId() == MailBoxFolder.trashFolderId()) {
            deleteIds(selectedIds);
        } else {
            deleteThreadsOrIds(threads, selectedIds);
        }
    }

    void deleteIds(List<String> selectedIds) {
        EditorFactory editorFactory = createEditorFactory(selectedIds);
        actionLauncher.deletePermanently(editorFactory, createUndoStringProvider(editorFactory.getCount()));
    }

    void archiveIds(List<String> selectedIds) {
        EditorFactory editorFactory = createEditorFactory(selectedIds);
        actionLauncher.archive(getFragment().getFolderId(), editorFactory, createUndoStringProvider(editorFactory.getCount()));
    }

    void markSpamIds(List<String> selectedIds) {
        final EditorFactory editorFactory = createEditorFactory(selectedIds);
        actionLauncher.markSpam(editorFactory, createUndoStringProvider(editorFactory.getCount()));
    }

    void requestNotSpam(final List<String> selectedIds) {
        log.d("requestMarkNoSpam");
        final EditorFactory editorFactory = createEditorFactory(selectedIds);
        actionLauncher.markNoSpam(editorFactory, createUndoStringProvider(editorFactory.getCount()));
    }

    String getCountText() {
        return new MailsOperationCountEvaluator().evaluate(getSelectedCount());
    }

    /**
     * When the adapter knows the folder's total, this returns the folder's message count instead
     * of the selection size. Example: 3 selected in a folder of 250 gives 250 if the count is
     * known, else 3. In the known case the current folder must be non-null.
     */
    protected int getSelectedCount() {
        if (getFragment().getMailsAdapter().isFolderCountKnown()) {
            return getFragment().getCurrentFolder().getMessagesCount();
        }
        return getSelectedIds().size();
    }

    /**
     * True when the data manager's folders manager does not contain the id.
     * updateArchiveAndRemoveItems removes Delete on true, and subclasses may override this.
     */
    protected boolean isFolderAllowed(DataManager dataManager, long currentFolderId) {
        return !dataManager.getFoldersManager().contains(currentFolderId);
    }

    /**
     * Reports only when a trusted analytics delegate exists and the adapter has at least one
     * selected message. It is called after the action has been started.
     */
    private void trackAnalytics(@NonNull final TrustedAnalyticsType analyticsType) {
        if (getFragment().getTrustedAnalyticsDelegate() != null && getFragment().getMailsAdapter().getSelectedCount() > 0) {
            getFragment().getTrustedAnalyticsDelegate().trackSelection(analyticsType, getFragment().getMailsAdapter().getSelectedMessages());
        }
    }

    protected void showActionDisabledNotification() {
        AppReporter.get(getContext()).getNotifier().builder().message(R.string.disable_action_notification).show();
    }

    protected MailsAbstractFragment getFragment() {
        return fragment;
    }

    protected final String getFolderTypeName(@Nullable MailBoxFolder folder) {
        // A null folder yields the literal text "null" instead of throwing.
        return folder == null ? "null" : folder.getType();
    }

    /**
     * createUndoStringProvider uses this unless a subclass overrides it. Every method returns an
     * empty string and ignores its arguments.
     */
    public static class DefaultStringProvider implements UndoStringProvider {

        private static final long serialVersionUID = 6533720369551506163L;

        @Override
        public String getFlagMessage(Context context) {
            return "";
        }

        @Override
        public String getUnflagMessage(Context context) {
            return "";
        }

        @Override
        public String getReadMessage(Context context) {
            return "";
        }

        @Override
        public String getUnreadMessage(Context context) {
            return "";
        }

        @Override
        public String getArchiveMessage(Context context) {
            return "";
        }

        @Override
        public String getMoveToFolderMessage(Context context, String folderName) {
            return "";
        }

        @Override
        public String getMoveToTrashMessage(Context context) {
            return "";
        }

        @Override
        public String getDeletedMessages(Context context) {
            return "";
        }

        @Override
        public String getSpamMessage(Context context) {
            return "";
        }

        @Override
        public String getUnspamMessage(Context context) {
            return "";
        }
    }
}
