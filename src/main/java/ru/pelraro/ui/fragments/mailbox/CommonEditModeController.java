package ru.pelraro.ui.fragments.mailbox;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MetaThread;

import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;

/**
 * Edit mode of a folder's mail list: the selected letters are edited as letters of the current
 * folder, through the mass operations menu.
 */
public class CommonEditModeController extends EditModeController {

    public CommonEditModeController(MailsAbstractFragment fragment) {
        super(fragment);
    }

    /**
     * The selected meta-thread rows are edited as the letters of their folders (injected), the
     * other selected rows as letters.
     */
    @Override
    public EditorFactory createEditorFactory(List<String> selectedIds) {
        List<MetaThread> metaThreads = getFragment().getMailsAdapter().getItemsByIds(MetaThread.class, selectedIds);
        List<String> mailIds = new ArrayList<>(selectedIds);
        for (MetaThread metaThread : metaThreads) {
            mailIds.remove(String.valueOf(metaThread.getId()));
        }
        EditorFactory factory = new EditorFactory.MailsEditorFactory(mailIds,
                new EditOperationContextImpl(new long[]{getFragment().getFolderId()}, false));
        factory.setMetaThreadsInjection(metaThreads);
        return factory;
    }

    /**
     * The undo texts name how many letters were edited.
     */
    @Override
    protected UndoStringProvider createUndoStringProvider(int count) {
        return new MailsUndoStringProvider(count);
    }

    @Override
    protected boolean isSelectionSupported() {
        return true;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.edit_mode_mails;
    }

    @Override
    protected int getReadMenuId() {
        return R.id.toolbar_action_read;
    }

    @Override
    protected int getUnreadMenuId() {
        return R.id.toolbar_action_unread;
    }

    @Override
    protected int getUnflagMenuId() {
        return R.id.toolbar_action_unflag;
    }

    @Override
    protected int getFlagMenuId() {
        return R.id.toolbar_action_flag;
    }

    @Override
    protected int getSpamMenuId() {
        return R.id.toolbar_action_spam;
    }

    @Override
    protected int getNoSpamMenuId() {
        return R.id.toolbar_action_no_spam;
    }

    @Override
    protected int getMoveMenuId() {
        return R.id.toolbar_action_move;
    }

    @Override
    protected int getDeleteMenuId() {
        return R.id.toolbar_action_delete;
    }

    @Override
    protected int getArchiveMenuId() {
        return R.id.toolbar_action_archive;
    }

    /**
     * The menu has one item per action, so the alternative items are the same ones.
     */
    @Override
    protected int getReadAltMenuId() {
        return getReadMenuId();
    }

    @Override
    protected int getUnreadAltMenuId() {
        return getUnreadMenuId();
    }

    @Override
    protected int getUnflagAltMenuId() {
        return getUnflagMenuId();
    }

    @Override
    protected int getFlagAltMenuId() {
        return getFlagMenuId();
    }
}
