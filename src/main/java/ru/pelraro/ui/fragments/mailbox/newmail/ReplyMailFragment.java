package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.data.entities.DraftType;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * Reply to a letter: the fields come filled from the letter replied to. Its sender is the
 * recipient; a reply to all ("reply_all" of the intent) has the letter's other recipients, this
 * account aside, in cc. The subject gets "Re: " and the letter's text is quoted under the answer.
 */
@AndroidEntryPoint
public class ReplyMailFragment extends Hilt_ReplyMailFragment {

    private boolean isReplyAll() {
        return requireActivity().getIntent().getBooleanExtra("reply_all", false);
    }

    @Override
    protected boolean isSendEnabled() {
        return getMessageContent() != null;
    }

    @Override
    protected String getToAddresses() {
        return getMessageContent().getFromFull();
    }

    @Override
    protected String getCcAddresses() {
        if (!isReplyAll()) {
            return "";
        }
        List<String> others = new ArrayList<>();
        for (String header : new String[]{getMessageContent().getTo(), getMessageContent().getCC()}) {
            for (Rfc822Token token : Rfc822Tokenizer.tokenize(header)) {
                if (!getCurrentLogin().equals(token.getAddress())) {
                    others.add(token.toString());
                }
            }
        }
        return TextUtils.join(", ", others);
    }

    @Override
    protected String processSubject(String subject) {
        return "Re: " + subject;
    }

    @Override
    protected String processBody(String body) {
        return "\n\n" + getMessageContent().getFromFull() + ":\n> " + body.replace("\n", "\n> ");
    }

    @Override
    public SendMessageType getSendMessageType() {
        return isReplyAll() ? SendMessageType.REPLY_ALL : SendMessageType.REPLY;
    }

    @Override
    protected DraftType getDraftType() {
        return isReplyAll() ? DraftType.REPLY_ALL : DraftType.REPLY;
    }

    @Override
    protected String getReplyMessageId() {
        return getHeaderInfo().getMailMessageId();
    }
}
