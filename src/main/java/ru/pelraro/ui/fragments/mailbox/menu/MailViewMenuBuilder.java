package ru.pelraro.ui.fragments.mailbox.menu;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import com.my.mail.R;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * Decides the items of the letter menu from the letter: the spam items by the folder, mute or
 * unmute by whether the sender is muted (ignoreFlag), unsubscribe
 * for newsletters, the attachment items when there are attachments, the reminder while none is
 * set, translation for letters without AMP.
 */
public class MailViewMenuBuilder {

    private static final long SPAM_FOLDER_ID = 950L;

    private final Context context;

    public MailViewMenuBuilder(Context context) {
        this.context = context;
    }

    public Resolution build(@Nullable HeaderInfo headerInfo, @Nullable MailMessageContent content, boolean ignoreFlag,
                            boolean isReminderSet, boolean darkTheme, boolean isAmp) {
        Map<Integer, Boolean> visibility = new HashMap<>();
        boolean inSpam = headerInfo != null && headerInfo.getFolderId() == SPAM_FOLDER_ID;
        boolean hasAttachments = content != null && content.getAttachCount() > 0;
        visibility.put(R.id.toolbar_mailview_action_spam, !inSpam);
        visibility.put(R.id.toolbar_mailview_action_unspam, inSpam);
        visibility.put(R.id.toolbar_mailview_action_unsubscribe, new UnsubscribeAction(context).isAvailable(headerInfo, content));
        visibility.put(R.id.toolbar_mailview_action_save_all_attachments, hasAttachments);
        visibility.put(R.id.toolbar_mailview_action_share_all_attachments, hasAttachments);
        visibility.put(R.id.toolbar_mailview_action_save_to_cloud, hasAttachments);
        visibility.put(R.id.toolbar_mailview_action_mute, !ignoreFlag);
        visibility.put(R.id.toolbar_mailview_action_unmute, ignoreFlag);
        visibility.put(R.id.toolbar_mailview_action_remind, !isReminderSet);
        visibility.put(R.id.toolbar_mailview_action_toggle_dark_mode, darkTheme);
        visibility.put(R.id.toolbar_mailview_action_translate_letter, !isAmp && content != null);
        return new Resolution(visibility);
    }

    /**
     * Unsubscribing is offered for newsletters.
     */
    public static class UnsubscribeAction {

        private final Context context;

        public UnsubscribeAction(Context context) {
            this.context = context;
        }

        public boolean isAvailable(@Nullable HeaderInfo headerInfo, @Nullable MailMessageContent content) {
            return (content != null && content.isNewsletter()) || (headerInfo != null && headerInfo.isNewsletter());
        }
    }
}
