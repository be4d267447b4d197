package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * On a tablet in landscape the letter beside the list stays open after an action on it: this picks
 * the letter that follows it in the list and is not among the edited ones.
 */
public class NextTabletLandscapeItemSelector {

    private final BaseMessagesController<?> controller;

    public NextTabletLandscapeItemSelector(BaseMessagesController<?> controller) {
        this.controller = controller;
    }

    /**
     * The header of the next letter, or null when the edited letter was the last one.
     */
    @Nullable
    public HeaderInfo selectNext(HeaderInfo info, EditorFactory editor) {
        List<? extends MailListItem<?>> items = controller.getMailsAdapter().getItems();
        List<String> edited = editor.getMailsIds();
        boolean passed = false;
        for (MailListItem<?> item : items) {
            HeaderInfo header = controller.getHeaderInfo(item);
            if (header == null) {
                continue;
            }
            if (passed && !edited.contains(header.getMailMessageId())) {
                return header;
            }
            if (header.getMailMessageId().equals(info.getMailMessageId())) {
                passed = true;
            }
        }
        return null;
    }
}
