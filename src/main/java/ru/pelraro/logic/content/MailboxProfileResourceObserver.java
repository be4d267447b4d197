package ru.pelraro.logic.content;

import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Told when the mailbox profiles (accounts, their settings and theme) change.
 */
public class MailboxProfileResourceObserver extends ResourceObserver {

    public MailboxProfileResourceObserver() {
        super("vnd.android.cursor.dir/vnd.com.my.mailbox.content." + MailboxProfile.TABLE_NAME,
                "vnd.android.cursor.item/vnd.com.my.mailbox.content." + MailboxProfile.TABLE_NAME);
    }

    @Override
    public void onChanged() {
    }
}
