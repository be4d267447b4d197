package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.AttachInformation;

/**
 * The attachments of a letter in the mail list, shown as previews under it.
 */
public class AttachesPreviewViewModel {

    private final String mailId;
    private final List<AttachInformation> attaches;

    public AttachesPreviewViewModel(String mailId, List<AttachInformation> attaches) {
        this.mailId = mailId;
        this.attaches = new ArrayList<>(attaches);
    }

    public String getMailId() {
        return mailId;
    }

    public List<AttachInformation> getAttaches() {
        return attaches;
    }
}
