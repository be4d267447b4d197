package ru.pelraro.ui.fragments.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.UploadType;

/**
 * Keeps the attachments and money transfers of the letter being written, and what changed since
 * the letter was filled (the attachments of the original letter do not count as a change). The
 * listener hears of every change.
 */
public class AttachmentsEditor {

    public interface OnAttachChangedListener {
        void onAttachChanged();
    }

    /**
     * What the editor holds, to be kept over a restart of the screen and sent with the letter.
     */
    public static class State implements Serializable {

        private static final long serialVersionUID = 5904357150621734301L;

        private final ArrayList<MailAttacheEntry> initialAttachments = new ArrayList<>();
        private final ArrayList<MailAttacheEntry> attachments = new ArrayList<>();
        private final ArrayList<AttachMoney> initialMoney = new ArrayList<>();
        private final ArrayList<AttachMoney> money = new ArrayList<>();

        /**
         * The attachments that the original letter did not have.
         */
        public List<MailAttacheEntry> getAddedAttachments() {
            List<MailAttacheEntry> added = new ArrayList<>(attachments);
            added.removeAll(initialAttachments);
            return added;
        }

        /**
         * The attachments of the original letter that were removed.
         */
        public List<MailAttacheEntry> getRemovedAttachments() {
            List<MailAttacheEntry> removed = new ArrayList<>(initialAttachments);
            removed.removeAll(attachments);
            return removed;
        }

        public List<MailAttacheEntry> getAttachments() {
            return Collections.unmodifiableList(attachments);
        }

        public List<AttachMoney> getMoney() {
            return Collections.unmodifiableList(money);
        }
    }

    private final State state;
    private OnAttachChangedListener listener;

    public AttachmentsEditor() {
        this(new State());
    }

    public AttachmentsEditor(State state) {
        this.state = state;
    }

    public void setOnAttachChangedListener(OnAttachChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The attachments of the original letter: they replace the current ones and are no change.
     */
    public void setAttachments(List<MailAttacheEntry> entries) {
        state.initialAttachments.clear();
        state.initialAttachments.addAll(entries);
        state.attachments.clear();
        state.attachments.addAll(entries);
        notifyChanged();
    }

    public void addAttachments(List<MailAttacheEntry> entries) {
        state.attachments.addAll(entries);
        notifyChanged();
    }

    public void removeAttachment(MailAttacheEntry entry) {
        if (state.attachments.remove(entry)) {
            notifyChanged();
        }
    }

    /**
     * Each scaled image takes the place of the first attachment of its name that was not replaced
     * yet; a scaled image with no such attachment is left out.
     */
    public void replaceScaledAttachments(List<MailAttacheEntry> scaled) {
        boolean[] replaced = new boolean[state.attachments.size()];
        for (MailAttacheEntry image : scaled) {
            for (int i = 0; i < state.attachments.size(); i++) {
                MailAttacheEntry entry = state.attachments.get(i);
                if (!replaced[i] && entry.getName() != null && entry.getName().equals(image.getName())) {
                    image.setUploadType(entry.getUploadType());
                    state.attachments.set(i, image);
                    replaced[i] = true;
                    break;
                }
            }
        }
        notifyChanged();
    }

    public List<MailAttacheEntry> getAttachments() {
        return Collections.unmodifiableList(state.attachments);
    }

    public ArrayList<MailAttacheEntry> getAttachmentEntries() {
        return new ArrayList<>(state.attachments);
    }

    public List<MailAttacheEntry> getAttachmentsByUploadType(UploadType uploadType) {
        List<MailAttacheEntry> result = new ArrayList<>();
        for (MailAttacheEntry entry : state.attachments) {
            if (entry.getSourceType() != MailAttacheEntry.SourceType.VIRTUAL && entry.getUploadType() == uploadType) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * The attachments that stay on the server and are shared into the letter, not uploaded.
     */
    public List<MailAttacheEntry> getAttachmentsToShare() {
        List<MailAttacheEntry> result = new ArrayList<>();
        for (MailAttacheEntry entry : state.attachments) {
            if (entry.getSourceType() == MailAttacheEntry.SourceType.VIRTUAL) {
                result.add(entry);
            }
        }
        return result;
    }

    public long getTotalSize(Collection<MailAttacheEntry> entries) {
        long total = 0L;
        for (MailAttacheEntry entry : entries) {
            total += entry.getFileSizeInBytes();
        }
        return total;
    }

    /**
     * The money transfers of the original letter: they replace the current ones and are no change.
     */
    public void setMoneyAttachments(Collection<AttachMoney> money) {
        state.initialMoney.clear();
        state.initialMoney.addAll(money);
        state.money.clear();
        state.money.addAll(money);
        notifyChanged();
    }

    public void addMoney(AttachMoney money) {
        state.money.add(money);
        notifyChanged();
    }

    public void removeMoney() {
        if (!state.money.isEmpty()) {
            state.money.clear();
            notifyChanged();
        }
    }

    public Collection<AttachMoney> getMoney() {
        return Collections.unmodifiableList(state.money);
    }

    public boolean hasMoney() {
        return !state.money.isEmpty();
    }

    public boolean isMoneyAttached() {
        return hasMoney();
    }

    /**
     * Attachments or money were added or removed since the letter was filled.
     */
    public boolean hasChanges() {
        return !state.attachments.equals(state.initialAttachments) || !state.money.equals(state.initialMoney);
    }

    public State saveState() {
        return state;
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onAttachChanged();
        }
    }
}
