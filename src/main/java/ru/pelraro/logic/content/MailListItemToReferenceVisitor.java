package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailEntityReference;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

/**
 * Makes the reference a folder's ordered list keeps for a list item: a letter is referred to by
 * its id, a thread and a thread representation by the thread's id, a meta thread by the id of
 * its folder.
 */
public class MailListItemToReferenceVisitor implements MailListItemVisitor<MailEntityReference> {

    private final long folderId;

    public MailListItemToReferenceVisitor(long folderId) {
        this.folderId = folderId;
    }

    private MailEntityReference reference(MailEntityType type, Object entityId) {
        return new MailEntityReference(folderId, MailEntityContainerType.FOLDER, type, String.valueOf(entityId));
    }

    @Override
    public MailEntityReference visitMailMessage(MailMessage mailMessage) {
        return reference(MailEntityType.MESSAGE, mailMessage.getId());
    }

    @Override
    public MailEntityReference visitMetaThread(MetaThread metaThread) {
        return reference(MailEntityType.THREAD, metaThread.getFolderId());
    }

    @Override
    public MailEntityReference visitMailThreadRepresentation(MailThreadRepresentation representation) {
        return reference(MailEntityType.THREAD, representation.getMailThreadId());
    }

    @Override
    public MailEntityReference visitMailThread(MailThread mailThread) {
        return reference(MailEntityType.THREAD, mailThread.getId());
    }
}
