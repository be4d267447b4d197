package ru.pelraro.ui.fragments.mailbox.newmail;

import java.util.List;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * Sets the upload type of the attachments from the stored quotas: in the editor's order, they
 * upload with the letter while they fit in the attachment quota (less what is shared); the rest,
 * and mini-cloud files always, go to the cloud when it is enabled. Without the cloud all upload
 * with the letter.
 */
public class AttachmentUploadTypeSetter {

    private final AttachmentsEditor editor;
    private final SharedPrefMailQuotasStorage quotasStorage;

    public AttachmentUploadTypeSetter(AttachmentsEditor editor, SharedPrefMailQuotasStorage quotasStorage) {
        this.editor = editor;
        this.quotasStorage = quotasStorage;
    }

    public void apply(boolean cloudEnabled) {
        List<MailAttacheEntry> attachments = editor.getAttachmentEntries();
        long budget = quotasStorage.getAttachQuota() - editor.getTotalSize(editor.getAttachmentsToShare());
        long total = 0L;
        for (MailAttacheEntry entry : attachments) {
            total += entry.getFileSizeInBytes();
            boolean toCloud = cloudEnabled
                    && (entry.getSourceType() == MailAttacheEntry.SourceType.MINICLOUD || total > budget);
            entry.setUploadType(toCloud ? UploadType.CLOUD : UploadType.DEFAULT);
        }
    }
}
