package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.data.entities.DraftType;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;

/**
 * Forward of a letter: subject, body and attachments come filled from the forwarded letter; the
 * recipients are the user's to choose. The subject gets "Fwd: " and the letter's text follows
 * the user's under its sender and subject.
 */
@AndroidEntryPoint
public class ForwardMailFragment extends Hilt_ForwardMailFragment {

    @Override
    protected boolean isSendEnabled() {
        return getMessageContent() != null;
    }

    /**
     * The attachments are taken over once; a restored screen has them in its attachments editor.
     */
    @Override
    protected void applyMessageToFields() {
        super.applyMessageToFields();
        if (savedState == null) {
            applyAttachments();
        }
    }

    @Override
    protected String getToAddresses() {
        return "";
    }

    @Override
    protected String getCcAddresses() {
        return "";
    }

    @Override
    protected String processSubject(String subject) {
        return "Fwd: " + subject;
    }

    @Override
    protected String processBody(String body) {
        return "\n\n-------- Forwarded message --------\n" + getMessageContent().getFromFull() + "\n"
                + getMessageContent().getSubject() + "\n\n" + body;
    }

    @Override
    public SendMessageType getSendMessageType() {
        return SendMessageType.FORWARD;
    }

    @Override
    protected DraftType getDraftType() {
        return DraftType.FORWARD;
    }

    @Override
    protected String getForwardMessageId() {
        return getHeaderInfo().getMailMessageId();
    }
}
