package ru.pelraro.logic.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.MetaThreadRows;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.dialogs.EntityAction;

/**
 * Makes the editor of the selected letters or threads; it travels in dialog arguments and
 * results, so it is Serializable. Meta threads can be injected; they count among the edited.
 */
public abstract class EditorFactory implements Serializable {

    private static final long serialVersionUID = -6207512271522913342L;

    private final ArrayList<String> ids;
    private final EditOperationContextImpl context;
    private final ArrayList<MetaThread> metaThreads = new ArrayList<>();

    protected EditorFactory(List<String> ids, EditOperationContextImpl context) {
        this.ids = new ArrayList<>(ids);
        this.context = context;
    }

    public abstract Editor<? extends Editor<?>> edit(DataManager dataManager);

    public abstract EntityAction.Entity getEntity();

    /**
     * Whether the letter or thread of the header is among the edited.
     */
    public abstract boolean isHeaderEdited(HeaderInfo header);

    /**
     * Whether the edited letters are newsletters.
     */
    public boolean hasNewsletters() {
        return context.isNewsletter();
    }

    protected List<String> getIds() {
        return Collections.unmodifiableList(ids);
    }

    public EditOperationContextImpl getContext() {
        return context;
    }

    /**
     * The ids of the letters edited.
     */
    public List<String> getMailsIds() {
        return getIds();
    }

    public void setMetaThreadsInjection(List<MetaThread> threads) {
        metaThreads.clear();
        metaThreads.addAll(threads);
    }

    public boolean hasMetaThreads() {
        return !metaThreads.isEmpty();
    }

    /**
     * The ids of the letters edited with those of the injected meta threads (the letters cached
     * in their folders).
     */
    protected List<String> getIdsWithMetaThreads(DataManager dataManager) {
        List<String> result = new ArrayList<>(ids);
        for (MetaThread metaThread : metaThreads) {
            result.addAll(new MetaThreadRows(dataManager.getApplicationContext(), metaThread.getAccount())
                    .letterIds(metaThread.getFolderId()));
        }
        return result;
    }

    /**
     * How many entities are edited (for the undo text).
     */
    public int getCount() {
        return ids.size() + metaThreads.size();
    }

    public static class MailsEditorFactory extends EditorFactory {
        private static final long serialVersionUID = 3027718113014306215L;

        public MailsEditorFactory(String mailId, EditOperationContextImpl context) {
            super(Collections.singletonList(mailId), context);
        }

        public MailsEditorFactory(List<String> mailIds, EditOperationContextImpl context) {
            super(mailIds, context);
        }

        @Override
        public Editor<? extends Editor<?>> edit(DataManager dataManager) {
            return dataManager.getMailManager().createEditor(getIdsWithMetaThreads(dataManager));
        }

        @Override
        public EntityAction.Entity getEntity() {
            return EntityAction.Entity.MAIL;
        }

        @Override
        public boolean isHeaderEdited(HeaderInfo header) {
            return getIds().contains(header.getMailMessageId());
        }
    }

    public static class ThreadEditorFactory extends EditorFactory {
        private static final long serialVersionUID = -1429061357810373560L;

        public ThreadEditorFactory(List<String> threadIds, EditOperationContextImpl context) {
            super(threadIds, context);
        }

        @Override
        public Editor<? extends Editor<?>> edit(DataManager dataManager) {
            return dataManager.getThreadManager().createEditor(getIds());
        }

        @Override
        public EntityAction.Entity getEntity() {
            return EntityAction.Entity.THREAD;
        }

        @Override
        public boolean isHeaderEdited(HeaderInfo header) {
            return getIds().contains(header.getThreadId());
        }
    }
}
