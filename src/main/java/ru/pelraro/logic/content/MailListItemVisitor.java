package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

/**
 * Does something with each kind of mail list item and gives a result R.
 */
public interface MailListItemVisitor<R> {

    R visitMailMessage(MailMessage mailMessage);

    R visitMetaThread(MetaThread metaThread);

    R visitMailThreadRepresentation(MailThreadRepresentation representation);

    R visitMailThread(MailThread mailThread);
}
