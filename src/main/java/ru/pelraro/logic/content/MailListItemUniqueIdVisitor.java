package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

/**
 * A stable id of a list item for the list adapter, unique among the kinds: the hash of the kind
 * and the item's own id.
 */
public class MailListItemUniqueIdVisitor implements MailListItemVisitor<Long> {

    private static long uniqueId(String kind, Object id) {
        return ((long) kind.hashCode() << 32) ^ (String.valueOf(id).hashCode() & 0xffffffffL);
    }

    @Override
    public Long visitMailMessage(MailMessage mailMessage) {
        return uniqueId("message", mailMessage.getMailMessageId());
    }

    @Override
    public Long visitMetaThread(MetaThread metaThread) {
        return uniqueId("meta_thread", metaThread.getFolderId());
    }

    @Override
    public Long visitMailThreadRepresentation(MailThreadRepresentation representation) {
        return uniqueId("representation", representation.getMailMessageId());
    }

    @Override
    public Long visitMailThread(MailThread mailThread) {
        return uniqueId("thread", mailThread.getId());
    }
}
